/*
 * A grid cell showing one guard entry: a head image with a blurred copy, full and short names, a
 * valid-days line, a text mask and a level badge, all from one inflated layout. Callers fill the
 * public child views directly, move the cell along a curved path with animatePosition, and fade or
 * scale the short name and text mask with the show/hide pairs. Each animated method writes its
 * final value again when the animation ends or is cancelled, so an interrupted run still leaves
 * the view in its target state. Static helpers build the valid-date text and map a level to its
 * badge, and loadGrayBitmap makes cached desaturated copies of image resources.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.GuardInfo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.Locale;

public class AnchorGuardItemView extends FrameLayout {
	/**
	 * Badge drawables for levels 1 to 7, indexed by level - 1 in getLevelIcon.
	 */
	private static final int[] LEVEL_ICONS = { R.drawable.qiqi_guard_level_1,
			R.drawable.qiqi_guard_level_2, R.drawable.qiqi_guard_level_3,
			R.drawable.qiqi_guard_level_4, R.drawable.qiqi_guard_level_5,
			R.drawable.qiqi_guard_level_6, R.drawable.qiqi_guard_level_7 };

	/**
	 * Child views looked up by initViews; public so callers set images and text directly.
	 */
	public ImageView headBlurry;
	public ImageView head;
	public TextView fullName;
	public TextView validDate;
	public View textMask;
	public TextView shortName;
	public View levelView;

	/**
	 * Guard model attached by the caller; this class only stores and returns it.
	 */
	private GuardInfo anchorGuard;

	private SparseArray<Bitmap> colorBitmapCache = new SparseArray<Bitmap>();
	/**
	 * Gray copies keyed by resource id, filled by loadGrayBitmap and kept for the life of this
	 * view.
	 */
	private SparseArray<Bitmap> grayBitmapCache = new SparseArray<Bitmap>();
	private SparseArray<Bitmap> spareBitmapCache = new SparseArray<Bitmap>();

	public AnchorGuardItemView(Context context) {
		super(context);
		initViews();
	}

	public AnchorGuardItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public AnchorGuardItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Inflates with attachToRoot true, so the layout's children become children of this
	 * FrameLayout, then looks them up; every constructor calls it, and a second call would inflate
	 * a second copy.
	 */
	public void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.qiqi_adapter_guard_grid_item_user,
				this, true);
		headBlurry = (ImageView) findViewById(R.id.guard_user_head_blurry);
		head = (ImageView) findViewById(R.id.guard_user_head);
		fullName = (TextView) findViewById(R.id.guard_user_fullname);
		validDate = (TextView) findViewById(R.id.guard_valid_date);
		textMask = findViewById(R.id.guard_text_mask);
		shortName = (TextView) findViewById(R.id.guard_user_short_name);
		levelView = findViewById(R.id.guard_level);
	}

	public void setAnchorGuard(GuardInfo anchorGuard) {
		this.anchorGuard = anchorGuard;
	}

	public GuardInfo getAnchorGuard() {
		return anchorGuard;
	}

	/**
	 * 补间动画 移动view
	 * 
	 * @param animate 未使用
	 * @param startX 起始X
	 * @param endX 终止X
	 * @param startY 起始Y
	 * @param endY 终止Y
	 * @param delay 延迟
	 * @param durations 动画时长
	 */
	public void animatePosition(boolean animate, final int startX,
			final int endX, final int startY, final int endY, int delay,
			int durations) {

		// Nothing to animate when both coordinates already match. Otherwise the cell is driven by
		// the animated fraction, and x is computed from y alone, so startX plays no part in the
		// path.
		if (startX == endX && startY == endY) {
			return;
		}
		ValueAnimator anim = ValueAnimator.ofInt(startY, endY);
		anim.setDuration(durations).setStartDelay(delay);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = animation.getAnimatedFraction();
				if (fraction < 1) {
					// Worked example: startY 0, endY 100, fraction 0.5 gives y 50; since endY > y,
					// x = sqrt(100 * 50) = 70, so x follows a square-root curve of the distance
					// still to go.
					int y = (int) ((endY - startY) * fraction) + startY;
					int x;
					if (endY > y) {
						x = (int) Math.sqrt(endY * (endY - y));
					} else {
						x = (int) Math.sqrt(startY * (startY - y));
					}
					ViewHelper.setX(AnchorGuardItemView.this, x);
					ViewHelper.setY(AnchorGuardItemView.this, y);
					// Head alpha is |0.5 - fraction| * 2: 1 at the start, 0 halfway, back to 1 at
					// the end.
					ViewHelper.setAlpha(head,
							(float) Math.abs(0.5 - fraction) * 2);
				} else {
					// The final frame snaps exactly to endX and endY, since the curve formula
					// above does not produce endX.
					ViewHelper.setX(AnchorGuardItemView.this, endX);
					ViewHelper.setY(AnchorGuardItemView.this, endY);
					ViewHelper.setAlpha(head, 1);
				}
			}
		});
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				ViewHelper.setX(AnchorGuardItemView.this, endX);
				ViewHelper.setY(AnchorGuardItemView.this, endY);
				ViewHelper.setAlpha(head, 1);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				ViewHelper.setX(AnchorGuardItemView.this, endX);
				ViewHelper.setY(AnchorGuardItemView.this, endY);
				ViewHelper.setAlpha(head, 1);
			}
		});
		anim.start();
	}

	/**
	 * 隐藏文字蒙版
	 *
	 * @param animate
	 *            动画方式显示
	 * @param delay
	 *            动画delay
	 * @param duration
	 *            动画时间
	 */
	public void hideTextMask(boolean animate, int delay, int duration) {
		if (animate) {
			// Pivot at the right edge, so scaling X to 0 shrinks the mask toward its right side;
			// before layout getWidth is 0, which puts the pivot at the left edge instead.
			ViewHelper.setPivotX(textMask, textMask.getWidth());
			ViewPropertyAnimator.animate(textMask).scaleX(0).setDuration(duration)
					.setStartDelay(delay)
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							ViewHelper.setScaleX(textMask, 0);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
							ViewHelper.setScaleX(textMask, 0);
						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					}).start();
		} else {
			ViewHelper.setPivotX(textMask, textMask.getWidth());
			ViewHelper.setScaleX(textMask, 0);
		}
	}

	/**
	 * 显示文字蒙版
	 *
	 * @param animate
	 *            动画方式显示
	 * @param delay
	 *            动画delay
	 * @param duration
	 *            动画时间
	 */
	public void showTextMask(boolean animate, int delay, int duration) {
		if (animate) {
			// Grows back from the same right-edge pivot that hideTextMask uses.
			ViewHelper.setPivotX(textMask, textMask.getWidth());
			ViewPropertyAnimator.animate(textMask).scaleX(1).setDuration(duration)
					.setStartDelay(delay)
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							ViewHelper.setScaleX(textMask, 1);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
							ViewHelper.setScaleX(textMask, 1);
						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					}).start();
		} else {
			ViewHelper.setPivotX(textMask, textMask.getWidth());
			ViewHelper.setScaleX(textMask, 1);
		}
	}

	/**
	 * 显示短名字
	 *
	 * @param animate
	 *            动画方式显示
	 * @param delay
	 *            动画delay
	 * @param duration
	 *            动画时间
	 */
	public void showShortName(boolean animate, int delay, int duration) {
		if (animate) {
			// Fades the short name in by alpha only; its visibility is not changed.
			ViewPropertyAnimator.animate(shortName).alpha(1).setDuration(duration)
					.setStartDelay(delay)
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							ViewHelper.setAlpha(shortName, 1);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
							ViewHelper.setAlpha(shortName, 1);
						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					}).start();
		} else {
			ViewHelper.setAlpha(shortName, 1);
		}
	}

	/**
	 * 隐藏短名字
	 *
	 * @param animate
	 *            动画方式显示
	 * @param delay
	 *            动画delay
	 * @param duration
	 *            动画时间
	 */
	public void hideShortName(boolean animate, int delay, int duration) {
		if (animate) {
			// Alpha 0 leaves the short name laid out and in place, only transparent.
			ViewPropertyAnimator.animate(shortName).alpha(0).setDuration(duration)
					.setStartDelay(delay)
					.setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							ViewHelper.setAlpha(shortName, 0);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
							ViewHelper.setAlpha(shortName, 0);
						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					}).start();
		} else {
			ViewHelper.setAlpha(shortName, 0);
		}
	}

	/**
	 * 生成灰色头像
	 * 
	 * @param resId
	 *            头像资源id
	 */
	public Bitmap loadGrayBitmap(int resId) {
		// A cache hit returns the same Bitmap object each time, so all callers share it.
		Bitmap bitmap = grayBitmapCache.get(resId);

		if (bitmap == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The source is decoded as RGB_565, two bytes per pixel, then drawn through a
			// zero-saturation color matrix onto an ARGB_8888 bitmap of the same size.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;

			final Bitmap bitmapColor = BitmapFactory.decodeResource(
					getContext().getResources(), resId, opts);

			if (bitmapColor == null) {
				// A resource that fails to decode returns null and is not cached, so the next call
				// tries again.
				return null;
			}

			bitmap = Bitmap.createBitmap(bitmapColor.getWidth(),
					bitmapColor.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			Paint paint = new Paint();
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0); // 设置饱和度
			paint.setColorFilter(new ColorMatrixColorFilter(cm));
			c.drawBitmap(bitmapColor, 0, 0, paint);

			grayBitmapCache.append(resId, bitmap);
		}
		return bitmap;
	}

	/**
	 * For validDays 5 this builds 有效期：05天 with only the day count coloured 0xFFF92E3F; %02d pads
	 * single digits to two but leaves 123 as 123.
	 */
	public static Spannable buildValidDateText(int validDays) {
		SpannableStringBuilder validDateBld = new SpannableStringBuilder();
		validDateBld.append("有效期：");
		{
			int start = validDateBld.length();
			String strValidDays = String.format(Locale.getDefault(), "%02d",
					validDays);
			validDateBld.append(strValidDays);
			validDateBld.setSpan(new ForegroundColorSpan(0xFFF92E3F), start,
					validDateBld.length(),
					SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		validDateBld.append("天");
		return validDateBld;
	}

	/**
	 * Maps levels 1 to 6 to LEVEL_ICONS[level - 1] and any level of 7 or more to the last badge;
	 * level 0 or below returns 0.
	 */
	public static int getLevelIcon(int level) {
		if (level > 0) {
			if (level < LEVEL_ICONS.length) {
				return LEVEL_ICONS[level - 1];
			} else {
				return LEVEL_ICONS[LEVEL_ICONS.length - 1];
			}
		} else {
			return 0;
		}
	}

}
