/*
 * Holds an IM library Message in a nested wrapper with one public field.
 */
package com.eldanex.live.sdk.bean;

import io.rong.imlib.model.Message;

public class MessageContainer {
    public static class MessageWrapper {
        /**
         * 消息
         */
        public Message message;
    }
}
