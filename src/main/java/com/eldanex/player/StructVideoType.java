package com.eldanex.player;

/**
 * One mic's video format, as RtpMobilePlayer.setVideoConfig hands it to the native player.
 */
public class StructVideoType {
    public byte m_byCodeType;//视频类型
    public short m_sFrameWidth;//帧宽度
    public short m_sFrameHeight;//帧高度
    public short m_sColorSpace;//颜色数
    public short m_sFramesPerSec;//帧率
    public byte m_byVideoQuality;//视频质量
}
