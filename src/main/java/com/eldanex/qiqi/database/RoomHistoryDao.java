/*
 * Keeps a list of recently visited rooms in room_history, with one row per value of the anchorId
 * column and at most 30 rows in all. Each RecentRoom field is written to a fixed column and
 * getRoomHistory reads it back from that same column, so the pairing in saveRoomHistory and
 * getRoomHistory must change together. saveRoomHistory updates a matching row, inserts when under
 * the cap, or overwrites the oldest visit.
 */
package com.eldanex.qiqi.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldanex.qiqi.model.RecentRoom;

import java.util.ArrayList;

public class RoomHistoryDao extends BaseDao {

	public RoomHistoryDao(SQLiteDatabase db) {
		super(db);
	}
	
	public boolean saveRoomHistory(RecentRoom recentRoom) {
		if (recentRoom != null) {
			Cursor cursor = null;
			try {
				// The anchorId column holds recentRoom.roomType, so that field is the lookup key
				// for both update and delete.
				cursor = rawQuery("select * from room_history where anchorId=?",new String[]{String.valueOf(recentRoom.roomType)});
				if(cursor.moveToFirst()){
					// Fields pair with columns as follows: anchorId goes to level, roomStatus to
					// anchorName, roomType to anchorId and anchorName to anchorFace.
					// getRoomHistory reads them back the same way.
					execSql("update room_history set roomIcon=?,roomName=?,visitTime=?,level=?,anchorName=?,anchorId=?,anchorFace=?,roomId=? where anchorId=?",
							new Object[] { recentRoom.getRoomIcon(),
									recentRoom.getRoomName(),
									recentRoom.getVisitTime(),
									recentRoom.anchorId,
									recentRoom.roomStatus,
									recentRoom.roomType,
									recentRoom.anchorName,
									recentRoom.roomId,
									recentRoom.roomType});
				}else{
					// Closing before reassignment matters because the finally block only closes
					// the last cursor held.
					cursor.close();
					cursor = rawQuery("select count(*) from room_history");
					int count = 0;
					if (cursor.moveToFirst()) {
						count = cursor.getInt(0);
					}
					cursor.close();
					// at most 30 entries: the oldest visit is overwritten
					if(count >= 30){
						// Oldest means the row with the smallest visitTime value. With 30 rows
						// stored, the new visit replaces that row by _id and the count stays at
						// 30.
						cursor=rawQuery("select _id from room_history order by visitTime asc limit 1");
						if(cursor.moveToFirst()){
							int _id = cursor.getInt(0);
							execSql("update room_history set roomIcon=?,roomName=?,visitTime=?,level=?,anchorName=?,anchorId=?,anchorFace=?,roomId=? where _id=?",
									new Object[] { recentRoom.getRoomIcon(),
											recentRoom.getRoomName(),
											recentRoom.getVisitTime(),
											recentRoom.anchorId,
											recentRoom.roomStatus,
											recentRoom.roomType,
											recentRoom.anchorName,
											recentRoom.roomId,
											_id});
						}
					}else{
						execSql("insert into room_history(roomIcon,roomName,visitTime,level,anchorName,anchorId,anchorFace,roomId) values(?,?,?,?,?,?,?,?)", 
								new Object[] { recentRoom.getRoomIcon(),
										recentRoom.getRoomName(),
										recentRoom.getVisitTime(),
										recentRoom.anchorId,
										recentRoom.roomStatus,
										recentRoom.roomType,
										recentRoom.anchorName,
										recentRoom.roomId});
					}
				}
				return true;
			} catch (Exception e) {
				return false;
			}finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return false;	
	}
	
	public boolean deleteRoomHistory(RecentRoom recentRoom) {
		if (recentRoom != null) {
			try {
				// Deletes by the roomType value, which matches how saveRoomHistory keys rows.
				execSql("delete from room_history where anchorId=?", new Object[]{recentRoom.roomType});
				return true;
			} catch (Exception e) {
				
			}
		}
		return false;
	}
	
	public boolean clearRoomHistory() {
		try {
			execSql("delete from room_history");
			// Returns true even when the table was already empty.
			return true;
		} catch (Exception e) {
			
		}
		return false;
	}
	public ArrayList<RecentRoom> getRoomHistory() {
		ArrayList<RecentRoom> roomHistory;
		Cursor cursor = null;
		try {
			cursor = rawQuery("select * from room_history order by visitTime desc");
			roomHistory = new ArrayList<RecentRoom>();
			while(cursor.moveToNext()){
				RecentRoom recentRoom = new RecentRoom();
				recentRoom.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
				recentRoom.setRoomIcon(cursor.getString(cursor.getColumnIndex("roomIcon")));
				recentRoom.setRoomName(cursor.getString(cursor.getColumnIndex("roomName")));
				recentRoom.setVisitTime(cursor.getString(cursor.getColumnIndex("visitTime")));
				recentRoom.anchorId = cursor.getString(cursor.getColumnIndex("level"));
				recentRoom.roomStatus = cursor.getString(cursor.getColumnIndex("anchorName"));
				recentRoom.roomType = cursor.getString(cursor.getColumnIndex("anchorId"));
				recentRoom.anchorName = cursor.getString(cursor.getColumnIndex("anchorFace"));
				roomHistory.add(recentRoom);
			}
			return roomHistory;
		} catch (Exception e) {
			// An empty table yields an empty list but a failure returns null, so callers need to
			// check for both.
			return null;
		}finally {
			if(cursor!=null){
				cursor.close();
			}
		}

	}
}
