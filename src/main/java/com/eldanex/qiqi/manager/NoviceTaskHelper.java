/*
 * Keeps the newbie, recharge and red-package task lists in one process-wide singleton and drives
 * their load, progress and reward requests. Loading goes ensureTasksLoaded, then requestTasks,
 * then a server request; loaded groups come back through setTasks, which copies them into
 * taskGroups and notifies listeners on the main thread. Reward claims go from claimReward to
 * drawTask, with each request number stored in pendingRewards until handleClaimResult matches it,
 * updates the task and notifies listeners. Local progress from completeTask and server progress
 * from submitTask are separate paths. The public static flags are shared state that any caller can
 * read or change.
 */
package com.eldanex.qiqi.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.NewbieTaskBean;
import com.eldanex.qiqi.model.NewbieTaskDetailBean;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.room.MessagePanel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * 新手任务管理器
 */

public enum NoviceTaskHelper {

    /**
     * The single enum constant makes the constructor run exactly once, when the enum is first
     * used.
     */
    INSTANCE;

    /**
     * 目前新手任务支持的id数组
     */
    private final static int[] allowedTaskIds = NewbieTaskBean.TaskType.getAllIds();

    /**
     * 新手任务是否开启
     */
    public static boolean isEnabled = false;

    /**
     * 新手任务是否加载出错
     */
    public static boolean isLoaded = false;

    /**
     * 新手任务完成状态
     */
    public static boolean isFinished = false;

    /**
     * 新手任务是否自动弹出开启
     */
    public static boolean isAutoStart = true;

    /**
     * 新手任务弹框是否强制弹出
     */
    public static boolean isForced = false;

    /**
     * A PriorityQueue hands strings out in their natural sort order, not in the order they were
     * added.
     */
    public static Queue<String> pendingMessages = new PriorityQueue<String>();

    /**
     * 新手任务是否自动开启领取
     */
    public static boolean isAutoReceive = false;

    /**
     * 是否要加载所有新手任务列表,为true显示所有任务，为false只显示allowedTaskIds中的任务
     */
    private boolean loadAllTasks = false;

    /**
     * 全部任务分组列表
     */
    private LinkedHashMap<Integer, TaskGroup> taskGroups;

    /**
     * 存放待领取的列表
     */
    private SparseArray<NewbieTaskBean> pendingRewards;

    /**
     * 待返回的任务列表请求，按请求号存放任务类型
     */
    private SparseArray<TaskType> pendingClaims;

    /**
     * 新手任务回调接口
     *
     */
    public interface TaskGroupListener {
        // 任务全部加载回调
        void onTaskGroupsChanged(LinkedHashMap<Integer, TaskGroup> taskGroups);

        void onTaskGroupChanged(TaskGroup taskGroup);
    }

    /**
     * 新手任务错误回调接口
     *
     */
    public interface NoviceLoadErrorListener {
        void loadError(int msgResId);
    }

    /**
     * 任务列表回调监听器
     */
    private List<TaskGroupListener> listeners;

    /**
     * 任务请求类
     */
    private PersonalRequest requestHelper;

    /**
     * 全部任务最终一项
     */
    private NewbieTaskDetailBean noviceFinalTask;

    /**
     * Bound to the main looper, so setTasks callbacks reach listeners on the UI thread whatever
     * thread delivered the data.
     */
    private Handler mainHandler;

    /**
     * 加载失败回调
     */
    private NoviceLoadErrorListener loadErrorListener;

    /**
     * The three groups are inserted in the order newbie, recharge, red package, and every
     * iteration over taskGroups follows that order. loadAllTasks is set to true, so applyTaskGroup
     * keeps every incoming task.
     */
    NoviceTaskHelper() {

        loadAllTasks = true;
        requestHelper = new PersonalRequest("NoviceTaskHelper");
        listeners = new ArrayList<TaskGroupListener>();
        pendingRewards = new SparseArray<NewbieTaskBean>();
        taskGroups = new LinkedHashMap<Integer, TaskGroup>();
        pendingClaims = new SparseArray<NoviceTaskHelper.TaskType>();
        taskGroups.put(TaskType.NOVICE_TYPE.getCode(), new TaskGroup(TaskType.NOVICE_TYPE, "新手任务"));
        taskGroups.put(TaskType.RECHARGE_TYPE.getCode(), new TaskGroup(TaskType.RECHARGE_TYPE, "充值任务"));
        taskGroups.put(TaskType.RED_PACKAGE_TYPE.getCode(), new TaskGroup(TaskType.RED_PACKAGE_TYPE, "红包任务"));
        mainHandler = new Handler(Looper.getMainLooper());
        // Starts as an empty bean, so getNoviceFinalTask returns non-null until someone passes
        // null to the setter.
        noviceFinalTask = new NewbieTaskDetailBean();

    }

