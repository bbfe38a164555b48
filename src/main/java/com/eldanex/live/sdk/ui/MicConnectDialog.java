/*
 * Bottom-anchored dialog that drives the mic-connect request screen through the three
 * ConnectStatus values. Button clicks do not change the views: they only report the wanted status
 * to the MicConnectListener. The owner then moves the screen with setViewStatus, showRequesting,
 * resetView or setTvTitleText. Entering CONNECTING slides the avatar container left with an
 * ObjectAnimator and starts a frame animation once the slide ends. Returning to NORMAL cancels
 * that animator and slides the container back. setAnchorHeadImageUrl must be called before the
 * first show, because initViews reads the stored RoomParams without a null check.
 */
package com.eldanex.live.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.util.ClickFilter;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.RoomParams;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 连麦界面
 */
public class MicConnectDialog extends Dialog implements View.OnClickListener {

    /**
     * 连麦按钮状态
     */
    public enum ConnectStatus {
        /**
         * NORMAL is the initial status and the one restored by setViewStatus through resetView and
         * restoreLayout.
         */
        NORMAL, REQUESTING, CONNECTING
    }

    private MicConnectListener listener;
    /**
     * Written by setViewStatus, restoreLayout and the end of the connecting slide.
     */
    private ConnectStatus status = ConnectStatus.NORMAL;
    private TextView connectView;
    private TextView cancelView;
    private RoomParams anchorInfo;
    private CircularProgressView progressView;
    private SimpleDraweeView anchorHeadView;
    private TextView titleView;
    private ClickFilter clickFilter;
    private int[] location = new int[2];
    private ImageView progressImage;
    private AnimationDrawable frameAnimation;
    private RelativeLayout parentLayout;
    private SimpleDraweeView meHeadView;
    private ObjectAnimator translateAnimator;
    /**
     * Bound to the looper of the thread that constructs the dialog. It runs the delayed reset
     * posted by setTvTitleText.
     */
    private Handler handler = new Handler();

