/*
 * Holds one lottery prize with its count, description, name and picture, each copied as a string
 * from the JSON key of the same name.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

/**
 * 抽奖奖品信息
 *
 */
public class PrizeBean extends JsonBean {
	/**
	 * 抽奖model
	 */
	public static final long serialVersionUID = 1L;

	public String num;
	public String disc;
	public String name;
	public String pic;

	public PrizeBean(JSONObject obj) {
		num = getString(obj, "num");
		disc = getString(obj, "disc");
		name = getString(obj, "name");
		pic = getString(obj, "pic");
	}

}
