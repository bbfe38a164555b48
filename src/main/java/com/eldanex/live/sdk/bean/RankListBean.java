/*
 * Holds a ranking list for the room id given at construction. Parse runs the base parse, then
 * turns each element of the "list" array into a RankItemBean with rank number, user, nick, head
 * image, level, amount, trend and gender.
 */
package com.eldanex.live.sdk.bean;

import java.util.ArrayList;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankListBean extends JsonEntity {
	public ArrayList<RankItemBean> items = new ArrayList<RankItemBean>();
	/**
	 * Set only by the constructor; parse never reads it from the reply.
	 */
	public long roomId;
	
	public RankListBean(long roomId) {
        this.roomId = roomId;
    }

    @Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		// With no "list" key the previous items are kept, not cleared.
		if(contentJson.has("list")){
			items.clear();
			// org.json's getJSONArray throws if "list" is not an array, and getJSONObject throws
			// for any element that is not an object.
			JSONArray itemArray = contentJson.getJSONArray("list");
			// Entries keep the server's order. Each item's fields are filled here from its own
			// keys, not by the item's parse.
			for(int i=0;i<itemArray.length();i++){
				JSONObject itemJson = itemArray.getJSONObject(i);
				RankItemBean rankItemBean = new RankItemBean();
				rankItemBean.no = getInt(itemJson, "no");
				rankItemBean.userId = getLong(itemJson, "userId");
				rankItemBean.nick = getString(itemJson, "nick");
				rankItemBean.headImage = getString(itemJson, "headImgSmall");
				rankItemBean.level = getInt(itemJson, "level");
				rankItemBean.amount = getLong(itemJson, "amount");
				rankItemBean.upOrDown = getInt(itemJson, "upOrDown");
				rankItemBean.gender = getInt(itemJson, "gender");
				items.add(rankItemBean);
			}
		}
	}
	
	/**
	 * A non-static inner class, so each item is tied to an enclosing RankListBean; parse creates
	 * items through it.
	 */
	public class RankItemBean extends JsonEntity{
		public int no;
		public long userId;
		public String nick;
		public String headImage;
		public int level;
		public long amount;
		public int upOrDown;
		public int gender;
	}
}
