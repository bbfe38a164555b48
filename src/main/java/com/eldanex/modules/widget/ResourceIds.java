/*
 * Collects the app's R ids that the base screens use in nested constant classes. They cover the
 * title bar's views, the slide-right animations, the window background and the title layout.
 */
package com.eldanex.modules.widget;

import com.eldanex.qiqi.R;

/**
 * The resources that the base screens use.
 */
public final class ResourceIds {

	public static final class ViewId {
		public static final int navigatebar = R.id.navigatebar;
		public static final int title_button_left = R.id.title_button_left;
		public static final int title_button_right = R.id.title_button_right;
		public static final int title_text = R.id.title_text;
		public static final int tip_view = R.id.tip_view;
	}

	public static final class Anim {
		public static final int slide_right_in = R.anim.slide_right_in;
		public static final int slide_right_out = R.anim.slide_right_out;
	}

	public static final class Drawable2 {
		public static final int window_background = R.drawable.window_background;
	}

	public static final class Layout2 {
		public static final int qiqi_title_view = R.layout.qiqi_title_view;
	}
}
