/*
 * Maps one post entry onto a bean. The constructor reads author, content, audio, counter, circle
 * and time fields through JsonEntity's lenient getters and builds picUrls from the picUrls array.
 * getDay and getMonth render createTime for display through two per-instance date formats.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子
 */
public class PostBean extends JsonEntity{
    public long postId;
    public int userId;
    public int gender;
    public int level;
    public String nickname;
    public String headImgSmall;
    public String title;
    public String content;
    public String audioUrl;
    public int duration;
    public int replyCount;
    public int likeCount;
    public int circleId;
    public String circleName;
    public boolean isLike;
    public long createTime;
    public String circleColor;
    public String position;

    public ArrayList<ImageInfoBean> picUrls;

    /**
     * Absent keys fall back to the getString, getInt and getLong defaults.
     */
    public PostBean(JSONObject json) throws JSONException {
        postId = getLong(json, "postId");
        userId = getInt(json, "userId");
        gender = getInt(json, "gender");
        level = getInt(json, "level");
        nickname = getString(json, "nickname");
        headImgSmall = getString(json, "headImgSmall");
        title = getString(json, "title");
        content = getString(json, "content");
        audioUrl = getString(json, "audioUrl");
        duration = getInt(json, "duration");
        replyCount = getInt(json, "replyCount");
        likeCount = getInt(json, "likeCount");
        circleId = getInt(json, "circleId");
        circleName = getString(json, "circleName");
        isLike = getBoolean(json, "isLike");
        createTime = getLong(json, "createTime");
        circleColor = getString(json, "circleColor");
        position = getString(json, "position");

        // Always a fresh list, left empty when picUrls is absent or empty.
        picUrls = new ArrayList<ImageInfoBean>();
        JSONArray array = getJSONArray(json, "picUrls");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                ImageInfoBean b = new ImageInfoBean();
                try {
                    // A failing entry is printed and its partly filled ImageInfoBean is still
                    // added, so picUrls keeps one element per array entry.
                    b.parse(getJSONObjectAt(array, i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                picUrls.add(b);
            }
        }
    }

    /**
     * Both formats use the default locale and time zone, and DateFormat.format treats the long
     * createTime as epoch milliseconds; getDay gives a two-digit day such as 05 and getMonth a
     * two-digit month with the 月 suffix such as 03月.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM月");
    public String getDay(){
        return dayFormat.format(createTime);
    }
    public String getMonth(){
        return monthFormat.format(createTime);
    }

}
