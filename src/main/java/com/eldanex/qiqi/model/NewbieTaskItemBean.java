/*
 * Holds one row of the novice task list: id, name, strategy text, progress and completion flag,
 * read from a JSON object whose keys match the field names.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

/**
 * 新手任务list列表
 */
public class NewbieTaskItemBean extends JsonBean {

    public int taskId;                //任务id
    public String name;                //任务名
    public String strategy;            //任务攻略
    public String lookStrategy;        //查看攻略
    public int scheduleTask;        //进度
    public int totalSchedule;        //总进度
    public boolean complete = false;                //是否完成

    public NewbieTaskItemBean(JSONObject obj) {
        // A null object leaves every field at its default, with complete false, the ints 0 and the
        // strings null.
        if (obj != null) {
            taskId = getInt(obj, "taskId");
            name = getString(obj, "name");
            strategy = getString(obj, "strategy");
            lookStrategy = getString(obj, "lookStrategy");
            scheduleTask = getInt(obj, "scheduleTask");
            totalSchedule = getInt(obj, "totalSchedule");
            complete = getBooleanOrDefault(obj, "complete", false);
        }
    }

    /**
     * The list bean's toString prints its ArrayList, which calls this method for each element.
     */
    @Override
    public String toString() {
        return "NewbieTaskItemBean{" +
                "taskId=" + taskId +
                ", name='" + name + '\'' +
                ", strategy='" + strategy + '\'' +
                ", lookStrategy='" + lookStrategy + '\'' +
                ", scheduleTask=" + scheduleTask +
                ", totalSchedule=" + totalSchedule +
                ", complete=" + complete +
                '}';
    }
}
