/*
 * Shows the signed-in user's followed anchors in a paged pull-to-refresh list of 20 rows per
 * request, with follow and unfollow buttons on each row. A pull-down asks for page 1; a pull-up
 * asks for the page in page unless the last page has been reached. AttentionListCallback replaces
 * the rows on page 1, appends on later pages, and advances page past the one received unless it is
 * the last. Attaching binds the callback and starts a refresh; detaching unbinds it and resets
 * page to 1.
 */
package com.eldanex.qiqi.ui.home;

import android.content.Context;
import android.os.IInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.AttentionAnchorAdapter3;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.NewbieTaskManager;
import com.eldanex.qiqi.model.RoomAnchor;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.QiQiBaseView;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.widget.GPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;
import java.util.List;

public class AttentionAnchorView extends QiQiBaseView implements OnRefreshListener2<ListView> {
  private GPullToRefreshListView refreshList;
  private ListView listView;
  private View emptyView;
  private TextView emptyText;

  private AttentionAnchorAdapter3 adapter;

  /** 关注列表请求 */
  private PersonalRequest attentionApi;

  private final ArrayList<RoomAnchor> anchors = new ArrayList<RoomAnchor>();
  /**
   * True from a pull-down request until its success or failure; only a failure in that window
   * shows a toast.
   */
  private boolean refreshing = false;

  /**
   * Next page to request on pull-up; set from each response and reset to 1 on detach.
   */
  private int page = 1;

  /**
   * Set when a response's page equals its totalPage; blocks further pull-up requests.
   */
  private boolean reachedEnd = false;

  /**
   * -1 means no failure since the last successful load; otherwise System.currentTimeMillis() of
   * the last failure.
   */
  private long lastFailTime = -1;
  private Context context;

  private AttentionListCallback listCallback;

  public AttentionAnchorView(Context context) {
    super(context);

    this.context = context;

    initViews(inflate(getContext(), R.layout.qiqi_attention_anchor, this));
  }

