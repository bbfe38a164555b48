/*
 * Holds one level and its price, both read as ints from a JSON object.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class LevelPriceBean extends JsonBean {
	/**
	 * 等级调价级别model
	 */
	private static final long serialVersionUID = 1L;

	public int price;
	public int level;

	public LevelPriceBean(JSONObject jsonObj) {
		this.price = getInt(jsonObj, "price");
		this.level = getInt(jsonObj, "level");
	}

}
