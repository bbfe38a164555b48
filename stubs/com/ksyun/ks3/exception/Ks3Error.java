package com.ksyun.ks3.exception;

/**
 * Stand-in for the KS3 client's error (the KS3 SDK is not served by a registry): why an upload
 * failed, as the storage server or the connection told it.
 */
public class Ks3Error {

    private final String errorMessage;

    public Ks3Error(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
