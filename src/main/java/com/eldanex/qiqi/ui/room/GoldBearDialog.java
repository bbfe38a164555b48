/*
 * Shows a small confirm dialog, 80% of the screen wide, whose buttons depend on the type number
 * passed in. Type 1 shows the buy layout with cancel and confirm buttons, while types 2 and 3 show
 * the recharge layout with a single button that differs only in its final label. Every confirm
 * button dismisses the dialog and then calls the listener's onConfirm; cancel and the close icon
 * only dismiss. GoldBearGiftDialog uses type 1 to confirm a purchase, type 2 to offer recharging
 * and type 3 to send the user to its buy tab.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.widget.GButton;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.utils.UiUtils;

public class GoldBearDialog extends Dialog {

    /**
     * Fired only after a confirm button has already dismissed the dialog; it takes no arguments,
     * so callers capture whatever state they need in the anonymous class.
     */
    public static interface ConfirmListener {
        void onConfirm();
    }

    private Context context;
    private ConfirmListener listener;
    private String message;
    private int type; // 1 减币 2 未充值

    public GoldBearDialog(Context context, int useType, String message,
                          ConfirmListener listener) {
        super(context, R.style.gAlertDialogTheme);
        this.context = context;
        this.message = message;
        this.type = useType;
        // If null is passed the field stays null, and then every confirm button does nothing on
        // click, not even dismissing; cancel and close still work.
        if (listener!= null){
            this.listener = listener;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_goldbear_dialog_layout);
        setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The cast truncates, so a 1080-pixel-wide screen gives 864 and a 1081-pixel one gives
        // 864.8, which also becomes 864.
        layoutParams.width = (int) (UiUtils.getScreenWidth() * 0.8);
        window.setAttributes(layoutParams);

        TextView mGoldbearDialogMsg = (TextView) findViewById(R.id.qiqi_goldbear_dialog_msg);
        mGoldbearDialogMsg.setText(message);

        RelativeLayout mRechargeLayout = (RelativeLayout) findViewById(R.id.qiqi_goldbear_charge_layout);
        RelativeLayout mBuyLayout = (RelativeLayout) findViewById(R.id.qiqi_goldbear_buy_layout);
        // Values other than 1, 2 and 3 change neither layout's visibility and attach no confirm
        // handler, leaving only the close icon active.
        switch (type) {
            case 1:
                mRechargeLayout.setVisibility(View.INVISIBLE);
                mBuyLayout.setVisibility(View.VISIBLE);

                GButton cancelBtn = (GButton) findViewById(R.id.qiqi_goldbear_cancel_btn);
                cancelBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                GButton okBtn = (GButton) findViewById(R.id.qiqi_goldbear_ok_btn);
                okBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Dismissing before onConfirm means any dialog or request the listener
                            // starts appears after this one is gone.
                            dismiss();
                            listener.onConfirm();
                        }
                    }
                });
                break;


            case 2:
                mRechargeLayout.setVisibility(View.VISIBLE);
                mBuyLayout.setVisibility(View.INVISIBLE);
                GButton mBtn = (GButton) findViewById(R.id.qiqi_goldbear_charge_btn);
                mBtn.setText(context.getString(R.string.qiqi_rechare_title));
                mBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            dismiss();
                            listener.onConfirm();
                        }
                    }
                });
                mBtn.setText(context.getString(R.string.qiqi_rechare_title));
                break;
            case 3:
                mRechargeLayout.setVisibility(View.VISIBLE);
                mBuyLayout.setVisibility(View.INVISIBLE);
                GButton mBtn1 = (GButton) findViewById(R.id.qiqi_goldbear_charge_btn);
                mBtn1.setText(context.getString(R.string.qiqi_rechare_title));
                mBtn1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            dismiss();
                            listener.onConfirm();
                        }
                    }
                });
                // This replaces the recharge label set above with the buy label, which is the only
                // visible difference between type 3 and type 2.
                mBtn1.setText(context.getString(R.string.qiqi_goldbear_buy));
                break;
        }

        // The close icon is wired for every type, including values the switch does not handle.
        ImageView deleteButton = (ImageView) findViewById(R.id.qiqi_dialog_close);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
