package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Rong IM's message content: a subclass is tagged with {@link io.rong.imlib.MessageTag},
 * encodes itself to bytes and has a constructor taking those bytes, which is how it travels.
 */
public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    protected MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
