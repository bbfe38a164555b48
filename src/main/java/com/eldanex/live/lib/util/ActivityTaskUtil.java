/*
 * Answers where the app stands among the device's running tasks: getRunningTasks wraps the
 * ActivityManager query and turns an empty or failed result into null, the two checks build on it,
 * and isOwnAppInBackground combines them.
 */
package com.eldanex.live.lib.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityTaskUtil {
    /**
     * 应用是否在任务栈里面
     */
    public static boolean hasOwnTask(Context context) {
        // Scans up to 1000 tasks and matches on each task's root activity package, so a task
        // counts when one of the app's activities started it.
        List<ActivityManager.RunningTaskInfo> taskList = getRunningTasks(context, 1000);
        if (taskList != null && !taskList.isEmpty()) {
            for (ActivityManager.RunningTaskInfo aTaskList : taskList) {
                if (context.getPackageName().equals(aTaskList.baseActivity.getPackageName())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns null both for an empty list and, after logging, when the query throws, so callers
     * must check for null.
     */
    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(Context con, int maxNum) {
        List<ActivityManager.RunningTaskInfo> taskList = null;
        try {
            ActivityManager mActivityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
            taskList = mActivityManager.getRunningTasks(maxNum);
            if (taskList == null || taskList.isEmpty()) {
                return null;
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return taskList;
    }

    /**
     * 当前应用是否在栈顶
     */
    public static boolean isOwnAppOnTop(Context context) {
        boolean isOnTop = false;
        List<ActivityManager.RunningTaskInfo> taskList = getRunningTasks(context, 2);
        if (taskList != null && !taskList.isEmpty()) {
            // Index 0 is the most recently active task, and only its top activity is compared.
            ComponentName mTopActivity = taskList.get(0).topActivity;
            isOnTop = context.getPackageName().equals(mTopActivity.getPackageName());
        }
        return isOnTop;
    }

    /**
     * 应用是否退后台
     */
    public static boolean isOwnAppInBackground(Context context) {
        // True only when a task of the app exists but is not the front task.
        return !ActivityTaskUtil.isOwnAppOnTop(context) && ActivityTaskUtil.hasOwnTask(context);

    }
}
