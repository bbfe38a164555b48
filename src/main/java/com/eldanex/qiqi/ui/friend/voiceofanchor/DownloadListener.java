package com.eldanex.qiqi.ui.friend.voiceofanchor;

import java.io.File;

/**
 * 下载监听器
 */
public interface DownloadListener {
    /**
     * 开始下载
     */
    void onStart();

    /**
     * 下载完成
     *
     * @param url  下载链接
     * @param file 下载后的文件
     */
    void onComplete(String url, File file);
}
