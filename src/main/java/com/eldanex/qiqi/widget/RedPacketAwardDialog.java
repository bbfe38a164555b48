/*
 * Shows a full-screen red-packet result dialog in one of two layouts, chosen by awardMode when
 * show() runs. In award mode it fills the award slots from the RedPacketAward set through
 * setRPAward and styles the submit button from the shared ActivityStateHolder state. After a short
 * delay it starts RedPacketGiftAnimator on the first award image. Closing reports a numeric result
 * code to the DismissCallback, and the recharge button, dismiss() and onBackPressed() each choose
 * that code differently.
 */
package com.eldanex.qiqi.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.AwardGift;
import com.eldanex.qiqi.model.RedPacketAward;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.room.ActivityStateHolder;
import com.eldanex.qiqi.utils.ChargeNavigator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * Implements AnimationEndListener so the gift animator can report back and make the whole screen
 * tappable to close.
 */
public class RedPacketAwardDialog extends Dialog implements View.OnClickListener, RedPacketGiftAnimator.AnimationEndListener {

    /**
     * Must be set through setRPAward before show(); if it is null, show() leaves the award views
     * as the layout defines them.
     */
    private RedPacketAward rpAward;
    private ImageView ivAwardImg1;
    private DismissCallback dismissCallback;
    /**
     * Held weakly so the dialog does not keep the host activity reachable; recharge navigation
     * starts only if the activity is still alive.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Chooses the layout in show() and decides whether dismiss() and onBackPressed() report
     * anything to the callback.
     */
    private boolean awardMode = true;
    /**
     * Set by the recharge button just before dismiss() so that dismiss() reports 6, and cleared
     * again on each show().
     */
    private boolean recharged = false;

    /**
     * True when the fail layout is showing or the gift animation has finished; only then does a
     * tap on root_view close the dialog.
     */
    private boolean failed = false;
    protected ImageView hintImage, hintNoAwardImage, awardTextDesImage;
    protected LinearLayout layoutAward1, layoutAward2;
    protected TextView awardDes1, awardDes2;
    protected ImageView ivAwardImg2;

    public interface DismissCallback {
        void onResult(int result);
    }

