package com.eldanex.qiqi.ui.friend.voiceofanchor;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.QiQiApplication;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;

public class DefaultVoiceDownloader implements VoiceDownloader {

    private ArrayList<String> downloadingUrls;

    @Override
    public void init() {
        downloadingUrls = new ArrayList<>();
        FileDownloader.setup(QiQiApplication.getInstance2());
    }

    @Override
    public void download(String url, String fileName, String dirPath, DownloadListener listener) {
        if (!downloadingUrls.contains(url)) {
            String filePath = dirPath + File.separator + fileName;
            File file = new File(filePath);
            if (file.exists()) {
                if (listener != null) {
                    listener.onComplete(url, file);
                }
            } else {
                FileDownloader.a().a(url)
                        .a(dirPath + File.separator + fileName)
                        .setListener(new FileDownloadListener() {

                            @Override
                            protected void a(BaseDownloadTask task) {
                                Logger2.debug("QiQiDownloadManager", "started and url is " + task.e());
                                downloadingUrls.add(task.e());
                                if (listener != null) {
                                    listener.onStart();
                                }
                            }

                            @Override
                            protected void a(BaseDownloadTask task, Throwable e) {

                            }

                            @Override
                            protected void a(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void b(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void b(BaseDownloadTask task) {
                                if (!downloadingUrls.contains(task.e())) {
                                    Logger2.warn("QiQiDownloadManager", "completed and url is " + task.e());
                                }
                                downloadingUrls.remove(task.e());
                                if (listener != null) {
                                    listener.onComplete(url, new File(task.k()));
                                }

                            }

                            @Override
                            protected void c(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void c(BaseDownloadTask task) {

                            }
                        }).c();
            }
        }
    }
}
