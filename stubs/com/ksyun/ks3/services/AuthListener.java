package com.ksyun.ks3.services;

/**
 * Stand-in for the KS3 client's signing hook (the KS3 SDK is not served by a registry): the app
 * returns the Authorization value for one request.
 */
public interface AuthListener {
    String onCalculateAuth(String method, String contentType, String date, String contentMD5,
            String objectKey, String headers);
}
