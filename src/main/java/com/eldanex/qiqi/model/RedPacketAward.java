/*
 * Mutable holder for a red packet award, filled through setters rather than JSON, carrying count,
 * description, id, gift list, local status and series type.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;
import java.util.List;

public class RedPacketAward {

	private int awardCount;
	private String awardDes;
	private int awardId;
	private List<AwardGift> awards;
	
	private int status = -1;
	/** Type of the red packet series the award belongs to; 0 once the series has no packet left. */
	private int typePid;
	
	public int getAwardCount() {
		return awardCount;
	}
	public void setAwardCount(int awardCount) {
		this.awardCount = awardCount;
	}
	public String getAwardDes() {
		return awardDes;
	}
	public void setAwardDes(String awardDes) {
		this.awardDes = awardDes;
	}
	public void setAwardId(int awardId) {
		this.awardId = awardId;
	}
	/**
	 * Creates an empty list on first use, so this never returns null; after setAwards(null) the
	 * next call creates a fresh empty list.
	 */
	public List<AwardGift> getAwards() {
		if(awards == null){
			awards = new ArrayList<AwardGift>();
		}
		return awards;
	}
	public void setAwards(List<AwardGift> awards) {
		this.awards = awards;
	}
	
	public void setTypePid(int typePid) {
		this.typePid = typePid;
	}

	public boolean isEnd() {
		return typePid == 0;
	}

	public void setStatus(int status){
		this.status = status;
	}
	
	/**
	 * @return 状态，-1 表示本地未设置状态
	 */
	public int getStatus(){
		return status;
	}
	
	/**
	 * Goes through getAwards, so printing an award with no list also allocates one; typePid and
	 * status are left out.
	 */
	@Override
	public String toString() {
		return "RPAward [iAwardCount=" + awardCount + ", strAwardDes="
				+ awardDes + ", iAwardId=" + awardId + ", awards="
				+ getAwards().toString() + "]";
	}
	
}
