/*
 * Static state shared process-wide: display and report flags, anchor, page index.
 */
package com.eldanex.qiqi.ui.findanchor;

public class FindAnchorState {
	public static boolean isShowing = false;
	public static boolean isReported = false;

	public static String currentAnchorId = null;
	public static int pageIndex = 1;
}
