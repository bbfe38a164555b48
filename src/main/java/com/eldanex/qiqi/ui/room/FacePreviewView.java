/*
 * Shows a preview image from a URL: the view inflates its layout, keeps the Fresco drawee found in
 * it, and setPlayUri installs a new controller that starts animated images automatically.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.qiqi.R;

public class FacePreviewView extends RelativeLayout {

    private SimpleDraweeView previewImage;

    public FacePreviewView(Context context) {
        super(context);
        initView();
    }

    public FacePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this before setPlayUri can be used, since previewImage is only looked
     * up here.
     */
    private void initView() {
        inflate(getContext(), R.layout.qiqi_message_view_face_priview, this);
        previewImage = (SimpleDraweeView) findViewById(R.id.qiqi_face_preview);
    }

    public void setPlayUri(String playurl) {
        Logger2.d("FacePreviewView", "playurl :" + playurl);
        // Any error from parsing the URL or building the controller is printed and swallowed, so
        // the previous controller stays in place.
        try {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(playurl))
                    .setAutoPlayAnimations(true)
                    .build();
            previewImage.setController(controller);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
