/*
 * Base for room implementations that passes each event given to postEvent on to an IEventCapacity
 * delegate set with setDelegate. Subclasses supply state restore, start, stop and mic updates.
 */
package com.eldanex.live.sdk.room;

import android.app.Activity;
import android.os.Bundle;

import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;
import com.eldanex.medialibrary.inter.ILiveRegisterCall;
import com.eldanex.medialibrary.mic.RoomMicUserInfo;

import java.util.List;

public abstract class LiveRoomBase implements ILiveRoom,IEventCapacity,ILiveRegisterCall {

    	
    protected Activity activity;

    /**
     * Receives every posted event; null until setDelegate runs.
     */
    private IEventCapacity delegate;

    public LiveRoomBase(Activity activity) {
    	this.activity = activity;
    }

    public void setDelegate(IEventCapacity delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public void postEvent(Object object){
    	Bundle bundle = new Bundle();
		if(delegate!=null){
			delegate.postEvent(object);
		}else{
			throw new IllegalStateException("delegate is null");
		}
    }
    
    abstract public void restoreState(Bundle state) ;
    
    abstract public void start() ;
    	
	abstract public void stop() ;
	
	public abstract void updateMics(List<RoomMicUserInfo> roomMicUserInfos,short broadid);
	
}
