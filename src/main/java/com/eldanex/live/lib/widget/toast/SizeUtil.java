package com.eldanex.live.lib.widget.toast;

import com.eldanex.live.lib.util.DisplayUtil;

/**
 * Sizes in dp, under the name the toast code uses.
 */
public class SizeUtil extends DisplayUtil {
}
