package com.eldanex.qiqi.utils;

import android.graphics.Bitmap;

/**
 * 图片信息
 * 
 */
public class ImageInfo {

	// 图片类型
	public int type = 0;
	/**
	 * 解码后的图片
	 */
	public Bitmap bitmap = null;
}
