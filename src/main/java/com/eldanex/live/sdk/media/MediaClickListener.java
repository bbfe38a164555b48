package com.eldanex.live.sdk.media;

/** Listener that the photo picker's grid is given for taps on its media. */
public interface MediaClickListener {
}
