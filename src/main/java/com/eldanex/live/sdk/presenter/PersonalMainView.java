/*
 * Contract for the personal page presenter, typed on UserStatsView through AppMvpView. The
 * setView, start and release methods that PersonalMainPresenter overrides come from AppMvpView,
 * not from this interface.
 */
package com.eldanex.live.sdk.presenter;

import com.eldanex.live.lib.widget.app.AppMvpView;
import com.eldanex.live.sdk.bean.LiveRoomBean;
import com.eldanex.live.sdk.bean.PostListBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.ui.UserStatsView;

public interface PersonalMainView extends AppMvpView<UserStatsView> {
    boolean isBlack();

    void loadTopicPage(int seqno);

    void followUser(long uid);
    LiveRoomBean getRoomInfo();

    RoomUserInfo getUserInfo();

    String getNickname();

    void setFollow(long uid, boolean followIt);

    void setBlacklisted(long uid, boolean black);

    long getUid();

    PostListBean getTopicList();

    void setTopicLoaded(boolean loaded);

    void setUid(long uid);
}
