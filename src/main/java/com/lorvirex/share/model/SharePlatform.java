package com.lorvirex.share.model;

import java.util.Arrays;
import java.util.List;

/**
 * The places a share can go. Each has the name the share dialog shows it under.
 */
public enum SharePlatform {
    PLATFORM_WXSESSION("wxsession"),
    PLATFORM_WXTIMELINE("wxtimeline"),
    PLATFORM_TENCENTWEIBO("tencentweibo"),
    PLATFORM_EMAIL("email"),
    PLATFORM_MESSAGE("message"),
    PLATFORM_COPYLINK("copylink"),
    PLATFORM_SINAWEIBO("sinaweibo"),
    PLATFORM_RENN("renn"),
    PLATFORM_QQ("qq"),
    PLATFORM_QZONE("qzone"),
    PLATFORM_MORE_SHARE("more");

    private final String platformName;

    SharePlatform(String platformName) {
        this.platformName = platformName;
    }

    /** The platforms the share dialog offers, in its order. */
    public static List<SharePlatform> getPlatforms() {
        return Arrays.asList(PLATFORM_WXSESSION, PLATFORM_WXTIMELINE, PLATFORM_QQ, PLATFORM_QZONE,
                PLATFORM_SINAWEIBO, PLATFORM_COPYLINK);
    }

    public static String getPlatformName(SharePlatform platform) {
        return platform.platformName;
    }

    /** The platform with this name, or null. */
    public static SharePlatform fromName(String name) {
        for (SharePlatform p : values()) {
            if (p.platformName.equals(name)) {
                return p;
            }
        }
        return null;
    }
}
