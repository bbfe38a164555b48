/*
 * Declares the room live events, one of which carries a title, a share flag or a long value from
 * the room server login.
 */
package com.eldanex.medialibrary.event;

public class RoomLiveEvent {
    public static class HandleCancleLive {
    }

    public static class HandleStartLive {
        public String title;
        public boolean share;

        /**
         * This constructor leaves share at its default, false.
         */
        public HandleStartLive(String title) {
            this.title = title;
        }

        public HandleStartLive(String title, boolean share) {
            this.title = title;
            this.share = share;
        }
    }

    public static class HandleCloseLiveRoom {
    }

    public static class HandleLoginRoomServerSuccess {
        /**
         * This is kept as a long, so it takes values beyond the int range.
         */
        public long judou;

        public HandleLoginRoomServerSuccess(long judou) {
            this.judou = judou;
        }
    }
}
