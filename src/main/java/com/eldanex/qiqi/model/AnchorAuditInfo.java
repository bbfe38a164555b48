/*
 * Carries an anchor's audit record read from one JSON object: the anchor id, small head image,
 * refuse reason, numeric state and two image URLs, each copied by key.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class AnchorAuditInfo extends JsonBean {

	private static final long serialVersionUID = -4918952691293892310L;

	public String anchorId;
	public String headImgSmall;
	public String refuseReason;
	public int state;
	public String waitImgUrl;
	public String imgUrl;

	public AnchorAuditInfo(JSONObject json) {
        anchorId = getString(json, "anchorid");
        headImgSmall = getString(json, "headImgSmall");
        refuseReason = getString(json, "refuseReason");
        // Kept as the raw int from the server; nothing here maps it to named states.
        state = getInt(json, "state");
        waitImgUrl = getString(json, "waitImgUrl");
        imgUrl = getString(json, "imgUrl");
	}

}
