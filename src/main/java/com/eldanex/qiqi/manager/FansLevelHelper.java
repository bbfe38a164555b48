/*
 * Computes the highest fans level among the room's users from their cached user info, and tells
 * one listener only when that maximum differs from the last one reported. It also forwards
 * user-change notifications to the same listener. refresh is the entry point: before the room has
 * loaded it only clears the cached user info.
 */
package com.eldanex.qiqi.manager;

import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.packet.extended.LongLongIntPacket;

import java.util.ArrayList;

public class FansLevelHelper {

    /**
     * Callbacks receive either the new highest level or the mic id passed to dispatchUserChanged.
     */
    public interface FansLevelListener {

        void onLevelChanged(long lLevel);
        void onUserChanged(long lMicId);
    }


    public void refresh() {

        if(!RoomManager.getInstance().hasLoaded()){
            RoomManager.getInstance().clearUserInfoCache();
        }else{
            updateLevel();
        }
    }

    public void dispatchUserChanged(long lMicId){

        if(listener != null){
            listener.onUserChanged(lMicId);
        }
    }

    /**
     * Returns without reporting if any listed user has no cached info, so a level is reported only
     * once every user is cached. An exception during the loop is swallowed, and the maximum found
     * so far is still compared and may be reported.
     */
    private void updateLevel(){

        if (RoomManager.getInstance() == null) {
            return;
        }

        int iMaxLevel = -1;

        try{
            ArrayList<Long> listMicIds = RoomManager.getInstance().getUserIds();
            if(listMicIds == null || listMicIds.isEmpty()){
                return;
            }

            for(long lMicId : listMicIds){
                final LongLongIntPacket info = RoomManager.getInstance().getCachedUserInfo(lMicId);
                if(info != null){
                    // Keeps a running maximum of each user's second field; for example, users at 3
                    // and 7 yield 7.
                    iMaxLevel = iMaxLevel > info.second ? iMaxLevel : (int) info.second;
                }else{
                    return;
                }
            }
        }catch (Exception e){
            //如果算等级的时候异常，忽略
        }


        // Because lastLevel starts at -1, the first computed level fires a callback, even when it
        // is 0.
        if(listener != null && lastLevel != iMaxLevel){
            lastLevel = iMaxLevel;
            listener.onLevelChanged(iMaxLevel);
        }
    }

    private FansLevelListener listener;
    private int lastLevel = -1;


    public void setFansLevelListener(FansLevelListener listener) {

        this.listener = listener;
    }
}
