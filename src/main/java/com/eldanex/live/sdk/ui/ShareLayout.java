/*
 * A FrameLayout that inflates the li_layout_pop_share layout into itself as its children when it
 * is created from XML.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.eldanex.live.sdk.AppResources;

public class ShareLayout extends FrameLayout {
	
	private Context context;

	public ShareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(AppResources.Layout2.li_layout_pop_share, this);
	}
}
