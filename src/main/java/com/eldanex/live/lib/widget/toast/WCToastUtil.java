package com.eldanex.live.lib.widget.toast;

/**
 * The shared toast under the name the room code uses.
 */
public class WCToastUtil extends ToastUtil {
}
