/*
 * Shows one of three states (loading, load failure or no content) for the package gift list.
 * Tapping the failure view switches to loading and sends a new depot request.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.request.GiftApi;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.QiQiBaseView;

public class PackageGiftView extends QiQiBaseView {

	private View loadingView, loadFailView, noContentView;

	public PackageGiftView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// Inflating with this as root attaches the layout and returns this view, so lookups search
		// this view.
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_package_gift_view, this);
		loadingView = contentView.findViewById(R.id.qiqi_view_loading);
		loadFailView = contentView.findViewById(R.id.qiqi_loading_fail);
		noContentView = contentView.findViewById(R.id.qiqi_layout_no_content);
		loadFailView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoading();
				// After a retry, only a later call to showLoadFailed or showNoContent hides the
				// loading view.
				new GiftApi("").fetchDepot(LoginState.getOpenId(), LoginState.getAccessToken());
			}
		});
	}

	/**
	 * Each state method makes exactly one of the three views visible and hides the other two.
	 */
	public void showLoading() {
		loadingView.setVisibility(VISIBLE);
		loadFailView.setVisibility(GONE);
		noContentView.setVisibility(GONE);
	}

	public void showLoadFailed() {
		loadingView.setVisibility(GONE);
		loadFailView.setVisibility(VISIBLE);
		noContentView.setVisibility(GONE);
	}

	public void showNoContent() {
		loadingView.setVisibility(GONE);
		loadFailView.setVisibility(GONE);
		noContentView.setVisibility(VISIBLE);
	}
}
