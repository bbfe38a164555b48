/*
 * Displays a single gift combo row: it slides in, counts the gift number up, and fades out after
 * the count stays idle. Handler message 0 advances the count by one step. The number view's
 * animation-end listener either posts the next step or posts message 2 three seconds later, and
 * message 2 runs hide(). The slide-in and hide animators move animationState through START_SHOW,
 * SHOWING, START_HIDE and HIDING, and report onShowStart, onShowEnd, onStartHide and onEndHide to
 * the listener so the owning container can cache beans and hand out the next one. A new gift
 * merged into currentGift only needs scheduleNextNumber to resume counting.
 */
package com.eldanex.live.sdk.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.bean.GiftShowBean;
import com.eldanex.live.sdk.room.log.DebugLog;

public class GiftShowLayout extends RelativeLayout {
    private SimpleDraweeView userHead;

    private TextView userName;

    private TextView giftName;

    private GiftNumberView2 numberView;

    private SimpleDraweeView giftImage;

    private ViewChangeListener viewChangeListener;

    private GiftShowBean currentGift;// 当前显示的连击数据对象

    private Handler handler;

    private ObjectAnimator moveAnimator;

    private AnimatorSet hideAnimator;

    private NumberAnimationListener numberListener;

    /**
     * True while the slide-in animation runs. Count steps that arrive in this window are dropped,
     * and the slide-in end posts a fresh step.
     */
    private boolean animating = false;

    /**
     * True from the moment a count step is drawn until the number view's animation ends. It
     * prevents scheduleNextNumber from posting overlapping steps.
     */
    private volatile boolean numberAnimating = false;

    private int index; // 标记礼物的位置

    /**
     * Starts at 1023. Only 1025 is acted on: setState clears pending messages, and
     * NumberAnimationListener stops scheduling.
     */
    private int state = 1023;

    /**
     * INITIAL until the first show. After that it cycles START_SHOW, SHOWING, START_HIDE, HIDING.
     */
    private AnimationState animationState = AnimationState.INITIAL;

    public GiftShowLayout(Context context) {
        super(context);
        initHandler();
        initViews();
    }

