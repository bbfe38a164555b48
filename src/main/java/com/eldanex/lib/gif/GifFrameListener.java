package com.eldanex.lib.gif;

/**
 * Told of each frame of the GifPlayer clock, on its own thread.
 */
public interface GifFrameListener {
	void onFrame();
}