  @Override
  protected void onAttachedToWindow() {
    Logger2.d("AttentionAnchorView", "onAttachedToWindow ");
    // Rebinds on every attach because onDetachedFromWindow unbinds the same callback.
    binder.bind(new IInterface[]{listCallback});
    refreshData();
    super.onAttachedToWindow();
  }
  
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Logger2.d("AttentionAnchorView", "onDetachedFromWindow ");
    page = 1;
    refreshing = false;
    binder.unbind(listCallback);
  }
  
  private void initViews(View view) {
    emptyView = view.findViewById(R.id.qiqi_layout_no_content);
    emptyText = (TextView)view.findViewById(R.id.qiqi_me_page_name);
    emptyText.setText("您还没有关注任何主播");
    refreshList = (GPullToRefreshListView)view
        .findViewById(R.id.qiqi_lv_attention_anchor);
    // BOTH allows pull-down and pull-up; refreshData narrows this to PULL_FROM_START, and each
    // successful response sets BOTH again.
    refreshList.setMode(Mode.BOTH);

    // 增加记录上次刷新时间
    refreshList.setRefreshedTimeKey(this.getClass().getName());

    listView = refreshList.getRefreshableView();

    adapter = new AttentionAnchorAdapter3(getContext());
    adapter.setList(anchors);
    // Row buttons send the follow change straight to the server; rows change only when
    // onAttentionFinish arrives.
    adapter.setAttentionAnchorListener(new AttentionAnchorAdapter3.AttentionAnchorListener() {
      @Override
      public void onUnfollow(String anchorId, View v) {
        if (attentionApi != null) {
          attentionApi.cancelFollow(LoginState.getOpenId(),
              LoginState.getAccessToken(), anchorId);
        }
      }
      @Override
      public void onFollow(String anchorId, View v) {
        if (attentionApi != null) {
          attentionApi.addFollow(LoginState.getOpenId(),
              LoginState.getAccessToken(), anchorId);
        }
      }
    });

    listView.setAdapter(adapter);
    listCallback = new AttentionListCallback();
    attentionApi = new PersonalRequest("AttentionAnchorView");

    refreshList.setOnRefreshListener(this);
    refreshList.getRefreshableView().setEmptyView(emptyView);
    // Also runs at construction, before any attach has bound listCallback.
    refreshData();

  }

  public void refreshData() {
    Logger2.d("AttentionAnchorView","attention anchor list refreshdata");
    if (anchors != null && anchors.size() > 0) {
      listView.setSelection(1);
    }
    refreshList.setMode(Mode.PULL_FROM_START);
    refreshList.p();
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    Logger2.d("AttentionAnchorView", "onPullDownToRefresh ");
    page = 1;
    refreshing = true;
    emptyView.setVisibility(View.INVISIBLE);
    // Page size is fixed at 20 for both pull directions.
    attentionApi.getFollowList(LoginState.getOpenId(), LoginState.getAccessToken(),
        page, 20);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    if(refreshView != null && attentionApi != null){
      // Once reachedEnd is set, a pull-up sends nothing and the list keeps its rows.
      if (!reachedEnd) {
        attentionApi.getFollowList(LoginState.getOpenId(),
            LoginState.getAccessToken(), page, 20);
      }
    }
  }

  private class AttentionListCallback extends ResultCallback.Stub {
    @Override
    public void onAttentionFinish(String anchor) {
      for (RoomAnchor anchorItem : anchors) {
        // Every row needs a non-null anchorId or this comparison throws; the adapter is notified
        // once per matching row.
        if (anchorItem.anchorId.equals(anchor)) {
          anchorItem.loaded = false;
          adapter.notifyDataSetChanged();
        }
      }
      NewbieTaskManager.getInstance().submitTask(anchor, 4);
    }

    @Override
    public void onCancleAttentionFinish(String anchor) {

    }

    @Override
    public void onAttentionListFinish(List<RoomAnchor> list,
        List<RoomAnchor> shortList, int page, int totalPage) {

      // Exact equality: with totalPage 3, page 2 leaves reachedEnd false and sets page to 3, while
      // page 3 sets reachedEnd and keeps page at 3; a totalPage of 0 never ends paging.
      boolean isLastPage = page == totalPage;
      refreshList.setMode(Mode.BOTH);
      reachedEnd = isLastPage;
      refreshList.setFooterRefreshing(reachedEnd);
      // Page 1 replaces the rows, so a pull-down after paging drops the pages loaded before.
      if (page == 1) {
        anchors.clear();
      }
      AttentionAnchorView.this.page = page;
      if (!reachedEnd) {
        AttentionAnchorView.this.page++;
      }
      anchors.addAll(list);
      lastFailTime = -1;
      adapter.notifyDataSetChanged();
      if (anchors.size() == 0) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.INVISIBLE);
      }
      refreshList.onRefreshComplete();
      PerfMonitor.setMonitorEndTime("MyFollowAnchorTime");
      Logger2.d("PersonalCallBack","attention anchor list onAttentionListFinish onRefresh complete");
      refreshing = false;
    }

    @Override
    public void onAttentionListFail(int state, String errMsg) {
      StringBuilder sb = new StringBuilder();
      // Builds "state<:>N<%>errMsg<:>msg", e.g. state 500 with "timeout" gives
      // "state<:>500<%>errMsg<:>timeout".
      sb.append("state").append("<:>")
          .append(state);
      sb.append("<%>");
      sb.append("errMsg").append("<:>")
          .append(errMsg);
      LogAgent.getInstance().reportCustom(4100,
          sb.toString());
      Logger2.d("PersonalCallBack","attention anchor list onAttentionListFail " +
          state);
      refreshList.onRefreshComplete();

      lastFailTime = System.currentTimeMillis();
      if (anchors.size() == 0) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.INVISIBLE);
      }
      // Only a pull-down failure shows the toast; a failed pull-up ends silently.
      if(refreshing){
        Logger2.d("PersonalCallBack","onAttentionListFail" + refreshing);
        ToastUtils.show(getContext(), R.string.qiqi_refresh_list_fail, true);
      }
      refreshing = false;
    }
  }
}
