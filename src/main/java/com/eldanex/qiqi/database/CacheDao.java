/*
 * Stores response text per (uid, url) in the cache table and reads it back with the time it was
 * saved. saveCache looks the pair up first and then updates or inserts, which keeps one row per
 * pair, as the table's unique(uid,url) constraint also demands.
 */
package com.eldanex.qiqi.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.model.KeyValue;

/**
 * "cache"表用于存放缓存的数据
 */
public class CacheDao extends BaseDao {

	public CacheDao(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * 保存缓存，不存在则插入；已存在则更新
	 */
	public boolean saveCache(int uid, String url, String data) {
		if (data == null || url == null)
			return false;
		Cursor cursor = null;
		try {
			String sql = "select * from cache where uid=? and url=?";
			cursor = rawQuery(sql, new String[] { String.valueOf(uid),
					String.valueOf(url) });
			int id = -1;
			if (cursor != null && cursor.moveToFirst()) {
				// Column 0 is _id, the table's first column; -1 stays the no-row marker, since
				// autoincrement ids start at 1.
				id = cursor.getInt(0);
			}
			long now = System.currentTimeMillis();
			if (id == -1) {
				sql = "insert into cache(data,time,uid,url) values(?,?,?,?)";
				execSql(sql, new Object[] { data, now,
						uid, url });
			} else {
				sql = "update cache set data=?,time=? where _id=?";
				execSql(sql, new Object[] { data, now, id });
			}
			return true;
		} catch (Exception e) {
			Logger2.log(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	/**
	 * @return null if not exists
	 */
	public KeyValue getCache(int uid, String url) {
		if (url == null)
			return null;
		Cursor cursor = null;
		try {
			String sql = "select * from cache where uid=? and url=?";
			cursor = rawQuery(sql, new String[] { String.valueOf(uid),
					String.valueOf(url) });
			if (cursor != null && cursor.moveToFirst()) {
				String data = cursor.getString(cursor.getColumnIndex("data"));
				// time was stored as millis in a text column, so it comes back as a digit string;
				// callers get data as key and that string as value.
				String time = cursor.getString(cursor.getColumnIndex("time"));
				KeyValue obj = new KeyValue();
				obj.key = data;
				obj.value = time;
				return obj;
			}
		} catch (Exception e) {
			Logger2.log(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
}
