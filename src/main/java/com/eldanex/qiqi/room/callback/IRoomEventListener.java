/*
 * Callback contract through which room packet objects reach a listener, one method per packet
 * class plus a reset signal that carries no payload. The parameter types come from the basic and
 * extended packet packages and the seat protocol, so each call hands over a typed object rather
 * than bytes. The nested Stub gives all fourteen methods empty bodies, letting a listener extend
 * it and override only the packets it cares about.
 */
package com.eldanex.qiqi.room.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.qiqi.room.packet.basic.CountPacket;
import com.eldanex.qiqi.room.packet.basic.ItemListPacket;
import com.eldanex.qiqi.room.packet.basic.NamedBytesPacket;
import com.eldanex.qiqi.room.packet.basic.NestedPacket;
import com.eldanex.qiqi.room.packet.extended.ByteArrayPacket;
import com.eldanex.qiqi.room.packet.extended.ChildPacket;
import com.eldanex.qiqi.room.packet.extended.FourLongPacket;
import com.eldanex.qiqi.room.packet.extended.GroupPacket;
import com.eldanex.qiqi.room.packet.extended.LongArrayPacket;
import com.eldanex.qiqi.room.packet.extended.LongIntPacket;
import com.eldanex.qiqi.room.packet.extended.LongIntPairPacket;
import com.eldanex.qiqi.room.packet.extended.NestedMPacket;
import com.eldanex.qiqi.room.protocol.seat.RoomSeatList;

public interface IRoomEventListener extends IInterface {
	/**
	 * This is the only method without a payload, so a call carries nothing beyond the fact that it
	 * happened, and the stub ignores it.
	 */
	public void onEventReset();
	public void onRoomSeatList(RoomSeatList message);
	public void onNestedPacket(NestedPacket message);
	public void onCountPacket(CountPacket message);
	public void onLongIntPacket(LongIntPacket message);
	public void onLongIntPairPacket(LongIntPairPacket message);
	public void onFourLongPacket(FourLongPacket message);
	public void onLongArrayPacket(LongArrayPacket message);
	public void onByteArrayPacket(ByteArrayPacket message);
	public void onItemListPacket(ItemListPacket message);
	public void onNamedBytesPacket(NamedBytesPacket message);
	public void onChildPacket(ChildPacket message);
	public void onGroupPacket(GroupPacket message);
	public void onNestedMPacket(NestedMPacket message);
	
	public class Stub extends Binder implements IRoomEventListener {
		@Override
		public IBinder asBinder() {
			return null;
		}
		
		public void onEventReset() {
		}
		public void onRoomSeatList(RoomSeatList message) {
		}
		public void onNestedPacket(NestedPacket message) {
		}
		public void onCountPacket(CountPacket message) {
		}
		public void onLongIntPacket(LongIntPacket message) {
		}
		public void onLongIntPairPacket(LongIntPairPacket message) {
		}
		public void onFourLongPacket(FourLongPacket message) {
		}
		public void onLongArrayPacket(LongArrayPacket message) {
		}
		public void onByteArrayPacket(ByteArrayPacket message) {
		}
		public void onItemListPacket(ItemListPacket message) {
		}
		public void onNamedBytesPacket(NamedBytesPacket message) {
		}
		public void onChildPacket(ChildPacket message) {
		}
		public void onGroupPacket(GroupPacket message) {
		}
		public void onNestedMPacket(NestedMPacket message) {
		}
	}

}
