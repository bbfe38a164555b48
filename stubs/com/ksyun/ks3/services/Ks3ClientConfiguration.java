package com.ksyun.ks3.services;

/**
 * Stand-in for the KS3 client's settings (the KS3 SDK is not served by a registry). In domain
 * mode the endpoint is the bucket's own host name; otherwise the bucket is the first label of
 * the host.
 */
public class Ks3ClientConfiguration {

    boolean domainMode;

    public static Ks3ClientConfiguration getDefaultConfiguration() {
        return new Ks3ClientConfiguration();
    }

    public void setDomainMode(boolean domainMode) {
        this.domainMode = domainMode;
    }
}
