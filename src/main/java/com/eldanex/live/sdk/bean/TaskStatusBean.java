/*
 * Holds the state of several tasks keyed by the string given at construction. Parse reads four
 * nested objects, "bind", "share", "anchor" and "broadcast", and writes their values into the
 * matching sub-beans. "share" and "anchor" use the same counter layout of total, alreadyGet and
 * canGet.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

/**
 *  任务状态bean
 *
 */
public class TaskStatusBean extends JsonEntity {

	/**
	 * The sub-beans are created along with this object and parse writes into them in place. Their
	 * references never change.
	 */
	public BindStatusBean bind = new BindStatusBean();
	public TaskCountBean anchor = new TaskCountBean();
	public TaskCountBean share = new TaskCountBean();
	public BroadcastStatusBean broadcast = new BroadcastStatusBean();
	public TaskStatusBean(String key)
	{
		super();
		// The key is kept only for the caller; parse never reads or changes it.
		this.key = key;
	}
	
	/**
	 * These inner classes are non-static, so each needs an enclosing TaskStatusBean; parse never
	 * calls their own parse.
	 */
	public class BindStatusBean extends JsonEntity
	{
		public String phone;
		public int bindState;
	}
	public class TaskCountBean extends JsonEntity
	{
		public int total;
		public int alreadyGet;
		public int canGet;
	}
	public class BroadcastStatusBean extends JsonEntity
	{
		public int broadcastState;
	}
	
	public String key;

	@Override
	public void parse(JSONObject json) throws Exception {
		// The base parse is skipped; each nested object is fetched through the helper and then
		// read field by field.
		JSONObject bindJson = getJSONObject(json, "bind");
		bind.bindState = getInt(bindJson, "state");
		bind.phone = getString(bindJson, "phone");
		JSONObject shareJson = getJSONObject(json, "share");
		share.alreadyGet = getInt(shareJson, "alreadyGet");
		share.canGet = getInt(shareJson, "canGet");
		share.total = getInt(shareJson, "total");
		JSONObject anchorJson = getJSONObject(json, "anchor");
		anchor.alreadyGet = getInt(anchorJson, "alreadyGet");
		anchor.canGet = getInt(anchorJson, "canGet");
		anchor.total = getInt(anchorJson, "total");
        JSONObject broadcastJSON = getJSONObject(json, "broadcast");
        broadcast.broadcastState = getInt(broadcastJSON, "state");
	}
	
}
