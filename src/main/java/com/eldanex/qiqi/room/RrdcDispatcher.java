/*
 * Parses raw room command frames on the calling thread and hands the result to a weakly held
 * IRoomStateListener through an Android Handler. Each frame starts with a short packet id; only id
 * 111 is parsed, as a BattleRoomDetail, and other ids and read errors are dropped silently.
 * setRrdcCallBack must run before messages can be delivered.
 */
package com.eldanex.qiqi.room;

import android.os.Handler;
import android.os.Message;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.callback.IRoomStateListener;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.message.battle.BattleRoomDetail;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 演播业务命令请求响应转发分发器
 */
public class RrdcDispatcher implements ProtocolConstants {
	/**
	 * Drops each message when no listener is set or the listener has been collected.
	 */
	private class MessageHandler extends Handler {
		private RrdcDispatcher owner;

		private MessageHandler(RrdcDispatcher owner) {
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			if (owner == null || owner.rrdcCallBack == null) {
				return;
			}
			IRoomStateListener listener = owner.rrdcCallBack.get();
			if (listener == null) {
				return;
			}
			int packetId = msg.what;
			Object body = msg.obj;
			switch (packetId) {
			case 111:
				listener.onBattleRoomDetail((BattleRoomDetail) body);
				break;
			}
		}
	}

	private WeakReference<IRoomStateListener> rrdcCallBack;
	/**
	 * Built with the dispatcher through the default Handler constructor, so messages run on the
	 * constructing thread's Looper, which must exist.
	 */
	private MessageHandler handler = new MessageHandler(this);

	public void setRrdcCallBack(IRoomStateListener rrdcCallBack) {
		this.rrdcCallBack = new WeakReference<IRoomStateListener>(rrdcCallBack);
	}

	public void dispatchMessage(byte[] msg) {
		ByteArrayBuffer buffer = new ByteArrayBuffer(msg);
		try {
			short packetId = buffer.readShort();
			RoomPacket body = null;
			switch (packetId) {
			case 111:
				body = new BattleRoomDetail();
				break;
			}
			if (body != null) {
				body.read(buffer);
				if (handler != null) {
					Message message = handler.obtainMessage(packetId);
					message.what = packetId;
					message.obj = body;
					handler.sendMessage(message);
				}
			}
		} catch (IOException e) {

		} catch (Exception e) {

		}
	}
}
