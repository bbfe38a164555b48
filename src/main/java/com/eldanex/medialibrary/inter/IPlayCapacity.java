/*
 * Player lifecycle: initialize from a Bundle, then start, pause, stop or restart; destroy releases
 * resources; start and destroy return booleans.
 */
package com.eldanex.medialibrary.inter;

import android.os.Bundle;

public interface IPlayCapacity {
    /**
     * 初始化播放器功能
     */
    void initialize(Bundle params);

    /**
     * 释放播放器资源
     */
    boolean destroy();

    /**
     * 开始播放
     */
    boolean start();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 结束播放
     */
    void stop();

    void restart();
}
