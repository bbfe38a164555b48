/*
 * Shows recommended anchors on the search screen, with a loading panel and an error panel with a
 * retry button in front of the content. Each onResume and each retry tap goes through showLoading,
 * which sends the recommendation request through HallRequest and shows the spinner. The answer
 * comes back through RecommendCallback, which is registered with the CallbackCenter dispatcher in
 * onCreateView and unregistered in onDestroy. Success puts a FriendSearchPursueFragment into the
 * child container, and failure fills in the error panel. Keywords picked from the suggestions go
 * to the host activity through the listener it sets.
 */
package com.eldanex.qiqi.ui.friend.search;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.core.event.CallbackCenter;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.AnchorInfo;
import com.eldanex.qiqi.request.HallRequest;
import com.eldanex.qiqi.callback.HomeCallback;
import com.eldanex.qiqi.ui.QiQiBaseFragment;
import com.eldanex.qiqi.ui.home.OnSearchKeywordListener;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.LoadingFramelayout;

import java.util.ArrayList;

public class FriendSearchMainFragment extends QiQiBaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private OnSearchKeywordListener searchListener = null;

    private ArrayList<String> suggestions = new ArrayList<String>();
    private LinearLayout contentRoot;
    private RelativeLayout loadingRoot;
    private LinearLayout failLayout;
    private LoadingFramelayout loadingView;
    private ImageView failIcon;
    private TextView failText;
    private Button retryButton;
    private boolean loadingPending = false;

    private TextView clearButton;

    private boolean inputEnabled = false;

    private FriendSearchActivity activity = null;

    private HallRequest tracker;
    private RecommendCallback recommendCallback;
    private int contentHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger2.info("SearchMainFragment", "SearchMainFragment onCreateView");
        View view = inflater.inflate(R.layout.qiqi_fragment_search_main,
                container, false);
        // This cast fails unless the host is FriendSearchActivity. The field is read again in
        // onResume and used for the content height below.
        activity = (FriendSearchActivity) getActivity();
        tracker = new HallRequest(this.toString());
        if (recommendCallback != null) {
            CallbackCenter.getInstance().getDispatcher().unregister(recommendCallback);
        }
        recommendCallback = new RecommendCallback();
        // Registered here; any earlier one is unregistered first, and the last in onDestroy.
        // Results are only delivered while this fragment exists.
        CallbackCenter.getInstance().getDispatcher().register(recommendCallback);
        initViews(view);
        return view;
    }

    private void initViews(final View view) {
        clearButton = (TextView) view.findViewById(R.id.qiqi_tv_search_clear);
        clearButton.setOnClickListener(this);
        if (suggestions == null) {
            suggestions = new ArrayList<String>();
        }
        contentRoot = (LinearLayout) view.findViewById(R.id.qiqi_search_main_content_root);
        loadingRoot =
                (RelativeLayout) view.findViewById(R.id.qiqi_search_main_fail_and_loading_root);
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Removes itself first, so the measurement runs only once, on the first
                        // layout pass.
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // 获取Search主体内容区域的高度
                        if (activity != null) {
                            View contentView = activity.getWindow().findViewById(android.R.id.content);
                            contentHeight = contentView.getHeight();
                        } else {
                            contentHeight = UiUtils.getScreenHeight();
                        }
                        Logger2.info("SearchMainFragment", "Search Content size: " + contentHeight);
                        // Stretches the loading and fail panel to the measured height so that it
                        // covers the content area.
                        ViewGroup.LayoutParams params = loadingRoot.getLayoutParams();
                        params.height = contentHeight;
                        loadingRoot.setLayoutParams(params);
                    }
                });
        failLayout = (LinearLayout) view.findViewById(R.id.qiqi_search_main_fail);
        loadingView = (LoadingFramelayout) view.findViewById(R.id.qiqi_search_main_loading);
        failIcon = (ImageView) view.findViewById(R.id.qiqi_iv_search_fail);
        failText = (TextView) view.findViewById(R.id.qiqi_tv_search_fail);
        retryButton = (Button) view.findViewById(R.id.qiqi_btn_search_fail);
        retryButton.setOnClickListener(this);
    }

    /**
     * The activity sets this in onCreate and clears it to null in its onDestroy, which is why
     * onItemClick checks for null.
     */
    public void setOnSearchListener(OnSearchKeywordListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * The child container is replaced only for a non-empty list. A null or empty result just
     * reveals the content area with whatever child was there before.
     */
    private void showRecommendations(ArrayList<AnchorInfo> anchors) {
        loadingRoot.setVisibility(View.GONE);
        contentRoot.setVisibility(View.VISIBLE);
        if (anchors != null && anchors.size() > 0) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.qiqi_search_pursue_root,createPursueFragment(anchors));
            transaction.commitAllowingStateLoss();
        }
        loadingRoot.setVisibility(View.GONE);
        contentRoot.setVisibility(View.VISIBLE);
    }

    private FriendSearchPursueFragment createPursueFragment(ArrayList<AnchorInfo> anchors) {
        return FriendSearchPursueFragment.newInstance(anchors);
    }

    /**
     * Each call sends a new request and then shows only the spinner. The callback later switches
     * to the content or the error panel.
     */
    private void showLoading() {
        tracker.requestAnchorRecommend();
        loadingRoot.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.INVISIBLE);
        contentRoot.setVisibility(View.INVISIBLE);
    }

    /**
     * Error code 90003 selects the network-error icon and text, and every other code selects the
     * server-error ones. The panel then shows the fail layout in place of the spinner.
     */
    private void showError(int errorCode) {
        switch (errorCode) {
            case 90003:
                failIcon.setImageResource(R.drawable.qiqi_search_fail_neterror);
                failText.setText(R.string.qiqi_search_fail_net_error);
                break;
            default:
                failIcon.setImageResource(R.drawable.qiqi_search_fail_server);
                failText.setText(R.string.qiqi_search_fail_server);
                break;
        }
        loadingRoot.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        failLayout.setVisibility(View.VISIBLE);
        contentRoot.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiqi_btn_search_fail:
                showLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String keyword = null;
        // Positions past the end of the suggestions, and empty keywords, are ignored. A search
        // started here always passes isShowLoading as false.
        if (suggestions.size() > position) {
            keyword = suggestions.get(position);
        }
        if (!TextUtils.isEmpty(keyword) && searchListener != null) {
            searchListener.onSearchKeyword(keyword, false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // An exception while starting the load is logged rather than thrown. The activity
        // reference is refreshed on every resume.
        try {
            showLoading();
            activity = (FriendSearchActivity) getActivity();
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallbackCenter.getInstance().getDispatcher().unregister(recommendCallback);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Overrides only the two recommendation results. Each calls the stub's method first and then
     * updates this fragment's views.
     */
    private class RecommendCallback extends HomeCallback.HomeCallbackStub {
        @Override
        public void onGetFriendsSearchRecommend(ArrayList<AnchorInfo> result) {
            super.onGetFriendsSearchRecommend(result);
            showRecommendations(result);
        }

        @Override
        public void onGetFriendsSearchRecommendFail(int errorCode,
                                                    String errorMessage) {
            super.onGetFriendsSearchRecommendFail(errorCode, errorMessage);
            showError(errorCode);
        }
    }
}
