/*
 * Holds one process-wide table of ActionItem objects keyed by action id. updateItems is called on
 * the object from getInstance and replaces the whole table. The static getItem reads the table and
 * returns null for an unknown id, or when no instance has been built yet.
 */
package com.eldanex.qiqi.feature;

import android.util.SparseArray;

/**
 * Manages all action items in a singleton cache. There is one global cache that
 * stores all action items.
 */
public class ActionCache {

	private static SparseArray<ActionItem> items;
	private static ActionCache instance;
	private static boolean loaded = false;

	private ActionCache() {
		items = new SparseArray<ActionItem>();
	}

	public void updateItems(SparseArray<ActionItem> actions) {
		if (actions == null) {
			return;
		}

		int size = actions.size();
		// A null or empty input keeps the current table, so an empty update never wipes the stored
		// items.
		if (size > 0) {

			if (items == null) {
				items = new SparseArray<ActionItem>();
			} else {
				items.clear();
			}

			for (int i = 0; i < size; ++i) {
				int key = actions.keyAt(i);
				ActionItem val = actions.valueAt(i);
				items.append(key, val);
			}

			loaded = true;
		}
	}

	public static ActionCache getInstance() {
		synchronized (ActionCache.class) {
			if (instance == null) {
				instance = new ActionCache();
			}
		}
		return instance;
	}

	public static ActionItem getItem(int actionId) {
		return items == null ? null : items.get(actionId);
	}

}
