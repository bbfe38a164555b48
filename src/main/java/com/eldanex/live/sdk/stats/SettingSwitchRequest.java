/*
 * Subclass of HttpHelper whose one method fetches the settings switch endpoint, parameterless,
 * into a VideoConfigBean.
 */
package com.eldanex.live.sdk.stats;

import com.eldanex.live.lib.net.HttpHelper;
import com.eldanex.live.sdk.bean.VideoConfigBean;

public class SettingSwitchRequest extends HttpHelper {

    public void loadSwitch() {
        get("https://m.live-api.example/cgi/setting/switch", null, null, new VideoConfigBean());

    }

}
