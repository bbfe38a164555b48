/*
 * Maps one live room entry onto a bean. The JSON constructor copies room, host and image fields
 * through JsonEntity's lenient getters, normalizes the name, builds the servers list and reads a
 * single cs server. Identity is the uid alone, through equals and hashCode, and clone gives the
 * copy its own servers list and csServer object.
 */
package com.eldanex.live.sdk.bean;

import android.text.TextUtils;

import com.eldanex.live.lib.net.JsonEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 直播间映射对象
* 
*/
public class LiveRoomBean extends JsonEntity implements Cloneable {

	public static final long serialVersionUID = 1L;

	public long uid;

	public String name;

	public String smallHeadImg = "";

	public String bigHeadImg = "";

	public String midHeadImg = "";

	public String liveName;
	
	public String videoUrl;

	public String tag;

	public int level;

	public int weight;

	public int hotNo;

	public int online;

	public String place;

	public int rid;
	
	public int gender;
	
	public String description;

	public ArrayList<ServerBean> servers;

	public ServerBean csServer;

	public boolean enabled = true;

	public LiveRoomBean() {
		csServer = new ServerBean();
	}

	/**
	 * Builds a room from one list entry; absent keys fall back to the getString and getInt
	 * defaults.
	 */
	public LiveRoomBean(JSONObject json) {
		// Created before any parsing so csServer is non-null even when csservers is absent.
		csServer = new ServerBean();
		uid = getLong(json, "uid");
		name = getString(json, "name");
		smallHeadImg = getString(json, "smallheadimg");
		bigHeadImg = getString(json, "bigheadimg");
		midHeadImg = getString(json, "midheadimg");
		liveName = getString(json, "livename");
		videoUrl = getString(json, "video");
		tag = getString(json, "tag");
		level = getInt(json, "level");
		weight = getInt(json, "weight");
		hotNo = getInt(json, "hotNo");
		online = getInt(json, "online");
		place = getString(json, "place");
		rid = getInt(json, "rid");
		gender = getInt(json, "gender");
		description = getString(json, "description");
		// Trimmed first so a blank name counts as empty; a null, empty or blank name becomes the
		// uid as text, e.g. uid 1024 with name "  " gives "1024".
		if (name != null) {
			name = name.trim();
		}
		if(TextUtils.isEmpty(name)){
			name = String.valueOf(uid);
		}
		servers = new ArrayList<ServerBean>();
		JSONArray serverArray = getJSONArray(json, "servers");
		if (serverArray != null && serverArray.length() > 0) {
			for (int i = 0; i < serverArray.length(); i++) {
				ServerBean server = new ServerBean();
				JSONObject table = getJSONObjectAt(serverArray, i);
				server.host = getString(table, "host");
				server.port = getInt(table, "port");
				servers.add(server);
			}
		}
		
		// Only the first csservers entry is read. A missing key makes org.json throw
		// JSONException, which is caught and printed, so fields set before it stay: csid present
		// but cshost absent leaves csHost null and csPort 0.
		JSONArray csServerArray = getJSONArray(json, "csservers");
		if(csServerArray != null && csServerArray.length() > 0){
			try {
				csServer.csId = (getJSONObjectAt(csServerArray, 0).getInt("csid"));
				csServer.csHost = (getJSONObjectAt(csServerArray, 0).getString("cshost"));
				csServer.csPort = (getJSONObjectAt(csServerArray, 0).getInt("csport"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public Object clone() {
		LiveRoomBean clonedRoom = null;
		try {
			clonedRoom = (LiveRoomBean) super.clone();
			// ArrayList.clone is shallow, so the copy's list is separate but shares its ServerBean
			// elements with the original.
			clonedRoom.servers = (ArrayList<ServerBean>) this.servers.clone();
			clonedRoom.csServer = (ServerBean) this.csServer.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return clonedRoom;
	}
	
	@Override
	public int hashCode() {
		return (int) (uid ^ (uid >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Comparing getClass means a subclass instance never equals a LiveRoomBean with the same
		// uid.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		LiveRoomBean other = (LiveRoomBean) obj;
		if (uid != other.uid) {
			return false;
		}
		return true;
	}

}
