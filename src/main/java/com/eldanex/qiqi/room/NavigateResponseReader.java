/*
 * Turns each frame from NavigateFrameReader into a decoded rsp_body and posts it to the handler as
 * a Message whose what is the body's command and whose obj is the body.
 */
package com.eldanex.qiqi.room;

import android.os.Handler;
import android.os.Message;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.navigate.Head;
import com.eldanex.qiqi.room.navigate.rsp_body;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;

public class NavigateResponseReader extends NavigateFrameReader implements ProtocolConstants {

	public NavigateResponseReader(Handler handler) {
		super(handler);

	}

	@Override
	public void setHandler(Handler handler) {
		super.setHandler(handler);
	}

	@Override
	protected void onPacket(byte[] header, byte[] body) {
		try {
			// The decoded head is discarded, but decoding still runs, so an undecodable head
			// throws and drops the packet.
			Head.ADAPTER.decode(header);
			rsp_body rb = rsp_body.ADAPTER.decode(body);
			int commandID = rb.uint32_cmd;
			if (handler != null) {
				Message msg = handler.obtainMessage(commandID);
				msg.obj = rb;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
	}
}
