package com.eldanex.live.lib.net;

import java.util.HashMap;

/**
 * 库的使用方只需实现这个接口，库就可以在发http请求的时候，加上这些参数。
 *
 */
public interface HttpConfig {

    /**
     * 库在请求网络的时候需要里面的数据
     * @return 公共参数
     */
    HashMap<String, String> getCommonParams();
}
