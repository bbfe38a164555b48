package io.rong.calllib;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a Rong IM call: who called whom, in which medium, and its participants. */
public class RongCallSession implements Parcelable {
    private String callId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String inviterUserId;
    private String selfUserId;
    private RongCallCommon.CallMediaType mediaType;
    private long activeTime;
    private final List<CallUserProfile> participants = new ArrayList<>();

    RongCallSession(String callId, Conversation.ConversationType conversationType, String targetId,
                    String inviterUserId, String selfUserId, RongCallCommon.CallMediaType mediaType,
                    List<String> userIds) {
        this.callId = callId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.inviterUserId = inviterUserId;
        this.selfUserId = selfUserId;
        this.mediaType = mediaType;
        if (userIds != null) {
            for (String id : userIds) {
                participants.add(new CallUserProfile(id, mediaType));
            }
        }
    }

    protected RongCallSession(Parcel in) {
        callId = in.readString();
        conversationType = Conversation.ConversationType.setValue(in.readInt());
        targetId = in.readString();
        inviterUserId = in.readString();
        selfUserId = in.readString();
        mediaType = RongCallCommon.CallMediaType.valueOf(in.readInt());
        activeTime = in.readLong();
        List<String> ids = new ArrayList<>();
        in.readStringList(ids);
        for (String id : ids) {
            participants.add(new CallUserProfile(id, mediaType));
        }
    }

    public static final Creator<RongCallSession> CREATOR = new Creator<RongCallSession>() {
        @Override
        public RongCallSession createFromParcel(Parcel in) {
            return new RongCallSession(in);
        }

        @Override
        public RongCallSession[] newArray(int size) {
            return new RongCallSession[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeInt(conversationType.getValue());
        dest.writeString(targetId);
        dest.writeString(inviterUserId);
        dest.writeString(selfUserId);
        dest.writeInt(mediaType.getValue());
        dest.writeLong(activeTime);
        List<String> ids = new ArrayList<>();
        for (CallUserProfile p : participants) {
            ids.add(p.getUserId());
        }
        dest.writeStringList(ids);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCallId() {
        return callId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public long getActiveTime() {
        return activeTime;
    }

    void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public List<CallUserProfile> getParticipantProfileList() {
        return participants;
    }
}
