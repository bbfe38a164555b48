/*
 * Describes one media entry with audit-related display flags. It is built either from a server
 * JSON object or locally for a new upload.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

/**
 * 多媒体
 *
 */
public class MediaItem extends JsonBean {
	private static final long serialVersionUID = 1L;

	public int mediaType;
	public int order;
	public String createTime;
	public String checkDetail;
	public String fileUrl;
	public String thumbUrl;
	
	public boolean canCheck = true;//是否可以查看
	public boolean canDelete = true;//是否可以删除
	public boolean canEdit = true;//是否可以编辑
	public boolean showAuditHint = true;//是否显示审核结果
	
	public boolean selected = false;//是否被选择
	public boolean uploading = false;//是否正在上传
	public boolean showReason = false;//是否显示未过审原因
	public boolean checked = false;//是否查看审核原因
	
	/**
	 * Only mediaType 2 reads a thumbnail URL; every other type hides the audit hint and keeps
	 * thumbUrl null.
	 */
	public MediaItem(JSONObject json) {
		mediaType = getInt(json, "media_type");
		order = getInt(json, "order");
		createTime = getString(json, "create_time");
		checkDetail = getString(json, "check_detail");
		fileUrl = getString(json, "file_visit_url");
		if (mediaType == 2) {
			thumbUrl = getString(json, "thumb_visit_url");
		} else {
			hideAuditHint();
		}
	}

	/**
	 * A locally added item gets order -1 and a fixed pending-review text in checkDetail. Type 2
	 * turns on the reason flag; other types turn on the reason and hide the audit hint.
	 */
	public MediaItem(int mediaType, String fileUrl, String thumbUrl) {
		this.mediaType = mediaType;
		order = -1;
		createTime = "";
		checkDetail = "待审核";
		this.fileUrl = fileUrl;
		this.thumbUrl = thumbUrl;
		if (mediaType == 2) {
			showReasonFlag();
		} else {
			initPending();
		}
	}
	
	/**
	 * Only the constructors call these private helpers, each setting flags once.
	 */
	private void hideAuditHint() {
		showAuditHint = false;
	}

	private void showReasonFlag() {
		showReason = true;
	}

	private void initPending() {
		showAuditHint = false;
		showReason = true;
	}
}
