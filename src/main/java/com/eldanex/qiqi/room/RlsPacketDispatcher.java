/*
 * Decodes room protocol packet bodies and delivers them to an IRoomPacketListener on the handler's
 * thread. dispatch reads a leading short command code, creates the matching RoomPacket, lets it
 * parse the rest of the buffer and posts it to DispatchHandler. DispatchHandler's handleMessage
 * casts the packet back and calls the listener method for that code. A code must appear in both
 * switches to reach the listener. Unknown codes are dropped, and so are 316 and 327, which are
 * parsed but have no case in handleMessage.
 */
package com.eldanex.qiqi.room;

import android.os.Handler;
import android.os.Message;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.callback.IRoomPacketListener;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.message.response.PresentGoodsInfo;
import com.eldanex.qiqi.room.message.response.BattleSettleInfo;
import com.eldanex.qiqi.room.packet.extended.BroadcastNotifyPacket;
import com.eldanex.qiqi.room.message.response.MicInfoResponse;
import com.eldanex.qiqi.room.message.response.PackagePresentId;
import com.eldanex.qiqi.room.message.response.PresentDetailInfo;
import com.eldanex.qiqi.room.message.response.PresentEventInfo;
import com.eldanex.qiqi.room.message.response.PresentFailNotify;
import com.eldanex.qiqi.room.message.response.PresentGoodsNotify;
import com.eldanex.qiqi.room.message.response.PresentIdInfo;
import com.eldanex.qiqi.room.message.response.PresentMessageInfo;
import com.eldanex.qiqi.room.message.response.PresentNickInfo;
import com.eldanex.qiqi.room.message.response.PresentRecordInfo;
import com.eldanex.qiqi.room.message.response.PresentStatInfo;
import com.eldanex.qiqi.room.message.response.RoomBattleGiftInfo;
import com.eldanex.qiqi.room.message.response.RoomBattleState;
import com.eldanex.qiqi.room.message.response.RoomNoticeInfo;
import com.eldanex.qiqi.room.message.response.StopNotice;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class RlsPacketDispatcher implements ProtocolConstants {
	/**
	 * Held weakly, so the listener can be garbage-collected. The caller must keep a strong
	 * reference, or later events are silently dropped.
	 */
	private WeakReference<IRoomPacketListener> callbackRef;
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that constructs this dispatcher. That thread needs a Looper, and every listener call runs on
	 * it.
	 */
	private DispatchHandler handler = new DispatchHandler(this);

	public void setRlsCallBack(IRoomPacketListener callback) {
		this.callbackRef = new WeakReference<IRoomPacketListener>(callback);
	}

	/**
	 * data holds the whole body, command code included. An IOException during parsing is logged
	 * and any other exception is ignored; in both cases nothing is posted.
	 */
	public void dispatch(byte[] data) {
		ByteArrayBuffer bab = new ByteArrayBuffer(data);
		try {
			RoomPacket packet = null;
			short cmd = bab.readShort();
			switch (cmd) {
			case 271:
				packet = new PresentGoodsInfo();
				break;
			case 302:
				packet = new PresentDetailInfo();
				break;
			case 316:
				packet = new PresentIdInfo();
				break;
			case 322:
				packet = new PresentEventInfo();
				break;
			case 323:
				packet = new PresentMessageInfo();
				break;
			case 324:
				packet = new PresentFailNotify();
				break;
			case 326:
				packet = new PresentGoodsNotify();
				break;
			case 327:
				packet = new PresentNickInfo();
				break;
			case 336:
				packet = new PresentRecordInfo();
				break;
			case 342:
				packet = new PresentStatInfo();
				break;
			case 344:
				packet = new PackagePresentId();
				break;
			case 345:
				packet = new MicInfoResponse();
				break;
			case 346:
				packet = new RoomNoticeInfo();
				break;
			case 349:
				packet = new RoomBattleState();
				break;
			case 352:
				packet = new RoomBattleGiftInfo();
				break;
			case 358:
				packet = new BattleSettleInfo();
				break;
			case 360:
				packet = new BroadcastNotifyPacket();
				break;
			case 368:
				// 368 falls into default, which only breaks, so StopNotice is still parsed and
				// dispatched.
				packet = new StopNotice();
			default:
				break;
			}
			if (packet != null) {
				packet.read(bab);
			}
			if (packet != null && handler != null) {
				// The command code becomes what and the parsed packet becomes obj, so
				// handleMessage can choose the right cast.
				Message msg = handler.obtainMessage(cmd);
				msg.what = cmd;
				msg.obj = packet;
				handler.sendMessage(msg);
			}
		} catch (IOException e) {
			Logger2.logException(e);
		} catch (Exception e) {
			// 其它解析错误忽略
		}

	}

	/**
	 * 把分发事件交给Handler所在线程处理
	 */
	private class DispatchHandler extends Handler {
		private RlsPacketDispatcher owner;

		private DispatchHandler(RlsPacketDispatcher owner) {
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			// Events that arrive before setRlsCallBack, or after the listener is collected, do
			// nothing.
			if (owner == null || owner.callbackRef == null) {
				return;
			}
			IRoomPacketListener callback = owner.callbackRef.get();
			if (callback == null) {
				return;
			}
			Object obj = msg.obj;
			// Each cast relies on dispatch having paired the same code with the same packet class.
			switch (msg.what) {
			case 271:
				callback.onPresentGoodsInfo((PresentGoodsInfo) obj);
				break;
			case 302:
				callback.onPresentDetailInfo((PresentDetailInfo) obj);
				break;
			case 358:
				callback.onBattleSettleInfo((BattleSettleInfo) obj);
				break;
			case 322:
				callback.onPresentEventInfo((PresentEventInfo) obj);
				break;
			case 323:
				callback.onPresentMessageInfo((PresentMessageInfo) obj);
				break;
			case 324:
				callback.onPresentFailNotify((PresentFailNotify) obj);
				break;
			case 326:
				callback.onPresentGoodsNotify((PresentGoodsNotify) obj);
				break;
			case 360:
				callback.onBroadcastNotify((BroadcastNotifyPacket) obj);
				break;
			case 336:
				callback.onPresentRecordInfo((PresentRecordInfo) obj);
				break;
			case 342:
				callback.onPresentStatInfo((PresentStatInfo) obj);
				break;
			case 344:
				callback.onPackagePresentId((PackagePresentId) obj);
				break;
			case 345:
				callback.onMicInfoResponse((MicInfoResponse) obj);
				break;
			case 346:
				callback.onRoomNoticeInfo((RoomNoticeInfo) obj);
				break;
			case 349:
				callback.onRoomBattleState((RoomBattleState) obj);
				break;
			case 352:
				callback.onRoomBattleGiftInfo((RoomBattleGiftInfo) obj);
				break;
			case 368:
				callback.onStopNotice((StopNotice) obj);
				break;
			default:
				break;
			}
		}
	}
}