    /**
     * 根据类型获取对应的TaskGroup
     */
    public TaskGroup getTaskGroupByType(TaskType taskType) {
        // Entries in taskGroups are only added in the constructor and never removed, so every
        // TaskType finds its group.
        return getTaskGroupById(taskType.getCode());
    }

    /**
     * 根据taskGroupId获取对应的TaskGroup
     */
    private TaskGroup getTaskGroupById(int taskGroupId) {
        return taskGroups.get(taskGroupId);
    }

    /**
     * 设置新手任务加载失败的回调接口
     */
    public void setNoviceLoadErrorListener(NoviceLoadErrorListener listener) {
        loadErrorListener = listener;
    }

    /**
     * 根据任务id查找任务对象
     *
     * @param task_id 任务id
     * @return 包装task_id对应的新手任务
     */
    public NewbieTaskBean findTaskById(int task_id) {
        // Scans the groups in insertion order and returns the first task with a matching id, or
        // null. If the same id exists in two groups, the newbie group wins.
        NewbieTaskBean task = null;
        boolean find = false;
        for (Map.Entry<Integer, TaskGroup> entry : taskGroups.entrySet()) {
            TaskGroup taskGroup = entry.getValue();
            for (NewbieTaskBean t : taskGroup.tasks) {
                if (t.taskId == task_id) {
                    task = t;
                    find = true;
                    break;
                }
            }
            if (find) {
                break;
            }
        }
        return task;
    }

    /**
     * 提交任务
     *
     * @param newbiewTaskType 包装任务的枚举类型
     * @param progress        进度
     */
    public void submitTask(NewbieTaskBean.TaskType newbiewTaskType, int progress) {
        // NONE is filtered out here, so no request is built for it.
        if (newbiewTaskType != NewbieTaskBean.TaskType.NONE)
            submitTaskStage(newbiewTaskType.getId(), progress);
    }

    /**
     * 完成任务
     *
     * @param newbiewTaskType 包装任务的枚举类型
     * @param progress        进度
     * @param activity        上下文
     */
    public void completeTask(NewbieTaskBean.TaskType newbiewTaskType, int progress, Context activity) {
        if (newbiewTaskType != NewbieTaskBean.TaskType.NONE) {
            final NewbieTaskBean task = findTaskById(newbiewTaskType.getId());
            if (task != null) {
                // Progress is added locally and capped at the total, e.g. current 2 plus 3 with
                // total 4 gives 4. Only reaching the total marks the task finished, its reward
                // still to be claimed, and nothing is sent to the server here.
                task.currProgress = (task.currProgress + progress) > task.totalProgress ? task.totalProgress : (task.currProgress + progress);
                // The comparison is exact after clamping, so a task finishes when the sum reaches
                // or passes the total.
                if (task.currProgress == task.totalProgress) {
                    task.finishedTask = true;
                    // 点亮任务小红点
                    MessagePanel.setDotPrference(0);

                    // 设置一折充值成功特殊提示
                    if (task.taskType == NewbieTaskBean.TaskType.OnePay && activity != null) {
                        ToastUtils.show(activity, R.string.qiqi_buy_one_pay_success, true);
                    } else if (activity != null) {
                        // The toast text is built by joining the two resource strings around
                        // taskDesc.
                        ToastUtils.show(activity, activity.getString(R.string.qiqi_yeah) + task.taskDesc + activity.getString(R.string.qiqi_to_receive_reward), true);
                    }
                }
                Logger2.log("TaskModuleHelper", "完成任务，并领取奖励:" + task + " stage:" + progress);
                // Listeners are told even when the task is not finished yet, on whatever thread
                // called completeTask.
                notifyListeners();
            }
        }
    }

    /**
     * 提交新手任务进度
     *
     * @param task_id   任务id
     * @param steplevel 进度
     */
    private void submitTaskStage(int task_id, int steplevel) {
        NewbieTaskBean task = findTaskById(task_id);
        // An unknown id or a task whose progress is already done sends nothing, so repeat
        // submissions after completion are dropped.
        if (task != null && !task.isProgressDone()) {
            Logger2.log("TaskModuleHelper", "提交完成任务:" + task + " stage:" + steplevel);
            requestHelper.submitTask(LoginState.getOpenId(), LoginState.getAccessToken(), "" + task_id, steplevel, LoginState.getUserId(), task.extraState, TaskType.NOVICE_TYPE.code);
        }
    }

