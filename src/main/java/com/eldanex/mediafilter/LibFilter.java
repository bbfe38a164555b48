package com.eldanex.mediafilter;

/**
 * The beauty filter of pushed video. The native MediaFilter library that does this work is not
 * here, so this stand-in lets the pusher run: a handle is handed out, options are taken, and
 * Effect passes the frame through unchanged.
 */
public class LibFilter {
	/** EffectSetOptions option 5 */
	public static class ImageTypeInfo {
		public int m_iInType;
		public int m_iOutType;
	}

	/** EffectSetOptions option 7 */
	public static class BeautyMagicInfo {
		public int m_iEnable;
		public int m_iSmoothValue;
		public int m_iWhiteValue;
	}

	private static int lastHandle = 0;

	/** @return the filter's handle, never 0 */
	public static synchronized int EffectInit(int width, int height) {
		return ++lastHandle;
	}

	public static int EffectSetOptions(int handle, int option, Object info) {
		return 0;
	}

	public static int Effect(int handle, byte[] src, int srcLength, byte[] dst, int dstLength) {
		System.arraycopy(src, 0, dst, 0, Math.min(srcLength, dstLength));
		return 0;
	}

	public static void EffectClose(int handle) {
	}
}
