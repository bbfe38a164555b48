/*
 * Shows a gift-sending overlay: a central count button that, when shown, fans four preset-count
 * buttons (100, 188, 520 and 1314) out along an arc around it and pulls them back on hide or after
 * a pick. The first show() waits 500 ms, reads the laid-out positions to compute each button's
 * start and target point from the center button and a 70 dp radius, stores them in flyItems and
 * the point fields, marks the view prepared and plays the show animation. The shared animating
 * flag blocks clicks and touch feedback while a show, hide or click sequence runs.
 * SendStateListener is told when showing and hiding start and end, and GiftClickListener gets the
 * chosen count. playHideAnimation reads the computed points, so it needs a show() to have prepared
 * the view first.
 */
package com.eldanex.live.sdk.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.sdk.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift 赠送浮层
 */

public class GiftSendView extends RelativeLayout implements View.OnClickListener {

    // 点击数赠送按钮组件
    TextView countDownView, button100, button188, button520, button1314;
    /**
     * Glow image behind the center button; the burst animation scales it up and fades it on each
     * press of the center button.
     */
    private ImageView glowView;// 点击赠送波动光

    /**
     * Receives the preset count picked, or a tap on the center button; may be null, and every call
     * site checks it.
     */
    private GiftClickListener giftClickListener;
    /**
     * Built lazily on first use and then reused, so their start and end points stay those computed
     * by the first prepare.
     */
    private AnimatorSet showAnimator, hideAnimator;
    /**
     * Press shrinks the center button to 0.88 and release grows it back to 1; both fill after, so
     * the pressed scale holds until release.
     */
    private ScaleAnimation releaseAnimation, pressAnimation;// 点击赠送点击态按钮动画
    /**
     * Built once on the first press and reused for every later press.
     */
    AnimationSet burstAnimation;// 粉丝点击赠送点击波光动画

    /**
     * 70 dp converted to pixels in initView; the distance from the center button's center to each
     * fly-out button's center.
     */
    private float flyRadius;// 粉丝点击赠送按钮飞出半径
    /**
     * originPoint is button100's laid-out top-left and is the shared start for all four buttons;
     * the other four are top-left targets, not centers.
     */
    private PointF originPoint, point100, point188, point520, point1314;// 赠送按钮原始位置及四个目标位置
    /**
     * One entry per fan-out button, filled in show()'s delayed task in the order 1314, 520, 188,
     * 100.
     */
    List<FlyItem> flyItems;// 按钮飞出动画item数据

    /**
     * Set at the start and cleared at the end of show, hide and click sequences; onClick and the
     * touch feedback do nothing while it is true.
     */
    boolean animating = false;// 动画播放标记
    /**
     * True only between the start and end of the show animation; hide and click sequences leave it
     * alone.
     */
    boolean showing = false;// 是否正在播放展示动画
    /**
     * Set once the geometry is computed; after that show() plays at once without the 500 ms delay.
     */
    private boolean prepared = false;// 是否初始化完成
    /**
     * Optional; each callback site checks for null.
     */
    SendStateListener sendStateListener;

