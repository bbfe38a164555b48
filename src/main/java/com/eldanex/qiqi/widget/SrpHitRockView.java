/*
 * Displays a current/total progress, a bean amount and a hit button limited to one hit per
 * 60-second countdown. Tapping the hit area checks the network, disables clicks and calls sendHeat
 * with the user id and the manager's primaryId. It then starts a worker thread that posts one
 * message per second to the handler, which draws the countdown and re-enables the button at zero.
 * Progress arrives from SRPManager through onHeatChanged and from the bound result callback, and
 * updateUi drops values that would move progress backwards. init registers with SRPManager and the
 * ComponentBinder, and release undoes both and stops the countdown.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.os.Handler;
import android.os.IInterface;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GButton;
import com.eldanex.modules.widget.GImageButton;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.room.SrpPanelProgressBar;

import java.lang.ref.WeakReference;

public class SrpHitRockView extends RelativeLayout implements View.OnClickListener, SRPManager.SrpIndexCallback {
    private GImageButton hitRockBg;
    private GImageButton progressBg;
    private FrameLayout progressLayout;
    private TextView progressText;
    private TextView moneyText;
    private RelativeLayout hitLayout;
    private GButton hitButton;
    private SrpPanelProgressBar progressBar;

    private PersonalRequest logger;
    private ComponentBinder callbackRegistry;
    private SuperRpCallback callback;

    private int total;
    private int current;
    private int money;

    private HitListener listener;

    /**
     * Seconds left in the countdown; each CountdownTask resets it to 60, and the handler lowers it
     * to -1 when done.
     */
    private int countdown = 60;
    private boolean running = false;
    /**
     * The task currently allowed to tick; a task that has been replaced returns at its next check,
     * so only one thread drives the countdown.
     */
    private CountdownTask task = null;
    private int pendingIndex = -1;
    private boolean enabled = true;

    /**
     * The no-argument Handler attaches to the looper of the thread that builds the view, so the
     * text updates run there, not on the worker.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // Trace: 60 shows "01:00" and blocks clicks; 59 to 10 show "00:59" to "00:10"; 9
                // to 1 pad to "00:09"; at 0 the label returns, countdown drops to -1 and
                // stopCountdown re-enables clicks.
                if (countdown > 0) {
                    if (countdown == 60) {
                        hitLayout.setClickable(false);
                        hitButton.setText("01:00");
                    } else if (countdown >= 10) {
                        hitButton.setText("00:" + countdown);
                    } else {
                        hitButton.setText("00:0" + countdown);
                    }
                    countdown--;
                } else if (countdown == 0) {
                    hitButton.setText(R.string.qiqi_srp_hit_rock);
                    countdown--;
                    stopCountdown();
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    public SrpHitRockView(Context context) {
        super(context);
        init();
    }

    public SrpHitRockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SrpHitRockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        logger = new PersonalRequest("SrpHitRockView");
        callbackRegistry = new ComponentBinder(QiQiApplication.getInstance2().getApplicationContext());
        callback = new SuperRpCallback(this);
        // Binds the callback so that hit results (onSendSuperRPSaveMonkey) reach this view;
        // release unbinds it.
        callbackRegistry.bind(new IInterface[]{callback});

        LayoutInflater.from(getContext()).inflate(R.layout.qiqi_srp_chicken_view, this, true);
        hitRockBg = (GImageButton) findViewById(R.id.hit_rock_bg);
        progressBg = (GImageButton) findViewById(R.id.progress_bg);
        progressLayout = (FrameLayout) findViewById(R.id.progress_layout);
        progressText = (TextView) findViewById(R.id.progress);
        moneyText = (TextView) findViewById(R.id.money);
        progressBar = (SrpPanelProgressBar) findViewById(R.id.srp_panel_pb);

        hitLayout = (RelativeLayout) findViewById(R.id.hit_layout);
        hitButton = (GButton) findViewById(R.id.hit);

        hitLayout.setOnClickListener(this);
        hitRockBg.setOnClickListener(this);
        // Subscribes to progress updates through onHeatChanged; release is the matching removal.
        SRPManager.INSTANCE.addSrpIndexCallback(this);
    }

    public void setListener(HitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.hit_rock_bg:
            RedPackageProgressDialog dlg = new RedPackageProgressDialog(getContext(), SRPManager.INSTANCE.getSrpId(), SRPManager.INSTANCE.primaryId, SRPManager.INSTANCE.secondaryId);
            dlg.show();
            break;
        case R.id.hit_layout:
            // With no network it shows a toast and returns before clicks are disabled, so the user
            // can tap again.
            if (!NetworkUtils.isNetworkConnected(QiQiApplication.getInstance2().getApplicationContext())) {
                ToastUtils.show(QiQiApplication.getInstance2().getApplicationContext(), "网络连接失败，您的网络不给力！");
                return;
            }
            /** 执行敲锤子的逻辑 */
            hitLayout.setClickable(false);
            logger.sendHeat(LoginState.getUserId(), (int) (SRPManager.INSTANCE.primaryId));
            startCountdown();
            // notifyListener calls the listener without a null check, so setListener must be
            // called before the hit area can be tapped.
            notifyListener();
            SRPManager.INSTANCE.reportStats();
            break;
        }
    }

    private void notifyListener() {
        listener.onHit();
    }

    /**
     * Stores values without redrawing; because updateUi compares against current, this also sets
     * the floor that later updates must reach.
     */
    public void setProgress(int current, int total) {
        this.current = current;
        this.total = total;
    }

    public void startCountdown() {
        // Ignored while a countdown runs, so repeated calls never start a second thread.
        if (!running) {
            running = true;
            task = new CountdownTask();
            new Thread(task).start();
        }
    }

    /**
     * Clearing running makes the worker exit at its next loop check; the label and clickability
     * are restored here as well.
     */
    public void stopCountdown() {
        running = false;
        if (null != hitButton)
            hitButton.setText(R.string.qiqi_srp_hit_rock);
        pendingIndex = -1;
        hitLayout.setClickable(true);
    }

    public void reset() {
        stopCountdown();
        // Index 0 always passes the check in updateUi, so current becomes 0 and the text reads
        // "0/1".
        updateUi(0, 1, 0);
    }

    private void updateUi(int index, int total, int money) {
        // Clamps an index past the total, e.g. index 7 with total 5 becomes 5.
        if ((index >= total && total > 0) & index > 0) {
            index = total;
        }

        // Accepts only a step forward or a reset: with current 4, index 3 is ignored and index 5
        // is applied; index 0 or current 0 is always applied.
        if (current <= index || index <= 0 || current <= 0) {
            current = index;
            this.total = total;
            this.money = money;
        } else {
            return;
        }
        Logger2.log("SrpHitRockView", "updateUI mCurrent :" + index + ",mTotal :" + total + ", money :" + money);
        // With total 0 the fields are stored but the text and bar keep their old values, which
        // avoids showing "x/0".
        if (0 != total) {
            progressText.setText(current + "/" + this.total);
            // Whole units of 10000 are shown when the amount reaches that, e.g. 25000 shows 2 and
            // 9000 shows 9000.
            int money_num = money / 10000 > 0 ? money / 10000 : money;
            moneyText.setText(QiQiApplication.getInstance2().getString(R.string.qiqi_srp_hit_rock_qiqi_bean_info, money_num));

            progressBar.setProgress(current, this.total);
        }
    }

    @Override
    public void onHeatChanged(int index, int total, int money) {
        updateUi(index, total, money);
    }

    public interface HitListener {
        void onHit();
    }

    public class CountdownTask implements Runnable {
        @Override
        public void run() {
            // The worker reads countdown as the handler lowers it, and its loop ends once the
            // value drops below 0 or running is cleared.
            countdown = 60;
            while (countdown >= 0 && running) {
                if (this != task) {
                    return;
                }
                try {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    // One message per second; an exception, such as an interrupted sleep, is
                    // caught and the loop goes on ticking.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    // 被中断时继续倒计时
                }
            }
        }
    }

    public void release() {
        if (logger != null) {
            // Cancels pending requests by the same tag the logger was created with.
            PersonalRequest.cancel("SrpHitRockView");
        }
        if (null != callbackRegistry) {
            callbackRegistry.unbind(callback);
        }
        running = false;
        pendingIndex = -1;
        SRPManager.INSTANCE.removeSrpIndexCallback(this);
    }

    private static class SuperRpCallback extends ResultCallback.Stub {
        /**
         * Held weakly so the bound callback does not keep a released view alive; a null result
         * means the event is dropped.
         */
        private WeakReference<SrpHitRockView> viewRef;

        public SuperRpCallback(SrpHitRockView view) {
            viewRef = new WeakReference<SrpHitRockView>(view);
        }

        @Override
        public void onGetSuperRPAxestatus() {
        }

        @Override
        public void onGetSuperRPAxestatusFail(int errorCode, String msg) {
        }

        @Override
        public void onSendSuperRPSaveMonkey(int state) {
            Logger2.log("PersonalCallBack", "onSendSuperRPSaveMonkey state :" + state);
            // On state 0 it advances progress by one, capped at total: current 4 of 5 becomes 5,
            // and 5 of 5 stays 5; updateUi accepts it because it never goes backwards.
            if (state == 0) {
                SrpHitRockView view = viewRef.get();
                if (null != view) {
                    int index = view.current + 1;
                    index = index >= view.total ? view.total : index;
                    view.updateUi(index, view.total, view.money);
                }
            }
        }

        @Override
        public void onSendSuperRPSaveMonkeyFail(int errorCode, String msg) {

        }
    }
}
