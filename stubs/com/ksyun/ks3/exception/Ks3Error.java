package com.ksyun.ks3.exception;

/** Stand-in for the KS3 (object storage) SDK's error of a failed request. */
public class Ks3Error {
    private final int statusCode;
    private final String errorMessage;

    public Ks3Error(int statusCode, String errorMessage) {
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
