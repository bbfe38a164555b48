/*
 * Describes one push message: the user and anchor it concerns, an action code and the parameter
 * that action needs. Each instance gets a sequence id from a static counter through the
 * no-argument constructor, which both other constructors call first. The JSON constructor picks
 * the parameter key from the action code, and it logs bad input rather than throwing.
 */
package com.eldanex.qiqi.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldanex.modules.util.Logger2;

public class PushModel extends JsonBean {
    private static final long serialVersionUID = 1L;
    /**
     * Shared by all instances and bumped once per construction, so ids run 0, 1, 2 in creation
     * order within one process.
     */
    private static int idCounter = 0;
    public final int id;
    public int userId = -1;// 用户id
    public int anchorId = -1;// 主播id
    public String anchorImg = "";// 主播头像
    /*
     * 动作：1 打开应用(app)，2 进入主播房间(room)，3 打开url，4 callback；其他值按1处理
     */
    public int action;

    public String param;// 后台统一发送String类型数据，params解析看不同action的实现
    public String type = "";

    public PushModel() {
        this.id = idCounter++;
    }

    public PushModel(int anchorId, int actionId, String param, String type, String anchorImg) {
        this();
        this.anchorId = anchorId;
        this.action = actionId;
        this.param = param;
        this.type = type;
        this.anchorImg = anchorImg;
    }

    /**
     * Parse failures are logged. Fields read before the failure keep their values and the rest
     * keep their defaults, so an unparsable string leaves action at 0 and type at "".
     */
    public PushModel(String json) {
        this();
        try {
            JSONObject obj = new JSONObject(json);
            Logger2.log("PushModel", "PushModel==" + json.toString());
            action = getIntOrDefault(obj, "action", -1);
            userId = getIntOrDefault(obj, "userId", -1);
            anchorId = getIntOrDefault(obj, "anchorId", -1);
            // Without an icon key, anchorImg is set to null, replacing its "" default.
            if (obj.has("icon")) {
                anchorImg = getString(obj, "icon");
            } else {
                anchorImg = null;
            }
            // The action picks which key fills param: 1 reads app, 2 room, 3 url and 4 callback.
            switch (action) {
                case 1:
                    this.param = getString(obj, "app");
                    break;
                case 2:
                    this.param = getString(obj, "room");
                    break;
                case 3:
                    this.param = getString(obj, "url");
                    break;
                case 4:
                    this.param = getString(obj, "callback");
                    break;
                // Any other code, including the -1 used when action is absent, becomes 1 with
                // param left null; for example, action 7 yields action 1.
                default:
                    action = 1;
                    break;
            }
            // type is read last, after the switch, for every action.
            type = getString(obj, "type");
        } catch (JSONException e) {
            Logger2.logException(e);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public String toString() {
        return "PushModel{" +
                "Id=" + id +
                ", actionId=" + action +
                ", userID=" + userId +
                ", anchorId=" + anchorId +
                ", param='" + param + '\'' +
                ", anchorimg='" + anchorImg + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
