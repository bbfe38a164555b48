/*
 * Shows the signed-in user's favourite rooms in a pull-down-only list that is reloaded as one page
 * each time. The refresh listener checks the network first, then requests the list;
 * FavoriteListCallback replaces all rows with the result and toggles the empty view. Any favourite
 * or unfavourite completion triggers refreshData, so the list reloads after each change. Attaching
 * binds the callback and refreshes; detaching unbinds it.
 */
package com.eldanex.qiqi.ui.home;

import android.content.Context;
import android.os.Handler;
import android.os.IInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.AttentionRoomAdapter;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.RoomInfo2;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.QiQiBaseView;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.GPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AttentionRoomView extends QiQiBaseView {
	private GPullToRefreshListView refreshList;
	private ListView listView;
	private View emptyView;
	private TextView emptyText;

	private AttentionRoomAdapter adapter;

	/** 关注列表请求 */
	private PersonalRequest roomApi;

	private final ArrayList<RoomInfo2> rooms = new ArrayList<RoomInfo2>();
	/**
	 * Starts false and is set true by both list callbacks, so the failure toast is skipped only
	 * for a failure with no earlier result since construction or the last detach.
	 */
	private boolean refreshing = false;
	/**
	 * -1 until a failure; reset to -1 by each successful load.
	 */
	private long lastFailTime = -1;

	private Context context;
	private FavoriteListCallback listCallback;

	public AttentionRoomView(Context context) {
		super(context);
		this.context = context;
		initViews(inflate(getContext(), R.layout.qiqi_attention_room, this));
	}

	@Override
	protected void onAttachedToWindow() {
		// Rebinds on every attach because onDetachedFromWindow unbinds the same callback.
		binder.bind(new IInterface[]{listCallback});
		refreshData();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger2.d("AttentionRoomView", "onDetachedFromWindow ");
		refreshing = false;
		binder.unbind(listCallback);
	}

	private void initViews(View view) {
		emptyView = view.findViewById(R.id.qiqi_layout_no_content);
		emptyText = (TextView) view.findViewById(R.id.qiqi_me_page_name);
		emptyText.setText("您还没有收藏任何房间");
		refreshList = (GPullToRefreshListView) view
				.findViewById(R.id.qiqi_lv_attention_room);
		// Pull-down only, because the whole favourite list arrives in one response.
		refreshList.setMode(Mode.PULL_FROM_START);

		// 增加记录上次刷新时间
		refreshList.setRefreshedTimeKey(this.getClass().getName());

		listView = refreshList.getRefreshableView();
		adapter = new AttentionRoomAdapter(getContext());
		adapter.setList(rooms);
		listView.setAdapter(adapter);
		listCallback = new FavoriteListCallback();
		roomApi = new PersonalRequest("AttentionRoomView");

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Analytics.onEventWithLabel(getContext(), "mineFunction",
						"我收藏的房间");
				// Treats position 0 as a row ahead of the first room; a click reported at position
				// 0 would call get(-1) and throw IndexOutOfBoundsException.
				RoomInfo2 roomInfo = rooms.get(position - 1);
				UiUtils.enterRoom(getContext(), roomInfo.roomId,
						roomInfo.roomName, "", "", "", roomInfo.faceUrl, "",
						"我的收藏");
				LogAgent
						.getInstance()
						.onClick(
								view,
								AttentionRoomView.this.context.getClass()
										.toString(),
								7,
								"收藏房间项",
								1,
								1);

			}
		});

		refreshList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Without a network, no request is sent; the refresh ends 100 ms later through a
				// Handler on the current thread's looper.
				if (!NetworkUtils.isNetworkAvailable(getContext())) {
					ToastUtils
							.show(getContext(), R.string.qiqi_refresh_list_fail, true);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							refreshList.onRefreshComplete();
						}
					}, 100);
				} else {
					emptyView.setVisibility(View.INVISIBLE);
					PerfMonitor
							.setMonitorStartTime("MyCollectRoomTime");
					// The MyCollectRoomTime timer started above is ended in onFavoriteListFinish.
					roomApi.getFriendList(LoginState.getOpenId(),
							LoginState.getAccessToken());
				}

			}

		});

		refreshList.getRefreshableView().setEmptyView(emptyView);
		refreshData();
	}

	public void refreshData() {
		refreshList.p();
	}

	private class FavoriteListCallback extends ResultCallback.Stub {
		@Override
		public void onFavoriteFinish(String roomId) {
			// Any favourite change reloads the whole list.
			refreshData();
		}

		@Override
		public void onCancleFavoriteFinish(String roomId) {
			refreshData();
		}

		@Override
		public void onFavoriteListFinish(List<RoomInfo2> list, int page,
				int maxPage) {
			refreshing = true;

			// page and maxPage are ignored and all rows are replaced; list must be non-null or
			// addAll throws.
			rooms.clear();
			rooms.addAll(list);
			adapter.notifyDataSetChanged();
			lastFailTime = -1;

			if (rooms.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.INVISIBLE);
			}

			refreshList.onRefreshComplete();

			PerfMonitor
					.setMonitorEndTime("MyCollectRoomTime");
		}

		@Override
		public void onFavoriteListFail(int state, String errMsg) {
			super.onFavoriteListFail(state, errMsg);
			StringBuilder sb = new StringBuilder();
			sb.append("state")
					.append("<:>").append(state);
			sb.append("<%>");
			sb.append("errMsg")
					.append("<:>")
					.append(errMsg);
			// Same "state<:>N<%>errMsg<:>msg" report as the anchor list, under event code 4101.
			LogAgent.getInstance().reportCustom(
					4101,
					sb.toString());
			lastFailTime = System.currentTimeMillis();

			if (rooms.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.INVISIBLE);
			}

			refreshList.onRefreshComplete();

			// Toast shows only once refreshing has been set by an earlier result or failure.
			if (refreshing) {
				Logger2.d("PersonalCallBack", "PersonalCallBackonAttentionListFail" + refreshing);
				ToastUtils.show(getContext(), R.string.qiqi_refresh_list_fail, true);
			}

			refreshing = true;
		}
	}
}
