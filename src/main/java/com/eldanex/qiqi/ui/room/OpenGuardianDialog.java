/*
 * Shows a bottom-anchored dialog where the user picks a guardian level and a number of months for
 * one anchor, checks the cost against the cached balance, and buys it. showOpenGuardAtLevel stores
 * the anchor data and calls show(). The show listener binds GuardianCallback and requests the
 * level list, and a valid three-level reply goes to bindLevels, which builds a looping pager. The
 * pager, the level radio group and the month radio group all feed levelId, levelPrice and months,
 * which updateBeanText and the open button read. A confirmed purchase calls buyGuard, and
 * dismissing cancels requests tagged "OpenGuardianView" and unbinds the callback.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IInterface;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GButton;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.GroupMember;
import com.eldanex.qiqi.model.LevelPriceBean;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.utils.ChargeNavigator;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.LoopViewPager;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OpenGuardianDialog extends AlertDialog implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Its tag must stay equal to the string passed to PersonalRequest.cancel in the dismiss
	 * listener, or pending requests survive a dismiss.
	 */
	private PersonalRequest tracker = new PersonalRequest("OpenGuardianView");
	private RadioGroup mouthRadioGroup;
	/**
	 * Empty until bindLevels runs; after that it holds the level pages twice over (six views for
	 * three levels), so page i shows level i % 3.
	 */
	private List<View> pageViews;
	/**
	 * Holds exactly three entries once set, because GuardianCallback rejects any other size; pager
	 * positions are reduced mod 3 to index it.
	 */
	private ArrayList<LevelPriceBean> levels;

	private String avatarUrl;
	private String anchorNickname;
	private long anchorId;
	/**
	 * Passed unchanged to buyGuard.
	 */
	private int requestSource;

	private Activity activity;
	private DisplayImageOptions imageOptions;

	/**
	 * Last selected pager item, possibly beyond the page count on a looping pager; bindLevels
	 * resets it to the initial item.
	 */
	private int currentPosition = 1;
	/**
	 * One of 1, 2, 3, 6 or 12, set by the month radio group; cost is levelPrice * months.
	 */
	private int months = 1;
	/**
	 * Both stay -1 until a level page is chosen; the confirm handler refuses to buy while levelId
	 * <= 0.
	 */
	private int levelId = -1;
	private int levelPrice = -1;
	/**
	 * Counts balance re-queries in onMyMoneyFinish; reset on each show and capped at 3.
	 */
	private int retryCount = 0;
	/**
	 * After a successful purchase, the listener fires only when this equals anchorId.
	 */
	private long onlineAnchorId;

	// 打开守护监听
	private OpenGuardListener openGuardListener;

	/**
	 * 开通守护回调接口
	 */
	public interface OpenGuardListener {
		/**
		 * Called after a purchase succeeds for the anchor set through setOnlineAnchorId.
		 */
		public void onOpenGuard();
	}

	public void setOpenGuardListener(OpenGuardListener openGuardListener) {
		this.openGuardListener = openGuardListener;
	}

	public void setOnlineAnchorId(long anchorId) {
		this.onlineAnchorId = anchorId;
	}

	/**
	 * Only listeners and image options are set up here; views are inflated later in onCreate,
	 * which the dialog runs before the show listener fires.
	 */
	public OpenGuardianDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		initDialogListeners(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateViews();
	}

	private ComponentBinder binder;
	private GuardianCallback callback;

	private ImageView closeButton;

	private GButton openButton;

	private View openLoadingView;

	private ImageView anchorIcon;

	private RadioGroup levelRadioGroup;

	private LoopViewPager levelPager;

	private TextView openGuardBeanText;

	private TextView balanceText;

	private View loadingView;

	private View loadFailView;

	private TextView anchorNameText;

	private RadioButton lowLevelButton, midLevelButton, highLevelButton;

	/**
	 * Horizontal slots for the three level buttons, recomputed on each scroll from the low
	 * button's width plus a 10dp gap.
	 */
	private int leftX, centerX, rightX;

	/**
	 * Level id the caller wants preselected; -1 from showOpenGuard keeps the default item 1.
	 */
	private int initialLevelIdValue = -1;

	private void initDialogListeners(Context context) {

		binder = new ComponentBinder(activity.getApplicationContext());
		callback = new GuardianCallback();
		setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				UserStateManager.getInstance().active = false;
				retryCount = 0;
				ImageLoader.getInstance().displayImage(avatarUrl, anchorIcon, imageOptions);
				// Resets the month choice; when this changes the selection, the month listener
				// sets months back to 1 and refreshes the bean text.
				mouthRadioGroup.check(R.id.radio_button1);
				if (anchorNickname != null)
					anchorNameText.setText(anchorNickname);
				binder.bind(new IInterface[]{callback});
				showLoading();
			}
		});

		setOnDismissListener(new DialogInterface.OnDismissListener() {

			// Undoes what onShow set up: cancels tagged requests, unbinds the callback, hides the
			// purchase spinner and marks the user state active again.
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (tracker != null)
					PersonalRequest.cancel("OpenGuardianView");
				if (binder != null)
					binder.unbind(callback);
				openLoadingView.setVisibility(View.INVISIBLE);
				UserStateManager.getInstance().active = true;
			}
		});
		// Every image state (loading, empty URI, failure) uses the same placeholder, cached in
		// memory and on disk, decoded as RGB_565 with 2dp rounded corners.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qiqi_medal_loading).showImageForEmptyUri(R.drawable.qiqi_medal_loading)
				.showImageOnFail(R.drawable.qiqi_medal_loading).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(NetworkUtils.dip2px(activity, 2.0F)))
				.build();

	}

	private void inflateViews() {

		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_view_home_open_guardian, null);

		anchorIcon = (ImageView) contentView.findViewById(R.id.qiqi_anchor_icon);
		anchorNameText = (TextView) contentView.findViewById(R.id.qiqi_anchor_name);
		levelRadioGroup = (RadioGroup) contentView.findViewById(R.id.guard_level_group);
		levelRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Maps the pager item to a level index 0..2. With 6 pages and currentPosition 4,
				// (6 + 4) % 6 % 3 = 1, the middle level. The pager then moves one step toward the
				// checked level. The list is empty until bindLevels runs, and a check before that
				// does nothing.
				if (pageViews.isEmpty())
					return;
				int pos = (pageViews.size() + currentPosition % pageViews.size()) % pageViews.size() % 3;
				// Each case steps the pager one page, back when the checked level comes before pos
				// and forward when it comes after; with low checked and pos 2 it steps forward,
				// because the page after a high page is the next round's low page. When pos
				// already matches nothing moves, so the check made by onPageSelected does not
				// start another page change.
				switch (checkedId) {
				case R.id.low_level:
					if (pos == 1)
						levelPager.setCurrentItem(currentPosition - 1, true);
					else if (pos == 2)
						levelPager.setCurrentItem(currentPosition + 1, true);
					break;
				case R.id.mid_level:
					if (pos == 2)
						levelPager.setCurrentItem(currentPosition - 1, true);
					else if (pos == 0)
						levelPager.setCurrentItem(currentPosition + 1, true);
					break;
				case R.id.high_level:
					if (pos == 0)
						levelPager.setCurrentItem(currentPosition - 1, true);
					else if (pos == 1)
						levelPager.setCurrentItem(currentPosition + 1, true);
					break;
				}
			}
		});
		lowLevelButton = (RadioButton) contentView.findViewById(R.id.low_level);
		midLevelButton = (RadioButton) contentView.findViewById(R.id.mid_level);
		highLevelButton = (RadioButton) contentView.findViewById(R.id.high_level);

		openGuardBeanText = (TextView) contentView.findViewById(R.id.open_guard_qiqi_bean);
		balanceText = (TextView) contentView.findViewById(R.id.qiqi_bean);
		mouthRadioGroup = (RadioGroup) contentView.findViewById(R.id.mouths_radio_group);
		mouthRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any unknown id falls back to one month.
				switch (checkedId) {
				case R.id.radio_button1:
					months = 1;
					break;
				case R.id.radio_button2:
					months = 2;
					break;
				case R.id.radio_button3:
					months = 3;
					break;
				case R.id.radio_button4:
					months = 6;
					break;
				case R.id.radio_button5:
					months = 12;
					break;

				default:
					months = 1;
					break;
				}
				// Recomputes cost and button label against the cached balance, not a fresh one.
				updateBeanText(LoginState.getCachedUserInfo().balance);
			}
		});
		levelPager = (LoopViewPager) contentView.findViewById(R.id.open_guardian_level);
		openButton = (GButton) contentView.findViewById(R.id.open_button);
		openButton.setOnClickListener(clickListener);
		closeButton = (ImageView) contentView.findViewById(R.id.close_button);
		closeButton.setOnClickListener(clickListener);
		loadingView = contentView.findViewById(R.id.qiqi_view_loading);
		openLoadingView = contentView.findViewById(R.id.qiqi_view_open_loading);
		loadFailView = contentView.findViewById(R.id.qiqi_loading_fail);
		loadFailView.setOnClickListener(clickListener);

		// Full width, wrapped height, anchored to the bottom of the window with a custom
		// animation.
		setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Logger2.debug("isFloating", "isFloating" + getWindow().isFloating());
		pageViews = new ArrayList<View>();
	}

	/**
	 * Also called when the failure view is tapped, so a retry re-sends the same level request.
	 */
	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		loadFailView.setVisibility(View.GONE);
		tracker.getGuardAnchorLevel(LoginState.getUserId(), anchorId);
	}

	private void showLoadFailed() {
		loadingView.setVisibility(View.INVISIBLE);
		loadFailView.setVisibility(View.VISIBLE);
	}

	private void bindLevels(ArrayList<LevelPriceBean> levels) {
		this.levels = levels;
		loadingView.setVisibility(View.INVISIBLE);
		loadFailView.setVisibility(View.GONE);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Cleared first so a second reply does not append a third round of pages.
		pageViews.clear();
		// 每个等级页面重复两轮，供循环翻页使用
		for (int i = 0; i < 2; i++)
			for (int j = 1; j <= levels.size(); j++) {

				// j is 1-based, so the icons are chosen by level value plus position 1..3, and the
				// second round repeats the first.
				View view = inflater.inflate(R.layout.qiqi_layout_guard_level, null);
				((ImageView) view.findViewById(R.id.level_bg)).setImageResource(UiUtils.getGuardLevelIconRes(activity, "" + levels.get(j - 1).level, j));
				((ImageView) view.findViewById(R.id.left)).setImageResource(UiUtils.getGuardPersonLevelIconRes(activity, "" + j));
				pageViews.add(view);
			}
		levelPager.setPageTransformer(false, new RotatePageTransformer());
		levelPager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Wraps any position, including negatives, into the page list: with 6 pages,
				// position 7 gives 1 and position -1 gives (6 + -1) % 6 = 5.
				int pos = (pageViews.size() + position % pageViews.size()) % pageViews.size();
				Logger2.debug("", "======position = " + pos);
				container.addView(pageViews.get(pos));

				return pageViews.get(pos);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return pageViews.size();
			}

		});
		levelPager.setLoopEnable(true);
		levelPager.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int item) {
				// Item 4 gives pos 4 % 6 % 3 = 1, so levels[1] supplies the id and price.
				currentPosition = item;
				int pos = (pageViews.size() + item % pageViews.size()) % pageViews.size() % 3;
				LevelPriceBean levelContent = OpenGuardianDialog.this.levels.get(pos);
				levelId = levelContent.level;
				levelPrice = levelContent.price;
				updateBeanText(LoginState.getCachedUserInfo().balance);
				// Checking the button fires the level listener, which leaves the pager alone
				// because pos already matches.
				switch (pos) {
				case 0:
					levelRadioGroup.check(R.id.low_level);
					break;
				case 1:
					levelRadioGroup.check(R.id.mid_level);
					break;
				case 2:
					levelRadioGroup.check(R.id.high_level);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int item, float offset, int offsetPixels) {
				int pos = (pageViews.size() + item % pageViews.size()) % pageViews.size() % 3;
				// With a 100px button and a 30px gap, slots are 0, 130 and 260; at offset 0 the
				// button for level pos sits in the centre.
				leftX = 0;
				centerX = lowLevelButton.getWidth() + NetworkUtils.dip2px(activity, 10.0F);
				rightX = (lowLevelButton.getWidth() + NetworkUtils.dip2px(activity, 10.0F)) << 1;
				switch (pos) {
				case 0:
					layoutViewAt(highLevelButton, leftX + (rightX - leftX) * offset);
					layoutViewAt(lowLevelButton, centerX - (centerX - leftX) * offset);
					layoutViewAt(midLevelButton, rightX - (rightX - centerX) * offset);
					break;
				// As offset goes from 0 to 1 the low button moves from 0 to 260, mid from 130 to 0
				// and high from 260 to 130, so the next level's button ends up centred.
				case 1:
					layoutViewAt(lowLevelButton, leftX + (rightX - leftX) * offset);
					layoutViewAt(midLevelButton, centerX - (centerX - leftX) * offset);
					layoutViewAt(highLevelButton, rightX - (rightX - centerX) * offset);
					break;
				case 2:
					layoutViewAt(midLevelButton, leftX + (rightX - leftX) * offset);
					layoutViewAt(highLevelButton, centerX - (centerX - leftX) * offset);
					layoutViewAt(lowLevelButton, rightX - (rightX - centerX) * offset);
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Falls back to item 1 (the middle level) unless a matching level id was requested; a
		// match yields index 0..2.
		int initItem = 1;
		if (initialLevelIdValue > 0)
			for (int i = 0; i < this.levels.size(); i++)
				if (initialLevelIdValue == this.levels.get(i).level) {
					initItem = i;
					break;
				}
		Logger2.debug("OpenGuardianView", "======initItem : " + initItem);
		levelPager.setCurrentItem(initItem);
		// Id, price and text are set here directly rather than waiting for a page-selected
		// callback.
		LevelPriceBean levelContent = this.levels.get(initItem);
		currentPosition = initItem;
		// Only the low level is checked explicitly here.
		if (initItem == 0)
			lowLevelButton.setChecked(true);
		levelId = levelContent.level;
		levelPrice = levelContent.price;
		updateBeanText(LoginState.getCachedUserInfo().balance);

	}

	/**
	 * Shared by the failure view (retry), the close button and the open button.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.qiqi_loading_fail:
				showLoading();
				break;
			case R.id.close_button:
				OpenGuardianDialog.this.dismiss();
				break;
			case R.id.open_button:

				// The balance is checked again on tap instead of trusting the button label set by
				// updateBeanText.
				if (hasEnoughBeans(LoginState.getCachedUserInfo().balance)) {
					String message = "";
					// 守护状态确认框
					// 如果已有守护
					ArrayList<GroupMember> guardList = null;
					if(GuardManager.getInstance().guardContent != null){
						guardList = GuardManager.getInstance().guardContent.members ;
					}
					// Scans for a guard on this anchor: a matching level picks the same-level
					// warning, another level picks the other-level warning, and none leaves the
					// message empty.
					if (guardList != null) {
						boolean hasGuard = false;
						boolean hasGuardSameLevel = false;
						for (int i = 0; i < guardList.size(); i++) {
							GroupMember guardContent = guardList.get(i);
							if (guardContent.anchorId == anchorId) {
								hasGuard = true;
								if (guardContent.level == levelId) {
									hasGuardSameLevel = true;
									break;
								}
							}
						}

						if (hasGuardSameLevel) {
							message = activity.getString(R.string.qiqi_open_guard_open_same_level);
						} else if (hasGuard) {
							message = activity.getString(R.string.qiqi_open_guard_open_other_level);
						}
					}
					if (anchorNickname == null)
						anchorNickname = "Ta";
					// The shown total is levelPrice * months, e.g. 500 for 3 months gives 1500.
					UiUtils.showConfirmDialog(activity, activity.getString(R.string.qiqi_open_guard_info, levelPrice * months, anchorNickname),
							activity.getString(R.string.qiqi_text_determine), null, message, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										if (levelId <= 0 || months <= 0) {
											ToastUtils.show(activity, activity.getString(R.string.qiqi_open_guard_failed), true);
											return;
										}
										// The spinner stays visible until onOpenGuardian or
										// onOpenGuardianFail hides it.
										openLoadingView.setVisibility(View.VISIBLE);
										tracker.buyGuard(LoginState.getUserId(), anchorId, months, levelId, requestSource);
										break;

									default:
										break;
									}

								}
							}, null, false);
				} else {
					// With too few beans, the tap is logged and leads to the recharge screen
					// instead.
					LogAgent.getInstance().onClick(v, OpenGuardianDialog.class.toString(), 1, "充值", 1, 1);
					ChargeNavigator.startCharge(activity, 106);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives replies for this dialog's requests; bound in onShow and unbound in onDismiss.
	 */
	private class GuardianCallback extends ResultCallback.Stub {

		@Override
		public void onGetGuardianLevelInfo(ArrayList<LevelPriceBean> levels) {
			// Anything other than exactly three levels counts as failure, because every position
			// lookup reduces by mod 3.
			if (levels == null || levels.size() != 3) {
				showLoadFailed();
				return;
			}
			bindLevels(levels);
		}

		@Override
		public void onGetGuardianLevelInfoFail(int errorCode, String errorMessage) {
			showLoadFailed();
		}

		@Override
		public void onOpenGuardian() {
			openLoadingView.setVisibility(View.INVISIBLE);
			Logger2.debug("=======", "==========mOnlineAnchorId: " + onlineAnchorId + ", mAnchorId: " + anchorId);
			if (onlineAnchorId == anchorId) {
				openGuardListener.onOpenGuard();
			}
			dismiss();
			ToastUtils.show(activity, activity.getString(R.string.qiqi_open_guard_seccessed), true);
		}

		@Override
		public void onOpenGuardianFail(int errorCode, String errorMessage) {
			openLoadingView.setVisibility(View.INVISIBLE);
			if (errorMessage != null) {
				ToastUtils.show(activity, errorMessage, true);
			} else {
				ToastUtils.show(activity, activity.getString(R.string.qiqi_open_guard_failed), true);
			}

		}

		@Override
		public void onMyMoneyFinish(String account, String money) {

			// A null or changed balance is shown at once; an unchanged one is re-queried up to
			// three times, e.g. cached "100" and three more "100" replies, after which the cached
			// value is shown.
			if (money == null || !money.equals(LoginState.getCachedUserInfo().balance))
				updateBeanText(money);
			else if (retryCount < 3) {
				// 余额尚未变化，重新查询
				tracker.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
				retryCount++;
			} else
				updateBeanText(LoginState.getCachedUserInfo().balance);
		}

		@Override
		public void onMyMoneyFail(int errorCode, String errorMessage) {
			updateBeanText(LoginState.getCachedUserInfo().balance);
		}
	}

	/**
	 * -1 means no preferred level, so bindLevels opens on item 1.
	 */
	public void showOpenGuard(final long anchorId, final int requestSource, final String avatarUrl, final String anchorNickname) {
		showOpenGuardAtLevel(anchorId, requestSource, avatarUrl, anchorNickname, -1);
	}

	/**
	 * The fields must be set before show(), because the show listener reads them.
	 */
	public void showOpenGuardAtLevel(final long anchorId, final int requestSource, final String avatarUrl, final String anchorNickname, int levelId) {
		this.anchorId = anchorId;
		this.requestSource = requestSource;
		this.avatarUrl = avatarUrl;
		this.anchorNickname = anchorNickname;
		if (this.anchorNickname == null)
			this.anchorNickname = "Ta";
		this.initialLevelIdValue = levelId;
		show();
	}

	/**
	 * An unparseable or null balance leaves count at -1; "1200" with price 500 and 2 months
	 * compares 1200 >= 1000 and returns true.
	 */
	private boolean hasEnoughBeans(String beanCount) {
		float count = -1.0F;
		try {
			count = Float.parseFloat(beanCount);
		} catch (Exception e) {

		}
		return count >= (levelPrice * months);
	}

	/**
	 * Both branches show the same cost text and button style; only the balance line and button
	 * label differ.
	 */
	private void updateBeanText(String beanCount) {
		if (hasEnoughBeans(beanCount)) {
			openGuardBeanText.setText(Html.fromHtml(QiQiApplication.getInstance2().getString(
					R.string.qiqi_open_guard_qiqibean,
					"<font color='#f92e3f'>" + levelPrice * months + "</font>")));
			balanceText.setText("(当前余额:" + beanCount + "豆)");
			openButton.setText("开通");
			openButton.setTextSize(20);
			openButton.setBackgroundResource(R.drawable.qiqi_btn_open_guard_open_selector);
		} else {
			openGuardBeanText.setText(Html.fromHtml(QiQiApplication.getInstance2().getString(R.string.qiqi_open_guard_qiqibean,
					"<font color='#f92e3f'>" + levelPrice * months + "</font>")));
			balanceText.setText("(账户余额不足)");
			openButton.setText("充值");
			openButton.setTextSize(20);
			openButton.setBackgroundResource(R.drawable.qiqi_btn_open_guard_open_selector);
		}
	}

	/**
	 * Moves a view horizontally by calling layout directly, keeping its top, width and height.
	 */
	private void layoutViewAt(View v, float x) {
		int left = (int) x;
		int top = v.getTop();
		v.layout(left, top, left + v.getWidth(), top + v.getHeight());
	}

	/**
	 * Pages in [-1, 0] turn about their right edge and pages in (0, 1] about their left edge, by
	 * 90 * position degrees around the Y axis, e.g. -0.5 gives -45.
	 */
	public class RotatePageTransformer implements LoopViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {
			if (position < -1) {
				ViewHelper.setRotation(view, 0);
			} else if (position <= 1) {
				if (position <= 0) {
					ViewHelper.setPivotX(view, view.getMeasuredWidth());
					ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
					ViewHelper.setRotationY(view, 90 * position);
				} else if (position <= 1) {
					ViewHelper.setPivotX(view, 0);
					ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
					ViewHelper.setRotationY(view, 90 * position);
				}
			} else {
				ViewHelper.setRotation(view, 0);
			}
		}
	}
}
