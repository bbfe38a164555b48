/*
 * Holds three per-type int maps keyed 0, 1 and 2, and a static rule that picks a mode from user
 * and singer counts.
 */
package com.eldanex.live.sdk.room;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ModeTable {

	private ReadWriteLock lock = new ReentrantReadWriteLock();
	private SparseIntArray mapZero, mapOne, mapTwo;
	private SparseArray<SparseIntArray> mapByType;

	public ModeTable() {
		mapZero = new SparseIntArray(3);
		mapOne = new SparseIntArray(3);
		mapTwo = new SparseIntArray(3);
		mapByType = new SparseArray<SparseIntArray>(3);
		mapByType.put(1, mapOne);
		mapByType.put(0, mapZero);
		mapByType.put(2, mapTwo);
	}

	/**
	 * Returns 0 when userCount is exactly 1, else 1 when singerCount is exactly 1, else -1; for
	 * example (1, 3) gives 0, (2, 1) gives 1 and (0, 0) gives -1.
	 */
	public static int resolveMode(int userCount, int singerCount) {
		if (userCount > 0 && userCount <= 1) {
			return 0;
		}

		if (singerCount > 0 && singerCount <= 1) {
			return 1;
		}

		return -1;
	}

}
