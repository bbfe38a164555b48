package com.eldanex.modules.util;

/**
 * The app's log under its short name.
 */
public class Logger extends Logger2 {
}
