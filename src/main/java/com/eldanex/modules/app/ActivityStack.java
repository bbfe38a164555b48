/*
 * Keeps a static list of live activities in push order, so the last element is the top. The base
 * activities push themselves in onCreate and remove themselves in onDestroy. Lookups match on the
 * fully qualified class name, and the null checks make every query answer false or null for an
 * absent list.
 */
package com.eldanex.modules.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理类/栈
 * 
 * 
 */
public class ActivityStack {
	/** 存储当前程序中的所有Activity **/
	public static List<Activity> activities = new ArrayList<Activity>();

	public static void remove(Activity activity) {
		if (activities != null) {
			activities.remove(activity);
		}
	}

	public static void push(Activity activity) {
		if (activities != null) {
			activities.add(activity);
		}
	}

	public static void finishAll() {
		if (activities != null) {
			// finish() only schedules destruction, so the matching remove in onDestroy runs after
			// this loop and does not change the list while it is being walked.
			for (Activity activity : activities) {
				activity.finish();
			}
		}
	}

	public static boolean containsActivity(String activityClassName) {
		boolean is = false;
		if ((activityClassName != null) && (activities != null)) {
			for (Activity activity : activities) {
				// getName() returns the fully qualified name, such as "com.example.MainActivity",
				// so callers must pass that form and not the simple name.
				if (activity.getClass().getName().equals(activityClassName)) {
					is = true;
					break;
				}
			}
		}
		return is;
	}
	/**
	 * 获取最上面的Activity
	 * 
	 * @return Activity
	 */
	public static Activity top() {
		if (activities != null && activities.size() > 0) {
			return activities.get(activities.size() - 1);
		}

		return null;
	}

	/**
	 * 查找指定类名的Activity
	 * 
	 * @param activityClassName Activity的类名
	 * @return Activity
	 */
	public static Activity findActivity(String activityClassName) {
		if (activityClassName != null && !isEmpty()) {
			// The search runs from the end, so when a class has several instances the most
			// recently pushed one is returned.
			for (int i = activities.size() - 1; i >= 0; i--) {
				Activity activity = activities.get(i);
				if (activity.getClass().getName().equals(activityClassName)) {
					return activity;
				}
			}
		}
		return null;
	}

	/**
	 * 这个Activity是否在最顶部
	 * 
	 * @param activityClassName Activity的类名
	 * @return boolean
	 */
	public static boolean isTop(String activityClassName) {
		boolean isTop = false;
		Activity activity = top();
		if (activity != null) {
			// A null name yields false, because equals(null) is false.
			isTop = activity.getClass().getName().equals(activityClassName);
		}
		return isTop;
	}

	/**
	 * 这个Activity列表中是否为空
	 * 
	 * @return boolean
	 */
	public static boolean isEmpty() {
		return activities == null ? true : activities.isEmpty();
	}
}
