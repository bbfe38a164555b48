/*
 * Maps a comment submission reply onto CommentResult through JsonParser, giving its state, message
 * and tips.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.sdk.support.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

public class CommentBean extends JsonEntity {
    public CommentResult result;

    @Override
    public void parse(JSONObject json) throws Exception {
        result = JsonParser.fromJson(json.toString(), CommentResult.class);
    }

    @Override
    protected boolean isCacheable() {
        return false;
    }

    public class CommentResult implements Serializable {
        public int state;
        public String msg;
        public String tips;
    }
}
