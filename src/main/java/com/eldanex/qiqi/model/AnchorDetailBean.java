/*
 * Holds an anchor's profile read from JSON, with the tag array copied into a String array, and
 * prints every field for logging.
 */
package com.eldanex.qiqi.model;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorDetailBean extends JsonBean{

	private static final long serialVersionUID = -3515395023663846251L;
	public String[] tags; //标签
	public String anchorName; //名字
	public String constellation; //星座
	public String address;  //地址
	public int fansCount;  //粉丝数量
	public String anchorId; //主播id
	public String anchorLevel; //主播等级
	public int age; //年龄
	public int gender; //性别
	public String idiograph; //签名
	
	public AnchorDetailBean(JSONObject o) {
		// A null object leaves every field at its default: null strings and arrays, zero numbers.
		if(o!=null){
			JSONArray tagsA = getJsonArray(o, "tags");
			// Without a tags array the field stays null rather than empty, so readers must check
			// for null. With three entries it becomes a String array of length 3, filled in order.
			if(tagsA!=null){
				int size = tagsA.length();
				tags = new String[size];
				for(int i=0;i<size;i++){
					tags[i] = getStringAt(tagsA, i);
				}
			}
			anchorName = getString(o, "anchor_name");
			constellation = getString(o, "constellation");
			address = getString(o, "address");
			fansCount = getInt(o, "fanscount");
			anchorId = getString(o, "anchor_id");
			anchorLevel = getString(o, "anchor_level");
			age = getInt(o, "age");
			gender = getInt(o, "gender");
			idiograph = getString(o, "idiograph");
		}
	}

	@Override
	public String toString() {
		return "FindAnchorDetailBean [tags=" + Arrays.toString(tags)
				+ ", anchor_name=" + anchorName + ", constellation="
				+ constellation + ", address=" + address + ", fanscount="
				+ fansCount + ", anchor_id=" + anchorId + ", anchor_level="
				+ anchorLevel + ", age=" + age + ", gender=" + gender
				+ ", idiograph=" + idiograph + "]";
	}

}
