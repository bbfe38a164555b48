package com.eldanex.qiqi.ui.personal.head;

import android.content.Context;
import android.os.Handler;

import com.eldanex.modules.net.ParamMap;
import com.eldanex.modules.net.UrlUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.request.RequestSigner;
import com.eldanex.qiqi.ui.findanchor.UploadThread;

/**
 * Process-wide singleton, created on the first getInstance through the holder class.
 */
public class HeadImgUploadManager {

    private static class InstanceHolder {
        private static final HeadImgUploadManager INSTANCE = new HeadImgUploadManager();
    }

    public static final HeadImgUploadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Context context;
    private HeadImgUploadTask uploadTask;
    String uploadUrl;
    public boolean finishPending;

    public HeadImgUploadManager() {
        finishPending = false;
        // The URL is rebuilt on each upload, so it carries the current user id, openid and
        // token. RequestSigner signs the parameters before the URL is built.
        context = QiQiApplication.getInstance2().getBaseContext();
        uploadUrl = buildUploadUrl();
    }

    /**
     * Each call replaces uploadTask. The runnable starts the task made by this call, 500 ms later. new
     * Handler() needs a Looper on the calling thread.
     */
    public void upload(String filepath, UploadThread.UploadListener listener) {
        uploadUrl = buildUploadUrl();
        uploadTask = new HeadImgUploadTask(context, uploadUrl, LoginState.getUserId(), 1, filepath, null);
        uploadTask.setListener(listener);
        final HeadImgUploadTask task = uploadTask;
        // 延迟启动上传线程
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.start();
                }
            }
        }, 500);
    }

    private String buildUploadUrl() {
        ParamMap params = new ParamMap();

        params.put("userid", LoginState.getUserId());
        params.put("rd", "");
        params.put("openid", LoginState.getOpenId());
        params.put("accesstoken", LoginState.getAccessToken());
        RequestSigner.sign(params);

        return UrlUtil.buildUrl("https://live.upload.example/cgi/user/uploadHeadImg", params);
    }
}
