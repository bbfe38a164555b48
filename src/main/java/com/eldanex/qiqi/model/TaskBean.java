/*
 * Holds one task read from JSON and keeps every value, including the finish time, as a string.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

//任务
public class TaskBean extends JsonBean {
	private static final long serialVersionUID = 1L;
	public String taskName;
	public String finishTime;
	public String taskId;
	public String taskDesc;
	public TaskBean(JSONObject o) {
		this.taskName = getString(o, "task_name");
		this.finishTime = getString(o, "finish_time");
		this.taskId = getString(o, "task_id");
		this.taskDesc = getString(o, "task_desc");
	}

}
