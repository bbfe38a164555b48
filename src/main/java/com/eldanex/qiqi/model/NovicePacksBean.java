/*
 * Parses the novice gift pack offer and can also hold a copy of another one. The JSON constructor
 * marks the offer ended when is_end is 1 or config_order is not 1. Only for config_order 1 does it
 * read the type, online time, gift count and pack list. A long-lived instance can be refreshed
 * through setNovicePacks or cleared through reset, and each NovicePack maps its gift type through
 * GiftType.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NovicePacksBean extends JsonBean {

    private static final long serialVersionUID = 9200472900468193130L;

    public NovicePacksBean() {
    }

    /**
     * Field initialisers run before this body even though they are declared below it, so
     * novicePacks is already an empty list here.
     */
    public NovicePacksBean(JSONObject jsonObject) {
        if (1 == getInt(jsonObject, "is_end")) {
            isEnd = true;
        } else {
            novicePacksIndex = getInt(jsonObject, "config_order");
            // Only the first pack configuration is read; config_order 2, for example, sets isEnd
            // and leaves the other fields at their defaults.
            if (1 != novicePacksIndex) {
                isEnd = true;
            } else {
                typeId = getInt(jsonObject, "type_id");
                // Example: an online_time of 5 gives 300.
                onlineTime = getInt(jsonObject, "online_time") * 60;
                gbNum = getInt(jsonObject, "gb_num");
                JSONArray arr = getJsonArray(jsonObject, "list");
                if (arr != null) {
                    int size = arr.length();
                    JSONObject obj = null;
                    for (int i = 0; i < size; i++) {
                        // Packs are added in array order.
                        obj = getJsonObjectAt(arr, i);
                        NovicePack pack = new NovicePack(obj);
                        novicePacks.add(pack);
                    }
                }
            }
        }
    }

    public List<NovicePack> novicePacks = new ArrayList<NovicePack>();
    public int novicePacksIndex;        //新手礼包序号（config_order）
    public int onlineTime;            // 在线时长，单位：秒（接口返回分钟，此处转化为秒）
    public int typeId;                //类型ID（type_id）
    public int gbNum;
    public boolean isEnd;            // 是否结束了服务端的请求
    /** -1 until the packs are loaded. */
    public int status = -1;

    /**
     * gbNum and status are not touched, and novicePacksIndex becomes -1 rather than 0.
     */
    public void reset() {
        typeId = 0;
        novicePacksIndex = -1;
        onlineTime = 0;
        isEnd = false;
        novicePacks.clear();
    }

    /**
     * Copies the scalar fields and replaces the contents of the list rather than the list
     * reference, so anyone holding this novicePacks list sees the new packs. The NovicePack
     * objects themselves are shared with the source bean, and a null argument changes nothing.
     */
    public void setNovicePacks(NovicePacksBean bean) {
        if (bean != null) {
            typeId = bean.typeId;
            novicePacksIndex = bean.novicePacksIndex;
            onlineTime = bean.onlineTime;
            isEnd = bean.isEnd;
            gbNum = bean.gbNum;
            novicePacks.clear();
            if (bean.novicePacks != null) {
                novicePacks.addAll(bean.novicePacks);
            }
        }
    }

    public enum GiftType {
        None(-1), Coin(1), HighExperienceCard(2);

        /**
         * The mapping works by switch, not by the stored value field; 1 gives Coin, 2 gives
         * HighExperienceCard and anything else, such as 0, gives None.
         */
        public static GiftType fromValue(int value) {
            GiftType type = None;
            switch (value) {
                case 1:
                    type = Coin;
                    break;
                case 2:
                    type = HighExperienceCard;
                    break;
                default:
                    type = None;
                    break;
            }
            return type;
        }

        int value;

        GiftType(int tag) {
            this.value = tag;
        }
    }

    //礼包中的礼物信息
    public class NovicePack {
        /**
         * As a non-static inner class, each pack needs an enclosing NovicePacksBean, and its
         * getInt and getString calls resolve to that outer instance's methods.
         */
        public NovicePack(JSONObject obj) {
            gbId = getInt(obj, "gb_id");
            giftCount = getInt(obj, "gift_count");
            giftDesc = getString(obj, "gift_desc");
            giftName = getString(obj, "gift_name");
            giftType = getInt(obj, "gift_type");
            giftKind = GiftType.fromValue(giftType);
            giftImage = getString(obj, "gift_image");
        }

        public int gbId;
        public int giftCount;
        public String giftDesc;        //领取的礼物
        public String giftName;// 礼物名称
        public int giftType;// 礼物类型：1为金币，2为高级体验卡
        public GiftType giftKind;//枚举
        public String giftImage;
    }


    /**
     * status, gbNum and the pack list are not part of this text.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{").append("typeID:").append(typeId).append("  novicePacksIndex:" + novicePacksIndex)
                .append(" onlinetime:")
                .append(onlineTime).append("  isfinished:").append(isEnd).append("}");
        return builder.toString();
    }

}
