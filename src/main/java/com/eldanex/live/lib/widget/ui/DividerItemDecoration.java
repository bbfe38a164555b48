package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of one colour after every item of a list: below each row of a vertical list, right of
 * each column of a horizontal one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private final int orientation;
	private final int size;
	private final Paint paint = new Paint();

	/**
	 * @param orientation LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0)
	 * @param size the line's thickness in pixels
	 */
	public DividerItemDecoration(Context context, int orientation, int size, int color) {
		this.orientation = orientation;
		this.size = size;
		paint.setColor(color);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, size);
		} else {
			outRect.set(0, 0, size, 0);
		}
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (orientation == LinearLayoutManager.VERTICAL) {
				canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
						child.getBottom() + size, paint);
			} else {
				canvas.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size,
						parent.getHeight() - parent.getPaddingBottom(), paint);
			}
		}
	}
}
