/*
 * Stores messages in the message table, and every query and write is scoped to the signed-in user
 * by the uid from LoginState. The three list readers share the same row-to-MessageItem mapping and
 * return the newest rows first by messageDate. A message counts as unread while its messageState
 * column, carried in MessageItem.extra, is "0". All methods swallow failures and return an empty
 * or partial list, false, or 0.
 */
package com.eldanex.qiqi.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.MessageItem;

import java.util.ArrayList;

public class MessageDao extends BaseDao {
	
	public MessageDao(SQLiteDatabase db) {
		super(db);
	}
	
	public ArrayList<MessageItem> getMessages() {
		ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
		Cursor cursor = null;
		try {
			cursor = rawQuery("select * from message where uid=? order by messageDate desc", new String[]{LoginState.getUserId()});
			// moveToNext on a fresh cursor starts at the first row, so no moveToFirst is needed.
			while (cursor.moveToNext()) {
				MessageItem item = new MessageItem();
				item.id = cursor.getInt(cursor.getColumnIndex("messageId"));
				item.descr = cursor.getString(cursor.getColumnIndex("messageDescr"));
				item.addTime = cursor.getString(cursor.getColumnIndex("messageDate"));
				item.content = cursor.getString(cursor.getColumnIndex("messageContent"));
				item.url = cursor.getString(cursor.getColumnIndex("messageContentUrl"));
				// extra holds messageState, the read flag that the unread queries test.
				item.extra = cursor.getString(cursor.getColumnIndex("messageState"));
				item.icon = cursor.getString(cursor.getColumnIndex("messageIcon"));
				item.ctype = cursor.getInt(cursor.getColumnIndex("messageCtype"));
				item.type = cursor.getInt(cursor.getColumnIndex("messageType"));
				messages.add(item);
			}
			// A failure while reading returns the rows collected so far instead of throwing.
			return messages;
		} catch (Exception e) {
			return messages;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public ArrayList<MessageItem> getMessagesByType(int type) {
		ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
		Cursor cursor = null;
		try {
			cursor = rawQuery("select * from message where uid=? and messageType=? order by messageDate desc", new String[]{LoginState.getUserId(), String.valueOf(type)});
			// This uses the same mapping as getMessages, limited to one messageType.
			while (cursor.moveToNext()) {
				MessageItem item = new MessageItem();
				item.id = cursor.getInt(cursor.getColumnIndex("messageId"));
				item.descr = cursor.getString(cursor.getColumnIndex("messageDescr"));
				item.addTime = cursor.getString(cursor.getColumnIndex("messageDate"));
				item.content = cursor.getString(cursor.getColumnIndex("messageContent"));
				item.url = cursor.getString(cursor.getColumnIndex("messageContentUrl"));
				item.extra = cursor.getString(cursor.getColumnIndex("messageState"));
				item.icon = cursor.getString(cursor.getColumnIndex("messageIcon"));
				item.ctype = cursor.getInt(cursor.getColumnIndex("messageCtype"));
				item.type = cursor.getInt(cursor.getColumnIndex("messageType"));
				messages.add(item);
			}
			return messages;
		} catch (Exception e) {
			return messages;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public ArrayList<String> getMessageTypes() {
		ArrayList<String> messagetTypes = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// group by yields each distinct messageType once, and the values are read as strings;
			// for example, 2 becomes "2".
			cursor = rawQuery("select messageType from message where uid=? group by messageType", new String[]{LoginState.getUserId()});
			while (cursor.moveToNext()) {
				String type = cursor.getString(0);
				messagetTypes.add(type);
			}
			return messagetTypes;
		} catch (Exception e) {
			return messagetTypes;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public ArrayList<MessageItem> getUnreadMessagesByType(int type) {
		ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
		Cursor cursor = null;
		try {
			// Unread rows are those whose messageState equals "0".
			cursor = rawQuery("select * from message where uid=? and messageType=? and messageState=? order by messageDate desc", new String[]{LoginState.getUserId(), String.valueOf(type), String.valueOf(0)});
			while (cursor.moveToNext()) {
				MessageItem item = new MessageItem();
				item.id = cursor.getInt(cursor.getColumnIndex("messageId"));
				item.descr = cursor.getString(cursor.getColumnIndex("messageDescr"));
				item.addTime = cursor.getString(cursor.getColumnIndex("messageDate"));
				item.content = cursor.getString(cursor.getColumnIndex("messageContent"));
				item.url = cursor.getString(cursor.getColumnIndex("messageContentUrl"));
				item.extra = cursor.getString(cursor.getColumnIndex("messageState"));
				item.icon = cursor.getString(cursor.getColumnIndex("messageIcon"));
				item.ctype = cursor.getInt(cursor.getColumnIndex("messageCtype"));
				item.type = cursor.getInt(cursor.getColumnIndex("messageType"));
				messages.add(item);
			}
			return messages;
		} catch (Exception e) {
			return messages;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Returns false for a null item or any failure; true covers update, insert and overwrite
	 * alike.
	 */
	public boolean saveMessage(MessageItem item) {
		if (item == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			// A missing state defaults to "0", so a new message is saved as unread.
			if (item.extra == null) {
				item.extra = "0";
			}
			cursor = rawQuery("select * from message where messageId=? and uid=?", new String[]{String.valueOf(item.id),  LoginState.getUserId()});
			// An existing row with the same messageId for this user is updated in place, so saving
			// the same message twice does not add a duplicate.
			if (cursor.moveToFirst()) {
				execSql("update message set messageIcon=?,messageCtype=?, messageDate=?,messageContent=?,messageContentUrl=?,messageDescr=?,messageState=?,messageType=?,messageId=? where messageId=? and uid=?", new Object[]{item.icon, item.ctype, item.addTime, item.content, item.url, item.descr, item.extra, item.type, item.id, item.id, LoginState.getUserId()});
			} else {
				// The lookup cursor is closed before the variable is reused, because otherwise
				// only the last cursor would reach the finally block.
				cursor.close();
				// Only rows with the current uid count toward the limit, so each user has a
				// separate cap.
				cursor = rawQuery("select count(*) from message where uid=?", new String[]{LoginState.getUserId()});
				int count = 0;
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
				// at most 100 messages per user: the oldest one is overwritten
				if(count >= 100){
					// With 100 rows stored, the row with the earliest messageDate is found and
					// rewritten, including its uid, so the count stays at 100. With 99 rows, the
					// next save inserts instead and brings the count to 100.
					cursor=rawQuery("select _id from message where uid=? order by messageDate asc limit 1", new String[] { LoginState.getUserId() });
					if (cursor.moveToFirst()) {
						// _id is the table's own row key, separate from messageId, so the
						// overwrite targets exactly one row.
						int _id = cursor.getInt(0);
						execSql("update message set messageCtype=?,messageIcon=?,messageDate=?,messageContent=?,messageContentUrl=?,messageDescr=?,messageState=?,messageType=?,messageId=?,uid=? where _id=?", new Object[]{item.ctype, item.icon, item.addTime, item.content, item.url, item.descr, item.extra, item.type, item.id, LoginState.getUserId(),_id});
					}
				}else{
					execSql("insert into message(messageCtype,messageIcon,messageDate,messageContent,messageContentUrl,messageDescr,messageState,messageType,messageId,uid) values(?,?,?,?,?,?,?,?,?,?)", new Object[]{item.ctype, item.icon, item.addTime, item.content, item.url, item.descr, item.extra, item.type, item.id, LoginState.getUserId()});
				}
			}
			return true;
		} catch (Exception e) {
			 return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public boolean deleteMessagesByType(int type) {
		try {
			// Returns true once the delete runs, even if no row matched.
			execSql("delete from message where messageType=? and uid=?" ,new Object[]{String.valueOf(type), LoginState.getUserId()});
			return true;
		} catch (Exception e) {
			
		}
		return false;
	}
	
	/**
	 * Counts this user's messages with messageState "0" across all types, and returns 0 on
	 * failure.
	 */
	public int getUnreadCount() {
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = rawQuery("select count(*) from message where messageState=? and uid=?", new String[]{String.valueOf(0), LoginState.getUserId()});
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			return count;
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return count;
	}
	
	public int getUnreadCountByType(int type) {
		int count = 0;
		Cursor cursor = null;
		try {
			// This is the same count, limited to one messageType.
			cursor = rawQuery("select count(*) from message where messageState=? and uid=? and messageType=?", new String[]{String.valueOf(0), LoginState.getUserId(), String.valueOf(type)});
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			return count;
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return count;
	}
}
