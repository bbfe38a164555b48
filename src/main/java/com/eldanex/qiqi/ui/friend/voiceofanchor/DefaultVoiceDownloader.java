/*
 * Downloads a voice file into a directory: if the file is already on disk the listener gets it at
 * once, otherwise a FileDownloader task is started and its callbacks report start and completion
 * to the caller's listener. The downloadingUrls list is created in init() and shared by all
 * requests. It holds URLs whose tasks have reported started, so download() must come after init().
 * A URL in the list is ignored until its task completes or fails.
 */
package com.eldanex.qiqi.ui.friend.voiceofanchor;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.QiQiApplication;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;

public class DefaultVoiceDownloader implements VoiceDownloader {

    /**
     * URLs whose download has started and has not yet completed or failed. A request for one of
     * them returns without calling its listener.
     */
    private ArrayList<String> downloadingUrls;

    @Override
    public void init() {
        downloadingUrls = new ArrayList<>();
        // FileDownloader needs this setup with the application context before getImpl() can create
        // tasks.
        FileDownloader.setup(QiQiApplication.getInstance2());
    }

    @Override
    public void download(String url, String fileName, String dirPath, DownloadListener listener) {
        if (!downloadingUrls.contains(url)) {
            // The target path is dirPath, then the platform separator, then fileName; dir "/a" and
            // name "v1" give "/a/v1".
            String filePath = dirPath + File.separator + fileName;
            File file = new File(filePath);
            // An existing file counts as finished: onComplete fires synchronously and onStart is
            // not called.
            if (file.exists()) {
                if (listener != null) {
                    listener.onComplete(url, file);
                }
            } else {
                FileDownloader.getImpl().create(url)
                        .setPath(dirPath + File.separator + fileName)
                        .setListener(new FileDownloadListener() {

                            @Override
                            protected void started(BaseDownloadTask task) {
                                Logger2.debug("QiQiDownloadManager", "started and url is " + task.getUrl());
                                // The URL enters the list only here, when the task reports
                                // started, not when download() is called.
                                downloadingUrls.add(task.getUrl());
                                if (listener != null) {
                                    listener.onStart();
                                }
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                // A later request for this voice downloads it again.
                                downloadingUrls.remove(task.getUrl());
                            }

                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                // A completion for a URL that was not in the list is only logged
                                // as a warning; the listener is still called.
                                if (!downloadingUrls.contains(task.getUrl())) {
                                    Logger2.warn("QiQiDownloadManager", "completed and url is " + task.getUrl());
                                }
                                downloadingUrls.remove(task.getUrl());
                                if (listener != null) {
                                    // onComplete gets the URL the caller passed together with the
                                    // file at the task's target path.
                                    listener.onComplete(url, new File(task.getTargetFilePath()));
                                }

                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {

                            }
                        }).start();
            }
        }
    }
}
