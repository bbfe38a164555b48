/*
 * Builds a message dialog whose form and buttons depend on an integer type given to newInstance,
 * and links closing it to finishing the hosting Cocos2dxActivity. Types 2 and 3 use a plain
 * AlertDialog; every other type uses CommonDialog, where the type picks the button label and
 * whether dismissal finishes the activity. The button listeners and onDismiss share the
 * cocosActivity field and clear it after calling finish. As a result, this fragment instance
 * finishes the activity at most once.
 */
package com.eldanex.live.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LiveDialogFragment;
import android.text.Html;
import android.widget.Button;

import com.eldanex.live.lib.widget.ui.CommonDialog;
import com.eldanex.live.lib.widget.ui.GButton;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class RoomDialogFragment extends LiveDialogFragment {

    private Handler handler;
    private Cocos2dxActivity cocosActivity;
    private boolean finishOnDismiss = false;

    /**
     * The type and message are stored in the arguments Bundle so onCreateDialog can read them,
     * including after the fragment is recreated.
     */
    public static RoomDialogFragment newInstance(int dialogType, String msg) {
        RoomDialogFragment frag = new RoomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", dialogType);
        args.putString("msg", msg);
        frag.setArguments(args);
        return frag;
    }
    
    /**
     * Only affects types that don't set the flag in onCreateDialog. Types 4, 6, 9, 10, 13, 10001
     * and 10002 set it to true.
     */
    public void setFinishOnDismiss(boolean finishOnDismiss) {
    	this.finishOnDismiss = finishOnDismiss;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获得主线程的handler对象
        handler = new Handler();

        // The host must be a Cocos2dxActivity; any other activity makes this cast throw.
        cocosActivity = (Cocos2dxActivity)getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;
        final Bundle args = getArguments();
        final int type = args.getInt("type");
        CharSequence msg = args.getString("msg");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        switch (type) {
            case 2:
            case 3:
                // These types set only the message and leave finishOnDismiss as the caller set it.
                builder.setMessage(msg);
                AlertDialog alertDialog = builder.create();
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        final Button button = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                        if (button != null) {
                            button.setSingleLine(true);
                        }
                    }
                });
                dialog = alertDialog;
                break;
            default:
                CommonDialog.Builder commDlgBuilder = new CommonDialog.Builder(getActivity());
                switch (type) {
                    case 1:{
                    	commDlgBuilder.setPositiveText(getActivity().getString(AppResources.StringRes.li_btn_ok));
                        // Type 1 needs a non-null msg. If it equals one of the two known
                        // send-failure texts, the general send-failure text plus a space is put in
                        // front of it; any other text is kept unchanged.
                        String sentStr = msg.toString();
                        String msgSended30 = LiveSDKManager.getInstance().getApplication().getString(AppResources.StringRes.li_sdk_msg_send_fail_30_second);
                        String sendFaseStr = LiveSDKManager.getInstance().getApplication().getString(AppResources.StringRes.li_sdk_msg_send_fast);

                        if (sentStr.equals(msgSended30)){
                            sentStr = LiveSDKManager.getInstance().getApplication().getString(AppResources.StringRes.li_sdk_msg_send_fail) + " " + LiveSDKManager.getInstance().getApplication().getString(AppResources.StringRes.li_sdk_msg_send_fail_30_second);
                        }else if (sentStr.equals(sendFaseStr)){
                            sentStr = LiveSDKManager.getInstance().getApplication().getString(AppResources.StringRes.li_sdk_msg_send_fail) + " " + LiveSDKManager.getInstance().getApplication().getString(AppResources.StringRes.li_sdk_msg_send_fast);
                        }
                        // The full-width exclamation mark is removed and the text is parsed as
                        // HTML, so any markup in the message is rendered.
                        msg = Html.fromHtml(sentStr.replace("！", ""));
                    }
                        break;
                    case 4:
                        // Types 4 and 6 label the negative button, which finishes the activity
                        // when clicked, and also finish it on any dismissal.
                        setNegativeButton(commDlgBuilder, AppResources.StringRes.li_btn_ok);
                        finishOnDismiss = true;
                        break;
                    case 5:
                    	commDlgBuilder.setPositiveText(getActivity().getString(AppResources.StringRes.li_btn_ok));
                    	break;
                    case 6:
                        setNegativeButton(commDlgBuilder, AppResources.StringRes.li_btn_ok);
                        finishOnDismiss = true;
                        break;
                    case 9:
                        // Types 9, 10, 13 and 10001 differ only in the positive button label. Each
                        // finishes the activity on a positive click and on dismissal.
                        setPositiveButton(commDlgBuilder, AppResources.StringRes.li_btn_ok);
                        finishOnDismiss = true;
                        break;
                    case 10:
                        setPositiveButton(commDlgBuilder, AppResources.StringRes.li_sdk_text_login);
                        finishOnDismiss = true;
                        break;
                    case 13:
                        setPositiveButton(commDlgBuilder, AppResources.StringRes.li_btn_confirm);
                        finishOnDismiss = true;
                        break;
                    case 10001:
                        setPositiveButton(commDlgBuilder, AppResources.StringRes.li_btn_ok);
                        finishOnDismiss = true;
                        break;
                    case 10002:
                        // Handled like type 1 but without the prefix rewrite, and it also finishes
                        // the activity on dismissal.
                        commDlgBuilder.setPositiveText(getActivity().getString(AppResources.StringRes.li_btn_ok));
                        String msgStr = msg.toString();
                        msg = Html.fromHtml(msgStr.replace("！", ""));
                        finishOnDismiss = true;
                        break;
                }

                // Any type not matched above, such as 7, gets a CommonDialog with just the message
                // and no button set here.
                commDlgBuilder.setMessage(msg);
               
                CommonDialog commonDialog = commDlgBuilder.create();
                // Keeps the button label on one line. The cast assumes CommonDialog's button is a
                // GButton, and the null check covers a dialog without one.
                commonDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        GButton button = (GButton) ((CommonDialog)dialog).getButton();
                        if (button != null) {
                            button.setSingleLine(true);
                        }
                    }
                });
                dialog = commonDialog;
                break;
        }

        return dialog;
    }

    private void setPositiveButton(CommonDialog.Builder builder, int yes) {
    	builder.setPositiveText(getActivity().getString(yes));
        builder.setOnClickListener(new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // -1 is DialogInterface.BUTTON_POSITIVE, so only the positive button finishes
                    // the activity.
                    case -1:
                        if (cocosActivity != null) {
                            cocosActivity.finish();
                            cocosActivity = null;
                        }
                        break;
                }
            }
        });
    }
    
    private void setNegativeButton(CommonDialog.Builder builder, int yes) {
    	builder.setNegativeText(getActivity().getString(yes));
    	builder.setOnClickListener(new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // -2 is DialogInterface.BUTTON_NEGATIVE, so only the negative button finishes
                    // the activity.
                    case -2:
                        if (cocosActivity != null) {
                            cocosActivity.finish();
                            cocosActivity = null;
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on any close. Because the field is cleared after finishing, a button listener that
        // ran first leaves nothing to finish here.
        if (finishOnDismiss && cocosActivity != null) {
            cocosActivity.finish();
            cocosActivity = null;
        }
    }
}
