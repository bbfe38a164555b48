package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.sdk.LiveSDKManager;

import org.json.JSONObject;

/**
 * 获取webtoken的返回bean
 * 
 */
public class WebTokenBean extends JsonEntity {

    public long   userId;
    public String webToken;

    public WebTokenBean() {
        super();
    }

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        // The base parse is not called here.
        userId = getLong(contentJson, "uid");
        webToken = getString(contentJson, "webToken");
        // Every parse writes the token to preferences file "jufan" under key "jufan_web_token". An
        // older token is overwritten, even when the new one is empty. The SDK's requests read it
        // from LiveSDKManager.
        PrefsUtil.putString(LiveSDKManager.getInstance().getApplication(), "jufan", "jufan_web_token", webToken);
        LiveSDKManager.getInstance().setWebToken(webToken);
    }

}
