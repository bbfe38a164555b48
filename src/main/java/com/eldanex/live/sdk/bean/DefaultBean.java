/*
 * Parses a reply with JsonEntity's own parse only and adds no fields.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

public class DefaultBean extends JsonEntity {
    @Override
    public void parse(JSONObject json) throws Exception {
        super.parse(json);
    }
}
