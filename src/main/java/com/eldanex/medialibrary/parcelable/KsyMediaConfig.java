/*
 * Parcelable bundle of KSY streaming settings: capture and preview frame rates, preview and target
 * resolution values, audio sample rate and channel mode, and video and audio bitrates.
 * writeToParcel writes the fields in a fixed order and the Parcel constructor reads them back in
 * that same order, with CREATOR calling that constructor when Android rebuilds an instance.
 */
package com.eldanex.medialibrary.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class KsyMediaConfig implements Parcelable {

    /**
     * 视频采集帧率大小
     */
    public int ksyVideoFrame;

    /**
     * 直播的音频采样率
     */
    public int ksyAudioSmpleRate;

    /**
     * 预览采集帧率大小
     */
    public int ksyPreviewFrame;

    /**
     * 预览采集视频分辨率
     */
    public int ksyPreviewResolution;

    /**
     * 直播推流分辨率
     */
    public int ksyTargetResolution;

    /**
     * 采集双声道、立体声 true  采集单声道，false
     */
    public boolean ksyDoubleChannel;

    /**
     * 视频初始码率
     */
    public int ksyVideoInitBitrate;

    /**
     * 视频最高码率
     */
    public int ksyVideoMaxBitrate;

    /**
     * 视频最低码率
     */
    public int ksyVideoMinBitrate;

    /**
     * 音频码率
     */
    public int ksyAudioBitrate;



    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ksyVideoFrame);
        dest.writeInt(this.ksyAudioSmpleRate);
        dest.writeInt(this.ksyPreviewFrame);
        dest.writeInt(this.ksyPreviewResolution);
        dest.writeInt(this.ksyTargetResolution);
        // Stored as a byte: true becomes 1 and false 0; the reading side treats any nonzero byte
        // as true.
        dest.writeByte(this.ksyDoubleChannel ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ksyVideoInitBitrate);
        dest.writeInt(this.ksyVideoMaxBitrate);
        dest.writeInt(this.ksyVideoMinBitrate);
        dest.writeInt(this.ksyAudioBitrate);
    }


    public KsyMediaConfig() {
    }

    /**
     * Must read in exactly the order writeToParcel wrote; adding or moving a field in one place
     * without the other shifts every later value.
     */
    protected KsyMediaConfig(Parcel in) {
        this.ksyVideoFrame = in.readInt();
        this.ksyAudioSmpleRate = in.readInt();
        this.ksyPreviewFrame = in.readInt();
        this.ksyPreviewResolution = in.readInt();
        this.ksyTargetResolution = in.readInt();
        this.ksyDoubleChannel = in.readByte() != 0;
        this.ksyVideoInitBitrate = in.readInt();
        this.ksyVideoMaxBitrate = in.readInt();
        this.ksyVideoMinBitrate = in.readInt();
        this.ksyAudioBitrate = in.readInt();
    }

    public static final Creator<KsyMediaConfig> CREATOR = new Creator<KsyMediaConfig>() {
        @Override
        public KsyMediaConfig createFromParcel(Parcel source) {
            return new KsyMediaConfig(source);
        }

        @Override
        public KsyMediaConfig[] newArray(int size) {
            return new KsyMediaConfig[size];
        }
    };
}
