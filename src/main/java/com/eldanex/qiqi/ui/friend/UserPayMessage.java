/*
 * Carries one text field, content, as custom chat message content for the io.rong library. For
 * sending, content is encoded as UTF-8 JSON with a single "content" key and read back from those
 * bytes. For a Parcel, content is written as one string and read back in the same order.
 */
package com.eldanex.qiqi.ui.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单消息: sent to a companion when the user has paid an order (FillOrderActivity opens the chat
 * with "fromUserPay").
 */
@MessageTag(value = "QIQI:USERPAYMSG", flag = 3)
public class UserPayMessage extends MessageContent {

    private String content;

    /**
     * A message created to be sent takes its text from one of the app's string resources.
     */
    public UserPayMessage() {
        content = QiQiApplication.getInstance2().getResources()
                .getString(R.string.qiqi_friends_chat_user_pay_msg);
    }

    public UserPayMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            // A missing key gives an empty string. If the bytes are not valid JSON, content stays
            // null.
            content = jsonObj.optString("content");
        } catch (JSONException e) {
            Logger2.error("JSONException", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Logger2.error("UserPayMessage", e.getMessage());
        }
    }

    /**
     * Reads the single string that writeToParcel writes; if a field is added, both must keep the
     * same order.
     */
    public UserPayMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null content removes the key, so encode gives {}, and decoding that yields an
            // empty string.
            jsonObj.put("content", content);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            Logger2.error("JSONException", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Logger2.error("UserPayMessage", e.getMessage());
        }
        // Reached only after one of the exceptions above was logged.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
    }

    public static final Parcelable.Creator<UserPayMessage> CREATOR = new Parcelable.Creator<UserPayMessage>() {

        @Override
        public UserPayMessage createFromParcel(Parcel source) {
            // Goes through the Parcel constructor, so it reads exactly what writeToParcel wrote.
            return new UserPayMessage(source);
        }

        @Override
        public UserPayMessage[] newArray(int size) {
            return new UserPayMessage[size];
        }
    };

    /**
     * 获取要显示在气泡消息上的内容
     */
    public String getOutputString() {
        return content;
    }

    @Override
    public String toString() {
        return "UserPayMessage{content='" + content + "'}";
    }
}
