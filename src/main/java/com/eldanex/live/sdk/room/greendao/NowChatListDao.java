/*
 * Connects the NowChatList entity to the NOW_CHAT_LIST table. UserPairDao does the binding,
 * reading and key handling, so this class only gives the table name, the Properties class greenDAO
 * reads, and newEntity, which builds a NowChatList for each row read.
 */
package com.eldanex.live.sdk.room.greendao;

import com.eldanex.live.sdk.room.green.NowChatList;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "NOW_CHAT_LIST": A conversation open in the private chat list.
 */
public class NowChatListDao extends UserPairDao<NowChatList> {

    public static final String TABLENAME = "NOW_CHAT_LIST";

    /** The columns, for queries. */
    public static class Properties {
        /**
         * Ordinals 0, 1 and 2 must match the _id, SELF_ID, USER_ID order that
         * UserPairDao.createTable declares and readEntity reads.
         */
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
        createTable(db, TABLENAME, ifNotExists);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, TABLENAME, ifExists);
    }

    @Override
    protected NowChatList newEntity(Long id, long selfId, long userId) {
        return new NowChatList(id, selfId, userId);
    }
}
