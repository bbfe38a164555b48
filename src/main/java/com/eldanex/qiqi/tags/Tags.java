/*
 * Groups empty nested marker classes together with ToggleFlag, a mutable holder of one boolean.
 */
package com.eldanex.qiqi.tags;

public class Tags {

    public static class AlertTag {

    }

    public static class DebugTag {

    }

    public static class ChatTag {

    }

    public static class ErrorTag {

    }

    public static class ToastTag {

    }

    /**
     * 开启或者关闭某一个布尔值
     *
     * **/
    public static class ToggleFlag {
        /**
         * It is public and non-final, so any holder can flip it in place.
         */
        public boolean value;

        public ToggleFlag(boolean val) {
            value = val;
        }
    }
}
