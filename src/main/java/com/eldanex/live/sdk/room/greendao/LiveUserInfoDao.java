/*
 * Maps LiveUserInfo's eight fields to the columns of LIVE_USER_INFO and back. One column order, 0
 * to 7, is shared by Properties, the CREATE TABLE text, bindValues (as 1 to 8) and both readEntity
 * methods. A column change must be made in all of them together, and in DaoMaster's schema
 * version. The id is the SQLite row key, which is written back to the entity after an insert.
 */
package com.eldanex.live.sdk.room.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanex.live.sdk.room.green.LiveUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "LIVE_USER_INFO": A user met in the private chat, with the profile last seen.
 */
public class LiveUserInfoDao extends AbstractDao<LiveUserInfo, Long> {

    public static final String TABLENAME = "LIVE_USER_INFO";

    /** The columns, for queries. */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key flag; the Java field id maps to the column _id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Uid = new Property(1, long.class, "uid", false, "UID");
        public static final Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public static final Property SmallHeadImg = new Property(3, String.class, "smallHeadImg", false, "SMALL_HEAD_IMG");
        public static final Property Level = new Property(4, int.class, "level", false, "LEVEL");
        public static final Property IsFriend = new Property(5, int.class, "isFriend", false, "IS_FRIEND");
        public static final Property Sex = new Property(6, int.class, "sex", false, "SEX");
        public static final Property Age = new Property(7, int.class, "age", false, "AGE");
    }

    public LiveUserInfoDao(DaoConfig config) {
        super(config);
    }

    public LiveUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The id column is the autoincrement key. The two text columns may be NULL, and the int
        // columns are NOT NULL to match the entity's primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"UID\" INTEGER NOT NULL," +
                "\"USER_NAME\" TEXT," +
                "\"SMALL_HEAD_IMG\" TEXT," +
                "\"LEVEL\" INTEGER NOT NULL," +
                "\"IS_FRIEND\" INTEGER NOT NULL," +
                "\"SEX\" INTEGER NOT NULL," +
                "\"AGE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes the statement fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_USER_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveUserInfo entity) {
        // Statements are reused between rows, so clearing first makes a skipped null value bind as
        // NULL instead of keeping the last row's value.
        stmt.clearBindings();
        Long id = entity.id;
        // A null id stays unbound, so SQLite assigns the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index is ordinal plus one: uid is ordinal 1 and binds at 2.
        stmt.bindLong(2, entity.uid);
        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        String smallHeadImg = entity.smallHeadImg;
        if (smallHeadImg != null) {
            stmt.bindString(4, smallHeadImg);
        }
        stmt.bindLong(5, entity.level);
        stmt.bindLong(6, entity.isFriend);
        stmt.bindLong(7, entity.sex);
        stmt.bindLong(8, entity.age);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveUserInfo entity) {
        // The raw statement is wrapped so both kinds of statement share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public LiveUserInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column n is read at
        // offset + n, e.g. offset 8 reads uid at 9.
        return new LiveUserInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getInt(offset + 7));
    }

    @Override
    public void readEntity(Cursor cursor, LiveUserInfo entity, int offset) {
        // Refreshes an existing entity in place, reading the columns in the same order as the
        // constructor form above.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.uid = cursor.getLong(offset + 1);
        entity.userName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.smallHeadImg = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.level = cursor.getInt(offset + 4);
        entity.isFriend = cursor.getInt(offset + 5);
        entity.sex = cursor.getInt(offset + 6);
        entity.age = cursor.getInt(offset + 7);
    }

    @Override
    protected final Long updateKeyAfterInsert(LiveUserInfo entity, long rowId) {
        // The new row id becomes the entity's id, so later updates and deletes of this object
        // reach that row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(LiveUserInfo entity) {
        // A null entity gives a null key.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(LiveUserInfo entity) {
        // True once the entity has been inserted or loaded, or given an id by hand.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update and refresh rows of this table in place.
        return true;
    }
}
