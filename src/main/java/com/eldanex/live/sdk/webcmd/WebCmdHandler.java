/*
 * Actions a dispatcher triggers from URLs: show a user, enter a room, open a web page.
 */
package com.eldanex.live.sdk.webcmd;

import com.eldanex.live.sdk.bean.ServerBean;

import java.util.ArrayList;

public interface WebCmdHandler {

    void openUserInfo(long uid);

    void openRoom(long roomid, String anchorHead, String roomCover, ArrayList<ServerBean> servers);

    void openWebPage(String url);
}