    /**
     * 请求领取新手任务奖励
     *
     * @param taskId 任务id
     */
    public void claimReward(final int taskId) {
        // Id 1039 is never looked up in the groups. The claim is made on noviceFinalTask's own id,
        // but only when its completed value is not 1. A fresh bean carrying just taskId is stored
        // so handleClaimResult can match the request number.
        if (taskId == 1039) {
            NewbieTaskDetailBean item = NoviceTaskHelper.INSTANCE.getNoviceFinalTask();
            if (item != null && item.completed != 1) {
                int reqCode = requestHelper.drawTask(LoginState.getOpenId(), LoginState.getAccessToken(), item.id, LoginState.getUserId(), 0, TaskType.NOVICE_TYPE.code);
                final NewbieTaskBean task = new NewbieTaskBean();
                task.taskId = taskId;
                pendingRewards.put(reqCode, task);
            }
        } else {
            NewbieTaskBean task = findTaskById(taskId);
            // Already completed tasks are skipped. flagged stays true until handleClaimResult or
            // release clears it, and the request's group code comes from the task's awardGift.
            if (task != null && !task.isCompleted()) {
                task.flagged = true;
                Logger2.log("TaskModuleHelper", "发送领取奖励请求：" + task);
                int reqCode = requestHelper.drawTask(LoginState.getOpenId(), LoginState.getAccessToken(),
                        task.taskId, LoginState.getUserId(), task.extraState, task.awardGift.getCode());
                pendingRewards.put(reqCode, task);
            }
        }
    }

    /**
     * 处理新手任务领取结果
     *
     * @param reqCode   请求号
     * @param isSuccess 是否领取成功
     */
    public void handleClaimResult(Context context, int reqCode, boolean isSuccess) {
        // An unknown request number, or a second result for the same number, finds nothing and is
        // ignored, because the entry is removed on first handling.
        NewbieTaskBean task = pendingRewards.get(reqCode);
        if (task != null) {
            task.flagged = false;
            pendingRewards.remove(reqCode);
            if (isSuccess) {
                // On success the task is hidden and marked completed; on failure only flagged is
                // cleared, so the task can be claimed again.
                task.hidden = true;
                task.markCompleted();
                Logger2.log("TaskModuleHelper", "领取任务奖励：" + task + " " + isSuccess);
                if (context != null) {
                    Logger2.log("TaskModuleHelper", "领取任务奖励：roomActivity != null");
                    // Recharge rewards get their own success text, and all other groups share one.
                    // With a null context only a log line is written.
                    if (task.awardGift == NoviceTaskHelper.TaskType.RECHARGE_TYPE) {
                        ToastUtils.show(context, R.string.qiqi_receive_recharge_reward__success);
                    } else {
                        ToastUtils.show(context, R.string.qiqi_receive_reward_success);
                    }
                } else {
                    Logger2.log("TaskModuleHelper", "领取任务奖励：roomActivity == null");
                }
            } else {
                if (context != null) {
                    ToastUtils.show(context, R.string.qiqi_receive_reward_fail);
                }
            }
            // Listeners are notified after both outcomes.
            notifyListeners();
        }
    }

    /**
     * 第一次加载任务列表
     */
    public void ensureTasksLoaded() {
        // Only groups with no tasks are requested, so after resetState all three reload, while
        // groups that are already filled are left alone.
        if (taskGroups.get(TaskType.NOVICE_TYPE.getCode()).tasks.size() == 0) {
            loadTaskType(TaskType.NOVICE_TYPE);
        }
        if (taskGroups.get(TaskType.RECHARGE_TYPE.getCode()).tasks.size() == 0) {
            loadTaskType(TaskType.RECHARGE_TYPE);
        }
        if (taskGroups.get(TaskType.RED_PACKAGE_TYPE.getCode()).tasks.size() == 0) {
            loadTaskType(TaskType.RED_PACKAGE_TYPE);
        }

    }

    /**
     * 加载任务，参数为任务类型
     */
    public void loadTaskType(TaskType taskType) {
        requestTasks(taskType, false);
    }

