package com.ksyun.ks3.model.acl;

/**
 * Stand-in for the KS3 client's canned access rules (the KS3 SDK is not served by a registry),
 * with the value that the upload sends in its x-kss-acl header.
 */
public enum CannedAccessControlList {
    Private("private"),
    PublicRead("public-read");

    public final String headerValue;

    CannedAccessControlList(String headerValue) {
        this.headerValue = headerValue;
    }
}
