/*
 * Push-stream lifecycle: initialize with or without a Bundle, start and stop pushing, destroy;
 * setUserData hands over the current mic users.
 */
package com.eldanex.medialibrary.inter;

import android.os.Bundle;

import com.eldanex.medialibrary.mic.RoomMicUserInfo;

import java.util.List;

public interface IStreamCapacity {
    /**
     * 初始化
     */
    void initialize(Bundle params);

    void initialize();

    /**
     * 释放资源
     */
    boolean destroy();

    /**
     * 开始推流
     */
    boolean startPushStream();


    /**
     * 停止推流
     */
    boolean stopPushStream();

    void setUserData(List<RoomMicUserInfo> infoList);

}
