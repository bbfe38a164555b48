/*
 * Shows a draggable pet image with a speech bubble holding rotating hint words or a colored gift
 * thank-you line. The Timer thread and showGift only post message codes, so every view change runs
 * in PetFaceHandler, and message 1 clears each shown text five seconds later. The bubble goes
 * right of the pet when the pet's center is in the left half of the screen, and left of it
 * otherwise. Dragging and bubble placement store bounds that a global layout listener reapplies.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.utils.WeakHandler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 宠物语言
 */
public class PetFaceView extends LinearLayout {

    private ImageView petFace;
    private TextView leftText, rightText;
    /**
     * Screen bounds that the layout listener applies; left == -1 means the view has not been
     * dragged or placed, so normal layout stands.
     */
    private int left = -1, top = -1, right = -1, bottom = -1;
    private int screenWidth, screenHeight;
    private int[] location = new int[2];
    private String[] words; // 礼物提示语
    private Timer timer;
    private WordsTask timerTask;
    private int wordIndex = 0; // 当前礼物提示语的index
    private String currentWord; // 当前礼物提示语
    /**
     * 0 until setInterval is called; startWords uses it in seconds as the Timer period.
     */
    private int interval = 0; // 礼物提示语切换的时间间隔 单位:秒
    private PetFaceHandler handler;
    /**
     * Gift text. While it is non-null it is shown instead of currentWord, and resetViews sets it
     * back to null.
     */
    private SpannableStringBuilder content;
    private String giftName, senderName;
    private int giftCount, spanStart, leftTextWidth, rightEdge;
    private ViewGroup.LayoutParams layoutParams;

    enum Side {
        LEFT, RIGHT
    }

    /**
     * Only message 2 checks this flag, so disabling stops new text from appearing but does not
     * hide text already shown.
     */
    private boolean enabled = true; // 提示语是否能够显示，默认为可以显示

    public PetFaceView(Context context) {
        super(context);
        initViews();
        setupDrag();
    }

