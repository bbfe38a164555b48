package io.rong.calllib.message;

import io.rong.calllib.RongCallCommon;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Stand-in for Rong IM's call summary record: direction, medium, reason and the shown text. */
@MessageTag(value = "RC:VCSummary", flag = 3)
public class CallSTerminateMessage extends MessageContent {
    private String content;
    private String direction;
    private RongCallCommon.CallMediaType mediaType;
    private RongCallCommon.CallDisconnectedReason reason;

    public CallSTerminateMessage() {
    }

    public CallSTerminateMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.optString("content", null);
            direction = json.optString("direction", null);
            mediaType = RongCallCommon.CallMediaType.valueOf(json.optInt("mediaType", 1));
            String r = json.optString("reason", null);
            reason = r == null ? null : RongCallCommon.CallDisconnectedReason.valueOf(r);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("direction", direction);
            json.put("mediaType", mediaType == null ? 1 : mediaType.getValue());
            json.put("reason", reason == null ? null : reason.name());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public RongCallCommon.CallDisconnectedReason getReason() {
        return reason;
    }

    public void setReason(RongCallCommon.CallDisconnectedReason reason) {
        this.reason = reason;
    }
}
