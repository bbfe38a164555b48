/*
 * Holds the greenDAO mapping shared by tables whose rows are an _id key plus two non-null long
 * ids. Subclasses pass their table name to the static createTable and dropTable helpers and supply
 * newEntity. bindValues, both readEntity forms and the key hooks then work unchanged for every
 * such table, through fields declared on UserPair. Because the column order is fixed here, each
 * subclass's Properties ordinals 0 to 2 must keep matching it.
 */
package com.eldanex.live.sdk.room.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanex.live.sdk.room.green.UserPair;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO base of a UserPair table: columns _id, SELF_ID, USER_ID. Each subclass names its table and
 * declares the same three Properties (greenDAO reads them from the DAO's own Properties class).
 */
public abstract class UserPairDao<T extends UserPair> extends AbstractDao<T, Long> {

    protected UserPairDao(DaoConfig config) {
        super(config);
    }

    protected UserPairDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** A new entity of this table. */
    protected abstract T newEntity(Long id, long selfId, long userId);

    static void createTable(Database db, String table, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table name is quoted as an SQL identifier; SELF_ID and USER_ID are NOT NULL to match
        // the primitive longs that bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"" + table + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"SELF_ID\" INTEGER NOT NULL," +
                "\"USER_ID\" INTEGER NOT NULL);");
    }

    static void dropTable(Database db, String table, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first keeps a null id from inheriting the previous entity's key on a reused
        // statement; with slot 1 left NULL, AUTOINCREMENT assigns the key.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        stmt.bindLong(2, entity.selfId);
        stmt.bindLong(3, entity.userId);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        // Only the key column can be NULL, so offset + 1 and offset + 2 are read straight with
        // getLong; for example, a row (7, 100, 200) at offset 0 becomes newEntity(7L, 100, 200).
        return newEntity(cursor.isNull(offset) ? null : cursor.getLong(offset), cursor.getLong(offset + 1),
                cursor.getLong(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.selfId = cursor.getLong(offset + 1);
        entity.userId = cursor.getLong(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(T entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
