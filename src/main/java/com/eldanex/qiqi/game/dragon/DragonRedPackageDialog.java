/*
 * Shows a dialog that asks for a dragon red-package reward and displays the result. setDragonIds
 * must be called before show(), because show() sends those ids through rewardLuckyCard and puts up
 * a loading overlay. The answer comes back asynchronously to the inner DragonRedPageListener,
 * which eventRegistry binds only while the dialog window is attached. A non-empty result reveals
 * one row per known item type and closes the dialog automatically after three seconds. An empty
 * result or a failure replaces the progress with an error text. dismissHandler is the shared timer
 * between the callback, the close button and dismiss().
 */
package com.eldanex.qiqi.game.dragon;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.game.dragon.bean.DragonRedPageItem;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.LoadingFramelayout;
import com.eldanex.qiqi.widget.RoundProgressBar;

import java.util.ArrayList;

public class DragonRedPackageDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView closeButton;
    /**
     * The no-argument Handler is tied to the looper of the thread that builds the dialog, and any
     * message it receives closes the dialog. Only message 0 is ever scheduled, by
     * onGetDragonRedPage, so removing 0 cancels the pending auto-close.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };
    private LinearLayout fiveLayout;
    private LinearLayout twoLayout;
    private LinearLayout zeroLayout;
    private LinearLayout kuaiLayout;
    private LinearLayout leLayout;
    private RoundProgressBar progressBar;
    private TextView errorText;
    private TextView fiveText;
    private TextView twoText;
    private TextView zeroText;
    private TextView kuaiText;
    private TextView leText;
    private LoadingFramelayout loadingLayout;
    private ComponentBinder eventRegistry;
    private int dragonId;
    private int roomId;
    private PersonalRequest dragonRequester;
    private DragonRedPageListener redPageListener;
    private LinearLayout giftLayout;
    private RelativeLayout getLayout;

    /**
     * Must run before show(), which sends these ids; if it is never called, both ids keep their
     * default of 0.
     */
    public void setDragonIds(int dragonId, int roomid){
        this.dragonId=dragonId;
        this.roomId =roomid;
    }

    public DragonRedPackageDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.setCancelable(true);
        // The back key can still cancel the dialog, but taps outside it are ignored.
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Plain assignment replaces every existing window flag with FLAG_DIM_BEHIND alone; 0.8
        // darkens the content behind the dialog heavily.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        //获取屏幕宽度
        lp.width = UiUtils.getScreenWidth();
        getWindow().setAttributes(lp);
        // Lets the layout's own drawables define the visible shape instead of the default dialog
        // frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context = context;
        eventRegistry = new ComponentBinder(context);
        dragonRequester = new PersonalRequest("");
        redPageListener = new DragonRedPageListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_dialog_dragon_redpackage);
        // The views only exist after setContentView, so initViews has to follow it.
        initViews();
    }

    private void initViews() {
        errorText = (TextView) findViewById(R.id.dragon_error_msg);
        giftLayout = (LinearLayout) findViewById(R.id.dragon_gift_layout);
        getLayout = (RelativeLayout) findViewById(R.id.dragon_get_layout);
        twoText = (TextView) findViewById(R.id.dragon_edge_two);
        zeroText = (TextView) findViewById(R.id.dragon_edge_zero);
        fiveText = (TextView) findViewById(R.id.dragon_edge_five);
        progressBar = (RoundProgressBar) findViewById(R.id.dragon_progress);
        kuaiText = (TextView) findViewById(R.id.dragon_edge_kuai);
        leText = (TextView) findViewById(R.id.dragon_edge_le);
        closeButton = (ImageView) findViewById(R.id.dragon_close);
        closeButton.setOnClickListener(this);
        fiveLayout = (LinearLayout) findViewById(R.id.dragon_five_layout);
        twoLayout = (LinearLayout) findViewById(R.id.dragon_two_layout);
        zeroLayout = (LinearLayout) findViewById(R.id.dragon_zero_layout);
        kuaiLayout = (LinearLayout) findViewById(R.id.dragon_kuai_layout);
        leLayout = (LinearLayout) findViewById(R.id.dragon_le_layout);
        loadingLayout = (LoadingFramelayout) findViewById(R.id.loadingLayout);

    }

    @Override
    public void show() {
        super.show();
        // Dialog.show() runs onCreate on first display before returning, so loadingLayout is
        // already found here.
        loadingLayout.showLoading();
        // No result is returned here; success or failure arrives later through redPageListener.
        dragonRequester.rewardLuckyCard(dragonId,roomId);
    }

    @Override
    public void dismiss() {
        // Cancels a pending auto-close, so a delayed message cannot call dismiss again on an
        // already closed dialog.
        dismissHandler.removeMessages(0);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dragon_close:
                dismissHandler.removeMessages(0);
                loadingLayout.setVisibility(View.GONE);
                dismiss();
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the result callback only while attached and unbinds it on detach, so results
        // are not delivered to views whose window is gone.
        eventRegistry.bind(new IInterface[]{redPageListener});
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventRegistry.unbind(redPageListener);
    }

    private class DragonRedPageListener extends ResultCallback.Stub {
        @Override
        public void onGetDragonRedPage(ArrayList<DragonRedPageItem> list) {
            super.onGetDragonRedPage(list);
            // Scheduled before the list is checked, so an empty result also closes after 3000 ms;
            // the failure callback schedules nothing.
            dismissHandler.sendEmptyMessageDelayed(0, 3000);
            loadingLayout.hideLoading();
            // A null list and an empty list are both treated as no reward.
            if (list != null && !list.isEmpty()) {
                giftLayout.setVisibility(View.VISIBLE);
                getLayout.setVisibility(View.GONE);
                for (DragonRedPageItem item : list) {
                    // Types 1 to 5 each map to one row, and any other type is skipped. If two
                    // items share a type, the later one's count is what remains shown.
                    if (item.type == 1) {
                        fiveLayout.setVisibility(View.VISIBLE);
                        // The badge appears only for counts above one: count 3 shows "x3", while
                        // count 1 or less hides the badge.
                        if (item.count>1){
                            fiveText.setVisibility(View.VISIBLE);
                            fiveText.setText("x"+String.valueOf(item.count));
                        }else{
                            fiveText.setVisibility(View.GONE);
                        }
                    } else if (item.type == 2) {
                        twoLayout.setVisibility(View.VISIBLE);
                        if (item.count>1){
                            twoText.setVisibility(View.VISIBLE);
                            twoText.setText("x"+String.valueOf(item.count));
                        }else {
                            twoText.setVisibility(View.GONE);
                        }
                    } else if (item.type == 3) {
                        zeroLayout.setVisibility(View.VISIBLE);
                        if (item.count>1){
                            zeroText.setVisibility(View.VISIBLE);
                            zeroText.setText("x"+String.valueOf(item.count));
                        }else {
                            zeroText.setVisibility(View.GONE);
                        }
                    }else  if (item.type==4){
                        kuaiLayout.setVisibility(View.VISIBLE);
                        if (item.count>1){
                            kuaiText.setVisibility(View.VISIBLE);
                            kuaiText.setText("x"+String.valueOf(item.count));
                        }else{
                            kuaiText.setVisibility(View.GONE);
                        }
                    }else if (item.type==5){
                        leLayout.setVisibility(View.VISIBLE);
                        if (item.count>1){
                            leText.setVisibility(View.VISIBLE);
                            leText.setText("x"+String.valueOf(item.count));
                        }else{
                            leText.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // giftLayout is left untouched here; only the progress is hidden and the error
                // text shown.
                progressBar.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onGetDragonRedPageFail(int code, String reason) {
            super.onGetDragonRedPageFail(code, reason);
            // No auto-close is scheduled on failure, so the error stays until the close button or
            // back key is used.
            loadingLayout.hideLoading();
            progressBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
        }
    }
}
