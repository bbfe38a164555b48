/*
 * Process-wide singleton that forwards init() and download() to a DefaultVoiceDownloader. The
 * holder class is initialized on the first getInstance() call, and the constructor already runs
 * init(), so callers can download straight away.
 */
package com.eldanex.qiqi.ui.friend.voiceofanchor;

/**
 * 主播说下载类
 */
final public class VoiceOfAnchorDownloader implements VoiceDownloader {

    private VoiceDownloader delegate;

    private VoiceOfAnchorDownloader() {
        this.delegate = new DefaultVoiceDownloader();
        init();
    }

    private static class SingletonHolder {
        private static final VoiceOfAnchorDownloader instance = new VoiceOfAnchorDownloader();
    }

    public final static VoiceOfAnchorDownloader getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void init() {
        delegate.init() ;
    }

    @Override
    public void download(String url, String fileName, String dirPath, DownloadListener listener) {
        delegate.download(url, fileName, dirPath, listener);
    }
}
