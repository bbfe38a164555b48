package com.ksyun.ks3.model.acl;

/** Stand-in for the KS3 SDK's canned access rules of an object, sent as the x-kss-acl header. */
public enum CannedAccessControlList {
    Private("private"), PublicRead("public-read"), PublicReadWrite("public-read-write");

    private final String header;

    CannedAccessControlList(String header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return header;
    }
}
