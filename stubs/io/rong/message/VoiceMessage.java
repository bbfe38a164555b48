package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/** Stand-in for Rong IM's voice message: the recording's address and its length in seconds. */
@MessageTag(value = "RC:VcMsg", flag = 3)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;
    private String extra;

    protected VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        JSONObject json = MediaJson.parse(data);
        String content = json.optString("content", null);
        uri = content == null ? null : Uri.parse(content);
        duration = json.optInt("duration");
        extra = json.optString("extra", null);
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri;
        message.duration = duration;
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        // In the SDK's RC:VcMsg form, "content" holds the recording itself as base64 AMR; this
        // stub puts the recording's address there instead.
        MediaJson.put(json, "content", uri == null ? null : uri.toString());
        MediaJson.put(json, "duration", duration);
        MediaJson.put(json, "extra", extra);
        return MediaJson.bytes(json);
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
