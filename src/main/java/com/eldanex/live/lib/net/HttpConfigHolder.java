/*
 * Eagerly created process-wide holder for the HttpConfig whose common parameters HttpHelper adds
 * to requests; it is null until setHttpConfig is called.
 */
package com.eldanex.live.lib.net;

/**
 * 可以设置httpConfig到这个holder里面
 *
 */
public class HttpConfigHolder {

    private HttpConfig httpConfig;

    private static HttpConfigHolder instance = new HttpConfigHolder();

    public static HttpConfigHolder getInstance() {
        return instance;
    }

    private HttpConfigHolder() {}

    public HttpConfig getHttpConfig() {
        return httpConfig;
    }

    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }
}
