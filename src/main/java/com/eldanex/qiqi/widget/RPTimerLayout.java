/*
 * Shows an MM:SS time as four digit images with a colon, or swaps in a single end image when the
 * time is 00:00. initViews inflates the layout and builds a table of ten digit drawables.
 * setTimeText checks the string and picks one image for each digit character.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;

import java.util.ArrayList;
import java.util.List;

public class RPTimerLayout extends LinearLayout {

	private LinearLayout timeNumLayout;

	private ImageView minuteOneView;

	private ImageView minuteTwoView;

	private ImageView secondOneView;

	private ImageView secondTwoView;

	private ImageView colonView;

	private ImageView rpGetImage;

	/**
	 * Position in the list equals the digit, so index 7 holds the image for 7.
	 */
	private List<Integer> digitDrawables;

	public RPTimerLayout(Context context) {
		super(context);
		initViews();
	}

	public RPTimerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.qiqi_layout_rp_timer, this);
		minuteOneView = (ImageView) findViewById(R.id.iv_minute_one);
		minuteTwoView = (ImageView) findViewById(R.id.iv_minute_two);
		secondOneView = (ImageView) findViewById(R.id.iv_second_one);
		secondTwoView = (ImageView) findViewById(R.id.iv_second_two);
		colonView = (ImageView) findViewById(R.id.iv_rp_time_colon);
		// The colon image is set here but stays hidden until the first valid setTimeText call.
		colonView.setImageResource(R.drawable.qiqi_image_rp_colon);
		colonView.setVisibility(View.GONE);
		timeNumLayout = (LinearLayout) findViewById(R.id.layout_rp_time_num);
		rpGetImage = (ImageView) findViewById(R.id.iv_rp_get_rp);
		digitDrawables = new ArrayList<Integer>();
		digitDrawables.add(R.drawable.qiqi_image_rp_0);
		digitDrawables.add(R.drawable.qiqi_image_rp_1);
		digitDrawables.add(R.drawable.qiqi_image_rp_2);
		digitDrawables.add(R.drawable.qiqi_image_rp_3);
		digitDrawables.add(R.drawable.qiqi_image_rp_4);
		digitDrawables.add(R.drawable.qiqi_image_rp_5);
		digitDrawables.add(R.drawable.qiqi_image_rp_6);
		digitDrawables.add(R.drawable.qiqi_image_rp_7);
		digitDrawables.add(R.drawable.qiqi_image_rp_8);
		digitDrawables.add(R.drawable.qiqi_image_rp_9);
	}

	/**
	 * 传入时间,格式为XX:XX
	 * 
	 * @param time
	 */
	public void setTimeText(String time) {
		// Accepts only exactly two digits, a colon and two digits, with a full ten-entry table;
		// any other input is just logged and every view is left as it was.
		if (time == null || !time.matches("[0-9]{2}:[0-9]{2}")
				|| digitDrawables == null || digitDrawables.size() != 10) {
			Logger2.debug("RPTimerLayout",
					"TimerLayout 无法显示，资源有误");
		} else {
			setVisibility(View.VISIBLE);
			colonView.setVisibility(View.VISIBLE);
			// 00:00 hides the digit row and shows rpGetImage in its place.
			if (!"00:00".equals(time)) {
				timeNumLayout.setVisibility(View.VISIBLE);
				rpGetImage.setVisibility(View.GONE);
				// Subtracting 48, the code of '0', turns a digit character into its index: '7' is
				// 55, and 55 - 48 = 7.
				minuteOneView.setImageResource(digitDrawables
						.get((time.charAt(0)) - 48));
				minuteTwoView.setImageResource(digitDrawables
						.get((time.charAt(1)) - 48));
				secondOneView.setImageResource(digitDrawables
						.get((time.charAt(3)) - 48));
				secondTwoView.setImageResource(digitDrawables
						.get((time.charAt(4)) - 48));
			} else {
				timeNumLayout.setVisibility(View.GONE);
				rpGetImage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sets the image shown in place of the digits when the time reaches 00:00.
	 */
	public void setEndIv(int drawableId) {
		rpGetImage.setImageResource(drawableId);
	}
}
