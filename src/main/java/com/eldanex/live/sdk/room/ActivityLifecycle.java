/*
 * Callbacks that forward activity lifecycle events to a room controller.
 */
package com.eldanex.live.sdk.room;

public interface ActivityLifecycle {
	void onActivityPause2();
	void onActivityResume2();
	void onActivityStop2();
	void onActivityDestroy2();
	void onActivityStart2();
}
