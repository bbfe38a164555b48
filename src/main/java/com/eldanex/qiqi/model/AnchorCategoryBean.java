/*
 * Holds an anchor category tag read from JSON and compares two tags field by field.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

import com.eldanex.modules.util.Logger2;

//获取主播类型
public class AnchorCategoryBean extends JsonBean{

	private static final long serialVersionUID = -8144886463391131702L;
	
	public String tagName; //标签名称
	public int tagId;
	public int tagShow; //标签状态
	public boolean tagShown;//是否显示
	public int tagOrder; //排序
	
	
	public AnchorCategoryBean(JSONObject jsonObject) {
		tagName = getString(jsonObject, "tagName");
		tagId = getInt(jsonObject, "id");
		tagShow = getInt(jsonObject, "tagShow");
		// Only a tagShow of exactly 1 counts as shown; 0, 2 or any other value gives false.
		tagShown = tagShow==1;
		tagOrder = getInt(jsonObject, "tagOrder");
	}

	public AnchorCategoryBean() {
		super();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Compares id, name, order and show state; tagShown is left out because it follows from
		// tagShow. A null tagName on the other bean throws, the catch logs it and the result stays
		// false.
		boolean ret = false;
		try {
			if (obj instanceof AnchorCategoryBean) {
				AnchorCategoryBean bean = (AnchorCategoryBean) obj;
                ret = bean.tagId == tagId &&
                        bean.tagName.equals(tagName) &&
                        bean.tagOrder == tagOrder &&
                        bean.tagShow == tagShow;
			}
		} catch (Exception e) {
			Logger2.logError("FriendAnchorCategoryBean", "equals error ", e);
		}
		return ret;
	}
}
