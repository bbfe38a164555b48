package com.eldanex.medialibrary.inter;

/**
 * Status values are plain ints; the meaning of each code comes from the implementation.
 */
public interface IAudioControll {
    /**
     * 设置观众端 播放器关闭开关
     *
     * @param onOff
     */
    void switchOff(boolean onOff);

    /**
     * 录音过程中  停止录音 播放器  关闭播放
     */
    void pauseCurrentPlay();

    /**
     * 获取播放器状态
     */
    int getState();

    /**
     * 获取播放列表的位置
     */
    int getListPosition();
}
