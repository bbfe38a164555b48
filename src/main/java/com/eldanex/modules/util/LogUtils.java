package com.eldanex.modules.util;

/**
 * The app's log under another name.
 */
public class LogUtils extends Logger2 {
}
