package com.eldanex.live.lib.widget.InfiniteViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages up and down: touches have their x and y swapped before the pager sees
 * them, and every page is moved from its horizontal place to the vertical one before the
 * caller's page transformer runs.
 */
public class VerticalViewPager extends ViewPager {
	private boolean scrollable = true;

	public VerticalViewPager(Context context) {
		super(context);
		super.setPageTransformer(false, vertical(null));
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setPageTransformer(false, vertical(null));
	}

	@Override
	public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
		super.setPageTransformer(reverseDrawingOrder, vertical(transformer));
	}

	private static PageTransformer vertical(final PageTransformer transformer) {
		return new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(position * page.getHeight());
				if (transformer != null) {
					transformer.transformPage(page, position);
				}
			}
		};
	}

	public void setCurrentItem2(int item, boolean smoothScroll) {
		setCurrentItem(item, smoothScroll);
	}

	private MotionEvent swapXY(MotionEvent event) {
		float width = getWidth();
		float height = getHeight();
		event.setLocation(event.getY() / height * width, event.getX() / width * height);
		return event;
	}

	/** With false the pager stays on its page and leaves swipes to the views on it. */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!scrollable) {
			return false;
		}
		boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
		swapXY(event);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollable) {
			return false;
		}
		return super.onTouchEvent(swapXY(event));
	}
}
