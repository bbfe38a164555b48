/*
 * Holds the library-wide debug switch; parsing the literal "true" makes it enabled.
 */
package com.eldanex.live.lib;

/**
 * libDebug模式开关
 */
public final class LibConfig {
	
	public static final boolean DEBUG_ENABLED = Boolean.parseBoolean("true");
}
