/*
 * Callback contract for session and channel events built on the av protocol package types: session
 * data, a session id, and channel status and notify packets. Stub makes all four methods no-ops.
 */
package com.eldanex.qiqi.room.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.qiqi.room.protocol.av.AvChannelBinding;
import com.eldanex.qiqi.room.protocol.av.AvChannelNotify;
import com.eldanex.qiqi.room.protocol.av.AvChannelStatus;

public interface IRoomSession extends IInterface {
	
	/**
	 * The outcome arrives as a separate boolean beside the binding packet rather than inside it.
	 */
	public void onSessionData(int sessionType, AvChannelBinding packet, boolean success);
	public void onChannelStatus(AvChannelStatus packet);
	public void onSessionId(int sessionId);
	public void onChannelNotify(AvChannelNotify packet);
	public class Stub extends Binder implements IRoomSession {
		@Override
		public IBinder asBinder() {
			return null;
		}
		
		public void onSessionData(int sessionType, AvChannelBinding packet, boolean success) {}
		public void onSessionId(int sessionId) {}
		public void onChannelStatus(AvChannelStatus packet) {}
		public void onChannelNotify(AvChannelNotify packet) {}
	}
}
