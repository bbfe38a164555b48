/*
 * Tracks whether the room is paused or released. On release it resets SRPManager,
 * NovicePacksHelper and NoviceTaskHelper and drops the gift listener. destroy repeats that cleanup
 * only if release has not run yet.
 */
package com.eldanex.qiqi.ui.room;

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


    public void release() {
        released = true;
        paused = true;
        SRPManager.INSTANCE.reset();
        SRPManager.INSTANCE.clearAll();
        // Stops the countdown before removing its listener and clearing pending items.
        NovicePacksHelper.getInstance().stopCountDown();
        NovicePacksHelper.getInstance().removeCountDownListener();
        NovicePacksHelper.getInstance().clearPending();
        NovicePacksHelper.getInstance().reset();
        NoviceTaskHelper.INSTANCE.resetState();
        GiftManager.getInstance().setGiftListener(null);
    }


    public void pause() {
        // The countdown is stopped only on the first pause; later calls just keep paused true.
        if (!paused) {
            paused = false;
            NovicePacksHelper.getInstance().stopCountDown();
        }
        paused = true;
    }

    public void destroy() {
        // Skips the cleanup when release already ran; released ends false either way.
        if (!released) {
            released = false;

            SRPManager.INSTANCE.reset();
            SRPManager.INSTANCE.clearAll();
            GiftManager.getInstance().setGiftListener(null);
            NovicePacksHelper.getInstance().stopCountDown();
            NovicePacksHelper.getInstance().removeCountDownListener();
            NovicePacksHelper.getInstance().clearPending();
            NovicePacksHelper.getInstance().reset();
            NoviceTaskHelper.INSTANCE.resetState();
        }
        released = false;
    }
}
