/*
 * Loads a list of areas from a JSON array in the app assets and keeps it in memory for lookup by
 * name. The singleton is built lazily by getInstance, whose constructor reads and parses the whole
 * asset; a parse error stops the loop and keeps the entries added before it.
 */
package com.eldanex.qiqi.feature.personal;

import com.eldanex.modules.util.IoUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.model.AreaInfo;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationList {
	private static LocationList instance = null;

	private ArrayList<AreaInfo> allLocations = new ArrayList<AreaInfo>();

	private LocationList() {
		try {
			JSONArray locationArr = new JSONArray(readLocationJson());
			int count = locationArr.length();
			for (int i = 0; i < count; i++) {
				JSONObject itemObj = (JSONObject) locationArr.get(i);
				AreaInfo item = new AreaInfo(itemObj);
				allLocations.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static LocationList getInstance() {
		if (instance == null) {
			instance = new LocationList();
		}

		return instance;
	}

	public ArrayList<AreaInfo> getLocations() {
		return allLocations;
	}

	/**
	 * Linear scan that returns the first area whose name equals the argument, or null.
	 */
	public AreaInfo findLocation(String name) {
		for (AreaInfo node : allLocations) {
			if (node.name.equals(name)) {
				return node;
			}
		}

		return null;
	}

	private String readLocationJson() {
		InputStream reader = null;
		try {
			reader = QiQiApplication.getInstance2().getAssets().open("personal_info/GuaGuaLocList.json");
			byte[] bytes = new byte[reader.available()];

			reader.read(bytes);

			// Decodes the bytes as UTF-8 before the byte order mark is checked.
			String json = EncodingUtils.getString(bytes, "utf8");
			// strip the UTF-8 byte order mark
			if (json != null && json.startsWith("\ufeff")) {
				json = json.substring(1);
			}
			return json;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(reader);
		}

		// On a read failure the empty string reaches the JSONArray constructor, which throws,
		// leaving the list empty.
		return "";
	}
}
