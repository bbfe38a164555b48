/*
 * Builds and runs the home tab: a pager of room categories with a tab indicator, a category picker
 * dialog, a search dialog, an overlay search bar and a button for the paused red-packet room list.
 * Categories come first from the database into categoryList when the view is built. They are then
 * refreshed through HallRequest, whose result reaches CategoryCallback; it replaces the list,
 * writes it back to the database and pushes it to the adapter, dialog and indicator. A main-looper
 * handler re-requests categories every 300000 ms (five minutes) while the fragment is between
 * onResume and onStop. onTabOpened also requests them when the last load is older than that
 * window.
 */
package com.eldanex.qiqi.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.HomeCallback;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.RoomCategoryDao;
import com.eldanex.qiqi.feature.ListenerManager;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.RedPacketRoom;
import com.eldanex.qiqi.model.RoomCategory;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.adapter.FragmentCategoryAdapter;
import com.eldanex.qiqi.request.HallRequest;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.utils.ErrorReporter;
import com.eldanex.qiqi.utils.WeakHandler;
import com.eldanex.qiqi.widget.QiQiViewPager;
import com.eldanex.qiqi.widget.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Listens for red-packet room list changes through SRPManager and for category selection and
 * search requests through HomeGridDelegate.
 */
public class HomeTabFragment extends LifeControlFragment implements View.OnClickListener, SRPManager.SrpRoomListCallback, HomeGridDelegate {

    private static final String TAG = "HomeTabFragment";
    /**
     * Set by the constructor to the most recently constructed fragment and cleared in onDestroy.
     */
    public static HomeTabFragment instance;

    private FragmentCategoryAdapter categoryAdapter;
    private CategoryHandler handler;
    private QiQiViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private CategoryCallback categoryCallback;
    private ImageButton categoryButton;
    private ImageView superRpButton;
    private ImageView searchButton;
    private ImageView edgeView;
    private TabBackListener tabListener;
    private SrpSelectDialog superRpDialog;
    private RoomCategoryDialog categoryDialog;
    private RoomSearchDialog searchDialog;
    private HallRequest categoryLoader;
    private PersonalRequest signLoader;
    private AttentionAnchorLayoutView searchBar;

    /**
     * Millisecond timestamp of the last category request; isCategoryExpired measures the
     * five-minute window from it.
     */
    private long lastLoadTime;
    private RoomCategoryDao categoryProvider;
    /**
     * One list object shared with the adapter and the category dialog, so it is always refilled in
     * place rather than reassigned.
     */
    private final List<RoomCategory> categoryList;

    /**
     * Lets the search bar query what is on screen. The first two answers come from this fragment's
     * dialogs; the last two are forwarded to the host through TabBackListener.
     */
    AttentionAnchorLayoutView.AnchorStateGuard interceptor = new
            AttentionAnchorLayoutView.AnchorStateGuard() {

                @Override
                public boolean isLoadingList() {
                    return categoryDialog != null && categoryDialog.isVisible();
                }

                @Override
                public boolean isEditing() {
                    return searchDialog != null && searchDialog.isVisible();
                }

                @Override
                public boolean isPlayerShowing() {
                    // Depends on setListener having been called, because tabListener starts out
                    // null.
                    return tabListener.isPrimaryShowing();
                }

                @Override
                public boolean isDialogShowing() {
                    return tabListener.isSecondaryShowing();
                }
            };

