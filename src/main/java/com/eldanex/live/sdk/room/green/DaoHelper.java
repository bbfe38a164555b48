/*
 * Static data-access helpers over the greenDAO session held by GreenDaoUtils, for chat-list rows,
 * secretary chat rows, relationship rows, messages and user info. Each operation gets its DAO
 * through one of the private getters, which log and return null when the session lookup throws.
 * Most public methods catch exceptions, log a fixed message and return null, false or -1.
 * loadChatList, loadSecretaryChatList, queryMSG and findMSGByDate have no catch, so their
 * exceptions reach the caller. Every message lookup matches a pair of ids in both directions.
 */
package com.eldanex.live.sdk.room.green;

import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.room.greendao.GreenDaoUtils;
import com.eldanex.live.sdk.room.greendao.LiveUserInfoDao;
import com.eldanex.live.sdk.room.greendao.MSGDao;
import com.eldanex.live.sdk.room.greendao.NowChatListDao;
import com.eldanex.live.sdk.room.greendao.RelationShipDao;
import com.eldanex.live.sdk.room.greendao.SecretaryChatInfoDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DaoHelper {
	public static final String TAG = "DaoHelper";

	/**
	 * Returns the last row that matches both ids, so when a pair has several rows the one listed
	 * last wins. Returns null when nothing matches, when queryNowChatlist returned null after a
	 * failure, or when anything throws.
	 */
	public static NowChatList findNowChatListItem(long selfID, long userID) {
		try {
			List<NowChatList> list = queryNowChatlist(selfID, userID);
			if (list != null && list.size() > 0) {
				return list.get(list.size() - 1);
			}
		} catch (Exception e) {
			Logger2.error(TAG, "findNowChatListItem fail ");
		}
		return null;

	}

	/**
	 * Same lookup as findNowChatListItem, but on secretary chat rows: the last matching row, or
	 * null when nothing matches or the lookup fails.
	 */
	public static SecretaryChatInfo findSecretaryChatInfo(long selfID, long userID) {
		try {
			List<SecretaryChatInfo> list = querySecretaryChatInfoList(selfID, userID);
			if (list != null && list.size() > 0) {
				return list.get(list.size() - 1);
			}
		} catch (Exception e) {
			Logger2.error(TAG, "findNowChatListItem fail ");
		}
		return null;

	}

	public static void addUserRelationShip(long selfID, long userID) {
		try {
			List<RelationShip> list = getRelationShipDao().queryBuilder().where(RelationShipDao.Properties.SelfId.eq(selfID), RelationShipDao.Properties.UserId.eq(userID)).list();
			// The insert runs only when the lookup found no row for this pair, so repeated calls
			// with the same ids add only one row.
			if (list == null || list.size() <= 0) {
				RelationShip relationShip = new RelationShip();
				relationShip.selfId = selfID;
				relationShip.userId = userID;
				getRelationShipDao().insert(relationShip);
			}
		} catch (Exception e) {
			Logger2.error(TAG, "addUserRelationShip fail ");
		}

	}

	/**
	 * Removes every row for the pair through deleteEntry, which logs its own failure and lets the
	 * loop go on to the next row.
	 */
	public static void deleteRelationShip(long selfID, long userID) {
		try {
			List<RelationShip> list = queryRelationShip(selfID, userID);
			if (list == null || list.size() == 0) {
				return;
			}
			for (RelationShip relationShip : list) {
				deleteEntry(relationShip);
			}
		} catch (Exception e) {
			Logger2.error(TAG, "deleteRelationShip fail ");
		}

	}

	/**
	 * True only when exactly one relationship row exists for the pair; zero rows, two or more
	 * rows, or a thrown exception all leave it false.
	 */
	public static boolean getUserRelationShip(long selfID, long userID) {
		boolean isFriend = false;
		try {
			isFriend = queryRelationShip(selfID, userID).size() == 1;
		} catch (Exception e) {
			Logger2.error(TAG, "getUserRelationShip fail ");
		}
		return isFriend;
	}

	/**
	 * Collects the messages sent either way between the two users, then deletes them one at a
	 * time. A null mySelf or friend throws on the id access, and that is caught and logged here.
	 */
	public static void deleteAllMSG(LiveUserInfo mySelf, LiveUserInfo friend) {
		try {
			QueryBuilder queryBuilder = getMSGDao().queryBuilder();
			queryBuilder.where(queryBuilder.or(queryBuilder.and(MSGDao.Properties.SenderID.eq(mySelf.id), MSGDao.Properties.ReceiverID.eq(friend.id)),
					queryBuilder.and(MSGDao.Properties.SenderID.eq(friend.id), MSGDao.Properties.ReceiverID.eq(mySelf.id))));
			List<MSG> list = queryBuilder.list();
			for (MSG msg : list) {
				deleteEntry(msg);
			}
		} catch (Exception e) {
			Logger2.error(TAG, "deleteAllMSG fail ");
		}
	}

	/**
	 * Matches on uid, not the row key, and returns the last matching row; null when nothing
	 * matches or the query fails.
	 */
	public static LiveUserInfo loadUserInfo(long id) {
		LiveUserInfo liveUserInfo = null;
		try {
			List<LiveUserInfo> list = getLiveUserInfoDao().queryBuilder().where(LiveUserInfoDao.Properties.Uid.eq(id)).list();
			if (list != null && list.size() > 0) {
				liveUserInfo = list.get(list.size() - 1);
			}
		} catch (Exception e) {
			Logger2.error(TAG, "loadUserInfo fail ");
		}
		return liveUserInfo;
	}

	/**
	 * Matches on the id field rather than uid and keeps the first matching row; any failure leaves
	 * the result null.
	 */
	public static LiveUserInfo loadUserInfoByID(long id) {
		LiveUserInfo liveUserInfo = null;
		try {
			List<LiveUserInfo> list = getLiveUserInfoDao().queryBuilder().where(LiveUserInfoDao.Properties.Id.eq(id)).list();
			if (list.size() > 0) {
				liveUserInfo = list.get(0);
			}

		} catch (Exception e) {
			Logger2.error(TAG, "loadUserInfoByID fail ");
		}
		return liveUserInfo;
	}

	/**
	 * Returns null rather than an empty list when the query throws, which is why
	 * findNowChatListItem checks for null before reading the size.
	 */
	private static List<NowChatList> queryNowChatlist(long mySelfID, long userID) {
		List<NowChatList> list = null;
		try {
			QueryBuilder queryBuilder = getNowChatListDao().queryBuilder();
			queryBuilder.where(queryBuilder.and(NowChatListDao.Properties.SelfId.eq(mySelfID), NowChatListDao.Properties.UserId.eq(userID)));
			list = queryBuilder.list();
		} catch (Exception e) {
			Logger2.error(TAG, "queryNowChatlist fail ");
		}
		return list;
	}

	private static List<SecretaryChatInfo> querySecretaryChatInfoList(long mySelfID, long userID) {
		List<SecretaryChatInfo> list = null;
		try {
			QueryBuilder queryBuilder = getSecretaryChatInfoDao().queryBuilder();
			queryBuilder.where(queryBuilder.and(SecretaryChatInfoDao.Properties.SelfId.eq(mySelfID), SecretaryChatInfoDao.Properties.UserId.eq(userID)));
			list = queryBuilder.list();
		} catch (Exception e) {
			Logger2.error(TAG, "queryNowChatlist fail ");
		}
		return list;
	}

	/**
	 * Returns every chat-list row owned by selfID; nothing is caught here.
	 */
	public static List<NowChatList> loadChatList(long selfID) {
		return getNowChatListDao().queryBuilder().where(NowChatListDao.Properties.SelfId.eq(selfID)).list();
	}

	public static List<SecretaryChatInfo> loadSecretaryChatList(long selfID) {
		return getSecretaryChatInfoDao().queryBuilder().where(SecretaryChatInfoDao.Properties.SelfId.eq(selfID)).list();
	}

	/**
	 * Has no catch of its own; both callers run it inside their try blocks.
	 */
	private static List<RelationShip> queryRelationShip(long selfID, long userID) {
		return getRelationShipDao().queryBuilder().where(RelationShipDao.Properties.SelfId.eq(selfID), RelationShipDao.Properties.UserId.eq(userID)).list();
	}

	/**
	 * greenDAO puts ORDER BY ahead of LIMIT whatever order these calls are made in, so this
	 * returns the 100 earliest messages of the pair, oldest first. With 150 stored, the 50 newest
	 * are left out.
	 */
	public static List<MSG> queryMSG(long selfID, long friendID) {
		QueryBuilder queryBuilder = getMSGDao().queryBuilder();
		queryBuilder.where(queryBuilder.or(queryBuilder.and(MSGDao.Properties.SenderID.eq(friendID), MSGDao.Properties.ReceiverID.eq(selfID)),
				queryBuilder.and(MSGDao.Properties.SenderID.eq(selfID), MSGDao.Properties.ReceiverID.eq(friendID))));
		queryBuilder.limit(100);
		queryBuilder.orderAsc(MSGDao.Properties.Date);
		return queryBuilder.list();
	}

	/**
	 * 根据Date在数据库中查找对应的消息。
	 */
	public static MSG findMSGByDate(Date date, long selfID, long friendID) {
		// All messages of the pair are searched in the database, and the match is exact Date
		// equality, to the millisecond. A null date matches nothing.
		if (date == null) {
			return null;
		}
		QueryBuilder queryBuilder = getMSGDao().queryBuilder();
		// The date condition is ANDed with the two-way pair condition, so a message with the same
		// date in another conversation is not returned.
		queryBuilder.where(MSGDao.Properties.Date.eq(date), queryBuilder.or(queryBuilder.and(MSGDao.Properties.SenderID.eq(friendID), MSGDao.Properties.ReceiverID.eq(selfID)),
				queryBuilder.and(MSGDao.Properties.SenderID.eq(selfID), MSGDao.Properties.ReceiverID.eq(friendID))));
		List<MSG> msgs = queryBuilder.list();
		// When several messages share the date, the first row returned is used.
		return msgs.isEmpty() ? null : msgs.get(0);
	}

	/**
	 * Each private getter looks the DAO up through GreenDaoUtils on every call. On failure it logs
	 * and returns null, so the caller's next call on that DAO throws NullPointerException; the
	 * caller's own catch turns this into its default result, or the exception passes through a
	 * method without one.
	 */
	private static LiveUserInfoDao getLiveUserInfoDao() {
		LiveUserInfoDao liveUserInfoDao = null;
		try {
			liveUserInfoDao = GreenDaoUtils.getInstance().getDaoSession().getLiveUserInfoDao();
		} catch (Exception e) {
			Logger2.error(TAG, "getLiveUserInfoDao  fail ");
		}
		return liveUserInfoDao;
	}

	private static MSGDao getMSGDao() {
		MSGDao msgDao = null;
		try {
			msgDao = GreenDaoUtils.getInstance().getDaoSession().getMSGDao();
		} catch (Exception e) {
			Logger2.error(TAG, "getMSGDao fail ");
		}
		return msgDao;
	}

	private static NowChatListDao getNowChatListDao() {
		NowChatListDao nowChatListDao = null;
		try {
			nowChatListDao = GreenDaoUtils.getInstance().getDaoSession().getNowChatListDao();
		} catch (Exception e) {
			Logger2.error(TAG, " getNowChatListDao  fail");
		}
		return nowChatListDao;
	}

	private static SecretaryChatInfoDao getSecretaryChatInfoDao() {
		SecretaryChatInfoDao secretaryChatInfoDao = null;
		try {
			secretaryChatInfoDao = GreenDaoUtils.getInstance().getDaoSession().getSecretaryChatInfoDao();
		} catch (Exception e) {
			Logger2.error(TAG, " getNowChatListDao  fail");
		}
		return secretaryChatInfoDao;
	}

	private static RelationShipDao getRelationShipDao() {
		RelationShipDao relationShipDao = null;
		try {
			relationShipDao = GreenDaoUtils.getInstance().getDaoSession().getRelationShipDao();
		} catch (Exception e) {
			Logger2.error(TAG, " getRelationShipDao fail ");
		}
		return relationShipDao;
	}

	/**
	 * Each deleteEntry overload ignores null and logs a failed delete instead of throwing, so
	 * loops such as the one in deleteRelationShip never stop on a bad row.
	 */
	public static void deleteEntry(LiveUserInfo liveUserInfo) {
		if (liveUserInfo == null) {
			return;
		}
		try {
			getLiveUserInfoDao().delete(liveUserInfo);
		} catch (Exception e) {
			Logger2.error(TAG, "deleteLiveUserInfo fail ");
		}
	}

	public static void deleteEntry(MSG msg) {
		if (msg == null) {
			return;
		}
		try {
			getMSGDao().delete(msg);
		} catch (Exception e) {
			Logger2.error(TAG, "deleteMSG fail ");
		}
	}

	public static void deleteEntry(NowChatList nowChatList) {
		if (nowChatList == null) {
			return;
		}
		try {
			getNowChatListDao().delete(nowChatList);
		} catch (Exception e) {
			Logger2.error(TAG, "deleteNowChatList fail ");
		}
	}

	public static void deleteEntry(RelationShip relationShip) {
		if (relationShip == null) {
			return;
		}
		try {
			getRelationShipDao().delete(relationShip);
		} catch (Exception e) {
			Logger2.error(TAG, "deleteRelationShip fail ");
		}
	}

	/**
	 * Returns the id produced by insert, or -1 when the entity is null or the insert throws, so
	 * callers compare the result with -1 to tell whether the row was written.
	 */
	public static long saveEntry(LiveUserInfo liveUserInfo) {
		long id = -1;
		if (liveUserInfo == null) {
			return id;
		}
		try {
			id = getLiveUserInfoDao().insert(liveUserInfo);
		} catch (Exception e) {
			Logger2.error(TAG, "saveLiveUserInfo fail ");
		}
		return id;
	}

	public static long saveEntry(MSG msg) {
		long id = -1;
		if (msg == null) {
			return id;
		}
		try {
			id = getMSGDao().insert(msg);
		} catch (Exception e) {
			Logger2.error(TAG, "saveMSG fail ");
		}

		return id;
	}

	/**
	 * A row whose selfId equals its userId, such as 7 and 7, gets -1 before the database is
	 * touched.
	 */
	public static long saveEntry(NowChatList nowChatList) {
		long id = -1;
		if (nowChatList == null || nowChatList.selfId == nowChatList.userId) {
			return id;
		}
		try {
			id = getNowChatListDao().insert(nowChatList);
		} catch (Exception e) {
			Logger2.error(TAG, "saveNowChatList fail ");
		}
		return id;
	}

	public static long saveEntry(SecretaryChatInfo secretaryChatInfo) {
		long id = -1;
		if (secretaryChatInfo == null || secretaryChatInfo.selfId == secretaryChatInfo.userId) {
			return id;
		}

		try {
			id = getSecretaryChatInfoDao().insert(secretaryChatInfo);
		} catch (Exception e) {
			Logger2.error(TAG, "saveSecretaryChatInfo fail ");
		}
		return id;
	}

	public static void updateEntry(LiveUserInfo liveUserInfo) {
		if (liveUserInfo == null) {
			return;
		}
		try {
			getLiveUserInfoDao().update(liveUserInfo);
		} catch (Exception e) {
			Logger2.error(TAG, "updateEntry liveUserInfo fail ");
		}
	}

	/**
	 * Here the null and self-pair checks sit inside the try, with the same effect as in saveEntry:
	 * such rows are skipped without a database call.
	 */
	public static void updateEntry(NowChatList nowChatList) {
		try {
			if (nowChatList == null || nowChatList.selfId == nowChatList.userId) {
				return;
			}
			getNowChatListDao().update(nowChatList);
		} catch (Exception e) {
			Logger2.error(TAG, "updateEntry NowChatList fail ");
		}
	}

	public static void updateEntry(SecretaryChatInfo secretaryChatInfo) {
		try {
			if (secretaryChatInfo == null || secretaryChatInfo.selfId == secretaryChatInfo.userId) {
				return;
			}
			getSecretaryChatInfoDao().update(secretaryChatInfo);
		} catch (Exception e) {
			Logger2.error(TAG, "updateEntry SecretaryChatInfo fail ");
		}
	}

}
