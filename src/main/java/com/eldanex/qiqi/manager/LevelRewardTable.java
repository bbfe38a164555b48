/*
 * Holds a fixed table of reward configurations keyed by fans level (50, 100, 300, 900, 1880, 5200
 * and 13140), built when the singleton is first requested. getRewardCount picks a config for a
 * level and asks it for the index matching a second value, falling back to the nearest lower
 * configured level. getRewardList returns a config's score list, falling back to level 100 or 50.
 */
package com.eldanex.qiqi.manager;

import android.util.SparseArray;

import com.eldanex.qiqi.model.LevelConfig;

import java.util.ArrayList;

public class LevelRewardTable {
	/**
	 * SparseArray keeps its keys in ascending order, and the downward scan in getRewardCount
	 * relies on that.
	 */
	private SparseArray<LevelConfig> levelConfigs = new SparseArray<LevelConfig>();
	public static LevelRewardTable instance = null;
	/**
	 * Private, so instances come only from getInstance.
	 */
	private LevelRewardTable(){
		initConfigs();
	}
	/**
	 * Each block fills one LevelConfig with its level, its score list and its threshold list, then
	 * stores it with that same level as the key.
	 */
	private void initConfigs() {
		LevelConfig config50 = new LevelConfig();{
			config50.level = 50;
			config50.levelScores = toArrayList(
					
					);
			
			config50.levelThresholds = toArrayList(
					
					);
		}
		levelConfigs.put(50, config50);
		
		LevelConfig config100 = new LevelConfig();{
			config100.level = 100;
			config100.levelScores = toArrayList(
					
					);
			
			config100.levelThresholds = toArrayList(
					
					);
		}
		
		levelConfigs.put(100, config100);
		
		LevelConfig config300 = new LevelConfig();{
			config300.level = 300;
			config300.levelScores = toArrayList(
					
					);
			
			config300.levelThresholds = toArrayList(
					
					);
		}
		levelConfigs.put(300, config300);
		
		LevelConfig config900 = new LevelConfig();{
			config900.level = 900;
			
			config900.levelScores = toArrayList(
					
					);
			
			config900.levelThresholds = toArrayList(
					
					);
		}
		levelConfigs.put(900, config900);
		
		LevelConfig config1880 = new LevelConfig();{
			config1880.level = 1880;
			
			config1880.levelScores = toArrayList(
					
					);
			
			config1880.levelThresholds = toArrayList();
		}
		levelConfigs.put(1880, config1880);
		
		LevelConfig config5200 = new LevelConfig();{
			config5200.level = 5200;
			
			config5200.levelScores = toArrayList(
					
					);
			
			config5200.levelThresholds = toArrayList();
		}
		levelConfigs.put(5200, config5200);
		
		LevelConfig config13140 = new LevelConfig();{
			config13140.level = 13140;
			
			config13140.levelScores = toArrayList(
					
					);
			
			config13140.levelThresholds = toArrayList();
		}
		levelConfigs.put(13140, config13140);
	}
	/**
	 * Creates the table on the first call and returns the same instance on later calls.
	 */
	public static  LevelRewardTable getInstance(){
		if(instance == null){
			instance = new LevelRewardTable();
		}
		return instance;
	}
	
	/**
	 * Returns the index that findLevelIndex gives for iSecond in the chosen config. An exact level
	 * key is used directly. A level above 50 uses the largest key not above it, so 250 uses 100
	 * and 6000 uses 5200. A level below 50 gets 2 when iSecond is at least 9, and 0 otherwise.
	 */
	public int getRewardCount(int iLevel, int iSecond)
	{
	    int index = 0;
	    
	    // 若能直接取到该等级的配置，则直接用它计算
	    if (levelConfigs.indexOfKey(iLevel) >= 0) {
            index = levelConfigs.get(iLevel).findLevelIndex(iSecond);
        } else {
            // 若没有，则尝试降等级
            if (iLevel > 50) {
                // Walks from the largest key down, so the first key not above iLevel is the
                // closest lower configured level.
                for (int i = levelConfigs.size() - 1; i >= 0; i--) {
                    int iKey = levelConfigs.keyAt(i);
                    
                    if (iKey <= iLevel) {
                        index = levelConfigs.get(iKey).findLevelIndex(iSecond);
                        return index;
                    }
                }
                
                // 如果一直没找到，直接取默认等级的配置
                index = levelConfigs.get(100).findLevelIndex(iSecond);
            } else {
                // 50级及以下时单独判断
                index = iSecond >= 9 ? 2 : 0;
            }
        }
	    
	    return index;
	}
	
	/**
	 * Returns the config's levelScores list itself, not a copy, so changes a caller makes appear
	 * in the table. Unlike getRewardCount, any unlisted level above 50 maps to level 100: 500
	 * yields level 100's list, while getRewardCount uses 300.
	 */
	public ArrayList<Integer> getRewardList(int iLevel)
	{
	    ArrayList<Integer> listResult = null;
	    
	    // 取该等级的礼物键，若能直接取到，则直接返回这个礼物列表
	    if (levelConfigs.indexOfKey(iLevel) >= 0) {
	        listResult = levelConfigs.get(iLevel).levelScores;
	    } else {
	        // 若没有，则取默认等级的列表
	        if (iLevel > 50) {
	            listResult = levelConfigs.get(100).levelScores;
	        } else {
	            listResult = levelConfigs.get(50).levelScores;
	        }
	    }
	    
	    return listResult;
    }
	
	/**
	 * Copies the varargs into a new ArrayList, keeping their order; called with no arguments it
	 * returns an empty list.
	 */
	public static <T> ArrayList<T> toArrayList(T... parm) {

		ArrayList<T> temps = new ArrayList<T>();
		for (T bean : parm) {
			temps.add(bean);
		}
		return temps;
	}
}
