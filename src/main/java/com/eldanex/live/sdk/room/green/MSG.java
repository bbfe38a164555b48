/*
 * Holds one chat message as a greenDAO entity: content, sender and receiver ids, date, the current
 * user's id and a read state. The sender and receiver LiveUserInfo objects are loaded lazily
 * through the DaoSession that __setDaoSession attaches; the same call binds the MSGDao used by
 * delete, refresh and update. Until a non-null session is attached, those calls throw
 * DaoException. Each lazy getter caches the loaded user together with the key it was loaded for,
 * and loads again when the id field changes.
 */
package com.eldanex.live.sdk.room.green;

import com.eldanex.live.sdk.room.greendao.DaoSession;
import com.eldanex.live.sdk.room.greendao.LiveUserInfoDao;
import com.eldanex.live.sdk.room.greendao.MSGDao;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class MSG {

    public Long id;


    public String content = "";

    public Long senderID;


    public Long receiverID;

    public Date date;

    public Long currentID;  //保存当前自己的ID

    public LiveUserInfo sender;

    public LiveUserInfo receiver;

    /**
     * 消息的三种状态，发送失败，已读，未读
     */

    public static final int SEND_ERRO = 1;

    public static final int HAVE_READ = 2;

    public static final int NO_READ = 3;

    public static final int ILLEGAL_STATE = -1;

    /**
     * Starts at ILLEGAL_STATE (-1) when the object is built with the no-argument constructor; the
     * full constructor takes the value as given.
     */
    public int msgState = ILLEGAL_STATE;

    public MSG(Long id, String content, Long senderID, Long receiverID, Long currentID, Date date,
            int msgState) {
        this.id = id;
        this.content = content;
        this.senderID = senderID;
        this.receiverID = receiverID;
        this.currentID = currentID;
        this.date = date;
        this.msgState = msgState;
    }


    public MSG() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Unboxes senderID, so calling it while senderID is null throws NullPointerException;
     * getReceiverID behaves the same way.
     */
    public long getSenderID() {
        return this.senderID;
    }

    public void setSenderID(long senderID) {
        this.senderID = senderID;
    }

    public long getReceiverID() {
        return this.receiverID;
    }

    public void setReceiverID(long receiverID) {
        this.receiverID = receiverID;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getMsgState() {
        return this.msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    /**
     * The key the cached sender was loaded for; transient, so Java serialization skips it.
     */
    private transient Long sender__resolvedKey;


    /**
     * To-one relationship, resolved on first access.
     */
    public LiveUserInfo getSender() {
        Long __key = this.senderID;
        // Loads only when nothing has been resolved yet or senderID has changed since. With
        // senderID 5 already resolved, a second call returns the cached object, while changing
        // senderID to 6 forces a new load by key.
        if (sender__resolvedKey == null || !sender__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LiveUserInfoDao targetDao = daoSession.getLiveUserInfoDao();
            // load uses the DAO's primary key, the same value setSender stores from getId().
            LiveUserInfo senderNew = targetDao.load(__key);
            // The database load runs outside the lock; only the two field writes are synchronized,
            // so a concurrent setSender cannot leave them from different users.
            synchronized (this) {
                sender = senderNew;
                sender__resolvedKey = __key;
            }
        }
        return sender;
    }

    public void setSender(LiveUserInfo sender) {
        synchronized (this) {
            this.sender = sender;
            // For a non-null sender the resolved key now matches senderID, so the next getSender
            // returns this object without a query. A null sender clears senderID and leaves the
            // key null, so the next getSender loads again.
            senderID = sender == null ? null : sender.getId();
            sender__resolvedKey = senderID;
        }
    }




    private transient Long receiver__resolvedKey;


    /**
     * To-one relationship, resolved on first access.
     */
    public LiveUserInfo getReceiver() {
        // Same lazy resolution as getSender, keyed on receiverID and cached in
        // receiver__resolvedKey.
        Long __key = this.receiverID;
        if (receiver__resolvedKey == null || !receiver__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LiveUserInfoDao targetDao = daoSession.getLiveUserInfoDao();
            LiveUserInfo receiverNew = targetDao.load(__key);
            synchronized (this) {
                receiver = receiverNew;
                receiver__resolvedKey = __key;
            }
        }
        return receiver;
    }

    public void setReceiver(LiveUserInfo receiver) {
        synchronized (this) {
            this.receiver = receiver;
            receiverID = receiver == null ? null : receiver.getId();
            receiver__resolvedKey = receiverID;
        }
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MSGDao myDao;

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an object created with new and never attached
        // fails here, as do refresh and update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches both the session and the DAO. After that, delete, refresh and
        // update throw, and the lazy getters throw whenever they need to load.
        myDao = daoSession != null ? daoSession.getMSGDao() : null;
    }





    public void setId(Long id) {
        this.id = id;
    }



    public void setReceiverID(Long receiverID) {
        this.receiverID = receiverID;
    }

    public void setSenderID(Long senderID) {
        this.senderID = senderID;
    }

    public Long getCurrentID() {
        return this.currentID;
    }

    public void setCurrentID(Long currentID) {
        this.currentID = currentID;
    }
}
