/*
 * Shows the tap-to-open screen for one red packet and reports the draw result. The caller must
 * call setPacketIndex with a positive index before show(): show() refuses otherwise, and onCreate
 * reads the index for the thanks name. show() starts a 60-second timeout on OpenDialogHandler, and
 * tapping open cancels it and sends drawRedPacket, whose answer reaches SuperRPOpenCallback while
 * the window is attached. Closing goes through a confirmation unless closeConfirmed has already
 * been set by the user, the timeout or a result.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.RedPacketResult;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.WeakHandler;

public class SRPOpenDialog extends Dialog implements View.OnClickListener{

    private TextView thanksNameView;
    private ImageButton openButton;
    private Dialog loadingDialog;
    private Context context;
    private ComponentBinder componentBinder;
    private PersonalRequest requestSender;
    private OpenDialogHandler handler;

    public static String openTag = "SRPOpenDialog";
    /**
     * Identifies the packet being opened. The callback compares it with luckyIndex, so results for
     * other packets are ignored.
     */
    private int packetIndex;

    /**
     * While false, dismiss() asks for confirmation instead of closing. It is set to true by the
     * confirm button, the timeout and a matching open result.
     */
    private boolean closeConfirmed = false;
    /**
     * Ensures that a matching open result is acted on at most once, even if onSendSuperRPOpen
     * fires again with the same index.
     */
    private boolean rewardHandled = false;
    private RelativeLayout openLayout;
    private ImageView leftBg;
    private ImageView rightBg;

    public SRPOpenDialog(Context context){
        super(context, R.style.CustomDialog);
        this.setCancelable(true);
        // Outside touches do nothing. Back still cancels, and Dialog.cancel() goes through the
        // overridden dismiss(), so it also asks first.
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.8f;
        // Full screen width with a transparent window background, so only the layout's own images
        // are drawn.
        params.width = UiUtils.getScreenWidth();
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        this.context = context;
        componentBinder = new ComponentBinder(context);
        requestSender = new PersonalRequest("");
        superRPOpenCallback = new SuperRPOpenCallback();
        handler = new OpenDialogHandler(this);
    }

    public void setPacketIndex(int packetIndex){
        this.packetIndex = packetIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_dialog_srp_open);
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        componentBinder.bind(new IInterface[]{superRPOpenCallback});
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        componentBinder.unbind(superRPOpenCallback);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.d(openTag, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initViews() {
        openButton = (ImageButton)findViewById(R.id.gg_srp_open);
        openButton.setOnClickListener(this);

        thanksNameView = findViewById(R.id.srp_open_thanks_name);
        // packetIndex is read here, in onCreate during the first show, so setPacketIndex must be
        // called before show().
        thanksNameView.setText(SRPManager.INSTANCE.getName(packetIndex));

        openLayout = findViewById(R.id.qiqi_srp_open_layout);
        leftBg = findViewById(R.id.qiqi_srp_open_bg_left);
        rightBg = findViewById(R.id.qiqi_srp_open_bg_right);
        // The open panel takes 4/6 of the screen width with a 520:587 aspect ratio. On a 1080 px
        // screen that is 720 × 812 (720 × 587 / 520 = 812.7, truncated), and the open button
        // becomes 240 × 240 with an 81 px bottom margin.
        int layoutWidth = UiUtils.getScreenWidth() * 4 / 6;
        int layoutHeight = layoutWidth * 587 /520;
        // Only screens wider than 500 px are resized here. Narrower ones keep the sizes from the
        // XML layout.
        if (UiUtils.getScreenWidth() > 500) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            openLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams bgLeftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams bgRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bgLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Both decorations are placed relative to openLayout's top as read at this point. The
            // left one sits 100 px above it, and the right one 20 px below two-thirds of the panel
            // height, e.g. 541 + 20 = 561 px for an 812 px panel.
            bgLeftParams.topMargin = openLayout.getTop() - 100;
            leftBg.setLayoutParams(bgLeftParams);
            bgRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bgRightParams.topMargin = openLayout.getTop() + layoutHeight * 2 / 3 + 20;
            rightBg.setLayoutParams(bgRightParams);

            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(layoutWidth / 3, layoutWidth / 3);
            btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            btnParams.bottomMargin = layoutHeight / 10;
            openButton.setLayoutParams(btnParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gg_srp_close:
                dismiss();
                break;

            case R.id.gg_srp_open:
                // Stops the timeout so it cannot close the dialog while the draw request is
                // pending.
                handler.removeCallbacksAndMessages(null);
                if(loadingDialog == null){
                    loadingDialog = UiUtils.showLoadingDialog(context,"",false,false);
                }
                // The reply arrives in SuperRPOpenCallback, and the loading dialog stays up until
                // one of its handlers runs.
                requestSender.drawRedPacket(SRPManager.INSTANCE.primaryId, packetIndex);
                break;

            default:
                break;
        }
    }

    @Override
    public void show() {
        // Without a positive index the dialog is not shown and no timeout is scheduled.
        if (packetIndex > 0) {
            if (handler != null) {
                // Message 1 fires after 60 000 ms and closes the dialog without asking, unless the
                // open tap or dismiss removes it first.
                handler.sendMessageDelayed(handler.obtainMessage(1), 60 * 1000);
            }
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (!closeConfirmed) {
            // The first call only asks. The positive button sets closeConfirmed and calls
            // dismiss() again, which then takes the else branch.
            UiUtils.showConfirmDialog(context, "是否放弃这次拆红包的机会?", "确定", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    closeConfirmed = true;
                                    dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, null, true);
        } else {
            if (handler != null) {
                // Clears any pending timeout so it cannot call dismiss() on a dialog that is
                // already gone.
                handler.removeCallbacksAndMessages(null);
            }
            super.dismiss();
        }
    }

    private static class OpenDialogHandler extends WeakHandler<SRPOpenDialog> {

        public OpenDialogHandler(SRPOpenDialog dialog) {
            super(dialog);
        }

        @Override
        protected void onMessage(SRPOpenDialog srpOpenDialog, Message msg) {
            switch (msg.what) {
                case 1:
                    // dismiss dialog when open Srp Timeout
                    srpOpenDialog.closeConfirmed = true;
                    srpOpenDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
    private SuperRPOpenCallback superRPOpenCallback;
    private class SuperRPOpenCallback extends ResultCallback.Stub {
        @Override
        public void onSendSuperRPOpen(RedPacketResult redPacketResult, int luckyIndex) {
            super.onSendSuperRPOpen(redPacketResult, luckyIndex);
            // Results for other indices are ignored entirely, and the loading dialog stays up for
            // them.
            if (packetIndex == luckyIndex) {
                LogUtils.d("SRP", "srp onSendSuperRPOpen ");
                UiUtils.dismissLoadingDialog(loadingDialog);
                loadingDialog = null;
                // Setting closeConfirmed first makes dismiss() close at once, without the
                // confirmation.
                closeConfirmed = true;
                dismiss();
                SrpReceiveGiftsDialog srpReceiveGiftsDialog = new SrpReceiveGiftsDialog(context);
                // A -1 rpId or roomId is replaced with this dialog's packetIndex or SRPManager's
                // primaryId before the result is passed on.
                if (redPacketResult.rpId == -1) {
                    redPacketResult.rpId = packetIndex;
                }
                if (redPacketResult.roomId == -1) {
                    redPacketResult.roomId = (int) SRPManager.INSTANCE.primaryId;
                }
                if (!rewardHandled) {
                    rewardHandled = true;
                    // A state of 4 or higher only shows the server's prompt as a toast. Lower
                    // states open the received-gifts dialog with the result.
                    if (redPacketResult.state >= 4) {
                        ToastUtils.showToast(context, redPacketResult.prompt);
                        dismiss();
                    } else {
                        srpReceiveGiftsDialog.showReceived(redPacketResult);
                    }
                }
            }
        }

        @Override
        public void onSendSuperRPOpenFail(int resultCode, String resultMsg) {
            super.onSendSuperRPOpenFail(resultCode, resultMsg);
            LogUtils.d("SRP", "srp onSendSuperRPOpenFail " + resultCode + resultMsg);
            UiUtils.dismissLoadingDialog(loadingDialog);
            // After a failure the dialog stays open for another tap. The timeout removed on the
            // tap is not scheduled again, so only the user or a result closes it.
            loadingDialog = null;
            ToastUtils.showToast(context, resultMsg);
        }
    }
}
