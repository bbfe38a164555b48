/*
 * Logs each reply at info level under the class's simple name and keeps nothing from it.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.lib.util.Logger2;

import org.json.JSONObject;

public class LoggingBean extends JsonEntity {
    @Override
    public void parse(JSONObject json) throws Exception {
        Logger2.info(getClass().getSimpleName(), json.toString());
    }
}
