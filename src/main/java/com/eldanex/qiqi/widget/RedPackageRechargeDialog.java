/*
 * Dialog that promotes either nobility or recharging for red packets, chosen by awardType.
 * setAwardType must be called before show, which then sets the title, subtitle, button image and
 * background for that type. The main button opens the privilege screen for type 3 or starts a
 * recharge for any other type, logs the click, and closes the dialog. The details icon logs its
 * click and opens detailUrl in a web page when that URL is non-empty.
 */
package com.eldanex.qiqi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.home.WebViewActivity;
import com.eldanex.qiqi.ui.personal.PrivilegeActivity;
import com.eldanex.qiqi.ui.room.ActivityStateHolder;
import com.eldanex.qiqi.utils.ChargeNavigator;

public class RedPackageRechargeDialog extends Dialog implements View.OnClickListener{
    public static String TAG =  RedPackageRechargeDialog.class.getSimpleName();
    private TextView titleText;
    private TextView subtitleText;
    private ImageButton rechargeButton;
    private LinearLayout awardLayout;
    /**
     * The layout's own button drawable, saved in initViews so show can restore it after a type-3
     * show has replaced it with the nobility selector.
     */
    private Drawable rechargeButtonImage;
    /**
     * Defaults to 0; only 3 is handled on its own, and every other value gets the recharge look.
     */
    private int awardType;

    public RedPackageRechargeDialog(Context context) {
        super(context, R.style.CustomDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Assignment leaves dimming as the only window flag, at 80% darkness.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_dialog_rp_recharge);
        initViews();
    }

    private void initViews() {
        rechargeButton = (ImageButton) findViewById(R.id.btn_rp_rd_recharge);
        rechargeButton.setOnClickListener(this);
        rechargeButtonImage = rechargeButton.getDrawable();
        ((ImageView) findViewById(R.id.iv_rp_rd_details)).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_rp_rd_des1);
        subtitleText = (TextView) findViewById(R.id.tv_rp_rd_des2);
        awardLayout = (LinearLayout) findViewById(R.id.layout_rp_award_dialog);
    }

    @Override
    public void show() {
        // The views are looked up in onCreate, which the first super.show runs, so they must be
        // set after it. Each branch sets all four properties, so reshowing with another type
        // carries nothing over.
        super.show();
        if (awardType == 3) {
            titleText.setText(getContext().getString(R.string.qiqi_noble_red_package));
            subtitleText.setText(getContext().getString(R.string.qiqi_open_nobility));
            rechargeButton.setImageResource(R.drawable.qiqi_btn_dialog_rp_introduction_nobility_selector);
            awardLayout.setBackgroundResource(R.drawable.qiqi_dialog_rp_recharge_vip_bg);
        } else {
            titleText.setText(getContext().getString(R.string.qiqi_tuhao_red_package));
            subtitleText.setText(getContext().getString(R.string.qiqi_recharge_30));
            rechargeButton.setImageDrawable(rechargeButtonImage);
            awardLayout.setBackgroundResource(R.drawable.qiqi_dialog_rp_recharge_rc_bg);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_rp_rd_recharge: {
                // tabId 1 opens the privilege screen on that tab; any other type goes to the
                // recharge flow with 103.
                if(awardType == 3){
                    Intent intent = new Intent(getContext(), PrivilegeActivity.class);
                    intent.putExtra("tabId", 1);
                    getContext().startActivity(intent);
                    LogAgent.getInstance().onClick(v, PrivilegeActivity.class.toString(), 1,
                            "红包引导弹框-开通", 1, 1);
                } else {
                    ChargeNavigator.startRecharge(getContext(), 103);
                    LogAgent.getInstance().onClick(v, PrivilegeActivity.class.toString(), 1,
                            "红包引导弹框-开通", 1, 1);
                }
                // Closes after either action, while the details click leaves the dialog open.
                dismiss();
            }break;
            case R.id.iv_rp_rd_details: {
                LogAgent.getInstance().onClick(v, WebViewActivity.class.toString(), 1, "详情", 1, 1);
                // The click is logged even when no URL is set.
                if (!TextUtils.isEmpty(ActivityStateHolder.getInstance().detailUrl)) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("url", ActivityStateHolder.getInstance().detailUrl);
                    getContext().startActivity(intent);
                }
            } break;
        }
    }

    /**
     * Read by both show and onClick, so a change affects the next show and any click after it.
     */
    public void setAwardType(int type) {
        this.awardType = type;
    }
}
