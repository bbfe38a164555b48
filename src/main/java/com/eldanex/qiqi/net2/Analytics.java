/*
 * Static pass-throughs to MobclickAgent that record named events, either plain, with a label
 * string, or with a key-value map, and that report when a Context resumes or pauses. No state is
 * kept here, and each call forwards its arguments unchanged.
 */
package com.eldanex.qiqi.net2;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计
 */
public class Analytics {
	 public static void onEvent(Context context, String id) {
	  MobclickAgent.onEvent(context, id);
	 }

	 /**
	  * 通用事件，带标签
	  */
	 public static void onEventWithLabel(Context context, String id, String label) {
	  MobclickAgent.onEvent(context, id, label);
	 }

	 /**
	  * 通用带property事件
	  */
	 public static void onEventWithMap(Context context, String id, HashMap<String, String> map) {
	  MobclickAgent.onEvent(context, id, map);
	 }

	 public static void onResume(Context context) {
	  MobclickAgent.onResume(context);
	 }

	 public static void onPause(Context context) {
	  MobclickAgent.onPause(context);
	 }
}
