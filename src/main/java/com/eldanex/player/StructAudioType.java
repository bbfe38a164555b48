package com.eldanex.player;

/**
 * One mic's audio format, as RtpMobilePlayer.setAudioConfig hands it to the native player.
 */
public class StructAudioType {
    public byte m_byCodeType;//声音类型
    public int m_dwSamplesPerSec;//采样率
    public short m_wChannels;//声道数
    public short m_wBitsPerSample;//位宽
    public short m_wBandWidth;//带宽
    public short m_wPerPackTimes;//打包时长
}
