/*
 * Holds the data for one gift animation and turns it into a SceneInfo for the effect layer.
 * toEffectInfo copies every field except sendUserId, which appears only in toString.
 */
package com.eldanex.qiqi.feature.gift;

import com.eldanex.qiqi.gifteffect.SceneInfo;

public class GiftAnim {
    public long sendUserId;
    public String giftId;
    public String sender;
    public String receiver;
    public String unit;
    public int animType;
    public int num;
    public int effectLevel;
    public String resPath;
    public int count;
	
    /**
     * Builds a new SceneInfo on each call and copies the nine fields into it, so later changes to
     * this object do not reach an effect already built.
     */
    public SceneInfo toEffectInfo() {
        SceneInfo effect = new SceneInfo();
        effect.animType = animType;
        effect.effectLevel = effectLevel;
        effect.num = num;
        effect.sender = sender;
        effect.receiver = receiver;
        effect.unit = unit;
        effect.resPath = resPath;
        effect.count = count;
        effect.giftId = giftId;
        return effect;
    }

	@Override
	public String toString() {
		// The sender id is labelled m_i64SendUserID here, not sendUserId, so log searches must use
		// that label.
		return "GiftAnim{" +
				"m_i64SendUserID=" + sendUserId +
				", giftId='" + giftId + '\'' +
				", sender='" + sender + '\'' +
				", receiver='" + receiver + '\'' +
				", unit='" + unit + '\'' +
				", animType=" + animType +
				", num=" + num +
				", effectLevel=" + effectLevel +
				", resPath='" + resPath + '\'' +
				", count=" + count +
				'}';
	}
}
