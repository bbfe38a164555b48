/*
 * Shows the user's noble rank page. Each resume sends two requests through PersonalRequest: one
 * for the level progress (a NobleLevelBean) and one for the list of noble tiers (NobleGoodsBean).
 * Their results come back through NobilityCallback, which is registered with a ComponentBinder in
 * onCreateView. Only when both requests have succeeded does onDataReady hide the loading view and
 * call bindUpgradeInfo. That method picks one of three layouts by level ("0", "6" or any other),
 * fills the level texts and icons, sizes the progress bar and places two price popups above it.
 * Any failure shows a tappable fail view, and a tap re-requests only the data still missing.
 */
package com.eldanex.qiqi.ui.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.NobleGoodsBean;
import com.eldanex.qiqi.model.NobleLevelBean;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.QiQiBaseFragment;
import com.eldanex.qiqi.utils.ChargeNavigator;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.Image3DSwitchView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NobilityFragment extends QiQiBaseFragment {

	/**
	 * Requests are tagged "NobilityFragment", and onDestroy cancels by that same literal tag, so
	 * the two strings must stay equal.
	 */
	private PersonalRequest requester = new PersonalRequest(
			"NobilityFragment");
	private Activity activity;
	private TextView levelInfoLeft;
	private TextView levelInfoRight;
	private TextView levelInfoSecond;
	private FrameLayout keepPointWindow;
	private FrameLayout keepUpgradeWindow;
	private TextView keepMoney;
	private TextView upgradeMoney;
	private View levelBar;
	private View levelLight;
	private TextView levelProportion;
	private TextView currentLevel;
	private TextView nextLevel;
	private TextView privilegeText;
	private TextView fansGroupCount;
	private TextView flowerCount;
	private TextView openInfo;
	private ImageView chargeButton;

	/**
	 * Holds the last level response. It is assigned even when the bean is incomplete, so
	 * bindUpgradeInfo reads it only after upgradeLoaded has been set.
	 */
	private NobleLevelBean upgradeInfo;
	/**
	 * Tier list in carousel order. updatePrivilegeByIndex uses the carousel position as a direct
	 * index into it, while updatePrivilegeByName scans it for a matching name.
	 */
	private ArrayList<NobleGoodsBean> nobilityList;
	private Image3DSwitchView imageSwitchView;

	private ComponentBinder binder;
	/**
	 * The callback instance registered with binder; the same instance is passed back to unbind.
	 */
	private NobilityCallback nobilityCallback;
	
	private View loadingView;
	private View loadFailView; 
	/**
	 * These flags are set only on success and cleared on each resume. After a later resume, the
	 * page binds again only once both responses have succeeded.
	 */
	private boolean infoLoaded = false;
	private boolean upgradeLoaded = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		// If the view is created again while this fragment instance survives, the old callback is
		// unbound first so that it stops receiving results aimed at views that are gone.
		if(binder != null)
			binder.unbind(nobilityCallback);
		binder = new ComponentBinder(activity);
		nobilityCallback = new NobilityCallback();
		// Binding happens before onResume sends its requests, so the responses already have a
		// receiver.
		binder.bind(new IInterface[]{nobilityCallback});
		View view = inflater.inflate(R.layout.qiqi_fragment_nobility, container,
				false);
		initViews(view);
		return view;
	}
	
	private void initViews(View view){
		levelInfoLeft = (TextView) view
				.findViewById(R.id.nobility_level_info1_left);
		levelInfoRight = (TextView) view
				.findViewById(R.id.nobility_level_info1_right);
		levelInfoSecond = (TextView) view.findViewById(R.id.nobility_level_info2);
		keepPointWindow = (FrameLayout) view.findViewById(R.id.keep_point_window);
		keepUpgradeWindow = (FrameLayout) view
				.findViewById(R.id.keep_upgrade_window);
		keepMoney = (TextView) view.findViewById(R.id.keep_money);
		upgradeMoney = (TextView) view.findViewById(R.id.upgrade_money);
		levelBar = view.findViewById(R.id.qiqi_nobilidy_levle_grep);
		levelLight = view.findViewById(R.id.qiqi_nobilidy_level_light);
		levelProportion = (TextView) view.findViewById(R.id.nobilidy_level_proportion);
		currentLevel = (TextView) view.findViewById(R.id.personal_nobility_current_level);
		nextLevel = (TextView) view.findViewById(R.id.personal_nobility_next_level);
		privilegeText = (TextView) view.findViewById(R.id.nobility_contain_privilege);
		fansGroupCount = (TextView) view.findViewById(R.id.fansgroupcount);
		flowerCount = (TextView) view.findViewById(R.id.flowercount);
		openInfo = (TextView) view.findViewById(R.id.nobility_open_info);
		imageSwitchView = (Image3DSwitchView) view
				.findViewById(R.id.image_switch_view);
		// Swiping the carousel re-renders the privilege texts for the tier at the new position.
		// This does nothing until the tier list has arrived, because updatePrivilegeByIndex checks
		// for null.
		imageSwitchView
				.setOnImageSwitchListener(new Image3DSwitchView.OnImageSwitchListener() {
					@Override
					public void onImageSwitch(int index) {
						updatePrivilegeByIndex(index);
					}
				});
		chargeButton = (ImageView) view
				.findViewById(R.id.nobility_immediately_charge);
		// The charge button and the fail view share one listener that dispatches on the view id.
		chargeButton.setOnClickListener(clickListener);
		
		loadingView = view.findViewById(R.id.qiqi_view_loading);
		loadFailView = view.findViewById(R.id.qiqi_loading_fail);
		loadFailView.setOnClickListener(clickListener);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Each resume starts from scratch: the view shows as loading, both flags are cleared and
		// both requests are sent again, so the data is refreshed whenever the page returns to the
		// foreground.
		loadingView.setVisibility(View.VISIBLE); 
		infoLoaded = false;
		upgradeLoaded = false;
		// The timer started here is stopped only by the tier-list callbacks, on success or
		// failure. The level response does not affect it.
		PerfMonitor.setMonitorStartTime("NobilityTime");
		requester.getNobleConfig(
				LoginState.getOpenId(),
				LoginState.getAccessToken());
		requester.getNobleInfo(
				LoginState.getOpenId(),
				LoginState.getAccessToken());
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.nobility_immediately_charge:
				LogAgent.getInstance().onClick(v, PrivilegeActivity.class.toString(), 1, "充值", 1, 1);
				ChargeNavigator.startCharge(activity, 106);
				break;
			case R.id.qiqi_loading_fail:
				// A tap on the fail view retries only the requests that have not yet succeeded.
				retryLoad();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives both responses. Each success sets its own flag and calls onDataReady; each failure
	 * calls showLoadFail, which replaces the loading view with the fail view.
	 */
	private class NobilityCallback extends ResultCallback.Stub {

		@Override
		public void onGetNobilityUpgradeInfo(
				NobleLevelBean levelInfo) {
			super.onGetNobilityUpgradeInfo(levelInfo);
			upgradeInfo = levelInfo;
			// An incomplete bean is handled like a failure: the flag stays false, so retryLoad
			// will request the level data again.
			if(!upgradeInfo.incomplete){
				upgradeLoaded = true;
				onDataReady();
			}else{
				showLoadFail();
			}
		}

		@Override
		public void onGetNobilityUpgradeInfoFail(int errorCode, String msg) {
			super.onGetNobilityUpgradeInfoFail(errorCode, msg);
			showLoadFail();
		}

		@Override
		public void onGetNobilityInfo(ArrayList<NobleGoodsBean> list) {
			super.onGetNobilityInfo(list);
			PerfMonitor.setMonitorEndTime("NobilityTime");
			nobilityList = list;
			// The tier list is accepted as it arrives, with no completeness check, unlike the
			// level response.
			infoLoaded = true;
			onDataReady();
		}

		@Override
		public void onGetNobilityInfoFail(int errorCode, String msg) {
			super.onGetNobilityInfoFail(errorCode, msg);
			PerfMonitor.setMonitorEndTime("NobilityTime");
			showLoadFail();
		}
	}

	/**
	 * 根据名字匹配的贵族信息
	 * 
	 * @param nobilityName
	 */
	private void updatePrivilegeByName(String nobilityName) {
		// Scans the tiers in order and fills the four privilege texts from the first tier whose
		// name equals the given text, then stops. Nothing changes when the name is empty or no
		// tier matches. Callers pass the localized level name taken from a string resource, so the
		// names sent by the server must match those strings exactly.
		if (!TextUtils.isEmpty(nobilityName)) {
			for (int i = 0; i < nobilityList.size(); i++) {
				NobleGoodsBean nobilityInfo = nobilityList.get(i);
				if (nobilityName.equals(nobilityInfo.name)) {
					privilegeText
							.setText(QiQiApplication.getInstance2().getString(
									R.string.qiqi_personal_nobility_contain_privilege,
									nobilityInfo.name));
					// The value is wrapped in a red font tag before it is substituted into the
					// format string, and Html.fromHtml then turns the markup into styled text. The
					// counts below use the same pattern.
					openInfo.setText(Html
							.fromHtml(QiQiApplication
									.getInstance2()
									.getString(
											R.string.qiqi_personal_nobility_open_info,
											"<font color='#f92e3f'>"
													+ nobilityInfo.use
													+ "</font>",
											nobilityInfo.name)));
					fansGroupCount
							.setText(Html
									.fromHtml(QiQiApplication
											.getInstance2()
											.getString(
													R.string.qiqi_personal_nobility_fansgroupcount,
													"<font color='#f92e3f'>"
															+ nobilityInfo.fansGroupCount
															+ "</font>")));
					flowerCount
							.setText(Html
									.fromHtml(QiQiApplication
											.getInstance2()
											.getString(
													R.string.qiqi_personal_nobility_flowercount,
													"<font color='#f92e3f'>"
															+ nobilityInfo.flowerCount
															+ "</font>")));
					break;
				}
			}
		}
	}

	/**
	 * 根据索引匹配的贵族信息
	 * 
	 * @param index
	 */
	private void updatePrivilegeByIndex(int index) {
		// Positions that are out of range or negative, a missing list and null entries are all
		// ignored, leaving the previous texts in place.
		if (nobilityList != null && nobilityList.size() > index) {
			if (index < 0)
				return;
			NobleGoodsBean nobilityInfo = nobilityList.get(index);
			if (nobilityInfo != null) {
				privilegeText
						.setText(QiQiApplication.getInstance2().getString(
								R.string.qiqi_personal_nobility_contain_privilege,
								nobilityInfo.name));
				openInfo.setText(Html
						.fromHtml(QiQiApplication
								.getInstance2()
								.getString(
										R.string.qiqi_personal_nobility_open_info,
										"<font color='#f92e3f'>"
												+ nobilityInfo.use + "</font>",
										nobilityInfo.name)));
				fansGroupCount
						.setText(Html
								.fromHtml(QiQiApplication
										.getInstance2()
										.getString(
												R.string.qiqi_personal_nobility_fansgroupcount,
												"<font color='#f92e3f'>"
														+ nobilityInfo.fansGroupCount
														+ "</font>")));
				flowerCount
						.setText(Html
								.fromHtml(QiQiApplication
										.getInstance2()
										.getString(
												R.string.qiqi_personal_nobility_flowercount,
												"<font color='#f92e3f'>"
														+ nobilityInfo.flowerCount
														+ "</font>")));
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String formatDate(String date) {
		// Converts "yyyy-MM-dd HH:mm:ss" into a month, day, hour and minute form. Empty input, or
		// any parse error (whose stack trace is printed), yields an empty string, so the validity
		// text can show a blank time.
		String ret = "";
		if (!TextUtils.isEmpty(date)) {

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date d = format.parse(date);
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH:mm");
				ret = sdf.format(d);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	private void bindUpgradeInfo() {
		// Does nothing until a level response has been stored.
		if (upgradeInfo != null) {
			final String nobilityLevel = upgradeInfo.nobleLevel;
			final String nextNobilityLevel = upgradeInfo.nextLevel;
			String validTime = formatDate(upgradeInfo.endTime);
			// These are parsed as decimal integers. The value use is the progress, and keep and
			// total (held in upgrade) are the two targets it is measured against.
			int use = Integer.parseInt(upgradeInfo.use);
			int keep = Integer.parseInt(upgradeInfo.keep);
			int upgrade = Integer.parseInt(upgradeInfo.total);
			String isKeep = upgradeInfo.isKeep;
			// A missing isKeep is treated as "0", which selects the upgrade wording below.
			if(TextUtils.isEmpty(isKeep))
				isKeep = "0";
			
			int nobilityLevelId = UiUtils.getNobilityLevelStringResByName(
							activity, nobilityLevel);
			int nextNobilityLevelId = UiUtils.getNobilityLevelStringResByName(
					activity, nextNobilityLevel);
			
			int currentNobilityLevelIcon = UiUtils.getNobleLevelIconRes(
					activity, nobilityLevel);
			int nextNobilityLevelIcon = UiUtils.getNobleLevelIconRes(
					activity, nextNobilityLevel);
			
			
			String keepStr;
			// Only "1" selects the keep wording; any other value selects the upgrade wording.
			// keepStr then fills the level_info3 format.
			if("1".equals(isKeep)) 
				keepStr = QiQiApplication.getInstance2().getString(R.string.qiqi_personal_nobility_keep);
			else 
				keepStr = QiQiApplication.getInstance2().getString(R.string.qiqi_personal_nobility_upgrade);
			
			
			// Level "0": the left text shows the remaining amount, upgrade - use. For example, a
			// total of 600 with use 150 shows 450 in red. levelInfoSecond is filled but then
			// hidden. The current icon is the "none" drawable, the privilege texts follow the next
			// level, and the keep popup is hidden.
			if("0".equals(nobilityLevel)){//非贵族
				levelInfoLeft.setText(Html.fromHtml(QiQiApplication.getInstance2().getString(
						R.string.qiqi_personal_nobility_level_info1,
						"<font color='#f92e3f'>" + (upgrade - use)
								+ "</font>")));

				levelInfoRight.setText("");
				levelInfoSecond.setText(QiQiApplication.getInstance2().getString(
						R.string.qiqi_personal_nobility_level_info3,
						keepStr,
						QiQiApplication.getInstance2().getString(
						R.string.qiqi_noble_level_8)));
				
				levelInfoSecond.setVisibility(View.GONE);
				setLevelTexts(nobilityLevelId, nextNobilityLevelId,
						nextNobilityLevelId, R.drawable.qiqi_level_noble_none,nextNobilityLevelIcon);
				
				keepPointWindow.setVisibility(View.GONE);
				
			}else if("6".equals(nobilityLevel)){
				// Level "6" has no next level, so nextLevel is made invisible. The validity time
				// and the info4 text appear only when isKeep is "1".
				if("1".equals(isKeep)){
					levelInfoRight.setText(QiQiApplication.getInstance2().getString(
							R.string.qiqi_personal_nobility_level_info2_right,
							validTime));
					levelInfoSecond.setText(QiQiApplication.getInstance2().getString(
							R.string.qiqi_personal_nobility_level_info4));
					levelInfoSecond.setVisibility(View.VISIBLE);
				}else{
					levelInfoRight.setText("");
					levelInfoSecond.setVisibility(View.GONE);
				}
				levelInfoLeft.setText(QiQiApplication.getInstance2().getString(
						R.string.qiqi_personal_nobility_level_info2_left,
						QiQiApplication.getInstance2().getString(nobilityLevelId)));
				Drawable currentNobilityLevelDrawable = activity.getResources()
						.getDrawable(currentNobilityLevelIcon);
				levelInfoLeft.setCompoundDrawablesWithIntrinsicBounds(null,
						null, currentNobilityLevelDrawable, null);
				
				setCurrentLevel(nobilityLevelId, currentNobilityLevelIcon);
				nextLevel.setVisibility(View.INVISIBLE);
				
				// At level "6" the privilege texts follow the current level, because setLevelTexts
				// is not used here.
				updatePrivilegeByName(QiQiApplication.getInstance2().getString(nobilityLevelId));
				
				keepPointWindow.setVisibility(View.VISIBLE);
				// Passing keep as both money and max puts the keep popup at the right end of the
				// bar (money/max = 1).
				placeCurrentLevelMarker(keep, keep);
			}else {
				// Any other level shows the current and next icons, the validity time and a
				// keep-or-upgrade hint naming the next level. The privilege texts follow the
				// current level, and the keep popup sits at keep/upgrade along the bar.
				levelInfoLeft.setText(QiQiApplication.getInstance2().getString(
						R.string.qiqi_personal_nobility_level_info2_left,
						QiQiApplication.getInstance2().getString(nobilityLevelId)));
				levelInfoRight.setText(QiQiApplication.getInstance2().getString(
						R.string.qiqi_personal_nobility_level_info2_right,
						validTime));

				levelInfoSecond.setText(QiQiApplication.getInstance2().getString(
						R.string.qiqi_personal_nobility_level_info3, keepStr,
						QiQiApplication.getInstance2().getString(
								nextNobilityLevelId)));
				
				levelInfoSecond.setVisibility(View.VISIBLE);
				
				Drawable currentNobilityLevelDrawable = activity.getResources()
						.getDrawable(currentNobilityLevelIcon);
				levelInfoLeft.setCompoundDrawablesWithIntrinsicBounds(null,
						null, currentNobilityLevelDrawable, null);
				Drawable nextNobilityLevelDrawable = activity.getResources()
						.getDrawable(nextNobilityLevelIcon);
				levelInfoSecond.setCompoundDrawablesWithIntrinsicBounds(null,
						null, nextNobilityLevelDrawable, null);
				
				setLevelTexts(nobilityLevelId, nextNobilityLevelId,
						nobilityLevelId, currentNobilityLevelIcon,nextNobilityLevelIcon);
				keepPointWindow.setVisibility(View.VISIBLE);
				placeCurrentLevelMarker(keep, upgrade);
				
			}
			
			// Levels "0" and "8" both show the first carousel page. Any other level must be a
			// decimal string, and its number is used directly as the page index: "3" selects
			// position 3.
			if("0".equals(nobilityLevel) || "8".equals(nobilityLevel)){// 等级0和8显示第一张图片
				imageSwitchView
						.setCurrentImage(0);
			}else{
				int current = Integer.parseInt(nobilityLevel);
				imageSwitchView
						.setCurrentImage(current);
			}
			
			// At level "6" the bar compares use with keep and the upgrade popup is hidden. At any
			// other level it compares use with total, and the upgrade popup is pinned at the bar's
			// right end.
			if("6".equals(nobilityLevel)){
				keepUpgradeWindow.setVisibility(View.GONE);
				setProgressWidth(levelBar, keep, use);
				// Renders as two colored parts. For example, use 150 and keep 600 give "150 /
				// 600".
				levelProportion.setText(Html.fromHtml("<font color='#efa661'>" + use
						+ "</font><font color='#696969'> / " + keep + "</font>"));
			}else{
				setProgressWidth(levelBar, upgrade, use);
				levelProportion.setText(Html.fromHtml("<font color='#efa661'>" + use
						+ "</font><font color='#696969'> / " + upgrade + "</font>"));
				keepUpgradeWindow.setVisibility(View.VISIBLE);
				placeUpgradeMarker(upgrade);
			}
		}
	}

	/**
	 * privilege is a string resource id; its text is matched against the tier names to choose the
	 * privilege texts.
	 */
	private void setLevelTexts(int current , int next, int privilege, int imgCurrent, int imgNext){
		setCurrentLevel(current, imgCurrent);
		setNextLevel(next, imgNext);
		updatePrivilegeByName(QiQiApplication.getInstance2().getString(privilege));
	}
	
	private void setCurrentLevel(int nobilityLevelId, int icon){
		currentLevel.setText(QiQiApplication.getInstance2().getString(nobilityLevelId));
		Resources res = getResources();
		Drawable drawableLeft = res.getDrawable(icon);
		currentLevel.setCompoundDrawablesWithIntrinsicBounds(
				drawableLeft, null, null, null);
		currentLevel.setVisibility(View.VISIBLE);
	}
	
	private void setNextLevel(int nextNobilityLevelId, int icon){
		nextLevel.setText(QiQiApplication.getInstance2().getString(
				nextNobilityLevelId));
		Resources res = getResources();
		Drawable drawableRight = res.getDrawable(icon);
		nextLevel.setCompoundDrawablesWithIntrinsicBounds(
				null, null, drawableRight, null);
		nextLevel.setVisibility(View.VISIBLE);
	}
	
	private void setProgressWidth(View v, float total, float use) {
		levelLight.requestLayout();
		// Sizes v as the unfilled part of the bar, measured against levelLight's width: width =
		// grey - grey*use/total. With grey 600, use 150 and total 600, width = 450.
		final int greyLength = levelLight.getMeasuredWidth();
		// redLength is 11dp converted to pixels. It is the smallest width v is shown at and the
		// margin used to decide whether to draw it at full width.
		final int redLength = NetworkUtils.dipToPx(activity, 11.0F);
		int width;
		if (total != 0)
			width = greyLength - (int) (greyLength * use / total);
		else
			width = 0;
		// Nearly complete or exceeded: with 11dp = 22px, use 590 of 600 leaves width 10, so v is
		// hidden.
		if (width < redLength) {
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.width = redLength;
			v.setLayoutParams(params);
			v.setVisibility(View.GONE);
		} else if (width + redLength > greyLength) {
			v.setBackgroundResource(R.drawable.qiqi_pb_anchor_bg);
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.width = greyLength;
			v.setLayoutParams(params);
			v.setVisibility(View.VISIBLE);
		} else {
			// Otherwise v takes the computed width with the half background.
			v.setBackgroundResource(R.drawable.qiqi_pb_anchor_half_bg);
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.width = width;
			v.setLayoutParams(params);
			v.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Assumes the bar is centred on screen, so its left edge is (screenWidth - barWidth) >> 1. Shift binds looser
	 * than minus. The point lies at money/maxMoney of the bar, using integer division. The popup
	 * is moved left by 69% of its width so its pointer lands on that point. For example, with screenWidth
	 * 720, barWidth 600, money 300, max 600 and popup 100: 60+300-69 = 291.
	 */
	private void placeCurrentLevelMarker(int money, int maxMoney) {
		keepMoney.setText("￥" + money);
		
		final int screenWidth = NobilityFragment.getScreenWidth(activity);
		final int barWidth = levelLight.getMeasuredWidth();
		float percent = 69;
		final float popupShift = keepPointWindow.getMeasuredWidth() * percent
				/ (float) 100;
		float currentBarLen = (screenWidth - barWidth >> 1)
				+ (maxMoney == 0 ? 1 : barWidth * money / maxMoney);
		float marginLeft = currentBarLen - popupShift;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
		layoutParams.setMargins((int) marginLeft, 0, 0, 0);
		keepPointWindow.setLayoutParams(layoutParams);
	}

	private void placeUpgradeMarker(int money) {
		// Shifting the popup left by 29% of its width puts its pointer over the bar's right end.
		// With screen 720, bar 600 and popup 100: 60 + 600 - 29 = 631.
		upgradeMoney.setText("￥" + money);
		final int screenWidth = NobilityFragment.getScreenWidth(activity);
		final int barWidth = levelLight.getMeasuredWidth();
		float percent = 29;
		final float popupShift = keepUpgradeWindow.getMeasuredWidth() * percent
				/ (float) 100;
		float marginLeft = (screenWidth - barWidth >> 1) + barWidth - popupShift;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
		layoutParams.setMargins((int) marginLeft, 0, 0, 0);
		keepUpgradeWindow.setLayoutParams(layoutParams);
	}

	/**
	 * Returns the default display's width in pixels, which matches the pixel widths measured from
	 * the views.
	 */
	private static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}
	
	/**
	 * The success flags are left untouched, so data that has already arrived is kept for the
	 * retry.
	 */
	private void showLoadFail(){
		loadingView.setVisibility(View.GONE);
		loadFailView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Runs after each success, but binds only once both flags are true. The flags are cleared on
	 * resume, so a page refresh binds again only after both new responses have succeeded.
	 */
	private void onDataReady(){
		if(infoLoaded && upgradeLoaded){
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.GONE);
			bindUpgradeInfo();
		}
	}
	
	/**
	 * Requests again only what has not succeeded. When the missing response arrives, onDataReady
	 * completes the binding.
	 */
	private void retryLoad(){
		loadFailView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		if(! infoLoaded)
			requester.getNobleInfo(
						LoginState.getOpenId(),
						LoginState.getAccessToken());
		
		if(! upgradeLoaded)
			requester.getNobleConfig(
						LoginState.getOpenId(),
						LoginState.getAccessToken());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Cancels pending requests by tag and unbinds the callback, so late responses do not reach
		// views that have been destroyed. The carousel then releases its resources.
		if(requester != null)
			PersonalRequest.cancel("NobilityFragment");
		if(binder != null)
			binder.unbind(nobilityCallback);
		
		if(imageSwitchView != null)
			imageSwitchView.recycle();
	}
}
