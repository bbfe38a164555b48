/*
 * Wraps a novice task list response. It reads a return code, then either the message, state and
 * task items inside result when the code is 0, or the top-level message otherwise.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新手任务
 */
public class NewbieTaskNextBean extends JsonBean {

    public int retcode;
    public String msg;
    public int state;
    /**
     * Initialised empty so callers can iterate it even when the response failed or had no infos.
     */
    public ArrayList<NewbieTaskItemBean> taskItemList = new ArrayList<NewbieTaskItemBean>();

    public NewbieTaskNextBean(JSONObject obj) {
        if (obj != null) {
            try {
                retcode = getInt(obj, "retcode");
                // Only retcode 0 reads result; any other code reads msg from the top level and
                // leaves state at 0 and the list empty.
                if (0 == retcode) {
                    JSONObject resultObj = getJsonObject(obj, "result");
                    if (resultObj != null) {
                        msg = getString(resultObj, "msg");
                        state = getInt(resultObj, "state");
                        JSONArray taskInfoArr = getJsonArray(resultObj, "infos");
                        if (taskInfoArr != null) {
                            for (int i = 0; i < taskInfoArr.length(); i++) {
                                // Inserting at index i is the same as appending, because the list
                                // starts empty and grows by one on each pass.
                                taskItemList.add(i, new NewbieTaskItemBean(taskInfoArr.getJSONObject(i)));
                            }
                        }
                    }
                } else {
                    msg = getString(obj, "msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return "NewbieTaskNextBean{" +
                "retcode=" + retcode +
                ", msg='" + msg + '\'' +
                ", state=" + state +
                ", taskItemList=" + taskItemList +
                '}';
    }
}
