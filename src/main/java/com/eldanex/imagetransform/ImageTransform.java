package com.eldanex.imagetransform;

/**
 * The GPU beauty filter of pushed video. The native ImageTransform library is not here, so this
 * stand-in reports no GPU, and the pusher takes its other filter path.
 */
public class ImageTransform {
	private static final ImageTransform instance = new ImageTransform();

	public static ImageTransform getInstance() {
		return instance;
	}

	public boolean isGpuUseful() {
		return false;
	}

	public long initBeauty(int width, int height, int smooth, int white, int inType, int outType) {
		return 0;
	}

	public void beauty(long handle, byte[] src, byte[] dst) {
		System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
	}

	public void releaseBeauty(long handle) {
	}
}
