package com.eldanex.live.sdk.room.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanex.live.sdk.room.green.SecretaryChatInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "SECRETARY_CHAT_INFO": A conversation with the secretary account.
 */
public class SecretaryChatInfoDao extends AbstractDao<SecretaryChatInfo, Long> {

    public static final String TABLENAME = "SECRETARY_CHAT_INFO";

    /** The columns, for queries. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property SelfId = new Property(1, long.class, "selfId", false, "SELF_ID");
        public static final Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
    }

    public SecretaryChatInfoDao(DaoConfig config) {
        super(config);
    }

    public SecretaryChatInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SECRETARY_CHAT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"SELF_ID\" INTEGER NOT NULL," +
                "\"USER_ID\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECRETARY_CHAT_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SecretaryChatInfo entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.selfId);
        stmt.bindLong(3, entity.userId);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SecretaryChatInfo entity) {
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
    public SecretaryChatInfo readEntity(Cursor cursor, int offset) {
        return new SecretaryChatInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.getLong(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, SecretaryChatInfo entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.selfId = cursor.getLong(offset + 1);
        entity.userId = cursor.getLong(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(SecretaryChatInfo entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(SecretaryChatInfo entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(SecretaryChatInfo entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
