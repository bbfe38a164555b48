package com.ksyun.media.streamer.kit;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.ksyun.media.streamer.logstats.StatsLogReport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Stand-in for the KSY RTMP streamer (the KSY SDK is not served by a registry). The camera,
 * encoder and RTMP session are a device that is not rebuilt here: the preview reports ready
 * (info 1000), and a push opens a TCP connection to the host and port of the stream URL (1935
 * when the URL names none) and sends nothing on it. The push reports info 0 once connected and
 * error -1006 when the connection fails; stopStream closes it. Callbacks come on the main thread.
 * The encoder, filter, preview and watermark settings are only taken.
 */
public class KSYStreamer {

    public static final int INFO_CAMERA_INIT_DONE = 1000;
    public static final int INFO_OPEN_STREAM_SUCCESS = 0;
    public static final int ERROR_CONNECT_FAILED = -1006;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    /** The renderer that the image filters draw with. */
    public static class GLRender {
    }

    /** Holds the image filter that the preview and the stream use. */
    public static class ImgTexFilterMgt {
        public void setFilter(GLRender render, int filter) {
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt filterMgt = new ImgTexFilterMgt();
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private String url;
    private Socket connection;
    private int pushCount = 0;

    public KSYStreamer(Activity activity) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {
    }

    public void startCameraPreview() {
        postInfo(INFO_CAMERA_INIT_DONE);
    }

    public void stopCameraPreview() {
    }

    /** Starts the push to the URL; false when no URL is set. */
    public boolean startStream() {
        if (url == null || url.isEmpty()) {
            return false;
        }
        final URI uri = URI.create(url);
        final int push;
        synchronized (this) {
            push = ++pushCount;
        }
        new Thread("KSYStreamer") {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 1935 : uri.getPort()), 10000);
                    synchronized (KSYStreamer.this) {
                        if (push != pushCount) {
                            socket.close();
                            return;
                        }
                        close();
                        connection = socket;
                    }
                    postInfo(INFO_OPEN_STREAM_SUCCESS);
                } catch (IOException | RuntimeException e) {
                    synchronized (KSYStreamer.this) {
                        if (push != pushCount) {
                            return;
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) {
                                errorListener.onError(ERROR_CONNECT_FAILED, 0, 0);
                            }
                        }
                    });
                }
            }
        }.start();
        return true;
    }

    /** Ends the push, or the one still connecting; false when none was open. */
    public synchronized boolean stopStream() {
        pushCount++;
        return close();
    }

    public void release() {
        stopStream();
    }

    private synchronized boolean close() {
        if (connection == null) {
            return false;
        }
        try {
            connection.close();
        } catch (IOException ignored) {
        }
        connection = null;
        return true;
    }

    private void postInfo(final int what) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) {
                    infoListener.onInfo(what, 0, 0);
                }
            }
        });
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return filterMgt;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void switchCamera() {
    }

    public boolean toggleTorch(boolean open) {
        return false;
    }

    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void setDisplayPreview(TextureView view) {
    }

    public void showWaterMarkLogo(String path, float x, float y, float width, float height, float alpha) {
    }

    public void hideWaterMarkLogo() {
    }

    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
    }

    public void setPreviewResolution(int resolution) {
    }

    public void setTargetResolution(int resolution) {
    }

    public void setVideoKBitrate(int init, int max, int min) {
    }

    public void setAudioSampleRate(int sampleRate) {
    }

    public void setAudioKBitrate(int kbps) {
    }

    public void setAudioChannels(int channels) {
    }

    public void setEncodeMethod(int method) {
    }

    public void setEnableAutoRestart(boolean enable, int interval) {
    }

    public void setEnableStreamStatModule(boolean enable) {
    }

    public void enableDebugLog(boolean enable) {
    }

    public void setRotateDegrees(int degrees) {
    }

    public void setEnableImgBufBeauty(boolean enable) {
    }

    public void setMuteAudio(boolean mute) {
    }

    public void setEnableEarMirror(boolean enable) {
    }
}
