package com.eldanex.mp3recorder.util;

import android.util.Log;

/**
 * 调用jni的共享库 来进行声音编码
 */
public class LameUtil {

    static {
        // Runs once, when the class is first used. Every native method below needs this library
        // loaded first.
        System.loadLibrary("mp3lame");
    }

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
    public static native int encode(short[] left, short[] right, int sample, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);

    public static native void close();

    public static native void closeWithFile(String resultfilepath);

    /**
     * @param inchannel    输入通道数量
     * @param outchannel   输出通道数量
     * @param samplerate   采样率
     * @param outbitrate   比特率  KBS
     * @param quality      编码质量
     */
    public static native void init(int inchannel, int outchannel, int samplerate, int outbitrate, int quality);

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
