/*
 * Shows the list of users that uid follows. It requests page 0, 20 at a time, on construction and
 * gets later pages through the base class scroll listener. Responses arrive as BdListBean events
 * on the main thread, and only those whose targetId matches are appended.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;

import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.BdListBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomDlgGuanzhuListView extends BaseUserListView {


	public RoomDlgGuanzhuListView(Context context, long uid) {
		super(context, uid);
		// Sets the text shown when the list is empty.
		emptyView.setText(AppResources.StringRes.text_tip_no_guanzhu);
		requestPage(0);
	}

	@Override
	protected void requestPage(int index) {
		loading = true;
		// Page size is 20 per request.
		api.getFollowingList(uid, index, 20);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOtherFollowList(BdListBean bean) {
		Logger2.debug("RoomDlgGuanzhuListView", "CLASS RoomDlgGuanzhuListView,FUNC onEventOtherFollowList(),uid:" + bean.targetId);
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
        	Logger2.debug("RoomDlgGuanzhuListView", "CLASS RoomDlgGuanzhuListView,FUNC onEventOtherFollowList(),请求失败!");
        }
	}
}
