/*
 * Declares JNI entry points into a native library that mirrors, rotates, converts between colour
 * formats, crops and scales raw frames held in byte arrays, and defines the integer codes those
 * calls take. Callers supply both the source array and a destination array for the output, and
 * each call also returns an int. The static block runs once, when the class is initialised, so the
 * library is loaded before any native method can be called.
 */
package com.eldanex.mediafilter;

import com.eldanex.modules.util.Logger2;

/**
 * Loads the native MediaFilter library once, on first use of this class. If it cannot load, that
 * is logged and every native method below is unusable.
 */
public class LibProcess {
    static {
		try {
			// The name is mapped to the platform's library file name, such as libMediaFilter.so on
			// Android.
			System.loadLibrary("MediaFilter");
		} catch (UnsatisfiedLinkError e) {
			// Only this error is caught, so class initialisation still succeeds, and each later
			// native call throws UnsatisfiedLinkError when it is made.
			Logger2.logException(e);
		}
    }
    
    // 图像镜像
    // src 为源图像数据
    // dst 为镜像后的数据 
    public native static int ImageMirror(byte[] src, byte[] dst, int width, int height);
    // 图像旋转
    // src 为源图像数据
    // dst 为旋转后的数据 
    // rotateType 旋转的角度 
    public native static int ImageRoate(byte[] src, byte[] dst, int width, int height, int rotateType);
    /**
     * Overloaded natives are bound through JNI long names that include the argument signature, so
     * this overload links to its own native symbol.
     */
    public native static int ImageRoate(byte[] src, byte[] dst, int width, int height, int rotateType, int format);
    // YUV格式的图像转换
    public native static int ImageConver(byte[] src, int source_format, byte[] dst, int dest_format, int width, int height, int flip);
    // YUV格式的图像裁减
    public native static int ImageCut(byte[] src, byte[] dst, int width, int height, int cut_width, int cut_height, int dest_format);
    // YUV格式的图像缩放
    public native static int ImageScale(byte[] src, int width, int height, byte[] dst, int dst_width, int dst_height, int dest_format);
    
    public native static int GetMediaFilterVersion();
    
    // 源数据格式定义
    public final static int COLOR_CONVERT_NV21_TO_I420 = 1;
    /**
     * These are colour conversion codes; the values 11 to 14 are not used, so the numbering is not
     * contiguous.
     */
    public final static int COLOR_CONVERT_NV21_TO_RGB32 = 2;
    public final static int COLOR_CONVERT_I420_TO_RGB32 = 3;
    public final static int COLOR_CONVERT_RGB32_TO_I420 = 4;
    public final static int COLOR_CONVERT_NV21_TO_RGB565 = 5;
    public final static int COLOR_CONVERT_RGB565_TO_I420 = 6;
    public final static int COLOR_CONVERT_RGB565_TO_RGB32 = 7;
    
    public final static int COLOR_CONVERT_NV12_TO_I420 = 8;
    public final static int COLOR_CONVERT_NV12_TO_RGB32 = 9;
    public final static int COLOR_CONVERT_NV12_TO_RGB565 = 10;
    /**
     * This code jumps from 10 to 15, so a range check over 1 to 10 would reject it.
     */
    public final static int COLOR_CONVERT_I420_TO_RGBA = 15;
    
    // 裁减类型
    public final static int DEF_IMAGE_CUT_TYPE_CENTER_NV21 = 1;
    /**
     * The cut, rotate and scale sets all reuse the values 1 to 3, so nothing at compile time stops
     * a code from one set being passed where another is expected.
     */
    public final static int DEF_IMAGE_CUT_TYPE_CENTER_I420 = 2;
    public final static int DEF_IMAGE_CUT_TYPE_CENTER_NV12 = 3;
    
    // 旋转类型
    public final static int DEF_IMAGE_ROTATE_TYPE_90 = 1;
    public final static int DEF_IMAGE_ROTATE_TYPE_180 = 2;
    public final static int DEF_IMAGE_ROTATE_TYPE_270 = 3;
    
    // 缩放类型
    public final static int DEF_IMAGE_SCALE_TYPE_NV21 = 1;
    public final static int DEF_IMAGE_SCALE_TYPE_I420 = 2;
    public final static int DEF_IMAGE_SCALE_TYPE_NV12 = 3;
}
