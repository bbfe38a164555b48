package com.eldanex.qiqi.ui.home;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;

/**
 * The bear that plays in the list footer when a refresh has finished (GPullToRefreshListView).
 * init() loads its frames; when they can't be loaded the error listener is told and the footer
 * falls back to its plain loading frame.
 */
public class PullToRefreshBearView extends ImageView {

    private static final String TAG = "PullToRefreshBearView";

    public interface ErrorListener {
        void onError(String tag);
    }

    private ErrorListener errorListener;
    private AnimationDrawable frames;

    public PullToRefreshBearView(Context context) {
        super(context);
    }

    public PullToRefreshBearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void init() {
        try {
            Drawable drawable = getResources().getDrawable(R.drawable.qiqi_pull_to_refresh_bear);
            frames = (AnimationDrawable) drawable;
            setImageDrawable(frames);
        } catch (RuntimeException | OutOfMemoryError e) {
            Logger2.logError(TAG, "init " + e);
            frames = null;
            if (errorListener != null) {
                errorListener.onError(TAG);
            }
        }
    }

    public void startPlay() {
        if (frames != null) {
            frames.stop();
            frames.start();
        }
    }

    public void stopPlay() {
        if (frames != null) {
            frames.stop();
        }
    }
}
