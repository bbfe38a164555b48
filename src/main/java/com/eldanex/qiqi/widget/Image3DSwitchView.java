/*
 * Children are measured at most half this view's width and are all laid out centred at the top.
 * placeImages then spreads them out with translation, Y rotation and scale according to their
 * distance from currentImage. Only the current image and its direct neighbours are shown. A
 * sideways drag past the touch slop is intercepted from the children. On finger up, its direction
 * moves currentImage by one through setCurrentImage, which re-places the images and tells the
 * listener.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows its child images as a turning carousel: the current image in front, its neighbours
 * turned away to either side. A sideways swipe turns to the next or previous image and tells the
 * listener the new index.
 */
public class Image3DSwitchView extends ViewGroup {

	public interface OnImageSwitchListener {
		void onImageSwitch(int index);
	}

	private static final float SIDE_SCALE = 0.7f;
	private static final float SIDE_ANGLE = 45f;

	private final int touchSlop;
	private OnImageSwitchListener listener;
	/**
	 * The index of the child shown in front. It starts at 0 and changes only through
	 * setCurrentImage.
	 */
	private int currentImage;
	private float downX;
	private boolean swiping;

	public Image3DSwitchView(Context context) {
		this(context, null);
	}

	public Image3DSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnImageSwitchListener(OnImageSwitchListener listener) {
		this.listener = listener;
	}

	public int getCurrentImage() {
		return currentImage;
	}

	/** Turns to an image; an index outside the images is ignored. */
	public void setCurrentImage(int index) {
		// This check also makes a swipe past the first or last image do nothing, and the listener
		// is not told.
		if (index < 0 || index >= getChildCount()) {
			return;
		}
		currentImage = index;
		placeImages();
		// The listener is told even when the index equals the current image.
		if (listener != null) {
			listener.onImageSwitch(index);
		}
	}

	/** Lets go of the images' bitmaps once the view is no longer used. */
	public void recycle() {
		// Each ImageView's drawable is cleared before its bitmap is recycled, so the view no
		// longer holds that bitmap. Drawables that are not bitmaps are only cleared.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ImageView) {
				Drawable drawable = ((ImageView) child).getDrawable();
				((ImageView) child).setImageDrawable(null);
				if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
					((BitmapDrawable) drawable).getBitmap().recycle();
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Children may be at most half as wide as this view, with unlimited height. This view is
		// as tall as the tallest child, unless the parent's spec limits it.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// All children share one slot, centred horizontally at the top; placeImages moves them
		// apart.
		int centerX = (r - l) / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = centerX - child.getMeasuredWidth() / 2;
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		placeImages();
	}

	/** Sets each image's place in the carousel from its distance to the current image. */
	private void placeImages() {
		// Neighbours shift by a third of the width. In a 900px wide view, the next image sits
		// 300px right of centre, turned -45 degrees about Y and scaled to 0.7. The previous image
		// sits 300px left, turned +45 degrees.
		int shift = getWidth() / 3;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int distance = i - currentImage;
			// Only distances -1, 0 and 1 are visible. Farther images stay laid out but are
			// INVISIBLE.
			child.setVisibility(Math.abs(distance) <= 1 ? VISIBLE : INVISIBLE);
			child.setTranslationX(distance * shift);
			child.setRotationY(-distance * SIDE_ANGLE);
			float scale = distance == 0 ? 1f : SIDE_SCALE;
			child.setScaleX(scale);
			child.setScaleY(scale);
			// This lifts the front image above its neighbours where they overlap.
			child.setTranslationZ(distance == 0 ? 1f : 0f);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Each new gesture starts as not swiping. Once the finger moves sideways past the slop,
		// the rest of the gesture goes to onTouchEvent instead of the child.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			swiping = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(event.getX() - downX) > touchSlop) {
			swiping = true;
		}
		return swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down arrives here only when no child took it. Recording it lets a swipe that
			// starts on empty space still count.
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			swiping = false;
			// A finger moving left shows the next image, and a finger moving right shows the
			// previous one. With a slop of 16, dx -40 goes from image 2 to 3, while dx 10 changes
			// nothing.
			if (dx < -touchSlop) {
				setCurrentImage(currentImage + 1);
			} else if (dx > touchSlop) {
				setCurrentImage(currentImage - 1);
			}
			return true;
		// Claiming every event keeps the gesture coming to this view until the finger is lifted.
		default:
			return true;
		}
	}
}
