/*
 * Builds a secretary message from raw JSON text in its constructor. msg_type chooses which extra
 * fields are read, the subtitle and creation time are read for every type, and any JSON or time
 * parsing failure is printed and swallowed, leaving the fields set so far.
 */
package com.eldanex.live.sdk.bean;

import android.text.TextUtils;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.sdk.room.im.MSGManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SecretaryMessageBean extends JsonEntity {
    // 消息类型
    public int msgType;

    // 秘书头像
    public String headUrl;

    // 消息标识
    public int noticeId;

    // 消息
    public String notice;

    // 图片
    public String picture;

    // 副标题
    public String subTitle;

    // 消息创建时间
    public long createTime;

    public long lastUpdate;

    private SimpleDateFormat timeFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");

    public SecretaryMessageBean(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json != null) {
                msgType = getInt(json, "msg_type");
                // Type 1 carries the secretary head image and also hands it to MSGManager; type 4
                // carries a notice; other types read only the common fields.
                switch (msgType) {
                    case 1:
                        headUrl = getString(json, "head");
                        MSGManager.getInstance().setSecretaryHead(headUrl);
                        break;
                    case 4:
                        noticeId = getInt(json, "id");
                        notice = getString(json, "notice");
                        picture = getString(json, "picture");
                        break;
                    default:
                        break;
                }
                subTitle = getString(json, "sub_title");
                String time = getString(json, "create_time");
                if (!TextUtils.isEmpty(time)) {
                    // Parsed with the yy-MM-dd HH:mm:ss pattern in the default time zone into
                    // epoch milliseconds; an empty time string leaves createTime 0.
                    createTime = timeFormat.parse(time).getTime();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
