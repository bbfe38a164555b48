package com.eldanex.qiqi;

public class Constants {

	public static String defaultAvatarUrl = "http://cdn.example/20170918/15872c5462edbf0626ab.png";
	public static int sourceType = 0;
	public static int sourceId = 0;
	/** Where the web pack of sourceType is downloaded from; set by system/init.do. */
	public static String HALL_WEB_URL;
	/** Base address of the app's pages; set by system/init.do. */
	public static String URL_BASE;

	/**
	 * These start as null. appToken is set by system/init.do.
	 */
	public static String appKey;
	public static String appSecret;
	public static String appToken;
}
