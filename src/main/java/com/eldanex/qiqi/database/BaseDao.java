/*
 * Base for the table access classes: each subclass receives the open SQLiteDatabase through its
 * constructor and reaches it through these thin wrappers. execSql passes SQLException on to the
 * caller, and the caller must close every Cursor from rawQuery, as the subclasses do in finally
 * blocks. TableType lists the tables that DatabaseManager.getDao can be asked for.
 */
package com.eldanex.qiqi.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * BaseDao的派生类代表对数据库中每个表的访问接口
 */
public abstract class BaseDao {

	public enum TableType {
		ACCOUNT, CACHE, ROOM_HISTORY, SEARCH_HISTORY, GIFT_LIST, NOTICE_TYPE, NOTICE_CATE, MESSAGE
		, ROOM_CATEGORY, NOVICE_TASK
		, FRIEND_INFO, FRIEND_CHARGE, FRIEND_ANCHOR_CATEGORY;
	}

	protected SQLiteDatabase database;

	protected BaseDao(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * 调用SQLiteDatabase.execSQL(String)，可用于insert和update
	 */
	protected void execSql(String sql) throws SQLException {
		database.execSQL(sql);
	}

	/**
	 * 调用SQLiteDatabase.execSQL(String, Object[])，可用于insert和update
	 */
	protected void execSql(String sql, Object[] argArray) throws SQLException {
		database.execSQL(sql, argArray);
	}

	/**
	 * 调用SQLiteDatabase.rawQuery(String, String[])
	 */
	protected Cursor rawQuery(String sql, String[] argArray) {
		return database.rawQuery(sql, argArray);
	}

	/**
	 * 调用SQLiteDatabase.rawQuery(String, String[])，无参数
	 */
	protected Cursor rawQuery(String sql) {
		return database.rawQuery(sql, null);
	}
}
