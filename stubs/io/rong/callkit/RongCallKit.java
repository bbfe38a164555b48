package io.rong.callkit;

import android.content.Context;
import android.content.Intent;

/** Stand-in for Rong IM call kit's entry: starts the app's call screen for a single call. */
public class RongCallKit {
    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    /**
     * Starts the call screen at once, without the call kit's check for a call already in progress.
     */
    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        String action = mediaType == CallMediaType.CALL_MEDIA_TYPE_VIDEO
                ? "io.rong.intent.action.voip.SINGLEVIDEO" : "io.rong.intent.action.voip.SINGLEAUDIO";
        Intent intent = new Intent(action);
        intent.putExtra("conversationType", "private");
        intent.putExtra("targetId", targetId);
        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
