/*
 * Contract for downloaders: init() prepares, and download() fetches a URL into a directory.
 */
package com.eldanex.qiqi.ui.friend.voiceofanchor;

/**
 * 下载器
 */
public interface VoiceDownloader {

    void init();

    void download(String url , String fileName , String dirPath , DownloadListener listener) ;
}
