package com.eldanex.modules.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A row of tabs: its one child is a RadioGroup holding a RadioButton per title, with a divider
 * between two of them (buttons at 0, 2, 4 ...). A tab's id is its index, and the listener gets
 * that index when the user checks it. The first tab starts checked.
 */
public class GTabBar extends FrameLayout {
	/** 标签的最小高度(px) */
	public int minHeight;
	private float textSize;

	public interface OnTabCheckedListener {
		void onTabChecked(RadioGroup group, int checkedId);
	}

	public GTabBar(Context context) {
		super(context);
	}

	public GTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** sp */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setTabs(String[] titles, final OnTabCheckedListener listener) {
		removeAllViews();
		RadioGroup group = new RadioGroup(getContext());
		group.setOrientation(RadioGroup.HORIZONTAL);
		for (int i = 0; i < titles.length; i++) {
			if (i > 0) {
				View divider = new View(getContext());
				divider.setBackgroundColor(Color.LTGRAY);
				group.addView(divider, new RadioGroup.LayoutParams(1, LayoutParams.MATCH_PARENT));
			}
			RadioButton tab = new RadioButton(getContext());
			tab.setId(i);
			tab.setText(titles[i]);
			tab.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			tab.setGravity(Gravity.CENTER);
			tab.setMinHeight(minHeight);
			if (textSize > 0) {
				tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			}
			group.addView(tab, new RadioGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		group.check(0);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (listener != null) {
					listener.onTabChecked(group, checkedId);
				}
			}
		});
		addView(group, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
