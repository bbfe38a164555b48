package com.ksyun.ks3.services.request;

import com.ksyun.ks3.model.acl.CannedAccessControlList;

import java.io.File;

/** Stand-in for the KS3 SDK's upload of one file to a bucket under a key. */
public class PutObjectRequest {
    private final String bucket;
    private final String objectKey;
    private final File file;
    private CannedAccessControlList cannedAcl;

    public PutObjectRequest(String bucket, String objectKey, File file) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.file = file;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public File getFile() {
        return file;
    }

    public CannedAccessControlList getCannedAcl() {
        return cannedAcl;
    }

    public void setCannedAcl(CannedAccessControlList cannedAcl) {
        this.cannedAcl = cannedAcl;
    }
}
