/*
 * Lets the user pick a circle from a list loaded over the network and returns the choice to the
 * caller. onCreate builds the views before calling loadCircles, because loading shows the dialog
 * that initViews creates. The list arrives as a CirclesBean event on the main thread and fills the
 * adapter. The adapter reports taps through onCircleSelected. The title bar's right action puts
 * the latest choice into the result bundle under "selectCircle" and finishes with RESULT_OK.
 */
package com.eldanex.live.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.adapter.CircleListAdapter;
import com.eldanex.live.sdk.bean.CirclesBean;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.view.EaseTitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectCircleActivity extends BaseFragmentActivity implements CircleListAdapter.CircleSelectListener {
	private EaseTitleBar titleBar;
	private RecyclerView listView;
	private CircleListAdapter adapter;
	private CirclesBean.Circle selectedCircle;
	
	private LoadingDialog loadingDialog;
	
	private final String TAG = getClass().getSimpleName();
	
	@Override
	protected boolean hasCustomTitle() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MessageDispatcher.getInstance().discard(this);
		setContentView(AppResources.Layout2.select_circle_activity_layout);
		
        initViews();
        
        loadCircles();
	}

	/**
	 * With no network, only a toast is shown and no request is made, so the list stays empty. With
	 * a network, the loading dialog stays up until a matching response arrives.
	 */
	private void loadCircles() {
		if (DisplayUtil.isNetworkAvailable(getApplicationContext())) {
			loadingDialog.show();
			RoomRequest presenter = new RoomRequest();
			presenter.getCirclesList();
		} else {
			ToastUtil.showToast(getApplicationContext(), AppResources.StringRes.li_net_error);
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCircleList(CirclesBean circleBean) {
		// Only a bean with count 1 is handled; any other bean leaves the loading dialog showing. A
		// missing or empty list still closes the dialog but keeps the adapter's earlier data.
		if (circleBean != null && circleBean.count == 1) {
			if (circleBean.circles != null && circleBean.circles.list.size()>0) {
				adapter.setData(circleBean.circles.list);
			}
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageDispatcher.getInstance().commit(this);
	}
	private void initViews() {
		
		titleBar = (EaseTitleBar)findViewById(AppResources.Id.titleBar);
		listView = (RecyclerView)findViewById(AppResources.Id.listView);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        listView.setLayoutManager(layoutManager);

		titleBar.getTvRight().setTextColor(Color.parseColor("#333333"));
		titleBar.setRightLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 将选中的厅返回给调用方
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// If nothing was tapped, selectedCircle is null and a null entry is returned.
				bundle.putSerializable("selectCircle", selectedCircle);
				intent.putExtra("bundle", bundle);
				SelectCircleActivity.this.setResult(Activity.RESULT_OK, intent);
				SelectCircleActivity.this.finish();
			}
		});
        
		initAdapter();
		
		loadingDialog = new LoadingDialog(this);
	}
	private void initAdapter() {
	    // The guard means a second call neither creates a new adapter nor drops its data.
	    if (adapter == null) {
	    	adapter = new CircleListAdapter();
	    	listView.setAdapter(adapter);
	    	adapter.setOnItemClickListener(this);
	    }
	}
	
	@Override
	public void onCircleSelected(CirclesBean.Circle circle) {
		// Only the last tapped circle is kept.
		this.selectedCircle = circle;
	}
	
}
