/*
 * A vertical pager that hands most of its infinite-cycle behavior to an InfiniteCycleManager built
 * in the constructor. Its public getters and setters forward to that manager, and the getters
 * return 0 or null when it is absent. Several inherited setters are overridden to force fixed
 * values, so layout and drawing settings a caller passes are replaced. Adapters are wrapped by the
 * manager on the way in and unwrapped on the way out, and touch events must pass the manager's
 * checks before the base pager sees them.
 */
package com.eldanex.live.lib.widget.InfiniteViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class VerticalInfiniteCycleViewPager extends VerticalViewPager implements InfiniteCycleViewApi {

	/**
	 * Stays null until the constructor's initCycleManager call, so any override that runs before
	 * then, such as one called from the superclass constructor, takes the null branch and behaves
	 * like the plain pager.
	 */
	private InfiniteCycleManager cycleManager;

	public VerticalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCycleManager(context, attrs);
	}

	private void initCycleManager(Context context, AttributeSet attrs) {
		cycleManager = new InfiniteCycleManager(context, this, attrs);
	}

	/**
	 * Get the bottom view offset of current page while Dragging
	 * 
	 * @return the bottom view offset of current page when Dragging
	 */
	public float getMinPageScaleOffset() {
		return cycleManager == null ? 0 : cycleManager.getMinPageScaleOffset();
	}

	public void setMinPageScaleOffset(float offset) {
		if (cycleManager != null)
			cycleManager.setMinPageScaleOffset(offset);
	}

	/**
	 * Get center square position offset while dragging
	 * 
	 * @return the reference center view offset while dragging
	 */
	public float getCenterPageScaleOffset() {
		return cycleManager == null ? 0 : cycleManager.getCenterPageScaleOffset();
	}

	public void setCenterPageScaleOffset(float offset) {
		if (cycleManager != null)
			cycleManager.setCenterPageScaleOffset(offset);
	}

	/**
	 * Get the view scale while dragging to its left or right
	 * 
	 * @return the scale of view while dragging to its left or right
	 */
	public float getMinPageScale() {
		return cycleManager == null ? 0 : cycleManager.getMinPageScale();
	}

	public void setMinPageScale(float scale) {
		if (cycleManager != null)
			cycleManager.setMinPageScale(scale);
	}

	/**
	 * Get the view max scale while page selected
	 */
	public float getMaxPageScale() {
		return cycleManager == null ? 0 : cycleManager.getMaxPageScale();
	}

	public void setMaxPageScale(float scale) {
		if (cycleManager != null)
			cycleManager.setMaxPageScale(scale);
	}

	/**
	 * whether should let views around in the middle scale
	 */
	public void setMediumScaled(boolean enable) {
		if (cycleManager != null)
			cycleManager.setMediumScaled(enable);
	}

	public int getScrollDuration() {
		return cycleManager == null ? 0 : cycleManager.getScrollDuration();
	}

	public void setScrollDuration(int duration) {
		if (cycleManager != null)
			cycleManager.setScrollDuration(duration);
	}

	public Interpolator getInterpolator() {
		return cycleManager == null ? null : cycleManager.getInterpolator();
	}

	public void setInterpolator(Interpolator interpolator) {
		if (cycleManager != null)
			cycleManager.setInterpolator(interpolator);
	}

	public PageTransformListener getOnInfiniteCyclePageTransformListener() {
		return cycleManager == null ? null : cycleManager.getOnInfiniteCyclePageTransformListener();
	}

	public void setOnInfiniteCyclePageTransformListener(PageTransformListener listener) {
		if (cycleManager != null)
			cycleManager.setOnInfiniteCyclePageTransformListener(listener);
	}

	@Override
	public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
		// Both arguments are ignored once the manager exists: its own transformer is installed,
		// with reverse drawing order always off.
		super.setPageTransformer(false, cycleManager == null ? transformer : cycleManager.getInfiniteCyclePageTransformer());
	}

	/**
	 * This override and the ones after it discard their argument and pass a fixed value, so
	 * callers cannot turn on drawing order, child clipping or drawing caches, nor change the
	 * margin, offscreen limit or overscroll mode.
	 */
	@Override
	protected void setChildrenDrawingOrderEnabled(boolean enable) {
		super.setChildrenDrawingOrderEnabled(false);
	}

	@Override
	public void setClipChildren(boolean clipChildren) {
		super.setClipChildren(false);
	}

	@Override
	public void setDrawingCacheEnabled(boolean enabled) {
		super.setDrawingCacheEnabled(false);
	}

	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		super.setChildrenDrawingCacheEnabled(false);
	}

	@Override
	public void setWillNotCacheDrawing(boolean willNotCacheDrawing) {
		super.setWillNotCacheDrawing(true);
	}

	@Override
	public void setPageMargin(int marginPixels) {
		super.setPageMargin(0);
	}

	@Override
	public void setOffscreenPageLimit(int limit) {
		super.setOffscreenPageLimit(2);
	}

	@Override
	public void setOverScrollMode(int mode) {
		super.setOverScrollMode(2);
	}

	@Override
	protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
		// Every child is inserted at index 0 regardless of the requested index, so a newly added
		// view goes before the existing children in child order.
		return super.addViewInLayout(child, 0, params);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, 0, params);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		if (cycleManager == null) {
			super.setAdapter(adapter);
		} else {
			// The caller's adapter is wrapped by the manager, and resetPager runs only after the
			// wrapped adapter has been installed on the base pager.
			super.setAdapter(cycleManager.wrapAdapter(adapter));
			cycleManager.resetPager();
		}
	}

	@Override
	public PagerAdapter getAdapter() {
		// Returns the adapter the caller supplied rather than the wrapper, falling back to the
		// base adapter when there is no manager or no wrapper yet.
		return cycleManager == null ? super.getAdapter()
				: (cycleManager.getInfiniteCyclePagerAdapter() == null ? super.getAdapter()
						: cycleManager.getInfiniteCyclePagerAdapter().getPagerAdapter());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (cycleManager == null) {
				return super.onTouchEvent(event);
			} else {
				// The && short-circuits: when the manager returns false the base pager never
				// receives the event, and the result is false.
				return cycleManager.onTouchEvent(event) && super.onTouchEvent(event);
			}
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException from either handler is swallowed and the event is
			// reported as consumed.
			return true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			if (cycleManager == null) {
				return super.onInterceptTouchEvent(event);
			} else {
				// Same gating as onTouchEvent: the base pager decides interception only when the
				// manager first allows it.
				return cycleManager.onInterceptTouchEvent(event) && super.onInterceptTouchEvent(event);
			}
		} catch (IllegalArgumentException e) {
			return true;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (cycleManager != null)
			cycleManager.onWindowFocusChanged(hasWindowFocus);
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if (cycleManager != null)
			cycleManager.onDetachedFromWindow();
		super.onDetachedFromWindow();
	}

	@Override
	public void setCurrentItem(int item) {
		// Routed through setCurrentItem2 so that the real-to-virtual mapping applies.
		setCurrentItem2(item, true);
	}

	@Override
	public void setCurrentItem2(int item, boolean smoothScroll) {
		if (cycleManager != null)
			super.setCurrentItem2(cycleManager.getVirtualItem(item), true);
	}

	public int getRealItem() {
		// Without a manager the adapter is not wrapped, so the current item is already the real
		// position.
		return cycleManager == null ? getCurrentItem() : cycleManager.getRealItem();
	}

	public int getState() {
		return cycleManager == null ?  0 : cycleManager.getState();
	}
}
