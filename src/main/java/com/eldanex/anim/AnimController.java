/*
 * Shows one frame animation centred in a RelativeLayout supplied by the caller. play first empties
 * the container and makes it visible through setContainerVisibility, then builds a new
 * FrameSurfaceView with the caller's listener and the frame ids, adds it and starts it.
 * setContainer must be called before play, or addView is reached with a null container.
 */
package com.eldanex.anim;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldanex.anim.widget.FrameSurfaceView;

public class AnimController  {
	private Context context;
	private RelativeLayout container;
	private FrameSurfaceView animView;
	
	public AnimController(Context context){
		this.context = context;
	}
	public void setContainer(RelativeLayout container){
		this.container = container;
	}
	
	public void play(FrameSurfaceView.AnimListener listener){
        setContainerVisibility(View.VISIBLE);
		animView = new FrameSurfaceView(context);
        animView.setAnimListener(listener);
        animView.setBitmapResoursID(resourceIds);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(animView, layoutParams);
        animView.start();
	}
	
	/**
	 * Always empties the container, not just changes its visibility. The last played view's
	 * listener is detached first, so that view no longer reports to the caller.
	 */
	public void setContainerVisibility(int visibility) {
        if(container != null){
            container.setVisibility(visibility);
            if(animView != null) {
                animView.setAnimListener(null);
            }
            container.removeAllViews();
        }
	}
	/**
	 * Frame resource ids handed to each view that play creates; empty as declared.
	 */
	int[] resourceIds = new int[]{};
}
