package com.ksyun.media.streamer.kit;

/**
 * Stand-in for the KSY streamer's raw audio callback type (the KSY SDK is not served by a
 * registry); the app only keeps a field of this type.
 */
public interface OnAudioRawDataListener {
}
