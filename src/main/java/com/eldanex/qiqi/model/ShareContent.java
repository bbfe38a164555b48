/*
 * Plain holder for a share type, URL, title and description.
 */
package com.eldanex.qiqi.model;

import com.eldanex.qiqi.utils.UploadUtils.UploadCallback;

public class ShareContent {
	public UploadCallback shareType;
	public String url;
	public String title;
	public String desc;

}
