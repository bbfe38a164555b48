/*
 * Callback contract for room name data in two array forms and for a single wrapped gift item, with
 * a Stub whose three methods do nothing so implementers override only what they use.
 */
package com.eldanex.qiqi.room.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.qiqi.room.message.battle.RoomNameInfo;
import com.eldanex.qiqi.room.message.battle.RoomNameInfoAlt;
import com.eldanex.qiqi.room.protocol.gift.GiftItemWrapper;

public interface IRoomDataListener extends IInterface {
	public void onRoomNameInfos(RoomNameInfo[] array1);

	public void onRoomNameInfoAlts(RoomNameInfoAlt[] array);

	/**
	 * Unlike the two array callbacks, gifts arrive one wrapper per call.
	 */
	public void onGiftItem(GiftItemWrapper giftItem);

	public class Stub extends Binder implements IRoomDataListener {
		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public void onRoomNameInfos(RoomNameInfo[] array1) {

		}

		@Override
		public void onRoomNameInfoAlts(RoomNameInfoAlt[] array) {

		}

		@Override
		public void onGiftItem(GiftItemWrapper giftItem) {
		}
	}

}
