/*
 * Maps a topic publish reply through JsonParser onto PublishBean: the state, tips and message of
 * the attempt, plus a Topic holding the post id.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.sdk.support.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 话题（帖子）
 */
public class TopicPublishBean extends JsonEntity {
    public PublishBean publish;

    @Override
    public void parse(JSONObject json) throws Exception {
        publish = JsonParser.fromJson(json.toString(), PublishBean.class);
    }

    @Override
    protected boolean isCacheable() {
        return false;
    }

    public class PublishBean implements Serializable {
        public int state;
        public String tips;
        public String msg;
        public Topic content;
    }

    public class Topic implements Serializable {
        public int postId;
    }
}
