package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.bean.RankListBean;
import com.eldanex.live.sdk.bean.RoomUserBean;
import com.eldanex.live.sdk.bean.UserBean;

import java.util.ArrayList;

/**
 * 粉丝、家族信息、正在关注、贡献榜、守护榜视图接口定义
 */

public interface UserStatsView {

    /**
     * 显示房间ID
     * @param roomId
     */
    void showRoomId(long roomId);
    /**
     * 显示主播ID
     */
    void showAnchorId(long anchorId);

    /**
     * 显示关注中
     */
    void setFollowed(boolean hasFollowed);

    /**
     * 设置关注人数
     * @param attenTion
     */
    void setAttentionNum(String attenTion);

    /**
     * 设置粉丝人数
     * @param fansNum
     */
    void setFansNum(String fansNum);

    /**
     * 设置守护人数
     * @param guardNum
     */
    void setGuardNum(String guardNum);

    /**
     * 显示贡献榜
     * @param list
     */
    void showContributionList(ArrayList<RankListBean.RankItemBean> list);

    /**
     * 显示守护榜数据
     * @param list
     */
    void showGuardList(ArrayList<UserBean> list);
    /**
     * 显示正在关注
     */
    void showRankList(ArrayList<RoomUserBean> list);

    /**
     * 显示家族信息
     */
    void showFansList(ArrayList<UserBean> list);


    void showToastMessage(String message);

    void showToastResId(int res);

    /**
     * 显示加载中视图
     */
    void showLoading();

    /**
     * 重置加载中视图
     */
    void hideLoading();

}
