/*
 * Serializable user summary of an id and three head image URLs, starting at 0 and empty strings
 * instead of null.
 */
package com.eldanex.live.sdk.bean;

import java.io.Serializable;

/**
 *
 * Only  brief information
 */
public class UserBrief implements Serializable {
	private static final long serialVersionUID = 1L;

	public long uid = 0;

	public String headImgSmall = "";// 小头像

	public String headImgMid = "";// 中头像

	public String headImgBig = "";// 大头像
	
}
