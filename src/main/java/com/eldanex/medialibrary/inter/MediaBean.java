package com.eldanex.medialibrary.inter;

/**
 * 播放控制参数
 */

public abstract class MediaBean {
    //播放时长
    public int duration;
    //当前播放的位置
    public float progress;

    // 播放状态
    public int currentState;




}
