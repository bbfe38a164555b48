/*
 * Stores room categories in the room_category table and reads them back as RoomCategory objects.
 * saveRoomCategories only inserts, so clear() comes first when the stored set is to be replaced.
 * Read and write failures are swallowed.
 */
package com.eldanex.qiqi.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldanex.qiqi.model.RoomCategory;

import java.util.ArrayList;
import java.util.List;

public class RoomCategoryDao extends BaseDao {
	
	public RoomCategoryDao(SQLiteDatabase db) {
		super(db);
	}

	public void saveRoomCategories(List<RoomCategory> datas) {
		if (datas != null) {
			try {
				int size = datas.size();
				for (int i = 0; i < size; i++) {
					RoomCategory category = datas.get(i);
					// sortOrder is written into category_picid, which getRoomCategories does not
					// select, so categories read back keep whatever sortOrder the constructor
					// sets.
					execSql("insert into room_category(category_id,category_name,category_picid,category_picurl) values(?,?,?,?)", new Object[] {category.cateId, category.cateName, category.sortOrder, category.pic});
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	public void clear() {
		try {
			execSql("delete from room_category");
		} catch (Exception e) {
		
		}
	}
	
	public List<RoomCategory> getRoomCategories() {
		List<RoomCategory> datas = new ArrayList<RoomCategory>();
		Cursor cursor = null;
		try {
			// A failure while reading returns the categories gathered so far, and an empty table
			// gives an empty list.
			cursor = rawQuery("select category_id,category_name,category_picurl from room_category");
			while (cursor.moveToNext()) {
				RoomCategory category = new RoomCategory();
				category.cateId = cursor.getInt(cursor.getColumnIndex("category_id"));
				category.cateName = cursor.getString(cursor.getColumnIndex("category_name"));
				category.pic = cursor.getString(cursor.getColumnIndex("category_picurl"));
				datas.add(category);
			}
			return datas;
		} catch (Exception e) {
			return datas;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
