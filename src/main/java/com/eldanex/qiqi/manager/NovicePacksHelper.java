/*
 * Tracks the novice gift pack for an app-wide singleton: whether its popup was shown, dismissed or
 * claimed, plus a one-second countdown of remainingTime driven by a Handler. startCountDown posts
 * tickTask, which decrements the time, notifies the two optional listeners and reposts itself
 * until the time reaches zero. stopCountDown and pauseCountDown remove the task. reset clears the
 * flags and the time, and clearPending empties the queue of packs waiting to be shown.
 */
package com.eldanex.qiqi.manager;

import android.os.Handler;

import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.NovicePacksBean;
import com.eldanex.qiqi.request.PersonalRequest;

import java.util.ArrayList;
import java.util.List;

public class NovicePacksHelper {

    public static final String TAG = NovicePacksHelper.class.getSimpleName();

    /**
     * Declared volatile so that the double-checked locking in getInstance sees a fully built
     * instance.
     */
    private static volatile NovicePacksHelper instance = null;

    /**
     * 弹窗提示请求
     */
    private PersonalRequest logger = new PersonalRequest("NovicePacksHelper");

    /**
     * 等待展现的消息队列
     */
    private List<Object> pendingPacks = new ArrayList<Object>();

    /**
     * 新手礼包的信息
     */
    private final NovicePacksBean packInfo = new NovicePacksBean();

    /**
     * 标记新手礼包是否已经弹出过弹窗
     */
    private boolean shown = false;

    /**
     * 标记新手礼包倒计时是否已经启动
     */
    private boolean started = false;

    /**
     * 标记新手礼包倒计时是否已经停止
     */
    private boolean expired = false;

    /**
     * 是否已经领取新手礼包
     */
    private boolean claimed = false;

    /**
     * 是否是第一次弹出新手礼包
     */
    private boolean firstPop;

    private boolean dismissed = false;

    /**
     * 倒计时剩余时间（秒）
     */
    public long remainingTime = 0;

    /**
     * Created in the constructor, so it uses the looper of the thread that first calls
     * getInstance, and tick callbacks run on that thread.
     */
    private Handler handler = null;

    private Runnable tickTask = null;

    private CountDownListener countDownListener;

    private CountDownPlaneListener countDownPlaneListener;

    private NovicePacksHelper() {
        packInfo.status = -1;
        shown = false;
        started = false;
        expired = false;
        claimed = false;
        // firstPop is stored per account by appending the open id to the preference key. The
        // default of 1 makes it true until some other value is stored.
        firstPop = (PrefsUtil.getInt(QiQiApplication.getInstance2(), "", "novice_pack_first_pop" + LoginState.getOpenId(), 1) == 1);
        dismissed = false;
        remainingTime = 0;

        handler = new Handler();

        // Example: with remainingTime at 2, the runs after one and two seconds report 1 and then
        // 0. The third run finds 0, reports 0 again, sets expired and stops reposting.
        tickTask = new Runnable() {

            @Override
            public void run() {
                if (remainingTime > 0) {
                    --remainingTime;

                    if (countDownListener != null) {
                        countDownListener.onTick(remainingTime);
                    }

                    if (countDownPlaneListener != null) {
                        countDownPlaneListener.onTick(remainingTime);
                    }

                    // Reposting only while time remains keeps a single self-scheduling chain.
                    // expired is cleared on each tick that still has time left, so it becomes
                    // false again if time is added after expiry and ticking resumes.
                    handler.postDelayed(tickTask, 1000);
                    expired = false;
                } else {
                    // time ticking to zero
                    if (countDownListener != null) {
                        countDownListener.onTick(remainingTime);
                    }

                    if (countDownPlaneListener != null) {
                        countDownPlaneListener.onTick(remainingTime);
                    }

                    expired = true;
                }
            }

        };
    }

    public static interface CountDownListener {

        void onTick(long remainingTime);

    }

    public static interface CountDownPlaneListener {

        void onTick(long remainingTime);
    }

    /**
     * Leaves any posted tickTask and the pending queue untouched; stopCountDown and clearPending
     * handle those.
     */
    public void reset() {
        shown = false;
        dismissed = false;
        expired = false;
        packInfo.reset();
        started = false;
        claimed = false;
        remainingTime = 0;
    }

    public void clearPending() {
        pendingPacks.clear();
    }

    public void setCountDownListener(CountDownListener listener) {
        this.countDownListener = listener;
    }

    public void setCountDownPlaneListener(CountDownPlaneListener listener) {
        this.countDownPlaneListener = listener;
    }

    public void removeCountDownListener() {
        this.countDownListener = null;
    }

    public void removeCountDownPlaneListener() {
        this.countDownPlaneListener = null;
    }

    /**
     * Issues the popup request only while shown is false.
     */
    public void tryShow() {
        if (!shown) {
            logger.getGbTask(1);
        }
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public boolean isClaimed() {
        return claimed;
    }

    /**
     * Removing the callback first keeps only one tick chain running; two chains would decrement
     * remainingTime twice per second. The first tick comes one second after this call.
     */
    public void startCountDown() {
        started = true;
        handler.removeCallbacks(tickTask);
        handler.postDelayed(tickTask, 1000);
    }

    /**
     * Stops ticking only when the popup was not dismissed and a countdown with time left is
     * running; otherwise it does nothing.
     */
    public void pauseCountDown() {
        if (!this.isDismissed() && this.isCountingDown()) {
            stopCountDown();
        }
    }

    public void stopCountDown() {
        handler.removeCallbacks(tickTask);
    }

    /**
     * stopCountDown does not clear started, so this stays true after a stop or pause while time
     * remains. Only reset or reaching zero makes it false.
     */
    public boolean isCountingDown() {
        return started && remainingTime > 0;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static NovicePacksHelper getInstance() {
        if (instance == null) {
            synchronized (NovicePacksHelper.class) {
                if (instance == null) {
                    instance = new NovicePacksHelper();
                }
            }
        }
        return instance;
    }
}
