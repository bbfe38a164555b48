/*
 * Caches one friend's nickname, tag and image URL per anchorId in friend_info and reads them back
 * as an AnchorDetail. Both save methods delete the anchorId's row before inserting, so repeated
 * saves keep one row per id. Errors are swallowed, and a failed insert after the delete leaves no
 * row for that id.
 */
package com.eldanex.qiqi.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.model.AnchorDetail;

public class FriendInfoDao extends BaseDao {

	public FriendInfoDao(SQLiteDatabase db) {
		super(db);
	}
	
	public void saveFriend(AnchorDetail friend) {
		try {
			if (friend != null) {
				execSql("delete from friend_info where anchorId=?", new Object[]{friend.anchorId});
				execSql("insert into friend_info(anchorId,anchorNick,tagName,imgUrl) values(?,?,?,?)", new Object[]{friend.anchorId, friend.anchorNick, friend.tagName, friend.imgUrl});
			}
		} catch (Exception e) {
			
		}
	}
	
	public void saveFriendInfo(String anchorId, String anchorNick, String logo) {
		try {
			execSql("delete from friend_info where anchorId=?", new Object[]{anchorId});
			// tagName is stored as an empty string, so getFriend later returns an empty tag for
			// this id.
			execSql("insert into friend_info(anchorId,anchorNick,tagName,imgUrl) values(?,?,?,?)", new Object[]{anchorId, anchorNick, "", logo});
		} catch (Exception e) {
		}
	}
	
	public AnchorDetail getFriend(String anchorId) {
		if (TextUtils.isEmpty(anchorId)) {
			return null;
		}
		
		Cursor cursor = null;
		try {
			cursor = rawQuery("select * from friend_info where anchorId=?", new String[]{anchorId});
			AnchorDetail friend = null;
			if (cursor != null && cursor.moveToFirst()) {
				String anchorNick = cursor.getString(cursor.getColumnIndex("anchorNick"));
				String tagName = cursor.getString(cursor.getColumnIndex("tagName"));
				String logo = cursor.getString(cursor.getColumnIndex("imgUrl"));
				// The id must parse as a long. A value such as "abc" throws, the exception is
				// logged, and the method returns null.
				friend = new AnchorDetail(Long.parseLong(anchorId), anchorNick, logo, tagName);
			}
			return friend;
		} catch (Exception e) {
			Logger2.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;		
	}
}
