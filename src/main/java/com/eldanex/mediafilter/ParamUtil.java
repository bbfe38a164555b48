/*
 * Holds capture and filter settings as mutable public static fields, shared process-wide. These
 * include camera choice and count, the preview size list and selected index, crop and render
 * dimensions, and the on/off switches and strengths for the beauty effects. The fields have no
 * accessors or synchronisation, so any code can read or write them directly.
 */
package com.eldanex.mediafilter;

import android.hardware.Camera;

import com.eldanex.capture.VideoCapture;

import java.util.List;

public class ParamUtil 
{
	/**
	 * These bounds, and the exfoliate bounds below, are plain constants; no assignment in this
	 * class checks values against them.
	 */
	public static final int MIN_VALUE = 0;
	public static final int MAX_VALUE = 100;
	
	public static final int MIN_EXFOLIATE = 2;
	public static final int MAX_EXFOLIATE = 8;
	
	public static final int CAMERA_FACING_BACK = 0;
	/**
	 * These values match Android's Camera.CameraInfo facing constants, where back is 0 and front
	 * is 1.
	 */
	public static final int CAMERA_FACING_FRONT = 1;
	
	public static final int FILTER_NUM = 16;
	
	public static int s_iSizeID = 0;
	/**
	 * This stays null until it is assigned elsewhere, so read it only after a size list has been
	 * stored.
	 */
	public static List<Camera.Size> s_oSizeList = null;
	public static int s_iCamID = ParamUtil.CAMERA_FACING_BACK;// 默认后置摄像头
	public static int s_iCamNum = 0;
	public static VideoCapture s_oVCI = null;
	public static List<VideoCapture.CameraInfo> s_oCamList = null;
	public static int s_iLength = 320;
	public static int s_iColorSpace = 1;
	public static int s_iRotateItem = 0;
	public static int s_bMirror = 0;
	public static int s_iEffectIndex = 0;
	
	public static int s_bWhiten = 0;
	public static int s_bExfoliate = 0;
	public static int s_bSharpen = 0;
	
	public static int s_iWhitenVal = 20;
	public static int s_iExfoliateVal = 4;
	public static int s_iSharpenVal = 0;
	
	public static int s_iFilterIndex = 0;
	public static int s_iCutWidth = 320;
	public static int s_iCutHeight = 240;
	/**
	 * These are constant expressions: the render width is 230 - 80 = 150 and the render height is
	 * 240 - 40 = 200.
	 */
	public static int s_iRenderWidth = 230 - 80;
	public static int s_iRenderHeight = 240 - 40;
	public static int s_iTransformIndex = 0;
}
