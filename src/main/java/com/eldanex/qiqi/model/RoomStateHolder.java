/*
 * Keeps room state in static fields plus four shared instances chosen by a type flag. Types 0, 2
 * and 3 each have their own instance, and every other flag shares one fallback. resetAll returns
 * the static fields and most instance fields to their start values.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;

import com.eldanex.qiqi.room.bean.ItemKey;
import com.eldanex.qiqi.room.message.battle.RoomNameInfo;
import com.eldanex.qiqi.room.message.battle.RoomNameInfoAlt;
import com.eldanex.qiqi.room.packet.basic.ItemListPacket;
import com.eldanex.qiqi.room.packet.basic.NamedBytesPacket;
import com.eldanex.qiqi.room.message.structure.MicState;

public class RoomStateHolder {
	public static int currentType = 0;
	public static ItemKey currentRoom = null;
	public static ItemListPacket currentRoomInfo = null;
	public static int currentMode = 0;

	private static RoomStateHolder state0 = new RoomStateHolder();
	private static RoomStateHolder state2 = new RoomStateHolder();
	private static RoomStateHolder state3 = new RoomStateHolder();
	private static RoomStateHolder state_else = new RoomStateHolder();
	public static final ArrayList<Integer> VALID_TYPES;
	static {
		VALID_TYPES = new ArrayList<>();
		VALID_TYPES.add(0);
		VALID_TYPES.add(2);
		VALID_TYPES.add(3);
	}

	public RoomNameInfoAlt roomDetail = null;
	public RoomNameInfo seatInfo = null;
	public MicState liveSession = null;
	public static NamedBytesPacket currentLiveInfo = null;

	public void clear() {
		liveSession = null;
	}

	/**
	 * Live only when a session exists and its endTime is above zero.
	 */
	public boolean isLive() {
        return liveSession != null && liveSession.endTime > 0;
    }

	/**
	 * Returns the static room, so every instance gives the same value.
	 */
	public ItemKey getCurrentRoom() {
		return currentRoom;
	}

	/**
	 * Only the instances for 0 and 2 lose their live session; those for 3 and the fallback keep
	 * it. Room detail and seat info are cleared for 0, 2 and 3 only.
	 */
	public static void resetAll() {
		state0.clear();
		state2.clear();
		currentType = 0;
		for (int i : VALID_TYPES) {
			getState(i).roomDetail = null;
			getState(i).seatInfo = null;
		}
		currentLiveInfo = null;
		currentRoomInfo = null;
		currentRoom = null;
		currentMode = 0;
	}

	/**
	 * Flag 1 and flag 7, for example, both return the fallback instance.
	 */
	public static RoomStateHolder getState(int flag) {
		if (flag == 0) {
			return state0;
		} else if (flag == 2) {
			return state2;
		} else if (flag == 3) {
			return state3;
		} else {
			return state_else;
		}
	}
}
