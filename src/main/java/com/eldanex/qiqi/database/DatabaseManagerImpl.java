/*
 * Backs DatabaseManager with one DatabaseHelper tied to an application context. init makes or
 * replaces the helper, getDao wraps its writable database in a new DAO on each call, and close
 * releases it.
 */
package com.eldanex.qiqi.database;

import android.content.Context;

public class DatabaseManagerImpl extends DatabaseManager {

	private DatabaseHelper databaseHelper;
	private Context appContext;

	@Override
	public void init(Context context) {
		// The first call of an application makes the helper; later calls of the same application
		// are ignored. Another application (a new process's, or a test's) gets its own database.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (databaseHelper == null || appContext != app) {
			if (databaseHelper != null)
				databaseHelper.close();
			appContext = app;
			databaseHelper = new DatabaseHelper(app);
		}
	}

	@Override
	public void close() {
		// The helper reference is kept, so a later getDao reopens the database through
		// getWritableDatabase.
		if (databaseHelper != null)
			databaseHelper.close();
	}

	@Override
	public BaseDao getDao(BaseDao.TableType tableType) {
		BaseDao dao = null;
		switch (tableType)	{
			case ACCOUNT:
				// getWritableDatabase opens the file on first use, running onCreate or onUpgrade,
				// and hands later calls the same open connection; init must have run first, since
				// databaseHelper is dereferenced here.
				dao = new AccountDao(databaseHelper.getWritableDatabase());
				break;
			case CACHE:
				dao = new CacheDao(databaseHelper.getWritableDatabase());
				break;
			case ROOM_HISTORY:
				dao = new RoomHistoryDao(databaseHelper.getWritableDatabase());
				break;
			case GIFT_LIST:
				dao = new GiftDao(databaseHelper.getWritableDatabase());
				break;
			case MESSAGE:
				dao = new MessageDao(databaseHelper.getWritableDatabase());
				break;
			case ROOM_CATEGORY:
				dao = new RoomCategoryDao(databaseHelper.getWritableDatabase());
				break;
			case NOVICE_TASK:
				dao = new CacheDao2(databaseHelper.getWritableDatabase());
				break;
			case FRIEND_INFO:
				dao = new FriendInfoDao(databaseHelper.getWritableDatabase());
				break;
			case FRIEND_CHARGE:
				dao = new FriendChargeDao(databaseHelper.getWritableDatabase());
				break;
			case FRIEND_ANCHOR_CATEGORY:
				dao = new AnchorCategoryDao(databaseHelper.getWritableDatabase());
				break;
			// SEARCH_HISTORY, NOTICE_TYPE and NOTICE_CATE have no case, so they get null.
			default:
				break;
		}
		return dao;
	}
}
