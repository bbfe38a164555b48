package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;

import org.apache.http.Header;

/**
 * Stand-in for the KS3 client's upload callbacks (the KS3 SDK is not served by a registry).
 * Ks3Client calls them on the main thread: start, progress in percent, success or failure, then
 * finish.
 */
public abstract class PutObjectResponseHandler {

    public abstract void onTaskStart();

    public abstract void onTaskProgress(double progress);

    public abstract void onTaskSuccess(int statusCode, Header[] responseHeaders);

    public abstract void onTaskFailure(int statusCode, Ks3Error error, Header[] responseHeaders,
            String responseBody, Throwable throwable);

    public abstract void onTaskFinish();

    public abstract void onTaskCancel();
}
