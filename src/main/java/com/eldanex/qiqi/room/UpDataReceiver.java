/*
 * Decodes one framed packet at a time. It reads a 2-byte type, builds and reads the matching
 * packet object, and posts it to the handler with what set to that type. Types 114 and 115 are
 * consumed right away on the reading thread instead: 114 goes to RoomManager, and 115 with flag 0
 * goes to the dispatcher. Posted packets first pass a session check against
 * RoomCmdHandler.sessionKey.
 */
package com.eldanex.qiqi.room;

import android.os.Handler;
import android.os.Message;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.packet.basic.BytesPacket;
import com.eldanex.qiqi.room.packet.basic.CountPacket;
import com.eldanex.qiqi.room.packet.basic.HeaderPacket;
import com.eldanex.qiqi.room.packet.basic.IntPacket;
import com.eldanex.qiqi.room.packet.basic.ItemListPacket;
import com.eldanex.qiqi.room.packet.basic.LongBytesPacket;
import com.eldanex.qiqi.room.packet.basic.NamedBytesPacket;
import com.eldanex.qiqi.room.packet.basic.NestedPacket;
import com.eldanex.qiqi.room.packet.basic.TimedBytesPacket;

import java.io.IOException;

public class UpDataReceiver extends PackFrameReader {
	private UsCmdDispatcher cmdHandler;

	public UpDataReceiver(Handler handler) {
		super(handler);
	}

	public void setUsCmdHandler(UsCmdDispatcher cmdHandler) {
		this.cmdHandler = cmdHandler;
	}

	@Override
	public void onPacket(byte[] buf) {
		ByteArrayBuffer buffer = new ByteArrayBuffer(buf);
		try {
			short packType = buffer.readShort();
			HeaderPacket usData = null;
			boolean hasHeader = false;
			switch (packType) {
			// The login reply is read here, not below, so that sessionKey is updated before the
			// session check. For example, after closeSocket zeroed the key, a reply with flag 7
			// sets it to 7 and then passes the check.
			case 102: {
				usData = new LongBytesPacket();
				usData.read(buffer);
				hasHeader = true;
				RoomCmdHandler.sessionKey = usData.header.flag;
				break;
			}
			case 104: {
				usData = new IntPacket();
				break;
			}
			case 108: {
				usData = new NestedPacket();
				break;
			}
			case 110: {
				usData = new ItemListPacket();
				break;
			}
			case 112: {
				usData = new CountPacket();
				break;
			}
			// 114 and 115 leave usData null, so they are never posted to the handler.
			case 114: {
				BytesPacket chunkData = new BytesPacket();
				chunkData.read(buffer);
				RoomManager.getInstance().handleBytesPacket(chunkData);
				break;
			}
			case 115: {
				TimedBytesPacket controlData =
						new TimedBytesPacket();
				controlData.read(buffer);
				handleControl(controlData);
				break;
			}
			case 117: {
				usData = new NamedBytesPacket();
				break;
			}
			default:
				break;
			}

			if (usData != null) {
				if (!hasHeader) {
					usData.read(buffer);
				}
				// With no session key, every packet is dropped. With a key, a packet passes when
				// its header is null, its flag is 0, or its flag equals the key.
				if (RoomCmdHandler.sessionKey == 0) {
					Logger2.debug("UpReadData", "onReceiveData up sessionKey==0 packtype = " + (int) packType);
				} else if (usData.header != null && usData.header.flag != 0
						&& usData.header.flag != RoomCmdHandler.sessionKey) {
					Logger2.debug("UpReadData", "onReceiveData up nomatch packtype = " + (int) packType);
				} else if (handler != null) {
					Message message = handler.obtainMessage(packType);
					message.what = packType;
					message.obj = usData;
					handler.sendMessage(message);
				}
			}
		} catch (IOException e) {
			Logger2.debug("UpReadData", "onReceiveData read failed: " + e);
		} catch (Exception e) {
			Logger2.debug("UpReadData", "onReceiveData handling failed: " + e);
		}
	}

	/**
	 * Only control flag 0 is dispatched; every other flag is ignored.
	 */
	private void handleControl(TimedBytesPacket controlData) throws IOException {
		switch (controlData.flag) {
		case 0:
			this.cmdHandler.dispatch(controlData.data);
			break;
		default:
			break;
		}
	}
}
