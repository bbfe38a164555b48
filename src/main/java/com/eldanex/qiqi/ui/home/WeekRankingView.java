/*
 * Shows the weekly anchor ranking in a pull-to-refresh list that can only be pulled from the top.
 * A pull calls loadData, which requests the current page with ten entries through HallRequest.
 * With no network, loadData shows a toast instead and ends the refresh indicator 100 ms later. The
 * response arrives in WeekRankingCallback, which stops the refresh, toggles the empty message and
 * rebuilds the adapter over the list it received. Pull-up is ignored, and page starts at 1.
 */
package com.eldanex.qiqi.ui.home;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.RankingAdapter;
import com.eldanex.qiqi.callback.HomeCallback;
import com.eldanex.qiqi.request.HallRequest;
import com.eldanex.qiqi.model.AnchorInfo2;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.widget.GPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * Pull-to-refresh list of the weekly anchor ranking. Results come back through an event callback
 * registered in the constructor, not through the request object. Leaving the window unregisters it,
 * and coming back registers it again.
 */
public class WeekRankingView extends LinearLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {

	public GPullToRefreshListView rankingList;
	private RankingAdapter adapter;
	private ArrayList<AnchorInfo2> rankings = new ArrayList<AnchorInfo2>();
	private ListView listView;

	/**
	 * Page number sent with each request, starting at 1.
	 */
	int page = 1;
	private View emptyView;
	private WeekRankingCallback callback = new WeekRankingCallback();
	private HallRequest presenter;

	public WeekRankingView(Context context) {
		super(context);
		EventManager.getInstance().getCallbacks().registerCallbacks(callback);
		presenter = new HallRequest(toString());
		View view = inflate(context, R.layout.qiqi_activity_week_ranking, this);
		initViews(view);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventManager.getInstance().getCallbacks().registerCallbacks(callback);
	}

	@Override
	protected void onDetachedFromWindow() {
		EventManager.getInstance().getCallbacks().unregister(callback);
		super.onDetachedFromWindow();
	}

	private void initViews(View view) {
		rankingList = (GPullToRefreshListView) view.findViewById(R.id.day_ranking_list);
		rankingList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		rankingList.setOnRefreshListener(this);
		rankingList.setRefreshedTimeKey(getClass().getName());

		emptyView = view.findViewById(R.id.qiqi_tv_impty);
		// There are two empty views: the list's own empty view comes from qiqi_home_empty, while
		// emptyView is shown or hidden by the callbacks.
		rankingList.getRefreshableView().setEmptyView(view.findViewById(R.id.qiqi_home_empty));
		listView = rankingList.getRefreshableView();
		rankingList.p();
	}

	/**
	 * A null result leaves the previous list in place, so the rebuilt adapter shows the last data
	 * and does not fail.
	 */
	private void setRankings(ArrayList<AnchorInfo2> rankings) {
		if (rankings != null) {
			this.rankings = rankings;
		}
	}

	private void loadData() {
		if (NetworkUtils.isNetworkAvailable(getContext())) {
			// Asks for the current page with ten entries per page, and the result comes back
			// through the registered callback.
			presenter.requestRankType2(page, 10);
		} else {
			ToastUtils.showToast(getContext(), R.string.network_unreachable, true);
			// The refresh is completed 100 ms later on the calling thread's looper, not at once.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					rankingList.onRefreshComplete();
				}
			}, 100);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	private void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	private void hideView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	private class WeekRankingCallback extends HomeCallback.HomeCallbackStub {
		@Override
		public void onGetAnchorWEEKRankingInfoFinish(ArrayList<AnchorInfo2> anchorInfos, int totalSize, int page) {
			// The message is hidden first and shown again only for a null or empty result, so a
			// non-empty result leaves it hidden.
			hideView(emptyView);
			rankingList.onRefreshComplete();
			if (anchorInfos == null || anchorInfos.size() == 0) {
				showView(emptyView);
			}
			setRankings(anchorInfos);
			// A new adapter is made on every response rather than notifying the old one. After a
			// null result this rebinds the list that setRankings kept.
			adapter = new RankingAdapter(getContext(), rankings);
			listView.setAdapter(adapter);
			Analytics.onEventWithLabel(getContext(), "roomListShow", "周榜页面展示成功");
		}

		@Override
		public void onGetAnchorWEEKRankingInfoFail(int errCode, String errMsg) {
			// A failure always ends with the empty message showing.
			hideView(emptyView);
			rankingList.onRefreshComplete();
			showView(emptyView);
			Analytics.onEventWithLabel(getContext(), "roomListShow", "周榜页面展示成功");
		}
	}
}
