/*
 * Gives the shared UserPairDao logic a concrete SECRETARY_CHAT_INFO table. Binding, reading and
 * key handling come from the base class, and this class supplies only the table name, the
 * Properties class greenDAO reads, and newEntity.
 */
package com.eldanex.live.sdk.room.greendao;

import com.eldanex.live.sdk.room.green.SecretaryChatInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "SECRETARY_CHAT_INFO": A conversation with the secretary account.
 */
public class SecretaryChatInfoDao extends UserPairDao<SecretaryChatInfo> {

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
        createTable(db, TABLENAME, ifNotExists);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, TABLENAME, ifExists);
    }

    @Override
    protected SecretaryChatInfo newEntity(Long id, long selfId, long userId) {
        // Called by UserPairDao.readEntity with the values already decoded; id is null only when
        // the _id column is NULL.
        return new SecretaryChatInfo(id, selfId, userId);
    }
}
