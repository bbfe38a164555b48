package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;

import org.apache.http.Header;

/** Stand-in for the KS3 SDK's callbacks of an upload. */
public abstract class PutObjectResponseHandler {
    public abstract void onTaskFailure(int statusCode, Ks3Error error, Header[] responseHeaders, String responseBody,
                                       Throwable throwable);

    public abstract void onTaskSuccess(int statusCode, Header[] responseHeaders);

    public abstract void onTaskStart();

    public abstract void onTaskFinish();

    public abstract void onTaskCancel();

    public abstract void onTaskProgress(double progress);
}
