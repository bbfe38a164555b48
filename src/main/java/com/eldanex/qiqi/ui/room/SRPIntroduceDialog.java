/*
 * Shows the red-packet introduction and leads back into the add flow: the add button dismisses
 * this dialog and opens a new SRPAddDialog, and the close button just dismisses it. Touching
 * outside or pressing back also closes it, while the window dims what is behind it to 80%.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldanex.modules.util.LogUtils;
import com.eldanex.qiqi.R;

public class SRPIntroduceDialog extends Dialog implements View.OnClickListener{

    private ImageButton closeButton;
    private TextView detailsText;
    private Button addButton;

    private Context context;
    public static String introduceTag = "SRPIntroduceDialog";

    /**
     * The context is stored because it is still needed after this dialog is dismissed, to build
     * the add dialog.
     */
    public SRPIntroduceDialog(Context context){
        super(context, R.style.CustomDialog);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.8f;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_dialog_srp_introduction);
        initViews();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.d(introduceTag, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initViews() {
        detailsText = findViewById(R.id.gg_srp_details);
        detailsText.setOnClickListener(this);

        addButton = findViewById(R.id.gg_srp_add);
        addButton.setOnClickListener(this);

        closeButton = findViewById(R.id.gg_srp_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gg_srp_add:
                // Dismisses first so only one dialog is on screen. The new SRPAddDialog loads its
                // list and default selection in its own show().
                dismiss();
                new SRPAddDialog(context).show();
                break;

            case R.id.gg_srp_close:
                dismiss();
                break;

            default:
                break;
        }
    }
}
