/*
 * Ignores any reply: parse reads nothing and skips JsonEntity's own parse.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

public class NoopBean extends JsonEntity {
    @Override
    public void parse(JSONObject json) throws Exception {

    }
}
