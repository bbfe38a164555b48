package com.ksyun.ks3.services;

/** Stand-in for the KS3 SDK's client settings. */
public class Ks3ClientConfiguration {
    private boolean domainMode;
    private int timeoutMillis = 30000;

    public static Ks3ClientConfiguration getDefaultConfiguration() {
        return new Ks3ClientConfiguration();
    }

    /** In domain mode the endpoint is the bucket's own host; otherwise the bucket is the path's start. */
    public void setDomainMode(boolean domainMode) {
        this.domainMode = domainMode;
    }

    public boolean isDomainMode() {
        return domainMode;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }
}
