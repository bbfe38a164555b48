/*
 * Holds one message about a timed event between an anchor and a contributing user, parsed from
 * fields under message in a JSON string. For two message ids it also prebuilds an HTML snippet,
 * escaping the name before placing it in the markup. The no-arg constructor fills fixed sample
 * values instead of parsing.
 */
package com.eldanex.qiqi.room.bean;

import java.util.Random;

import org.json.JSONObject;

public class DragonPostBean extends BaseBean {
    public long anchorId;
    public String anchorName;
    public long gxUserId;
    public String gxUserName;
    public int killType;
    public int level;
    public int roomId;
    public String taskName;
    public volatile int time;

    public int msgId;
    public String name;
    public String userId;
    public String roomIdText;

    public static String[] presetNames = new String[]{"五菱宏光", "比亚迪", "现代", "别克", "大众", "奥迪", "宝马", "奔驰", "路虎", "保时捷", "玛莎拉蒂", "法拉利"};

    public boolean cold;
    public boolean enoughBall;
    public String warningHtml;

    // Fills the bean with fixed sample values and a random level
    public DragonPostBean() {
        anchorId = 123456;
        anchorName = "镜花水月主播";
        gxUserId = 654321;
        gxUserName = "月下美人用户";
        killType = 1;
        // nextInt(12) yields 0 to 11, so level falls in 1 to 12.
        level = new Random().nextInt(12) + 1;
        roomId = 298890;
        taskName = "taskName";
        time = 5;
    }

    /**
     * All parsed fields come from the message object. The keys gxUsrId and gxUsrName feed gxUserId
     * and gxUserName.
     */
    public DragonPostBean(String msg) {
        try {
            JSONObject object = new JSONObject(msg);

            if (object.has("message")) {
                object = object.getJSONObject("message");

                roomId = getInt(object, "roomId");
                killType = getInt(object, "killType");
                time = getInt(object, "time");
                anchorId = getLong(object, "anchorId");
                anchorName = getString(object, "anchorName");
                gxUserId = getLong(object, "gxUsrId");
                gxUserName = getString(object, "gxUsrName");
                level = getInt(object, "level");
                taskName = getString(object, "taskName");
                msgId = getInt(object, "msgid");
                name = getString(object, "name");
                userId = getString(object, "userId");
                // The same roomId key is read twice: as a number into roomId and as text into
                // roomIdText.
                roomIdText = getString(object, "roomId");
                cold = getBoolean(object, "cold");
                enoughBall = getBoolean(object, "enoughBall");

                // Only msgId 1 and 0 build warningHtml; any other value leaves it null. The
                // escaped name sits between span tags inside an html:'...' literal, whose inner
                // single quotes are backslash-escaped.
                if (msgId == 1) {
                    warningHtml = "{html:'<span style=\\'color:#ff0000;\\'>【预警】</span><span style=\\'color:000000;\\'>你家主播即将遭到</span><span style=\\'color:#ff00a8;\\'>" + escapeHtml(name) + "</span><span style=\\'color:000000;\\'>的轰炸</span>'}";
                } else if (msgId == 0) {
                    warningHtml = "{html:'<span style=\\'color:#ff9600;\\'>【号外】</span><span style=\\'color:000000;\\'>你家主播向</span><span style=\\'color:#ff00a8;\\'>" + escapeHtml(name) + "</span><span style=\\'color:000000;\\'>发起了轰炸</span>'}";
                }
            }

            // An empty name falls back to the id as text. Example: gxUserId 654321 gives "654321".
            if (gxUserName.length() == 0) {
                gxUserName = "" + gxUserId;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces & < > " ' and backslash with entities and copies every other character unchanged;
     * null returns null. Example: Tom's <b> becomes Tom&#39;s &lt;b&gt;.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                case '\\': sb.append("&#92;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Prints only the fields the no-arg constructor sets; msgId, name, cold and the rest are left
     * out.
     */
    @Override
    public String toString() {
        return "DragonPostBean{" +
                "anchorid=" + anchorId +
                ", anchorName='" + anchorName + '\'' +
                ", gxUserId=" + gxUserId +
                ", gxUserName='" + gxUserName + '\'' +
                ", kill_type=" + killType +
                ", level=" + level +
                ", roomid=" + roomId +
                ", taskName='" + taskName + '\'' +
                ", time=" + time +
                '}';
    }
}
