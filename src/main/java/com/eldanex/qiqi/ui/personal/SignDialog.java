/*
 * Shows the daily sign-in dialog: seven reward items in two rows, a sign button, a detail panel
 * and a reload panel for when the list fails to load. The list either comes from the constructor
 * or from a getAwardList request whose answer arrives through signCallback, which is bound through
 * ComponentBinder and unbound in dismiss. The reward rows may only be built once the list is
 * present and the optional scale-in entry animation has ended. Two AtomicBooleans record those two
 * events, and whichever finishes second calls addSignViews. Signing sends drawAward; the success
 * and failure callbacks set the button and then close the dialog after 500 ms with a scale-out
 * animation.
 */
package com.eldanex.qiqi.ui.personal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.util.ClickFilter;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.SignAdapter;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.model.DailyGoods;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.LoadingFramelayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SignDialog extends AlertDialog {

	
	public SignDialog(Context context, boolean animate, List<DailyGoods> list) {
		super(context, R.style.signDialog);
		listenerHub = new ComponentBinder(getContext());
		// The callback is bound before any request is sent, so a quick response from getAwardList
		// still reaches signCallback.
		listenerHub.bind(new IInterface[]{signCallback});
		personalRequest = new PersonalRequest("SignDialog");
		signAdapter = new SignAdapter(getContext());
		signList.clear();
		// If a list is given it is used as is; a null list starts a request, and its result
		// arrives in onSignListFinish.
		if (list != null) {
			signList.addAll(list);
		} else {
			personalRequest.getAwardList(LoginState.getOpenId(), LoginState.getAccessToken());
		}
		signAdapter.setList(signList);
		this.animate = animate;
		// Without an entry animation there is nothing to wait for, so the animation condition
		// counts as met from the start.
		if (!animate) {
			animationDone.compareAndSet(false, true);
		}
		Logger2.log("SignDialog", "SignDialog Construction IsShowAnimate: " + this.animate);
	}
	
	private LinearLayout firstRow;
	private LinearLayout secondRow;
	private View contentView;
	private RelativeLayout mainRoot;
	private LinearLayout detailRoot;
	private TextView detailFourText;
	private LoadingFramelayout loadingLayout;
	private RelativeLayout loadFailLayout;

	private final ArrayList<DailyGoods> signList = new ArrayList<DailyGoods>();
	private Button signButton = null;
	private Button reloadButton = null;
	private SignAdapter signAdapter;
	private int mainRootHeight = 0;
	private boolean detailShown = false;
	private boolean animate = false;
	private boolean isSigned = false;
	
	// 入场动画结束且数据加载完成后才添加签到视图
	private AtomicBoolean animationDone = new AtomicBoolean(false);
	private AtomicBoolean dataLoaded = new AtomicBoolean(false);
	
	private RelativeLayout dialogRoot;

	
	/**
	 * Resets both flags, so a later list needs both conditions met again before the rows are
	 * rebuilt. With seven or more items, items 0 to 3 go in the first row and 4 to 6 in the
	 * second, and any items beyond 7 are not shown. An empty list shows the fail panel instead. A
	 * list of 1 to 6 items matches neither branch and leaves the views as they were.
	 */
	private void addSignViews() {
		// Resets the animation flag before building, so the build cannot be started twice.
		animationDone.compareAndSet(true, false);
		dataLoaded.compareAndSet(true, false);
		LinearLayout.LayoutParams firstRowParams = new LinearLayout.LayoutParams(-2, -2);
		firstRowParams.weight = 1;
		LinearLayout.LayoutParams secondRowParams = new LinearLayout.LayoutParams(-2, -2);
		secondRowParams.weight = 1;
		if (signList != null && signList.size() >= 7) {
			int i; 
			for (i = 0; i < 4; i++) {
				View view = signAdapter.getView(i, null, firstRow);
				firstRow.addView(view, firstRowParams);
			}
			for (i = 4; i < 7; i++) {
				View view = signAdapter.getView(i, null, secondRow);
				secondRow.addView(view, secondRowParams);
			}
			updateSignButton();
			// Each row view comes from the adapter with weight 1, so the items in a row share its
			// width equally.
			signAdapter.notifyDataSetChanged();
			mainRoot.setVisibility(View.VISIBLE);
			loadFailLayout.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.INVISIBLE);
		} else if (signList == null 
				|| (signList != null && signList.size() <= 0)) {
			mainRoot.setVisibility(View.INVISIBLE);
			loadFailLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.INVISIBLE);
			// The entry animation has already ended, so a reloaded list can build the views.
			animationDone.set(true);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createView(LayoutInflater.from(getContext())));
		PerfMonitor.setMonitorStartTime("SignTime");
		getWindow().setLayout(-1, -1);

		WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.width = UiUtils.getScreenWidth();
		lp.height = UiUtils.getScreenHeight();
		getWindow().setAttributes(lp);

		// The entry animation is set up on the first layout pass, because mainRoot's height and
		// the view's position are only known once it has been measured.
		if (animate) {
			contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself, so the animation starts only once even if the
					// layout runs again.
					contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					UiUtils.getLocationInWindow(contentView);
					mainRootHeight = mainRoot.getHeight();
					AnimationSet set = new AnimationSet(true);

					// Scales the content from nothing to full size around its own centre over 400
					// ms.
					ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, 
							Animation.RELATIVE_TO_SELF, 0.5f, 
							Animation.RELATIVE_TO_SELF, 0.5f);
					scaleAnimation.setDuration(400L);
					set.addAnimation(scaleAnimation);
					set.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Rows are built here only if the list already arrived; otherwise
							// onSignListFinish builds them when it gets the list.
							animationDone.compareAndSet(false, true);
							if (dataLoaded.get()) {
								Logger2.log("SignDialog", "SignDialog onAnimationEnd addSignView");
								addSignViews();
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
					contentView.startAnimation(set);
					// Clears the flag so this dialog does not run the entry animation again.
					animate = false;
				}
			});
		}
		Logger2.log("SignDialog", "SignDialog onCreate addSignView");
		// An empty list means the request is still pending, so nothing is built here. A list from
		// the constructor is built straight away, without waiting for the animation.
		if(signList.size() == 0){
			Logger2.log("SignDialog", "personalRequest.getSignListInfo");
		}else{
			addSignViews();
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_sign_activity_close:
				LogAgent.getInstance().onClick(v, MainTabActivity.class.toString(), 1, "签到关闭", 5, 1);
				dismissWithAnimation();

				break;
			// Before showing the detail panel, gives it mainRoot's current height, so switching
			// panels does not change the dialog size. A height of 0, meaning not yet laid out,
			// leaves the detail layout as it is.
			case R.id.qiqi_ib_sign_detail:
				if (mainRoot != null && detailRoot != null) {
					if (mainRoot != null) {
						mainRootHeight = mainRoot.getHeight();
					}
					if (mainRootHeight != 0 && detailRoot != null) {
						ViewGroup.LayoutParams lp = detailRoot.getLayoutParams();
						lp.height = mainRootHeight;
						detailRoot.setLayoutParams(lp);
					}

					mainRoot.setVisibility(View.INVISIBLE);
					detailRoot.setVisibility(View.VISIBLE);
					// Remembered so that close and back return to the main panel instead of
					// dismissing.
					detailShown = true;
				}
				break;
				
			// Clears the old list and shows the loading state. The new list arrives through
			// signCallback, which builds the rows again, since animationDone was set when the fail
			// panel appeared.
			case R.id.btn_sign_reload:
				signList.clear();
				loadFailLayout.setVisibility(View.INVISIBLE);
				loadingLayout.setVisibility(View.VISIBLE);
				mainRoot.setVisibility(View.INVISIBLE);
				personalRequest.getAwardList(LoginState.getOpenId(), LoginState.getAccessToken());
				Logger2.log("SignDialog", "personalRequest.getSignListInfo");
				break;
			default:
				break;
			} 
		}
	};
	
	/**
	 * Stores today's date as yyyy-MM-dd in preferences, under a key made of last_sign_day plus the
	 * current user id. Each user therefore keeps their own last-shown day.
	 */
	private void saveSignDay() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date();
		String day = format.format(curDate);
		
		PrefsUtil.putString(getContext(), "qiqi", "last_sign_day" + LoginState.getUserId(), day);
	}
	
	private View createView(LayoutInflater inflater) {
		dialogRoot = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams mainRootParams = new RelativeLayout.LayoutParams(-1, -1);
		dialogRoot.setLayoutParams(mainRootParams);
		
		contentView = inflater.inflate(R.layout.qiqi_activity_sign, null);
		mainRoot = (RelativeLayout) contentView.findViewById(R.id.qiqi_sign_main_root);
		detailRoot = (LinearLayout) contentView.findViewById(R.id.qiqi_sign_detail_root);
		detailFourText = (TextView) contentView.findViewById(R.id.qiqi_tv_sign_detail_four);
		
		loadingLayout = (LoadingFramelayout) contentView.findViewById(R.id.qiqi_loading_framelayout);
		loadingLayout.startLoading();
		loadingLayout.setVisibility(View.VISIBLE);
		
		loadFailLayout = (RelativeLayout) contentView.findViewById(R.id.qiqi_sign_loading_fail);
		reloadButton = (Button) contentView.findViewById(R.id.btn_sign_reload);
		reloadButton.setOnClickListener(clickListener);
		
		String s = getContext().getString(R.string.qiqi_sign_detail_four);
		SpannableStringBuilder builder = new SpannableStringBuilder(s);
		// Colours the characters at indices 5 to 11 of the detail string. The string must be at
		// least 12 characters long, or setSpan throws IndexOutOfBoundsException.
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4578")), 5, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		detailFourText.setText(builder);
		closeButton = (ImageButton) contentView.findViewById(R.id.btn_sign_activity_close);// close
		closeButton.setOnClickListener(clickListener);

		firstRow = (LinearLayout) contentView.findViewById(R.id.qiqi_sign_first);
		secondRow = (LinearLayout) contentView.findViewById(R.id.qiqi_sign_second);
		detailButton = (ImageButton) contentView.findViewById(R.id.qiqi_ib_sign_detail);
		detailButton.setOnClickListener(clickListener);
		firstRow.removeAllViews();
		// Works out spacing so the three second-row items line up under the four in the first row.
		// For example, with a screen width of 1080 and dpToPx returning 60, 30 and 195 for 20, 10
		// and 65: width 1020, gap 30, singleWidth (1020-30)/4 = 247, layoutGap (1020-741)/2 = 139
		// on each side, layoutTopGap (247-195)/2 = 26.
		int width = UiUtils.getScreenWidth() - NetworkUtils.dpToPx(getContext(), 20.0f);
		int gap = NetworkUtils.dpToPx(getContext(), 10.0f);
		int singleWidth = (width - gap) / 4;

		int layoutGap = (width - 3 * singleWidth) / 2;
		int layoutTopGap = (singleWidth - NetworkUtils.dpToPx(getContext(), 65.0f)) / 2;
		
		secondRow.setPadding(layoutGap, layoutTopGap, layoutGap, 0);

		signButton = (Button) contentView.findViewById(R.id.btn_sign);
		// The filter is set up for the sign button with an interval of 3000. Taps it reports as
		// too fast are logged and dropped, so drawAward is not sent twice.
		clickFilter.setInterval(3000);
		clickFilter.addIds(new int[]{R.id.btn_sign});
		signButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				if (clickFilter.isFastClick(R.id.btn_sign)) {
					Logger2.log("SignDialog", "sign btn click too fast");
					return;
				}
				doSign();
				LogAgent.getInstance().onClick(v, this.getClass().toString(), 1, "签到", 3, 1);
			}

			
		});
		
		RelativeLayout.LayoutParams contentViewParams = new RelativeLayout.LayoutParams(-1, -2);
		contentViewParams.rightMargin = 20;
		contentViewParams.leftMargin = 20;
		contentViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		dialogRoot.addView(contentView, contentViewParams);
		
		// isSigned is never changed in this class, so at this point the else branch always
		// applies. updateSignButton later sets the real state from the list.
		if (isSigned) {
			signButton.setEnabled(true);
			signButton.setText(getContext().getString(R.string.qiq_sign));
		} else {
			signButton.setText(getContext().getString(R.string.qiqi_sign_success));
			signButton.setEnabled(false);
		}
		return dialogRoot;
	}
	

	@Override
	public void show() {
		super.show();
		// The date is saved every time the dialog is shown, whether or not the user signs.
		saveSignDay();
	}

	private ClickFilter clickFilter = new ClickFilter();
	
	/**
	 * Does nothing but show a toast when there is no network. Otherwise the button is disabled and
	 * a loading dialog is shown until a callback arrives. The goods id sent is taken from the
	 * first item with type 2; if none has that type, the id stays empty.
	 */
	private void doSign() {
		boolean net = NetworkUtils.isNetworkAvailable(getContext());
		if (net) {
			signButton.setEnabled(false);
			loadingDialog = UiUtils.showLoadingDialog(getContext(), "", false, false);
			String goodsId = "";
			for (DailyGoods dg : signList) {
				if (dg.type == 2) {					
					goodsId = dg.goodsId;
					break;
				}
			}
			personalRequest.drawAward(LoginState.getOpenId(), LoginState.getAccessToken(), goodsId);
		} else {
			ToastUtils.show(getContext(), R.string.network_unreachable, true);
		}
	}

	private void refreshSignButton() {
		updateSignButton();	
	}

	private void showLoadFail() {
		mainRoot.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.INVISIBLE);
		loadFailLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The button is enabled with the sign text only if some item has type 2, which is the same
	 * item doSign would send. Otherwise it is disabled and shows the success text.
	 */
	public void updateSignButton() {
		
		for (DailyGoods dg : signList) {
			if (dg.type == 2) {
				signButton.setEnabled(true);
				signButton.setText(getContext().getString(R.string.qiq_sign));
				return;
			}
		}
		signButton.setEnabled(false);
		signButton.setText(getContext().getString(R.string.qiqi_sign_success));
	}
	
	/**
	 * Makes the adapter's stateView visible, closes the loading dialog, locks the button, and
	 * closes the dialog 500 ms later.
	 */
	private void onSignSuccess() {
		ToastUtils.show(getContext(), R.string.qiqi_sign_success_stock, true);
		if (signAdapter.stateView != null) {
			signAdapter.stateView.setVisibility(View.VISIBLE);
		}
		
		UiUtils.dismissLoadingDialog(loadingDialog);
		signButton.setEnabled(false);
		signButton.setText(getContext().getString(R.string.qiqi_sign_success));
		if (contentView != null) {
			contentView.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissWithAnimation();
				}
			}, 500L);
		}
	}
	/**
	 * Every failure shows errorMsg and closes the loading dialog. Code 235 locks the button and
	 * shows stateView, as success does. Codes 224 and 226, and any other code, enable the button
	 * again. In every case the dialog closes after 500 ms.
	 */
	private void handleSignFail(int errorCode, String errorMsg) {
		ToastUtils.show(getContext(), errorMsg, true);
		UiUtils.dismissLoadingDialog(loadingDialog);
		if (errorCode == 224) {
			Logger2.log("SignDialog", "signFail IP_LIMITED_ERROR");
			signButton.setEnabled(true);
			signButton.setText(getContext().getString(R.string.qiq_sign));
		} else if (errorCode == 235) {
			Logger2.log("SignDialog", "signFail QIQI_BEAN_ERROR");
			if (signAdapter != null && signAdapter.stateView != null) {
				signAdapter.stateView.setVisibility(View.VISIBLE);
			}
			signButton.setEnabled(false);
			signButton.setText(getContext().getString(R.string.qiqi_sign_success));
		} else if (errorCode == 226) {
			signButton.setEnabled(true);
			signButton.setText(getContext().getString(R.string.qiq_sign));
		} else {
			Logger2.log("SignDialog", "signFail Unknown error");
			signButton.setEnabled(true);
			signButton.setText(getContext().getString(R.string.qiq_sign));
		}
		if (contentView != null) {
			contentView.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissWithAnimation();
				}
			}, 500L);
		}
	}
	
	/**
	 * When the detail panel is open, close and back only swap back to the main panel. Otherwise
	 * the content shrinks to its centre over 400 ms and then dismiss is called.
	 */
	private void dismissWithAnimation() {
		if (detailShown) {
			mainRoot.setVisibility(View.VISIBLE);
			detailRoot.setVisibility(View.INVISIBLE);
			detailShown = false;
		} else {
			UiUtils.getLocationInWindow(contentView);
			AnimationSet set = new AnimationSet(true);
			ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.0f, 1f, 0.0f, 
					Animation.RELATIVE_TO_SELF, 0.5f, 
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(400L);
			set.addAnimation(scaleAnimation);
			// fillAfter keeps the content shrunk until dismiss, so it does not flash back to full
			// size when the animation ends.
			set.setFillAfter(true);
			set.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// Stops the close button from being clicked again while the exit animation
					// runs.
					closeButton.setClickable(false);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					dismiss();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			contentView.startAnimation(set);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (personalRequest != null) {
			// Cancels pending requests tagged SignDialog and unbinds the callback, so late
			// responses no longer touch this dialog's views. It also closes any loading dialog
			// still showing.
			PersonalRequest.cancel("SignDialog");
		}
		if (listenerHub != null) {
			listenerHub.unbind(signCallback);
		}	
		UiUtils.dismissLoadingDialog(loadingDialog);
	}

	@Override
	public void onBackPressed() {
		dismissWithAnimation();
	}
	
	private ComponentBinder listenerHub;
	private SignListCallback signCallback = new SignListCallback();
	private PersonalRequest personalRequest;
	private ImageButton detailButton;
	private ImageButton closeButton;
	private Dialog loadingDialog;
	
	/**
	 * Callbacks from PersonalRequest, delivered through the ComponentBinder binding made in the
	 * constructor.
	 */
	private class SignListCallback extends ResultCallback.Stub {
		@Override
		public void onSignListFinish(List<DailyGoods> list, int errorCode) {
			super.onSignListFinish(list, errorCode);
			PerfMonitor.setMonitorEndTime("SignTime");
			Logger2.log("SignDialog", "onSignListFinish " + (list == null ? "null" : String.valueOf(list.size())));
			// A null list keeps the current contents, but still counts as loaded.
			if (list != null) {
				signList.clear();
				signList.addAll(list);
			}
			dataLoaded.compareAndSet(false, true);
			if (animationDone.get()) {
				Logger2.log("PersonalCallBack", "SignDialog onSignListFinish addSignView");
				addSignViews();
			}
			// Runs even when the rows are not built yet, so the button reflects the list as soon
			// as it arrives.
			refreshSignButton();
		}

		@Override
		public void onSignListFail(int errorCode, String errorMsg) {
			PerfMonitor.setMonitorEndTime("SignTime");
			showLoadFail();
			super.onSignListFail(errorCode, errorMsg);
		}

		@Override
		public void onSignFinish() {
			onSignSuccess();
			super.onSignFinish();
		}

		@Override
		public void onSignFail(int errorCode, String errorMsg) {
			handleSignFail(errorCode, errorMsg);
			super.onSignFail(errorCode, errorMsg);
		}
	}
}