    public GiftShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
        initViews();
    }

    public void setState(int state) {
        this.state = state;
        if (state == 1025) {
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
        }
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    private void initHandler() {
        numberListener = new NumberAnimationListener();
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // Count step. It first removes any queued step and any pending auto-hide
                    // (message 2), so a merged gift that arrives during the 3 s idle wait cancels
                    // the hide.
                    case 0: {
                        removeMessages(0);
                        removeMessages(2);
                        if (animating) {
                            return;
                        }
                        // Cleared again only by NumberAnimationListener.onAnimationEnd.
                        numberAnimating = true;
                        numberView.setVisibility(View.VISIBLE);
                        numberView.setType(currentGift.showType);
                        // Type 100 counts by 1 up to 50, then by 5, capped at the end number.
                        // Example: end 53 shows 1, 2, …, 50, then 55 is capped to 53, and 53 is
                        // drawn with setLastNumber because it equals the end.
                        if (currentGift.showType == 100) { // 多数量的
                            if (currentGift.giftStartNumber < 50) {
                                currentGift.giftStartNumber += 1;
                                numberView.setNumber(currentGift.giftStartNumber);
                            } else {
                                currentGift.giftStartNumber += 5;
                                if (currentGift.giftStartNumber > currentGift.giftEndNumber) {
                                    currentGift.giftStartNumber = currentGift.giftEndNumber;
                                }
                                if (currentGift.giftStartNumber == currentGift.giftEndNumber) {
                                    numberView.setLastNumber(currentGift.giftStartNumber);
                                } else {
                                    numberView.setNumber(currentGift.giftStartNumber);
                                }
                            }
                        }
                        // Type 101 always counts by 1.
                        if (currentGift.showType == 101) {
                            currentGift.giftStartNumber += 1;
                            numberView.setNumber(currentGift.giftStartNumber);
                        }
                        break;
                    }
                    // Auto-hide, posted 3 s after the count finishes or at once by stopPlay. It
                    // clears every pending step before hiding.
                    case 2: {
                        DebugLog.log("GiftShowLayout", getClass(), "handleMessage", index + "-MESSAGE_PLAY_STOP 退出隐藏：");
                        handler.removeCallbacksAndMessages(null);
                        hide();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(AppResources.Layout2.li_gift_show_item, this);
        userHead = (SimpleDraweeView) findViewById(AppResources.Id.user_head);
        userName = (TextView) findViewById(AppResources.Id.user_name);
        giftName = (TextView) findViewById(AppResources.Id.gift_name);
        numberView = (GiftNumberView2) findViewById(AppResources.Id.gift_num);
        numberView.setSimpleAnimatorListener(numberListener);
        giftImage = (SimpleDraweeView) findViewById(AppResources.Id.gift_img);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Binds the bean's user and gift text, installs the image switching for the count, and starts
     * counting. A null bean leaves the current binding unchanged.
     */
    public void setGiftBean(GiftShowBean bean) {
        if (bean == null) {
            return;
        }
        setCurrentGiftBean(bean);
        if (currentGift.userHead != null) {
            userHead.setImageURI(Uri.parse(currentGift.userHead));
        }
        userName.setText(currentGift.userName);
        giftName.setText("送了一个" + currentGift.giftName);
        // Each drawn number picks one of three image URIs: giftDesc from 30, roomName from 10,
        // roomId below 10. For example, at count 12 roomName is loaded.
        numberView.setOnNumberDrawingListener(new GiftNumberView2.OnNumberDrawingListener() {

            @Override
            public void onNumberDrawn(int number) {

                if (number >= 30) {
                    //用户显示的是giftDesc
                    String tagName = (String) giftImage.getTag();
                    if (tagName == null
                            || !tagName.equals(currentGift.giftDesc)) {
                        ImageRequest request = ImageRequestBuilder
                                .newBuilderWithSource(
                                        Uri.parse(currentGift.giftDesc))
                                .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                        DraweeController controller = Fresco
                                .newDraweeControllerBuilder()
                                .setAutoPlayAnimations(true)
                                .setImageRequest(request)
                                .build();
                        giftImage.setController(controller);
                        giftImage.setTag(currentGift.giftDesc);
                    }
                } else if (number >= 10) {
                    //用户显示的是roomName
                    String tagName = (String) giftImage.getTag();
                    if (tagName == null
                            || !tagName.equals(currentGift.roomName)) {
                        ImageRequest request = ImageRequestBuilder
                                .newBuilderWithSource(
                                        Uri.parse(currentGift.roomName))
                                .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                        DraweeController controller = Fresco
                                .newDraweeControllerBuilder()
                                .setAutoPlayAnimations(true)
                                .setImageRequest(request)
                                .build();
                        giftImage.setController(controller);
                        giftImage.setTag(currentGift.roomName);
                    }
                } else {
                    //显示礼物的图标
                    String tagName = (String) giftImage.getTag();
                    if (tagName == null
                            || !tagName.equals(currentGift.roomId)) {
                        ImageRequest request = ImageRequestBuilder
                                .newBuilderWithSource(
                                        Uri.parse(currentGift.roomId))
                                .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                        DraweeController controller = Fresco
                                .newDraweeControllerBuilder()
                                .setAutoPlayAnimations(true)
                                .setImageRequest(request)
                                .build();
                        giftImage.setController(controller);
                        giftImage.setTag(currentGift.roomId);
                    }
                }
            }
        });
        // Posts the first step after 100 ms if there is anything to count.
        scheduleNextNumber();
    }

    /**
     * Restarts counting after currentGift's end number grows. While a number animation runs it
     * does nothing, because the animation-end listener posts the next step itself.
     */
    public void scheduleNextNumber() {
        if (numberAnimating) {
            return;
        }
        if (currentGift.giftStartNumber < currentGift.giftEndNumber) {
            handler.sendEmptyMessageDelayed(0, 100);
        }
    }

    public GiftShowBean getCurrentGiftBean() {
        return currentGift;
    }

    public void setCurrentGiftBean(GiftShowBean bean) {
        this.currentGift = bean;
    }

    /**
     * Sets HIDING at once, even though hide() only runs when message 2 is handled, so callers
     * immediately see this slot as free.
     */
    public void stopPlay() {
        handler.sendEmptyMessage(2);
        animationState = AnimationState.HIDING;
    }

    /**
     * An already visible slot is not re-animated. The caller still rebinds the bean afterwards.
     */
    public void show() {
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        if (moveAnimator == null) {
            // Created once, so the start offset is the width at the first show.
            moveAnimator = ObjectAnimator.ofFloat(this, "translationX",
                    new float[]{-getWidth(), 0});
            moveAnimator.setDuration(300);
            moveAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    animationState = AnimationState.START_SHOW;
                    animating = true;
                    if (viewChangeListener != null) {
                        viewChangeListener.onShowStart(GiftShowLayout.this);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationState = AnimationState.SHOWING;
                    animating = false;
                    if (viewChangeListener != null) {
                        viewChangeListener.onShowEnd(GiftShowLayout.this);
                    }
                    // Resumes counting now that the slide-in is done, covering steps that were
                    // dropped while `animating` was true.
                    handler.sendEmptyMessageDelayed(0, 100);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }
        moveAnimator.start();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Only a slot that is already INVISIBLE skips hiding.
        if (getVisibility() == View.INVISIBLE) {
            return;
        }
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            // 1 ms duration, so the alpha and upward move finish almost at once, while the start
            // and end callbacks still fire in order.
            hideAnimator.setDuration(1);
            hideAnimator.setInterpolator(new LinearInterpolator());
            hideAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    animationState = AnimationState.START_HIDE;
                    if (viewChangeListener != null) {
                        viewChangeListener.onStartHide(GiftShowLayout.this);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationState = AnimationState.HIDING;
                    setVisibility(View.INVISIBLE);
                    // Restores alpha and translationY so the next slide-in starts from a normal,
                    // unshifted view.
                    setAlpha(1f);
                    setTranslationY(0);
                    onHidden();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            ObjectAnimator move = ObjectAnimator.ofFloat(this, "translationY",
                    new float[]{0, -getHeight()});
            hideAnimator.play(alpha).with(move);
        }
        hideAnimator.start();
    }

    /**
     * Notifies the listener first, which may show and bind the next bean. Then it hides the number
     * view and clears both images and the tag, so the next drawn number reloads a gift image.
     */
    private void onHidden() {
        if (viewChangeListener != null) {
            viewChangeListener.onEndHide(GiftShowLayout.this);
        }
        numberView.setVisibility(View.GONE);
        giftImage.setImageURI((Uri) null);
        giftImage.setTag(null);
        userHead.setImageURI((Uri) null);
    }

    public void setOnViewChangeListener(ViewChangeListener viewChangeListener) {
        this.viewChangeListener = viewChangeListener;
    }

    /**
     * Drives the count loop: when one number finishes animating, it posts the next step, or the
     * auto-hide if counting has finished.
     */
    private class NumberAnimationListener extends GiftNumberView2.SimpleAnimatorListener {

        @Override
        public void onAnimationEnd(Animator animation) {
            // State 1025 ends the loop here, and numberAnimating stays as it was.
            if (state == 1025) {
                return;
            }
            numberAnimating = false;
            if (currentGift.giftStartNumber < currentGift.giftEndNumber) { // 接着继续播放下一个
                handler.sendEmptyMessageDelayed(0, 100);
            } else { // 说明已经连击完
                // The row stays visible for 3 s after the last count. A merge through
                // scheduleNextNumber posts a step, and that step removes this message.
                handler.sendEmptyMessageDelayed(2, 3000);
            }
        }

    }

    /**
     * The container treats INITIAL and HIDING as free, and START_SHOW and SHOWING as open for
     * merging. START_HIDE is neither.
     */
    public enum AnimationState {
        INITIAL, START_SHOW, SHOWING, START_HIDE, HIDING
    }

    public interface ViewChangeListener {

        public void onShowStart(GiftShowLayout animationView);

        public void onShowEnd(GiftShowLayout animationView);

        public void onStartHide(GiftShowLayout animationView);

        public void onEndHide(GiftShowLayout animationView);
    }
}
