package com.eldanex.qiqi;

public class Constants {

	public static String defaultAvatarUrl = "http://cdn.example/20170918/15872c5462edbf0626ab.png";
	public static int sourceType = 0;
	public static int sourceId = 0;

	/**
	 * These start as null. This class never assigns them.
	 */
	public static String appKey;
	public static String appSecret;
	public static String appToken;
}
