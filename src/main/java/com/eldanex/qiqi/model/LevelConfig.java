package com.eldanex.qiqi.model;

import java.util.ArrayList;

public class LevelConfig extends JsonBean {
	private static final long serialVersionUID = 2513738733313226623L;

	public int level;
	public ArrayList<Integer> levelScores = new ArrayList<Integer>();
	public ArrayList<Integer> levelThresholds = new ArrayList<Integer>();
	
	/**
	 * Index of the last threshold not above the given value, at most 8.
	 * 
	 * @param level
	 *            value to look up
	 * @return threshold index
	 */
	public int findLevelIndex(int level) {
		// Starts at 0, so an empty list or a value below every threshold also gives 0.
		int result = 0;
		for (int i = 0; i < levelThresholds.size(); i++) {
			// For thresholds [0, 10, 20] and level 15, indices 0 and 1 match, giving 1.
			if (levelThresholds.get(i) <= level) {
				result = i;
			}
		}
		if (result > 8)
			result = 8;
		return result;
	}
}
