/*
 * Declares three field-less event types for playback start, status and timeout, which are told
 * apart only by class.
 */
package com.eldanex.medialibrary.event;

public class PlayControllerEvent {

    public static class PlayStartBro {
    }

    public static class PlayStatusBro {
    }

    public static class PlayOvertimeBro {
    }

}
