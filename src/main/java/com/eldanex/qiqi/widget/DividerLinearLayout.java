/*
 * LinearLayout that draws its own dividers and a sliding tab indicator bar. The divider drawable,
 * showDividers flags and padding come from the theme style given to the constructor.
 * measureChildWithMargins writes divider sizes into child margins, and onDraw paints each divider
 * into the gap it reserved. updateIndicatorPosition blends a bar between two adjacent children
 * from a scroll offset, and onLayout replays the last position so the bar follows children after
 * they move.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.eldanex.qiqi.R;

class DividerLinearLayout extends LinearLayout {
  public static final String TAG = DividerLinearLayout.class.getSimpleName();
  /**
   * Thickness in pixels of the indicator bar drawn along the bottom edge.
   */
  private int indicatorHeight = 4;
  private int indicatorStart;
  private int indicatorEnd;
  private Paint paint;
  private Drawable divider;
  public int dividerWidth;
  private int dividerHeight;
  private int showDividers;
  private int dividerPadding;
  /**
   * Last position and offset given to updateIndicatorPosition, kept so onLayout can recompute the
   * bar.
   */
  private int currentPosition = 0;
  private float positionOffset = 0f;


  /**
   * Index order matters: the constructor reads divider at 0, showDividers at 1 and dividerPadding
   * at 2.
   */
  private static final int[] ATTRS = new int[] {
          android.R.attr.divider,
          android.R.attr.showDividers,
          android.R.attr.dividerPadding
  };

  public DividerLinearLayout(Context context, int theme) {
    super(context);

    final TypedArray a = context.obtainStyledAttributes(null, ATTRS, theme, 0);
    setDividerDrawable(a.getDrawable(0));
    dividerPadding = a.getDimensionPixelSize(2, 0);
    showDividers = a.getInteger(1, SHOW_DIVIDER_NONE);
    a.recycle();
    
    // Needed so onDraw is called for this layout at all, since dividers and the indicator are
    // painted there.
    this.setWillNotDraw(false);
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    this.paint.setColor(getResources().getColor(R.color.qiqi_theme_text_color));
    this.paint.setStyle(Paint.Style.FILL);
  }

  /**
   * Stores the drawable and caches its intrinsic size for margins and bounds. Super is not called,
   * so LinearLayout's own divider drawing is not fed, and passing the same instance again does
   * nothing.
   */
  @Override
  public void setDividerDrawable(Drawable divider) {
    if (divider == this.divider) {
      return;
    }
    this.divider = divider;
    if (divider != null) {
      dividerWidth = divider.getIntrinsicWidth();
      dividerHeight = divider.getIntrinsicHeight();
    } else {
      dividerWidth = 0;
      dividerHeight = 0;
    }


    requestLayout();
  }

  @Override
  protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                         int parentHeightMeasureSpec, int heightUsed) {
    final int index = indexOfChild(child);
    final int orientation = getOrientation();
    final LayoutParams params = (LayoutParams) child.getLayoutParams();
    // When a divider precedes the child, its size overwrites the child's top or left margin, and
    // that margin is the gap onDraw later fills.
    if (hasDividerBeforeChildAt(index)) {
      if (orientation == VERTICAL) {
        params.topMargin = dividerHeight;
      } else {
        params.leftMargin = dividerWidth;
      }
    }

    final int count = getChildCount();
    if (index == count - 1 && hasDividerBeforeChildAt(count)) {
      if (orientation == VERTICAL) {
        params.bottomMargin = dividerHeight;
      } else {
        params.rightMargin = dividerWidth;
      }
    }

    super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
            parentHeightMeasureSpec, heightUsed);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (divider != null) {
      if (getOrientation() == VERTICAL) {
        drawDividersVertical(canvas);
      } else {
        drawDividersHorizontal(canvas);
      }
    }

    // Both bounds start at 0, so no bar is drawn until setIndicatorBounds gives a non-empty span.
    if (indicatorStart < indicatorEnd) {
      canvas.drawRect(indicatorStart, getHeight() - indicatorHeight, indicatorEnd, getHeight(), paint);
    }
    super.onDraw(canvas);
  }

  private void drawDividersVertical(Canvas canvas) {
    final int count = getChildCount();
    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);

      if (child != null && child.getVisibility() != GONE) {
        if (hasDividerBeforeChildAt(i)) {
          final LayoutParams lp = (LayoutParams) child.getLayoutParams();
          // The divider sits in the margin above the child: with top 120 and topMargin 2 it covers
          // rows 118 to 120.
          final int top = child.getTop() - lp.topMargin;
          drawHorizontalDivider(canvas, top);
        }
      }
    }

    if (hasDividerBeforeChildAt(count)) {
      final View child = getChildAt(count - 1);
      int bottom = 0;
      if (child == null) {
        bottom = getHeight() - getPaddingBottom() - dividerHeight;
      } else {
        bottom = child.getBottom();
      }
      drawHorizontalDivider(canvas, bottom);
    }
  }

  private void drawDividersHorizontal(Canvas canvas) {
    final int count = getChildCount();
    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);

      if (child != null && child.getVisibility() != GONE) {
        if (hasDividerBeforeChildAt(i)) {
          final LayoutParams lp = (LayoutParams) child.getLayoutParams();
          final int left = child.getLeft() - lp.leftMargin;
          drawVerticalDivider(canvas, left);
        }
      }
    }

    if (hasDividerBeforeChildAt(count)) {
      final View child = getChildAt(count - 1);
      int right = child == null ? getWidth() - getPaddingRight() - dividerWidth : child.getRight();
      drawVerticalDivider(canvas, right);
    }
  }

  private void drawHorizontalDivider(Canvas canvas, int top) {
    // Spans the width inside padding, inset by dividerPadding at both ends.
    divider.setBounds(getPaddingLeft() + dividerPadding, top,
            getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
    divider.draw(canvas);
  }

  private void drawVerticalDivider(Canvas canvas, int left) {
    divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth,
            getHeight() - getPaddingBottom() - dividerPadding);
    divider.draw(canvas);
  }

  /**
   * Index 0 and index getChildCount() get no divider. Otherwise a divider is reported only when
   * SHOW_DIVIDER_MIDDLE is set and an earlier child is not GONE; with children [GONE, visible,
   * visible], index 1 gives false and index 2 gives true.
   */
  protected boolean hasDividerBeforeChildAt(int childIndex) {
    if (childIndex == 0 || childIndex == getChildCount()) {
      return false;
    }
    if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
      boolean hasVisibleViewBefore = false;
      for (int i = childIndex - 1; i >= 0; i--) {
        if (getChildAt(i).getVisibility() != GONE) {
          hasVisibleViewBefore = true;
          break;
        }
      }
      return hasVisibleViewBefore;
    }
    return false;
  }
  
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
  	super.onLayout(changed, l, t, r, b);
  	// Children may have moved, so the bar is rebuilt from the stored position and offset.
  	updateIndicatorPosition(currentPosition, positionOffset);
  }
  
  public void updateIndicatorPosition(int position, float positionOffset) {
		this.currentPosition = position;
		this.positionOffset = positionOffset;
  	View currentTab = getChildAt(position);
  	View nextTab = getChildAt(position + 1);
  	// getChildAt returns null out of range, so the last child uses its own bounds and an
  	// out-of-range position leaves the bar unchanged.
  	if(nextTab != null && currentTab != null){
  		// Linear blend of edges: current 0..100, next 100..250 and offset 0.5 give start 50 and
  		// end 175.
  		int start = (int) (currentTab.getLeft() * (1 - positionOffset) + 
         nextTab.getLeft() * positionOffset);
      int end = (int) (currentTab.getRight() * (1 - positionOffset) + 
         nextTab.getRight() * positionOffset);
      setIndicatorBounds(start, end);
  	} else if (currentTab != null) {
  		setIndicatorBounds(currentTab.getLeft(), currentTab.getRight());
  	}
  }
  
  public void setIndicatorBounds(int start, int end) {
  	// Redraws only when a bound changes.
  	if(indicatorStart != start || indicatorEnd != end){
  		indicatorStart = start;
  		indicatorEnd = end;
  		invalidate();
  	}
  }
}
