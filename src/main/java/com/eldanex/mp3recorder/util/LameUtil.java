package com.eldanex.mp3recorder.util;

import android.util.Log;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

/**
 * 调用LAME (jump3r, 纯Java) 来进行声音编码: 16位PCM编成MP3. One encoder at a time, made by init.
 */
public class LameUtil {

    private static LameEncoder encoder;

    private static boolean sDebug = true;

    public static void setDebug(boolean isDebug) {
        sDebug = isDebug;
    }

    public static boolean getDebug() {
        return sDebug;
    }

    /**
     * One static listener is shared by all callers. Setting a new one replaces the old one, and
     * null stops forwarding.
     */
    private static LameWriteFinishCall mLameWriteCallBack;

    public static void setLameCallback(LameWriteFinishCall call) {
        mLameWriteCallBack = call;
    }

    public interface LameWriteFinishCall {
        void lameWriteCallBack(boolean success);
        void lameWriteCallBack(String error);
    }

    /**
     * @param left        左声道
     * @param right       右声道 如果是单一声道,right直接是null
     * @param sample      数量
     * @param mp3buf      MP3缓存区
     * @return 缓存区长度
     */
    public static int encode(short[] left, short[] right, int sample, byte[] mp3buf) {
        int channels = right == null ? 1 : 2;
        byte[] pcm = new byte[sample * channels * 2];
        for (int i = 0, p = 0; i < sample; i++) {
            for (int c = 0; c < channels; c++) {
                short s = c == 0 ? left[i] : right[i];
                pcm[p++] = (byte) s;
                pcm[p++] = (byte) (s >> 8);
            }
        }
        return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
    }

    public static int flush(byte[] mp3buf) {
        return encoder.encodeFinish(mp3buf);
    }

    public static void close() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }

    /**
     * Closes the encoder of the file at resultfilepath, whose frames are all written, and reports
     * that path as done.
     */
    public static void closeWithFile(String resultfilepath) {
        close();
        lameWriteCloseCallback(resultfilepath);
    }

    /**
     * @param inchannel    输入通道数量
     * @param outchannel   输出通道数量
     * @param samplerate   采样率
     * @param outbitrate   比特率  KBS
     * @param quality      编码质量
     */
    public static void init(int inchannel, int outchannel, int samplerate, int outbitrate, int quality) {
        AudioFormat pcmFormat = new AudioFormat(samplerate, 16, inchannel, true, false);
        encoder = new LameEncoder(pcmFormat, outbitrate,
                outchannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO, quality, false);
    }

    /**
     * Logs first, then forwards only if a listener is set. With no listener, the log line is the
     * only trace of the result.
     */
    public static void lameWriteCloseCallback(boolean success) {
        Log.d("recorder", success + "");
        if (mLameWriteCallBack != null) {
            mLameWriteCallBack.lameWriteCallBack(success);
        }
    }

    public static void lameWriteCloseCallback(String error) {
        Log.d("recorder", error + "");
        if (mLameWriteCallBack != null) {
            mLameWriteCallBack.lameWriteCallBack(error);
        }
    }
}
