package com.eldanex.medialibrary.mic;

/**
 * Frame sizes of the mic push: the camera delivers srcFrameWidth x srcFrameHeight (NV21,
 * landscape); a desHeight x desWidth piece is cut out and turned upright to desWidth x desHeight
 * (368 x 640, the 353280-byte I420 frame that RtpPushStreamer hands on).
 */
public class VideoSizeConfig {
    public int srcFrameWidth = 640;
    public int srcFrameHeight = 480;
    public short desWidth = 368;
    public short desHeight = 640;
}
