package com.eldanex.live.sdk.bean;

import java.util.ArrayList;
import java.util.List;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds one gift good directly in its constructor rather than through parse: it reads goodId,
 * name, duration and price, then appends each string of the "desc" array to descList in array
 * order.
 */
public class GiftGoodBean extends JsonEntity {
	public int goodId;
	public String name;
	public String duration;
	public List<String> descList = new ArrayList<String>();
	public int price;
	public GiftGoodBean(JSONObject json) 
	{
		goodId = getInt(json, "goodId");
		name = getString(json, "name");
		duration = getString(json, "duration");
		price = getInt(json, "price");
		JSONArray descArray = getJSONArray(json, "desc");
		// A missing "desc" array leaves descList empty.
		if(null != descArray)
		{
			for(int i = 0; i < descArray.length(); i++)
			{
				String desc = getStringAt(descArray, i);
				descList.add(desc);
			}
		}
	}
}
