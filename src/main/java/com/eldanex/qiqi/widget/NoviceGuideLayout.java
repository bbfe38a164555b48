/*
 * Shows a sequence of guide overlays one at a time. Each overlay is a NoviceGuideView child that
 * dims the screen, highlights a target view and draws a hint image above or below it. addGuide
 * appends hidden children. setCurrentIndex or showCurrent reveals one, and each tap advances
 * through showNext. After the last overlay the whole layout hides and the completion listener
 * runs. Guide positions come from GuideInfo, which sums ancestor offsets from the target up to the
 * container.
 */
package com.eldanex.qiqi.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NoviceGuideLayout extends FrameLayout {
    /**
     * Index of the overlay on screen; it is kept in range only by the index check in
     * setCurrentIndex and the bounds check in showNext.
     */
    private int currentIndex = 0;
    private NoviceGuideView currentView;

    private ViewGroup container;

    public NoviceGuideLayout(Context context) {
        super(context, null);
    }

    public NoviceGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            int downX = (int) event.getX();
            int downY = (int) event.getY();
            // Without highlight bounds, which only exist once the current view has drawn its
            // highlight, the down event is consumed so that the following up advances.
            if (currentView == null || currentView.getGuideInfo() == null
                    || currentView.getGuideInfo().bounds == null) {
                return true;
            }
            // A down inside the highlight advances at once and returns false, so this view doesn't
            // consume the gesture and gets no ACTION_UP for it.
            if (currentView.getGuideInfo().bounds.contains(downX, downY)) {
                showNext();
                return false;
            }
            break;
        // Reached after a down that was consumed, so one tap outside the highlight advances
        // exactly once.
        case MotionEvent.ACTION_UP:
            showNext();
            return true;
        default:
            return super.onTouchEvent(event);
        }
        return true;
    }

    public static enum GuidePosition {
        TOP, BOTTOM
    }

    public static enum HighlightShape {
        CIRCLE, RECT
    }

    public static class GuideInfo {
        private Bitmap image;
        private View target;
        private View parentView;
        private GuidePosition position;
        private GuideOffset offset;

        public HighlightShape shape;
        private Rect bounds;

        public GuideInfo(View target, Bitmap image, View parentView, GuidePosition position, GuideOffset offset) {
            this(target, image, parentView, position, offset, HighlightShape.CIRCLE);
        }

        public GuideInfo(View target, Bitmap image, View parentView, GuidePosition position, GuideOffset offset,
                HighlightShape shape) {
            this.target = target;
            this.parentView = parentView;
            this.position = position;
            this.offset = offset;
            this.image = image;
            this.shape = shape;
        }

        /**
         * Walks from the target up to the parent view, or to the Activity decor view, adding each
         * visited view's left and top within its own parent. That yields the target's position
         * relative to the parent view, and its size comes from the measured width and height. The
         * result is also stored in bounds for touch tests.
         */
        public Rect computeBounds() {
            Context context = target.getContext();
            View viewRoot = null;
            if (context instanceof Activity) {
                viewRoot = ((Activity) context).getWindow().getDecorView();
            }
            bounds = new Rect();
            Rect frame = new Rect();

            // When the target is the parent view itself, its own hit rect, in its parent's
            // coordinates, is used as is.
            if (target == parentView) {
                target.getHitRect(bounds);
            } else {
                View tempParent = target;
                while (true) {
                    if (tempParent == viewRoot || tempParent == parentView) {
                        break;
                    }
                    tempParent.getHitRect(frame);

                    // Views with this simple class name add no offset.
                    if(!tempParent.getClass().getSimpleName().equals("NoSaveStateFrameLayout")) {
                        // 跳过adapter中的容器层
                        bounds.left += frame.left;
                        bounds.top += frame.top;
                    }
                    // 跳过部分窗口层
                    if (tempParent.getParent() != null && tempParent.getParent().getParent() != null
                            && tempParent.getParent().getParent() instanceof ViewPager) {
                        // When the grandparent is a ViewPager, the walk jumps straight to it, so
                        // the parent's own offset is not added.
                        tempParent = (View) tempParent.getParent().getParent();
                    } else {
                        tempParent = (View) tempParent.getParent();
                    }
                }
                // Example: offsets 10 and 30 summed from two levels with a 100×40 target give left
                // 40, right 140.
                bounds.right = bounds.left + target.getMeasuredWidth();
                bounds.bottom = bounds.top + target.getMeasuredHeight();
            }

            return bounds;
        }

        /**
         * Only left and top are read by NoviceGuideView.drawImage; right takes the image width
         * only when a left offset is given.
         */
        public Rect getImageBounds() {
            if (bounds == null) {
                bounds = computeBounds();
            }
            int left = offset != null ? offset.left : 0;
            int right = offset != null ? offset.right : 0;
            if (offset != null) {
                if (left != 0) {
                    right = left + image.getWidth();
                } else if (right != 0) {
                    // A right offset is a margin from the parent's right edge. Example: parent
                    // 1080, right 40, image 200 gives left 840.
                    left = parentView.getMeasuredWidth() - right - image.getWidth();
                }
            }

            // BOTTOM puts the image directly under the highlight, TOP directly above it; any other
            // position gives null.
            if (position == GuidePosition.BOTTOM) {
                return new Rect(left, bounds.bottom, right, bounds.bottom + image.getHeight());
            } else if (position == GuidePosition.TOP) {
                return new Rect(left, bounds.top - image.getHeight(), right, bounds.top);
            }
            return null;
        }

        public Bitmap getImage() {
            return image;
        }
    }

    public static class GuideOffset {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public GuideOffset(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public NoviceGuideLayout addGuide(View target, Bitmap image, GuidePosition position, GuideOffset offset) {
        NoviceGuideView guideView = new NoviceGuideView(getContext());
        guideView.setVisibility(GONE);
        // The container is captured now, so setContainer must be called before addGuide for it to
        // apply to this guide.
        guideView.setGuideInfo(new GuideInfo(target, image, this.container, position, offset));
        addView(guideView);
        return this;
    }

    public NoviceGuideLayout addGuide(View target, Bitmap image, GuidePosition position, GuideOffset offset,
            HighlightShape shape) {
        NoviceGuideView guideView = new NoviceGuideView(getContext());
        guideView.setVisibility(GONE);
        guideView.setGuideInfo(new GuideInfo(target, image, this.container, position, offset, shape));
        addView(guideView);
        return this;
    }

    public NoviceGuideLayout setContainer(ViewGroup container) {
        if (this.container != container) {
            this.container = container;
        }
        return this;
    }

    /**
     * 设置当前显示的第一个view的index
     * 
     * @param index
     * @return
     */
    public NoviceGuideLayout setCurrentIndex(int index) {
        // Indexes beyond the child count are ignored; nothing is made visible here, showCurrent
        // does that.
        if (index < getChildCount()) {
            currentIndex = index;
            currentView = (NoviceGuideView) getChildAt(currentIndex);
        }
        return this;
    }

    public void showNext() {
        if (currentView != null) {
            currentView.setVisibility(GONE);
        }
        // On the last overlay the whole layout hides and the listener is called. Beyond the last,
        // only the current view is hidden.
        if (currentIndex < getChildCount() - 1) {
            currentIndex++;
            currentView = (NoviceGuideView) getChildAt(currentIndex);
            currentView.setVisibility(VISIBLE);
        } else if (currentIndex == getChildCount() - 1) {
            setVisibility(GONE);
            if (bootListener != null) {
                bootListener.onComplete();
            }
        }
    }

    /**
     * Needs a child at currentIndex; getChildAt returns null for an out-of-range index.
     */
    public void showCurrent() {
        currentView = (NoviceGuideView) getChildAt(currentIndex);
        getChildAt(currentIndex).setVisibility(VISIBLE);
    }

    /**
     * Called once when showNext moves past the last overlay.
     */
    private OnBootCompleteListener bootListener;

    public void setOnBootCompleteListener(OnBootCompleteListener listener) {
        bootListener = listener;
    }

    public interface OnBootCompleteListener {
        void onComplete();
    }
}
