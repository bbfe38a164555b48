package com.eldanex.qiqi.request;

import com.eldanex.modules.net.ParamMap;
import com.eldanex.qiqi.utils.Md5Utils;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Signs the app's requests: "sign" is the MD5 of the parameters sorted by name (name=value
 * joined by &amp;) followed by the app's key. The secure form adds a time and a random nonce
 * first, so a signed request can't be sent again later.
 */
public class RequestSigner {
    static final String APP_KEY = "YOUR_SIGN_KEY";

    public static void sign(ParamMap params) {
        params.put("sign", signOf(params, APP_KEY));
    }

    public static void signSecure(ParamMap params) {
        params.putLong("timestamp", System.currentTimeMillis() / 1000L);
        params.put("nonce", UUID.randomUUID().toString().replace("-", ""));
        sign(params);
    }

    /** The signature of a text. */
    public static String sign(String content) {
        return Md5Utils.computeMd5(content + APP_KEY);
    }

    static String signOf(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if ("sign".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return Md5Utils.computeMd5(sb.append(key).toString());
    }
}
