/*
 * Holds one media item for an anchor from JSON and sorts items by their order field.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class AnchorVisitUrl extends JsonBean implements Comparable{

	
	private static final long serialVersionUID = 1L;
	public int mediaType;
	public String thumbUrl;
	public int order;
	public String fileUrl;

	/**
	 * Casts the argument, so it must be an AnchorVisitUrl.
	 */
	@Override
	public int compareTo(Object another) {
		return compareOrder((AnchorVisitUrl) another);
	}

	public AnchorVisitUrl(JSONObject root) {
		mediaType = getInt(root,"media_type");
		thumbUrl = getString(root,"thumb_visit_url");
		order = getInt(root,"order");
		fileUrl = getString(root,"file_visit_url");
	}


	/**
	 * Subtracts the orders: order 3 against 5 gives -2, so sorting puts smaller orders first, and
	 * equal orders give 0.
	 */
	public int compareOrder(AnchorVisitUrl o) {
		return order - o.order;
	}

	@Override
	public String toString() {
		return "FindAnchorVisitUrl [media_type=" + mediaType
				+ ", thumb_visit_url=" + thumbUrl
				+ ", order=" + order + ", file_visit_url=" + fileUrl + "]";
	}

}
