/*
 * Keeps a list of ChatUser objects in the gift_list table, writing each field into a gift column
 * and reading it back through readGift with the same pairing. saveGifts appends without clearing,
 * so clearGifts runs before it when the list is to be replaced. getGifts returns null rather than
 * an empty list when the table is empty or the query fails, so callers must check for null.
 */
package com.eldanex.qiqi.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldanex.qiqi.model.ChatUser;

import java.util.ArrayList;

public class GiftDao extends BaseDao {

	public GiftDao(SQLiteDatabase db) {
		super(db);
	}

	public boolean saveGifts(ArrayList<ChatUser> gifts) {
		if (gifts != null && gifts.size() != 0) {
			try {
				int size = gifts.size();
				for (int i = 0; i < size; i++) {
					ChatUser gift = gifts.get(i);
					// The bind order matches the column list: userId goes to giftId, nickname goes
					// to base_good_id, and so on through follows, which goes to unit. readGift
					// reverses this pairing.
					execSql("insert into gift_list(giftId,base_good_id,giftDesc,giftPrice,giftSrc,giftVersion,greateGiftAnimalEnable,greateGiftUrl,typeId,typeName,giftViewSrc,giftName,unit) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { gift.userId, gift.nickname,
									gift.city, gift.age, gift.hobby, gift.job,
									gift.sex, gift.school, gift.level,
									gift.avatarUrl, gift.province,
									gift.signature, gift.follows });
				}
				// Returns true only once every row has been passed to execSql; a null or empty
				// list, or a failing row, gives false.
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	public ArrayList<ChatUser> getGifts() {
		ArrayList<ChatUser> gifts;
		Cursor cursor = null;
		try {
			cursor = rawQuery("select * from gift_list");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					gifts = new ArrayList<ChatUser>();
					do {
						gifts.add(readGift(cursor));
					} while (cursor.moveToNext());
					return gifts;
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * A failure partway through leaves the later fields at their defaults, and the partly filled
	 * object is still returned.
	 */
	private ChatUser readGift(Cursor cursor) {
		ChatUser gift = null;
		try {
			gift = new ChatUser();
			gift.userId = cursor.getString(cursor
					.getColumnIndex("giftId"));
			gift.nickname = cursor.getString(cursor
					.getColumnIndex("base_good_id"));
			gift.city = cursor.getString(cursor
					.getColumnIndex("giftDesc"));
			gift.age = cursor.getInt(cursor
					.getColumnIndex("giftPrice"));
			gift.hobby = cursor.getString(cursor
					.getColumnIndex("giftSrc"));
			gift.job = cursor.getString(cursor
					.getColumnIndex("giftVersion"));
			gift.sex = cursor.getInt(cursor
					.getColumnIndex("greateGiftAnimalEnable"));
			gift.school = cursor.getString(cursor
					.getColumnIndex("greateGiftUrl"));
			gift.level = cursor.getInt(cursor
					.getColumnIndex("typeId"));
			gift.avatarUrl = cursor.getString(cursor
					.getColumnIndex("typeName"));
			gift.province = cursor.getString(cursor
					.getColumnIndex("giftViewSrc"));
			gift.signature = cursor.getString(cursor
					.getColumnIndex("giftName"));
			gift.follows = cursor.getString(cursor
					.getColumnIndex("unit"));
		} catch (Exception e) {

		}
		return gift;
	}

	/**
	 * Returns false only when the delete throws.
	 */
	public boolean clearGifts() {
		try {
			execSql("delete from gift_list");
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
