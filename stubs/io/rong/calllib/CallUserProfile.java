package io.rong.calllib;

import android.view.SurfaceView;

/** Stand-in for one participant of a Rong IM call. */
public class CallUserProfile {
    private final String userId;
    private final RongCallCommon.CallMediaType mediaType;
    private SurfaceView videoView;

    public CallUserProfile(String userId, RongCallCommon.CallMediaType mediaType) {
        this.userId = userId;
        this.mediaType = mediaType;
    }

    public String getUserId() {
        return userId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    /**
     * Nothing in this stub sets it, so it is always null; in the SDK it holds the participant's
     * video view.
     */
    public SurfaceView getVideoView() {
        return videoView;
    }
}