    /**
     * Shared by all three constructors; only inflates, binds views and wires listeners, since
     * positions are not known until layout.
     */
    private void initView() {
        flyRadius = DisplayUtil.dpToPx(getContext(), 70.0f);

        View.inflate(getContext(), AppResources.Layout2.layout_gift_send, this);
        glowView = (ImageView) findViewById(AppResources.Id.guangbo);
        countDownView = (TextView) findViewById(AppResources.Id.tv_clicks);
        button100 = (TextView) findViewById(AppResources.Id.tv_clicks_100);
        button188 = (TextView) findViewById(AppResources.Id.tv_clicks_188);
        button520 = (TextView) findViewById(AppResources.Id.tv_clicks_520);
        button1314 = (TextView) findViewById(AppResources.Id.tv_clicks_1314);

        glowView.setImageResource(AppResources.DrawableRes.gift_clicks_guangbo);

        // Touch gives visual feedback only; the click itself is left to onClick.
        countDownView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!animating) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A hidden center button gets no burst or press scale.
                            if (countDownView.getVisibility() == View.VISIBLE) {
                                playBurstAnimation();
                                playPressScale();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (countDownView.getVisibility() == View.VISIBLE) {
                                playReleaseScale();
                            }
                            break;
                    }
                }
                // Returning false leaves normal click detection in place, so the same tap still
                // reaches onClick.
                return false;
            }
        });

        button100.setOnClickListener(this);
        button188.setOnClickListener(this);
        button520.setOnClickListener(this);
        button1314.setOnClickListener(this);
        // The center button shares onClick with the presets and is told apart by id.
        countDownView.setOnClickListener(this);
    }

    public GiftSendView(Context context) {
        super(context);
        initView();
    }

    public GiftSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftSendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onClick(View v) {
        // Taps during any sequence are dropped, so a second tap during a fly-out neither fires the
        // listener again nor starts overlapping animators.
        if (animating) {
            return;
        }
        int id = v.getId();
        // Each preset reports its fixed count before animating, and still animates with no
        // listener set; tapping tv_clicks_188 calls onGiftClick(188) and then plays the click
        // animation on that button.
        if (id == AppResources.Id.tv_clicks_100) {
            if (giftClickListener != null) {
                giftClickListener.onGiftClick(100);
            }
            playClickAnimation(v);
        } else if (id == AppResources.Id.tv_clicks_188) {
            if (giftClickListener != null) {
                giftClickListener.onGiftClick(188);
            }
            playClickAnimation(v);
        } else if (id == AppResources.Id.tv_clicks_520) {
            if (giftClickListener != null) {
                giftClickListener.onGiftClick(520);
            }
            playClickAnimation(v);
        } else if (id == AppResources.Id.tv_clicks_1314) {
            if (giftClickListener != null) {
                giftClickListener.onGiftClick(1314);
            }
            playClickAnimation(v);
        } else if (id == AppResources.Id.tv_clicks) {
            if (giftClickListener != null) {
                giftClickListener.onCountDownClick();
            }
        }
    }

    /**
     * 设置点击中心数字
     */
    public void setCountDownText(String text) {
        countDownView.setText(text);
    }

    /**
     * 设置赠送监听点击
     */
    public void setGiftClickListener(GiftClickListener listener) {
        this.giftClickListener = listener;
    }

    /**
     * 设置赠送动画监听
     */
    public void setAnimatorListener(SendStateListener listener) {
        this.sendStateListener = listener;
    }

    /**
     * 播放展示动画
     */
    public void show() {
        // Once prepared, the cached geometry and animator are reused right away.
        if (prepared) {
            playShowAnimation();
        } else {
            // getLeft, getTop and getWidth read inside return 0 until layout has run;
            // cancelPendingCallbacks can remove this task before it runs, leaving prepared false
            // so the next show() queues it again.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared rather than appended to, so if two queued tasks run, the list still
                    // holds four entries.
                    if (flyItems == null) {
                        flyItems = new ArrayList<FlyItem>();
                    } else {
                        flyItems.clear();
                    }
                    // 计算四个按钮飞出的目标坐标
                    double angle15 = Math.toRadians(15);
                    // Targets sit on a circle of flyRadius around the center: 1314 at 15° right of
                    // straight up, 520 at 25° left of up, 188 at 25° above the left horizontal and
                    // 100 at 15° below it; with a radius of 140 px, 1314's center lands about 36
                    // px right of and 135 px above the center.
                    double angle25 = Math.toRadians(25);
                    float sin15 = (float) Math.sin(angle15);
                    float cos15 = (float) Math.cos(angle15);
                    float sin25 = (float) Math.sin(angle25);
                    float cos25 = (float) Math.cos(angle25);

                    // Built in parent coordinates from integer halves, so a 101 px wide button
                    // gives an offset of 50.
                    PointF centerPoint = new PointF(countDownView.getLeft()
                            + countDownView.getWidth() / 2, countDownView
                            .getTop() + countDownView.getHeight() / 2);
                    // All four items share this one PointF as their start, so each button flies
                    // out from button100's laid-out spot.
                    originPoint = new PointF(button100.getLeft(),
                            button100.getTop());

                    point1314 = new PointF();
                    // Half the button's size is subtracted to turn the circle point into the
                    // top-left corner that setX and setY expect.
                    point1314.x = centerPoint.x + flyRadius * sin15
                            - button1314.getWidth() / 2;
                    point1314.y = centerPoint.y - flyRadius * cos15
                            - button1314.getHeight() / 2;
                    FlyItem flyItem1314 = new FlyItem();
                    flyItem1314.view = button1314;
                    flyItem1314.startPoint = originPoint;
                    flyItem1314.endPoint = point1314;
                    flyItems.add(flyItem1314);

                    point520 = new PointF();
                    point520.x = centerPoint.x - flyRadius * sin25
                            - button520.getWidth() / 2;
                    point520.y = centerPoint.y - flyRadius * cos25
                            - button520.getHeight() / 2;
                    FlyItem flyItem520 = new FlyItem();
                    flyItem520.view = button520;
                    flyItem520.startPoint = originPoint;
                    flyItem520.endPoint = point520;
                    flyItems.add(flyItem520);

                    point188 = new PointF();
                    point188.x = centerPoint.x - flyRadius * cos25
                            - button188.getWidth() / 2;
                    point188.y = centerPoint.y - flyRadius * sin25
                            - button188.getHeight() / 2;
                    FlyItem flyItem188 = new FlyItem();
                    flyItem188.view = button188;
                    flyItem188.startPoint = originPoint;
                    flyItem188.endPoint = point188;
                    flyItems.add(flyItem188);

                    point100 = new PointF();
                    point100.x = centerPoint.x - flyRadius * cos15
                            - button100.getWidth() / 2;
                    point100.y = centerPoint.y + flyRadius * sin15
                            - button100.getHeight() / 2;
                    FlyItem flyItem100 = new FlyItem();
                    flyItem100.view = button100;
                    flyItem100.startPoint = originPoint;
                    flyItem100.endPoint = point100;
                    flyItems.add(flyItem100);

                    // Set before playing so that later show() calls skip this recomputation.
                    prepared = true;
                    playShowAnimation();
                }
            }, 500);
        }
    }

    private void playShowAnimation() {
        // The points are captured into the animators here, so later layout changes don't move the
        // targets.
        if (showAnimator == null) {
            // The center pops from scale 0 to full with overshoot over 220 ms.
            ObjectAnimator centerScaleXAnimator = ObjectAnimator.ofFloat(
                    countDownView, "scaleX", 0.0f, 1.0f);
            ObjectAnimator centerScaleYAnimator = ObjectAnimator.ofFloat(
                    countDownView, "scaleY", 0.0f, 1.0f);
            AnimatorSet centerAnimatorSet = new AnimatorSet();
            centerAnimatorSet.playTogether(centerScaleXAnimator,
                    centerScaleYAnimator);
            centerAnimatorSet.setInterpolator(new OvershootInterpolator());
            centerAnimatorSet.setDuration(220);

            // Each button flies from the origin to its target over 220 ms; start delays of 220,
            // 330, 440 and 550 ms make 100 leave after the center pops and 1314 last, so the whole
            // show takes about 770 ms.
            final ObjectAnimator a100XAnimator = ObjectAnimator.ofFloat(
                    button100, "x", originPoint.x, point100.x);
            final ObjectAnimator a100YAnimator = ObjectAnimator.ofFloat(
                    button100, "y", originPoint.y, point100.y);
            AnimatorSet a100AnimatorSet = new AnimatorSet();
            a100AnimatorSet.playTogether(a100XAnimator, a100YAnimator);
            a100AnimatorSet.setInterpolator(new OvershootInterpolator());
            a100AnimatorSet.setDuration(220);
            a100AnimatorSet.setStartDelay(220);

            final ObjectAnimator a188XAnimator = ObjectAnimator.ofFloat(
                    button188, "x", originPoint.x, point188.x);
            final ObjectAnimator a188YAnimator = ObjectAnimator.ofFloat(
                    button188, "y", originPoint.y, point188.y);
            AnimatorSet a188AnimatorSet = new AnimatorSet();
            a188AnimatorSet.playTogether(a188XAnimator, a188YAnimator);
            a188AnimatorSet.setInterpolator(new OvershootInterpolator());
            a188AnimatorSet.setDuration(220);
            a188AnimatorSet.setStartDelay(330);

            final ObjectAnimator a520XAnimator = ObjectAnimator.ofFloat(
                    button520, "x", originPoint.x, point520.x);
            final ObjectAnimator a520YAnimator = ObjectAnimator.ofFloat(
                    button520, "y", originPoint.y, point520.y);
            AnimatorSet a520AnimatorSet = new AnimatorSet();
            a520AnimatorSet.playTogether(a520XAnimator, a520YAnimator);
            a520AnimatorSet.setInterpolator(new OvershootInterpolator());
            a520AnimatorSet.setDuration(220);
            a520AnimatorSet.setStartDelay(440);

            final ObjectAnimator a1314XAnimator = ObjectAnimator.ofFloat(
                    button1314, "x", originPoint.x, point1314.x);
            final ObjectAnimator a1314YAnimator = ObjectAnimator.ofFloat(
                    button1314, "y", originPoint.y, point1314.y);
            AnimatorSet a1314AnimatorSet = new AnimatorSet();
            a1314AnimatorSet.playTogether(a1314XAnimator, a1314YAnimator);
            a1314AnimatorSet.setInterpolator(new OvershootInterpolator());
            a1314AnimatorSet.setDuration(220);
            a1314AnimatorSet.setStartDelay(550);

            showAnimator = new AnimatorSet();
            showAnimator.playTogether(centerAnimatorSet, a100AnimatorSet,
                    a188AnimatorSet, a520AnimatorSet, a1314AnimatorSet);
            showAnimator.addListener(new EmptyAnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The views are made visible here because hide and click sequences leave them
                    // INVISIBLE.
                    animating = true;
                    showing = true;
                    countDownView.setVisibility(VISIBLE);
                    button100.setVisibility(VISIBLE);
                    button188.setVisibility(VISIBLE);
                    button520.setVisibility(VISIBLE);
                    button1314.setVisibility(VISIBLE);
                    if (sendStateListener != null) {
                        sendStateListener.onShowStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Animator.cancel also ends up here, so cancelAnimations still clears both
                    // flags and reports onShowEnd.
                    if (sendStateListener != null) {
                        sendStateListener.onShowEnd();
                    }
                    animating = false;
                    showing = false;
                }

            });
        }
        showAnimator.start();
    }

    /**
     * 播放隐藏动画
     */
    public void playHideAnimation() {
        // Buttons return to the origin over 220 ms; because of playSequentially plus the center's
        // 220 ms delay, the center starts shrinking at 440 ms and is gone at 740 ms.
        if (hideAnimator == null) {
            ObjectAnimator centerScaleXAnimator = ObjectAnimator.ofFloat(
                    countDownView, "scaleX", 1.0f, 0.0f);
            ObjectAnimator centerScaleYAnimator = ObjectAnimator.ofFloat(
                    countDownView, "scaleY", 1.0f, 0.0f);
            AnimatorSet centerAnimatorSet = new AnimatorSet();
            centerAnimatorSet.playTogether(centerScaleXAnimator,
                    centerScaleYAnimator);
            centerAnimatorSet.setInterpolator(new AnticipateInterpolator());
            centerAnimatorSet.setDuration(300);
            centerAnimatorSet.setStartDelay(220);

            ObjectAnimator button100XAnimator = ObjectAnimator.ofFloat(
                    button100, "x", point100.x, originPoint.x);
            ObjectAnimator button100YAnimator = ObjectAnimator.ofFloat(
                    button100, "y", point100.y, originPoint.y);
            ObjectAnimator button188XAnimator = ObjectAnimator.ofFloat(
                    button188, "x", point188.x, originPoint.x);
            ObjectAnimator button188YAnimator = ObjectAnimator.ofFloat(
                    button188, "y", point188.y, originPoint.y);
            ObjectAnimator button520XAnimator = ObjectAnimator.ofFloat(
                    button520, "x", point520.x, originPoint.x);
            ObjectAnimator button520YAnimator = ObjectAnimator.ofFloat(
                    button520, "y", point520.y, originPoint.y);
            ObjectAnimator button1314XAnimator = ObjectAnimator.ofFloat(
                    button1314, "x", point1314.x, originPoint.x);
            ObjectAnimator button1314YAnimator = ObjectAnimator.ofFloat(
                    button1314, "y", point1314.y, originPoint.y);
            AnimatorSet itemAnimatorSet = new AnimatorSet();
            itemAnimatorSet.playTogether(button100XAnimator,
                    button100YAnimator, button188XAnimator, button188YAnimator,
                    button520XAnimator, button520YAnimator, button1314XAnimator,
                    button1314YAnimator);
            itemAnimatorSet.setInterpolator(new AnticipateInterpolator());
            itemAnimatorSet.setDuration(220);

            hideAnimator = new AnimatorSet();
            hideAnimator.playSequentially(itemAnimatorSet, centerAnimatorSet);
            hideAnimator.addListener(new EmptyAnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // showing is not touched, since it only tracks the show animation.
                    animating = true;
                    if (sendStateListener != null) {
                        sendStateListener.onHideStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides all five views and reports onHideEnd.
                    hideAllViews();
                    animating = false;
                }

            });
        }
        hideAnimator.start();
    }

    /**
     * 播放点击赠送动画
     */
    private void playClickAnimation(final View view) {
        // 点击数放大并消失
        ObjectAnimator giftClickScaleXAnimator = ObjectAnimator.ofFloat(view,
                "scaleX", 1.0f, 1.5f);
        // The clicked button grows to 1.5x and fades to transparent over 660 ms.
        ObjectAnimator giftClickScaleYAnimator = ObjectAnimator.ofFloat(view,
                "scaleY", 1.0f, 1.5f);
        ObjectAnimator giftClickAlphaAnimator = ObjectAnimator.ofFloat(view,
                "alpha", 1.0f, 0.0f);
        AnimatorSet giftClickAnimatorSet = new AnimatorSet();
        giftClickAnimatorSet.playTogether(giftClickAlphaAnimator,
                giftClickScaleXAnimator, giftClickScaleYAnimator);
        giftClickAnimatorSet.setDuration(660);
        giftClickAnimatorSet.setInterpolator(new DecelerateInterpolator());

        // 其他点击数飞回中心的动画
        List<Animator> animators = new ArrayList<Animator>();
        // Built fresh on every click: each other button flies from its target back to the shared
        // start over 320 ms.
        for (FlyItem flyItem : flyItems) {
            // Compared by identity, so only the tapped button is skipped.
            if (flyItem.view != view) {
                final ObjectAnimator otherGiftXAnimator = ObjectAnimator
                        .ofFloat(flyItem.view, "x", flyItem.endPoint.x, flyItem.startPoint.x);
                final ObjectAnimator otherGiftYAnimator = ObjectAnimator
                        .ofFloat(flyItem.view, "y", flyItem.endPoint.y, flyItem.startPoint.y);
                animators.add(otherGiftXAnimator);
                animators.add(otherGiftYAnimator);
            }
        }
        AnimatorSet otherGiftAnimatorSet = new AnimatorSet();
        otherGiftAnimatorSet.playTogether(animators);
        otherGiftAnimatorSet.setDuration(320);
        otherGiftAnimatorSet.setInterpolator(new AnticipateInterpolator());
        otherGiftAnimatorSet.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The returned buttons are hidden once they reach the origin.
                for (FlyItem flyItem : flyItems) {
                    if (view != flyItem.view) {
                        flyItem.view.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // 中心点击数消失动画
        ObjectAnimator centerScaleXAnimator = ObjectAnimator.ofFloat(
                countDownView, "scaleX", 1.0f, 0.0f);
        // The center shrinks from 320 ms to 660 ms, right after the other buttons return, ending
        // with the clicked button's fade.
        ObjectAnimator centerScaleYAnimator = ObjectAnimator.ofFloat(
                countDownView, "scaleY", 1.0f, 0.0f);
        AnimatorSet centerAnimatorSet = new AnimatorSet();
        centerAnimatorSet.playTogether(centerScaleXAnimator,
                centerScaleYAnimator);
        centerAnimatorSet.setInterpolator(new AnticipateInterpolator());
        centerAnimatorSet.setDuration(340);
        centerAnimatorSet.setStartDelay(320);

        AnimatorSet giftAnimatorSet = new AnimatorSet();
        giftAnimatorSet.playTogether(giftClickAnimatorSet,
                otherGiftAnimatorSet, centerAnimatorSet);
        // Reports onHideStart like a hide; onHideEnd comes from hideAllViews when the sequence
        // ends.
        giftAnimatorSet.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if (sendStateListener != null) {
                    sendStateListener.onHideStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After hiding, the clicked button's scale, alpha and position are restored so it
                // matches the others for the next show.
                hideAllViews();

                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setAlpha(1.0f);
                // Its FlyItem start point is the shared origin.
                for (FlyItem flyItem : flyItems) {
                    if (view == flyItem.view) {
                        view.setX(flyItem.startPoint.x);
                        view.setY(flyItem.startPoint.y);
                        break;
                    }
                }

                animating = false;
            }

        });
        giftAnimatorSet.start();
    }

    /**
     * Called at the end of hide and click sequences; it makes all five views invisible and then
     * reports onHideEnd.
     */
    final void hideAllViews() {
        button100.setVisibility(INVISIBLE);
        button188.setVisibility(INVISIBLE);
        button520.setVisibility(INVISIBLE);
        button1314.setVisibility(INVISIBLE);
        countDownView.setVisibility(INVISIBLE);
        if (sendStateListener != null) {
            sendStateListener.onHideEnd();
        }
    }

    /**
     * 重置所有按钮为不可见状态
     */
    public void reset() {
        // Undoes transforms and hides the buttons with no animation and no listener call, and
        // leaves animating unchanged; before the first prepare, only the center button is hidden.
        if (flyItems != null && flyItems.size() > 0) {
            for (FlyItem flyItem : flyItems) {
                flyItem.view.setScaleX(1.0f);
                flyItem.view.setScaleY(1.0f);
                flyItem.view.setAlpha(1.0f);
                flyItem.view.setX(flyItem.startPoint.x);
                flyItem.view.setY(flyItem.startPoint.y);
                flyItem.view.setVisibility(INVISIBLE);
            }
        }
        countDownView.setVisibility(INVISIBLE);
    }

    /**
     * Scales around the center from 0.88 to 1 in 188 ms; clearAnimation drops a running press, so
     * a fast release starts from 0.88 rather than the partial scale.
     */
    final void playReleaseScale() {
        if (releaseAnimation == null) {
            releaseAnimation = new ScaleAnimation(0.88f, 1f, 0.88f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            releaseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            releaseAnimation.setDuration(188);
            releaseAnimation.setFillAfter(true);
        }

        countDownView.clearAnimation();
        countDownView.startAnimation(releaseAnimation);
    }

    /**
     * The press shrink mirrors the release; fill-after keeps 0.88 until the release replaces it.
     */
    final void playPressScale() {
        if (pressAnimation == null) {
            pressAnimation = new ScaleAnimation(1f, 0.88f, 1f, 0.88f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            pressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            pressAnimation.setDuration(188);
            pressAnimation.setFillAfter(true);
        }

        countDownView.clearAnimation();
        countDownView.startAnimation(pressAnimation);
    }

    /**
     * The glow grows from 1x to 2.5x while fading to 0 over 600 ms; AnimationSet(true) shares one
     * interpolator, and fill-after leaves it invisible until the next press restarts it.
     */
    final void playBurstAnimation() {
        if (burstAnimation == null) {
            burstAnimation = new AnimationSet(true);
            burstAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            burstAnimation.setDuration(600);
            burstAnimation.setFillAfter(true);

            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2.5f, 1.0f,
                    2.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            burstAnimation.addAnimation(scaleAnimation);
            burstAnimation.addAnimation(alphaAnimation);
        }

        glowView.clearAnimation();
        glowView.startAnimation(burstAnimation);
    }

    /**
     * 取消动画
     */
    public void cancelAnimations() {
        // Only the cached show and hide sets are cancelled; their end listeners still run on
        // cancel, resetting animating and firing onShowEnd or hiding the views.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
    }

    /**
     * 取消队列中动画
     */
    public void cancelPendingCallbacks() {
        // getHandler is null while the view is detached; with a null token, every queued callback
        // and message on that handler is removed, including show()'s pending prepare task.
        android.os.Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 立即结束已经开始的展示动画
     */
    public void endShowAnimation() {
        // end() jumps to the final values, leaving the buttons at their targets, and runs the end
        // listener.
        if (showAnimator != null) {
            showAnimator.end();
        }
    }

    /**
     * No-op base, so each anonymous listener overrides only the callbacks it needs.
     */
    class EmptyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    // 每个按钮属性
    class FlyItem {
        /**
         * One of the four preset buttons.
         */
        public View view;
        public PointF startPoint;// 原始坐标点
        public PointF endPoint;// 移动后坐标点

        /**
         * An inner-class instance, created only inside the enclosing view.
         */
        private FlyItem() {
        }
    }

    /**
     * 赠送按钮监听
     */
    public interface GiftClickListener {
        /**
         * giftCount is only ever 100, 188, 520 or 1314, set by which preset was tapped.
         */
        void onGiftClick(int giftCount);

        /**
         * Called when the center button is tapped.
         */
        void onCountDownClick();
    }

    /**
     * 赠送按钮动画监听
     */
    public interface SendStateListener {
        /**
         * Show start and end come from the show animator; hide start comes from both hide and
         * click sequences; hide end comes from hideAllViews.
         */
        void onShowStart();

        void onShowEnd();

        void onHideStart();

        void onHideEnd();
    }
}
