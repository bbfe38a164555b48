package io.rong.callkit;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

import java.util.Locale;

/**
 * Stand-in for Rong IM call kit's base call screen: it listens to the call client, counts the
 * connected time into a text view and offers the ring, float box and permission hooks that the
 * screen calls. There is no ringer here; the pickup detector only follows the proximity sensor.
 */
public class BaseCallActivity extends Activity implements IRongCallListener {
    public static final String[] AUDIO_CALL_PERMISSIONS = {android.Manifest.permission.RECORD_AUDIO};
    public static final String[] VIDEO_CALL_PERMISSIONS = {android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.CAMERA};
    protected Handler handler;
    /** Follows the proximity sensor during a voice call (made by createPickupDetector). */
    protected PickupDetector pickupDetector;
    /** Held while the screen is off during a call (made by createPowerManager). */
    protected android.os.PowerManager.WakeLock wakeLock;
    /** Set by the screen when it ends the call and closes. */
    protected boolean isFinishing;
    private long connectedAt;
    private boolean shouldShowFloat;
    private TextView timeView;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (timeView != null) {
                int t = getTime();
                timeView.setText(String.format(Locale.US, "%02d:%02d", t / 60, t % 60));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = this instanceof Handler.Callback ? new Handler(Looper.getMainLooper(), (Handler.Callback) this)
                : new Handler(Looper.getMainLooper());
        RongCallClient.getInstance().setVoIPCallListener(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        RongCallClient.getInstance().setVoIPCallListener(null);
        super.onDestroy();
    }

    public void onCallOutgoing(RongCallSession session, SurfaceView localVideo) {
    }

    public void onCallConnected(RongCallSession session, SurfaceView localVideo) {
        connectedAt = SystemClock.elapsedRealtime();
    }

    public void onCallDisconnected(RongCallSession session, RongCallCommon.CallDisconnectedReason reason) {
        handler.removeCallbacks(tick);
    }

    public void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView remoteVideo) {
    }

    public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView video) {
    }

    /** Seconds since the call connected. */
    public int getTime() {
        return connectedAt == 0 ? 0 : (int) ((SystemClock.elapsedRealtime() - connectedAt) / 1000);
    }

    public void setupTime(TextView view) {
        timeView = view;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void postRunnableDelay(Runnable runnable) {
        handler.postDelayed(runnable, 1000);
    }

    public boolean requestCallPermissions(RongCallCommon.CallMediaType mediaType, int requestCode) {
        String[] permissions = mediaType == RongCallCommon.CallMediaType.VIDEO
                ? new String[] {android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA}
                : new String[] {android.Manifest.permission.RECORD_AUDIO};
        for (String p : permissions) {
            if (checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Nothing in this stub reads the flag, so no floating call box appears when the screen is
     * left, unlike the call kit, which uses it to show that box.
     */
    public void setShouldShowFloat(boolean shouldShowFloat) {
        this.shouldShowFloat = shouldShowFloat;
    }

    public String onSaveFloatBoxState(Bundle bundle) {
        return null;
    }

    public void onRestoreFloatBox(Bundle bundle) {
    }

    public void onMinimizeClick(View view) {
        finish();
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void onIncomingCallRinging() {
    }

    public void onOutgoingCallRinging() {
    }

    public void stopRing() {
    }

    public void createPowerManager() {
        if (wakeLock == null) {
            android.os.PowerManager pm = (android.os.PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(android.os.PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "call:proximity");
        }
    }

    public void createPickupDetector() {
        if (pickupDetector == null) {
            pickupDetector = new PickupDetector();
        }
    }
}
