/*
 * Shows the follower list of uid. It requests page 0, 20 at a time, on construction and gets later
 * pages through the base class scroll listener. Responses arrive as BdPagedListBean events on the
 * main thread, and only those whose targetId matches are appended.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;

import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.BdPagedListBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomDlgFansListView extends BaseUserListView {

	
	public RoomDlgFansListView(Context context, long uid) {
		super(context, uid);
		// Sets the text shown when the list is empty.
		emptyView.setText(AppResources.StringRes.text_tip_no_fans);
		requestPage(0);
	}

	@Override
	protected void requestPage(int index) {
		loading = true;
		// Page size is 20 per request.
		api.getFollowerList(uid, index, 20);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOtherFollowerList(BdPagedListBean bean) {
		Logger2.debug("RoomDlgFansListView", "CLASS RoomDlgFansListView,FUNC onEventOtherFollowerList(),uid:" + bean.targetId);
        // Cleared even on failure, so the next scroll to the end can try again.
        loading = false;
        // Results count only when targetId equals this view's uid.
        // Items are appended, so reset() must clear users first.
        if (bean.isSuccess() && bean.targetId == uid) {
            // The server's page numbers drive the base class's next-page check.
            totalPages = bean.totalPage;
            currentPage = bean.curPage;
            
            users.addAll(bean.items);

            refreshView();
        } else {
        	Logger2.debug("RoomDlgFansListView", "CLASS RoomDlgFansListView,FUNC onEventOtherFollowerList(),请求失败!");
        }
	}
}