    public void initViews() {
        // Reapplies the stored bounds after every layout pass so the parent's layout does not move
        // the view back. The height comes from the measured height, not from bottom.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (left != -1) {
                    layout(left, top, right, top + getMeasuredHeight());
                }
            }
        });
        View view = inflate(getContext(), R.layout.qiqi_room_pet_words, this);
        leftText = (TextView) view.findViewById(R.id.tv_pet_word_left);
        rightText = (TextView) view.findViewById(R.id.tv_pet_word_right);
        petFace = (ImageView) view.findViewById(R.id.iv_pet);
        // The handler is a static nested class, so it gets the view through onMessage rather than
        // through an implicit outer reference.
        handler = new PetFaceHandler(this);
    }

    /**
     * 开始显示礼物提示语
     */
    public void startWords(String[] words) {
        this.words = words;
        timer = new Timer();
        timerTask = new WordsTask();
        try {
            // The first word comes after 2 seconds, then one every interval seconds. With interval
            // 0 the period is not positive, so Timer.schedule throws IllegalArgumentException, the
            // exception is printed, and no words show.
            timer.schedule(timerTask, 2000, interval * 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放礼物提示语，清空TextView和数据
     */
    public void stopWords() {
        // Resets the views, then drops queued reset, build and show messages so nothing already
        // queued reappears.
        resetViews();
        handler.removeCallbacksAndMessages(null);

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // A later WordsTask run sees null and does nothing; the next startWords begins again at
        // the first word.
        words = null;
        wordIndex = 0;
    }

    /**
     * 根据宠物图片的位置判断该显示气泡在左侧还是右侧
     */
    private Side getCurrentSide() {
        // Compares the pet's on-screen center with half the screen width. With screenWidth 1080, a
        // pet at x 500 that is 100 wide has center 550 >= 540, so the result is RIGHT. Any
        // exception falls back to LEFT.
        Side side;
        try {
            petFace.getLocationOnScreen(location);
            if (location[0] + petFace.getMeasuredWidth() / 2 >= screenWidth / 2) {
                side = Side.RIGHT;
            } else {
                side = Side.LEFT;
            }
        } catch (Exception e) {
            side = Side.LEFT;
        }
        return side;
    }

    /**
     * The touch listener calls this on ACTION_UP, so click listeners still fire although onTouch
     * consumes every event.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 拖动
     */
    private void setupDrag() {
        setOnTouchListener(new View.OnTouchListener() {
            // Raw position of the previous event; resetting it after each move makes every delta
            // incremental.
            int nowX, nowY;
            int moveX, moveY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        nowX = (int) event.getRawX();
                        nowY = (int) event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        moveX = (int) event.getRawX() - nowX;
                        moveY = (int) event.getRawY() - nowY;

                        // On the right half, right and bottom follow the finger and left and top
                        // are derived from the size, so the right end stays with the finger. With
                        // no word and no gift text only the pet's size counts; otherwise the
                        // bubble swaps to the left text and the full measured size is used. The
                        // left half mirrors this.
                        if (getCurrentSide() == Side.RIGHT) {
                            right = v.getRight() + moveX;
                            bottom = v.getBottom() + moveY;
                            if (TextUtils.isEmpty(currentWord) && content == null) {
                                left = right - petFace.getMeasuredWidth();
                                top = bottom - petFace.getMeasuredHeight();
                            } else {
                                rightText.setVisibility(GONE);
                                if (!TextUtils.isEmpty(leftText.getText())) {
                                    leftText.setVisibility(VISIBLE);
                                }
                                left = right - v.getMeasuredWidth();
                                top = bottom - v.getMeasuredHeight();
                            }
                        } else {
                            left = v.getLeft() + moveX;
                            top = v.getTop() + moveY;
                            if (TextUtils.isEmpty(currentWord) && content == null) {
                                right = left + petFace.getMeasuredWidth();
                                bottom = top + petFace.getMeasuredHeight();
                            } else {
                                leftText.setVisibility(GONE);
                                if (!TextUtils.isEmpty(rightText.getText())) {
                                    rightText.setVisibility(VISIBLE);
                                }
                                right = left + v.getMeasuredWidth();
                                bottom = top + v.getMeasuredHeight();
                            }
                        }
                        // Clamped before requestLayout so the listener never places the view off
                        // screen.
                        clampToScreen();

                        requestLayout();

                        nowX = (int) event.getRawX();
                        nowY = (int) event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.performClick();
                        break;
                    }
                    default: {
                    }
                    break;
                }
                return true;
            }
        });
    }

    /**
     * Call this before dragging or showing text. Side choice, clamping and bubble widths all
     * compare against these values, which start at 0.
     */
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * 设置两次礼物提示间隔
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public ImageView getPetFace() {
        return petFace;
    }

    /**
     * 重置TextView为最初状态，数据清空
     */
    private void resetViews() {
        content = null;
        currentWord = "";
        leftText.setText("");
        rightText.setText("");
        // Restores WRAP_CONTENT, undoing the fixed width that message 2 sets at a screen edge.
        rightText.setVisibility(GONE);
        layoutParams = rightText.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightText.setLayoutParams(layoutParams);
        // On the right side the left text's width is read before it is hidden. If left plus that
        // width falls short of right, left becomes right minus the pet width, shrinking the view
        // to the pet with its right edge fixed.
        if (getCurrentSide() == Side.RIGHT) {
            leftTextWidth = leftText.getMeasuredWidth();
            rightEdge = left + leftTextWidth;
            if (rightEdge < right) {
                left = right - petFace.getMeasuredWidth();
                requestLayout();
            }
        }

        leftText.setVisibility(GONE);
        layoutParams = leftText.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        leftText.setLayoutParams(layoutParams);
    }

    /**
     * 显示送礼的感谢语
     */
    public void showGift(String giftName, int giftCount, String senderName) {
        this.giftName = giftName;
        this.giftCount = giftCount;
        this.senderName = senderName;

        // Cancels the pending auto-reset, then queues reset, build and show. The handler runs them
        // in that order, so content is rebuilt after being nulled and is shown last.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(3);
        handler.sendEmptyMessage(2);
    }

    /**
     * 生成“感谢…送的…个…”的消息
     */
    private void buildGiftText() {
        // Each piece colors only its own range, alternating normal and stress colors. Gift name G,
        // count 3 and sender S give 感谢G送的3个S, with G, 3 and S stressed.
        content = new SpannableStringBuilder();
        spanStart = content.length();
        content.append("感谢");
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qiqi_room_pet_words_color)), spanStart, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStart = content.length();
        content.append(giftName);
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qiqi_room_pet_words_color_stress)), spanStart, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStart = content.length();
        content.append("送的");
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qiqi_room_pet_words_color)), spanStart, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStart = content.length();
        content.append("" + giftCount);
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qiqi_room_pet_words_color_stress)), spanStart, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStart = content.length();
        content.append("个");
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qiqi_room_pet_words_color)), spanStart, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStart = content.length();
        content.append(senderName);
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qiqi_room_pet_words_color_stress)), spanStart, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 固定座标在屏幕范围内
     */
    private void clampToScreen() {
        // Pins each edge to the screen and keeps the measured size. On a 1080-wide screen, a
        // 200-wide view at 950 to 1150 becomes 880 to 1080.
        if (left <= 0) {
            left = 0;
            right = left + getMeasuredWidth();
        }
        if (right >= screenWidth) {
            right = screenWidth;
            left = right - getMeasuredWidth();
        }
        if (top <= 0) {
            top = 0;
            bottom = top + getMeasuredHeight();
        }
        if (bottom >= screenHeight) {
            bottom = screenHeight;
            top = bottom - getMeasuredHeight();
        }
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    private static class PetFaceHandler extends WeakHandler<PetFaceView> {

        public PetFaceHandler(PetFaceView view) {
            super(view);
        }

        @Override
        protected void onMessage(PetFaceView view, Message msg) {
            switch (msg.what) {
                // 1: 重置, 2: 显示提示语, 3: 生成感谢语
                case 1:
                    view.resetViews();
                    break;
                case 2:
                    // Gift text takes priority over the current word. With neither, the message is
                    // dropped and no reset is scheduled.
                    if (view.enabled) {
                        if (view.content != null) {
                            view.leftText.setText(view.content);
                            view.rightText.setText(view.content);
                        } else if (!TextUtils.isEmpty(view.currentWord)) {
                            view.leftText.setText(view.currentWord);
                            view.rightText.setText(view.currentWord);
                        } else {
                            break;
                        }
                        // The bubble goes to the right. Once the view is placed, right is pet x
                        // plus pet width plus text width. A pet at 700 that is 150 wide, with text
                        // 300, gives 1150 on a 1080 screen, so right pins to 1080 and the text
                        // gets a fixed width up to the edge.
                        if (view.getCurrentSide() == Side.LEFT) {
                            view.leftText.setVisibility(GONE);
                            if (view.left != -1) {
                                view.rightText.measure(view.screenWidth, view.screenHeight);
                                view.petFace.getLocationOnScreen(view.location);
                                view.right = view.location[0] + view.petFace.getMeasuredWidth() + view.rightText.getMeasuredWidth();
                                if (view.right >= view.screenWidth) {
                                    view.right = view.screenWidth;
                                    view.rightText.getLocationOnScreen(view.location);
                                    view.layoutParams = view.rightText.getLayoutParams();
                                    view.layoutParams.width = view.right - view.location[0];
                                    view.rightText.setLayoutParams(view.layoutParams);
                                } else {
                                    view.requestLayout();
                                }
                            }
                            if (!TextUtils.isEmpty(view.rightText.getText())) {
                                view.rightText.setVisibility(VISIBLE);
                            }
                        } else {
                            // The bubble goes to the left. left is pet x minus the text width, and
                            // right is the pet's far edge. A pet at 200 with text 350 gives -150,
                            // so left pins to 0 and the text width becomes right minus pet width,
                            // which is 200.
                            view.rightText.setVisibility(GONE);
                            if (view.left != -1) {
                                view.leftText.measure(view.screenWidth, view.screenHeight);
                                view.petFace.getLocationOnScreen(view.location);
                                view.left = view.location[0] - view.leftText.getMeasuredWidth();
                                view.right = view.location[0] + view.petFace.getMeasuredWidth();
                                if (view.left <= 0) {
                                    view.left = 0;
                                    view.layoutParams = view.leftText.getLayoutParams();
                                    view.layoutParams.width = view.right - view.petFace.getMeasuredWidth();
                                    view.leftText.setLayoutParams(view.layoutParams);
                                } else {
                                    view.requestLayout();
                                }
                            }
                            if (!TextUtils.isEmpty(view.leftText.getText())) {
                                view.leftText.setVisibility(VISIBLE);
                            }
                        }
                        // Restarts the 5-second countdown to reset, so the latest text is cleared
                        // 5 seconds after it was shown.
                        removeMessages(1);
                        sendEmptyMessageDelayed(1, 5000);
                    }
                    break;
                case 3:
                    view.buildGiftText();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 控制文字轮播的TimerTask
     */
    private class WordsTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread. words is read once into a local, so a concurrent stopWords
            // cannot null it between the check and the use.
            String[] currentWords = words;
            if (currentWords != null && currentWords.length != 0) {
                // With 3 words the indexes run 0, 1, 2, 0; the modulo also keeps a stored index
                // valid after a shorter array is set. An empty word advances the index but posts
                // nothing.
                int index = wordIndex % currentWords.length;
                currentWord = currentWords[index];
                wordIndex = (index + 1) % currentWords.length;
                if (!TextUtils.isEmpty(currentWord)) {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }
}
