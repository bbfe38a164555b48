/*
 * Models one anchor's red packet state: the JSON constructor reads the enable flag and detail URL
 * at the top level, then walks the nested msg object for the contributor list, injected amounts,
 * open state, id, amount, heat and axe sub-objects. The no-arg constructor runs reset, which sets
 * -1 sentinels for id, heat, amount and next hit time so a cleared instance can be told from
 * parsed data. Both constructors allocate the two lists before anything else, and isPending reads
 * the open state.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;

import com.eldanex.modules.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宝箱信息类
 *
 */
public class RedPacketInfo extends JsonBean {
	/**
	 * msg 中的转账列表
	 */
	public ArrayList<RedPacketAmount> srpAddBeans;
	/**
	 * msg中的添加榜列表
	 */
	public ArrayList<RedPacketUser> srpAddUserList;
	public int rpId;
	public String srpDetailUrl;
	public boolean enable;
	public int isOpen;
	public int totalHeat;
	public int currHeat;
	public int rpAmount;
	public boolean isShakeSrp;
	public int nextHitSec;
	
	public int anchorId; //所属主播
	public String maxNickname;// 转账金额最多的人的昵称
	
	public RedPacketInfo() {
		srpAddBeans = new ArrayList<RedPacketAmount>();
		srpAddUserList = new ArrayList<RedPacketUser>();
		// The lists must exist before reset so it clears them instead of skipping them; reset then
		// sets the -1 sentinels.
		reset();
	}

	/**
	 * 创建宝箱信息数据
	 *
	 * @param json
	 * @param anchorId
	 *            宝箱所属的主播
	 */
	public RedPacketInfo(JSONObject json, int anchorId) {
		srpAddBeans = new ArrayList<RedPacketAmount>();
		srpAddUserList = new ArrayList<RedPacketUser>();
		
		// anchorId comes from the caller, not from the JSON.
		this.anchorId = anchorId;
        srpDetailUrl = getString(json,"rp_detail_url");
        enable = getInt(json,"is_enable") == 1;
        JSONObject msg_obj = getJsonObject(json,"msg");
        // users and inject_money each become one list element per array entry, in array order; a
        // null array leaves the matching list empty.
        JSONArray users_array = getJsonArray(msg_obj,"users");
		if (users_array != null) {
			int length = users_array.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = getJsonObjectAt(users_array, i);
				RedPacketUser addBean = new RedPacketUser(obj);
				srpAddUserList.add(addBean);
			}
		}
		JSONArray money_array = getJsonArray(msg_obj,"inject_money");
		if (money_array != null) {
			int length = money_array.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = getJsonObjectAt(money_array, i);
				RedPacketAmount addBean = new RedPacketAmount(obj);
				srpAddBeans.add(addBean);
			}
		}
		
        isOpen = getInt(msg_obj, "is_open");
        rpId = getInt(msg_obj,"rp_id");
        maxNickname = getString(msg_obj,"inMoneyMaxNick");
        // rp_amount falls back to -1 when missing, matching reset's sentinel, while is_open and
        // rp_id go through getInt.
        rpAmount = getIntOrDefault(msg_obj,"rp_amount", -1);
        
        JSONObject heat_obj = getJsonObject(msg_obj,"heat");
        // Without heat this constructor leaves totalHeat and currHeat at 0, not the -1 reset
        // gives; nextHitSec likewise stays 0 when axe is missing.
        if (heat_obj != null) {
            totalHeat = getInt(heat_obj, "total_heat");
            currHeat = getInt(heat_obj, "curr_heat");
        }
        
        JSONObject axe_obj = getJsonObject(msg_obj,"axe");
        if (axe_obj != null) {
            // Only is_hit equal to 1 sets isShakeSrp; after_sec_hit is kept as the raw number of
            // seconds.
            isShakeSrp = getInt(axe_obj, "is_hit") == 1;
            nextHitSec = getInt(axe_obj, "after_sec_hit");
        }
        // Logs the full parsed state, both lists included, through toString.
        Logger2.debug("SRPInfo", "SRPInfo :" + toString());
	}

	/**
	 * Returns the box to its unparsed state without touching anchorId or maxNickname; the null
	 * checks matter because the lists are public fields that can be replaced.
	 */
	public void reset() {
		this.srpDetailUrl = null;
		this.rpId = -1;
		this.enable = false;
		this.isOpen = 0;
		this.totalHeat = -1;
		this.currHeat = -1;
		this.rpAmount = -1;

		this.isShakeSrp = false;
		this.nextHitSec = -1;
		
		if (srpAddBeans != null) {
			srpAddBeans.clear();
		}
		if (srpAddUserList != null) {
			srpAddUserList.clear();
		}
	}

	/**
	 * 未开启宝箱
	 */
	public boolean isPending() {
		// Open states 1 and 2 count as opened; any other value, including the 0 from reset, is
		// pending.
		return !(isOpen == 1 || isOpen == 2);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("mAnchorid : ").append(anchorId)
				.append(" SRPInfo [rpID=").append(rpId)
				.append(", srpDetailUrl=").append(srpDetailUrl)
				.append(", enable=").append(enable).append(", isOpen=")
				.append(isOpen).append(", totalHeat=").append(totalHeat)
				.append(", currHeat=").append(currHeat).append(", rpAmount=")
				.append(rpAmount).append(", isShakeSRP=").append(isShakeSrp)
				.append(", nextHitSec=").append(nextHitSec)
				.append(", srpAddBeans=").append(srpAddBeans)
				.append(", srpAddUserList=").append(srpAddUserList).append("]");
		return sb.toString();
	}

}
