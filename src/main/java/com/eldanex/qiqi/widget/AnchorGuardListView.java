/*
 * Shows a list of guards as AnchorGuardItemView children that switch between a single row and a
 * stacked column, with an "open guard" sentinel item at the end whose click opens the
 * open-guardian dialog. setGuardList() copies the guards, appends the sentinel and calls
 * layoutItems(), which reuses or creates children, recomputes the content size and has bindItem()
 * fill each child. expand() and collapse() animate child positions and the view's height with
 * nineoldandroids, moving the shared state field through a transitional value to a final one. That
 * field also decides where newly created children are placed. Room id, anchor info and dialog must
 * be set before the sentinel is clicked.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.model.GuardInfo;
import com.eldanex.qiqi.ui.room.GuardManager;
import com.eldanex.qiqi.ui.room.OpenGuardianDialog;
import com.eldanex.qiqi.utils.UiUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnchorGuardListView extends FrameLayout implements View.OnClickListener, Animation.AnimationListener {

	/**
	 * Room id passed unchanged to the open-guard dialog when the sentinel is clicked.
	 */
	private int roomId;

	/**
	 * Layout mode read by layoutItems() (placement of new children, and whether layout params are
	 * resized) and by isExpanded(); written by expand(), collapse() and their animation end
	 * callbacks.
	 */
	protected int state = State.STATE_COLLAPSED;

	private int contentWidth;
	/**
	 * Both computed by layoutItems(): height is one itemSpacingY per item, and width is one
	 * itemSpacingX per item but never less than expandedWidth.
	 */
	private int contentHeight;

	private List<GuardInfo> guardList = new ArrayList<GuardInfo>();

	/**
	 * init() replaces the pixel defaults on these size fields with dp conversions.
	 */
	public int itemSpacingX = 150;// 50dp
	public int itemHeight = 180;// 60dp
	/**
	 * Screen width minus 97dp; the width of each child, the width of the whole view in column
	 * layout, and the floor for contentWidth.
	 */
	public int expandedWidth = 1080;

	public int itemSpacingY = 150;

	private AnchorInfo3 anchorInfo;

	/**
	 * Must be set before the sentinel item is clicked, because onClick() calls it directly.
	 */
	private OpenGuardianDialog guardDialog;

	/**
	 * Sentinel placed after the real guards; bindItem() and onClick() recognize it only by its
	 * iconRes.
	 */
	private GuardInfo openGuard;

	public AnchorGuardListView(Context context) {
		super(context);
		init();
	}

	public AnchorGuardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		itemSpacingX = NetworkUtils.dpToPx(getContext(), 50.0F);
		itemHeight = NetworkUtils.dpToPx(getContext(), 60.0F);
		itemSpacingY = NetworkUtils.dpToPx(getContext(), 50.0F);
		expandedWidth = UiUtils.getScreenWidth() - NetworkUtils.dpToPx(getContext(), 97.0F);

		// Built from an empty JSONObject because only the icon resource is needed to draw and
		// detect the sentinel.
		openGuard = new GuardInfo(new JSONObject());
		openGuard.iconRes = R.drawable.qiqi_guard_open;
	}

	/**
	 * Copies the given guards into guardList, appends the sentinel and lays out the children
	 * again; a null or empty list leaves only the sentinel. The early return skips the rebuild
	 * when the incoming list equals the stored one.
	 */
	public void setGuardList(List<GuardInfo> guardList) {
		if (guardList != null && guardList.size() > 0 && guardList.equals(this.guardList))
			return;
		this.guardList.clear();
		if (guardList != null && guardList.size() > 0) {
			this.guardList.addAll(guardList);
		}
		if (this.guardList.size() < Integer.MAX_VALUE) {
			this.guardList.add(openGuard);
		}
		layoutItems();
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setAnchorInfoBean(AnchorInfo3 anchorInfo3) {
		this.anchorInfo = anchorInfo3;
	}

	public void setOpenGuardDialog(OpenGuardianDialog dialog) {
		guardDialog = dialog;
	}

	/**
	 * True in column layout and while collapse() is animating toward it.
	 */
	public boolean isExpanded() {
		return state == State.STATE_EXPANDED
				|| state == State.STATE_COLLAPSING;
	}

	/**
	 * Matches child views to guardList: surplus children are removed, existing ones are reused by
	 * index and missing ones are created. When state is COLLAPSED or EXPANDED the view's layout
	 * params must already exist, because they are resized at the end.
	 */
	private void layoutItems() {
		// Counts downward so that removing one child does not shift the indices that still have to
		// be removed.
		for (int i = getChildCount() - 1; i >= guardList.size(); i--) {
			removeViewAt(i);
		}
		int x = 0;
		int y = 0;
		for (int i = 0; i < guardList.size(); i++) {
			AnchorGuardItemView itemView;
			if (i < getChildCount()) {
				itemView = (AnchorGuardItemView) getChildAt(i);
			} else {
				itemView = new AnchorGuardItemView(getContext());
				addView(itemView, new LayoutParams(expandedWidth, itemHeight));
				itemView.setOnClickListener(this);
				// Only new children are positioned here: row placement at x = i * itemSpacingX
				// while collapsed or expanding, column placement at y = i * itemSpacingY
				// otherwise. Reused children keep their current position.
				if (state == State.STATE_COLLAPSED
						|| state == State.STATE_EXPANDING) {
					ViewHelper.setX(itemView, x);
					ViewHelper.setY(itemView, 0);
					itemView.showTextMask(false, 0, 0);
					itemView.showShortName(false, 0, 0);
				} else if (state == State.STATE_EXPANDED
						|| state == State.STATE_COLLAPSING) {
					ViewHelper.setX(itemView, 0);
					ViewHelper.setY(itemView, y);
					itemView.hideTextMask(false, 0, 0);
					itemView.hideShortName(false, 0, 0);
				}
			}
			GuardInfo guard = guardList.get(i);
			itemView.setAnchorGuard(guard);
			bindItem(itemView, guard);
			x += itemSpacingX;
			y += itemSpacingY;
		}
		// With itemSpacingX and itemSpacingY at 150 and expandedWidth 1080, three items give
		// contentHeight 450 and x 450, which is raised to 1080; ten items give 1500 for both.
		contentHeight = y;
		contentWidth = x;
		if (contentWidth < expandedWidth) {
			contentWidth = expandedWidth;
		}
		// During EXPANDING or COLLAPSING the running animation controls the size, so nothing is
		// changed here.
		if (state == State.STATE_COLLAPSED) {
			getLayoutParams().width = contentWidth;
			getLayoutParams().height = itemHeight;
			requestLayout();
		} else if (state == State.STATE_EXPANDED) {
			getLayoutParams().width = expandedWidth;
			getLayoutParams().height = contentHeight;
			requestLayout();
		}
	}

	/**
	 * Fills one child from its guard. The sentinel gets its fixed icon, a gray copy of it for the
	 * blurred head, a fixed label and no level badge; a real guard gets its icon, level badge,
	 * names and remaining time.
	 */
	private void bindItem(AnchorGuardItemView itemView, GuardInfo guard) {
		if (guard.iconRes == R.drawable.qiqi_guard_open) {
			itemView.head.setImageResource(R.drawable.qiqi_guard_open);

			itemView.headBlurry.setImageBitmap(itemView.loadGrayBitmap(R.drawable.qiqi_guard_open));

			itemView.fullName.setText("开通");
			itemView.shortName.setText("开通");
			itemView.validDate.setText("");
			itemView.levelView.setVisibility(View.GONE);
		} else {
			// Disabled guards show a gray bitmap of their icon instead of the resource.
			if (guard.enabled) {
				itemView.head.setImageResource(guard.iconRes);
			} else {
				itemView.head.setImageBitmap(itemView.loadGrayBitmap(guard.iconRes));
			}

			itemView.levelView.setVisibility(View.VISIBLE);
			itemView.levelView.setBackgroundResource(AnchorGuardItemView.getLevelIcon(guard.level));

			// Falls back to the numeric user id when the nickname is null or empty.
			if (!TextUtils.isEmpty(guard.nickname)) {
				itemView.fullName.setText(guard.nickname);
			} else {
				itemView.fullName.setText(String.valueOf(guard.userId));
			}
			itemView.shortName.setText(GuardManager.subString(guard.gNickname));
			itemView.validDate.setText(AnchorGuardItemView.buildValidDateText(guard.timeLeft));
		}
	}

	/**
	 * Moves the children from column to row and shrinks the height from contentHeight to
	 * itemHeight, finishing in STATE_COLLAPSED whether the animation ends or is cancelled. Does
	 * nothing with one child or none, which covers a list holding only the sentinel.
	 */
	public void expand() {
		int count = getChildCount();
		if (count > 1) {
			getLayoutParams().width = contentWidth;
			requestLayout();
			state = State.STATE_EXPANDING;
			// Delay before short names appear, counting at most six items: 4 children give 4 * 50
			// + 300 = 500 ms, and 10 children give 6 * 50 + 300 = 600 ms.
			int finishDelay = (count > 6 ? 6 : count) * 50 + 300;
			int totalDelay = 0;
			// Runs from the last index down, so with 4 children index 3 starts moving after 150
			// ms, index 2 after 200 ms, and so on to index 0 after 300 ms.
			for (int i = getChildCount() - 1; i >= 0; i--) {
				AnchorGuardItemView itemView = (AnchorGuardItemView) getChildAt(i);
				int fromX = (int) ViewHelper.getX(itemView);
				int fromY = (int) ViewHelper.getY(itemView);
				int toX = itemSpacingX * i;
				// Only indexes below six are animated and staggered; higher ones jump straight to
				// their row position and add nothing to totalDelay.
				if (i < 6) {
					itemView.animatePosition(true, fromX, toX, fromY, 0, totalDelay + 150, 300);
					itemView.showTextMask(true, totalDelay, 150);
					itemView.showShortName(true, finishDelay, 150);
					totalDelay += 50;
				} else {
					itemView.animatePosition(false, fromX, toX, fromY, 0, 0, 0);
					itemView.showTextMask(false, 0, 0);
					itemView.showShortName(false, 0, 0);
				}
			}

			final int startHeight = contentHeight;
			final int endHeight = itemHeight;
			ValueAnimator heightAnimator = ValueAnimator.ofInt(startHeight,
					endHeight);
			heightAnimator.setDuration(150);
			// With 4 animated children totalDelay is 200, so the height shrink starts at 200 + 50
			// + 50 + 300 - 150 = 450 ms and finishes at 600 ms.
			heightAnimator.setStartDelay(totalDelay + 50 + 50 + 300 - 150);
			heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					float fraction = animation.getAnimatedFraction();
					// The last frame writes endHeight directly so the final height does not depend
					// on the integer rounding.
					if (fraction < 1.0F) {
						getLayoutParams().height = (int) (fraction * (endHeight - startHeight))
								+ startHeight;
						requestLayout();
					} else {
						getLayoutParams().height = endHeight;
						requestLayout();
					}
				}
			});
			heightAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Ending and cancelling both settle height and state, so a cancelled animation
					// still leaves a consistent row layout.
					getLayoutParams().height = endHeight;
					requestLayout();
					state = State.STATE_COLLAPSED;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					getLayoutParams().height = endHeight;
					requestLayout();
					state = State.STATE_COLLAPSED;
				}
			});
			heightAnimator.start();
		}
	}

	/**
	 * Reverse of expand(): sets the width to expandedWidth, grows the height from itemHeight to
	 * contentHeight over 150 ms with no delay, and moves the children into a column, finishing in
	 * STATE_EXPANDED.
	 */
	public void collapse() {
		int count = getChildCount();
		if (count > 1) {
			getLayoutParams().width = expandedWidth;
			requestLayout();
			state = State.STATE_COLLAPSING;
			final int startHeight = itemHeight;
			final int endHeight = contentHeight;
			ValueAnimator heightAnimator = ValueAnimator.ofInt(startHeight,
					endHeight);
			heightAnimator.setDuration(150);
			heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					float fraction = animation.getAnimatedFraction();
					if (fraction < 1.0F) {
						getLayoutParams().height = (int) (fraction * (endHeight - startHeight))
								+ startHeight;
						requestLayout();
					} else {
						getLayoutParams().height = endHeight;
						requestLayout();
					}
				}
			});
			heightAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					getLayoutParams().height = endHeight;
					requestLayout();
					state = State.STATE_EXPANDED;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					getLayoutParams().height = endHeight;
					requestLayout();
					state = State.STATE_EXPANDED;
				}
			});
			heightAnimator.start();
			for (int i = 0; i < getChildCount(); i++) {
				AnchorGuardItemView itemView = (AnchorGuardItemView) getChildAt(i);
				int fromX = (int) ViewHelper.getX(itemView);
				int fromY = (int) ViewHelper.getY(itemView);
				int toY = itemSpacingY * i;
				if (i < 6) {
					// Index i starts moving after 150 + i * 50 ms and hides its text mask as its
					// 300 ms move ends; for example, index 2 moves at 250 ms and hides at 550 ms.
					// Short names start hiding at once.
					itemView.animatePosition(true, fromX, 0, fromY, toY, 150 + i * 50, 300);
					itemView.hideTextMask(true, 450 + i * 50, 150);
					itemView.hideShortName(true, 0, 300);
				} else {
					itemView.animatePosition(false, fromX, 0, fromY, toY, 0, 0);
					itemView.hideTextMask(false, 0, 0);
					itemView.hideShortName(false, 0, 0);
				}

			}
		}
	}

	/**
	 * Sets a view's height to startHeight + delta * interpolatedTime and writes the exact end
	 * height on the last frame; onAnimationEnd() reads the sign of delta.
	 */
	protected static class HeightAnimation extends Animation {

		private View view;
		public int delta;
		private int startHeight;

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			if (interpolatedTime < 1.0f) {
				view.getLayoutParams().height = (startHeight + (int) (delta * interpolatedTime));

				view.requestLayout();
			} else {
				view.getLayoutParams().height = (startHeight + delta);

				view.requestLayout();
			}
		}

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A positive delta is treated as growth into the column layout and anything else as
		// shrinking back to the row, and the layout params are set to match.
		HeightAnimation heightAnimation = (HeightAnimation) animation;
		state = heightAnimation.delta > 0 ? State.STATE_EXPANDED
				: State.STATE_COLLAPSED;
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (heightAnimation.delta > 0) {
			state = State.STATE_EXPANDED;
			layoutParams.width = expandedWidth;
			layoutParams.height = contentHeight;
		} else {
			state = State.STATE_COLLAPSED;
			layoutParams.width = contentWidth;
			layoutParams.height = itemHeight;
		}

		requestLayout();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onClick(View v) {
		// Only the sentinel item reacts, and only once anchor info is set; the anchor id string is
		// parsed to a long for the dialog.
		if (v instanceof AnchorGuardItemView) {
			AnchorGuardItemView itemView = (AnchorGuardItemView) v;
			if (itemView.getAnchorGuard().iconRes == R.drawable.qiqi_guard_open && anchorInfo != null) {
				long anchorId = NetworkUtils
						.parseLong(anchorInfo.anchorId);
				Logger2.info(OpenGuardianDialog.class.getSimpleName(),
						"open guard " + anchorInfo);
				guardDialog.showOpenGuard(anchorId, roomId, anchorInfo.anchorPic, anchorInfo.nickname);
			}
		}
	}

	/**
	 * Values for state. COLLAPSING and EXPANDING are the transitional values set while collapse()
	 * or expand() is running.
	 */
	protected static class State {
		public static final int STATE_COLLAPSING = 1;
		public static final int STATE_EXPANDING = 2;
		// items stacked in a column
		public static final int STATE_EXPANDED = 3;
		// items laid out in a single row
		public static final int STATE_COLLAPSED = 4;
	}

}
