/*
 * Keeps a countdown tip in step with the NovicePacksHelper singleton. On construction and on every
 * countdown tick, it re-reads whether the pack tip should show and renders the remaining seconds
 * as mm:ss. Once the time reaches zero, it pulses a light image. The visible flag set by callers
 * only picks between VISIBLE and INVISIBLE while the helper allows the tip; otherwise the view is
 * GONE.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.manager.NovicePacksHelper;
import com.eldanex.qiqi.widget.RPTimerLayout;

public class NovicePacksTipView extends FrameLayout implements NovicePacksHelper.CountDownListener
{
	private RPTimerLayout countDownLayout;
	private ImageView lightImage;

	/**
	 * The caller's choice, applied by refreshState only while the helper allows the tip.
	 */
	private boolean visible = true;

	public NovicePacksTipView(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.qiqi_novice_pack_tip_view, this);
		countDownLayout = (RPTimerLayout) findViewById(R.id.packs_count_down);
		countDownLayout.setEndIv(R.drawable.qiqi_novice_packs_receive_word);
		lightImage = (ImageView) findViewById(R.id.packs_tip_image_light);
		refreshState();
	}

	public void refreshState()
	{
		boolean canShow = NovicePacksHelper.getInstance().isShown() && !NovicePacksHelper.getInstance().isDismissed();
		if (canShow)
		{
			if (visible)
			{
				setVisibility(View.VISIBLE);
			}
			else
			{
				setVisibility(View.INVISIBLE);
			}
			countDownLayout.setTimeText(formatCountdown(NovicePacksHelper.getInstance().remainingTime));
			if (NovicePacksHelper.getInstance().remainingTime == 0)
			{
				startLightAnimation();
			}
			else
			{
				stopLightAnimation();
			}
		}
		else
		{
			setVisibility(View.GONE);
		}
	}

	/**
	 * refreshState runs right after this setVisibility and hides the view entirely when the helper
	 * no longer allows the tip.
	 */
	public void setVisiableAndStatus(boolean visiable)
	{
		if (visiable)
		{
			setVisibility(View.VISIBLE);
		}
		else
		{
			setVisibility(View.INVISIBLE);
		}

		visible = visiable;
		refreshState();
	}

	private void startLightAnimation()
	{
		// Clearing first means each tick at zero restarts the pulse rather than adding another
		// one.
		lightImage.clearAnimation();
		lightImage.setVisibility(View.VISIBLE);
		AnimationSet animationScaleSet = new AnimationSet(true);
		// 放大的动画
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9F, 1.0F, 0.9F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		// The scale runs from 0.9 to 1.0 around the centre and the fade from 0.2 to 1.0, each over
		// 500 ms and reversing on every repeat.
		scaleAnimation.setDuration(500);
		scaleAnimation.setRepeatCount(2000);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		scaleAnimation.setStartOffset(0);
		AlphaAnimation alphaAnim = new AlphaAnimation(0.2f, 1.0f);
		alphaAnim.setDuration(500);
		alphaAnim.setRepeatMode(Animation.REVERSE);
		alphaAnim.setRepeatCount(2000);
		alphaAnim.setStartOffset(0);
		animationScaleSet.addAnimation(scaleAnimation);
		animationScaleSet.addAnimation(alphaAnim);
		lightImage.startAnimation(animationScaleSet);
	}

	private void stopLightAnimation()
	{
		lightImage.clearAnimation();
		lightImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onTick(long remaining)
	{
		// The tick value is ignored; the time shown is read from the helper.
		refreshState();
	}

	/**
	 * 格式化倒计时，输出 分:秒
	 */
	public static String formatCountdown(long remaining)
	{
		// Splits the value into whole minutes and leftover seconds, each padded to two digits. For
		// example, 125 gives 2 and 5, so "02:05", and 6000 gives "100:00".
		long min = remaining / 60;
		String minStr = min + "";
		if (min < 10)
		{
			minStr = "0" + min;
		}
		long second = remaining % 60;
		String secondStr = second + "";
		if (second < 10)
		{
			secondStr = "0" + second;
			minStr += ":" + secondStr;
		}
		else
			minStr += ":" + secondStr;
		return minStr;
	}

}
