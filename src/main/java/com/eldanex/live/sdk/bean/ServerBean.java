/*
 * Holds a live server's host and port plus a separate cs server id, host and port, filled either
 * by parse or directly by LiveRoomBean.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

/**
* 直播服务器对象
* 
*/
public class ServerBean extends JsonEntity implements Cloneable {
	public String host;
	public int port;
	public int csId;
	public String csHost;
	public int csPort;

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String toString() {
		return "{" + host + " : " + port + " }";
	}

	@Override
	public void parse(final JSONObject json) throws Exception {
		host = getString(json, "host");
		port = getInt(json, "port");
		csId = getInt(json, "csId");
		csHost = getString(json, "csHost");
		csPort = getInt(json, "csPort");
	}

}
