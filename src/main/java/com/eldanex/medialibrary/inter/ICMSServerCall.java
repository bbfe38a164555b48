/*
 * Declares paired calls to connect to and disconnect from the CMS server.
 */
package com.eldanex.medialibrary.inter;

public interface ICMSServerCall {
    /**
     * 连接Cms 服务器
     */
    void connectCmsServer();

    /**
     * 断开cms服务器
     */
    void disconnectCmsServer();
}
