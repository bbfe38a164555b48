/*
 * Opens the local database "qiqi" at schema version 14 through SQLiteOpenHelper and defines the
 * tables the DAOs use. onCreate builds all thirteen tables on a fresh file. onUpgrade, which the
 * framework calls when an older file is opened, drops and rebuilds a subset of them and discards
 * their rows. Each create method runs a single "create table if not exists" statement, so running
 * one on an existing table leaves it and its data alone.
 */
package com.eldanex.qiqi.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库初始化工具类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Raising 14 makes the framework call onUpgrade with the stored version on the next open;
		// the null factory gives default cursors.
		super(context, "qiqi", null, 14);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A failing create is rethrown, so version 14 is not recorded and onCreate runs again on
		// the next open.
		try {
			// SQLiteOpenHelper runs onCreate inside a transaction, so a throw from any of these
			// statements leaves none of the tables behind.
			this.createAccount(db);
			this.createCache(db);
			this.createRoomVisitHistory(db);
			this.createSearchHistory(db);
			this.createGiftList(db);
			this.createNoticeType(db);
			this.createNoticeCate(db);
			this.createMessage(db);  // 消息表
			this.createCategory(db); // 新建分类表
			this.createNoviceTask(db);//新手任务
			this.createFriendInfo(db);//好友信息
			this.createFriendCharge(db);//好友充值
			this.createFriendAnchorCategory(db);//好友主播分类

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Versions 10 and 11 rebuild only novice_task; every other old version rebuilds six
		// tables: room_category, novice_task, message and the three friend tables. Example: a file
		// at version 12 loses its message rows, while account, cache and the history, gift and
		// notice tables keep theirs. Tables outside these lists are not created here, so they stay
		// as the old file has them.
		switch (oldVersion) {
			case 10:
			case 11:
				// The drop is needed because "create table if not exists" would otherwise keep the
				// old novice_task columns.
				db.execSQL("drop table if exists novice_task");
				this.createNoviceTask(db);
				break;
			default:
				db.execSQL("drop table if exists room_category");
				this.createCategory(db);
				db.execSQL("drop table if exists novice_task");
				this.createNoviceTask(db);
				db.execSQL("drop table if exists message");
				this.createMessage(db);
				db.execSQL("drop table if exists friend_info");
				this.createFriendInfo(db);//好友信息
				db.execSQL("drop table if exists friend_charge");
				this.createFriendCharge(db);//好友充值
				db.execSQL("drop table if exists friend_anchor_category");
				this.createFriendAnchorCategory(db);//好友主播分类
		}
	}

	/**
	 * 当前帐号表
	 */
	private void createAccount(SQLiteDatabase db) {
		// SQLite does not enforce these varchar lengths, and updatetime receives millis that are
		// stored as text. status is part of the fresh schema; AccountDao adds it with alter table
		// when a table lacks it.
		String sql = "create table if not exists account"
				+ "("
				+ "_id \t\t\t\t\tinteger primary key autoincrement,"
				+ "guagua_id \t\t\t\tvarchar(20)," // 瓜瓜号
				+ "password \t\t\t\tvarchar(20)," // 密码
				+ "guagua_name \t\t\tvarchar(20)," // 瓜瓜号名
				+ "authtoken \t\t\t\tvarchar(20)," // auth_token
				+ "meck \t\t\t\t\tvarchar(20)," // meck
				+ "guagua_authtoken \t\tvarchar(20)," // guagua_authtoken
				+ "province \t\t\t\tvarchar(20)," // 用户地区
				+ "face \t\t\t\t\tvarchar(20)," // 用户头像
				+ "updatetime \t\t\tvarchar(20)," // 最后更新时间
				+ "status \t\t\t\tinteger" // 状态
				+ ");";
		db.execSQL(sql);
	}

	/**
	 * 网络缓存表
	 */
	private void createCache(SQLiteDatabase db) {
		// unique(uid,url) makes a second insert for the same pair fail, so CacheDao updates
		// existing rows; _id is declared first, and CacheDao reads it as column 0.
		String sql = "create table if not exists cache"
				+ "("
				+ "_id \t\t\t\t\tinteger primary key autoincrement,"
				+ "uid \t\t\t\t\tinteger not null," // 用户id
				+ "url \t\t\t\t\ttext not null," // 请求地址url
				+ "data\t\t\t\t\ttext not null," // 数据
				+ "time \t\t\t\t\ttext not null," // 缓存时间
				+ "\tunique(uid,url)" + ");";
		db.execSQL(sql);
	}

	/**
	 * 房间访问历史表
	 */
	private void createRoomVisitHistory(SQLiteDatabase db) {
		// visitTime is declared without a type, so SQLite keeps each value in the type it was
		// bound with.
		String sql = "create table if not exists room_history"
				+ "("
				+ "_id \t\t\t\t\tinteger primary key autoincrement," // 主键
				+ "roomId \t\t\t\tinteger," // 房间号
				+ "roomName \t\t\t\ttext," // 房间名
				+ "roomIcon \t\t\t\ttext," // 房间icon
				+ "level \t\t\t\t\ttext," // 房间等级
				+ "anchorName \t\t\ttext," // 主播名
				+ "anchorFace \t\t\ttext," // 主播头像
				+ "anchorId \t\t\t\ttext," // 主播id
				+ "visitTime \t\t\t\tnot null" // 最近访问该房间的时间
				+ ");";
		db.execSQL(sql);
	}

	/**
	 * 搜索历史表
	 */
	private void createSearchHistory(SQLiteDatabase db) {
		String sql = "create table if not exists search_history" + "("
				+ "_id \t\t\t\t\tinteger primary key autoincrement,"
				+ "searchInfo \t\t\ttext not null,"
				+ "searchTime \t\t\ttext not null" + ");";
		db.execSQL(sql);
	}

	/**
	 * 礼物表
	 */
	private void createGiftList(SQLiteDatabase db) {
		String sql = "create table if not exists gift_list" + "("
				+ "_id \t\t\t\t\tinteger primary key autoincrement,"
				+ "giftId \t\t\t\tinteger," + "base_good_id \t\t\tinteger," + "typeId \t\t\t\tinteger not null,"
				+ "typeName \t\t\t\ttext," + "giftPrice \t\t\t\tfloat,"
				+ "exchangePrice \t\t\tfloat," + "giftDesc \t\t\t\ttext,"
				+ "giftSrc \t\t\t\ttext," + "greateGiftUrl \t\t\ttext,"
				+ "greateGiftAnimalEnable integer," + "giftVersion \t\t\ttext,"
				+ "giftViewSrc \t\t\ttext," + "giftName \t\t\t\ttext,"
				+ "unit \t\t\t\t\ttext" + ");";
		db.execSQL(sql);
	}

	/**
	 * 消息提醒表
	 */
	private void createNoticeType(SQLiteDatabase db) {
		// type is unique, so notice_type holds at most one row per notice type.
		String sql = "create table if not exists notice_type" + "("
				+ "_id \t\t\t\t\tinteger primary key autoincrement,"
				+ "type \t\t\t\t\tinteger unique," + "typeName \t\t\t\ttext,"
				+ "content \t\t\t\ttext," + "timestamp \t\t\t\ttext,"
				+ "noticeCount \t\t\tinteger," + "showOrder \t\t\t\tinteger,"
				+ "icon \t\t\t\t\ttext" + ");";
		db.execSQL(sql);
	}

	/**
	 * 新消息提醒表
	 */
	private void createNoticeCate(SQLiteDatabase db) {
		// The pair (type, noticeId) is unique, so a given notice can be stored only once per type.
		String sql = "create table if not exists notice_cate" + "("
				+ "_id \t\t\t\t\tinteger primary key autoincrement,"
				+ "type \t\t\t\t\tinteger," + "noticeId \t\t\t\tinteger,"
				+ "guaguaId \t\t\t\tinteger," + "content \t\t\t\ttext,"
				+ "img \t\t\t\t\ttext," + "timestamp \t\t\t\ttext,"
				+ "actType \t\t\t\tinteger," + "param \t\t\t\t\ttext,"
				+ "unique(type,noticeId)" + ");";
		db.execSQL(sql);
	}


	/**
	 * 消息表
	 */
	private void createMessage(SQLiteDatabase db) {
		String sql = "create table if not exists message" + "("
				+ "_id \t\t\t\t\tinteger primary key autoincrement,"
				+ "messageId \t\t\t\ttext,"
				+ "messageCtype \t\t\t\ttext,"
				+ "messageDate \t\t\ttext,"
				+ "messageContent \t\ttext,"
				+ "messageIcon \t\ttext,"
				+ "messageContentUrl \t\t\ttext,"
				+ "messageState \t\t\ttext,"
				+ "uid \t\t\t\t\ttext,"
				+ "messageDescr \t\t\ttext,"
				+ "messageType            text"
				+ ");";
		db.execSQL(sql);
	}

	/**
	 * 房间分类表
	 */
	private void createCategory(SQLiteDatabase db) {
		String sql = "create table if not exists room_category" + "("
				+ "_id \t\t\t\t\tinteger primary key autoincrement,"
				+ "category_id \t\t\tinteger,"
				+ "category_name \t\t\tvarchar(30),"
				+ "category_picid \t\tinteger,"
				+ "category_picurl \t\tvarchar(100)" + ");";
		db.execSQL(sql);
	}
	
	/**
	 * 新手任务进度表
	 */
	private void createNoviceTask(SQLiteDatabase db) {
		// Both branches of onUpgrade rebuild this table, so its rows never survive a version
		// change.
		String sql = "create table if not exists novice_task" + "("
				+ "_id \t\t\t\t\tinteger primary key autoincrement,"
				+ "task_id \t\t\t\tinteger,"
				+ "task_name \t\t\t\tvarchar(50),"
				+ "open_id \t\t\t\tvarchar(100),"
				+ "count \t\t\t\t\tinteger,"
				+ "finish \t\t\t\tinteger,"
				+ "complete \t\t\t\tinteger,"
				+ "task_icon \t\t\t\ttext,"
				+ "goods_id \t\t\t\tinteger,"
				+ "award_number \t\t\tinteger,"
				+ "description \t\t\ttext," //奖励描述
				+ "task_desc \t\t\t\ttext" //任务描述
				+ ");";
		db.execSQL(sql);
	}

	/**
	 * 好友信息表
	 */
	private void createFriendInfo(SQLiteDatabase db) {
		String sql = "create table if not exists friend_info" + "("
				+ "_id \t\t\t\t\tinteger primary key autoincrement,"
				+ "anchorId \t\t\t\tvarchar(50),"
				+ "anchorNick \t\t\tvarchar(100),"
				+ "tagName \t\t\t\tvarchar(50),"
				+ "imgUrl \t\t\t\tvarchar(100)" + ");";
		db.execSQL(sql);
	}
	/**
	 * 好友充值表
	 */
	private void createFriendCharge(SQLiteDatabase db) {
		// remain and timestamp are declared varchar, so the longs that FriendChargeDao binds are
		// stored as text and parsed back by getLong; time holds the same moment formatted for
		// reading.
		String sql = "create table if not exists friend_charge" + "("
				+ "_id \t\t\t\t\tinteger primary key autoincrement,"
				+ "userid \t\t\t\tvarchar(50),"
				+ "selfid \t\t\t\tvarchar(50)," // 登录id
				+ "remain \t\t\t    varchar(50)," // 剩余时间
				+ "timestamp \t\t\t\tvarchar(50)," // 时间戳
				+ "time \t\t\t\t    varchar(50)," // 本地时间
				+ "state \t\t\t\t    integer" // 状态
				+ ");";
		db.execSQL(sql);
	}

	/**
	 * 好友主播分类表
	 */
	private void createFriendAnchorCategory(SQLiteDatabase db) {
		// id is a column separate from the autoincrement _id key.
		String sql = "create table if not exists friend_anchor_category" + "("
				+ "_id integer primary key autoincrement,"
				+ "id integer,"
				+ "tagName varchar(50),"
				+ "tagShow integer,"
				+ "tagOrder integer" + ");";
		db.execSQL(sql);
	}
}
