/*
 * Runs a prize-wheel screen for one anchor and room, taken from the launching intent's extras. A
 * button click sends a draw request through PersonalRequest; the bound SweepstakeResultListener
 * receives the results and sets, for each gift, the step count at which the wheel must stop. Every
 * GifPlayer frame then calls advanceSpin, which moves a highlight around twelve cells until those
 * counts are reached. At each stop the winning text slides in and a flying-award view carries the
 * prize image toward a point beside positionLayout. The flags canStart, resultReady and requesting
 * keep a new draw from starting while a request or a spin is still open.
 */
package com.eldanex.qiqi.ui.personal;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.anim.widget.FlyingAwardPathView;
import com.eldanex.anim.widget.FlyingAwardView;
import com.eldanex.lib.gif.GifFrameListener;
import com.eldanex.lib.gif.GifPlayer;
import com.eldanex.modules.event.EventDispatcher;
import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.utils.LogUtils;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.gift.GiftManager;
import com.eldanex.qiqi.model.RewardRank;
import com.eldanex.qiqi.model.SweepstakeInfo;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.widget.SweepstakeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SweepstakeActivity extends QiQiBaseActivity implements View.OnClickListener {
    private TextView anchorNickname;
    private TextView firstNickname;
    private TextView secondNickname;
    private TextView thirdNickname;
    private TextView anchorGoodsNum;
    private TextView firstGoodsNum;
    private TextView secondGoodsNum;
    private TextView thirdGoodsNum;
    private TextView startOneText;
    private TextView scrollText;
    private ImageButton startOneButton;
    private ImageButton startTenButton;
    private ImageButton startHundredButton;
    private FrameLayout awardContainer;
    private WebView webView;
    /**
     * Highlight overlays for the twelve wheel cells; index i lies over awardViews[i], and only one
     * is meant to be visible at a time while spinning.
     */
    private ImageView[] selectedAwardViews;
    /**
     * Prize images for the twelve cells; their drawables are cast to BitmapDrawable wherever a
     * flying image is built.
     */
    private ImageView[] awardViews;
    private FrameLayout positionLayout;
    /**
     * Sends every server request on this screen; results come back through resultListener rather
     * than as return values.
     */
    private PersonalRequest sweepstakePresenter;
    /**
     * Set by onClick before the request is sent; chooses the single-stop or multi-stop branch in
     * advanceSpin and the text animation speed.
     */
    private ModelType modelType;
    private SweepstakeResultListener resultListener;
    /**
     * Frame accumulator: grows by tickStep on each GIF frame and moves the wheel one cell when it
     * reaches tickLimit. With step 2 and limit 10 that is one cell every 5 frames.
     */
    private int tickSum;
    private int tickStep;
    /**
     * Raised by one per cell late in a single draw, so the wheel slows down before it stops.
     */
    private int tickLimit;
    /**
     * Cell the next step will highlight, kept in 0..11 by the wrap at the end of the posted step.
     */
    private int awardIndex;
    /**
     * Total cells moved since resetState; compared with stopCount or pendingCounts to decide where
     * the wheel stops.
     */
    private int spinCount;
    /**
     * Stop step for a single draw, set to 36 plus the cell index when a result arrives; the large
     * starting value keeps an unprepared spin from matching it.
     */
    private int stopCount = 10000;
    /**
     * Cell left highlighted after the last stop, or -1 before any draw; startLottery hides it
     * again.
     */
    private int selectedIndex = -1;
    private Handler handler;
    private GifFrameCallback gifPlayerCallback;
    private long anchorId;
    private int roomId;
    /**
     * False from the start of a spin until its final stop, so startLottery ignores calls while the
     * wheel is turning.
     */
    private boolean canStart = true;
    /**
     * Set once the final stop is shown; advanceSpin does nothing while it is true, even if frame
     * callbacks still arrive.
     */
    private boolean resultReady = false;
    private TranslateAnimation scrollAnimation;

    // 映射关系
    private Map<Integer, Integer> awardIdToIndex = new HashMap<Integer, Integer>();
    // 停止列表
    private List<Integer> pendingCounts = new ArrayList<Integer>();
    // 中奖文字描述列表
    private List<String> pendingTexts = new ArrayList<String>();

    /**
     * Flight target worked out by updateFlightStart from positionLayout's screen position; X is
     * also the landing X of every flying award.
     */
    private float flightStartX;
    private float flightStartY;
    /**
     * View that flyFinalAward animates for multi-gift results; replaced by startFlyingView when a
     * new multi result arrives.
     */
    private FlyingAwardView flyingAwardView;

    /**
     * True from a button click until the result is shown or the request fails; onClick returns
     * early while it is set, so only one request is open at a time.
     */
    private boolean requesting = false;

    /**
     * Dialog shown with the anchor id when the draw fails with error code 229.
     */
    private SweepstakeDialog rechargeHelper;

    /**
     * Reads ids, builds views, starts the first request and sets up the wheel mapping and the idle
     * flying image. The layout must be set before initViews, and initViews before awardViews[0] is
     * read below.
     */
    @SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is read only when present, so a missing extra leaves the id at 0 and onClick
        // then refuses to draw.
        if (getIntent().hasExtra("anchor_id")) {
            anchorId = getIntent().getLongExtra("anchor_id", 0);
        }
        if (getIntent().hasExtra("room_id")) {
            roomId = getIntent().getIntExtra("room_id", 0);
        }
        setContentView(R.layout.qiqi_activity_sweepstake);
        setTitle(getString(R.string.qiqi_sweepstake_title));

        initViews();

        // The presenter is created before the listener is bound, but the request is only sent
        // after binding, so the entry-info reply has a subscriber.
        sweepstakePresenter = new PersonalRequest(this.toString());
        resultListener = new SweepstakeResultListener();
        // Registers the listener so that the event ids in its Subscribe annotations are delivered
        // to it; onDestroy unregisters it.
        new ComponentBinder(this).bind(new IInterface[]{resultListener});
        sweepstakePresenter.getLotteryInfo(anchorId);

        // Created on the thread running onCreate, the UI thread, so runnables posted from
        // advanceSpin touch views on that thread.
        handler = new Handler();
        WebSettings settings = webView.getSettings();
        // Cache is turned off, so each visit reloads the description page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new SweepstakeChromeClient());
        webView.setWebViewClient(new SweepstakePageClient());

        // Gift id to wheel cell. Several ids can share a cell, as the six ids on cell 5 and two on
        // cell 7 do. An id missing here cannot stop the wheel: a single result with such an id
        // does not start it, and in a multi result that gift is dropped.
        awardIdToIndex.put(50000, 0);
        awardIdToIndex.put(3944, 1);
        awardIdToIndex.put(10, 2);
        awardIdToIndex.put(3824, 3);
        awardIdToIndex.put(1000, 4);
        awardIdToIndex.put(3980, 5);
        awardIdToIndex.put(3981, 5);
        awardIdToIndex.put(3982, 5);
        awardIdToIndex.put(3983, 5);
        awardIdToIndex.put(3984, 5);
        awardIdToIndex.put(3985, 5);
        awardIdToIndex.put(3843, 6);
        awardIdToIndex.put(3344, 7);
        awardIdToIndex.put(3933, 7);
        awardIdToIndex.put(4151, 8);
        awardIdToIndex.put(500000, 9);
        awardIdToIndex.put(4149, 10);
        awardIdToIndex.put(3935, 11);


        // 获取bitmap以开始飞行
        BitmapDrawable bitmapDrawable = (BitmapDrawable)awardViews[0].getDrawable();
        // The first cell's bitmap gives the flying view a starting image; the cast requires a
        // BitmapDrawable in that cell.
        Bitmap bitmap = bitmapDrawable.getBitmap();
        flyingAwardView = new FlyingAwardView(this, bitmap);
        awardContainer.addView(flyingAwardView);
        flyingAwardView.start();
    }

    /**
     * Looks up every view and wires the three draw buttons to this activity's onClick. Array slots
     * follow the layout ids in order, so cell numbering in awardIdToIndex must match the layout's
     * award_1..award_12 order.
     */
    private void initViews() {
        secondNickname = (TextView) findViewById(R.id.tv_sweepstake_second_nickname);
        anchorNickname = (TextView) findViewById(R.id.tv_sweepstake_anchor_nickname);
        anchorNickname.getPaint().setFakeBoldText(true);
        firstNickname = (TextView) findViewById(R.id.tv_sweepstake_first_nickname);
        firstNickname = (TextView) findViewById(R.id.tv_sweepstake_first_nickname);
        thirdNickname = (TextView) findViewById(R.id.tv_sweepstake_third_nickname);
        webView = (WebView) findViewById(R.id.webView1);

        startOneButton = (ImageButton) findViewById(R.id.btn_start_one);
        startOneButton.setOnClickListener(this);
        startTenButton = (ImageButton) findViewById(R.id.btn_start_ten);
        startTenButton.setOnClickListener(this);
        startHundredButton = (ImageButton) findViewById(R.id.btn_start_hundred);
        startHundredButton.setOnClickListener(this);

        startOneText = (TextView) findViewById(R.id.tv_start_one);
        awardContainer = (FrameLayout) findViewById(R.id.qiqi_layout_award_container);

        positionLayout = (FrameLayout) findViewById(R.id.laytou_position);

        // Twelve slots, matching the cells 0..11 that awardIdToIndex and the wrap in advanceSpin
        // use.
        selectedAwardViews = new ImageView[12];
        selectedAwardViews[0] = (ImageView) findViewById(R.id.iv_award_selected_1);
        selectedAwardViews[1] = (ImageView) findViewById(R.id.iv_award_selected_2);
        selectedAwardViews[2] = (ImageView) findViewById(R.id.iv_award_selected_3);
        selectedAwardViews[3] = (ImageView) findViewById(R.id.iv_award_selected_4);
        selectedAwardViews[4] = (ImageView) findViewById(R.id.iv_award_selected_5);
        selectedAwardViews[5] = (ImageView) findViewById(R.id.iv_award_selected_6);
        selectedAwardViews[6] = (ImageView) findViewById(R.id.iv_award_selected_7);
        selectedAwardViews[7] = (ImageView) findViewById(R.id.iv_award_selected_8);
        selectedAwardViews[8] = (ImageView) findViewById(R.id.iv_award_selected_9);
        selectedAwardViews[9] = (ImageView) findViewById(R.id.iv_award_selected_10);
        selectedAwardViews[10] = (ImageView) findViewById(R.id.iv_award_selected_11);
        selectedAwardViews[11] = (ImageView) findViewById(R.id.iv_award_selected_12);

        scrollText = (TextView) findViewById(R.id.textView_scroll); // 中奖信息滚动文字

        awardViews = new ImageView[12];
        awardViews[0] = (ImageView) findViewById(R.id.iv_award_1);
        awardViews[1] = (ImageView) findViewById(R.id.iv_award_2);
        awardViews[2] = (ImageView) findViewById(R.id.iv_award_3);
        awardViews[3] = (ImageView) findViewById(R.id.iv_award_4);
        awardViews[4] = (ImageView) findViewById(R.id.iv_award_5);
        awardViews[5] = (ImageView) findViewById(R.id.iv_award_6);
        awardViews[6] = (ImageView) findViewById(R.id.iv_award_7);
        awardViews[7] = (ImageView) findViewById(R.id.iv_award_8);
        awardViews[8] = (ImageView) findViewById(R.id.iv_award_9);
        awardViews[9] = (ImageView) findViewById(R.id.iv_award_10);
        awardViews[10] = (ImageView) findViewById(R.id.iv_award_11);
        awardViews[11] = (ImageView) findViewById(R.id.iv_award_12);

        anchorGoodsNum = (TextView) findViewById(R.id.tv_sweepstake_anchor_goods_num);
        firstGoodsNum = (TextView) findViewById(R.id.tv_sweepstake_goods_num_first);
        secondGoodsNum = (TextView) findViewById(R.id.tv_sweepstake_goods_num_second);
        thirdGoodsNum = (TextView) findViewById(R.id.tv_sweepstake_goods_num_third);

        rechargeHelper = new SweepstakeDialog(this);
    }

    /**
     * Begins a spin if none is running: clears the last highlight, zeroes the counters and
     * registers a fresh frame listener so GifPlayer frames drive advanceSpin. It is called only
     * after a result has set the stop counts.
     */
    private void startLottery() {
        LogUtils.d("SweepstakeActivity", "sweepstake isRun : " + canStart);
        if (canStart) {
            canStart = false;
            resultReady = false;
            // On the first draw selectedIndex is -1 and there is nothing to hide.
            if (selectedIndex != -1) {
                selectedAwardViews[selectedIndex].setVisibility(View.GONE);
            }
            // resetState also drops the old listener, so after this the null check below only
            // guards the first call.
            resetState();
            if (gifPlayerCallback!= null) {
                GifPlayer.getInstance().removeListener(gifPlayerCallback);
            }
            // A new listener object each time, so removing the old one cannot detach the new one.
            gifPlayerCallback = new GifFrameCallback();
            GifPlayer.getInstance().addListener(gifPlayerCallback);
        }
    }

    /**
     * Slides the win text up by 45 pixels into place. Slower modes get longer animations: 3000 ms
     * for one draw, 1000 ms for MODEL_TEN, 500 ms otherwise. An empty or null text leaves the
     * label unchanged.
     */
    private void showWinningText(String text) {
        scrollAnimation = new TranslateAnimation(0.0F, 0.0F, 45.0F, 0.0F);
        if (modelType == ModelType.MODEL_ONE) {
            scrollAnimation.setDuration(3000);
        } else if (modelType == ModelType.MODEL_TEN) {
            scrollAnimation.setDuration(1000);
        } else {
            scrollAnimation.setDuration(500);
        }
        if (!TextUtils.isEmpty(text)) {
            scrollText.setText(getString(R.string.qiqi_winning) + " " + text);
            scrollText.setVisibility(View.VISIBLE);
            scrollText.setAnimation(scrollAnimation);
        }
    }

    /**
     * Puts the spin back at cell 0 with the initial speed (one cell every 5 frames) and detaches
     * the frame listener; startLottery attaches a new one afterwards.
     */
    private void resetState() {
        awardIndex = 0;
        tickSum = 0;
        spinCount = 0;
        tickLimit = 10;
        tickStep = 2;
        if (gifPlayerCallback != null) {
            GifPlayer.getInstance().removeListener(gifPlayerCallback);
        }
    }

    /**
     * Called once per GIF frame. It counts frames until one cell step is due and then posts that
     * step to the UI thread. Each step hides the previous highlight and either shows the next cell
     * or, when spinCount hits a stop value, marks a win. Because awardIndex wraps at 12 and starts
     * at 0, the cell at step k is k % 12. For example, stopCount 41 stops on cell 5.
     */
    private void advanceSpin() {
        if (!resultReady) {
            LogUtils.d("疯狂抽奖", "疯狂抽奖 ，当前的抽奖总计数：--->" + spinCount);
            // Frames are counted here, off the posted runnable; only the visible step is posted.
            tickSum += tickStep;
            if (tickSum >= tickLimit) {
                tickSum = 0;
                // Only a single draw slows down: once more than 24 cells have passed, each step
                // raises the limit, so 11 needs 6 frames and 12 needs 6, 13 needs 7, and so on.
                if (modelType == ModelType.MODEL_ONE) {
                    if (spinCount  > 24 ) {
                        tickLimit ++;
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The previous step showed awardIndex - 1; at index 0 that was the last
                        // cell, 11.
                        if (awardIndex != 0) {
                            selectedAwardViews[awardIndex - 1].setVisibility(View.GONE);
                        } else {
                            selectedAwardViews[11].setVisibility(View.GONE);
                        }
                        if (modelType == ModelType.MODEL_ONE) {
                            // The post-increment compares the count before this step, so the step
                            // numbered stopCount is the stop.
                            if (spinCount++ != stopCount) {
                                LogUtils.d("SweepstakeActivity", "转圈 tv_award_count ：" + awardIndex);
                                selectedAwardViews[awardIndex ++].setVisibility(View.VISIBLE);
                            } else {
                                // The stop: the current cell becomes the winner, the wheel is
                                // marked finished and the buttons are free again.
                                requesting = false;
                                scrollText.setVisibility(View.GONE);
                                selectedIndex = awardIndex;
                                resultReady = true;
                                selectedAwardViews[selectedIndex].setVisibility(View.VISIBLE);
                                String text = null;
                                if (pendingTexts.size() > 0) {
                                    text = pendingTexts.remove(0);
                                }
                                if (!TextUtils.isEmpty(text)) {
                                    showWinningText(text);
                                }
                                // A single draw has one text; any others left over are thrown
                                // away.
                                pendingTexts.clear();
                                // Removes every view in the award container and flies a path view
                                // out of the winning cell.
                                flyAwardFromView(awardViews[selectedIndex]);
                                canStart = true;
                                GifPlayer.getInstance().removeListener(gifPlayerCallback);
                                // Moves stopCount off the value just reached; the next single
                                // result sets it again.
                                stopCount++;
                            }
                        } else {
                            // In multi mode the wheel steps only while stop counts remain; with
                            // none it returns without changing awardIndex.
                            if (pendingCounts == null || pendingCounts.size() == 0) return;
                            // Only the first pending count is compared, so the counts must be in
                            // rising order, which the +12 spacing in onGetSweepstakeInfo ensures.
                            if (spinCount++ != pendingCounts.get(0)) {
                                selectedAwardViews[awardIndex ++].setVisibility(View.VISIBLE);
                            } else {
                                scrollText.setVisibility(View.GONE);
                                if(pendingCounts.size() <= 0) return;
                                // Consumes this stop; the next one becomes the head of the list.
                                pendingCounts.remove(0);
                                selectedIndex = awardIndex;
                                // The wheel only ends after the last stop; before that it keeps
                                // the winner lit and moves on to the next cell in the same step.
                                if(pendingCounts.size() == 0) {
                                    requesting = false;
                                    resultReady = true;
                                    selectedAwardViews[selectedIndex].setVisibility(View.VISIBLE);
                                    canStart = true;
                                    GifPlayer.getInstance().removeListener(gifPlayerCallback);
                                }else {
                                    selectedAwardViews[awardIndex ++].setVisibility(View.VISIBLE);
                                }

                                String text = null;
                                if (pendingTexts.size() > 0) {
                                    text = pendingTexts.remove(0);
                                }
                                if (!TextUtils.isEmpty(text)) {
                                    showWinningText(text);
                                }
                                // Each stop in multi mode sends the winning cell's image along
                                // flyingAwardView's path, not a new path view.
                                flyFinalAward(awardViews[selectedIndex]);
                            }
                        }
                        // Wraps after the step has used index 11, keeping awardIndex inside the
                        // arrays.
                        if (awardIndex == 12) {
                            awardIndex = 0;
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the presenter's results as events; each method is tied to one event id, so the ids
     * must match what the request layer sends.
     */
    private class SweepstakeResultListener extends ResultCallback.Stub {

        /**
         * Entry info fills the single-draw label with free draws left or the 500-bean price, then
         * fetches the anchor total and top three from the URLs it carries.
         */
        @Override
        @EventDispatcher.Subscribe(id = 724)
        public void onGetSweepstakeEnterInfo(RewardRank rewardRank) {
            if (rewardRank == null) {
                return;
            }
            if (rewardRank.number > 0) {
                startOneText.setText(String.format(getString(R.string.qiqi_free_time), rewardRank.number));
            } else {
                startOneText.setText("500" + getString(R.string.qiqi_bean));
            }
            sweepstakePresenter.getLotteryAnchorInfo(rewardRank.receiveUrl);
            sweepstakePresenter.getLotteryTopThree(rewardRank.top3Url);
            // The description page loads only when a URL is given; SweepstakePageClient shows the
            // WebView when it finishes.
            if (rewardRank.descUrl != null) {
                webView.loadUrl(rewardRank.descUrl);
            }
        }

        /**
         * Entry failure shows the server message and leaves the labels unchanged.
         */
        @Override
        @EventDispatcher.Subscribe(id = 725)
        public void onGetSweepstakeEnterInfoFail(int errorCode, String errorMessage) {
            ToastUtils.show(SweepstakeActivity.this, errorMessage, true);
        }

        /**
         * A draw result first refreshes gifts and balance, then turns the gift ids into stop
         * counts and starts the wheel. A null or empty list logs and returns with requesting still
         * true.
         */
        @Override
        @EventDispatcher.Subscribe(id = 730)
        public void onGetSweepstakeInfo(SweepstakeInfo info) {
            LogUtils.d("疯狂抽奖", "疯狂抽奖抽奖成功 ");
            GiftManager.getInstance().fetchGiftList();
            sweepstakePresenter.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
            if (info != null && info.giftIds != null && info.giftIds.size() > 0) {
                boolean startWheel = true;
                // A single gift needs a count list of size one too; a single id with a different
                // count list sets no stop and still starts the wheel.
                if (info.giftIds.size() == 1 && info.giftCounts.size() ==1) {
                    int id = info.giftIds.get(0);
                    int count = info.giftCounts.get(0);
                    Integer integer = awardIdToIndex.get(id);
                    if (integer != null) {
                        // Three full turns (36 cells) then the gift's cell; a gift on cell 3 gives
                        // stopCount 39.
                        stopCount = 36 + integer;
                        pendingTexts.clear();
                        pendingTexts.add(getAwardName(id, count));
                    } else {
                        startWheel = false;
                        requesting = false;
                    }
                    LogUtils.d("疯狂抽奖", "疯狂抽奖 ，抽中奖品停止数数：--->" + stopCount);
                } else if (info.giftIds.size() > 1) {
                    // Mismatched lists return at once: nothing is set, the wheel does not start
                    // and requesting is not cleared.
                    if (info.giftIds.size() != info.giftCounts.size()) {
                        LogUtils.d("疯狂抽奖", "疯狂抽奖,礼物id和数量不一致");
                        return;
                    }
                    // 抽中多个礼物
                    int id = info.giftIds.get(0);
                    // If the first gift id is not in awardIdToIndex, no new flying view is made.
                    // The cell's drawable must also be a BitmapDrawable.
                    Integer first = awardIdToIndex.get(id);
                    if (first != null) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) awardViews[first]
                                .getDrawable();
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        // 飞入的view，装bitmap
                        startFlyingView(bitmap);
                    }
                    // 停止数数list
                    pendingCounts.clear();
                    pendingTexts.clear();
                    // Each mapped gift adds one turn to the offset, so gifts on cells 2, 7 and 2
                    // give stops 38, 55 and 62 (cells 38 % 12 = 2, 55 % 12 = 7, 62 % 12 = 2).
                    int plusCount = 36;
                    for (int i = 0; i < info.giftIds.size(); i++) {
                        int giftId = info.giftIds.get(i);
                        int count  = info.giftCounts.get(i);
                        Integer cellIndex = awardIdToIndex.get(giftId);
                        if (cellIndex != null) {
                            // Counts and texts are added together, so pendingTexts.remove(0) at
                            // each stop gives that stop's text.
                            pendingCounts.add(cellIndex + plusCount);
                            pendingTexts.add(getAwardName(giftId, count));
                            plusCount += 12;
                        }
                    }
                    // If no gift was mapped there is no stop to reach, so the wheel stays idle and
                    // the buttons are freed.
                    if (pendingCounts.isEmpty()) {
                        startWheel = false;
                        requesting = false;
                    }
                }
                // The label is updated from the result even when the wheel does not start.
                if (info.freeTimes > 0) {
                    startOneText.setText(String.format(getString(R.string.qiqi_free_time), info.freeTimes));
                } else {
                    startOneText.setText("500" + getString(R.string.qiqi_bean));
                }
                // The wheel only starts once a result with at least one gift has arrived, so the
                // stop points above are already set. An unmapped single gift does not start it.
                if (startWheel) {
                    startLottery();
                }
            } else {
                LogUtils.d("疯狂抽奖", "疯狂抽奖抽奖异常！info == null || info.list == null |ss|info.list.size()");
            }
        }

        /**
         * Clears requesting so the buttons work again; error 229 opens the recharge dialog, any
         * other code shows the message.
         */
        @Override
        @EventDispatcher.Subscribe(id = 731)
        public void onGetSweepstakeInfoFail(int errorCode, String errorMessage) {
            LogUtils.d("疯狂抽奖", "疯狂抽奖抽奖失败 ");
            requesting = false;
            if (errorCode == 229) {
                if (rechargeHelper != null) {
                    rechargeHelper.showWithAmount(anchorId);
                }
            } else {
                ToastUtils.show(SweepstakeActivity.this, errorMessage, true);
            }
        }

        /**
         * Shows the anchor's nickname and received-gift total, with the pieces unit appended.
         */
        @Override
        @EventDispatcher.Subscribe(id = 726)
        public void onGetAnchorReceiveNums(String nickname, int anchorReceiveNum) {
            anchorNickname.setText(nickname);
            anchorGoodsNum.setText(anchorReceiveNum + getString(R.string.qiqi_pieces_unit));
        }

        @Override
        @EventDispatcher.Subscribe(id = 727)
        public void onGetAnchorReceiveNumsFail(int erroCode, String erroMessage) {
            ToastUtils.show(SweepstakeActivity.this, erroMessage, true);
        }

        /**
         * Fills the three ranking rows; the parameters shadow the fields, so the fields are
         * reached through SweepstakeActivity.this.
         */
        @Override
        @EventDispatcher.Subscribe(id = 728)
        public void onGetAnchorTop3(String firstNickname, int firstNum, String secondNickname,
                                    int secondNum, String thirdNickname, int thirdNum) {
            SweepstakeActivity.this.firstNickname.setText(firstNickname);
            SweepstakeActivity.this.secondNickname.setText(secondNickname);
            SweepstakeActivity.this.thirdNickname.setText(thirdNickname);
            SweepstakeActivity.this.firstGoodsNum.setText(firstNum + getString(R.string.qiqi_pieces_unit));
            SweepstakeActivity.this.secondGoodsNum.setText(secondNum + getString(R.string.qiqi_pieces_unit));
            SweepstakeActivity.this.thirdGoodsNum.setText(thirdNum + getString(R.string.qiqi_pieces_unit));
        }

        /**
         * Ranking failure only shows the message; the rows keep their old text.
         */
        @Override
        @EventDispatcher.Subscribe(id = 729)
        public void onGetAnchorTop3Fail(int erroCode, String erroMessage) {
            ToastUtils.show(SweepstakeActivity.this, erroMessage, true);
        }
    }

    /**
     * Starts one draw request. Nothing is sent while another request is open or the network is
     * down. Each button passes a draw mode of 1, 2 or 3 and the balance is refreshed at once.
     */
    @Override
    public void onClick(View v) {
        if(requesting) {
            return;
        }
        if(!NetworkUtils.isNetworkAvailable(this)){
            ToastUtils.show(this, R.string.network_unreachable, true);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_start_one:
                // Both ids must be positive; otherwise it only logs and requesting stays false.
                if(anchorId > 0 && roomId > 0){
                    requesting = true;
                    sweepstakePresenter.getLotteryResult(anchorId, roomId, 1);
                    // modelType is set right after the request call, before any result can be
                    // handled on this thread.
                    modelType = ModelType.MODEL_ONE;
                    sweepstakePresenter.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
                }else{
                    LogUtils.d("疯狂抽奖", "疯狂抽奖抽奖ID错误m_i64AnchorId:" + anchorId + ",m_i64RoomId:" + roomId);
                }
                break;
            case R.id.btn_start_ten:
                LogUtils.d("SweepstakeActivity", "疯狂抽奖抽奖十次 m_i64AnchorId :" + anchorId + ",m_i64RoomId :" + roomId);
                if(anchorId > 0 && roomId > 0){
                    requesting = true;
                    sweepstakePresenter.getLotteryResult(anchorId, roomId, 2);
                    modelType = ModelType.MODEL_TEN;
                    sweepstakePresenter.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
                }else{
                    LogUtils.d("疯狂抽奖", "疯狂抽奖抽奖ID错误m_i64AnchorId:" + anchorId + ",m_i64RoomId:" + roomId);
                }
                break;
            case R.id.btn_start_hundred:
                if(anchorId > 0 && roomId > 0){
                    requesting = true;
                    sweepstakePresenter.getLotteryResult(anchorId, roomId, 3);
                    // The hundred button also uses MODEL_TEN, so its result follows the multi-stop
                    // branch and the 1000 ms text animation.
                    modelType = ModelType.MODEL_TEN;
                    sweepstakePresenter.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
                }else{
                    LogUtils.d("疯狂抽奖", "疯狂抽奖抽奖ID错误m_i64AnchorId:" + anchorId + ",m_i64RoomId:" + roomId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a path view from the cell's bitmap and sends it from the cell centre to the flight
     * target. Clearing the container first removes any flying view still in it.
     */
    private void flyAwardFromView(ImageView imageView) {
        awardContainer.removeAllViews();
        BitmapDrawable bitmapDrawable = (BitmapDrawable)imageView.getDrawable();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        FlyingAwardPathView flyingAwardPathView = new FlyingAwardPathView(this, bitmap);

        // X stays in screen coordinates, while Y is shifted by the container's screen Y so it is
        // relative to the container.
        int[] startPoint = getScreenLocation(imageView);
        updateFlightStart();
        flyingAwardPathView.setStartPoint(
                // x
                startPoint[0] + (imageView.getWidth() / 2),
                // y
                startPoint[1] - getContainerLocation()[1] + (imageView.getHeight() / 2));

        float endX = flightStartX;
        // Lands 90% of the way down the container, at the flight target's X.
        float endY = awardContainer.getHeight() * 0.9f;

        flyingAwardPathView.setEndPoint(endX, endY);
        awardContainer.addView(flyingAwardPathView);
        flyingAwardPathView.start();

    }

    /**
     * Refreshes the flight target and then adds a new flying view with the given bitmap, replacing
     * the one flyFinalAward will use.
     */
    private void startFlyingView(Bitmap bitmap) {
        updateFlightStart();
        createFlyingView(bitmap);
    }

    /**
     * Sends the current flying view from the cell centre to the flight target along a curve.
     * Nothing happens if no flying view exists.
     */
    private void flyFinalAward(ImageView imageView) {
        if (flyingAwardView != null) {
            float endY = awardContainer.getHeight() * 0.9f;
            BitmapDrawable bitmapDrawable = (BitmapDrawable)imageView.getDrawable();
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // The curve's control point is 100 pixels right of and 100 pixels above the flight
            // start.
            flyingAwardView.setControlPoint(flightStartX + 100, flightStartY - 100);
            int[] endPoint = getScreenLocation(imageView);
            // The start Y is made relative to the container the same way as in flyAwardFromView.
            flyingAwardView.fly(endPoint[0] + (imageView.getWidth() / 2), endPoint[1] - getContainerLocation()[1] + (imageView.getHeight() / 2), flightStartX, endY, bitmap);
        }
    }
    /**
     * Returns the view's top-left on screen; a null view gives {0, 0}.
     */
    private int[] getScreenLocation(View view) {
        int[] location = new int[2];
        if(view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    /**
     * Screen position of the award container, used to turn screen Y values into container Y
     * values.
     */
    private int[] getContainerLocation() {
        int[] location = new int[2];
        awardContainer.getLocationOnScreen(location);
        return location;
    }

    /**
     * Reads positionLayout's screen position, offset 230 pixels to the right in X; call it after
     * layout so the position is real.
     */
    private void updateFlightStart() {
        flightStartX = getScreenLocation(positionLayout)[0] + 230;
        flightStartY = getScreenLocation(positionLayout)[1];
    }

    /**
     * Creates and starts a flying view and keeps it in flyingAwardView for later flights.
     */
    private void createFlyingView(Bitmap bitmap) {
        flyingAwardView = new FlyingAwardView(this, bitmap);
        awardContainer.addView(flyingAwardView);
        flyingAwardView.start();
    }

    /**
     * Bridges GifPlayer frames to the wheel, so the spin speed follows the GIF frame rate.
     */
    public class GifFrameCallback implements GifFrameListener {
        @Override
        public void onFrame() {
            advanceSpin();
        }
    }

    /**
     * Only passes progress on to the base class.
     */
    private class SweepstakeChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * Detaches this screen from everything that outlives it: the GifPlayer listener, the event
     * callbacks, image bitmaps and the WebView. The WebView is removed from its parent before
     * destroy.
     */
    @Override
    protected void onDestroy() {
        // Without this, GifPlayer would keep calling advanceSpin on a destroyed activity.
        if (gifPlayerCallback != null) {
            GifPlayer.getInstance().removeListener(gifPlayerCallback);
        }
        EventManager.getInstance().getCallbacks().unregister(resultListener);
        recycleViews(selectedAwardViews);
        recycleViews(awardViews);
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows the WebView after each page finishes loading.
     */
    private class SweepstakePageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draw modes; onClick assigns only MODEL_ONE and MODEL_TEN.
     */
    public enum ModelType {
        MODEL_ONE, MODEL_TEN, MODEL_HUNDRED
    }

    /**
     * Turns a gift id and count into display text; formats that take a count get it, the others
     * ignore it. Any id not listed gets the qiqi_good_id_null text.
     */
    private String getAwardName(int id, int count) {
        String name;
        switch (id) {
            case 50000:
                name = getString(R.string.qiqi_good_id_50000);
                break;
            case 3944:
                name = String.format(getString(R.string.qiqi_good_id_3944), count);
                break;
            case 10:
                name = getString(R.string.qiqi_good_id_5);
                break;
            case 3824:
                name = String.format(getString(R.string.qiqi_good_id_3824), count);
                break;
            case 1000:
                name = getString(R.string.qiqi_good_id_1000);
                break;
            case 3980:
            case 3981:
            case 3982:
            case 2983:
            case 3983:
            case 3984:
            case 3985:
                name = String.format(getString(R.string.qiqi_good_id_3985),count);
                break;
            case 3843:
                name = String.format(getString(R.string.qiqi_good_id_3843),count);
                break;
            case 3344:
                name = String.format(getString(R.string.qiqi_good_id_3344),count);
                break;
            case 3933:
                name = String.format(getString(R.string.qiqi_good_id_3933),count);
                break;
            case 4151:
                name = String.format(getString(R.string.qiqi_good_id_4151),count);
                break;
            case 500000:
                name = getString(R.string.qiqi_good_id_500000);
                break;
            case 4149:
                name = getString(R.string.qiqi_good_id_4149);
                break;
            case 3935:
                name = String.format(getString(R.string.qiqi_good_id_3935),count);
                break;
            default:
                name = getString(R.string.qiqi_good_id_null);
        }
        return name;
    }

    /**
     * Clears each image view's background and bitmap and detaches its drawable callback so the
     * drawable no longer holds the view. A null array is ignored.
     */
    private void recycleViews(ImageView[] views) {
        if (views != null) {
            for (ImageView iv : views) {
                // Also skips null slots, since instanceof is false for null.
                if (iv instanceof ImageView) {
                    iv.setBackgroundResource(0);
                    Drawable d = iv.getDrawable();
                    if (d != null) {
                        d.setCallback(null);
                    }
                    iv.setImageBitmap(null);
                    // A collection is requested once per cleared view.
                    System.gc();
                }
            }
        }
    }

}
