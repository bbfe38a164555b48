/*
 * Process-wide entry point: getInstance lazily makes one DatabaseManagerImpl, and callers must run
 * init before asking getDao for a table accessor.
 */
package com.eldanex.qiqi.database;

import android.content.Context;

/**
 * 数据管理类，列举BaseDao对数据库的访问接口
 */
public abstract class DatabaseManager {

	private static DatabaseManager instance = null;

	public static DatabaseManager getInstance() {
		if (instance == null)	instance = new DatabaseManagerImpl();
		return instance;
	}
	
	public abstract void init(Context context);
	
	public abstract void close();
	
	public abstract BaseDao getDao(BaseDao.TableType tableType);
}
