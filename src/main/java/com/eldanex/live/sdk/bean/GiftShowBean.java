/*
 * Holds one gift display event: the sender, the room and the gift, plus the start, sent and end
 * numbers of a round and a combo index. Two matching tests are offered: equals matches on user and
 * gift, and matchesShow also requires the same index.
 */
package com.eldanex.live.sdk.bean;

/**
 * 礼物显示类
 */
public class GiftShowBean {

    public String userId;/** 用户id */
    public String userName;/** 用户名 */
    public int userLevel;/** 用户等级 */
    public String roomName;/** 房间名 */
    public int giftSendNumber;/** 这一轮发送的数量 */
    public int giftStartNumber;/** 这一轮开始的数字 */
    public String giftId;/** 礼物id */
    public String giftName;/** 礼物名 */
    public String giftDesc;/** 描述 */
    public String userHead;/** 用户头像 */
    public String roomId;
    public String giftImage;/** 礼物图片 */
    public long giftTime;

    public int index;//连击数
    public int giftEndNumber;/** 这一轮结束的数字 */

    /**
     * Defaults to 101 until a caller sets it.
     */
    public int showType = 101;//礼物的类型

    @Override
    public boolean equals(Object o) {
        // Only userId and giftId are compared, so the same user sending the same gift matches at
        // any index or count.
        if (o instanceof GiftShowBean) {
            GiftShowBean g = (GiftShowBean) o;
            return userId.equals(g.userId)
                    && giftId.equals(g.giftId);
        }
        // Any object that is not a GiftShowBean falls back to Object identity.
        return super.equals(o);
    }

    /**
     * Stricter than equals: user "7" sending gift "g" with index 3 matches the same pair with
     * index 3 but not with index 4.
     */
    public boolean matchesShow(GiftShowBean obj) {
        return obj!=null && giftId.equals(obj.giftId)
                && userId.equals(obj.userId)  && index == obj.index;
    }

    @Override
    public String toString() {
        return "GiftShowBean{" +
                "userId='" + userId + '\'' +
                ", giftId='" + giftId + '\'' +
                ", index='" + index + '\'' +
                ", userHead='" + userHead + '\'' +
                ", giftImage='" + giftImage + '\'' +
                ", giftSendNumber=" + giftSendNumber +
                ", giftStartNumber=" + giftStartNumber +
                ", giftEndNumber=" + giftEndNumber +
                ", giftTime=" + giftTime +
                '}';
    }
}
