/*
 * Shows one category's anchors as a pull-to-refresh list topped by a looping banner header.
 * onCreate registers a weakly held callback with the event manager and calls loadData, which asks
 * HallRequest for page pageIndex in pages of 30. The callback fills anchorList and bannerList,
 * advances pageIndex and calls scheduleRefresh, whose runPendingRunnables rebuilds the banner and
 * dots from bannerList. A FragmentHandler runs timed work by message code: 1001 banner auto-scroll
 * every 5 s, 1002 prefetch, 1003 no-network finish, 1004 scroll restore and 1005 periodic refresh.
 * View fields become null in onDestroyView, so callbacks check viewDestroyed before touching them.
 */
package com.eldanex.qiqi.ui.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.FriendsGridAdapter;
import com.eldanex.qiqi.adapter.HomeViewPagerAdapter;
import com.eldanex.qiqi.callback.HomeCallback;
import com.eldanex.qiqi.request.HallRequest;
import com.eldanex.qiqi.model.AnchorDetail;
import com.eldanex.qiqi.model.RankItem;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.friend.voiceofanchor.VoiceAudioManager;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.WeakHandler;
import com.eldanex.qiqi.widget.EnableChildSlideFrameLayout;
import com.eldanex.qiqi.widget.GPullToRefreshListView;
import com.eldanex.qiqi.widget.LoadingFramelayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.imbryk.viewPager.LoopViewPager;
import com.imbryk.viewPager.ViewPagerModify;
import com.nineoldandroids.view.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FriendsGridFragment extends LifeControlFragment implements OnRefreshListener2<ListView>,
		ViewPagerModify.OnPageChangeListener, ViewPagerModify.PageTransformer {

	/**
	 * Five minutes (1000 * 60 * 5 = 300000 ms), the delay onResume gives the periodic refresh
	 * message 1005.
	 */
	private long refreshIntervalMs = 1000 * 60 * 5;
	/**
	 * Only read in onResume; while it stays at or below zero, the staleness branch there is
	 * skipped.
	 */
	private long lastRefreshTime = -1;

	private GPullToRefreshListView refreshListView;
	private ListView listView;
	private FriendsGridAdapter anchorAdapter;
	/**
	 * Shared by reference with anchorAdapter, so callbacks change it in place and then notify the
	 * adapter; onCreate replaces it before createView builds the adapter.
	 */
	private List<AnchorDetail> anchorList = new ArrayList<AnchorDetail>();

	// header view and activity images
	private EnableChildSlideFrameLayout headerView;
	private LoopViewPager bannerPager;
	private LinearLayout dotsContainer;
	private HomeViewPagerAdapter bannerAdapter;
	/**
	 * Also shared by reference with bannerAdapter; setBannerData clears and refills this same list
	 * instead of replacing it.
	 */
	private List<RankItem> bannerList = new ArrayList<RankItem>();
	private DisplayImageOptions displayOptions;

	// true once the loaded page has reached the total page count
	private boolean hasMore;
	/**
	 * Cleared by the first 1002 prefetch and never set back, so automatic prefetch runs at most
	 * once per fragment instance.
	 */
	private boolean canPrefetch = true;
	/**
	 * The page the next request asks for; the success callback sets it to the returned page plus
	 * one and a pull-down resets it to 1.
	 */
	private volatile int pageIndex = 1;// 当前页索引
	private int lastLoadedPage;
	private int cateId = 0;
	private String cateName = "";
	private String placeholderText = "";
	private int scrollIndex;
	private int scrollTop;

	/**
	 * Id returned by the latest request; the failure callback ignores any failure whose reqId
	 * differs.
	 */
	private int pendingRequestId = -1;

	/**
	 * Set in onDestroyView and cleared in onViewCreated; callbacks that arrive after the view is
	 * gone check it before using view fields.
	 */
	private boolean viewDestroyed;
	private volatile boolean pendingRefresh = false;
	/**
	 * True from onCreate until ensureQueue runs; createView shows the loading overlay only while
	 * it is true.
	 */
	private boolean isLoading;
	private float minScale = 0.95f;

	private AnchorListCallback anchorCallback;
	private LoadingFramelayout loadingLayout;
	private HallRequest anchorLoader;

	private FragmentHandler handler = new FragmentHandler(this);
	private int screenWidth;
	private int bannerHeight;

	public FriendsGridFragment() {
		super();
		retainView = false;
		screenWidth = UiUtils.getScreenWidth();
		// Banner height is 4/15 of the screen width, e.g. 1080 px wide gives 1080 * 4 / 15 = 288
		// px; applied in runPendingRunnables.
		bannerHeight = screenWidth * 4 / 15;
	}

	/**
	 * The placeholder text is stored under the cateName key, which onAttach reads back into
	 * cateName.
	 */
	public static FriendsGridFragment newInstance(int cateId, String placeHolder) {
		Logger2.debug("FriendsGridFragment", "newInstance mCateName :" + placeHolder
				+ ",mCateId :" + cateId);
		FriendsGridFragment fragment = new FriendsGridFragment();
		Bundle args = new Bundle();
		args.putInt("cateId", cateId);
		args.putString("cateName", placeHolder);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		Bundle args = getArguments();
		// With no arguments, cateId stays 0 and cateName stays empty.
		if (args != null) {
			cateId = args.getInt("cateId");
			cateName = args.getString("cateName");
		}
		super.onAttach(activity);
		Logger2.debug("FriendsGridFragment", "onAttach mCateName :" + cateName
				+ ",mCateId :" + cateId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isLoading = true;
		// The callback holds only a weak reference, so registering it with the global event
		// manager does not keep the fragment alive; onDestroy removes it.
		anchorCallback = new AnchorListCallback(new WeakReference<FriendsGridFragment>(this));
		EventManager.getInstance().getCallbacks().addCallback(anchorCallback);
		anchorLoader = new HallRequest(toString());
		anchorList = new ArrayList<AnchorDetail>();
		// RGB_565 uses 2 bytes per pixel instead of 4, and no image is shown while loading or on
		// failure.
		displayOptions = new DisplayImageOptions.Builder().showImageOnFail(
				null).showImageOnLoading(null).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The first request starts before any view exists, so its result may arrive before
		// createView; that is why createView checks isLoading.
		loadData(true);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (handler == null) {
			return;
		}
		long now = System.currentTimeMillis();
		// Only when the list exists and lastRefreshTime is positive and over five minutes old: the
		// saved scroll position is reset to the top and refresh 1005 is pulled forward to 100 ms.
		if (refreshListView != null && lastRefreshTime > 0
				&& now - lastRefreshTime > 1000 * 60 * 5) {
			scrollIndex = 0;
			scrollTop = 0;
			handler.removeMessages(1005);
			handler.sendEmptyMessageDelayed(1005, 100);
		} else {
			// Otherwise the saved scroll position is restored after 200 ms and the periodic
			// refresh is pushed back a full refreshIntervalMs.
			handler.sendEmptyMessageDelayed(1004, 200);
			handler.removeMessages(1005);
			handler.sendEmptyMessageDelayed(1005, refreshIntervalMs);
		}
		// Auto-scroll restarts only with more than one banner, matching the single-banner check in
		// the 1001 case.
		if (bannerList != null && bannerList.size() > 1) {
			NetworkUtils.sendMessageDelayed(handler, 1001, 5000L);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The position that onResume's restore (1004) brings back.
		if (listView != null && listView.getChildCount() > 0) {
			scrollIndex = listView.getFirstVisiblePosition();
			scrollTop = listView.getChildAt(0).getTop();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A recreated view clears the destroyed flag and, through scheduleRefresh, rebuilds the
		// header from data already held.
		viewDestroyed = false;
		pendingRefresh = false;
		scheduleRefresh(300000);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qiqi_friendsgrid_fragment, null);
		headerView = (EnableChildSlideFrameLayout) inflater.inflate(R.layout.qiqi_home_headerview, null);
		headerView.setDisableLoop(false);
		// The header stays hidden until runPendingRunnables finds at least one banner.
		headerView.setVisibility(View.GONE);
		refreshListView = (GPullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		refreshListView.setMode(Mode.BOTH);
		// The key joins class name and category, e.g.
		// com.eldanex.qiqi.ui.home.FriendsGridFragment_3, so each category keeps its own
		// last-refreshed time.
		refreshListView.setRefreshedTimeKey(getClass().getName() + "_" + cateId);
		refreshListView.setOnRefreshListener(this);
		listView = (ListView) refreshListView.getRefreshableView();

		anchorAdapter = new FriendsGridAdapter(getActivity(), anchorList);
		bannerPager = (LoopViewPager) headerView.findViewById(R.id.pager_container);
		bannerPager.setPageTransformer(false, this);
		bannerAdapter = new HomeViewPagerAdapter(this.getActivity(), bannerList);
		// The header is added before setAdapter, which older ListView versions require for header
		// views to appear.
		listView.addHeaderView(headerView);
		bannerAdapter = new HomeViewPagerAdapter(getActivity(), bannerList);
		listView.setAdapter(anchorAdapter);
		dotsContainer = (LinearLayout) headerView.findViewById(R.id.home_dot_ll);
		bannerPager.setOnPageChangeListener(this);
		bannerPager.setOffscreenPageLimit(3);

		loadingLayout = (LoadingFramelayout) view.findViewById(R.id.loading_framelayout);
		// If a result or failure already ended loading before this view existed, the overlay is
		// hidden at once.
		if (isLoading) {
			loadingLayout.showLoading();
		} else {
			ensureQueue();
		}
		return view;
	}

	/**
	 * Rebuilds the UI from current data, then restarts the 1005 countdown, so each successful load
	 * postpones the next periodic refresh by time ms.
	 */
	private void scheduleRefresh(long time) {
		runPendingRunnables();
		if (handler != null) {
			handler.removeMessages(1005);
			handler.sendEmptyMessageDelayed(1005, time);
		}
	}

	private void runPendingRunnables() {
		// Views are null after onDestroyView, so nothing is rebuilt until onViewCreated clears the
		// flag.
		if (viewDestroyed) {
			return;
		}
		if (bannerList.size() > 0) {
			// A new adapter is set each time so the pager rebuilds its pages from the refilled
			// bannerList.
			bannerAdapter = new HomeViewPagerAdapter(getActivity(), bannerList);
			bannerPager.setAdapter(bannerAdapter);
			bannerPager.setVisibility(View.VISIBLE);
			headerView.setVisibility(View.VISIBLE);
			resetState();
			ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = bannerHeight;
			// One banner: looping and auto-scroll are off and resetState adds no dots; two or
			// more: looping on and auto-scroll scheduled every 5 s.
			if (bannerList.size() == 1) {
				headerView.setDisableLoop(true);
				ensurePendingMap();
			} else {
				headerView.setDisableLoop(false);
				clearPending();
			}
			bannerPager.setLayoutParams(params);
		} else {
			// No banners: the pager collapses to 0 x 0 rather than being removed, and auto-scroll
			// stops.
			ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
			params.width = 0;
			params.height = 0;
			headerView.setDisableLoop(false);
			bannerPager.setLayoutParams(params);
			ensurePendingMap();
		}
		anchorAdapter.notifyDataSetChanged();
		if (!isLoading) {
			ensureQueue();
		}
	}

	// starts the banner auto-scroll
	private void clearPending() {
		if (handler != null) {
			NetworkUtils.sendMessageDelayed(handler, 1001, 5000L);
		}
	}

	// stops the banner auto-scroll
	private void ensurePendingMap() {
		if (handler != null) {
			handler.removeMessages(1001);
		}
	}

	/**
	 * A null or empty list hides the pager if it exists and empties bannerList;
	 * runPendingRunnables then collapses the header.
	 */
	private void setBannerData(ArrayList<RankItem> banners) {
		if (banners != null && banners.size() > 0) {
			bannerList.clear();
			bannerList.addAll(banners);
		} else {
			if (bannerPager != null) {
				bannerPager.setVisibility(View.GONE);
			}
			bannerList.clear();
		}
	}

	/**
	 * Rebuilds one dot per banner with the first selected, e.g. three banners give selected,
	 * normal, normal; a single banner gets none. Any exception is swallowed, leaving the dots as
	 * far as they got.
	 */
	public void resetState() {
		try {
			dotsContainer.removeAllViews();
			int enableSize = bannerList.size();
			if (enableSize == 1) {
				return;
			}
			for (int i = 0; i < enableSize; i++) {
				ImageView btn = new ImageView(getActivity());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each dot gets an 8 dp left margin and a 4 dp bottom margin, converted to pixels
				// for the current screen.
				layoutParams.setMargins(NetworkUtils.dipToPx(getActivity(), 8.0f), 0, 0,
						NetworkUtils.dipToPx(getActivity(), 4.0f));
				btn.setLayoutParams(layoutParams);
				if (i == 0) {
					btn.setBackgroundResource(R.drawable.qiqi_icon_dot_selected);
				} else {
					btn.setBackgroundResource(R.drawable.qiqi_icon_dot_normal);
				}
				dotsContainer.addView(btn);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		if (refreshView != null) {
			// Mode goes back to BOTH because the periodic refresh (1005) narrows it to
			// PULL_FROM_START.
			refreshView.setMode(Mode.BOTH);
			LogAgent.getInstance().onClick(
					refreshView,
					"MainTabActivity",
					9,
					"\u4e0b\u62c9\u5237\u65b0",
					8, 2);
			try {
				// A pull-down always restarts at page 1, which the success callback treats as a
				// reload and clears anchorList.
				pageIndex = 1;
				ensurePendingMap();
				// loadData gets false when refreshView.l() is true and true otherwise; with false,
				// a missing network also shows a toast.
				if (refreshView.l()) {
					loadData(false);
				} else {
					loadData(true);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载下一页
		if (refreshView != null) {
			LogAgent.getInstance().onClick(
					refreshView,
					"MainTabActivity",
					9,
					"\u4e0a\u62c9\u52a0\u8f7d",
					8, 2);
			// Unlike a pull-down, pageIndex keeps the value the success callback set, so this asks
			// for the page after the last one received.
			ensurePendingMap();
			try {
				if (refreshView.l()) {
					loadData(false);
				} else {
					loadData(true);
				}
			} catch (Exception e) {
			}
		}
	}

	private static class FragmentHandler extends WeakHandler<FriendsGridFragment> {

		public FragmentHandler(FriendsGridFragment owner) {
			super(owner);
		}

		@Override
		protected void onMessage(FriendsGridFragment owner, Message msg) {
			switch (msg.what) {
			case 1001: // banner auto-scroll
				if (owner.bannerPager == null || owner.bannerList == null || owner.bannerList.size() == 1) {
					break;
				}
				try {
					int currentItem = owner.bannerPager.getCurrentRealItem();
					// The next tick is scheduled only after a successful advance, so an exception
					// here stops auto-scroll until clearPending runs again.
					owner.bannerPager.setCurrentRealItem(currentItem + 1);
					NetworkUtils.sendMessageDelayed(owner.handler, 1001, 5000L);
				} catch (Exception e) {
				}
				break;
			case 1003: // network unreachable
				if (owner.refreshListView != null) {
					owner.refreshListView.c();
				}
				break;
			case 1005: // periodic refresh
				if (owner.refreshListView != null) {
					// Mode is narrowed before refreshListView.p() and restored to BOTH in
					// onPullDownToRefresh.
					owner.refreshListView.setMode(Mode.PULL_FROM_START);
					owner.refreshListView.p();
				}
				break;
			case 1004: // restore scroll position
				if (owner.listView != null) {
					owner.listView.setSelectionFromTop(owner.scrollIndex, owner.scrollTop);
				}
				break;
			case 1002: // prefetch the next page
				// Loads only while canPrefetch is still true and lastLoadedPage differs from
				// pageIndex; loadData then requests pageIndex.
				if (owner.canPrefetch && owner.lastLoadedPage != owner.pageIndex) {
					owner.canPrefetch = false;
					owner.loadData(true);
					Logger2.info("FriendsGridFragment", "Task 5秒未缓冲下一页数据，自动缓冲");
				}
				break;
			default:
				break;
			}
		}

	}

	private static class AnchorListCallback extends HomeCallback.HomeCallbackStub {

		// 持有弱引用FriendsGridFragment,GC回收时会被回收掉
		private WeakReference<FriendsGridFragment> fragmentRef;

		public AnchorListCallback(WeakReference<FriendsGridFragment> fragmentWeakReference) {
			this.fragmentRef = fragmentWeakReference;
		}

		@Override
		public void onGetFriendsAnchorListFinish(
				ArrayList<RankItem> activities,
				ArrayList<AnchorDetail> list,
				String cateId, int page, int totalNum) {
			super.onGetFriendsAnchorListFinish(activities, list, cateId, page, totalNum);
			Logger2.debug("FriendsGridFragment", "activities size = " + activities.size() + " ,list size = " + list.size());
			FriendsGridFragment fragment = fragmentRef.get();
			// Results for other categories are dropped by comparing the string form of cateId,
			// e.g. cateId 3 accepts only "3".
			if (fragment == null || !String.valueOf(fragment.cateId).equals(cateId)) {
				return;
			}
			if (page == 1) {
				fragment.anchorList.clear();
			}
			// Example: receiving page 2 sets pageIndex to 3 for the next pull-up.
			fragment.pageIndex = page + 1;
			fragment.isLoading = false;
			fragment.setBannerData(activities);
			// True when page >= totalNum, e.g. page 4 of 4; setFooterRefreshing receives this
			// value.
			fragment.hasMore = page >= totalNum ? true : false;
			if (!fragment.viewDestroyed) {
				fragment.refreshListView.setFooterRefreshing(fragment.hasMore);
			}

			// 检查是否需要缓冲下一页
			if (!fragment.hasMore && page != 0) {
				NetworkUtils.sendMessageDelayed(fragment.handler, 1002, 5000L);
			}

			// Items are appended after page 1 cleared the list, so later pages accumulate.
			fragment.anchorList.addAll(list);
			if (!fragment.viewDestroyed) {
				fragment.anchorAdapter.notifyDataSetChanged();
			}
			if (!fragment.viewDestroyed) {
				if (list != null && list.size() > 0 && fragment.refreshListView.l()) {
					Logger2.debug("FriendsGridFragment", "refresh");
					ToastUtils.showToast(fragment.getActivity(), R.string.qiqi_update_success, true);
				}
				// The second argument is true only for page 1.
				fragment.refreshListView.finishRefreshDelayed(true, page == 1 ? true : false);
				fragment.scheduleRefresh(300000);
			}

		}

		@Override
		public void onGetFriendsAnchorListFail(int errorCode, String cateId,
				int reqId) {
			super.onGetFriendsAnchorListFail(errorCode, cateId, reqId);
			FriendsGridFragment fragment = fragmentRef.get();
			// Failures are matched by request id, not category, so only the latest request's
			// failure is handled.
			if (fragment == null || fragment.pendingRequestId != reqId) {
				return;
			}
			// The overlay is hidden and auto-scroll restarted even when the view is gone, since
			// clearPending only needs the handler.
			fragment.ensureQueue();
			if (!fragment.viewDestroyed) {
				fragment.refreshListView.finishRefreshDelayed(false,
						fragment.pageIndex == 1 ? true : false);
			}
			fragment.clearPending();
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// highlights the dot of the selected banner page
	@Override
	public void onPageSelected(int position) {
		if (dotsContainer == null) {
			return;
		}
		// A position at or beyond the dot count matches no index, leaving every dot normal.
		int count = dotsContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			if (position == i) {
				dotsContainer.getChildAt(position).setBackgroundResource(R.drawable.qiqi_icon_dot_selected);
			} else {
				dotsContainer.getChildAt(i).setBackgroundResource(R.drawable.qiqi_icon_dot_normal);
			}
		}
	}

	// banner scroll state: 0 idle restarts the auto-scroll, 1 and 2 stop it
	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case 0:
			clearPending();
			break;
		case 1:
		case 2:
			ensurePendingMap();
			break;
		default:
			break;
		}
	}

	// scales banner pages near the center down to minScale
	@Override
	public void transformPage(View view, float position) {
		// Scale is 1 - |position| clamped to [minScale, 1]: position 0 gives 1, 0.02 gives 0.98,
		// 0.5 or more gives 0.95; pages outside [-2, 2] keep their last scale.
		if (-2 <= position && position <= 2) {
			ViewHelper.setScaleX(
					view,
					Math.min(Math.max(minScale, 1 - Math.abs(position)), 1));
			ViewHelper.setScaleY(
					view,
					Math.min(Math.max(minScale, 1 - Math.abs(position)), 1));
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			stopPlayback();
		}
	}

	private void loadData(boolean showLoading) {
		// With no network, showLoading true fails silently while false adds a toast; either way
		// 1003 fires after 500 ms to call refreshListView.c().
		if (!NetworkUtils.isNetworkAvailable(QiQiApplication.getInstance2())) {
			ensureQueue();
			if (!showLoading) {
				ToastUtils.showToast(QiQiApplication.getInstance2(),
						R.string.network_unreachable, true);
			}
			NetworkUtils.sendMessageDelayed(handler, 1003, 500L);
		} else if (anchorLoader != null) {
			stopPlayback();
			// Playback stops, then page pageIndex is requested 30 items at a time, keeping the id
			// for the failure callback.
			pendingRequestId = anchorLoader.requestAnchorList(pageIndex, 30, cateId);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending messages are dropped first so no handler case runs against the views nulled
		// below.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		viewDestroyed = true;
		refreshListView = null;
		listView = null;
		anchorAdapter = null;
		headerView = null;
		bannerAdapter = null;
		bannerPager = null;
		dotsContainer = null;
		loadingLayout = null;
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// Unregistering ends result callbacks for this fragment; the weak reference alone would
		// only stop them once it is collected.
		EventManager.getInstance().getCallbacks().removeCallback(anchorCallback);
		stopPlayback();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
		stopPlayback();
	}

	/**
	 * Stops both the shared VoiceAudioManager and the adapter's own playback; called on hide,
	 * stop, destroy and before every request.
	 */
	private void stopPlayback() {
		VoiceAudioManager.getInstance().stopPlaying();
		if (anchorAdapter != null) {
			anchorAdapter.stopPlaying();
		}
	}

	/**
	 * Hides the overlay when a view exists and marks loading done, so a later createView skips the
	 * overlay.
	 */
	private void ensureQueue() {
		if (loadingLayout != null) {
			loadingLayout.hideLoading();
		}
		isLoading = false;
	}
}
