package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/** Stand-in for Rong IM's text message. */
@MessageTag(value = "RC:TxtMsg", flag = 3)
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    protected TextMessage() {
    }

    public TextMessage(byte[] data) {
        JSONObject json = MediaJson.parse(data);
        content = json.optString("content", null);
        extra = json.optString("extra", null);
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        MediaJson.put(json, "content", content);
        MediaJson.put(json, "extra", extra);
        return MediaJson.bytes(json);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
