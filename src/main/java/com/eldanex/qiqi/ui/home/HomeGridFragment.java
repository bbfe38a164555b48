/*
 * Shows one room category as a pull-to-refresh list with an auto-advancing banner header, and can
 * pop a version-update dialog or start a live room. Pages are requested through a HallRequest, and
 * results arrive later on a callback registered with EventManager in onCreate and unregistered in
 * onDestroy. A success is accepted only when its category id matches this fragment, and a failure
 * only when its request id matches the last one sent. Accepted banners and rooms are copied into
 * bannerList and dataList, and runPendingRunnables then pushes that state into the views. A
 * RefreshHandler runs the timed work: banner auto-advance, automatic refresh, scroll-position
 * restore and a delayed next-page request. View fields are nulled in onDestroyView while the data
 * lists stay, so a rebuilt view shows the same content.
 */
package com.eldanex.qiqi.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.modules.app.ActivityStack;
import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.HomeGridAdapter;
import com.eldanex.qiqi.adapter.HomeViewPagerAdapter;
import com.eldanex.qiqi.callback.HomeCallback;
import com.eldanex.qiqi.request.HallRequest;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.JsonBean;
import com.eldanex.qiqi.model.RankItem;
import com.eldanex.qiqi.model.RoomCategoryList;
import com.eldanex.qiqi.model.RoomInfo;
import com.eldanex.qiqi.model.RoomPair;
import com.eldanex.qiqi.model.VersionInfo;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.service.VersionUpdateService;
import com.eldanex.qiqi.ui.personal.head.HeadImgModifyActivity;
import com.eldanex.qiqi.utils.ErrorReporter;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.WeakHandler;
import com.eldanex.qiqi.widget.EnableChildSlideFrameLayout;
import com.eldanex.qiqi.widget.GPullToRefreshListView;
import com.eldanex.qiqi.widget.LoadingFramelayout;
import com.eldanex.qiqi.widget.NewVersionDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.imbryk.viewPager.LoopViewPager;
import com.imbryk.viewPager.ViewPagerModify;
import com.nineoldandroids.view.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself is the list scroll listener, the pull-to-refresh listener, the banner
 * page-change listener and the banner page transformer, so all of these callbacks share its fields
 * directly.
 */
