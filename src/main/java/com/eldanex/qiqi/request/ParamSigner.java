package com.eldanex.qiqi.request;

import com.eldanex.modules.net.ParamMap;

/**
 * Signs the parameters of a pay request with the given key, the way RequestSigner does with the
 * app's key.
 */
public class ParamSigner {

    public static void sign(ParamMap params, String key) {
        params.put("sign", RequestSigner.signOf(params, key));
    }
}
