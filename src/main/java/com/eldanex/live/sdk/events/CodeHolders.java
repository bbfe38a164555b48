/*
 * Event types: one carrying nothing and one carrying a single integer code.
 */
package com.eldanex.live.sdk.events;

public class CodeHolders {

    public static class EmptyEvent{
    }

    public static class CodeEvent{

        public int code;

        public CodeEvent(int code) {
            this.code = code;
        }
    }
}
