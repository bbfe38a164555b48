/*
 * Callback interface that reports a single on or off toggle state.
 */
package com.eldanex.qiqi.ui.room;

interface BooleanListener {
	void onToggled(boolean on);
}
