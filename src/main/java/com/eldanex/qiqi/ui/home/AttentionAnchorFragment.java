/*
 * Shows the signed-in user's followed anchors in a pull-to-refresh list, fetched 20 at a time
 * through PersonalRequest.getFollowList, with results delivered to AnchorListCallback once it is
 * bound through ComponentBinder. A pull-down resets paging to page 1, and a pull-up asks for the
 * page stored in the page field unless the last page has arrived. The callback either swaps in a
 * grid of recommended anchors or fills the shared anchors list behind attentionAdapter, and it
 * updates page and lastPage for the next pull-up. resetState runs at view creation, on resume and
 * when the tab opens, and limits the list to pull-from-start until a non-empty page switches it to
 * both directions.
 */
package com.eldanex.qiqi.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.AnchorGridAdapter;
import com.eldanex.qiqi.adapter.AttentionAnchorAdapter2;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.RoomAnchor;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.widget.GPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class AttentionAnchorFragment  extends LifeControlFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

    private Context context;

    private AnchorListCallback anchorCallback;
    protected ComponentBinder listenerHub;

    private long lastFailureTime = -1;//失败时间，没有失败时间为-1
    /**
     * The same list object is handed to attentionAdapter through setList, so the callback's clear
     * and addAll calls followed by notifyDataSetChanged are what update the screen.
     */
    private final ArrayList<RoomAnchor> anchors = new ArrayList<RoomAnchor>();
    private ListView listView;
    private GPullToRefreshListView refreshListView;
    private AttentionAnchorAdapter2 attentionAdapter;
    private PersonalRequest attentionRequester;
    private LinearLayout recommendLayout;
    /**
     * True only from a pull-down request until its callback arrives; it decides whether a failure
     * shows a toast.
     */
    private boolean pullRefreshing = false;
    /**
     * Page number the next pull-up will request. After each successful page it holds the returned
     * page number, plus one unless that page was the last.
     */
    private int page = 1;
    private boolean lastPage = false;

    private View noContentView;
    private TextView noAttentionText;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.qiqi_fragment_attention, null);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        resetState();
    }

    private void initViews(View view) {
        noContentView = view.findViewById(R.id.qiqi_layout_no_content);
        noAttentionText = (TextView) view.findViewById(R.id.qiqi_me_page_name);
        noAttentionText.setText("您还没有关注任何主播");

        recommendLayout = (LinearLayout) view.findViewById(R.id.recommend_layout);
        refreshListView = (GPullToRefreshListView) view.findViewById(R.id.qiqi_lv_attention_anchor);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setRefreshedTimeKey(this.getClass().getName());
        listView = refreshListView.getRefreshableView();

        attentionAdapter = new AttentionAnchorAdapter2(getContext());
        attentionAdapter.setList(anchors);
        listView.setAdapter(attentionAdapter);

        // The empty view starts INVISIBLE so it stays hidden before the first result; the
        // callbacks decide later whether to show it.
        refreshListView.getRefreshableView().setEmptyView(noContentView);
        noContentView.setVisibility(View.INVISIBLE);

        anchorCallback = new AnchorListCallback();
        listenerHub = new ComponentBinder(context);
        // Until this binding runs, no follow-list results reach AnchorListCallback.
        listenerHub.bind(new IInterface[]{anchorCallback});
        attentionRequester = new PersonalRequest("AttentionAnchorView");

        resetState();
    }

    /**
     * Also moves the selection to position 1 when anchors exist, the same position the callback
     * selects after page 1 loads.
     */
    public void resetState() {
        if (anchors.size() > 0) {
            listView.setSelection(1);
        }
        // Pull-up stays disabled here until a non-empty page arrives and the callback switches the
        // mode back to BOTH.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setFooterRefreshing(false);
        refreshListView.p();
        refreshListView.setScrollingWhileRefreshingEnabled(false);
    }

    private class AnchorListCallback extends ResultCallback.Stub {
        @Override
        public void onAttentionListFinish(List<RoomAnchor> list,List<RoomAnchor> recommendAnchor, int page, int totalPage) {
            refreshListView.c();
            // Recommendations take priority. This branch only swaps in a grid adapter and shows
            // the recommend layout, leaving anchors, page and pullRefreshing as they were.
            if(recommendAnchor != null && recommendAnchor.size() > 0){
                recommendLayout.setVisibility(View.VISIBLE);
                AnchorGridAdapter anchorGridAdapter = new AnchorGridAdapter(getContext(),recommendAnchor);
                listView.setAdapter(anchorGridAdapter);
            }else if(list != null && list.size() > 0) {
                refreshListView.setVisibility(View.VISIBLE);
                recommendLayout.setVisibility(View.GONE);

                // The page parameter hides the page field, so the field is written through the
                // outer-class qualifier. Example: page 2 of 3 stores 3 for the next pull-up, while
                // page 3 of 3 sets lastPage and keeps 3.
                lastPage = page == totalPage;
                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                refreshListView.setFooterRefreshing(lastPage);
                // Page 1 replaces the list instead of appending to it, and it restores
                // attentionAdapter in case a recommendation grid had replaced it.
                if (page == 1) {
                    listView.setAdapter(attentionAdapter);
                    anchors.clear();
                }
                AttentionAnchorFragment.this.page = page;
                if (!lastPage) {
                    AttentionAnchorFragment.this.page++;
                }
                anchors.addAll(list);
                lastFailureTime = -1;
                attentionAdapter.notifyDataSetChanged();
                if (page == 1) {
                    listView.setSelection(1);
                }
                pullRefreshing = false;
            }else {
                if (page == 1) {
                    listView.setAdapter(attentionAdapter);
                    anchors.clear();
                    attentionAdapter.notifyDataSetChanged();
                }
                pullRefreshing = false;
            }
            // The no-content view shows only when the recommendation list is non-null but empty
            // and no anchors are held. A null recommendation list keeps it hidden even when the
            // list is empty.
            if(recommendAnchor != null && recommendAnchor.size() == 0 && anchors.size() == 0){
                noContentView.setVisibility(View.VISIBLE);
            }else {
                noContentView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAttentionListFail(int status, String errorInfo) {
            // 埋点
            StringBuilder sb = new StringBuilder();
            // Report text is key<:>value pairs joined by <%>, for example
            // state<:>500<%>errMsg<:>timeout, sent as custom event 4100.
            sb.append("state").append("<:>").append(status);
            sb.append("<%>");
            sb.append("errMsg").append("<:>").append(errorInfo);
            LogAgent.getInstance().reportCustom(4100, sb.toString());
            Logger2.log("PersonalCallBack", "attention anchor attentionList onAttentionListFail " + status);

            refreshListView.c();
            lastFailureTime = System.currentTimeMillis();
            if(anchors.size() == 0){
                noContentView.setVisibility(View.VISIBLE);
            }else{
                noContentView.setVisibility(View.INVISIBLE);
            }
            // Only a failed pull-down shows a toast; a failed pull-up is just logged and reported.
            if(pullRefreshing) {
                Logger2.log("PersonalCallBack", "onAttentionListFail" + pullRefreshing);
                ToastUtils.showToast(getContext(), R.string.qiqi_refresh_list_fail, true);
            }

            //重置为false
            pullRefreshing = false;

        }

    }

    @Override
    public void onTabOpened(Fragment parent) {
        // attentionRequester is set only in initViews, so before the view exists both resetState
        // and the superclass handling are skipped.
        if (attentionRequester != null ) {
            resetState();
            super.onTabOpened(parent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        pullRefreshing = true;
        attentionRequester.getFollowList(LoginState.getOpenId(), LoginState.getAccessToken(), page, 20);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Once the callback has marked the last page, a pull-up sends no request.
        if (refreshView == null || attentionRequester == null || lastPage) {
            return;
        }
        attentionRequester.getFollowList(LoginState.getOpenId(), LoginState.getAccessToken(), page, 20);
    }
}
