/*
 * Holds a database handle through BaseDao and adds no queries of its own.
 */
package com.eldanex.qiqi.database;

import android.database.sqlite.SQLiteDatabase;

public class CacheDao2 extends BaseDao {

	public CacheDao2(SQLiteDatabase db) {
		super(db);
	}

}
