package com.ksyun.ks3.services.request;

import com.ksyun.ks3.model.acl.CannedAccessControlList;

import java.io.File;

/**
 * Stand-in for the KS3 client's upload request (the KS3 SDK is not served by a registry): which
 * file goes to which bucket and key, and who may read it.
 */
public class PutObjectRequest {

    public final String bucket;
    public final String key;
    public final File file;
    public CannedAccessControlList cannedAcl;

    public PutObjectRequest(String bucket, String key, File file) {
        this.bucket = bucket;
        this.key = key;
        this.file = file;
    }

    public void setCannedAcl(CannedAccessControlList cannedAcl) {
        this.cannedAcl = cannedAcl;
    }
}
