/*
 * Shows a room's administrators in a RecyclerView, using the list and room id passed in the intent
 * extras "controlList" and "roomid". When the list is empty, an empty-state view shows a message
 * instead. The adapter gets this activity as its OnAdminRemovedListener, and onAdminRemoved drops
 * that user from the local list and refreshes the view. Results of the revoke request arrive as
 * ResultCodeBean events on the main thread. A successful tag-1 result shows a toast and asks the
 * presenter to reload the admin list. MessageDispatcher.discard in onCreate is paired with commit
 * in onDestroy, and tapping the empty view also commits and finishes.
 */
package com.eldanex.live.sdk.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.LogUtil;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.bean.ResultCodeBean;
import com.eldanex.live.sdk.bean.SimpleUserBean;
import com.eldanex.live.sdk.proxy.SDKRoomProxyRoomComponent;
import com.eldanex.live.sdk.stats.RoomRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间管理员列表页面，可在此取消某人的管理员身份
 */
public class RoomControlActivity extends BaseFragmentActivity implements View.OnClickListener,RoomControlAdapter.OnAdminRemovedListener{
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private RoomControlAdapter adapter;
	private ListEmptyView emptyView;

	private ArrayList<SimpleUserBean> controlList;
	protected RoomRequest presenter;
	
	private Long roomId;//房间id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout2.li_activity_room_control);
		setTitle("房间管理员");
		Bundle extras = getIntent().getExtras();
		// The extras must exist, and controlList must not be null, because refreshEmptyState calls
		// size() on it. A missing "roomid" reads as 0.
		controlList = (ArrayList<SimpleUserBean>) extras.getSerializable("controlList");
		roomId = extras.getLong("roomid");
		initViews();
		
		refreshEmptyState();
		
		MessageDispatcher.getInstance().discard(this);
		
	}

	/**
	 * With entries, hands the list to the adapter; with none, it only sets the empty view's
	 * description.
	 */
	private void refreshEmptyState() {
		if (controlList.size()>0) {
			adapter.setContextList(controlList);
		}else {
			emptyView.setDescription("列表是空的，快去设置吧！");
		}
		
	}

	private void initViews() {
		presenter = new SDKRoomProxyRoomComponent();
		recyclerView = (RecyclerView) findViewById(AppResources.Id.recycler_view);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new RoomControlAdapter(this,this,roomId);
		adapter.setContextList(controlList);
		recyclerView.setAdapter(adapter);
		
		emptyView = (ListEmptyView) findViewById(AppResources.Id.lev_attention_empty);
		emptyView.setOnClickListener(this);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventIsSetControl(ResultCodeBean status) {
		int tag = (Integer) status.getTag();
		if (status.isSuccess()) {
			if (tag==1) {
				if (status.result==1) {
					ToastUtil.showToast(this, "取消管理员成功！");
					presenter.getRoomAdminList(roomId);
				}else if (status.result == 0) {
					ToastUtil.showToast(this, "取消失败");
				}
			}
			LogUtil.i("RoomControlActivity", "CLASS onEventIsSetControl"+"status.tag:"+status.getTag()+" result+"+status.result);
		}else {
			LogUtil.i("RoomControlActivity", "CLASS onEventIsSetControl"+"请求失败");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == emptyView) {
			// Committing before finish pairs with the discard done in onCreate.
			MessageDispatcher.getInstance().commit(this);
			finish();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageDispatcher.getInstance().commit(this);
	}

	@Override
	public void onAdminRemoved(long userId) {
		// Removes the entry with the matching userId and passes the shorter list to the adapter.
		// refreshEmptyState then shows the empty message once no entries are left.
		if (controlList.size()>0) {
			for (int i = 0; i < controlList.size(); i++) {
				if (controlList.get(i).userId == (userId)) {
					controlList.remove(i);
					adapter.setContextList(controlList);
					adapter.notifyDataSetChanged();
				}
			}
		}
		refreshEmptyState();
		
	}
	
}
