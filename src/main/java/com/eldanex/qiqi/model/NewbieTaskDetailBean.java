/*
 * Parses the detailed view of one novice task: its text fields, its progress, its unlock and
 * completion flags as raw ints, and a list of finished subtasks built as TaskBean objects. The
 * no-argument constructor leaves every field at its default, including a null finishTaskList.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新手任务详细信息
 *
 */
public class NewbieTaskDetailBean extends JsonBean {
	/**
	 * 新手任务详细信息model
	 */
	private static final long serialVersionUID = 1L;
	public String icon;// task_icon
	public String name; // task_name
	public int id; // task_id 任务id
	public String desc; // task_desc
	public String giftDesc; // gift_desc
	public int currProgress;// 当前攻略进度
	public int totalProgress;
    public int finishedTaskFlag;
    public int unlock = 0;
    public int completed;
    public ArrayList<TaskBean> finishTaskList;

	public NewbieTaskDetailBean() {

	}

	public NewbieTaskDetailBean(JSONObject jsonObj) {

		this.icon = getString(jsonObj, "task_icon");
		this.name = getString(jsonObj, "task_name");
		this.id = getInt(jsonObj, "task_id");
		this.currProgress = getInt(jsonObj, "curr_progress");
		this.totalProgress = getInt(jsonObj, "total_progress");
		this.desc = getString(jsonObj, "task_desc");
		this.giftDesc = getString(jsonObj, "gift_desc");
        this.finishedTaskFlag = getInt(jsonObj, "is_finished_task");
        unlock = getInt(jsonObj, "is_unlock");// 1为解锁
        this.completed = getInt(jsonObj, "is_completed");
        // The list is created before any lookup, so after JSON parsing it is never null, even when
        // finish_task_list is missing.
        finishTaskList = new ArrayList<TaskBean>();
        JSONArray jsonArray = null;
        String key = "finish_task_list";
        // The has check avoids an exception for a missing key; a present key that does not hold an
        // array is logged and treated as no list.
        if (jsonObj.has(key)){
            try {
                jsonArray = jsonObj.getJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry has its own try, so a bad entry is skipped on its own; three entries
                // with the second not an object yield a list of two.
                try {
                    TaskBean taskBean = new TaskBean(jsonArray.getJSONObject(i));
                    finishTaskList.add(taskBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

	}
}
