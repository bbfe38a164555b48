package com.eldanex.live.sdk.room.greendao;

import com.eldanex.live.sdk.LiveSDKManager;

/**
 * The one session on the private chat database, opened on first use in the SDK's application.
 */
public class GreenDaoUtils {
    public static final String DB_NAME = "live_sdk_im.db";

    private static GreenDaoUtils instance;
    private final DaoSession daoSession;

    private GreenDaoUtils() {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(LiveSDKManager.getInstance().getApplication(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized GreenDaoUtils getInstance() {
        if (instance == null) {
            instance = new GreenDaoUtils();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