    /**
     * The window fills the screen with the content behind dimmed to 0.8. The assignment to flags
     * replaces every other window flag with dim-behind alone. Back closes the dialog, but a touch
     * outside does not.
     */
    public RedPacketAwardDialog(Activity activity) {
        super(activity, R.style.AllScreenDialog);
        activityRef = new WeakReference<Activity>(activity);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.8F;
        getWindow().setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on the root are ignored while the award animation may still be running, so the
            // user cannot close the dialog before it ends.
            case R.id.root_view:
                if (failed) {
                    dismiss();
                }
                break;
            case R.id.btn_rp_submit:
                dismiss();
                break;
            case R.id.btn_rp_recharge:
                // The flag must be set before dismiss() below, because dismiss() reads it to
                // report 6 instead of the code based on the packet type.
                recharged = true;
                LogAgent.getInstance().onClick(v, ChargeNavigator.getSource().toString(), 1, "红包充值", 1, 1);
                if (activityRef.get() != null) {
                    ChargeNavigator.startCharge(activityRef.get(), 103);
                }
                dismiss();
                break;
            case R.id.btn_rp_fail_submit:
                dismiss();
                break;

            default:
                break;
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissCallback != null && awardMode) {
            if (recharged) {
                dismissCallback.onResult(6);
            } else {
                // Uses the same shared type that show() used for the button, so the reported code
                // matches the button the user saw; a missing award counts as status 0.
                int rpType = ActivityStateHolder.getInstance().getRedPacketType();
                int status = rpAward != null ? rpAward.getStatus() : 0;
                switch (rpType) {
                    case 65280:
                        dismissCallback.onResult(2);
                        break;
                    case 65281:
                        dismissCallback.onResult(3);
                        break;
                    case 65282:
                        dismissCallback.onResult(2);
                        break;
                    // For this type, status 201 reports 1. Otherwise the code is 1 if both
                    // recharge and VIP chances are 0, and 4 if either remains. For example, status
                    // 202 with rechargeChance 1 reports 4.
                    case 65283:
                        if (201 == status) {
                            dismissCallback.onResult(1);
                            break;
                        }
                        if (ActivityStateHolder.getInstance().rechargeChance == 0
                                && ActivityStateHolder.getInstance().vipChance == 0) {
                            dismissCallback.onResult(1);
                            break;
                        }
                        dismissCallback.onResult(4);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void setAwardMode(boolean awardMode) {
        this.awardMode = awardMode;
    }

    @Override
    public void show() {
        super.show();
        if (awardMode) {
            failed = false;
            setContentView(R.layout.qiqi_dialog_rp_ward);
            findViewById(R.id.root_view).setOnClickListener(this);
            final LinearLayout background = (LinearLayout) findViewById(R.id.layout_rp_award_dialog);
            background.setOnClickListener(this);
            final ImageButton submitBtn = (ImageButton) findViewById(R.id.btn_rp_submit);
            ImageButton rechargeBtn = (ImageButton) findViewById(R.id.btn_rp_recharge);
            TextView tvDes = (TextView) findViewById(R.id.tv_rp_description);
            TextView tvContent = (TextView) findViewById(R.id.tv_description);
            hintImage = (ImageView) findViewById(R.id.iv_rp_award_hint);
            hintNoAwardImage = (ImageView) findViewById(R.id.iv_rp_award_hint_noaward);
            awardTextDesImage = (ImageView) findViewById(R.id.iv_rp_award_text_des);
            submitBtn.setOnClickListener(this);
            rechargeBtn.setOnClickListener(this);
            if (rpAward != null) {
                tvDes.setText(rpAward.getAwardDes());
            }
            //获奖并列表
            layoutAward1 = (LinearLayout) findViewById(R.id.layout_award1);
            layoutAward2 = (LinearLayout) findViewById(R.id.layout_award2);
            ivAwardImg1 = (ImageView) findViewById(R.id.iv_award_img1);
            ivAwardImg2 = (ImageView) findViewById(R.id.iv_award_img2);
            awardDes1 = (TextView) findViewById(R.id.tv_award_des1);
            awardDes2 = (TextView) findViewById(R.id.tv_award_des2);

            // With no award there is nothing more to fill. recharged is cleared here because the
            // return skips the reset at the end of the method.
            if (rpAward == null) {
                recharged = false;
                return;
            }
            int status = rpAward.getStatus();

            // the award status picks the dialog background
            if (status > 0) {
                if (201 == status) {
                    background.setBackgroundResource(R.drawable.qiqi_bg_red_package_normal);
                } else if (202 == status) {
                    background.setBackgroundResource(R.drawable.qiqi_bg_red_package_recharge);
                } else if (203 == status) {
                    background.setBackgroundResource(R.drawable.qiqi_bg_red_package_vip);
                }
            }

            int rpType = ActivityStateHolder.getInstance().getRedPacketType();
            // This mirrors the branches in dismiss(), so a button style always goes with the same
            // result code. For example, type 65283 with status 201 gets the submit style and
            // reports 1.
            switch (rpType) {
                case 65280:
                    submitBtn.setBackgroundResource(R.drawable.qiqi_btn_dialog_rp_get_recharge_selector);
                    break;
                case 65281:
                    submitBtn.setBackgroundResource(R.drawable.qiqi_btn_dialog_rp_get_vip_selector);
                    break;
                case 65282:
                    submitBtn.setBackgroundResource(R.drawable.qiqi_btn_dialog_rp_get_recharge_selector);
                    break;
                case 65283:
                    if (201 == status) {
                        submitBtn.setBackgroundResource(R.drawable.qiqi_btn_dialog_rp_submit_selector);
                        break;
                    }
                    if (ActivityStateHolder.getInstance().rechargeChance == 0 && ActivityStateHolder.getInstance().vipChance == 0) {
                        submitBtn.setBackgroundResource(R.drawable.qiqi_btn_dialog_rp_submit_selector);
                        break;
                    }
                    submitBtn.setBackgroundResource(R.drawable.qiqi_btn_dialog_rp_again_selector);
                    break;
                default:
                    break;
            }

            // Two or more awards fill both slots from the first two entries and ignore any others.
            // One award hides the second slot. An empty list hides both slots and the description
            // and switches the hint image.
            if (rpAward.getAwards().size() > 1) {
                AwardGift award1 = rpAward.getAwards().get(0);
                AwardGift award2 = rpAward.getAwards().get(1);
                if (award1 != null && award1.getGiftImage() != null) {
                    ImageLoader.getInstance().displayImage(award1.getGiftImage(), ivAwardImg1);
                }
                if (award2 != null && award2.getGiftImage() != null) {
                    ImageLoader.getInstance().displayImage(award2.getGiftImage(), ivAwardImg2);
                }
                if (award1 != null && award1.getGiftDesc() != null) {
                    awardDes1.setText(award1.getGiftDesc());
                }
                if (award2 != null && award2.getGiftDesc() != null) {
                    awardDes2.setText(award2.getGiftDesc());
                }
            } else if (rpAward.getAwards().size() == 1) {
                layoutAward2.setVisibility(View.GONE);
                AwardGift award1 = rpAward.getAwards().get(0);
                if (award1 != null && award1.getGiftImage() != null) {
                    ImageLoader.getInstance().displayImage(award1.getGiftImage(), ivAwardImg1);
                }
                if (award1 != null && award1.getGiftDesc() != null) {
                    awardDes1.setText(award1.getGiftDesc());
                }
            } else {
                awardTextDesImage.setVisibility(View.GONE);
                tvDes.setVisibility(View.GONE);
                hintNoAwardImage.setVisibility(View.VISIBLE);
                hintImage.setImageResource(R.drawable.qiqi_img_award_hint_noaward);
                layoutAward1.setVisibility(View.GONE);
                layoutAward2.setVisibility(View.GONE);
            }

            // The remaining count comes from ActivityStateHolder as it stands when the dialog
            // opens, and it is not refreshed while the dialog is showing.
            tvContent.setText("今日还可以领取" + ActivityStateHolder.getInstance().getRemainingCount() + "个红包哦,充值领取更多");
            submitBtn.setEnabled(true);

            if (rpAward != null) {

                // The animator reads the first image's on-screen rectangle and measured size.
                // Those are only known once the freshly set layout has been laid out, so the
                // animator is started 500 ms later, and only when at least one award exists.
                if (rpAward.getAwards().size() > 0) {
                    // A Handler created without a looper binds to the calling thread's looper, so
                    // show() has to be called on a looper thread such as the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RedPacketGiftAnimator animator = new RedPacketGiftAnimator(
                                    RedPacketAwardDialog.this, ivAwardImg1);
                            animator.start();
                        }
                    }, 500);
                }
            }

        } else {
            // In the fail layout a tap on the root closes at once, because failed is already true.
            failed = true;
            setContentView(R.layout.qiqi_dialog_rp_ward_fail);
            findViewById(R.id.root_view).setOnClickListener(this);
            final LinearLayout background = (LinearLayout) findViewById(R.id.layout_rp_award_dialog);
            background.setOnClickListener(this);
            final ImageButton submitBtn = (ImageButton) findViewById(R.id.btn_rp_fail_submit);
            submitBtn.setOnClickListener(this);
        }
        recharged = false;
    }

    /**
     * Takes effect only on the next show(), which reads this value to build the content.
     */
    public void setRPAward(RedPacketAward award) {
        this.rpAward = award;
    }

    public void setDissMissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    @Override
    public void onBackPressed() {
        super.dismiss();
        if (dismissCallback != null && awardMode) {

            dismissCallback.onResult(5);


        }
    }

    @Override
    public void onFinished() {
        failed = true;
    }


}
