/*
 * Compound view that inflates the quick-gift tip layout into itself and loads a picture into its
 * image view. It caches the picture in memory and on disk, decoded as RGB_565. It can report the
 * picture's window position, for example as a target for placing other views.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldanex.qiqi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QuickGiftView extends LinearLayout {

	private ImageView picView;
	private DisplayImageOptions picOptions;

	public QuickGiftView(Context context) {
		super(context);
		initView();
	}

	public QuickGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.qiqi_room_quick_gift_tip, this);
		picView = (ImageView) findViewById(R.id.qiqi_quick_gift_pic);
		picOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setPic(String url) {
		ImageLoader.getInstance().displayImage(url, picView, picOptions);
	}

	/**
	 * Returns the picture's top-left corner in window coordinates, with x at index 0 and y at
	 * index 1. Before layout both are 0.
	 */
	public int[] getPicLocation() {
		int[] location = new int[2];
		picView.getLocationInWindow(location);
		return location;
	}
}
