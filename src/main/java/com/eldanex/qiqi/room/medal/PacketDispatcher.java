/*
 * Turns each complete frame that PacketReader cuts out into a response. The head is decoded and
 * discarded, the body is decoded as RspBody, and command 1 (item list) or 5 (item select) is
 * handed to RoomManager. The body is then posted to the current handler with what set to the
 * command.
 */
package com.eldanex.qiqi.room.medal;

import android.os.Handler;
import android.os.Message;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.navigate.Head;

public class PacketDispatcher extends PacketReader {

	public PacketDispatcher(MedalCmdHandler mgr, Handler handler) {
		super(handler);
	}

	@Override
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onPacket(byte[] h, byte[] b) {
		// Any exception, including a failed decode of either part, is logged. That packet then
		// reaches neither RoomManager nor the handler.
		try {
			// 头只解码, 不再使用
			Head.ADAPTER.decode(h);

			RspBody rspBody = RspBody.ADAPTER.decode(b);
			int cmd = rspBody.cmd;

			switch (cmd) {

				case 1:
					RoomManager.getInstance().handleItemList(rspBody);
					break;

				case 5:
					RoomManager.getInstance().handleItemSelect(rspBody);
					break;

				default:
					break;

			}

			// 通知handler
			if (handler != null) {
				Message msg = handler.obtainMessage();
				// Carrying cmd in what lets the receiving handler switch on the same command
				// values as the switch above.
				msg.what = cmd;
				msg.obj = rspBody;
				handler.sendMessage(msg);
			}

		} catch (Exception ex) {
			Logger2.logException(ex);
		}
	}

}
