/*
 * Carries out web commands inside a host Activity: it opens a user's personal page, enters a live
 * room, or opens an in-app web page after a network check.
 */
package com.eldanex.live.sdk.webcmd;

import android.app.Activity;
import android.content.Intent;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.LiveRoomBean;
import com.eldanex.live.sdk.bean.ServerBean;
import com.eldanex.live.sdk.ui.web.WebViewActivity;

import java.util.ArrayList;

public class ActivityWebCmdHandler implements WebCmdHandler {

    protected Activity activity;

    public ActivityWebCmdHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openUserInfo(long uid) {
        LiveSDKManager.getInstance();
        LiveSDKManager.showPersonalPage(activity, uid);
    }

    @Override
    public void openRoom(long anchorId, String anchorHead, String roomCover, ArrayList<ServerBean> servers) {
        // The anchor id is also used as the room id, and the signed-in user's account and id come
        // from LiveSDKManager.
        RoomParams roomParams = new RoomParams();
        roomParams.anchorId = anchorId;
        roomParams.anchorHead = anchorHead;
        roomParams.anchorName = "";
        roomParams.meck = LiveSDKManager.getInstance().getUserAccount();
        roomParams.roomId = anchorId;
        roomParams.uid = LiveSDKManager.getInstance().getUserId();
        roomParams.roomCover = roomCover;
        roomParams.servers = servers;

        ServerBean csServer = new ServerBean();
        csServer.csHost = "";
        csServer.csPort = 9222;
        csServer.csId = 0;

        LiveRoomBean roomBean = new LiveRoomBean();
        // The cast to int keeps only the low 32 bits, so any id above Integer.MAX_VALUE changes
        // value here.
        roomBean.rid = (int) anchorId;
        roomBean.midHeadImg = anchorHead;
        roomBean.videoUrl = roomCover;
        roomBean.servers = servers;
        roomBean.csServer = csServer;

        // The manager's items are cleared and set to this one room before enterRoom runs.
        LiveSDKManager.getInstance().items.clear();
        LiveSDKManager.getInstance().items.add(roomBean);
        LiveSDKManager.getInstance();
        LiveSDKManager.enterRoom(activity, roomParams);
    }

    @Override
    public void openWebPage(String url) {
        if(!DisplayUtil.isNetworkAvailable(activity)){
            // With no network, only a toast is shown and no page opens.
            ToastUtil.showToast(activity, AppResources.StringRes.li_sdk_network_cut_error, true);
        } else {
            Intent intent = new Intent(activity, WebViewActivity.class);
            // The address is passed in the url extra.
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }

    }
}