public class HomeGridFragment extends LifeControlFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, ViewPagerModify.OnPageChangeListener,
        ViewPagerModify.PageTransformer {

    private static final String TAG = "HomeGridFragment";
    private static final String CONFIG_FILE = "qiqi";
    private static final String KEY_RECORD_UPDATE_TIME = "record_update_time";
    /**
     * Three days in milliseconds (3 × 24 × 60 × 60 × 1000 = 259,200,000). A non-forced update
     * prompt shows again only after this much time has passed since the user chose "later".
     */
    private final long updateCheckIntervalMs = 3 * 24 * 60 * 60 * 1000L;

    private int screenWidth;
    /**
     * Banner height is 4/15 of the screen width, fixed at construction. A 1080 px wide screen
     * gives 288 px.
     */
    private int bannerHeight;

    private GPullToRefreshListView refreshListView;
    private ListView listView;

    private HomeGridAdapter listAdapter;
    /**
     * Holds category header entries and RoomPair rows in display order. The adapter receives this
     * same list in createView, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<JsonBean> dataList;
    private LoadingFramelayout loadingFrame;

    private EnableChildSlideFrameLayout bannerContainer;
    private LoopViewPager bannerPager;
    private HomeViewPagerAdapter bannerAdapter;
    /**
     * Banner items. setBanners refills this instance in place, and each new HomeViewPagerAdapter
     * is built from it.
     */
    private List<RankItem> bannerList = new ArrayList<>();
    private LinearLayout dotLayout;
    private NewVersionDialog updateDialog;

    private RcmdAnchorCallback rcmdCallback;
    private HallRequest recommendRequest;

    /**
     * Time of the last accepted result. The initial -1 fails every "lastLoadTime > 0" check, so no
     * stale-data refresh fires before the first load.
     */
    private long lastLoadTime = -1L;
    /**
     * Delay before the next automatic refresh. It starts at 5 minutes and is replaced by the
     * duration each successful result carries.
     */
    private long refreshIntervalMs = 300000L;

    /**
     * Gates the delayed REFRESH_HALL_DATA request. It is set to false when that request fires and
     * is not set back to true anywhere in this class, so the request runs at most once per
     * instance.
     */
    private boolean canPrefetch = true;
    private int lastRequestPage;
    private boolean hasMore;
    /**
     * Next page to request. It starts at 1, is reset to 1 by pull-down, and appendRecommendList
     * increments it when it accepts a page.
     */
    private volatile int pageIndex = 1;
    private int cateId = 0;
    private String cateName = "";
    private String categoryKey = "";
    /**
     * Id returned by the most recent requestCateHall call. Failure callbacks carrying any other id
     * are ignored.
     */
    private int pendingRequestId = -1;

    private View findAnchorHeaderView;
    private View findAnchorFooterView;
    private ImageView findAnchorImage;
    private ImageView startLiveImage;
    private Animation findAnchorAnimation;
    /**
     * Set from the animation listeners so onScroll does not start a new show or hide animation
     * while one is still running.
     */
    private volatile boolean isAnimating = false;
    /**
     * Lower bound on banner page scale in transformPage.
     */
    private float minScale = 0.95f;

    private Dialog loadingDialog;
    private DisplayImageOptions imageOptions;

    /**
     * Attached only to forced-update dialogs. Dismissing such a dialog restarts the whole app
     * instead of returning to the list.
     */
    private static class UpdateDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            QiQiApplication.getInstance2().restartApp();
        }
    }

    private RefreshHandler refreshHandler;

    /**
     * Set on tab open for category 9999 from the cached user's showProd flag. createView reads it
     * so a rebuilt view shows the start-live button again, and onDetach clears it.
     */
    private boolean jufanEnabled = false;

    public HomeGridFragment() {
        // The handler is created with the fragment, not with its view, so it outlives view
        // recreation. Every use of the handler still null-checks it.
        refreshHandler = new RefreshHandler(HomeGridFragment.this);
        retainView = false;

        screenWidth = UiUtils.getScreenWidth();
        bannerHeight = screenWidth * 4 / 15;
    }

    /**
     * The argument keys "cateId" and "cateName" must match the ones onAttach reads back.
     */
    public static HomeGridFragment newInstance(int categoryId, String categoryName) {
        Logger2.debug(TAG, "newInstance mCateName :" + categoryName + ",mCateId :" + categoryId);
        HomeGridFragment fragment = new HomeGridFragment();
        Bundle args = new Bundle();
        args.putInt("cateId", categoryId);
        args.putString("cateName", categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // With no arguments, cateId stays 0 and cateName stays empty, and that cateId is then used
        // for the request and the result filter.
        Bundle args = getArguments();
        if (args != null) {
            cateId = args.getInt("cateId");
            cateName = args.getString("cateName");
        }
        super.onAttach(activity);
        Logger2.debug(TAG, "onAttach mCateName :" + cateName + ",mCateId :" + cateId);
    }

    /**
     * True until the first result arrives, a failure is handled, or a request is skipped for lack
     * of network. createView shows the loading overlay only while it is true.
     */
    private boolean isFirstLoad;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstLoad = true;

        // The callback holds the fragment only through a WeakReference, so its registration does
        // not by itself keep the fragment reachable. It is unregistered in onDestroy.
        rcmdCallback = new RcmdAnchorCallback(new WeakReference<>(this));
        EventManager.getInstance().getCallbacks().register(rcmdCallback);
        recommendRequest = new HallRequest(toString());

        dataList = new ArrayList<>();

        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory. The
        // loading and failure placeholders are null.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(null)
                .showImageOnLoading(null)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The first page is requested during creation, before any view exists. Passing true
        // suppresses the no-network toast.
        requestData(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Staleness on resume is checked against a fixed 5 minutes, not refreshIntervalMs.
        // Example: loaded at T and resumed at T+6 min, so the saved scroll position is cleared and
        // a refresh fires after 100 ms.
        if (refreshHandler != null) {
            long timeNow = System.currentTimeMillis();
            if (refreshListView != null && lastLoadTime > 0
                    && timeNow - lastLoadTime > 300000) {
                savedFirstPosition = 0;
                savedTopOffset = 0;

                refreshHandler.removeMessages(REFRESH_PAGE_DATA);
                refreshHandler.sendEmptyMessageDelayed(REFRESH_PAGE_DATA, 100);
            } else {
                // When the data is fresh, the saved scroll position is restored after 200 ms. Any
                // pending automatic refresh is then replaced by one that fires after the current
                // interval, so only one is ever queued.
                refreshHandler.sendEmptyMessageDelayed(LIST_RESTORE, 200);
                refreshHandler.removeMessages(REFRESH_PAGE_DATA);
                refreshHandler.sendEmptyMessageDelayed(REFRESH_PAGE_DATA, refreshIntervalMs);
            }

            // Banner auto-advance restarts only when there are at least two banners. With one
            // banner there is nothing to rotate.
            if (bannerList != null && bannerList.size() > 1) {
                NetworkUtils.sendMessageDelayed(refreshHandler, REFRESH_BANNER, 5000);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        jufanEnabled = false;
        Logger2.debug(TAG, "onDetach mCateName :" + cateName);
    }

    @Override
    public void onDestroyView() {
        // All pending messages are dropped first, so no timed task reaches the views nulled below.
        // The data lists are kept so a recreated view can be filled again.
        super.onDestroyView();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }

        // runPendingRunnables and the success callback check this flag before touching any view
        // field.
        viewDestroyed = true;
        refreshListView = null;
        listView = null;
        listAdapter = null;
        bannerContainer = null;
        bannerAdapter = null;
        bannerPager = null;
        dotLayout = null;
        loadingFrame = null;
    }

    @Override
    public void onDestroy() {
        // Messages are cleared again here, because callbacks can queue new ones between
        // onDestroyView and onDestroy.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }

        EventManager.getInstance().getCallbacks().unregister(rcmdCallback);

        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A freshly built view has no animation in progress. scheduleRefresh then binds the
        // existing data into it and queues an automatic refresh 5 minutes out.
        viewDestroyed = false;
        isAnimating = false;
        scheduleRefresh(300000L);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View gridView = inflater.inflate(R.layout.qiqi_homegrid_fragment, null);

        // The banner header starts hidden and becomes visible only when runPendingRunnables finds
        // banners.
        bannerContainer = (EnableChildSlideFrameLayout) inflater.inflate(R.layout.qiqi_home_headerview, null);
        bannerContainer.setDisableLoop(false);
        bannerContainer.setVisibility(View.GONE);

        refreshListView = (GPullToRefreshListView) gridView.findViewById(R.id.pullToRefreshListView);
        // BOTH enables pull-down refresh and pull-up loading. REFRESH_PAGE_DATA narrows this to
        // PULL_FROM_START, and onPullDownToRefresh sets it back.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The refreshed-time key includes the category, for example the class name followed by
        // "_1" for cateId 1, so each category's list keeps its own value.
        refreshListView.setRefreshedTimeKey(this.getClass().getName() + "_" + cateId);
        refreshListView.setInnerScrollerListener(this);
        refreshListView.setOnRefreshListener(this);
        listView = refreshListView.getRefreshableView();

        // 查找主播入口视图
        findAnchorHeaderView = getActivity().getLayoutInflater()
                .inflate(R.layout.qiqi_layout_find_anchor_header, null);
        // The footer is inflated once here. runPendingRunnables removes and re-adds it, and
        // appendRecommendList may replace it with a newly inflated copy.
        findAnchorFooterView = getActivity().getLayoutInflater()
                .inflate(R.layout.qiqi_layout_find_anchor_footer, null);

        ImageView bgImage = (ImageView) findAnchorFooterView.findViewById(R.id.qiqi_find_anchor_footer_bg);
        // The footer background is loaded through the image loader with the shared RGB_565
        // options, not set directly.
        ImageLoader.getInstance().displayImage("drawable://2130839165", bgImage, imageOptions);

        Button button = (Button) findAnchorFooterView.findViewById(R.id.qiqi_btn_start_find_anchor);
        button.setOnClickListener(this);

        findAnchorImage = (ImageView) gridView.findViewById(R.id.qiqi_img_find_anchor);
        startLiveImage = (ImageView) gridView.findViewById(R.id.qiqi_img_start_live);

        // Restores the start-live button when an earlier tab open enabled it for this fragment.
        if (jufanEnabled) {
            startLiveImage.setVisibility(View.VISIBLE);
        }

        // The adapter receives the fragment's own dataList, together with categoryKey and
        // cateName. The delegate must already be set by this point to reach the adapter.
        listAdapter = new HomeGridAdapter(this, dataList, categoryKey, cateName);
        listAdapter.setDelegate(delegate);

        bannerPager =
                (LoopViewPager) bannerContainer
                        .findViewById(R.id.pager_container);
        bannerPager.setPageTransformer(false, HomeGridFragment.this);
        // This adapter is not attached here. runPendingRunnables creates and sets a fresh one
        // whenever banners exist.
        bannerAdapter = new HomeViewPagerAdapter(
                getActivity(), bannerList);

        // The banner header is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addHeaderView(bannerContainer);
        listView.setAdapter(listAdapter);

        dotLayout = (LinearLayout) bannerContainer
                .findViewById(R.id.home_dot_ll);
        bannerPager.setOnPageChangeListener(HomeGridFragment.this);
        // Keeps up to three pages on each side of the current banner alive.
        bannerPager.setOffscreenPageLimit(3);

        loadingFrame = (LoadingFramelayout) gridView.findViewById(R.id.loading_framelayout);
        // If data has not arrived yet, the overlay stays up until a result or failure. Otherwise
        // the data is already present and the overlay is hidden at once.
        if (isFirstLoad) {
            loadingFrame.show();
        } else {
            ensureQueue();
        }

        findAnchorHeaderView.setOnClickListener(this);
        findAnchorImage.setOnClickListener(this);
        startLiveImage.setOnClickListener(this);

        return gridView;
    }


    /**
     * Binds the current data into the views, then replaces any pending automatic refresh with one
     * after the given delay. After a success that delay is the server-supplied duration.
     */
    private void scheduleRefresh(long delay) {
        runPendingRunnables();

        if (refreshHandler != null) {
            refreshHandler.removeMessages(REFRESH_PAGE_DATA);
            refreshHandler.sendEmptyMessageDelayed(REFRESH_PAGE_DATA, delay);
        }
    }

    /**
     * Pushes hasMore, bannerList and dataList into the views, and does nothing once the view is
     * destroyed. The success callback and onViewCreated both reach it through scheduleRefresh.
     */
    private void runPendingRunnables() {
        if (viewDestroyed) {
            return;
        }

        // The footer is removed before it is added, so repeated calls never attach it twice.
        if (hasMore) {
            refreshListView.setFooterState(true, false);
            listView.removeFooterView(findAnchorFooterView);
            listView.addFooterView(findAnchorFooterView);
        } else {
            refreshListView.setFooterRefreshing(false);
        }

        // With banners, a new adapter is set, the header is shown and the dots are rebuilt.
        // Example with 3 banners: looping stays enabled and the next advance is queued in 5 s.
        // With exactly 1 banner, looping is disabled and auto-advance is cancelled.
        if (bannerList.size() > 0) {
            bannerAdapter = new HomeViewPagerAdapter(getActivity(),
                    bannerList);
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.VISIBLE);
            resetState();

            ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = bannerHeight;
            if (bannerList.size() == 1) {
                bannerContainer.setDisableLoop(true);
                ensurePendingMap();
            } else {
                bannerContainer.setDisableLoop(false);
                clearPending();
            }
            bannerPager.setLayoutParams(params);
        } else {
            // With no banners, the pager is collapsed to 0×0 instead of hidden, and any pending
            // auto-advance is cancelled.
            ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
            params.width = 0;
            params.height = 0;
            bannerContainer.setDisableLoop(false);
            bannerPager.setLayoutParams(params);

            ensurePendingMap();
        }

        listAdapter.notifyDataSetChanged();
        // Once a first load has completed, every rebind also hides the loading overlay.
        if (!isFirstLoad) {
            ensureQueue();
        }
    }

    /**
     * The what-codes understood by RefreshHandler.
     */
    private static final int REFRESH_BANNER = 1001;
    private static final int REFRESH_HALL_DATA = 1002;
    private static final int REFRESH_ERROR = 1003;
    private static final int LIST_RESTORE = 1004;
    private static final int REFRESH_PAGE_DATA = 1005;

    /**
     * Captured when list scrolling stops and reapplied by LIST_RESTORE. They are zeroed when stale
     * data forces a refresh, so the refreshed list starts at the top.
     */
    private int savedFirstPosition;
    private int savedTopOffset;


    /**
     * Each branch null-checks the view fields it uses, because messages queued by callbacks can
     * arrive after onDestroyView has nulled them.
     */
    private static class RefreshHandler extends WeakHandler<HomeGridFragment> {

        public RefreshHandler(HomeGridFragment owner) {
            super(owner);
        }

        @Override
        protected void onMessage(HomeGridFragment owner, Message msg) {
            switch (msg.what) {
                // Moves the banner forward one real item, for example from 2 to 3, and queues
                // itself again in 5 s to form a repeating chain. A single banner or any thrown
                // exception ends the chain until something schedules it again.
                case REFRESH_BANNER:
                    if (owner.bannerPager == null || owner.bannerList == null) {
                        break;
                    }

                    if (owner.bannerList.size() != 1) {
                        try {
                            int currentItem = owner.bannerPager.getCurrentRealItem();
                            owner.bannerPager.setCurrentRealItem(currentItem + 1);
                            NetworkUtils.sendMessageDelayed(owner.refreshHandler, REFRESH_BANNER, 5000L);
                        } catch (Exception e) {
                        }
                    }
                    break;
                // Fires at most once, because canPrefetch is cleared here. It requests pageIndex
                // again only when that differs from lastRequestPage, with the no-network toast
                // suppressed.
                case REFRESH_HALL_DATA:
                    if (owner.canPrefetch
                            && owner.lastRequestPage != owner.pageIndex) {
                        owner.canPrefetch = false;
                        owner.requestData(true);
                        Logger2.info(TAG, "Task 5秒未缓冲下一页数据，自动缓冲");
                    }
                    break;
                // Sent 500 ms after requestData skips a request for lack of network, and calls c()
                // on the list.
                case REFRESH_ERROR:
                    if (owner.refreshListView != null) {
                        owner.refreshListView.c();
                    }
                    break;
                case LIST_RESTORE:
                    if (owner.listView != null) {
                        owner.listView.setSelectionFromTop(owner.savedFirstPosition, owner.savedTopOffset);
                    }
                    break;
                // Switches the list to pull-from-start only, then calls p() on it.
                case REFRESH_PAGE_DATA:
                    Logger2.debug(TAG, "REFRESH_PAGE_DATA");
                    if (owner.refreshListView != null) {
                        owner.refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        owner.refreshListView.p();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Queues the next banner advance in 5 s. It is called after the pager settles, after a failed
     * load and when there are several banners.
     */
    private void clearPending() {
        if (refreshHandler != null) {
            NetworkUtils.sendMessageDelayed(refreshHandler, REFRESH_BANNER, 5000L);
        }
    }

    /**
     * Cancels any queued banner advance, for example while the user drags the pager or a refresh
     * is running.
     */
    private void ensurePendingMap() {
        if (refreshHandler != null) {
            refreshHandler.removeMessages(REFRESH_BANNER);
        }
    }

    /**
     * Refills bannerList in place so the adapters, which are built from this list, see the new
     * items. Null or empty input hides the pager and empties the list.
     */
    private void setBanners(ArrayList<RankItem> topList) {
        if (topList != null && topList.size() > 0) {
            bannerList.clear();
            bannerList.addAll(topList);
        } else {
            if (bannerPager != null) {
                bannerPager.setVisibility(View.GONE);
            }

            bannerList.clear();
        }
    }

    private HomeGridDelegate delegate;

    /**
     * The delegate is handed to the adapter only in createView, so it must be set before the view
     * is built to take effect.
     */
    public void setDelegateForAdapter(HomeGridDelegate delegate) {
        this.delegate = delegate;
    }

    private boolean viewDestroyed;

    /**
     * Receives hall results for every category from the shared event bus and routes only the
     * relevant ones into the fragment.
     */
    private static class RcmdAnchorCallback extends HomeCallback.HomeCallbackStub {

        private WeakReference<HomeGridFragment> fragmentRef;

        public RcmdAnchorCallback(WeakReference<HomeGridFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        /**
         * 推荐页获取成功
         *
         * @param cateId     频道id
         * @param anchorList 获取到的主播列表
         * @param isHasMore  是否有更多
         */
        @Override
        public void onGetRcmdAnchorInfoFinish(int pageIndex, String cateId,
                                              ArrayList<JsonBean> anchorList, ArrayList<RankItem> topList,
                                              boolean isHasMore, boolean isNewMore, long duration) {
            // The category arrives as a string, so this fragment's int id is converted before
            // comparing. Example: cateId 3 matches only "3", so each fragment ignores results
            // meant for other tabs.
            HomeGridFragment fragment = fragmentRef.get();
            if (fragment == null || !String.valueOf(fragment.cateId).equals(cateId)) {
                return;
            }

            // A zero duration falls back to 5 minutes. The result becomes the delay until the next
            // automatic refresh.
            if (duration == 0) {
                duration = 300000;
            }

            // Data and timing state are updated before the viewDestroyed check, so a result that
            // arrives without a view is kept and bound by onViewCreated later.
            fragment.refreshIntervalMs = duration;
            fragment.isFirstLoad = false;
            fragment.lastLoadTime = System.currentTimeMillis();

            // 设置广告数据
            fragment.setBanners(topList);
            // 设置列表数据
            fragment.appendRecommendList(anchorList, pageIndex, isHasMore);
            fragment.hasMore = isHasMore;
            // 没有更多数据时，5秒后检查是否自动缓冲下一页
            if (!fragment.hasMore && pageIndex != 0) {
                NetworkUtils.sendMessageDelayed(fragment.refreshHandler, REFRESH_HALL_DATA, 5 * 1000L);
            }

            // 事件：页面展示
            Analytics.onEventWithLabel(fragment.getActivity(),
                    "roomListShow", fragment.cateName + "页面展示成功");

            // Everything below touches views, which are null after onDestroyView.
            if (fragment.viewDestroyed) {
                return;
            }

            // The update-success toast appears only when this page brought anchors and the list's
            // l() check passes.
            if (anchorList != null && anchorList.size() > 0
                    && fragment.refreshListView.l()) {
                ToastUtils.showToast(fragment.getActivity(), R.string.qiqi_update_success, true);
            }

            // The second argument is true only for page 1.
            fragment.refreshListView.finishRefreshDelayed(true, pageIndex == 1);
            // Binds the new data, then schedules the next automatic refresh. Example: a duration
            // of 600000 means the next refresh fires 10 minutes later.
            fragment.scheduleRefresh(duration);
        }

        @Override
        public void onGetRcmdAnchorInfoFail(int status, String errors, int requestId) {
            HomeGridFragment fragment = fragmentRef.get();
            // Failures are matched by request id rather than category, so a failure from an older
            // request does not disturb a newer one.
            if (fragment == null || fragment.pendingRequestId != requestId) {
                return;
            }

            // Builds a key/value report string, for example "state<:>500<%>errMsg<:>timeout" for
            // status 500 with message "timeout".
            StringBuilder feedback = new StringBuilder();
            feedback.append("state").append("<:>").append(status);
            feedback.append("<%>");
            feedback.append("errMsg").append("<:>").append(errors);
            LogAgent.getInstance().reportCustom(4109, feedback.toString());

            // Hides the loading overlay so a failed first load does not leave it showing.
            fragment.ensureQueue();

            // 显示错误信息提示
            if (fragment.refreshListView != null) {
                fragment.refreshListView.finishRefreshDelayed(false, fragment.pageIndex == 1);
            }

            // 事件：页面展示
            Analytics.onEventWithLabel(fragment.getActivity(),
                    "roomListShow", fragment.cateName + "页面展示失败");

            // Restarts banner auto-advance, which pull-to-refresh had cancelled.
            fragment.clearPending();

            // Queues a retry through the normal automatic refresh after the current interval.
            if (fragment.refreshHandler != null) {
                fragment.refreshHandler.removeMessages(REFRESH_PAGE_DATA);
                fragment.refreshHandler.sendEmptyMessageDelayed(REFRESH_PAGE_DATA, fragment.refreshIntervalMs);
            }

            ErrorReporter.getInstance().report(fragment.cateName, status + "-" + errors);
        }
    }

    /**
     * Rebuilds one dot per banner with the first dot selected. A single banner gets no dots, which
     * also makes onPageSelected do nothing. Any exception, such as one from a null dotLayout, is
     * swallowed.
     */
    public void resetState() {
        try {
            dotLayout.removeAllViews();
            int count = bannerList.size();
            if (count == 1) {
                return;
            }
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each dot gets an 8 dp left margin and a 4 dp bottom margin, converted to pixels
                // for the current screen.
                params.setMargins(NetworkUtils.dipToPx(getActivity(), 8.0F), 0, 0,
                        NetworkUtils.dipToPx(getActivity(), 4.0F));
                imageView.setLayoutParams(params);
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.qiqi_icon_dot_selected);
                } else {
                    imageView.setBackgroundResource(R.drawable.qiqi_icon_dot_normal);
                }
                dotLayout.addView(imageView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Accepts or drops a page of results and flattens accepted data into dataList. For a dropped
     * page, it may add a freshly inflated find-anchor footer when more data exists and the list
     * has exactly one footer.
     */
    private void appendRecommendList(ArrayList<JsonBean> data, int requestPage, boolean recommendHasMore) {
        // Category 1 accepts data only while pageIndex is 1. It then moves pageIndex to 2 and
        // replaces the list, so later pages only affect the footer.
        if (cateId == 1) {
            if (pageIndex != 1) {
                if (getActivity() != null && recommendHasMore && listView != null && listView.getFooterViewsCount() == 1) {
                    findAnchorFooterView = getActivity().getLayoutInflater()
                            .inflate(R.layout.qiqi_layout_find_anchor_footer, null);
                    Button button = (Button) findAnchorFooterView.findViewById(R.id.qiqi_btn_start_find_anchor);
                    button.setOnClickListener(HomeGridFragment.this);
                    listView.addFooterView(findAnchorFooterView);
                }

                return;
            } else {
                pageIndex++;
            }

            this.dataList.clear();

        } else if (requestPage == 1) {
            // A page-1 response always replaces the list. Example: after a pull-down, pageIndex
            // goes from 1 to 2.
            this.dataList.clear();
            pageIndex++;
        } else {
            // Drops a response for a page already consumed. Example: with pageIndex 3, a page-2
            // response is dropped, while a page-3 response moves pageIndex to 4 and is appended.
            if (pageIndex > requestPage) {
                if (getActivity() != null && recommendHasMore && listView != null && listView.getFooterViewsCount() == 1) {
                    findAnchorFooterView = getActivity().getLayoutInflater()
                            .inflate(R.layout.qiqi_layout_find_anchor_footer, null);
                    Button button = (Button) findAnchorFooterView.findViewById(R.id.qiqi_btn_start_find_anchor);
                    button.setOnClickListener(HomeGridFragment.this);
                    listView.addFooterView(findAnchorFooterView);
                }

                return;
            } else {
                pageIndex++;
            }
        }

        // Each accepted page is appended to whatever dataList already holds. Only page 1, and
        // every accepted page in category 1, clears it first.
        int size = data.size();
        JsonBean item;
        for (int i = 0; i < size; i++) {
            item = data.get(i);
            // A category block adds its header entry first, then its rooms two per row, each
            // tagged with the category name. Example: 5 rooms give rows (0,1), (2,3) and (4, no
            // right).
            if (item instanceof RoomCategoryList) {
                RoomCategoryList category = (RoomCategoryList) item;
                this.dataList.add(category.category);

                List<RoomInfo> roomInfoList = category.roomList;
                int categoryCount = roomInfoList.size();
                for (int j = 0; j < categoryCount; j++) {
                    RoomPair roomPair = new RoomPair();
                    roomPair.left = roomInfoList.get(j);
                    roomPair.left.categoryName = category.category.cateName;
                    // j is advanced inside the loop so the room on the right is not visited again
                    // as a left room.
                    if ((j + 1) < categoryCount) {
                        j++;
                        roomPair.right = roomInfoList.get(j);
                        roomPair.right.categoryName = category.category.cateName;
                    }
                    this.dataList.add(roomPair);
                }
            } else {
                // Any other item is cast to RoomInfo and paired with the item after it in data,
                // which is then skipped through i.
                RoomPair roomPair = new RoomPair();
                roomPair.left = (RoomInfo) item;
                if ((i + 1) < size) {
                    i++;
                    roomPair.right = (RoomInfo) data.get(i);
                }
                this.dataList.add(roomPair);
            }
        }
    }

    /**
     * Sets the mode back to BOTH, which REFRESH_PAGE_DATA narrowed. It resets pageIndex to 1 so
     * the response replaces the list, and stops banner advance until the load ends.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        if (view != null) {
            view.setMode(PullToRefreshBase.Mode.BOTH);
            LogAgent.getInstance().onClick(view, "MainTabActivity", 9, "下拉刷新", 8, 2);

            try {
                pageIndex = 1;
                ensurePendingMap();
                // The list's l() result chooses whether an offline request shows the no-network
                // toast: false shows it.
                if (view.l()) {
                    requestData(false);
                } else {
                    requestData(true);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requests the current pageIndex, which is the next page not yet accepted, and pauses banner
     * advance until the response.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        if (view != null) {
            LogAgent.getInstance().onClick(view, "MainTabActivity", 9, "上拉加载", 8, 2);

            ensurePendingMap();
            try {
                if (view.l()) {
                    requestData(false);
                } else {
                    requestData(true);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Hides the loading overlay and marks the first load as done, so later view builds skip the
     * overlay.
     */
    private void ensureQueue() {
        if (loadingFrame != null) {
            loadingFrame.hide();
        }
        isFirstLoad = false;
    }

    /**
     * canSwitch only controls whether a network failure is announced with a toast. Offline,
     * nothing is requested and the list is told about the failure through REFRESH_ERROR.
     */
    private void requestData(boolean canSwitch) {
        if (!NetworkUtils.isNetworkAvailable(QiQiApplication.getInstance2())) {
            ensureQueue();

            if (!canSwitch) {
                ToastUtils.showToast(QiQiApplication.getInstance2(), R.string.network_unreachable,
                        true);
            }

            NetworkUtils.sendMessageDelayed(refreshHandler, REFRESH_ERROR, 500L);
        } else {
            if (recommendRequest != null) {
                // Requests 30 items for pageIndex in this category. The returned id is kept for
                // matching failures.
                pendingRequestId = recommendRequest.requestCateHall(pageIndex, 30, cateId);
            }

            if (SRPManager.INSTANCE.isPaused() && getUserVisibleHint()) {
                SRPManager.INSTANCE.stopLogging();
            }
        }
    }

    /**
     * Handles the version dialog buttons. "Now" clears the stored postpone time and starts
     * VersionUpdateService with the url and force flag. "Later" stores the current time, which
     * holds back non-forced prompts for three days.
     */
    private class UpdateClickListener implements DialogInterface.OnClickListener {

        private String url;
        private boolean isForce;

        public UpdateClickListener(String url, boolean isForce) {
            this.url = url;
            this.isForce = isForce;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Resetting the stored time to 0 means a later non-forced prompt is no longer held
            // back by an earlier "later".
            if (which == DialogInterface.BUTTON_POSITIVE) {
                PrefsUtil
                        .putLong(QiQiApplication.getInstance2(),
                                CONFIG_FILE, KEY_RECORD_UPDATE_TIME, 0l);
                if (!TextUtils.isEmpty(url)) {
                    if (NetworkUtils.isNetworkConnected(HomeGridFragment.this.getActivity())) {
                        Intent serviceintent = new Intent(getActivity(), VersionUpdateService.class);
                        serviceintent.putExtra("isForce", isForce);
                        serviceintent.putExtra("url", url);
                        QiQiApplication.getInstance2().startService(serviceintent);
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.qiqi_live_net_error);
                    }
                }
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // Example: "later" at T and the tab reopened at T+2 days gives 2 days < 3 days, so
                // no non-forced dialog appears.
                PrefsUtil.putLong(QiQiApplication.getInstance2(),
                        CONFIG_FILE, KEY_RECORD_UPDATE_TIME, System.currentTimeMillis());
            }
        }
    }

    /**
     * Auto-advance is cancelled while the user drags or the pager settles, and queued again 5 s
     * after it comes to rest, so it never fights a manual swipe.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                ensurePendingMap();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                ensurePendingMap();
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                clearPending();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Highlights the dot whose index equals item and clears the others. The loop is bounded by the
     * dot count, so with no dots nothing changes.
     */
    @Override
    public void onPageSelected(int item) {
        if (dotLayout != null) {
            int count = dotLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                if (item == i) {
                    dotLayout.getChildAt(item).setBackgroundResource(R.drawable.qiqi_icon_dot_selected);
                } else {
                    dotLayout.getChildAt(i).setBackgroundResource(R.drawable.qiqi_icon_dot_normal);
                }
            }
        }
    }

    /**
     * Does nothing until the view is built. It re-evaluates the start-live button, may show the
     * update dialog, then schedules a refresh based on staleness.
     */
    @Override
    public void onTabOpened(Fragment fragment) {
        // startLiveImage is assigned in the same createView call as refreshListView, so once this
        // check passes it is not null.
        if (refreshListView == null || refreshHandler == null) {
            return;
        }

        startLiveImage.setVisibility(View.GONE);

        // Category 9999 shows the start-live button only when the cached user's showProd is 1, and
        // remembers that choice in jufanEnabled.
        if (cateId == 9999) {
            Analytics.onEvent(QiQiApplication.getInstance2(), "clickJufantab");

            if (LoginState.getCachedUserInfo().showProd == 1) {
                startLiveImage.setVisibility(View.VISIBLE);
                jufanEnabled = true;
            } else {
                jufanEnabled = false;
            }
        }

        Logger2.debug(TAG, "onTabOpen mCateId :" + cateId);
        if (!TextUtils.isEmpty(QiQiApplication.getInstance2().getUserSession().getCategoryId())) {
            Logger2.debug(TAG, "onTabOpen getVersionResult getCategoryId :"
                    + QiQiApplication.getInstance2().getUserSession().getCategoryId());
        } else {
            Logger2.debug(TAG, "onTabOpen getVersionResult getCategoryId is null");
        }

        // A new dialog is not built while the previous one is still showing.
        if (updateDialog == null || !updateDialog.isShowing()) {
            final VersionInfo versionResult = QiQiApplication.getInstance2().getUserSession();
            // The dialog appears only in the tab whose id matches the session's category id
            // string, and only when a new version exists. It also needs either a forced update or
            // more than three days since the last "later".
            if (versionResult != null
                    && !TextUtils.isEmpty(versionResult.getCategoryId())
                    && versionResult.getCategoryId().equals("" + cateId)
                    && versionResult.hasNewVersion()
                    && (versionResult.isForceUpdate()
                    || (System.currentTimeMillis() - PrefsUtil.getLong(
                    QiQiApplication.getInstance2(), CONFIG_FILE, KEY_RECORD_UPDATE_TIME) > updateCheckIntervalMs))) {
                Resources res = getResources();
                CharSequence title = res.getText(R.string.qiqi_text_update_prompt);
                CharSequence positiveText = res.getText(R.string.qiqi_text_update_now);
                CharSequence negativeText = null;
                DialogInterface.OnDismissListener onDismissListener = null;
                // A forced update has no "later" button, and dismissing it restarts the app. A
                // normal update gets the "later" button and no dismiss listener.
                if (versionResult.isForceUpdate()) {
                    onDismissListener = new UpdateDismissListener();
                } else {
                    negativeText = res.getText(R.string.qiqi_text_update_later);
                }

                // The dialog is attached to the activity at the top of ActivityStack and cannot be
                // cancelled by back or by an outside touch.
                Activity activity = ActivityStack.top();
                updateDialog = new NewVersionDialog(activity);
                updateDialog.setNewVersionCode(versionResult.getNewVersion());
                updateDialog.setNewVersionMsg(versionResult.getDesc());
                updateDialog.setUrl(versionResult.getUrl());
                updateDialog.setNegativeBtn(negativeText);
                updateDialog.setCanceledOnTouchOutside(false);
                updateDialog.setCancelable(false);
                updateDialog.setOnDismissListener(onDismissListener);
                updateDialog.setOnClickListener(new UpdateClickListener(versionResult.getUrl(),
                        versionResult.isForceUpdate()));
                updateDialog.setForceUpdate(versionResult.isForceUpdate());
                updateDialog.show();
            }
        }

        // Unlike onResume, staleness here uses refreshIntervalMs. Example: with a 10-minute
        // interval and the last load 11 minutes ago, a refresh fires after 100 ms.
        long timeNow = System.currentTimeMillis();
        if (lastLoadTime > 0 && timeNow - lastLoadTime > refreshIntervalMs) {
            savedFirstPosition = 0;
            savedTopOffset = 0;

            refreshHandler.removeMessages(REFRESH_PAGE_DATA);
            refreshHandler.sendEmptyMessageDelayed(REFRESH_PAGE_DATA, 100);
        } else {
            refreshHandler.removeMessages(REFRESH_PAGE_DATA);
            refreshHandler.sendEmptyMessageDelayed(REFRESH_PAGE_DATA, refreshIntervalMs);
        }
    }

    /**
     * Treats now as the last load time, which pushes back the next stale-data refresh in onResume
     * and onTabOpened.
     */
    public void markLoadTime(String tag) {
        lastLoadTime = System.currentTimeMillis();
    }

    /**
     * When scrolling stops, records the first visible position and its top offset in pixels for
     * LIST_RESTORE. The offset is negative when that row is partly scrolled off.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                savedFirstPosition = view.getFirstVisiblePosition();
                if (view != null && view.getChildCount() > 0) {
                    savedTopOffset = view.getChildAt(0).getTop();
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            default:
                break;
        }
    }

    /**
     * Only category 1 uses the floating find-anchor button. It drops in once the list scrolls past
     * its header views and slides away when scrolled back.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (cateId == 1 && listView != null) {
            // The travel distance is 150 dp upward in pixels, for example -450 px on a screen with
            // density 3.
            int size = NetworkUtils.dipToPx(getActivity(), -150.0f);

            // Show branch: a bounce from 150 dp above over 1500 ms, making the image visible when
            // it starts. It starts only if no animation has run yet, or none is running and the
            // image is hidden.
            if (firstVisibleItem >= listView.getHeaderViewsCount()) {
                if (findAnchorAnimation == null
                        || (!isAnimating && findAnchorImage.getVisibility() == View.GONE)) {

                    findAnchorAnimation = new TranslateAnimation(0, 0, size, 0);
                    findAnchorAnimation.setInterpolator(new BounceInterpolator());
                    findAnchorAnimation.setDuration(1500);
                    findAnchorAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isAnimating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            findAnchorImage.setVisibility(View.VISIBLE);
                            isAnimating = true;
                        }
                    });

                    findAnchorImage.startAnimation(findAnchorAnimation);
                }

                return;
            }

            // Hide branch: a 500 ms slide upward that hides the image at the end. It runs only
            // when no animation is running and the image is visible, or before any animation has
            // been created.
            if (findAnchorAnimation == null
                    || (!isAnimating && findAnchorImage.getVisibility() == View.VISIBLE)) {
                findAnchorAnimation = new TranslateAnimation(0, 0, 0, size);
                findAnchorAnimation.setDuration(500);
                findAnchorAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        findAnchorImage.setVisibility(View.GONE);
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimating = true;
                    }
                });

                findAnchorImage.startAnimation(findAnchorAnimation);
            }
        }
    }

    /**
     * Scales each banner page to clamp(1 - |position|, minScale, 1). Positions 0, 0.02 and 0.5
     * give 1, 0.98 and 0.95.
     */
    @Override
    public void transformPage(View page, float position) {
        // Pages more than two widths away keep whatever scale they last had.
        if (-2 <= position && position <= 2) {
            ViewHelper.setScaleX(
                    page,
                    Math.min(Math.max(minScale, 1 - Math.abs(position)),
                            1));
            ViewHelper.setScaleY(
                    page,
                    Math.min(Math.max(minScale, 1 - Math.abs(position)),
                            1));
        }
    }

    /**
     * Both find-anchor entries log the click with their own label before opening the page. The
     * header entry opens it without logging.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qiqi_img_find_anchor:
                LogAgent.getInstance().onClick(view, HomeGridFragment.class.getSimpleName(),
                        1,
                        QiQiApplication.getInstance2().getResources().getString(
                                R.string.qiqi_find_anchor_float_window_entry),
                        1,
                        1);
                openFindAnchorPage();
                break;
            case R.id.qiqi_img_start_live:
                // If the cached user no longer has showProd set to 1, the button is hidden and
                // nothing else happens.
                if (LoginState.getCachedUserInfo().showProd != 1) {
                    startLiveImage.setVisibility(View.GONE);
                    break;
                }

                Analytics.onEvent(getActivity(), "click_live_button");

                // A user with no face image is sent to HeadImgModifyActivity with isAnchor set to
                // true before any live room is requested.
                if (TextUtils.isEmpty(LoginState.getCachedUserInfo().face)) {
                    Intent intent = new Intent(getActivity(), HeadImgModifyActivity.class);
                    intent.putExtra("isAnchor", true);
                    startActivity(intent);
                } else {
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        // Passes the logged-in user's id, names, face, open id and access token to
                        // LiveSDK before asking for a room.
                        LiveSDK.getInstance().initUser(Long.valueOf(LoginState.getUserId()),
                                LoginState.getUserName(), LoginState.getNickname(),
                                LoginState.getCachedUserInfo().face,
                                LoginState.getOpenId(), LoginState.getAccessToken());
                        // A loading dialog is shown when the request starts and dismissed on
                        // either outcome. An allowed request creates the room, and a denied one
                        // shows the message as a toast.
                        LiveSDK.getInstance().requestCreateRoom(getActivity(),
                                new LiveSDK.LiveCallback() {
                                    @Override
                                    public void onStart() {
                                        loadingDialog = UiUtils.showLoadingDialog(getActivity(), "", false, false);
                                    }

                                    @Override
                                    public void onAllowed(String roomid) {
                                        UiUtils.dismissLoadingDialog(loadingDialog);
                                        LiveSDK.getInstance().createRoom(getActivity(), roomid);
                                    }

                                    @Override
                                    public void onDenied(String message) {
                                        UiUtils.dismissLoadingDialog(loadingDialog);
                                        ToastUtils.showToast(getActivity(), message);
                                    }
                                });
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.qiqi_live_net_error);
                    }
                }
                break;
            case R.id.qiqi_btn_start_find_anchor:
                LogAgent.getInstance().onClick(view, HomeGridFragment.class.getSimpleName(),
                        1,
                        QiQiApplication.getInstance2().getResources().getString(
                                R.string.qiqi_find_anchor_footer_entry),
                        1,
                        1);
                openFindAnchorPage();
                break;
            case R.id.qiqi_img_find_anchor_header:
                openFindAnchorPage();
                break;
        }
    }

    /**
     * Does nothing when detached. Otherwise it records a start time under "FindAnchorPageLoadTime"
     * and then opens the find-anchor page.
     */
    private void openFindAnchorPage() {
        if (getActivity() != null) {
            PerfMonitor.setMonitorStartTime("FindAnchorPageLoadTime");
            UiUtils.openFindAnchor(getActivity());
        }
    }
}
