/*
 * Lets the user pick a red-packet amount from the list held by SRPManager and inject it into the
 * current room. show() reloads the list and preselects an entry, item taps write the id into the
 * static selectedPacketId, and the add button checks the balance and
 * SRPManager.INSTANCE.secondaryId before a confirm dialog sends injectRedPacket. The result comes
 * back asynchronously through SuperRPAddCallback, which is bound only while the window is
 * attached; it hides the loading dialog and toasts the outcome. dismiss() clears selectedPacketId
 * so that the next show() picks a default again.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.MoneyAdapter;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.RedPacketAmount;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.utils.ChargeNavigator;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.ConfirmDialog;

import java.util.ArrayList;

public class SRPAddDialog extends Dialog implements View.OnClickListener {

    private ListView listView;
    private TextView detailsText;
    private Button addButton;
    private Button closeButton;

    private Dialog loadingDialog;
    private Context context;
    private ComponentBinder componentBinder;
    /**
     * Kept so these confirm dialogs can be checked or closed later: rechargeDialog so a second
     * prompt is not stacked on a visible one, purchaseDialog so it can be closed when the
     * injection succeeds.
     */
    private ConfirmDialog rechargeDialog;
    private ConfirmDialog purchaseDialog;

    /**
     * Backs the adapter. The same list object is handed to the adapter once in initViews and
     * refilled in place by show(), so reassigning the field would leave the adapter showing the
     * old list.
     */
    private ArrayList<RedPacketAmount> packets = new ArrayList<>();
    private MoneyAdapter adapter;
    /**
     * Set from SRPManager.INSTANCE.isSrpFinished() in show(). When it is true, the add button is
     * enabled even if the list is empty.
     */
    private boolean anchorMode;

    /**
     * Static, so it is shared by every instance and keeps its value between shows until dismiss()
     * resets it. -1 means nothing is selected, and the adapter is notified after each change so it
     * can redraw.
     */
    public static int selectedPacketId = -1;

    private PersonalRequest requestSender;

    public SRPAddDialog(Context context){
        super(context, R.style.CustomDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Replaces all window flags with FLAG_DIM_BEHIND alone and dims whatever is behind the
        // dialog to 80%.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.8f;
        getWindow().setAttributes(params);

        this.context = context;
        adapter = new MoneyAdapter(context);
        componentBinder = new ComponentBinder(context);

        requestSender = new PersonalRequest("");
        // Created once per dialog so that bind and unbind receive the same Stub instance.
        superRPAddCallback = new SuperRPAddCallback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_dialog_srp_add);
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unbind in onDetachedFromWindow, so the callback is registered only while
        // the window is attached.
        componentBinder.bind(new IInterface[]{superRPAddCallback});
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        componentBinder.unbind(superRPAddCallback);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.d("SRPAddDialog", "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initViews() {
        detailsText = findViewById(R.id.gg_srp_details);
        detailsText.setOnClickListener(this);

        addButton = findViewById(R.id.gg_srp_add);
        addButton.setOnClickListener(this);

        closeButton = findViewById(R.id.gg_srp_close);
        closeButton.setOnClickListener(this);

        listView = findViewById(R.id.gg_srp_lv);
        // Fixes the list height to three visible rows: 3 × 60 dp rows plus 3 × 5 dp gaps. If dp2px
        // scales by a density of 2, that is 360 + 30 = 390 px, and longer lists scroll.
        listView.getLayoutParams().height = NetworkUtils.dp2px(getContext(), 60) * 3 + NetworkUtils.dp2px(getContext(), 5) * 3;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the amountId rather than the position, so hasEnoughBalance and the
                // request both look the packet up by id.
                selectedPacketId = packets.get(position).amountId;
                adapter.notifyDataSetChanged();
            }
        });
        // The adapter holds this same list, which show() refills before calling
        // notifyDataSetChanged.
        adapter.setList(packets);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gg_srp_add:
                // A negative id means nothing is chosen, for example because the list was empty
                // when show() ran.
                if (selectedPacketId < 0) {
                    ToastUtils.showToast(context,"请先选择红包额度");
                    return;
                }
                // The checks run in this order: balance first (otherwise the recharge prompt),
                // then a positive secondaryId (otherwise a toast), and only then the confirm
                // dialog.
                if (hasEnoughBalance()) {
                    if (SRPManager.INSTANCE.secondaryId > 0) {
                        purchaseDialog = UiUtils.showConfirmDialog(context, context.getResources().getString(R.string.qiqi_srp_confirmed), context.getString(R.string.btn_confirm),
                                context.getString(R.string.qiqi_cancel), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Reuses an existing loading dialog so repeated
                                                // confirm taps do not stack spinners. The callback
                                                // later dismisses it and nulls the field.
                                                if (loadingDialog == null) {
                                                    loadingDialog = UiUtils.showLoadingDialog(context, "", false, false);
                                                }
                                                // Fire-and-forget request. Success or failure
                                                // arrives in SuperRPAddCallback, and only
                                                // onSendSuperRPAdd closes this dialog.
                                                requestSender.injectRedPacket(SRPManager.INSTANCE.primaryId, SRPManager.INSTANCE.secondaryId, selectedPacketId);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                dialog.dismiss();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }, null, false);
                    } else {
                        ToastUtils.showToast(context, context.getString(R.string.qiqi_srp_tip_anchor_not_in_mic));
                    }
                } else {
                    showRechargeDialog();
                }
                break;

            case R.id.gg_srp_details:
                // Opens the introduction dialog and closes this one, which also resets
                // selectedPacketId.
                new SRPIntroduceDialog(getContext()).show();
                dismiss();
                break;

            case R.id.gg_srp_close:
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void show() {
        // super.show() comes first because it runs onCreate on the first show. onCreate creates
        // addButton and the list, which are used below.
        super.show();
        packets.clear();
        packets.addAll(SRPManager.INSTANCE.getSrpMembers());
        if (packets != null && packets.size() > 0) {
            for (RedPacketAmount packet : packets) {
                // Any packet with rpAmount 300000 becomes the selection even if one was already
                // set. Otherwise an id still at -1 falls back to the first packet, so amounts
                // [100000, 500000] select the 100000 entry.
                if (packet.rpAmount == 300000) {
                    selectedPacketId = packet.amountId;
                    break;
                }
            }
            if (selectedPacketId == -1) {
                selectedPacketId =packets.get(0).amountId;
            }
        }
        adapter.notifyDataSetChanged();
        // When isSrpFinished() is true the button is forced on. Otherwise it is enabled only if
        // the list is non-empty.
        setAnchorMode(SRPManager.INSTANCE.isSrpFinished());
        if (anchorMode) {
            enableAddButton();
        } else {
            updateAddButtonState();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
         // Clearing the static id here makes the next show() recompute the default instead of
         // reusing the old choice.
         selectedPacketId = -1;
    }

    /**
     * Compares the coin balance with the rpAmount of the selected packet, e.g. 500000
     * against 300000 passes. If no packet has the selected id, the amount stays 0 and any
     * non-negative value passes.
     */
    private boolean hasEnoughBalance() {
        int modolRegion = NetworkUtils.getRegionLevel(LoginState.getCachedUserInfo().balance);
        int diamond = 0;
        for (RedPacketAmount packet : packets) {
            if (packet.amountId != selectedPacketId) {
                continue;
            }
            diamond = packet.rpAmount;
            break;
        }
        return modolRegion >= diamond;
    }

    private void showRechargeDialog() {
        // Builds a new recharge prompt only when none is currently visible, so repeated taps do
        // not stack prompts.
        if (null == rechargeDialog || !rechargeDialog.isShowing()) {
            rechargeDialog = UiUtils.showConfirmDialog(context, QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_room_please_recharge), QiQiApplication
                    .getInstance2().getResources().getString(R.string.qiqi_room_recharge), QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_text_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    Analytics.onEventWithLabel(context, "enterEncharge", "送礼物不足充值");
                                    dialog.dismiss();
                                    // Opens the charge screen, passing primaryId converted to a
                                    // string.
                                    ChargeNavigator.openCharge(context, SRPManager.INSTANCE.primaryId + "");
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, null, true);
        }
    }

    /**
     * show() sets this flag itself from SRPManager just before reading it, so that value is the
     * one that decides the button state.
     */
    public void setAnchorMode(boolean anchorMode) {
        this.anchorMode = anchorMode;
    }

    private void enableAddButton() {
        addButton.setEnabled(true);
    }

    private void updateAddButtonState() {
        if (packets == null || packets.size() == 0) {
            addButton.setEnabled(false);
        } else {
            addButton.setEnabled(true);
        }
    }

    private SuperRPAddCallback superRPAddCallback;
    /**
     * Receives server results for the injection request. Both handlers dismiss the loading dialog
     * and null the field first, so either result removes the spinner.
     */
    private class SuperRPAddCallback extends ResultCallback.Stub {

        @Override
        public void onSendSuperRPAdd(int resultCode, String resultMsg) {
            super.onSendSuperRPAdd(resultCode, resultMsg);
            LogUtils.d("SRP", "srp onSendSuperRPAdd " + resultCode + resultMsg);
            UiUtils.dismissLoadingDialog(loadingDialog);
            loadingDialog = null;
            String content = resultMsg;
            int duration = 0;
            // Code 0 shows the success string with duration 1 and code 10 the activity-ended
            // string. Any other code shows the server's resultMsg with duration 0. The dialog
            // closes in every case.
            if (resultCode == 0) {
                content = getContext().getString(R.string.qiqi_srp_injection_success);
                duration = 1;
            } else if (resultCode == 10) {
                content = getContext().getString(R.string.qiqi_srp_activity_end);
            }
            ToastUtils.showToast(context, content, duration,false);
            if (purchaseDialog != null && purchaseDialog.isShowing()) {
                purchaseDialog.dismiss();
            }
            dismiss();
        }

        @Override
        public void onSendSuperRPAddFail(int resultCode, String resultMsg) {
            super.onSendSuperRPAddFail(resultCode, resultMsg);
            LogUtils.d("SRP", "srp onSendSuperRPAddFail " + resultCode + resultMsg);
            UiUtils.dismissLoadingDialog(loadingDialog);
            loadingDialog = null;
            String content = resultMsg;
            // Code 202 is mapped to the same not-on-mic tip that the add button shows, and other
            // codes show resultMsg. The dialog stays open so the user can try again.
            if (resultCode == 202) {
                content = context.getString(R.string.qiqi_srp_tip_anchor_not_in_mic);
            }
            ToastUtils.showToast(context, content);
        }
    }
}
