/*
 * Holds one set of the five DAOs over a shared database. For each DAO it clones the master's
 * config, gives the clone an identity scope of the chosen type, builds the DAO on it, and
 * registers the DAO under its entity class so the session's generic methods find it. clear()
 * empties those scopes; the getters hand out the same DAO objects for the session's whole life.
 */
package com.eldanex.live.sdk.room.greendao;

import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.room.green.MSG;
import com.eldanex.live.sdk.room.green.NowChatList;
import com.eldanex.live.sdk.room.green.RelationShip;
import com.eldanex.live.sdk.room.green.SecretaryChatInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** The DAOs of one connection to the private chat database. */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, so each session keeps its own entity cache.
     */
    private final DaoConfig liveUserInfoDaoConfig;
    private final DaoConfig msgDaoConfig;
    private final DaoConfig nowChatListDaoConfig;
    private final DaoConfig relationShipDaoConfig;
    private final DaoConfig secretaryChatInfoDaoConfig;

    private final LiveUserInfoDao liveUserInfoDao;
    private final MSGDao msgDao;
    private final NowChatListDao nowChatListDao;
    private final RelationShipDao relationShipDao;
    private final SecretaryChatInfoDao secretaryChatInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The map must hold every DAO class listed here. A class that DaoMaster did not register
        // gives null, and clone() then throws a NullPointerException.
        liveUserInfoDaoConfig = daoConfigMap.get(LiveUserInfoDao.class).clone();
        // The scope type decides whether loaded entities are cached by key, and how, for this
        // session only.
        liveUserInfoDaoConfig.initIdentityScope(type);
        liveUserInfoDao = new LiveUserInfoDao(liveUserInfoDaoConfig, this);
        // Entity class to DAO is the link the session's generic insert, load and delete calls use.
        registerDao(LiveUserInfo.class, liveUserInfoDao);
        msgDaoConfig = daoConfigMap.get(MSGDao.class).clone();
        msgDaoConfig.initIdentityScope(type);
        msgDao = new MSGDao(msgDaoConfig, this);
        registerDao(MSG.class, msgDao);
        nowChatListDaoConfig = daoConfigMap.get(NowChatListDao.class).clone();
        nowChatListDaoConfig.initIdentityScope(type);
        nowChatListDao = new NowChatListDao(nowChatListDaoConfig, this);
        registerDao(NowChatList.class, nowChatListDao);
        relationShipDaoConfig = daoConfigMap.get(RelationShipDao.class).clone();
        relationShipDaoConfig.initIdentityScope(type);
        relationShipDao = new RelationShipDao(relationShipDaoConfig, this);
        registerDao(RelationShip.class, relationShipDao);
        secretaryChatInfoDaoConfig = daoConfigMap.get(SecretaryChatInfoDao.class).clone();
        secretaryChatInfoDaoConfig.initIdentityScope(type);
        secretaryChatInfoDao = new SecretaryChatInfoDao(secretaryChatInfoDaoConfig, this);
        registerDao(SecretaryChatInfo.class, secretaryChatInfoDao);
    }

    public void clear() {
        // Clearing the caches drops only cached objects; database rows stay. Later loads build new
        // objects from the database.
        liveUserInfoDaoConfig.clearIdentityScope();
        msgDaoConfig.clearIdentityScope();
        nowChatListDaoConfig.clearIdentityScope();
        relationShipDaoConfig.clearIdentityScope();
        secretaryChatInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, so all callers of one session share
     * its cache.
     */
    public LiveUserInfoDao getLiveUserInfoDao() {
        return liveUserInfoDao;
    }

    public MSGDao getMSGDao() {
        return msgDao;
    }

    public NowChatListDao getNowChatListDao() {
        return nowChatListDao;
    }

    public RelationShipDao getRelationShipDao() {
        return relationShipDao;
    }

    public SecretaryChatInfoDao getSecretaryChatInfoDao() {
        return secretaryChatInfoDao;
    }
}
