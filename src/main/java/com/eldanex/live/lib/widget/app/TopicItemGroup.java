/*
 * Lays out a topic post's pictures in rows of three equal squares. setPics replaces the children
 * with one image per URL. onMeasure and onLayout both use cellSize, so the measured width
 * (setWidth's value if positive, else the parent's) fixes each cell's size and place.
 */
package com.eldanex.live.lib.widget.app;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.live.lib.util.DisplayUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The pictures of a topic post, three to a row, each a square cell of the group's width.
 */
public class TopicItemGroup extends ViewGroup {

	private static final int COLUMNS = 3;

	private final int spacing;
	private int groupWidth;

	public TopicItemGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = DisplayUtil.dip2px(context, 4);
	}

	/** The width the pictures share; until it is set, the group takes the width it is given. */
	public void setWidth(int width) {
		groupWidth = width;
		requestLayout();
	}

	public void setPics(List<String> urls) {
		removeAllViews();
		for (String url : urls) {
			SimpleDraweeView picture = new SimpleDraweeView(getContext());
			picture.setImageURI(Uri.parse(url));
			addView(picture);
		}
	}

	/**
	 * Three cells and two gaps fill the width. For example, width 300 with spacing 12 gives (300 -
	 * 24) / 3 = 92; integer division drops any remainder.
	 */
	private int cellSize(int width) {
		return (width - spacing * (COLUMNS - 1)) / COLUMNS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = groupWidth > 0 ? groupWidth : MeasureSpec.getSize(widthMeasureSpec);
		int cell = cellSize(width);
		// Rounds up, so 4 pictures need 2 rows and none need 0.
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellSpec, cellSpec);
		}
		// Gaps lie only between rows: 2 rows of 92 with spacing 12 give 196.
		setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * spacing);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellSize(getMeasuredWidth());
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Picture 4 lands in column 1, row 1.
			int left = (i % COLUMNS) * (cell + spacing);
			int top = (i / COLUMNS) * (cell + spacing);
			child.layout(left, top, left + cell, top + cell);
		}
	}
}
