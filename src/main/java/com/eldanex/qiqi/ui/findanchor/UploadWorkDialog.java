/*
 * Bottom dialog offering four choices: take a photo, record a video, pick a local picture, or
 * cancel. Its content is built in onCreate, so views exist only after the first show, and the
 * window is the screen width minus 20dp. Photo choices call back into the hosting activity, so the
 * context passed in must be an AnchorWorksActivity. Every item click ends by dismissing the
 * dialog.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.utils.UiUtils;

/**
 * 我的作品对话框弹框
 *
 */
public class UploadWorkDialog extends AlertDialog {

    private TextView photographView;
    private TextView pickupView;
    private TextView localPictureView;
    private TextView cancelView;
    /**
     * Kept for the activity casts and for starting the video activity.
     */
    private Context context;

    public UploadWorkDialog(Context context) {
        super(context, R.style.uploadWorkDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rl = createContentView(LayoutInflater.from(getContext()));
        // setLayout and width come after setContentView, so they apply to the created window.
        setContentView(rl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = UiUtils.getScreenWidth() - NetworkUtils.dpToPx(getContext(), 20.0F);
        dialogWindow.setAttributes(lp);
    }

    public View createContentView(LayoutInflater inflater) {
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Inflated with the RelativeLayout as parent but not attached, so its XML layout params
        // resolve against it; addView below attaches it.
        View contentView = inflater.inflate(R.layout.qiqi_dialog_mywork_upload, rl, false);
        photographView = (TextView) contentView.findViewById(R.id.photograph);
        pickupView = (TextView) contentView.findViewById(R.id.pickup);
        localPictureView = (TextView) contentView.findViewById(R.id.localpicture);
        cancelView = (TextView) contentView.findViewById(R.id.cancel);

        photographView.setOnClickListener(itemClickListener);
        pickupView.setOnClickListener(itemClickListener);
        localPictureView.setOnClickListener(itemClickListener);
        cancelView.setOnClickListener(itemClickListener);

        rl.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        return rl;
    }

    /**
     * Each branch falls through to the dismiss() at the end, including cancel and unknown ids.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View source) {
            switch (source.getId()) {
                // Casts the context; a context that is not an AnchorWorksActivity throws
                // ClassCastException here.
                case R.id.photograph:
                    ((AnchorWorksActivity) context).takePhoto();
                    break;
                case R.id.pickup:
                    // Starts the recording screen from the context, which must be an Activity.
                    Intent video = new Intent(context, VideoRecordingActivity.class);
                    ((Activity) context).startActivity(video);
                    dismiss();
                    break;
                // Same cast requirement as the photograph choice.
                case R.id.localpicture:
                    ((AnchorWorksActivity) context).pickPhoto();
                    break;
                default:
                    break;
            }
            dismiss();
        }
    };

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
