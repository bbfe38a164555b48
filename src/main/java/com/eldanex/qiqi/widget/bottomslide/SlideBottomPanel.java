package com.eldanex.qiqi.widget.bottomslide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A panel that the finger slides up from the bottom of the screen and back. Collapsed, its
 * content lies panel-height lower; expanded, in its own place. Letting go past half way finishes
 * the slide. The listener hears the slide offset (0 collapsed, 1 expanded) and the panel's
 * arrival at either end. Sliding by finger can be turned off.
 */
public class SlideBottomPanel extends FrameLayout {

	public interface SlideListener {
		void onSlideOffset(float percent);

		void onPanelExpanded();

		void onPanelCollapsed();
	}

	private final int touchSlop;
	private SlideListener listener;
	private int mPanelHeight;
	private int mTitleHeightNoDisplay;
	private int mAnimationDuration = 250;
	private boolean slideEnabled = true;
	private boolean expanded;
	private boolean showing;
	/** How far the content has come up, from 0 to the panel height. */
	private float slid;
	private float downY;
	private float downSlid;
	private boolean dragging;
	private ValueAnimator animator;

	public SlideBottomPanel(Context context) {
		this(context, null);
	}

	public SlideBottomPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSlideBottomPanelListener(SlideListener listener) {
		this.listener = listener;
	}

	/** The distance the panel slides between collapsed and expanded. */
	public void setmPanelHeight(int panelHeight) {
		mPanelHeight = panelHeight;
		slid = expanded ? panelHeight : 0;
		placeContent();
	}

	public int getmPanelHeight() {
		return mPanelHeight;
	}

	public void setmTitleHeightNoDisplay(int height) {
		mTitleHeightNoDisplay = height;
	}

	public int getmTitleHeightNoDisplay() {
		return mTitleHeightNoDisplay;
	}

	public int getmAnimationDuration() {
		return mAnimationDuration;
	}

	public void enableSlide() {
		slideEnabled = true;
	}

	public void disableSlide() {
		slideEnabled = false;
	}

	/** Whether the panel is expanded or on its way up. */
	public boolean isPanelShowing() {
		return showing;
	}

	/** Whether the panel is fully expanded. */
	public boolean isExpanded() {
		return expanded;
	}

	/** Slides the panel down. */
	public void hidePanel() {
		slideTo(0);
	}

	public void hide() {
		hidePanel();
	}

	private void placeContent() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationY(mPanelHeight - slid);
		}
		if (listener != null && mPanelHeight > 0) {
			listener.onSlideOffset(slid / mPanelHeight);
		}
	}

	private void slideTo(final float target) {
		if (animator != null) {
			animator.cancel();
		}
		showing = target > 0;
		expanded = false;
		animator = ValueAnimator.ofFloat(slid, target);
		animator.setDuration(mAnimationDuration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				slid = (Float) animation.getAnimatedValue();
				placeContent();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (cancelled) {
					return;
				}
				expanded = target > 0;
				if (listener != null) {
					if (expanded) {
						listener.onPanelExpanded();
					} else {
						listener.onPanelCollapsed();
					}
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationY(mPanelHeight - slid);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!slideEnabled || mPanelHeight <= 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downSlid = slid;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// expanded, the content (its first child) scrolls itself while it can that way
			if (Math.abs(event.getY() - downY) > touchSlop
					&& !(expanded && getChildAt(0).canScrollVertically(event.getY() < downY ? 1 : -1))) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!slideEnabled || mPanelHeight <= 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downSlid = slid;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (animator != null) {
				animator.cancel();
			}
			slid = Math.max(0, Math.min(mPanelHeight, downSlid + downY - event.getY()));
			showing = slid > 0;
			expanded = false;
			placeContent();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			slideTo(slid > mPanelHeight / 2f ? mPanelHeight : 0);
			return true;
		default:
			return true;
		}
	}
}
