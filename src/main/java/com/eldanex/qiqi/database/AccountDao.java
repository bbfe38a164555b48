/*
 * Keeps the "account" table at one row for the logged-in UserInfo2. saveAccount and replaceAccount
 * clear the table and insert a row, updateAccount and clearAuthToken rewrite that row in place,
 * and getAccount, getStatus and getGuaguaId read it back. Each method swallows exceptions, so a
 * failure shows up only as an unchanged table, a null user, 0 or an empty id. getAccount also adds
 * the status column to a table that lacks it, and calls saveAccount during its own read.
 */
package com.eldanex.qiqi.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldanex.qiqi.model.UserInfo2;

/**
 * "account"表存放当前的登录用户
 */
public class AccountDao extends BaseDao {

	public AccountDao(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * 保存用户，若存在则替换
	 */
	public void replaceAccount(UserInfo2 user) {
		// Deleting every row first keeps at most one account row, the logged-in user. The delete
		// and insert share one transaction, so an insert that throws keeps the previous row.
		if (user != null) {
			try {
				database.beginTransaction();
				try {
				execSql("delete from account", new Object[0]);
				String sql = "insert into account (guagua_id, password, guagua_name, authtoken, meck, guagua_authtoken, updatetime, status) values (?, ?, ?, ?, ?, ?, ?,? )";
				// Password, authtoken and guagua_authtoken are always written empty; updatetime
				// gets the current clock in millis, and status takes user.lastUpdateTime.
				execSql(
						sql,
						new Object[] { user.userId, "", user.nickname, "", user.meck, "",
								System.currentTimeMillis(), user.lastUpdateTime });
				database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 保存用户，不论是否存在
	 */
	public void saveAccount(UserInfo2 user) {
		if (user != null) {
			try {
				database.beginTransaction();
				try {
				// Does the same delete-then-insert in one transaction as replaceAccount; only the
				// way the values are spelled out differs.
				execSql("delete from account", new Object[0]);
				String guagua_id = user.userId;
				String guagua_name = user.nickname;
				String auth_token = "";
				String meck = user.meck;
				String password = "";
				String guagua_authtoken = "";
				String sql = "insert into account (guagua_id, password, guagua_name, authtoken, meck, guagua_authtoken, updatetime, status) values (?, ?, ?, ?, ?, ?, ?, ?)";
				execSql(
						sql,
						new Object[] { guagua_id, password, guagua_name, auth_token, meck, guagua_authtoken,
								System.currentTimeMillis(), user.lastUpdateTime });
				database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新用户
	 */
	public void updateAccount(UserInfo2 user) {
		if (user != null) {
			try {
				// The row is matched by userId, so a user other than the stored one changes
				// nothing; password and status are left as they are, and authtoken is blanked.
				String sql = "update account set authtoken = ?, meck = ?, guagua_name = ?, updatetime = ? where guagua_id = ?";
				execSql(sql, new Object[] { "", user.meck, user.nickname, System.currentTimeMillis(), user.userId });
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 清除认证信息
	 */
	public void clearAuthToken() {
		try {
			// The id comes from getGuaguaId, which runs its own query before this update; ids and
			// names stay, and only the credentials are blanked and updatetime refreshed.
			String sql = "update account set authtoken = '', meck = '', guagua_authtoken = '', password = '', updatetime = ? where guagua_id = ?";
			execSql(sql, new Object[] { System.currentTimeMillis(),
					getGuaguaId() });
		} catch (Exception e) {
		}
	}

	/**
	 * 当前登录用户信息
	 */
	public UserInfo2 getAccount() {
		UserInfo2 user = null;
		Cursor cursor = null;
		try {
			String sql = "select * from account";
			cursor = rawQuery(sql);
			if (cursor.moveToFirst()) {
				user = new UserInfo2();
				user.userId = cursor.getString(cursor.getColumnIndex("guagua_id"));
				user.meck = cursor.getString(cursor.getColumnIndex("meck"));
				user.nickname = cursor.getString(cursor
						.getColumnIndex("guagua_name"));
				user.face = cursor.getString(cursor.getColumnIndex("face"));
				// A table lacking status gets the column added, then the row is rewritten through
				// saveAccount and the face value is written back afterwards.
				if(cursor.getColumnIndex("status")>=0) {
					user.lastUpdateTime = cursor.getInt(cursor.getColumnIndex("status"));
				} else {
					execSql("alter table account add status integer;");
					// The insert in saveAccount has no face column, so the rewrite drops it;
					// lastUpdateTime was not read in this branch, so status gets whatever the new
					// UserInfo2 holds.
					saveAccount(user);
					execSql("update account set face = ? where guagua_id = ?", new Object[] { user.face, user.userId });
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// If something throws after the row was found, the partly filled user is still returned;
		// with no row the result stays null.
		return user;
	}
	
	public long getStatus(long uid) {
		long status = 0;
		Cursor cursor = null;
		try {
			String sql = "select status from account where guagua_id=?";
			// The id is bound as its decimal text; no matching row, or any failure, leaves the
			// default 0.
			cursor = rawQuery(sql, new String[] { uid + "" });
			if (cursor.moveToFirst()) {
				if(cursor.getColumnIndex("status")>=0) {
					status = cursor.getInt(cursor.getColumnIndex("status"));
				} else {
					execSql("alter table account add status integer;");
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return status;
	}

	/**
	 * 当前登录用户guaguaId
	 */
	public String getGuaguaId() {
		Cursor cursor = null;
		try {
			String sql = "select guagua_id from account";
			cursor = rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				// Column 0 is guagua_id, the only column selected; an empty table or a failure
				// falls through to "".
				return cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return "";
	}
}
