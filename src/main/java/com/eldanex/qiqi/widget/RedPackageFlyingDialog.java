/*
 * Shows the qiqi_dialog_rp_flying layout in a CustomDialog-styled dialog, pushed 80dp down by top
 * padding, and closes on back press or a touch outside it.
 */
package com.eldanex.qiqi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;

public class RedPackageFlyingDialog extends Dialog {
    
    public RedPackageFlyingDialog(Context context) {
        super(context, R.style.CustomDialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0f;
        lp.gravity = Gravity.CENTER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.qiqi_dialog_rp_flying, null);
        // The padding is in dp converted to pixels, so the offset scales with screen density.
        view.setPadding(0, NetworkUtils.dipToPx(getContext(), 80.0F), 0, 0);
        setContentView(view);
    }
}
