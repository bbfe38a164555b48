package com.eldanex.live.lib.util;

/**
 * The live library's log under its short name.
 */
public class Logger extends Logger2 {
}
