/*
 * Carries one room user's profile, which arrives by two paths: copyFrom takes fields from a
 * PBPlayer protocol message, and parse reads a JSON reply keyed by the uid already held. Both
 * paths overwrite only the fields they name, so the rest keep earlier or default values. Equality
 * and hashing depend on uid alone.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.protocol.PBPlayer;

import org.json.JSONObject;

/**
 *
 * Room user detail information
 */
public class RoomUserInfo extends JsonEntity {
   
    public long uid;

    public String coin = "";

    public String preCoin = "-1";

    public String nickname;

    public int age;

    /**
     * 0 is the value that isGenderUnset tests for.
     */
    public int gender = 0;

    public String idiograph = "";

    public String headImgSmall = "";// 小头像

    public String headImgMid = "";// 中头像

    public String headImgBig = "";// 大头像

    public String place = "";

    public int level;

    public int weight;

    public long follow;

    public long follower;

    public long guards;

    public boolean isFollow = false;

    public int imgState;
    
    public int exp;
    
    public long createTime;
    public long updateTime;
    public String description;
    
    public long totalOnLineTime;
    public long totalMicTime;
    
    public int topRanking;
    public int weekTopRanking;
    public int guardLevel;
    public long contribution;
    public long weekContribution;
    public long totalContribution;
    public boolean onMic; // 是否在麦上

    public boolean isMuted;
    public boolean isBlocked;

    public RoomUserInfo() {

    }

    public RoomUserInfo(long uid) {
        this.uid = uid;
    }

    // Copies the user fields from a protocol player message.
    public void copyFrom(PBPlayer data) {
        // A null player id becomes uid 0 rather than throwing. weight, onMic, coin, idiograph and
        // the contribution fields have no counterpart here and keep their current values.
        uid = data.id == null ? 0L : data.id.longValue();
        nickname = data.name;
        level = data.level;
        headImgSmall = data.headImgSmall;
        headImgMid = data.headImgMid;
        headImgBig = data.headImgBig;
        imgState = DisplayUtil.unbox(data.imgState);
        exp = DisplayUtil.unbox(data.exp);
        createTime = DisplayUtil.unbox(data.createTime);
        updateTime = DisplayUtil.unbox(data.updateTime);
        description = data.description;
        gender = DisplayUtil.unbox(data.gender);
        place = data.place;
        follow = DisplayUtil.unbox(data.follow);
        follower = DisplayUtil.unbox(data.follower);
        totalMicTime = DisplayUtil.unbox(data.totalMicTime);
        totalOnLineTime = DisplayUtil.unbox(data.totalOnlineTime);
        topRanking = DisplayUtil.unbox(data.topRanking);
        weekTopRanking = DisplayUtil.unbox(data.weekTopRanking);
        guardLevel = DisplayUtil.unbox(data.guardianLevel);
    }

    @Override
    public void parse(JSONObject json) throws Exception {
        // The reply is keyed by this bean's uid as a string, so uid must be set before parse. The
        // "id" inside the reply then overwrites it.
        JSONObject user = getJSONObject(json, String.valueOf(uid));
        // The user object is logged before the null check, so a missing entry logs as null.
        Logger2.info("RoomMicUserInfo", "obj=" + user);
        // When the uid key is absent nothing is changed, so the bean keeps its earlier fields.
        if (user != null) {
            uid = getLong(user, "id");
            headImgSmall = getString(user, "headImgSmall");
            headImgMid = getString(user, "headImgMid");
            headImgBig = getString(user, "headImgBig");
            level = getInt(user, "level");
            weight = getInt(user, "weight");
            // optString gives an empty string for a missing key and the text null for a JSON null;
            // nickname keeps that text as is.
            nickname = user.optString("nickname");
            idiograph = user.optString("description");
            // A JSON null description is mapped to an empty string, matching the field's initial
            // value.
            if (idiograph.equals("null")) {
                idiograph = "";
            }
            gender = getInt(user, "gender");
            place = user.optString("place");
            // A JSON null place becomes -1, while a missing place stays an empty string.
            if (place.equals("null")) {
                place = "-1";
            }
            // Read as int and widened into the long fields.
            follow = getInt(user, "follow");
            follower = getInt(user, "follower");
            onMic = getBoolean(user, "onMic");
        }
    }

    /**
     * True while gender holds 0, its initial value.
     */
    public boolean isGenderUnset() {
        return gender == 0;
    }

    @Override
    public boolean equals(Object o) {
        // Any RoomUserInfo, subclasses included, with the same uid is equal; other objects fall
        // back to JsonEntity's equals.
        if (o instanceof RoomUserInfo) {
            RoomUserInfo info = (RoomUserInfo) o;
            return uid == info.uid;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into an int, as Long.hashCode does, so equal uids give equal
        // hashes.
        return (int) (uid ^ (uid >>> 32));
    }

    @Override
    public String toString() {
        // Leaves out onMic, isMuted, isBlocked and the contribution fields.
        return "RoomUserInfo{" +
                "place='" + place + '\'' +
                ", uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", coin='" + coin + '\'' +
                ", preCoin='" + preCoin + '\'' +
                ", age=" + age +
                ", gender=" + gender +
                ", idiograph='" + idiograph + '\'' +
                ", headImgSmall='" + headImgSmall + '\'' +
                ", headImgMid='" + headImgMid + '\'' +
                ", headImgBig='" + headImgBig + '\'' +
                ", level=" + level +
                ", weight=" + weight +
                ", follow=" + follow +
                ", follower=" + follower +
                ", guards=" + guards +
                ", isFollow=" + isFollow +
                ", imgState=" + imgState +
                ", exp=" + exp +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", description='" + description + '\'' +
                ", totalOnLineTime=" + totalOnLineTime +
                ", totalMicTime=" + totalMicTime +
                ", topRanking=" + topRanking +
                ", weekTopRanking=" + weekTopRanking +
                ", guardLevel=" + guardLevel +
                '}';
    }
}
