/*
 * Animates copies of an award image flying out of the dialog. Each call inside start() adds one
 * ImageView copy to the dialog's root_view and gives it a rotate, a scale and a BezierAnimation
 * path. Every path runs from the source image's centre through a fanned-out control point to the
 * bottom-right screen corner. The dialog is the end listener and is told when the animations
 * finish. Each copy removes itself from the layout when its own set ends.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.modules.animation.BezierAnimation;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.ArrayList;

public class RedPacketGiftAnimator {

    /**
     * The centre of the source image in window coordinates, measured once when the animator is
     * constructed.
     */
    private PointF centerPoint;
    /**
     * The bottom-right corner of the screen, used as the end point of every path.
     */
    private PointF destPoint;

    private RedPacketAwardDialog dialog;

    private RelativeLayout rootLayout = null;

    public interface AnimationEndListener {
        void onFinished();
    }

    /**
     * Starts as a quarter of the screen width, but initPositions() replaces it with a quarter of
     * the screen height before any path is built.
     */
    private int flyDistance = UiUtils.getScreenWidth() / 4;

    private AnimationEndListener listener;
    /**
     * The number of copies added whose animations have not ended yet; it rises in
     * createFlyingAnimation and falls when each copy is removed.
     */
    private volatile int pendingCount;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageView sourceImage;

    /**
     * The dialog must already show a layout containing root_view, and the item must already be
     * laid out, because the constructor measures its position straight away.
     */
    public RedPacketGiftAnimator(RedPacketAwardDialog dialog, ImageView item) {
        this.dialog = dialog;
        this.sourceImage = item;
        this.listener = this.dialog;

        initPositions();
    }

    private void initPositions() {

        if (rootLayout == null) {
            rootLayout = (RelativeLayout) dialog.findViewById(R.id.root_view);
        }

        pendingCount = 0;

        Rect rect = new Rect();
        sourceImage.getGlobalVisibleRect(rect);
        Rect visibleFrame = new Rect();
        Window window = dialog.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        // The vertical position is shifted by the visible frame's top to move from screen to
        // window coordinates. For example, rect (100, 500, 300, 700) with a frame top of 60 gives
        // a centre of (200, 540).
        int orgX = (rect.right - rect.left) / 2 + rect.left;
        int orgY = (rect.bottom - rect.top) / 2 + rect.top - visibleFrame.top;
        centerPoint = new PointF(orgX, orgY);

        float destX = UiUtils.getScreenWidth();
        float destY = UiUtils.getScreenHeight();
        destPoint = new PointF(destX, destY);

        flyDistance = UiUtils.getScreenHeight() / 4;

    }

    public void start() {
        // The outer set holds eleven per-copy sets. Its own end callback notifies the listener
        // directly, in addition to the per-copy countdown.
        AnimationSet setAnimation = new AnimationSet(true);
        setAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger2.log("RPGiftAnimate", "end");
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
        try {
            // The arguments are distance, angle in degrees, start scale, end scale, start rotation
            // and end rotation. The angles run from 20 to 110, so the control points fan out up
            // and to the side of the origin.
            setAnimation.addAnimation(createFlyingAnimation(centerPoint, flyDistance, 20, 0.8F, 1.0F, 0, 40));
            setAnimation.addAnimation(createFlyingAnimation(centerPoint, flyDistance / 2, 30, 0.5F, 0.8F, 0, 70));
            setAnimation.addAnimation(createFlyingAnimation(centerPoint, flyDistance / 3, 40, 0.3F, 1.5F, 0, 85));
            setAnimation.addAnimation(createFlyingAnimation(centerPoint, flyDistance * 2 / 3, 55, 0.5F, 1.0F, 0, 120));
            setAnimation.addAnimation(createFlyingAnimation(centerPoint, flyDistance / 4, 65, 0.3F, 1.1F, 0, 150));
            setAnimation.addAnimation(createFlyingAnimation(centerPoint, flyDistance * 3 / 4, 70, 0.3F, 0.9F, 0, 95));
            setAnimation.addAnimation(createFlyingAnimation(centerPoint, flyDistance / 2, 75, 0.6F, 1.2F, 0, 270));
            setAnimation.addAnimation(createFlyingAnimation(centerPoint, flyDistance / 3, 78, 0.5F, 1.3F, 0, 200));
            setAnimation.addAnimation(createFlyingAnimation(centerPoint, flyDistance * 2 / 80, 110, 0.0F, 0.9F, 0, 240));
            setAnimation.addAnimation(createFlyingAnimation(centerPoint, flyDistance / 4, 82, 0.0F, 0.9F, 0, 180));
            setAnimation.addAnimation(createFlyingAnimation(centerPoint, flyDistance * 3 / 4, 85, 0.0F, 0.9F, 0, 150));
            setAnimation.start();
        } catch (Exception e1) {
        }
    }

    /**
     * Each call adds one copy to rootLayout and returns its animation set, so the number of calls
     * sets how many copies appear.
     */
    private Animation createFlyingAnimation(PointF origin, int distance, int degress, float hiddenScale, float finalScale, int degressHidden, int degressFinal) {
        pendingCount++;
        Context context = dialog.getContext();
        final ImageView flyingView = new ImageView(context);
        // The copy shares the source drawable and uses the source's measured size. Before layout
        // that size is 0 by 0.
        flyingView.setImageDrawable(sourceImage.getDrawable());
        final int width = sourceImage.getMeasuredWidth();
        final int height = sourceImage.getMeasuredHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width, height);

        // No layout rules are added, so the copy sits at the top-left of the root, and only the
        // path animation moves it to the origin.
        rootLayout.addView(flyingView, params);

        Rect destRect = new Rect();
        flyingView.getGlobalVisibleRect(destRect);
        Logger2.log("RPGiftAnimate", "dest " + destRect.toString());

        // Degrees are converted to radians. For example, distance 100 at 20 degrees gives offsets
        // of about 93 across and 34 up.
        final double radian = 3.14 * degress / 180;
        int offsetX = (int) (Math.cos(radian) * distance);
        int offsetY = (int) (Math.sin(radian) * distance);

        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        // The y offset is subtracted because screen y grows downward, so angles between 0 and 180
        // put the control point above the origin.
        PointF destCtrlPoint = new PointF(origin.x + offsetX, origin.y - offsetY);
        // Passing false lets each child keep its own timing: only the path eases, the rotation and
        // path take 2000 ms, and the scale takes 1000 ms.
        AnimationSet animationSet = new AnimationSet(false);
        ArrayList<PointF> points = new ArrayList<>();
        points.add(origin);
        points.add(new PointF(origin.x + offsetX / 4, origin.y - offsetY / 2));
        points.add(destCtrlPoint);
        // The fourth point lies a quarter of the way from the control point toward the destination
        // horizontally, and it is moved the same fraction upward, away from the destination.
        points.add(new PointF(destCtrlPoint.x + (destPoint.x - destCtrlPoint.x) / 4, destCtrlPoint.y - (destPoint.y - destCtrlPoint.y) / 4));
        points.add(destPoint); // end point.
        BezierAnimation xfer = new BezierAnimation(points);
        xfer.setDuration(2000);
        xfer.setStartOffset(0);
        xfer.setInterpolator(interpolator);

        // A start scale of 0.0 makes the last three copies grow from nothing over the first
        // second.
        ScaleAnimation scaleAnimation = new ScaleAnimation(hiddenScale, finalScale, hiddenScale, finalScale);// 图片的缩放效果
        scaleAnimation.setDuration(1000);
        RotateAnimation rotateAnimation =
                new RotateAnimation(degressHidden, degressFinal);
        rotateAnimation.setDuration(2000);

        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(xfer);

        flyingView.setAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the removal until after the animation callback returns, rather
                // than changing the view tree from inside it.
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        rootLayout.removeView(flyingView);
                        rootLayout.removeView(flyingView);
                        // When the count reaches zero, every copy created since initPositions()
                        // reset it has ended, and only then is the listener told.
                        pendingCount--;
                        if (pendingCount == 0) {
                            if (listener != null) {
                                listener.onFinished();
                            }
                        }

                    }
                });
            }
        });
        return animationSet;
    }


}
