/*
 * Callback contract with one method that delivers a BattleRoomDetail; the nested Stub overrides it
 * with an empty body so implementers can extend it.
 */
package com.eldanex.qiqi.room.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.qiqi.room.message.battle.BattleRoomDetail;

public interface IRoomStateListener extends IInterface {
	public void onBattleRoomDetail(BattleRoomDetail roomDetail);
	
	public class Stub extends Binder implements IRoomStateListener {
		@Override
		public IBinder asBinder() {
			return null;
		}
		
		@Override
		public void onBattleRoomDetail(BattleRoomDetail roomDetail) {
		}
	}

}
