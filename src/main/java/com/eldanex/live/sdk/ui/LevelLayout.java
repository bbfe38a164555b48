/*
 * Inflates a level badge layout into this FrameLayout and keeps its background view, icon and
 * number text. setLevel raises the level to at least 1, shows it as text, and picks one of five
 * background and icon pairs by range. It also sets the badge's side padding.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.sdk.AppResources;

public class LevelLayout extends FrameLayout {

	/**
	 * The three child views come from the inflated layout. Both constructors must look them up
	 * before setLevel runs, because setLevel uses them without null checks.
	 */
	private final ImageView levelIcon;
	private final View levelLayout;
	private TextView levelText;

	/**
	 * This one-argument form is for building the view in code, and the two-argument form is for
	 * XML inflation. Both inflate the same layout and do the same lookups.
	 */
	public LevelLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				AppResources.Layout2.li_layout_level, this);
		levelLayout = findViewById(AppResources.Id.layout_level);
		levelIcon = (ImageView) findViewById(AppResources.Id.iv_level_icon);
		levelText = (TextView) findViewById(AppResources.Id.tv_level);
	}

	public LevelLayout(Context context, AttributeSet attributeseT) {
		super(context, attributeseT);
		LayoutInflater.from(context).inflate(
				AppResources.Layout2.li_layout_level, this);
		levelLayout = findViewById(AppResources.Id.layout_level);
		levelIcon = (ImageView) findViewById(AppResources.Id.iv_level_icon);
		levelText = (TextView) findViewById(AppResources.Id.tv_level);
	}

	/**
	 * 设置等级
	 * 
	 * @param iLevel
	 *            等级
	 */
	public void setLevel(int iLevel) {
		// Zero and negative levels are shown as 1 and fall into the lowest tier.
		if (iLevel < 1) {
			iLevel = 1;
		}
		levelText.setText(String.valueOf(iLevel));
		// 设置等级图标
		if (iLevel >= 100) {
			// Levels of 100 and above use the same tier 5 art as 81–99, but get 1 dp side padding
			// instead of 2 dp. For example, 150 gives tier 5 with 1 dp.
			levelLayout
					.setBackgroundResource(AppResources.DrawableRes.user_level_bg_level_5);
			levelIcon
					.setImageResource(AppResources.DrawableRes.user_level_icon_5);
			// dip2px turns the dp value into pixels for the current display. Only left and right
			// padding change; top and bottom are set to 0.
			levelLayout.setPadding(DisplayUtil.dip2px(getContext(), 1.0F), 0,
					DisplayUtil.dip2px(getContext(), 1.0F), 0);
		} else if (iLevel > 80) {
			// The lower bounds are exclusive: 81–99 is tier 5, 61–80 tier 4, 41–60 tier 3 and
			// 21–40 tier 2. So a level of exactly 80 lands in tier 4, not tier 5.
			levelLayout
					.setBackgroundResource(AppResources.DrawableRes.user_level_bg_level_5);
			levelIcon
					.setImageResource(AppResources.DrawableRes.user_level_icon_5);
			levelLayout.setPadding(DisplayUtil.dip2px(getContext(), 2.0F), 0,
					DisplayUtil.dip2px(getContext(), 2.0F), 0);
		} else if (iLevel > 60) {
			levelLayout
					.setBackgroundResource(AppResources.DrawableRes.user_level_bg_level_4);
			levelIcon
					.setImageResource(AppResources.DrawableRes.user_level_icon_4);
			levelLayout.setPadding(DisplayUtil.dip2px(getContext(), 2.0F), 0,
					DisplayUtil.dip2px(getContext(), 2.0F), 0);
		} else if (iLevel > 40) {
			levelLayout
					.setBackgroundResource(AppResources.DrawableRes.user_level_bg_level_3);
			levelIcon
					.setImageResource(AppResources.DrawableRes.user_level_icon_3);
			levelLayout.setPadding(DisplayUtil.dip2px(getContext(), 2.0F), 0,
					DisplayUtil.dip2px(getContext(), 2.0F), 0);
		} else if (iLevel > 20) {
			levelLayout
					.setBackgroundResource(AppResources.DrawableRes.user_level_bg_level_2);
			levelIcon
					.setImageResource(AppResources.DrawableRes.user_level_icon_2);
			levelLayout.setPadding(DisplayUtil.dip2px(getContext(), 2.0F), 0,
					DisplayUtil.dip2px(getContext(), 2.0F), 0);
		} else {
			// Levels 1 through 20, including clamped input, use tier 1.
			levelLayout
					.setBackgroundResource(AppResources.DrawableRes.user_level_bg_level_1);
			levelIcon
					.setImageResource(AppResources.DrawableRes.user_level_icon_1);
			levelLayout.setPadding(DisplayUtil.dip2px(getContext(), 2.0F), 0,
					DisplayUtil.dip2px(getContext(), 2.0F), 0);
		}
	}
}
