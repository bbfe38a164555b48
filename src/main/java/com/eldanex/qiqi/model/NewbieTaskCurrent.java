/*
 * Parses the current newbie task status from a response. Only retcode 0 leads into the nested
 * result, which supplies msg, the all-done flag, state and day. Its infos object in turn supplies
 * the remaining time and the task list. Any other retcode takes msg from the top level. Each task
 * entry is wrapped in a NewbieTaskItemBean in array order.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewbieTaskCurrent extends JsonBean {
    public int retcode;
    public String msg;
    public boolean compAll; //是否完成所有任务
    /**
     * Defaults to 0, unlike the -1 the add-address, isSay and isShow responses use.
     */
    public int state = 0;
    public int day;
    public long surplusTime;
    public ArrayList<NewbieTaskItemBean> tasks = new ArrayList<NewbieTaskItemBean>();

    public NewbieTaskCurrent(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                retcode = getInt(jsonObject, "retcode");
                if (retcode == 0) {
                    JSONObject result = getJsonObject(jsonObject, "result");
                    if (result != null) {
                        msg = getString(result, "msg");
                        // compAll falls back to false when the key is absent.
                        compAll = getBooleanOrDefault(result, "compAll", false);
                        state = getInt(result, "state");
                        day = getInt(result, "day");

                        JSONObject infos = getJsonObject(result, "infos");
                        if (infos != null) {
                            surplusTime = getLong(infos, "surplusTime");
                            JSONArray arrayTasks = getJsonArray(infos, "tasks");
                            if (arrayTasks != null) {
                                for (int i = 0; i < arrayTasks.length(); i++) {
                                    JSONObject taskObj = arrayTasks.getJSONObject(i);
                                    // Inserting at index i into a list that already holds i items
                                    // appends, so the list order matches the array.
                                    tasks.add(i,new NewbieTaskItemBean(taskObj));
                                }
                            }
                        }
                    }
                } else {
                    msg = getString(jsonObject, "msg");
                }
            }
        } catch (JSONException e) {
            // A bad task entry stops the loop; tasks parsed before it and every field above stay
            // set.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // tasks prints through ArrayList.toString, which calls each item's own toString.
        return "NewbieTaskCurrentBean{" +
                "retcode=" + retcode +
                ", msg='" + msg + '\'' +
                ", compAll=" + compAll +
                ", state=" + state +
                ", day=" + day +
                ", surplusTime=" + surplusTime +
                ", taskItemList=" + tasks +
                '}';
    }
}
