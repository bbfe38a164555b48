package com.eldanex.qiqi.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.CallEvents;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.FragmentFriendsAdapter;
import com.eldanex.qiqi.database.AnchorCategoryDao;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.feature.FriendChatManager;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.AnchorCategoryBean;
import com.eldanex.qiqi.callback.HomeCallback;
import com.eldanex.qiqi.request.HallRequest;
import com.eldanex.qiqi.room.EventBusHelper;
import com.eldanex.qiqi.ui.friend.search.FriendSearchActivity;
import com.eldanex.qiqi.ui.home.LifeControlFragment;
import com.eldanex.qiqi.widget.QiQiViewPager;
import com.eldanex.qiqi.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Friends tab: a tab pager of anchor categories plus search and message entries. Categories come
 * from the local cache first and are replaced when the server list differs.
 */
public class FriendsFragment extends LifeControlFragment implements View.OnClickListener {

    private FrameLayout messageLayout;
    private ImageView searchButton;
    private ImageView newMessageDot;
    private TabPageIndicator tabIndicator;
    private QiQiViewPager viewPager;
    private FragmentFriendsAdapter adapter;
    private List<AnchorCategoryBean> categories = new ArrayList<>();

    private HallRequest friendsPresenter;
    private CategoryCallback categoryCallback;
    private AnchorCategoryDao categoryManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendsPresenter = new HallRequest("");
        categoryCallback = new CategoryCallback();
        // Registered in onCreate and unregistered in onDestroy, so the callback outlives view
        // recreation within the fragment.
        EventManager.getInstance().getCallbacks().register(categoryCallback);
        categoryManager = (AnchorCategoryDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.FRIEND_ANCHOR_CATEGORY);
        FriendChatManager.getInstance().checkNewDay();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qiqi_activity_tabmain_friends, null);

        // Must run before initViews so the adapter is first filled with the cached categories.
        resetState();
        initViews(rootView);
        EventBusHelper.getInstance().register(this);
        // The response arrives in CategoryCallback, which only refreshes the pager when the list
        // differs.
        friendsPresenter.requestShowTag();
        return rootView;
    }

    private void initViews(View rootView) {
        newMessageDot = (ImageView) rootView.findViewById(R.id.tab_friends_new_message);
        searchButton = (ImageView) rootView.findViewById(R.id.tab_friends_search);
        messageLayout = (FrameLayout) rootView.findViewById(R.id.tab_friends_message_layout);
        searchButton.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.tab_friends_indicator);
        viewPager = (QiQiViewPager) rootView.findViewById(R.id.tab_friends_pager);
        adapter = new FragmentFriendsAdapter(getChildFragmentManager());
        adapter.updateItems(categories, true, false, 0);
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
    }

    private void resetState() {
        List<AnchorCategoryBean> pendingAnchorCategories = null;
        if (categoryManager != null) {
            pendingAnchorCategories = categoryManager.getCategories();
        }
        if (pendingAnchorCategories != null && pendingAnchorCategories.size() == 0) {
            pendingAnchorCategories = new ArrayList<>();
        }
        categories.clear();
        categories.addAll(pendingAnchorCategories);
    }


    /**
     * Replaces the stored categories with the current list. Clearing first keeps categories the
     * server dropped from reappearing at the next resetState.
     */
    private void runPendingRunnables() {
        if (categoryManager != null) {
            categoryManager.clear();
            categoryManager.saveCategories(categories);
        }
    }

    @Override
    public void onTabOpened(Fragment openingTab) {
        super.onTabOpened(openingTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread count is stored per user ID. Any value above 0 shows the dot.
        if (PrefsUtil.getInt(getActivity(), "qiqi", LoginState.getUserId(), "friend_message_unread") > 0) {
            newMessageDot.setVisibility(View.VISIBLE);
        } else {
            newMessageDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_friends_search:
                startActivity(new Intent(getActivity(), FriendSearchActivity.class));
                break;

            case R.id.tab_friends_message_layout:
                startActivity(new Intent(getActivity(), FriendMessageListActivity.class));
                newMessageDot.setVisibility(View.GONE);
                // Zeroing the stored count keeps onResume from showing the dot again after
                // returning from the message list.
                PrefsUtil.putInt(QiQiApplication.getInstance2(), "qiqi", LoginState.getUserId(), "friend_message_unread", 0);
                break;
        }
    }

    private boolean isCategoryChanged(List<AnchorCategoryBean> categories) {
        // List.equals compares element by element in order, using AnchorCategoryBean.equals. The
        // same categories in a new order therefore count as changed.
        return (categories.size() != this.categories.size() || !this.categories.equals(categories));
    }

    class CategoryCallback extends HomeCallback.HomeCallbackStub {
        @Override
        public void onGetFriendsAnchorCategoryFinish(ArrayList<AnchorCategoryBean> categories) {
            super.onGetFriendsAnchorCategoryFinish(categories);
            // A null list or an unchanged one is ignored. No adapter refresh or database write
            // happens in that case.
            if (categories != null && isCategoryChanged(categories)) {
                FriendsFragment.this.categories.clear();
                FriendsFragment.this.categories.addAll(categories);
                adapter.updateItems(FriendsFragment.this.categories, true, true, 2);
                tabIndicator.notifyDataSetChanged();
                // The new list is saved only after the pager shows it, and becomes the cache that
                // resetState loads next time.
                runPendingRunnables();
            }
        }

        @Override
        public void onGetFriendsAnchorCategoryFail(int failCode, String info) {
            super.onGetFriendsAnchorCategoryFail(failCode, info);
        }
    }

    @Override
    public void onDestroy() {
        EventManager.getInstance().getCallbacks().unregister(categoryCallback);
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFriendNewMessage(CallEvents.MessageEvent event) {
        // Only shows the dot. The stored unread count is cleared when the message list is opened.
        newMessageDot.setVisibility(View.VISIBLE);
    }
}
