/*
 * The SDK's listener also reports errors and remote users ringing or leaving; this stub declares
 * none of those events.
 */
package io.rong.calllib;

import android.view.SurfaceView;

/** Stand-in for Rong IM's call events. */
public interface IRongCallListener {
    void onCallOutgoing(RongCallSession session, SurfaceView localVideo);

    void onCallConnected(RongCallSession session, SurfaceView localVideo);

    void onCallDisconnected(RongCallSession session, RongCallCommon.CallDisconnectedReason reason);

    void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView remoteVideo);

    void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView video);
}
