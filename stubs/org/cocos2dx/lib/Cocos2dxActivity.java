package org.cocos2dx.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.eldanex.live.lib.widget.app.BaseFragmentActivity;

/**
 * Stand-in for the live rooms' Cocos2d-x engine activity (the engine and its native animation
 * player are not here). It builds the room view through {@link #createRoomView(boolean)}, lays an
 * animation layer over it, and "plays" each animation by reporting its end to
 * {@link #onNativeGiftCallback(String)} after {@link #ANIMATION_MILLIS}, as the engine does when
 * a native animation finishes, so that the room's animation queues move on.
 */
public class Cocos2dxActivity extends BaseFragmentActivity {
    /** How long a stand-in animation runs before its end is reported. */
    public static final long ANIMATION_MILLIS = 3000L;

    /** End events of the engine's callback JSON ({@code Int32_EventType}). */
    private static final int EVENT_SUPER_GIFT_END = 0;
    private static final int EVENT_ENTER_ROOM_END = 1;
    private static final int EVENT_GUARD_END = 3;

    /** Whether the room view is a vertical pager of rooms; set by the subclass before onCreate. */
    protected boolean isSupportSwitchRoom;
    /** The room view that createRoomView builds. */
    protected FrameLayout mRoomLayout;
    /** The layer over the room that the animations are drawn in. */
    protected FrameLayout mCCAnimLayout;
    /** The engine's drawing surface in the animation layer. */
    protected Cocos2dxGLSurfaceView mTopSurfaceView;

    private final Handler animationHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createRoomView(isSupportSwitchRoom);
        mCCAnimLayout = new FrameLayout(this);
        mTopSurfaceView = new Cocos2dxGLSurfaceView(this);
        mCCAnimLayout.addView(mTopSurfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mRoomLayout.addView(mCCAnimLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** Builds the room view into {@link #mRoomLayout} and shows it. */
    public void createRoomView(boolean isVertical) {
        mRoomLayout = new FrameLayout(this);
        setContentView(mRoomLayout);
    }

    /** Told by the engine, as JSON, that an animation ended or needs something from the room. */
    public void onNativeGiftCallback(String json) {
    }

    /** Clears the room's flags of running animations. */
    protected void resetAnimationFlags() {
    }

    /** Shows or hides the guard's head that goes with the guard animation. */
    public void showHideOpenGuardHead(boolean show, boolean softInputVisible) {
    }

    public void PlaySuperGiftAnim(String path) {
        play(EVENT_SUPER_GIFT_END);
    }

    public void playSuperGift(String path) {
        play(EVENT_SUPER_GIFT_END);
    }

    public void playShipAnim() {
        play(EVENT_SUPER_GIFT_END);
    }

    public void playEnterRoomAnim(int animType, int level, String name, int userType, float offsetY) {
        play(EVENT_ENTER_ROOM_END);
    }

    public void playOpenGuardAnim(int guardLevel, String userName, String anchorName) {
        play(EVENT_GUARD_END);
    }

    /** Stops the running animations: their ends are not reported. */
    public void stopAllAnim() {
        animationHandler.removeCallbacksAndMessages(null);
    }

    public void clearAllAnim() {
        stopAllAnim();
        if (mTopSurfaceView != null) {
            mTopSurfaceView.clear();
        }
    }

    private void play(final int endEvent) {
        animationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onNativeGiftCallback("{\"Int32_EventType\":" + endEvent + "}");
            }
        }, ANIMATION_MILLIS);
    }
}
