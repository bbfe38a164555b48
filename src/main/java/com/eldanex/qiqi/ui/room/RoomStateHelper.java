package com.eldanex.qiqi.ui.room;

import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.feature.gift.GiftDataManager;
import com.eldanex.qiqi.feature.gift.GiftManager;
import com.eldanex.qiqi.manager.NovicePacksHelper;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.manager.SRPManager;

/**
 * 房间状态维护
 */
public class RoomStateHelper {

    private RoomActivity activity;
    public boolean released = false;
    public boolean paused = false;

    public RoomStateHelper(RoomActivity activity) {
        this.activity = activity;
    }


    /**
     * Marks the room as released so that destroy does not repeat this cleanup. The gift listener
     * is cleared so gift callbacks stop reaching this room.
     */
    public void release() {
        released = true;
        paused = true;
        GiftDataManager.getInstance(QiQiApplication.getInstance()).release();
        GiftDataManager.getInstance(QiQiApplication.getInstance()).clear();
        SRPManager.INSTANCE.clear();
        SRPManager.INSTANCE.release();
        NovicePacksHelper.getInstance().stopTimer();
        NovicePacksHelper.getInstance().release();
        NovicePacksHelper.getInstance().clear();
        NovicePacksHelper.getInstance().reset();
        NoviceTaskHelper.INSTANCE.reset();
        GiftManager.getInstance().setGiftListener(null);
    }


    public void pause() {
        if (!paused) {
            paused = false;
            NovicePacksHelper.getInstance().stopTimer();
        }
        paused = false;
    }

    public void destroy() {
        // The cleanup only runs when release has not already done it. The flag is cleared
        // afterwards so the next room starts fresh.
        if (!released) {
            GiftDataManager.getInstance(QiQiApplication.getInstance()).release();
            GiftDataManager.getInstance(QiQiApplication.getInstance()).clear();
            released = false;

            SRPManager.INSTANCE.clear();
            SRPManager.INSTANCE.release();
            GiftManager.getInstance().setGiftListener(null);
            NovicePacksHelper.getInstance().stopTimer();
            NovicePacksHelper.getInstance().release();
            NovicePacksHelper.getInstance().clear();
            NovicePacksHelper.getInstance().reset();
            NoviceTaskHelper.INSTANCE.reset();
        }
        released = false;
    }
}