    /**
     * Each request number is mapped to its type in pendingClaims. The static isAutoReceive is
     * overwritten on every call, so the most recent request decides it, and loadTaskType always
     * passes false.
     */
    public void requestTasks(TaskType taskType, boolean isAutoReceive) {
        int reqCode = requestHelper.getTaskList(LoginState.getOpenId(), LoginState.getAccessToken(), taskType.getCode(), LoginState.getUserId());
        pendingClaims.put(reqCode, taskType);
        NoviceTaskHelper.isAutoReceive = isAutoReceive;
    }

    /**
     * @param taskGroup 完成新手任务列表加载，更新显示列表
     */
    public void setTasks(final TaskGroup taskGroup) {
        // The group's tasks are replaced synchronously on the caller's thread, and
        // onTaskGroupChanged runs later on the main thread, after the data is in place.
        applyTaskGroup(taskGroup);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyTaskGroup(taskGroup);
            }
        });
    }

    /**
     * @param taskGroup 加载任务分组的任务项数据
     */
    private void applyTaskGroup(final TaskGroup taskGroup) {
        Logger2.log("TaskModuleHelper", "load task " + taskGroup);


        // The filtered list is built before the held list is cleared, so passing the held group
        // itself back in still works.
        List<NewbieTaskBean> taskList = new ArrayList<NewbieTaskBean>();
        if (loadAllTasks) {//是否要加载所有新手任务列表,为true显示所有任务，为false只显示allowedTaskIds中的任务
            for (NewbieTaskBean newTask : taskGroup.tasks) {
                if (newTask.isCompleted()) {
                    // Completed tasks are shown at full progress, and everything else is clamped
                    // to the total: total 5 and current 8 gives 5. The incoming beans are changed
                    // in place.
                    newTask.currProgress = newTask.totalProgress;
                }
                newTask.currProgress = newTask.totalProgress < newTask.currProgress ? newTask.totalProgress : newTask.currProgress;
                taskList.add(newTask);
            }
        } else {
            for (NewbieTaskBean newTask : taskGroup.tasks) {
                // Only ids listed in allowedTaskIds are kept in this branch.
                for (int i = 0; i < allowedTaskIds.length; i++) {
                    if (newTask.taskId == allowedTaskIds[i]) {
                        if (newTask.isCompleted()) {
                            newTask.currProgress = newTask.totalProgress;
                        }
                        newTask.currProgress = newTask.totalProgress < newTask.currProgress ? newTask.totalProgress : newTask.currProgress;
                        taskList.add(newTask);
                    }
                }
            }
        }
        // A group id not registered in the constructor is dropped. clear and addAll keep the same
        // List object, so anyone holding that list sees the new contents.
        if (taskGroups.get(taskGroup.id) != null) {
            taskGroups.get(taskGroup.id).tasks.clear();
            taskGroups.get(taskGroup.id).tasks.addAll(taskList);
        }
        Logger2.log("TaskModuleHelper", "taskmodul now tasks " + taskGroups.toString());
    }

    /**
     * 添加接口监听
     */
    public void addListener(TaskGroupListener listener) {
        // Duplicates are detected with equals, so registering the same listener twice adds it
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除接口监听
     */
    public void removeListener(TaskGroupListener listener) {
        listeners.remove(listener);
    }

    /**
     * 通知监听器全部任务组已更新
     */
    public void notifyListeners() {
        // Runs on the caller's thread, unlike setTasks, which posts its notification to the main
        // looper.
        for (TaskGroupListener listener : listeners) {
            listener.onTaskGroupsChanged(taskGroups);
        }
    }

    /**
     * 更新某一个任务组
     */
    public void notifyTaskGroup(TaskGroup taskGroup) {
        for (TaskGroupListener listener : listeners) {
            listener.onTaskGroupChanged(taskGroup);
        }
    }


    /**
     * 重置任务系统状态
     */
    public void resetState() {
        // Empties every group so ensureTasksLoaded requests all of them again; loadErrorListener
        // and noviceFinalTask are kept.
        listeners.clear();
        pendingRewards.clear();
        pendingClaims.clear();
        for (Map.Entry<Integer, TaskGroup> entry : taskGroups.entrySet()) {
            TaskGroup taskGroup = entry.getValue();
            taskGroup.tasks.clear();
        }
    }

    /**
     * 释放任务系统，清空
     */
    public void release() {
        // Unlike resetState, the loaded tasks are kept and only their flagged markers are cleared,
        // while loadErrorListener is dropped as well.
        listeners.clear();
        loadErrorListener = null;
        pendingRewards.clear();
        pendingClaims.clear();
        for (Map.Entry<Integer, TaskGroup> entry : taskGroups.entrySet()) {
            TaskGroup taskGroup = entry.getValue();
            for (final NewbieTaskBean task : taskGroup.tasks) {
                task.flagged = false;
            }
        }
    }

    /**
     * Each code is sent as the request type and is also the taskGroups key and TaskGroup.id.
     */
    public enum TaskType {

        //充值任务，任务请求类型为4
        RECHARGE_TYPE(4),
        //新手任务，任务请求类型为6
        NOVICE_TYPE(6),
        //红包任务，任务请求类型为5
        RED_PACKAGE_TYPE(5);


        int code;

        TaskType(int t) {
            code = t;
        }

        int getCode() {
            return code;
        }

        //通过类型值返回类型
        public static TaskType fromCode(int code) {
            switch (code) {
                case 4:
                    return RECHARGE_TYPE;
                case 6:
                    return NOVICE_TYPE;
                case 5:
                    return RED_PACKAGE_TYPE;
                default:
                    // Any unrecognised code falls back to RECHARGE_TYPE, so fromCode(7) returns
                    // RECHARGE_TYPE, never null.
                    return RECHARGE_TYPE;
            }
        }
    }

    /**
     * 新手，充值，红包任务分组数据类
     */
    public static class TaskGroup implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * 任务分组代号
         */
        public int id;

        /**
         * 类型名，如新手任务，充值任务等
         */
        public String name;

        /**
         * 对应的任务列表
         */
        public List<NewbieTaskBean> tasks;

        /**
         * 枚举类型
         */
        public TaskType type;

        /**
         * 储存新手，充值，红包任务的数据列表
         */
        public TaskGroup(TaskType type, String taskGroupName) {
            this.type = type;
            // Deriving id from the type keeps it equal to the group's key in taskGroups, which
            // applyTaskGroup relies on.
            this.id = type.getCode();
            this.name = taskGroupName;
            this.tasks = new ArrayList<NewbieTaskBean>();
        }

        /**
         * toString打印信息
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("{").append(id).append(" ").append(name);
            if (tasks != null) {
                builder.append(" ").append(tasks.toString());
            } else {
                builder.append(" []");
            }
            return builder.append("}").toString();
        }

        /**
         * 进行中的任务数
         */
        public int countOngoing() {
            int count = 0;
            if (tasks == null || tasks.iterator() == null) {
                return count;
            }
            Iterator<NewbieTaskBean> i = tasks.iterator();
            while (i.hasNext()) {
                NewbieTaskBean task = i.next();
                if (task == null) {
                    continue;
                }
                // Counts tasks whose progress is done but whose reward is not completed: a list
                // with one done-but-unclaimed task, one claimed task and one half-done task gives
                // 1.
                if (task.isProgressDone() && !task.isCompleted()) {
                    count++;
                }
            }
            return count;
        }

        /**
         * 累计未达成条件的任务项
         */
        public int countInactive() {
            int count = 0;
            if (tasks != null) {
                for (NewbieTaskBean task : tasks) {
                    // Counts every task whose progress is not done; the same example list gives 1.
                    if (!task.isProgressDone()) {
                        count++;
                    }
                }
            }
            return count;
        }
    }

    /**
     * 格式化新手任务完成奖励，其中的数字按qiqi_novice_award_number_format格式化
     * @param awarding 新手任务完成奖励描述
     * @return 新手任务完成奖励html
     */
    public static Spanned formatNoviceAward(String awarding) {
        // A null or empty input returns this empty Spanned.
        Spanned formatAward = Html.fromHtml("");
        if (!TextUtils.isEmpty(awarding)) {
            StringBuilder builder = new StringBuilder();
            // Works one character at a time, so a multi-digit number is formatted digit by digit:
            // "x12" becomes "x" followed by the formatted "1" and the formatted "2". The joined
            // text is then parsed as HTML.
            for (int j = 0; j < awarding.length(); ++j) {
                String string = awarding.charAt(j) + "";
                if (string.matches("\\d+")) {
                    builder.append(String.format(QiQiApplication.getInstance2().getString(R.string.qiqi_novice_award_number_format), string));
                } else {
                    builder.append(string);
                }
            }
            formatAward = Html.fromHtml(builder.toString());
        }
        return formatAward;
    }

    /**
     * 获取全部任务最后一项
     */
    public NewbieTaskDetailBean getNoviceFinalTask() {
        return noviceFinalTask;
    }

    /**
     * Null is accepted here; claimReward checks for it before using the task.
     */
    public void setNoviceFinalTask(NewbieTaskDetailBean task) {
        noviceFinalTask = task;
    }
}
