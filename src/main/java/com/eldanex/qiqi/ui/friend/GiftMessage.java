/*
 * Carries a gift notification as custom chat message content registered under the QIQI:GIFTMSG
 * tag. Incoming bytes are read as UTF-8 JSON whose data member is itself a JSON string holding the
 * gift fields. Parcel transfer writes and reads the same eight string fields in one fixed order.
 * getOutputString and getUserName turn the fields into text for the chat bubble.
 */
package com.eldanex.qiqi.ui.friend;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.utils.JsonUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物消息
 */
@MessageTag(value = "QIQI:GIFTMSG", flag = 3)
public class GiftMessage extends MessageContent {

    /**
     * Set only from a Parcel; the byte constructor leaves it null.
     */
    private String content;

    private String toUserId;// 接收人
    private String userId;// 送礼人
    private String userName;// 送礼人名字
    private String goodNum;// 礼物数量
    private String goodId;// 礼物id
    private String goodUnit;// 礼物单位
    private String goodName;// 礼物名称

    public GiftMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // If data is missing, optString gives an empty string, the inner JSONObject throws
        // JSONException, and every field stays null after the error is logged.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            JSONObject jsonObject = new JSONObject(jsonObj.optString("data"));
            toUserId = JsonUtils.getString(jsonObject, "toUserId");
            userId = JsonUtils.getString(jsonObject, "userId");
            userName = JsonUtils.getString(jsonObject, "userName");
            goodNum = JsonUtils.getString(jsonObject, "goodNum");
            goodId = JsonUtils.getString(jsonObject, "goodId");
            goodUnit = JsonUtils.getString(jsonObject, "goodUnit");
            goodName = JsonUtils.getString(jsonObject, "goodName");
        } catch (JSONException e) {
            Logger2.error("JSONException", e.getMessage());
        }
    }

    /**
     * Produces UTF-8 JSON with a single data member holding a constant string; returns null only
     * if the UTF-8 charset is unavailable.
     */
    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("data", "这是一条消息内容");
        } catch (JSONException e) {
            Logger2.error("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding or reordering a field means
     * changing both methods together.
     */
    public GiftMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        toUserId = ParcelUtils.readFromParcel(in);
        userId = ParcelUtils.readFromParcel(in);
        userName = ParcelUtils.readFromParcel(in);
        goodNum = ParcelUtils.readFromParcel(in);
        goodId = ParcelUtils.readFromParcel(in);
        goodUnit = ParcelUtils.readFromParcel(in);
        goodName = ParcelUtils.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, toUserId);
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, userName);
        ParcelUtils.writeToParcel(dest, goodNum);
        ParcelUtils.writeToParcel(dest, goodId);
        ParcelUtils.writeToParcel(dest, goodUnit);
        ParcelUtils.writeToParcel(dest, goodName);
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor, as Android requires of
     * Parcelable types.
     */
    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator<GiftMessage>() {

        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };

    public String getGoodId() {
        return goodId;
    }

    /**
     * 获取要显示在气泡消息上的内容
     *
     * @return 要显示在气泡消息上的内容
     */
    public SpannableStringBuilder getOutputString() {
        // The resource prefix gets a black span and the appended gift name a span in the gift
        // color; for a 5-character prefix and a 3-character name, black covers 0 to 5 and the gift
        // color 5 to 8.
        CharSequence microText = QiQiApplication.getInstance2().getResources()
                .getString(R.string.qiqi_friends_chat_gift_msg);
        microText = new SpannableStringBuilder(microText);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
        ((SpannableStringBuilder) microText).setSpan(span, 0, microText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Start offset of the gift name, taken before appending; a null goodName appends nothing
        // and leaves the second span empty.
        int lenth = microText.length();
        ((SpannableStringBuilder) microText).append(goodName != null ? goodName : "");
        span = new ForegroundColorSpan(QiQiApplication.getInstance2().getResources().getColor(R.color.friend_chat_gift_msg));
        ((SpannableStringBuilder) microText).setSpan(span, lenth, microText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return (SpannableStringBuilder) microText;
    }

    /**
     * Lists every field, including content, for logging.
     */
    @Override
    public String toString() {
        return "GiftMessage{" +
                "content='" + content + '\'' +
                ", toUserId='" + toUserId + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", goodNum='" + goodNum + '\'' +
                ", goodId='" + goodId + '\'' +
                ", goodUnit='" + goodUnit + '\'' +
                ", goodName='" + goodName + '\'' +
                '}';
    }

    /**
     * Falls back to userId when userName is null or empty, so the sender always has some label
     * when either is set.
     */
    public String getUserName() {
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        } else {
            return userId;
        }
    }
}
