package com.eldanex.live.sdk.bean;

import java.util.ArrayList;
import java.util.List;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the gift goods offered in a package with the given title. Parse walks the "jufan" and
 * "qxiu" arrays and turns each element into a GiftGoodBean, which reads its own fields in its
 * constructor.
 */
public class GiftPackageBean extends JsonEntity {
	public String title;
	/**
	 * Neither list is cleared, so parsing into the same bean twice adds the second reply's goods
	 * after the first reply's.
	 */
	public List<GiftGoodBean> jufanGoods = new ArrayList<GiftGoodBean>();
	public List<GiftGoodBean> qxiuGoods = new ArrayList<GiftGoodBean>();
	public GiftPackageBean(String title) {
		super();
		this.title = title;
	}
	
	@Override
	public void parse(JSONObject json) throws Exception
	{
		JSONArray goodsJsonArray = getJSONArray(json, "jufan");
		// A missing array leaves its list unchanged, and the other array is still read.
		if(null != goodsJsonArray)
		{
			for(int i = 0; i < goodsJsonArray.length(); i++)
			{
				JSONObject goodJson = getJSONObjectAt(goodsJsonArray, i);
				GiftGoodBean goodBean = new GiftGoodBean(goodJson);
				jufanGoods.add(goodBean);
			}
		}
		goodsJsonArray = getJSONArray(json, "qxiu");
		if(null != goodsJsonArray)
		{
			for(int i = 0; i < goodsJsonArray.length(); i++)
			{
				JSONObject goodJson = getJSONObjectAt(goodsJsonArray, i);
				GiftGoodBean goodBean = new GiftGoodBean(goodJson);
				qxiuGoods.add(goodBean);
			}
		}
	}
	
}
