/*
 * Parses one novice task from JSON, mapping its numeric id to a TaskType, normalising the
 * completion flag and clamping progress values at zero. Parsing has a side effect: a first
 * recharge task whose progress has reached its total notifies ChargeNavigator. Afterwards callers
 * read progress with isProgressDone and completion with isCompleted, and can set completion
 * locally with markCompleted. The hidden, extraState and awardGift fields are not filled from
 * JSON, and flagged is reset to false on each parse.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.utils.ChargeNavigator;

public class NewbieTaskBean extends JsonBean {
    /**
     * 新手任务bean
     */
    private static final long serialVersionUID = 1L;

    public String taskDesc; // task_desc
    public int taskId; // task_id 任务id
    public String taskName;// task_name 任务名称
    public int taskAward;// task_award 任务奖励金币
    public int completeFlag; // is_completed：1为完成，0为未完成
    public String giftDesc; // gift_desc
    public boolean finishedTask;// is_finished_task
    public int extraState;
    public boolean hidden = false;

    public boolean flagged;

    public TaskType taskType;
    public NoviceTaskHelper.TaskType awardGift;
    public int currProgress;
    public int totalProgress;
    public String taskIcon;

    /**
     * Each constant carries the server task id it stands for; NONE holds 1000.
     */
    public enum TaskType {
        NONE(1000), SendFlower(1001),        //赠送鲜花
        AttentionAnchor(1013),        //关注主播
        SendGift(1012),                //赠送礼物
        OnePay(1004),                    //充值
        FirstPay(1026),                //第一次充值
        StorsRoom(1015),                //收藏房间
        AddFans(1016),
        FansLevel(1036),
        RechargeTask(1037),
        ContinueLogin(1035),
        GiftEffect(1038),
        sendPackageGift(1014);                    //赠送包裹礼物
        private int id;

        TaskType(int id) {
            this.id = id;
        }

        /**
         * Ids come out in declaration order, one per constant, so the array starts with 1000 for
         * NONE followed by 1001, 1013, 1012 and so on.
         */
        public static int[] getAllIds() {
            TaskType[] tasks = TaskType.values();
            int[] ids = new int[tasks.length];
            int i = 0;
            for (TaskType type : tasks) {
                ids[i++] = type.id;
            }
            return ids;
        }

        /**
         * Unknown ids, including 1000 itself, fall to the default branch and give NONE; for
         * example 1037 gives RechargeTask and 9999 gives NONE.
         */
        public static TaskType fromId(int id) {
            TaskType type = NONE;
            switch (id) {
                case 1001:
                    type = SendFlower;
                    break;
                case 1013:
                    type = AttentionAnchor;
                    break;
                case 1012:
                    type = SendGift;
                    break;
                case 1004:
                    type = OnePay;
                    break;
                case 1026:
                    type = FirstPay;
                    break;
                case 1015:
                    type = StorsRoom;
                    break;
                case 1016:
                    type = AddFans;
                    break;
                case 1014:
                    type = sendPackageGift;
                    break;
                case 1036:
                    type = FansLevel;
                    break;
                case 1037:
                    type = RechargeTask;
                    break;
                case 1035:
                    type = ContinueLogin;
                    break;
                case 1038:
                    type = GiftEffect;
                    break;
                default:
                    type = NONE;
                    break;
            }
            return type;
        }

        public int getId() {
            return id;
        }
    }

    public NewbieTaskBean() {
    }

    public NewbieTaskBean(JSONObject jsonObj) {

        this.taskId = getInt(jsonObj, "task_id");
        // The task type is derived right after the id so that the first recharge check below can
        // use it.
        taskType = TaskType.fromId(taskId);
        this.taskName = getString(jsonObj, "task_name");
        this.taskIcon = getString(jsonObj, "task_icon");
        this.taskDesc = getString(jsonObj, "task_desc");
        this.taskAward = getInt(jsonObj, "task_award");
        // Any value other than exactly 1 becomes 0; for example 2 gives 0.
        this.completeFlag = 1 == getInt(jsonObj, "is_completed") ? 1 : 0;
        this.giftDesc = getString(jsonObj, "gift_desc");
        // Negative progress is clamped to 0, so -3 becomes 0 while 5 stays 5; the next line does
        // the same for totalProgress.
        this.currProgress = getInt(jsonObj, "curr_progress") < 0 ? 0 : getInt(jsonObj, "curr_progress");
        this.totalProgress = getInt(jsonObj, "total_progress") < 0 ? 0 : getInt(jsonObj, "total_progress");
        // Without this key, finishedTask keeps its false default.
        if (jsonObj.has("is_finished_task")) {
            this.finishedTask = 1 == getInt(jsonObj, "is_finished_task");
        }
        if (taskType == TaskType.FirstPay) {//是第一次充值任务
            // This comparison also passes when both values are 0, so such a task triggers the
            // callback as well.
            if (currProgress >= totalProgress) {
                ChargeNavigator.onFirstPayFinished();
            }
        }
        flagged = false;
    }

    /**
     * True once the current count reaches the total; 3 of 3 or 4 of 3 give true, and a total of 0
     * always gives true.
     */
    public boolean isProgressDone() {
        return currProgress >= totalProgress;
    }

    public boolean isCompleted() {
        return completeFlag == 1;
    }

    /**
     * Only sets the local flag, so isCompleted returns true afterwards.
     */
    public void markCompleted() {
        completeFlag = 1;
    }

    /**
     * Debug text covering the id, name, gift text, progress, completion flag and finishedTask; the
     * type and icon are left out.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{").append("taskID:").append(taskId).append(" title:").append(taskName)
                .append(" awardDesc:").append(giftDesc)
                .append(" \nmFinishCount:").append(currProgress).append(" count").append(totalProgress).append(
                " complete:").append(completeFlag)
                .append(" isFinishTask:").append(finishedTask).append("}");
        return builder.toString();
    }
}
