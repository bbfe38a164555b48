/*
 * Callback interface for passing a changed int value.
 */
package com.eldanex.qiqi.ui.room;

interface IntValueCallback {
	void onValueChanged(int value);
}
