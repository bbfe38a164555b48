package com.eldanex.live.sdk.room.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanex.live.sdk.room.green.NowChatList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "NOW_CHAT_LIST": A conversation open in the private chat list.
 */
public class NowChatListDao extends AbstractDao<NowChatList, Long> {

    public static final String TABLENAME = "NOW_CHAT_LIST";

    /** The columns, for queries. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property SelfId = new Property(1, long.class, "selfId", false, "SELF_ID");
        public static final Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
    }

    public NowChatListDao(DaoConfig config) {
        super(config);
    }

    public NowChatListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOW_CHAT_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"SELF_ID\" INTEGER NOT NULL," +
                "\"USER_ID\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOW_CHAT_LIST\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NowChatList entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.selfId);
        stmt.bindLong(3, entity.userId);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NowChatList entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.selfId);
        stmt.bindLong(3, entity.userId);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public NowChatList readEntity(Cursor cursor, int offset) {
        return new NowChatList(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.getLong(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, NowChatList entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.selfId = cursor.getLong(offset + 1);
        entity.userId = cursor.getLong(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(NowChatList entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(NowChatList entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(NowChatList entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
