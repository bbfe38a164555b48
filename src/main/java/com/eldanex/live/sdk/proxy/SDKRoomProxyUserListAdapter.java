/*
 * Contribution list adapter that opens a user's page only while the live feature is on; otherwise
 * openUserPage does nothing. When the page does open, the userId is passed to the parent
 * unchanged.
 */
package com.eldanex.live.sdk.proxy;

import android.content.Context;

import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.adapter.ContributionAdapter;
import com.eldanex.live.sdk.bean.RankListBean;

import java.util.List;

public class SDKRoomProxyUserListAdapter extends ContributionAdapter {
    public SDKRoomProxyUserListAdapter(Context context, List<RankListBean.RankItemBean> rankList) {
        super(context, rankList);
    }

    @Override
    protected void openUserPage(long userId) {
        if (LiveSDK.getInstance().isLiveEnabled()) {
            super.openUserPage(userId);
        }
    }
}
