/*
 * Presenter for a viewer's room. It finds the room server from the RoomParams set by the caller,
 * requests one when there is no server list, fetches the anchor's profile, follow state and
 * switch, and keeps followed in step with follow events.
 */
package com.eldanex.live.sdk.presenter;

import com.eldanex.live.lib.debug.log.DebugMessage;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.sdk.bean.FollowBean;
import com.eldanex.live.sdk.bean.FollowStateBean;
import com.eldanex.live.sdk.bean.ServerBean;
import com.eldanex.live.sdk.room.RoomManager;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.ui.RoomViewContext;
import com.eldanex.medialibrary.event.ConfigEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayRoomPresenter extends RoomBasePresenter {
    /**
     * The anchor's follow state, updated by onEventFollow and onEventIsFollow.
     */
    public boolean followed;

    public PlayRoomPresenter(RoomViewContext view) {
        super(view);
        initState();

    }

    private void initState() {
        // Sets the inherited ready flag to false, which is already its default value.
        ready=false;
    }

    /**
     * 连接房间服务器
     */
    public void connectRoomServer(){
        // serverAddress is made non-null first because its cs fields are read below. setRoomParams
        // must have been called before this.
        ensureRoomConfig();
        // With a server list, the first entry is used directly: it is posted as
        // RoomServerAddressBro together with the cs fields of serverAddress and passed to
        // RoomManager. Without one, loadAnchorInfo calls api.getRoomServer, and the base class's
        // ServerBean handler does the same two steps.
        if(getRoomParams().servers!=null&&getRoomParams().servers.size()>0){
            ServerBean server=getRoomParams().servers.get(0);
            ServerBean csInfo=getRoomParams().serverAddress;
            MessageDispatcher.getInstance().post(new ConfigEvent.RoomServerAddressBro(server.host,server.port,csInfo.csId,csInfo.csPort,csInfo.csHost));
            RoomManager.getInstance().onRoomServerConfig(server.host,server.port);
        }else{
            loadAnchorInfo(getRoomParams().anchorId);
        }
    }


    private void ensureRoomConfig() {
        if(getRoomParams().serverAddress==null){
            getRoomParams().serverAddress=new ServerBean();
        }
    }

    /*
     * 请求信息
     */
    public void requestAllInfo() {
        DebugMessage.message("PlayRoomPresenter", "reqAllInfo(),anchorId:" + getRoomParams().anchorId);
        // Nothing is requested while anchorId is 0 or negative.
        if (getRoomParams().anchorId > 0) {
            api.getOtherUserInfo(getRoomParams().anchorId);
            api.queryFollowStatusWithTag(getRoomParams().anchorId);
            api.getSwitch(getRoomParams().anchorId);
        }
    }


    /*
        * 关注
        */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(FollowBean event) {
        if (event.isSuccess()) {
            // Any successful follow result sets the flag, whatever its target uid; failures other
            // than code 200300 are ignored.
            followed=event.isFollow;
        } else {
            if (event.getCode() == 200300) {
                MessageDispatcher.getInstance().post(new RoomEvents.Close());
            }
        }
    }

    /*
     * 查询是否关注
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsFollow(FollowStateBean event) {
        if (event.isSuccess()) {
            // Only the anchor's state is taken.
            if (event.uid == getRoomParams().anchorId) {
                followed=event.isFollow;
            }
        }
    }
}
