package com.ksyun.ks3.services;

/** Stand-in for the KS3 SDK's signer: the app computes (asks its server for) each request's signature. */
public interface AuthListener {
    String onCalculateAuth(String method, String contentType, String date, String contentMD5, String objectKey,
                           String query);
}
