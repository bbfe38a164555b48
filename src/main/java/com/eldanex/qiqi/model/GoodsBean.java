/*
 * Holds one gift item read from JSON and identifies items by goodId alone.
 */
package com.eldanex.qiqi.model;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsBean extends JsonBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 物品ID
	public int cid;

	// 物品ID
	public String goodId;

	// 基础物品ID
	public String baseGoodId;

	// 物品名称
	public String name;

	// 物品价格
	public int price;

	// 物品描述
	public String desc;

	// 物品图片链接地址
	public String url;

	// 物品图片链接地址
	public String imageUrl;

	// 超级礼物标记
	public int superFlag;

	// 物品单位
	public String unit;

	// 物品等级
	public int level;

	/**
	 * Both url and imageUrl are read from the same "url" key, so they always hold the same text.
	 */
	public GoodsBean(JSONObject jsonObject) {
		// 物品ID
		cid = getInt(jsonObject, "cid");
		// 物品ID
		goodId = getString(jsonObject, "good_id");
		// 基础物品ID
		baseGoodId = getString(jsonObject, "base_good_id");
		// 物品名称
		name = getString(jsonObject, "name");
		// 物品价格
		price = getInt(jsonObject, "price");
		// 物品描述
		desc = getString(jsonObject, "desc");
		// 物品图片链接地址
		url = getString(jsonObject, "url");
		// 物品图片链接地址
		imageUrl = getString(jsonObject, "url");
		// 超级礼物标记
		superFlag = getInt(jsonObject, "is_super");
		// 物品单位
		unit = getString(jsonObject, "unit");
		// 物品等级
		level = getInt(jsonObject, "level");
	}
	

	/**
	 * Equality and hash use only goodId, so two items with the same good_id but different prices
	 * count as one in a set or list lookup. cid and baseGoodId play no part.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		GoodsBean goodsBean = (GoodsBean) o;

		return goodId.equals(goodsBean.goodId);

	}

	@Override
	public int hashCode() {
		return goodId.hashCode();
	}
}
