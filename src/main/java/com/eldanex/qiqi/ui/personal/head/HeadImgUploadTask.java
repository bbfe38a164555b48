/*
 * Uploads one image file as the multipart field imgBig through UploadThread's postEntity and turns
 * the server's JSON reply into listener calls and toasts. run reports through uiHandler: message 1
 * at the start, message 2 with a percentage in arg1, and message 3 carrying the response string.
 * onResult reads the reply's message and image URLs. On SUCCESS it deletes the local file,
 * notifies EventCenter and passes the small and mid URLs to the listener.
 */
package com.eldanex.qiqi.ui.personal.head;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.EventCenter;
import com.eldanex.qiqi.ui.findanchor.ProgressHttpEntity;
import com.eldanex.qiqi.ui.findanchor.UploadThread;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadImgUploadTask extends UploadThread {

    public HeadImgUploadTask(Context context, String url, String userId, int fileType, String filePath, Bitmap thumb) {
        super(context, url, userId, fileType, filePath, thumb);
    }

    /**
     * Closing the connection breaks a running upload. run still sends message 3, with a null
     * response.
     */
    @Override
    public void cancel() {
        if (connection != null) {
            connection.disconnect();
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected void onResult(String resp) {
        // onFinish is called first, before success or failure is known.
        if (listener != null) {
            listener.onFinish();
        }
        Logger2.debug("HttpMultipartPost", "result: " + resp);
        // 根据结果回调不同方法
        String message;
        String smallUrl = null;
        String midUrl = null;
        // A null response, which run sends when posting fails, counts as a failure.
        if (resp == null && context != null) {
            listener.onFailure();
            ToastUtils.showToast(context, R.string.qiqi_uploading_fail);
        } else {
            try {
                JSONObject rjson = new JSONObject(resp);
                message = rjson.optString("message");
                JSONObject rjsonContent = rjson.optJSONObject("content");
                if (rjsonContent != null) {
                    // optString gives an empty string for a missing URL, so onSuccess may receive
                    // empty values.
                    smallUrl = rjsonContent.optString("imgsmallurl");
                    midUrl = rjsonContent.optString("imgmidurl");
                }
                // message is compared with SUCCESS ignoring case. Any other value is appended to
                // the failure toast.
                if ("SUCCESS".equalsIgnoreCase(message) && context != null) {
                    // 删除原文件
                    File cFile = new File(filePath);
                    // On success the local file at filePath is removed and EventCenter is told
                    // with code 2 and that path.
                    cFile.delete();
                    EventCenter.getInstance().notifyMessage(2, this.filePath);
                    listener.onSuccess(smallUrl, midUrl);
                    ToastUtils.showToast(context, R.string.qiqi_uploading_success);
                } else if (context != null) {
                    listener.onFailure();
                    ToastUtils.showToast(context, context.getString(R.string.qiqi_uploading_fail) + message);
                }
            } catch (JSONException e) {
                listener.onFailure();
                if (context != null) {
                    ToastUtils.showToast(context, R.string.qiqi_uploading_fail);
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }
    }

    @Override
    public void run() {
        // 上传开始
        uiHandler.sendEmptyMessage(1);
        String response = null;
        try {
            ProgressHttpEntity multipartEntity = new ProgressHttpEntity(new ProgressHttpEntity.ProgressListener() {
                @Override
                public void onProgress(long transferedBytes) {
                    // 上传进度百分比
                    Message msg = new Message();
                    msg.what = 2;
                    // Percentage of contentLength sent so far. For example, 512 of 2048 bytes
                    // gives 25.
                    msg.arg1 = (int) ((float) transferedBytes / (float) HeadImgUploadTask.this.contentLength * 100);
                    HeadImgUploadTask.this.uiHandler.sendMessage(msg);
                }
            });

            // The file is sent under the field name imgBig.
            multipartEntity.addPart("imgBig", new FileBody(new File(filePath)));

            // 已经添加文件的length
            contentLength = multipartEntity.getContentLength();

            // the app's headers go with it (UploadThread.postEntity, the platform's connection)
            response = postEntity(multipartEntity);
        } catch (Exception e) {
        }
        // 跳转请求回调结果接口
        Message msg = new Message();
        // Message 3 is sent even when an exception left response null.
        msg.what = 3;
        Bundle data = new Bundle();
        data.putString("response", response);
        msg.setData(data);

        // 发送msg
        uiHandler.sendMessage(msg);
    }


}
