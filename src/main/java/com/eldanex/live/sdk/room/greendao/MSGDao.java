/*
 * Maps chat messages between MSG objects and rows of the MSG table through greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates and loads entities. Writing goes through
 * bindValues, which fills statement slots 1 to 7 in the column order createTable declares. Reading
 * goes through readEntity, which takes the same seven columns from a cursor starting at an offset.
 * The Properties ordinals, the CREATE TABLE column order, the bind slots and the cursor offsets
 * all have to stay in step, so a new column must be added to each of them at the same position.
 */
package com.eldanex.live.sdk.room.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanex.live.sdk.room.green.MSG;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "MSG": One chat message of the private chat.
 */
public class MSGDao extends AbstractDao<MSG, Long> {

    /**
     * The SQL in createTable and dropTable writes the name out literally, so renaming the table
     * means changing those strings as well.
     */
    public static final String TABLENAME = "MSG";

    /** The columns, for queries. */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id, the one readKey and readEntity read at offset +
         * 0.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public static final Property SenderID = new Property(2, Long.class, "senderID", false, "SENDER_ID");
        public static final Property ReceiverID = new Property(3, Long.class, "receiverID", false, "RECEIVER_ID");
        public static final Property CurrentID = new Property(4, Long.class, "currentID", false, "CURRENT_ID");
        /**
         * Dates are stored in an INTEGER column as milliseconds since the epoch: bindValues writes
         * getTime() and readEntity rebuilds a Date from that long, so 1000 comes back as one
         * second after the epoch.
         */
        public static final Property Date = new Property(5, java.util.Date.class, "date", false, "DATE");
        /**
         * msgState is a primitive int, so it has no null state and maps to the table's only NOT
         * NULL data column.
         */
        public static final Property MsgState = new Property(6, int.class, "msgState", false, "MSG_STATE");
    }

    /**
     * Handed to each entity in attachEntity; it stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    public MSGDao(DaoConfig config) {
        super(config);
    }

    public MSGDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * ifNotExists adds IF NOT EXISTS, so running this on a database that already has the table
     * does nothing instead of failing; AUTOINCREMENT lets SQLite assign _id when it is left
     * unbound.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"CONTENT\" TEXT," +
                "\"SENDER_ID\" INTEGER," +
                "\"RECEIVER_ID\" INTEGER," +
                "\"CURRENT_ID\" INTEGER," +
                "\"DATE\" INTEGER," +
                "\"MSG_STATE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MSG entity) {
        // The statement can be reused, and any null field skips its bind, so clearing first makes
        // that slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.id;
        // A null id leaves slot 1 NULL, so SQLite picks the key, which updateKeyAfterInsert then
        // copies back onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.content;
        if (content != null) {
            stmt.bindString(2, content);
        }
        Long senderID = entity.senderID;
        if (senderID != null) {
            stmt.bindLong(3, senderID);
        }
        Long receiverID = entity.receiverID;
        if (receiverID != null) {
            stmt.bindLong(4, receiverID);
        }
        Long currentID = entity.currentID;
        if (currentID != null) {
            stmt.bindLong(5, currentID);
        }
        java.util.Date date = entity.date;
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
        // Bound without a null check because msgState is an int, which meets the column's NOT NULL
        // rule.
        stmt.bindLong(7, entity.msgState);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MSG entity) {
        // The Android statement is wrapped and sent through the same binding code, so both
        // statement kinds write identical rows.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(MSG entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MSG readEntity(Cursor cursor, int offset) {
        // Builds a new MSG from seven consecutive columns starting at offset; nullable columns
        // come back as null, while offset + 6 is read directly with getInt because MSG_STATE
        // cannot be NULL.
        return new MSG(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
                cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)),
                cursor.getInt(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, MSG entity, int offset) {
        // Refreshes an existing MSG in place from the same columns, so an object already held
        // picks up the row's current values.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.content = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.senderID = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.receiverID = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        entity.currentID = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.date = cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5));
        entity.msgState = cursor.getInt(offset + 6);
    }

    @Override
    protected final Long updateKeyAfterInsert(MSG entity, long rowId) {
        // rowId is the key SQLite assigned on insert; storing it on the entity lets later updates
        // and deletes find the row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(MSG entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(MSG entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