    /**
     * The handler posts to the main looper, so its messages always run on the UI thread. The DAO
     * is fetched once here and may be null, which the load and save helpers check for.
     */
    public HomeTabFragment() {
        super();
        loadPending = false;
        categoryList = new ArrayList<>();
        handler = new CategoryHandler(this, Looper.getMainLooper());
        instance = this;
        categoryProvider = (RoomCategoryDao)DatabaseManager.getInstance().
                getDao(BaseDao.TableType.ROOM_CATEGORY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        categoryLoader = new HallRequest(toString());
        signLoader = new PersonalRequest(TAG);
        categoryCallback = new CategoryCallback();
        // The callback is registered before the request on the next line so that the response can
        // reach it.
        EventManager.getInstance().getCallbacks().registerClass(categoryCallback);
        categoryLoader.requestTags();

        categoryAdapter = new FragmentCategoryAdapter(this);
        categoryAdapter.setHomeTabAbility(this);
        categoryDialog = new RoomCategoryDialog();
        categoryDialog.setHomeTabAbility(this);
        // Stamped here so that an onTabOpened within five minutes does not repeat the request made
        // above.
        lastLoadTime = System.currentTimeMillis();
        searchDialog = new RoomSearchDialog();
        superRpDialog = new SrpSelectDialog(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the addPlayerListener made in onResume.
        SRPManager.INSTANCE.removePlayerListener(this);
        Logger2.debug(TAG, "onDetach");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger2.debug(TAG, "onAttach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug(TAG, "onDestroy");
        instance = null;
        if (handler != null) {
            // Drops the self-rescheduling UPDATE_CATEGORY chain and any delayed dialog messages,
            // so none of them run after destroy.
            handler.removeCallbacksAndMessages(null);
        }

        if (categoryCallback != null) {
            EventManager.getInstance().getCallbacks().unregister(categoryCallback);
            categoryCallback = null;
        }

        if (searchBar != null) {
            searchBar.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.debug(TAG, "onDestroyView");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same rule as in createView: the button is shown only when SRPManager is paused and its
        // room list is non-null and non-empty.
        if (SRPManager.INSTANCE.isPaused() && SRPManager.INSTANCE.getRoomList() != null && SRPManager.INSTANCE.getRoomList().size() > 0) {
            superRpButton.setVisibility(View.VISIBLE);
        } else {
            superRpButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SRPManager.INSTANCE.addPlayerListener(this);
        SRPManager.INSTANCE.stopLogging();
        Logger2.debug(TAG, "onResume");
        // Removing before sending keeps a single periodic chain alive across repeated resumes; the
        // first refresh comes 300000 ms after resuming.
        handler.removeMessages(UPDATE_CATEGORY);
        handler.sendEmptyMessageDelayed(UPDATE_CATEGORY,
                CATEGORY_FETCH_FREQUENCY);

    }

    @Override
    public void onStart() {
        super.onStart();
        ListenerManager.INSTANCE.addListener(signDateListener);
        Logger2.debug(TAG, "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchBar != null) {
            searchBar.unregister();
        }

        Logger2.debug(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.debug(TAG, "onStop");
        ListenerManager.INSTANCE.removeListener(signDateListener);
        // Stops the periodic refresh; onResume starts it again.
        handler.removeMessages(UPDATE_CATEGORY);
    }

    public void handleActivityResult() {
        Logger2.debug(TAG, "onActivityResult");
        if (searchBar != null) {
            searchBar.refresh();
        }
    }

    private class CategoryCallback extends HomeCallback.HomeCallbackStub {

        @Override
        public void onGetRoomCateInfoFinish(ArrayList<RoomCategory> categories) {
            // A null result is ignored. Example: if the stored list is [A, B] and the server
            // returns an equal [A, B], nothing happens; if it returns [A, C], the list is
            // replaced, saved and redrawn.
            if (null != categories && isCategoryChanged(categories)) {
                categoryList.clear();
                int size = categories.size();
                for (int i = 0; i < size; i++) {
                    RoomCategory cate = categories.get(i);
                    categoryList.add(cate);
                }

                // The database is rewritten before the views are updated, so the cache matches
                // what is shown.
                syncCategories();
                categoryAdapter.updateItems(categoryList, true, true, 2);
                categoryDialog.setCategoryList(categoryList);
                tabIndicator.notifyDataSetChanged();
            }
        }

        @Override
        public void onGetRoomCateInfoFail(int ret, String message) {
            ToastUtils.show(QiQiApplication.getInstance2(), message, true);
            // 回退加载时间，下次打开标签时重新请求分类
            lastLoadTime = lastLoadTime - CATEGORY_PENDING_EXPIRE;
            ErrorReporter.getInstance().report(ret + "-" + message);
        }
    }

    /**
     * The size check answers quickly when lengths differ; otherwise List.equals compares the
     * elements pairwise in order with RoomCategory.equals.
     */
    private boolean isCategoryChanged(List<RoomCategory> newList) {
        return newList.size() != categoryList.size()
                || !(categoryList.equals(newList));
    }

    /**
     * True once more than 300000 ms have passed since lastLoadTime. Example: loaded at t=0, it is
     * false at t=300000 and true at t=300001. A failed load subtracts the window, which makes the
     * check true at once.
     */
    private boolean isCategoryExpired() {
        // CATEGORY_PENDING_EXPIRE is 5 minutes.
        return lastLoadTime + CATEGORY_PENDING_EXPIRE < System.currentTimeMillis();
    }

    /**
     * Handles the delayed UI messages. The fragment is passed into onMessage for each message
     * rather than being held directly by this static class.
     */
    private static class CategoryHandler extends WeakHandler<HomeTabFragment> {

        public CategoryHandler(HomeTabFragment referent, Looper looper) {
            super(referent, looper);
        }

        @Override
        protected void onMessage(HomeTabFragment fragment, Message msg) {
            switch (msg.what) {
                case VISIBLE_EDGE:
                    fragment.edgeView.setVisibility(View.VISIBLE);
                    break;
                case INVISIBLE_EDGE:
                    fragment.edgeView.setVisibility(View.INVISIBLE);
                    break;
                case ASK_CATEGORY:
                    fragment.categoryDialog.show(fragment.getFragmentManager(), "category");
                    break;
                case ASK_SEARCH:
                    fragment.searchDialog.show(fragment.getFragmentManager(), "search");
                    break;
                case UPDATE_CATEGORY:
                    Logger2.debug(TAG, "UPDATE_CATEGORY ===");
                    fragment.categoryLoader.requestTags();
                    // The handler reschedules itself, so one UPDATE_CATEGORY message keeps
                    // requesting tags every 300000 ms until onStop or onDestroy removes it.
                    sendEmptyMessageDelayed(UPDATE_CATEGORY,
                            CATEGORY_FETCH_FREQUENCY);
                    break;
            }

        }
    }

    /**
     * Both windows are 300000 ms, which is five minutes: this one is the polling period, and the
     * one below is how long a load stays fresh.
     */
    private static final int CATEGORY_FETCH_FREQUENCY = 300000;
    /**
     * 缓存时间
     */
    private static final long CATEGORY_PENDING_EXPIRE = 300000;
    /**
     * Message codes for CategoryHandler; each must be distinct.
     */
    private static final int INVISIBLE_EDGE = 2;
    private static final int VISIBLE_EDGE = 1;
    private static final int ASK_CATEGORY = 3;
    private static final int ASK_SEARCH = 4;
    private static final int UPDATE_CATEGORY = 5;

    private SignDateListener signDateListener = new SignDateListener();

    private class SignDateListener implements ListenerManager.Listener {
        @Override
        public void onChanged() {
            Logger2.debug(TAG, "onQiQiDateChange onSignDialogUpgradeData");
            // The key includes the user id, so each user keeps a separate last sign day. An empty
            // value means no record exists, and nothing is requested.
            String lastSignDay = PrefsUtil.getString(QiQiApplication.getInstance2(), "qiqi", "last_sign_day" + LoginState.getUserId());
            if (!TextUtils.isEmpty(lastSignDay)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String currentDay = format.format(new Date());

                // Both sides use the yyyy-MM-dd form, so the strings differ only after the local
                // calendar day has changed; the award list is then requested.
                if (!lastSignDay.equals(currentDay)) {
                    if (signLoader != null) {
                        signLoader.getUserAwardList(LoginState.getOpenId(), LoginState.getAccessToken());
                    }
                }
            }
        }
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Logger2.debug(TAG, "onCreateView");
        FrameLayout fragmentView = (FrameLayout) inflater.inflate(
                R.layout.qiqi_activity_tabmain_home, container, false);

        // Reads the cached categories synchronously. A missing DAO or an empty table gives an
        // empty list, and the adapter starts with no pages.
        loadCachedCategories();
        categoryAdapter.updateItems(categoryList, true, false,
                0);

        viewPager = (QiQiViewPager) fragmentView.findViewById(R.id.pager);
        edgeView = (ImageView) fragmentView.findViewById(R.id.edge);

        categoryButton = (ImageButton) fragmentView
                .findViewById(R.id.category);
        categoryButton.setOnClickListener(this);

        categoryDialog.setCategoryList(categoryList);

        // The adapter serves the pages and also receives page changes from the indicator, which is
        // bound to the same pager.
        viewPager.setAdapter(categoryAdapter);
        tabIndicator = (TabPageIndicator) fragmentView
                .findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(categoryAdapter);


        // The search bar is added last to the FrameLayout with MATCH_PARENT, so it sits over the
        // pager. It starts hidden, with a background of 0x66000000: black at alpha 0x66, about 40%
        // opacity.
        searchBar = new AttentionAnchorLayoutView(getActivity(),
                interceptor);
        searchBar.hide();
        searchBar.setBackgroundColor(0x66000000);

        searchButton = (ImageView) fragmentView
                .findViewById(R.id.tab_home_search);
        searchButton.setOnClickListener(this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        fragmentView.addView(searchBar, layoutParams);

        superRpButton = (ImageView)fragmentView.findViewById(R.id.superrp);
        superRpButton.setOnClickListener(this);
        if (SRPManager.INSTANCE.isPaused() && SRPManager.INSTANCE.getRoomList() != null && SRPManager.INSTANCE.getRoomList().size() > 0) {
            superRpButton.setVisibility(View.VISIBLE);
        } else {
            superRpButton.setVisibility(View.GONE);
        }

        return fragmentView;
    }

    @Override
    public void onTabOpened(Fragment from) {
        super.onTabOpened(from);
        Logger2.debug(TAG, "tab open");
        // lastLoadTime is reset before the request, so a second tab switch within five minutes
        // does not request again.
        if (isCategoryExpired()) {
            lastLoadTime = System.currentTimeMillis();
            categoryLoader.requestTags();
        }
    }

    private void loadCachedCategories() {
        List<RoomCategory> list = null;
        if (null != categoryProvider) {
            // 从数据库加载分类
            list = categoryProvider.getRoomCategories();
        }

        // A null or empty database result becomes a fresh empty list, so the addAll below never
        // receives null.
        if (null == list || list.size() == 0) {
            list = newEmptyCategoryList();
        }

        categoryList.clear();
        categoryList.addAll(list);
    }

    private List<RoomCategory> newEmptyCategoryList() {
        return new ArrayList<RoomCategory>();
    }

    /**
     * The table is cleared before saving, so the stored categories are replaced as a whole rather
     * than merged.
     */
    private void syncCategories() {
        if (null != categoryProvider) {
            categoryProvider.clear();
            categoryProvider.saveRoomCategories(categoryList);
        }
    }

    @Override
    public void selectCategory(int category) {
        // Finds the first category whose cateId matches and selects its tab. If nothing matches,
        // the current tab stays selected.
        final int size = categoryList.size();
        for (int i = 0; i < size; ++i) {
            if (categoryList.get(i).cateId == category) {
                tabIndicator.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.tab_home_search:
            LogAgent.getInstance().onClick(v, MainTabActivity.class.toString(),
                    4, "搜索", 1,
                    1);
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            // The transition is set before startActivity.
            getActivity().overridePendingTransition(R.anim.qiqi_fade_in,R.anim.qiqi_fade_out);
            startActivity(intent);
            break;
        case R.id.category:
            LogAgent.getInstance().onClick(v, MainTabActivity.class.toString(),
                    4, "分类", 2, 1);
            // Removing the message before posting with a 50 ms delay means several quick taps show
            // the dialog only once.
            handler.removeMessages(ASK_CATEGORY);
            handler.sendEmptyMessageDelayed(ASK_CATEGORY, 50);
            break;
        case R.id.superrp:
            SRPManager.INSTANCE.stopLogging();
            superRpDialog.show();
            break;
        }

    }

    @Override
    public void onSearchRequested() {
        // Keeps the search dialog from being shown while it is already visible.
        if (searchDialog.isVisible()) {
            return;
        } else {
            handler.removeMessages(ASK_SEARCH);
            handler.sendEmptyMessageDelayed(ASK_SEARCH, 50);
        }
    }

    /**
     * Returns false when the back press was used to hide a visible search bar, and true so that
     * the host carries on with its own back handling.
     */
    public boolean handleBackPressed() {
        boolean ok = true;

        if (searchBar != null && searchBar.isShown()) {
            searchBar.hide();
            ok = false;
        }
        return ok;
    }

    /**
     *
     * 宿主提供的界面状态查询
     */
    public interface TabBackListener {
        public boolean isPrimaryShowing();

        public boolean isSecondaryShowing();
    }

    /**
     *
     * 设定宿主的界面状态查询
     */
	public void setListener(HomeTabFragment.TabBackListener listener) {
        tabListener = listener;
	}

    @Override
    public void onRoomListChanged(ArrayList<RedPacketRoom> ary, boolean isNeedRemind) {
        if (superRpButton != null) {
            if (isNeedRemind && ary != null && ary.size() > 0) {
                superRpButton.setVisibility(View.VISIBLE);
            } else {
                superRpButton.setVisibility(View.GONE);
            }
        }
    }
}
