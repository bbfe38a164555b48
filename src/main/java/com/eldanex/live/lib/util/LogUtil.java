package com.eldanex.live.lib.util;

/**
 * The live library's log under another name.
 */
public class LogUtil extends Logger2 {
}
