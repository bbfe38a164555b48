/*
 * Public mutable fields, no methods; callers update both values directly.
 */
package com.eldanex.medialibrary.utils;

public class VideoCaton{
	public int count;//已卡顿次数
	public float time;//已卡顿时长
}
