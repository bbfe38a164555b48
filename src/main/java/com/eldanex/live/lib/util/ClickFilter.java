/*
 * Filters repeated clicks separately for each View or view ID. Only items registered with addViews
 * or addIds are checked. An accepted click stores its time, so another click less than
 * intervalMillis later counts as a repeat.
 */
package com.eldanex.live.lib.util;

import android.view.View;

import java.util.HashMap;

public class ClickFilter {
	public HashMap<View, Long> lastClickViews = new HashMap<View, Long>();
	public HashMap<Integer, Long> lastClickIds = new HashMap<Integer, Long>();
	protected int intervalMillis = 1000;
	/**
	 * 把需要过滤重复点击的View的ID放入
	 * @param ids
	 */
	public void addIds(int... ids){
		for(int id : ids){
			// A stored time of 0 lets the first click through.
			lastClickIds.put(id, 0L);
		}
	}
	/**
	 * 把需要过滤重复点击的View放入
	 * @param views
	 */
	public void addViews(View... views){
		for (View view : views) {
			lastClickViews.put(view, 0L);
		}
	}
	/**
	 * 是否为重复点击
	 * @param view 需要判断的View
	 * @return 如果为重复点击，则返回true，如果为非重复点击，则返回false
	 */
	public boolean isRepeatClick(View view){
		// Unregistered views are never treated as repeats. A repeat does not update the stored
		// time, so the window runs from the last accepted click: accepted at 5000 ms, clicks at
		// 5600 and 6000 give intervals 600 (repeat) and 1000 (accepted).
		if(lastClickViews.containsKey(view)){
			Long lastTimeClicked = lastClickViews.get(view);
			Long thisTimeClicked = System.currentTimeMillis();
			Long interval = thisTimeClicked - lastTimeClicked;
			if(0 < interval && interval < intervalMillis){
				return true;
			}else{
				lastClickViews.put(view, thisTimeClicked);
			}
		}
		return false;
	}
	/**
	 * 是否为重复点击
	 * @param id 需要判断的View的ID
	 * @return 如果为重复点击，则返回true，如果为非重复点击，则返回false
	 */
	public boolean isRepeatClick(int id){
		if(lastClickIds.containsKey(id)){
			Long lastTimeClicked = lastClickIds.get(id);
			Long thisTimeClicked = System.currentTimeMillis();
			Long interval = thisTimeClicked - lastTimeClicked;
			// Same rules as the View version; an interval of 0, a second click in the same
			// millisecond, is accepted.
			if(0 < interval && interval < intervalMillis){
				return true;
			}else{
				lastClickIds.put(id, thisTimeClicked);
			}
		}
		return false;
	}
}
