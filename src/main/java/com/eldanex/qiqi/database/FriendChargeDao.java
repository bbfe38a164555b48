/*
 * Tracks in friend_charge a remaining-time value per friend and per logged-in user, together with
 * the timestamp it was reported at. saveFriendCharge finds the row for the pair (userId,
 * LoginState.getUserId()) and updates or inserts it. deleteExpired drops rows reported before
 * local midnight, and getFriendCharge reads a row back as a FriendTimeRemain. Every query is
 * scoped by the current login id.
 */
package com.eldanex.qiqi.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.FriendTimeRemain;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FriendChargeDao extends BaseDao {

	public FriendChargeDao(SQLiteDatabase database) {
		super(database);
	}

	public void saveFriendCharge(String userId, long timeRemain, long timestamp, boolean isOnline) {

		Cursor cursor = null;
		try {
			String sql = "select * from friend_charge where userid=? and selfid=?";
			cursor = rawQuery(sql, new String[]{userId, LoginState.getUserId()});
			int id = -1;
			int state = -1;
			if (cursor != null && cursor.moveToFirst()) {
				// Column 0 is _id; while id and state hold -1, no row exists yet.
				id = cursor.getInt(0);
				state = cursor.getInt(cursor.getColumnIndex("state"));
			}
			// 在线时总是写入状态1；离线时仅在尚无状态0或1的记录时写入状态0
			int chargeState;
			// Example: an offline report with no stored row leaves state at -1 and is inserted
			// with state 0; a second offline report then returns early, so the first remain and
			// timestamp stay.
			if(isOnline) {
				chargeState = 1;
			} else {
				if(state == 1) {
					return;
				} else if(state == 0) {
					return;
				} else {
					chargeState = 0;
				}
			}
			// timestamp is treated as epoch millis and formatted in the default time zone for the
			// time column.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			if (id == -1) {
				sql = "insert into friend_charge(userid,selfid,remain,timestamp,time,state) values(?,?,?,?,?,?)";
				execSql(sql, new Object[]{userId, LoginState.getUserId(), timeRemain, timestamp, sdf.format(new Date(timestamp)), chargeState});
			} else {
				sql = "update friend_charge set remain=?,timestamp=?,time=?,state=? where userid=? and selfid=?";
				execSql(sql, new Object[]{timeRemain, timestamp, sdf.format(new Date(timestamp)), chargeState, userId, LoginState.getUserId()});
			}
		} catch (Exception e) {
			Logger2.log(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

	}

	public void deleteExpired() {
		try {
			// Rows reported before today's local midnight are removed whatever their state;
			// failures are ignored.
			execSql("delete from friend_charge where timestamp < ? ", new Object[]{todayStartMillis()});
		} catch (Exception e) {
		}
	}

	private long todayStartMillis() {
		Calendar dayStart = Calendar.getInstance();
		// Zeroing the hour, minute, second and millisecond of the current local time gives the
		// start of today.
		dayStart.set(Calendar.HOUR_OF_DAY, 0);
		dayStart.set(Calendar.SECOND, 0);
		dayStart.set(Calendar.MINUTE, 0);
		dayStart.set(Calendar.MILLISECOND, 0);
		return dayStart.getTimeInMillis();
	}

	public FriendTimeRemain getFriendCharge(String userId) {
		// A null or empty userId, no row, or any failure all give null.
		if (TextUtils.isEmpty(userId))
			return null;
		Cursor cursor = null;
		try {
			String sql = "select * from friend_charge where userid=? and selfid=?";
			cursor = rawQuery(sql, new String[]{userId, LoginState.getUserId()});
			if (cursor != null && cursor.moveToFirst()) {
				long remain = cursor.getLong(cursor.getColumnIndex("remain"));
				long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				int state = cursor.getInt(cursor.getColumnIndex("state"));
				return new FriendTimeRemain(userId,timestamp,time,remain,state);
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
