package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/** Stand-in for Rong IM's image message: the picture's local and remote address. */
@MessageTag(value = "RC:ImgMsg", flag = 3)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private String extra;

    protected ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject json = MediaJson.parse(data);
        String remote = json.optString("imageUri", null);
        remoteUri = remote == null ? null : Uri.parse(remote);
        String local = json.optString("localPath", null);
        localUri = local == null ? null : Uri.parse(local);
        extra = json.optString("extra", null);
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    /**
     * Unlike the SDK's RC:ImgMsg form, which carries a base64 thumbnail under "content", this stub
     * writes no thumbnail, and the byte constructor leaves thumUri null.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        // The stand-in keeps pictures where they are: the remote address is the local one.
        Uri remote = remoteUri != null ? remoteUri : localUri;
        MediaJson.put(json, "imageUri", remote == null ? null : remote.toString());
        MediaJson.put(json, "localPath", localUri == null ? null : localUri.toString());
        MediaJson.put(json, "extra", extra);
        return MediaJson.bytes(json);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
