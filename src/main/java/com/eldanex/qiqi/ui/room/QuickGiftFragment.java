/*
 * Shows the most recently sent gift, with its icon and count, as a tappable panel with a 5-second
 * countdown. The panel hides itself when the countdown runs out. The gift and count come from the
 * fragment arguments "lastGift" and "lastGiftNum", or from the public fields. The countdown is a
 * self-reposting Runnable on timerText, started from updateView or startCountdown. A one-time tip
 * is shown for each user, with the "shown" flag kept in the "qiqi" preferences.
 */
package com.eldanex.qiqi.ui.room;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.ChatUser;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QuickGiftFragment extends Fragment {

	private View rootView;
	private TextView timerText;
	private ImageView giftIcon;
	private TextView giftNumText;
	/**
	 * The panel is shown only while this is non-null and lastGiftNum is above zero. When the
	 * countdown ends, this is reset to null and the count to -1.
	 */
	public ChatUser lastGift;// 当前连送礼物
	public int lastGiftNum;// 当前礼物数量
	private long startTime;
	/**
	 * Attached to the root view only in onCreateView, so it must be set before the view is created
	 * to take effect.
	 */
	private View.OnClickListener clickListener;

	public void setOnClickListener(View.OnClickListener l) {
		clickListener = l;
	}

	private Runnable countdownRunnable = new Runnable() {

		@Override
		public void run() {
			// Seconds left are counted from startTime rather than from the number of ticks, so
			// late posts do not drift. For example, 2300 ms elapsed gives 5 - 2 = 3, shown as
			// "00:03".
			int time = (int) (5 - ((System.currentTimeMillis() - startTime) / 1000));
			timerText.setText(String.format("00:0%d", time));
			if (time > 0) {
				// Reposts itself each second until the remaining time reaches zero. At zero the
				// gift state is cleared and the panel is hidden.
				timerText.postDelayed(this, 1000);
			} else {
				lastGift = null;
				lastGiftNum = -1;
				hideView();
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			lastGift = (ChatUser) args.getSerializable("lastGift");
			lastGiftNum = args.getInt("lastGiftNum");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, so layout params from a container are not
		// applied.
		rootView = inflater.inflate(R.layout.qiqi_fragment_quick_gift, null);
		timerText = (TextView) rootView.findViewById(R.id.txtQuickGiftTimer);
		giftIcon = (ImageView) rootView.findViewById(R.id.ivQuickGiftIcon);
		giftNumText = (TextView) rootView.findViewById(R.id.txtQuickGiftNum);
		rootView.setOnClickListener(clickListener);
		updateView();
		showFirstTip();
		return rootView;
	}

	private void updateView() {
		if (rootView != null) {
			if (lastGift != null && lastGiftNum > 0) {
				rootView.setVisibility(View.VISIBLE);
				giftIcon.setVisibility(View.VISIBLE);
				giftNumText.setVisibility(View.VISIBLE);
				// The gift's province field is passed to the image loader as the image URI.
				ImageLoader.getInstance().displayImage(lastGift.province, giftIcon);
				giftNumText.setText(String.valueOf(lastGiftNum));
				startCountdown();
			} else {
				hideView();
			}
		}
	}

	private void hideView() {
		rootView.setVisibility(View.GONE);
		// Stops any pending tick, so a hidden panel does not keep counting.
		timerText.removeCallbacks(countdownRunnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the pending tick so the Runnable does not run after the fragment is gone.
		timerText.removeCallbacks(countdownRunnable);
	}

	public void startCountdown() {
		startTime = System.currentTimeMillis();
		// Removes any earlier tick before posting, so restarting never leaves two countdowns
		// running.
		timerText.removeCallbacks(countdownRunnable);
		timerText.post(countdownRunnable);
	}

	private void showFirstTip() {
		if (shouldShowTip()) {
			final View tipView = rootView.findViewById(R.id.tvQuickGiftTip);
			// The tip hides after 5 seconds, or when tapped it becomes INVISIBLE, keeping its
			// layout space.
			tipView.setVisibility(View.VISIBLE);
			tipView.postDelayed(new Runnable() {
				public void run() {
					tipView.setVisibility(View.GONE);
				}
			}, 5000);
			tipView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tipView.setVisibility(View.INVISIBLE);
				}
			});
			// Marked as shown as soon as it is displayed, so it appears at most once per user id
			// even if it is never seen.
			markTipShown();
		}
	}

	private boolean shouldShowTip() {
		return PrefsUtil.getInt(getActivity(), "qiqi", "quick_gift_tip_2" + LoginState.getUserId(), 0) == 0;
	}

	private void markTipShown() {
		PrefsUtil.putInt(getActivity(), "qiqi", "quick_gift_tip_2" + LoginState.getUserId(), 1);
	}
}
