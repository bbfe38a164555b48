/*
 * Holds either a packet id and session id pair or a single boolean flag. The values are set only
 * by the constructors and read through getters, and any field left unset stays zero or false.
 */
package com.eldanex.qiqi.room;

public class PacketKey {

	private long sessionId = 0;

	private long packId = 0;

	private boolean flag;

	public PacketKey() {

	}

	public PacketKey(long packId, long sessionId) {
		this.packId = packId;
		this.sessionId = sessionId;

	}

	public PacketKey(boolean flag) {
		this.flag = flag;
	}

	public long getSessionId() {
		return sessionId;
	}

	public long getPackId() {
		return packId;
	}

	public boolean isFlag() {
		return flag;
	}

}
