/*
 * Stores and reads anchor category rows in the friend_anchor_category table through the execSql
 * and rawQuery helpers of BaseDao. saveCategories only inserts, so replacing the stored set means
 * calling clear() before it. getCategories reads the rows back with no ordering clause, so
 * tagOrder is loaded but not used to sort.
 */
package com.eldanex.qiqi.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.model.AnchorCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class AnchorCategoryDao extends BaseDao {
	
	public AnchorCategoryDao(SQLiteDatabase db) {
		super(db);
	}

	public void saveCategories(List<AnchorCategoryBean> datas) {
		if (datas != null) {
			try {
				int size = datas.size();
				for (int i = 0; i < size; i++) {
					AnchorCategoryBean bean = datas.get(i);
					// A failure on any row ends the loop, and the rows already written before it
					// are not removed here.
					execSql("insert into friend_anchor_category(id,tagName,tagShow,tagOrder) values(?,?,?,?)", new Object[] {bean.tagId, bean.tagName, bean.tagShow, bean.tagOrder});
				}
			} catch (Exception e) {
				Logger2.log("aaa", "exception = " + e.getMessage());
			}
		}
	}
	
	public void clear() {
		try {
			execSql("delete from friend_anchor_category");		
		} catch (Exception e) {
		
		}
	}
	public List<AnchorCategoryBean> getCategories() {
	    List<AnchorCategoryBean> datas = new ArrayList<AnchorCategoryBean>();
	    Cursor cursor = null;
	    try {
	        // Any query or read failure is swallowed, and the rows read so far are returned.
	        cursor = rawQuery("select id,tagName,tagOrder,tagShow from friend_anchor_category");
	        while (cursor.moveToNext()) {
	        	AnchorCategoryBean bean = new AnchorCategoryBean();
	        	bean.tagId = cursor.getInt(cursor.getColumnIndex("id"));
	        	bean.tagName = cursor.getString(cursor.getColumnIndex("tagName"));
	        	bean.tagOrder = cursor.getInt(cursor.getColumnIndex("tagOrder"));
	        	bean.tagShow = cursor.getInt(cursor.getColumnIndex("tagShow"));
	        	// tagShown is true only for a stored tagShow of 1; a stored 0 or 2 gives false.
	        	bean.tagShown = bean.tagShow == 1 ? true : false;
	        	datas.add(bean);
	        }
	    } catch (Exception e) {
	    } finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	    return datas;
	}
}