    public MicConnectDialog(Context context) {
        super(context, AppResources.Style.RoomPrivateChatDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setMicConnectListener(MicConnectListener listener) {
        this.listener = listener;
    }

    public void setAnchorHeadImageUrl(RoomParams anchorInfo) {
        // Must be set before the dialog is first shown. initViews dereferences anchorInfo, so a
        // null value throws NullPointerException in onCreate.
        this.anchorInfo = anchorInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.room_connect_mic_dialog_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        initViews();
    }

    /**
     * 显示连麦重置界面
     */
    public void resetView() {
        // Only titleView is null-checked. The other views and frameAnimation are assigned in
        // initViews, so this method must not run before onCreate.
        if (titleView != null) {
            titleView.setText(AppResources.StringRes.mic_connect_normal);
        }
        progressImage.setVisibility(View.GONE);
        anchorHeadView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        connectView.setVisibility(View.VISIBLE);
        if (frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
    }

    /**
     * 显示标题文字，2秒后恢复初始界面
     * @param text 标题文字
     */
    public void setTvTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
            // Each call posts a new 2000 ms reset without removing earlier ones. Two calls made
            // within 2 s therefore give two resets, the first one firing 2 s after the first call.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetView();
                }
            }, 2000);
        }
    }

    private void initViews() {
        clickFilter = new ClickFilter();
        connectView = findViewById(AppResources.Id.tvConnect);
        cancelView = findViewById(AppResources.Id.tvCancel);
        clickFilter.addIds(new int[]{AppResources.Id.tvConnect, AppResources.Id.tvCancel});
        progressView = findViewById(AppResources.Id.progressView);
        progressView.setVisibility(View.GONE);
        titleView = findViewById(AppResources.Id.tvTitle);
        titleView.setText(AppResources.StringRes.mic_connect_normal);
        parentLayout = findViewById(AppResources.Id.sdvParent);
        meHeadView = findViewById(AppResources.Id.sdvHeadMe);
        anchorHeadView = findViewById(AppResources.Id.sdvImageViewAnchor);
        // The anchor head URL from RoomParams is shown in meHeadView. A null URL leaves that view
        // untouched.
        if (anchorInfo.anchorHead != null) {
            meHeadView.setImageURI(Uri.parse(anchorInfo.anchorHead));
        }
        progressImage = findViewById(AppResources.Id.ivProgress);
        progressImage.setBackgroundResource(AppResources.DrawableRes.mic_connect_frame);
        // The cast only works if mic_connect_frame is an animation-list drawable, since
        // getBackground returns the background set on the line above.
        frameAnimation = (AnimationDrawable) progressImage.getBackground();
        anchorHeadView.setVisibility(View.GONE);
        progressImage.setVisibility(View.GONE);
        connectView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * 设置连麦按钮状态
     * @param connectStatus 按钮状态
     */
    public void setViewStatus(ConnectStatus connectStatus) {
        // CONNECTING starts the slide and notifies the listener. REQUESTING only notifies the
        // listener and does not touch any view. Any other value, including null, resets the views
        // and slides the container back.
        if (connectStatus == ConnectStatus.CONNECTING) {
            animateConnecting();
            showConnecting();
            status = ConnectStatus.CONNECTING;
        } else if (connectStatus == ConnectStatus.REQUESTING) {
            requestConnect();
            status = ConnectStatus.REQUESTING;
        } else {
            resetView();
            restoreLayout();
            status = ConnectStatus.NORMAL;
        }
    }

    private void restoreLayout() {
        int parentViewWidth = parentLayout.getWidth();
        if (translateAnimator != null) {
            // Listeners are removed before cancel because ObjectAnimator.cancel also dispatches
            // onAnimationEnd. Without that, it would restart the frame animation and show the
            // connecting views.
            translateAnimator.removeAllListeners();
            translateAnimator.cancel();
        }
        // Animates translationX from its current value back to 0 over 1000 ms with the default
        // interpolator.
        translateAnimator = ObjectAnimator.ofFloat(parentLayout, "translationX", 0f);
        translateAnimator.setDuration(1000);
        translateAnimator.start();
        status = ConnectStatus.NORMAL;
    }

    private void animateConnecting() {
        int parentViewWidth = parentLayout.getWidth();
        // The container moves left by 90% of its current width, truncated to int. For a width of
        // 400 px, moveX is 360, and translationX ends at -360 after 1500 ms at constant speed. A
        // width of 0 gives no movement.
        final int moveX = (int) (parentViewWidth * 0.9);
        translateAnimator = ObjectAnimator.ofFloat(parentLayout, "translationX", -moveX);
        translateAnimator.setDuration(1500);
        translateAnimator.setInterpolator(new LinearInterpolator());
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation is stopped first because AnimationDrawable.start does nothing
                // while it is already running, so stop then start replays from the first frame.
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                }
                frameAnimation.start();
                progressView.setVisibility(View.GONE);
                progressImage.setVisibility(View.VISIBLE);
                anchorHeadView.setVisibility(View.VISIBLE);
                status = ConnectStatus.CONNECTING;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translateAnimator.start();
    }

    private void cancelRequest() {
        if (listener != null) {
            // Reports NORMAL only. The views stay as they are until the owner calls setViewStatus
            // or resetView.
            listener.onStatusChanged(ConnectStatus.NORMAL);
        }
    }

    private void showConnecting() {
        titleView.setText(AppResources.StringRes.mic_connect_connectiong);
        progressView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onStatusChanged(ConnectStatus.CONNECTING);
        }
    }

    /**
     * Public and separate from setViewStatus(REQUESTING). It swaps the connect button for the
     * cancel button and shows the progress view, but it neither notifies the listener nor changes
     * status.
     */
    public void showRequesting() {
        titleView.setText(AppResources.StringRes.mic_connect_request);
        // The SDK user's head is set on anchorHeadView. That view stays GONE here and becomes
        // visible only when the connecting slide ends.
        if (LiveSDKManager.getInstance().getUserHead() != null)
                anchorHeadView.setImageURI(Uri.parse(LiveSDKManager.getInstance().getUserHead()));
        connectView.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);

    }

    private void requestConnect() {
        if (listener != null) {
            listener.onStatusChanged(ConnectStatus.REQUESTING);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks that clickFilter judges to be repeats of the two registered ids are dropped. The
        // remaining clicks only notify the listener.
        if (!clickFilter.isRepeatClick(id)) {
            if (id == AppResources.Id.tvConnect) {
                requestConnect();
            } else if (id == AppResources.Id.tvCancel) {
                cancelRequest();
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Receives the status the dialog reports: REQUESTING from the connect button or setViewStatus,
     * NORMAL from the cancel button, and CONNECTING from setViewStatus.
     */
    public interface MicConnectListener {
        void onStatusChanged(ConnectStatus status);
    }
}
