/*
 * Gives the shared UserPairDao logic a concrete RELATION_SHIP table, with each row holding an _id,
 * a SELF_ID and a USER_ID. This subclass adds only the table name, the Properties class greenDAO
 * reads, and newEntity, which turns each row read into a RelationShip.
 */
package com.eldanex.live.sdk.room.greendao;

import com.eldanex.live.sdk.room.green.RelationShip;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "RELATION_SHIP": A friend of the user.
 */
public class RelationShipDao extends UserPairDao<RelationShip> {

    public static final String TABLENAME = "RELATION_SHIP";

    /** The columns, for queries. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property SelfId = new Property(1, long.class, "selfId", false, "SELF_ID");
        public static final Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
    }

    public RelationShipDao(DaoConfig config) {
        super(config);
    }

    public RelationShipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Passes TABLENAME to the shared CREATE TABLE text, so this table gets the same three columns
     * in the same order as the other pair tables.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, TABLENAME, ifNotExists);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, TABLENAME, ifExists);
    }

    @Override
    protected RelationShip newEntity(Long id, long selfId, long userId) {
        return new RelationShip(id, selfId, userId);
    }
}
