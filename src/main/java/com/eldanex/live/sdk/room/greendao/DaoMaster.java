/*
 * Ties the five DAO classes of the private chat database to one Database at schema version 1, and
 * gives out sessions that each build their own DAOs from the configs registered here.
 * createAllTables and dropAllTables go through the same five DAOs. OpenHelper calls them to create
 * a new database and to rebuild it on an upgrade.
 */
package com.eldanex.live.sdk.room.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** The private chat database's schema: its tables, and the sessions on it. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This number goes both to the master and to OpenHelper. Raising it makes an existing database
     * go through onUpgrade, which drops every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, a table that already exists is left alone instead of making CREATE
     * fail.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LiveUserInfoDao.createTable(db, ifNotExists);
        MSGDao.createTable(db, ifNotExists);
        NowChatListDao.createTable(db, ifNotExists);
        RelationShipDao.createTable(db, ifNotExists);
        SecretaryChatInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        LiveUserInfoDao.dropTable(db, ifExists);
        MSGDao.dropTable(db, ifExists);
        NowChatListDao.dropTable(db, ifExists);
        RelationShipDao.dropTable(db, ifExists);
        SecretaryChatInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // A raw Android database is wrapped so the rest of the code sees greenDAO's Database type.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds the DAO's config to daoConfigMap, which DaoSession reads by DAO
        // class.
        registerDaoClass(LiveUserInfoDao.class);
        registerDaoClass(MSGDao.class);
        registerDaoClass(NowChatListDao.class);
        registerDaoClass(RelationShipDao.class);
        registerDaoClass(SecretaryChatInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session caches entities by key within itself, so loading the same row twice
        // gives the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables in a new database; an older schema is dropped and made anew. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Upgrading drops all tables and their rows before making them anew, so stored chats
            // and users are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
