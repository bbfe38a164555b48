/*
 * Keeps one TCP connection to a room server alive and turns it into room commands and callbacks.
 * login closes any old socket, builds a TcpClient with a reader and two writers, sends an enter
 * packet or a guest packet, and starts a 16-second login watchdog. Incoming bytes pass through
 * onData to RlspReadHandler, which holds the MessageDispatcher Handler, and MessageDispatcher then
 * calls the weakly held IRoomService on that Handler's thread. Message 140 or 142 confirms login:
 * it cancels the watchdog, clears the retry counters and, when its count is 0, starts a 20-second
 * keepalive. Link errors and watchdog timeouts count attempts, then either post 30000 (close and
 * log in again) or 30001 (stop the room).
 */
package com.eldanex.qiqi.room;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.net.TcpClient;
import com.eldanex.net.TcpListener;
import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.bean.DragonPostBean;
import com.eldanex.qiqi.room.bean.GiftQingmengBean;
import com.eldanex.qiqi.room.bean.GlobalMessage;
import com.eldanex.qiqi.room.bean.HeroPostBean;
import com.eldanex.qiqi.room.bean.JoinTeamBean;
import com.eldanex.qiqi.room.bean.NamePendantBean;
import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.room.bean.RoomEventBean;
import com.eldanex.qiqi.room.bean.SrpAddMoneyBean;
import com.eldanex.qiqi.room.bean.SrpExplodeBean;
import com.eldanex.qiqi.room.bean.UserInfoBean;
import com.eldanex.qiqi.room.callback.IRoomDataListener;
import com.eldanex.qiqi.room.callback.IRoomPacketListener;
import com.eldanex.qiqi.room.callback.IRoomService;
import com.eldanex.qiqi.room.callback.IRoomStateListener;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;
import com.eldanex.qiqi.room.message.structure.ChannelMessage;
import com.eldanex.qiqi.room.message.structure.CountMessage;
import com.eldanex.qiqi.room.message.structure.IntValueMessage;
import com.eldanex.qiqi.room.message.structure.ListEntryMessage;
import com.eldanex.qiqi.room.message.structure.MicEntryList;
import com.eldanex.qiqi.room.message.structure.MicStateList;
import com.eldanex.qiqi.room.message.mic.ItemListA;
import com.eldanex.qiqi.room.message.mic.ItemListB;
import com.eldanex.qiqi.room.message.mic.LongArrayMessage;
import com.eldanex.qiqi.room.message.mic.LongPairMessage;
import com.eldanex.qiqi.room.message.mic.MicSeatInfo;
import com.eldanex.qiqi.room.message.mic.SingleMicInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 聊天Tcp连接
 * 
 */
public class RlspCommandHandler implements TcpListener, ProtocolConstants {

	// 房间数据信息
	public static long userId = 0;
	/**
	 * Set from messages 140 and 142, and reset to 0 by every closeSocket call.
	 */
	public static long roomId = 0;
	/**
	 * Reset only in initSocket and set only by message 140, so unlike roomId it survives
	 * closeSocket and is not updated by message 142.
	 */
	public static long lastRoomId = 0;
	
	/**
	 * Passed to the writer and the request builder both here and on each initSocket; sendIntList
	 * also reads its id directly.
	 */
	private RankItem roomUser;
	/**
	 * Held weakly: once the service is collected, MessageDispatcher ignores every message,
	 * including the 30000 retry and the 30001 stop.
	 */
	private WeakReference<IRoomService> rlspCallBack;
	private TcpClient socketClient = null;
	private RlspReadHandler dispatcher;
	private RlspWriteHandler cmdSender;
	private RlsRequestBuilder packetBuilder;

	private RlsPacketDispatcher rlsCmdHandler;
	private LrdcCmdHandler lrdcCmdHandler;
	private RrdcDispatcher rrdcCmdHandler;
	
	/**
	 * Counts link losses since the last 140 or 142 reply; onLinkLost gives up when it reaches 4.
	 */
	private int reconnectCount = 0;
	/**
	 * Not cleared by closeSocket, so it carries over across the relogin that a first timeout
	 * triggers.
	 */
	private int loginTimeoutCount = 0;
	
	/**
	 * The ip, port, uid, token and guest fields cache the last login arguments so reLogin can
	 * replay them.
	 */
	private String ip;
	private short port;
	private long uid;
	private String token;
	private boolean guest = false;
	
	/**
	 * Login watchdog. On the first timeout the count becomes 1: it closes the socket, schedules
	 * itself again and posts 30000, whose handling closes the socket (removing that repost) and
	 * logs in again, re-arming the watchdog. If that login also times out, the count reaches 2, is
	 * reset, and 30001 stops the room.
	 */
	private Runnable loginDetectTask = new Runnable() {
		@Override
		public void run() {
			Logger2.info(TAG, "time out, loginDetectTask run");
			loginTimeoutCount ++;
			// Runs before any post, because closeSocket removes every pending callback and message
			// on the handler.
			closeSocket();
			if (loginTimeoutCount >= 2) {
				Logger2.info(TAG, "Detect relogin rlsp, count : " + loginTimeoutCount);
				loginTimeoutCount = 0;
				if (handler != null) {
					Message msg = handler.obtainMessage(30001);
					msg.obj = "";
					handler.sendMessage(msg);
				}
			} else {
				Logger2.info(TAG, "Detect relogin rlsp, count : " + loginTimeoutCount);
				if (handler != null) {
					handler.postDelayed(this, 16000);
					Message msg = handler.obtainMessage(30000);
					msg.obj = "";
					handler.sendMessage(msg);
				}
			}
		}
	};
	
	/**
	 * Sends the login packet every 20 seconds as a keepalive and reschedules itself. It stops only
	 * when closeSocket clears the handler's callbacks.
	 */
	private Runnable keepAliveTask = new Runnable() {
		
		@Override
		public void run() {
			if (cmdSender != null) {
				try {
					Logger2.debug(TAG, "keepAliveTask");
					cmdSender.sendLogin();
				} catch (IOException e) {
					Logger2.error(e);
				}
				handler.postDelayed(this, 20000);
			}
		}
	};
	
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs this object, and every callback below runs on that thread.
	 */
	private MessageDispatcher handler;
	
	private static final String TAG = "RlspCmdHandler";
	
	/**
	 * The handler and the three packet dispatchers live as long as this object, so the setRls,
	 * setLrdc and setRrdc callback setters work before any login.
	 */
	public RlspCommandHandler() {
		handler = new MessageDispatcher();
		rlsCmdHandler = new RlsPacketDispatcher();
		lrdcCmdHandler = new LrdcCmdHandler();
		rrdcCmdHandler = new RrdcDispatcher();
	}
	
	/**
	 * Also updates the current writer and builder if a socket already exists; later sockets pick
	 * up the value in initSocket.
	 */
	public void setRoomUser(RankItem roomUser) {
		this.roomUser = roomUser;
		if (this.cmdSender != null) {
			this.cmdSender.setRoomUser(roomUser);
		}
		
		if (this.packetBuilder != null) {
			this.packetBuilder.setRoomUser(roomUser);
		}
	}

	/**
	 * Builds the client, reader and writers but sends nothing. If any step throws, the exception
	 * is only logged and the fields assigned so far are kept.
	 */
	public void initSocket(String ip, short port) {
		try {
			Logger2.info(TAG, "socketInit rlsp ip = "+ip + ", port = " + port);
			lastRoomId = 0;
			socketClient = new TcpClient(ip, port, TAG);
			// 堵塞式发送
			socketClient.blockingSend = true;
			socketClient.readMode = 1;
			socketClient.setTcpListener(this);
			// The reader gets this Handler; closeSocket detaches it again so late packets from a
			// dead socket go nowhere.
			dispatcher = new RlspReadHandler(handler);
			// RLS消息处理
			dispatcher.setRlsCmdHandler(rlsCmdHandler);
			dispatcher.setLrdcCmdHandler(lrdcCmdHandler);
			dispatcher.setRrdcCmdHandler(rrdcCmdHandler);
			cmdSender = new RlspWriteHandler(socketClient);
			cmdSender.setRoomUser(roomUser);
			
			packetBuilder = new RlsRequestBuilder(socketClient);
			packetBuilder.setRoomUser(roomUser);
		} catch (Exception e) {
			Logger2.error(e);
		}
	}

	/**
	 * The order matters. It stops the watchdog, detaches the reader, and clears all pending work
	 * (keepalive, watchdog, queued 30000) before disconnecting. It also removes the listener
	 * first, so errors raised during disconnect do not call onLinkLost again.
	 */
	public synchronized void closeSocket() {
		this.stopLoginDetect();
		roomId = 0;
		if (dispatcher != null) {
			dispatcher.setHandler(null);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (socketClient != null) {
			socketClient.setTcpListener(null);
			socketClient.disconnect();
			socketClient = null;
			Logger2.debug(TAG, "RlspCmdHandler socketClient close ！");
		}
	}
	
	public void setRlspCallBack(IRoomService rlspCallBack){
		this.rlspCallBack = new WeakReference<IRoomService>(rlspCallBack);
	}

	public void setRlsCallBack(IRoomPacketListener rlsCallBack){
		this.rlsCmdHandler.setRlsCallBack(rlsCallBack);
	}

	public void setLrdcCallBack(IRoomDataListener rlsCallBack) {
		this.lrdcCmdHandler.setLrdcCallBack(rlsCallBack);
	}

	public void setRrdcCallBack(IRoomStateListener rrdcCallBack) {
		this.rrdcCmdHandler.setRrdcCallBack(rrdcCallBack);
	}
	
	public String getIp() {
		return ip;
	}

	/**
	 * An IOException while parsing counts as a receive error and goes into the reconnect path;
	 * other exceptions are dropped and the connection stays up.
	 */
	@Override
	public void onData(byte[] data) {
		if (dispatcher != null) {
			try {
				dispatcher.receive(data);
			} catch (IOException e) {
				Logger2.error(e);
				onReceiveError(0, "");
			} catch(Exception e){
				
			}
		}
	}

	/**
	 * Send and receive errors both go to onLinkLost, so they share one retry counter.
	 */
	@Override
	public void onSendError(int errorCode, String message) {
		Logger2.info(TAG, TAG + " onDisconnect 链接断开："+message);
		onLinkLost();
	}
	@Override
	public void onReceiveError(int errorCode, String message) {
		Logger2.info(TAG, TAG + " onError 链接失败:"+message);
		onLinkLost();
	}

	/**
	 * Synchronized with closeSocket and logout. It caches the arguments for reLogin, then always
	 * rebuilds the socket from scratch.
	 */
	public synchronized void login(String ip, short port, long uid, String token, boolean guest) {
		this.ip = ip;
		this.port = port;
		this.uid = uid;
		this.token = token;
		this.guest = guest;
		closeSocket();
		initSocket(ip, port);
		Logger2.info(TAG, "RlspCmdHandler send login");
		if (cmdSender != null) {
			try {
				// Guests send a user update with "0" instead of the enter-room request with an
				// empty string.
				if(guest) {
					cmdSender.sendRoomUserUpdate(uid, token, "0");
				}
				else{
					cmdSender.sendEnterRoom(uid, token, "");
				}
			} catch (IOException e) {
				Logger2.error(e);
			}
		}
		// Armed even when nothing could be sent, so a failed send still ends in the timeout path.
		startLoginDetect();
	}

	/**
	 * Only sends the logout packet; the socket, keepalive and watchdog stay as they are until
	 * closeSocket.
	 */
	public synchronized void logout() {
		if (cmdSender != null) {
			try {
				cmdSender.sendLogout();
			} catch (IOException e) {
				Logger2.error(e);
			}
			Logger2.debug(TAG, "RlspCmdHandler reqLogout ！");
		}
	}

	/**
	 * 发送房间行为
	 */
	public void sendRoomAction(String actorNick, String actorAvatarUrl, long targetId, String string, int hasExtData, long targetsTag) {
		// Every 1607 request below is built by packetBuilder, and every send method silently does
		// nothing before initSocket has created the writer.
		if (cmdSender != null && packetBuilder != null) {
			try {
				ByteArrayBuffer buffer = packetBuilder.buildCreateRoom(actorNick, actorAvatarUrl, targetId, string, hasExtData, targetsTag);
				cmdSender.sendRoomCmd(1607, buffer.toByteArray());
			} catch (IOException e) {
				Logger2.error(e);
			} catch(Exception e){
				
			}
		}
	}

	/**
	 * Same as sendRoomAction with hasExtData fixed at 0.
	 */
	public void sendRoomActionDefault(String actorNick, String actorAvatarUrl, long targetId, String string, long targetsTag) {
		sendRoomAction(actorNick, actorAvatarUrl, targetId, string, 0, targetsTag);
	}

	public void sendRoomOp(long actId, int replyID, int replyCXID, int optType, String userName, int roleID, byte roomType, long secondActID) {
		if (cmdSender != null && packetBuilder != null) {
			try {
				ByteArrayBuffer buffer = packetBuilder.buildRoomNotice(actId, replyID, replyCXID, optType, userName, roleID, roomType, secondActID);
				cmdSender.sendRoomCmd(1607, buffer.toByteArray());
			} catch (IOException e) {
				Logger2.error(e);
			} catch(Exception e){
				
			}
		}
	}

	public void sendRoomOpLong(long actId, long userId, int replyID, int replyCXID, String text, int actState, byte teamType, long secondActID) {
		if (cmdSender != null && packetBuilder != null) {
			try {
				ByteArrayBuffer buffer = packetBuilder.buildUserAction(actId, userId, replyID, replyCXID, text, actState, teamType, secondActID);
				cmdSender.sendRoomCmd(1607, buffer.toByteArray());
			} catch (IOException e) {
			} catch(Exception e){
				
			}
		}
	}

	public void sendRoomOpShort(long actId, short userRole, int replyCXID, long secondActID) {
		if (cmdSender != null && packetBuilder != null) {
			try {
				ByteArrayBuffer buffer = packetBuilder.buildUserStatus(actId, userRole, replyCXID, secondActID);
				cmdSender.sendRoomCmd(1607, buffer.toByteArray());
			} catch (IOException e) {
				Logger2.error(e);
			}
		}
	}

	/**
	 * Payload is short 209, short count, then one long per uid. A call with 0 or more than 20 uids
	 * is dropped without any error, so callers must split larger lists, e.g. 45 uids into batches
	 * of 20, 20 and 5.
	 */
	public void sendUidList(long... uidArr) {
		int uidCount = uidArr.length;
		// 每次最多20个uid
		if (uidCount > 0 && uidCount <= 20) {
			if (cmdSender != null) {
				try {
					ByteArrayBuffer buffer = new ByteArrayBuffer();
					buffer.writeShort((short) 209);
					buffer.writeShort((short) uidCount);
					for (int i = 0; i < uidCount; i++) {
						buffer.writeLong(uidArr[i]);
					}
					cmdSender.sendRoomCmd(1613, buffer.toByteArray());
				} catch (IOException e) {
					Logger2.error(e);
				} catch(Exception e){
					
				}
			}
		}
	}
	
	/**
	 * Same layout and 1 to 20 limit as sendUidList, but tagged 211.
	 */
	public void sendKickList(long... uidArr) {
		int uidCount = uidArr.length;
		if (uidCount > 0 && uidCount <= 20) {
			if (cmdSender != null) {
				try {
					ByteArrayBuffer buffer = new ByteArrayBuffer();
					buffer.writeShort((short) 211);
					buffer.writeShort((short) uidCount);
					for (int i = 0; i < uidCount; i++) {
						buffer.writeLong(uidArr[i]);
					}
					cmdSender.sendRoomCmd(1613, buffer.toByteArray());
				} catch (IOException e) {
					Logger2.error(e);
				}
			}
		}
	}

	/**
	 * Writes tag 110, three longs built from the static userId plus one and the target,
	 * roomUser.id, then the target again and the values, each prefixed by their count. If roomUser
	 * is null, the NullPointerException is caught and nothing is sent.
	 */
	public void sendIntList(long userId, int... values) {
		if (cmdSender != null) {
			try {
				ByteArrayBuffer buffer = new ByteArrayBuffer();

				buffer.writeShort((short) 110);
				buffer.writeLong(0);
		        buffer.writeLong(RlspCommandHandler.userId+1);
		        buffer.writeLong(userId);
		        buffer.writeLong(0);
		        buffer.writeLong(roomUser.id);

		        buffer.writeInt(1);

		        buffer.writeLong(userId);
		        buffer.writeShort((short) values.length);
		        for (int i : values) {
					buffer.writeInt(i);
				}

				cmdSender.sendRoomCmd(1605, buffer.toByteArray());
			} catch (IOException e) {
			} catch(Exception e){
				
			}
		}
	}

	public void sendCmd(int cmd) {
		if (cmdSender != null) {
			try {
				cmdSender.sendRoomRequest(cmd);
			} catch (IOException e) {
			} catch(Exception e){
				
			}
		}

	}
	
	public void sendFlag(long actId, int replyCXID, boolean b) {
		if (cmdSender != null && packetBuilder != null) {
			try {
				ByteArrayBuffer buffer = packetBuilder.buildSetRoomFlags(b, replyCXID);
				cmdSender.sendRoomCmd(1607, buffer.toByteArray());
			} catch (IOException e) {
				Logger2.error(e);
			}
		}
	}

	/**
	 * A null or empty name is skipped before anything is built.
	 */
	public void sendText(String name) {
		if (cmdSender != null && packetBuilder != null && !TextUtils.isEmpty(name)) {
			try {
				ByteArrayBuffer buffer = packetBuilder.buildSetRoomName(name);
				cmdSender.sendRoomCmd(1607, buffer.toByteArray());
			} catch (IOException e) {
				Logger2.error(e);
			}
		}
	}
	
	/**
	 * A null value is sent as an empty string so the builder always gets text.
	 */
	public void reqRoleOption(int op_type, long roomid, String nick, String value, String avatar){
		if (cmdSender != null && packetBuilder != null) {
			if(value == null){
				value = "";
			}
			Logger2.info(TAG, "reqRoleOption: " + roomid + value );
			try {
				ByteArrayBuffer buffer = packetBuilder.buildRoomUpdate(op_type,  roomid, nick, value, avatar);
				cmdSender.sendRoomCmd(1607, buffer.toByteArray());
			} catch (IOException e) {
				Logger2.error(e);
			}
		}
	}

	/**
	 * Repeats login with the cached arguments, which also closes and rebuilds the socket.
	 */
	public void reLogin() {
		login(ip, port, uid, token, guest);
	}
	
	/**
	 * Closing happens before posting, since closeSocket would otherwise delete the delayed 30000.
	 * Losses 1, 2 and 3 each schedule a relogin 5 seconds later; the 4th resets the count to 0 and
	 * posts 30001 at once. The return value is always true.
	 */
	public boolean onLinkLost() {
		Logger2.warn(TAG, TAG + " 与服务器链接断开, 5秒后尝试重新链接");
		reconnectCount ++ ;
		this.closeSocket();
		
		if (reconnectCount >= 4) {
			reconnectCount = 0;
			if (handler != null) {
				Message msg = handler.obtainMessage(30001);
				msg.obj = "";
				handler.sendMessage(msg);
			}
			
		} else {
			handler.sendEmptyMessageDelayed(30000, 5000);
		}
		
		return true;
	}
	
	private void startLoginDetect(){
		if (handler != null) {
			handler.postDelayed(loginDetectTask, 16000);
		}
	}
	
	private void stopLoginDetect(){
		if (handler != null) {
			handler.removeCallbacks(loginDetectTask);
		}
	}
	
	/**
	 * Called only when a 140 or 142 reply reports count 0.
	 */
	private void startKeepAlive(){
		if (handler != null) {
			handler.postDelayed(keepAliveTask, 20000);
		}
	}
	
	/**
	 * Every message code is acted on only while the IRoomService is still reachable; otherwise
	 * each message is dropped unread.
	 */
	private class MessageDispatcher extends Handler{
		@Override
		public void handleMessage(Message msg) {
			if(null != rlspCallBack && null != rlspCallBack.get()){
				Object object = msg.obj;
				switch (msg.what) {
				case 106:
					try {
						// The time is read as epoch milliseconds and formatted in the device's
						// default time zone, and the text is decoded as UTF-16LE. Any failure
						// drops the notice silently.
						ListEntryMessage notice = (ListEntryMessage)object;
						long date = notice.extra.time;
						Date dd =  new Date(date);
						SimpleDateFormat sdf =new  SimpleDateFormat("yyyy/MM/dd HH:mm");
						rlspCallBack.get().onNotice(notice.level, new String(notice.extra.data, "UTF-16LE"),sdf.format(dd), notice.header.roomId);
					} catch (Exception e) {
					}
					break;
				case 108:
					rlspCallBack.get().onMicEntries(((MicEntryList)object).items);
					break;
				case 116:
					rlspCallBack.get().onMicStates(((MicStateList)object).items);
					break;
				case 118:
					rlspCallBack.get().onCode(((IntValueMessage)object).code);
					break;
				case 120:
					rlspCallBack.get().onResult(((CountMessage)object).count);
					break;
				// Login reply. Even with a non-zero count (logged as an error code), the watchdog
				// is cancelled, the counters are reset and the callback still runs; only the
				// keepalive depends on count being 0.
				case 140:
					stopLoginDetect();
					reconnectCount = 0;
					loginTimeoutCount = 0;
					ChannelMessage channelMessage = (ChannelMessage)object;
					RlspCommandHandler.userId = channelMessage.header.userId;
					RlspCommandHandler.roomId = channelMessage.header.roomId;
					lastRoomId = channelMessage.header.roomId;
					if(channelMessage.count == 0){
						startKeepAlive();
					} else {
						Logger2.info(TAG, "Rlsp login error code = " + channelMessage.count);
					}
					rlspCallBack.get().onChannelMessage(channelMessage);
					break;
				// Handled like 140, but lastRoomId is left unchanged.
				case 142:
					stopLoginDetect();
					reconnectCount = 0;
					loginTimeoutCount = 0;
					ChannelMessage removedChannelMessage = (ChannelMessage)object;
					userId = removedChannelMessage.header.userId;
					roomId = removedChannelMessage.header.roomId;
					if(removedChannelMessage.count == 0){
						startKeepAlive();
					} else {
						Logger2.info(TAG, "Rlsp login error code = " + removedChannelMessage.count);
					}
					rlspCallBack.get().onChannelMessageRemoved(removedChannelMessage);
					break;
				case 280:
					rlspCallBack.get().onUserInfo((UserInfoBean)object);
					break;
				case 281:
					rlspCallBack.get().onHeroPost((HeroPostBean)object);
					break;
				case 282:
					rlspCallBack.get().onDragonPost((DragonPostBean)object);
					break;
				case 290:
					rlspCallBack.get().onRoomEvent((RoomEventBean)object);
					break;
				case 291:
					rlspCallBack.get().onText((String)object);
					break;
				case 294:
					rlspCallBack.get().requestRoomState();
					break;
				case 295:
					rlspCallBack.get().refresh();
					break;
				case 296:
					rlspCallBack.get().onGiftQingmeng((GiftQingmengBean)object);
					break;
				case 297:
					rlspCallBack.get().onGlobalMessage((GlobalMessage)object);
					break;
				case 298:
					rlspCallBack.get().onSrpExplode((SrpExplodeBean)object);
					break;
				case 299:
					rlspCallBack.get().onSrpAddMoney((SrpAddMoneyBean)object);
					break;
				case 300:
					rlspCallBack.get().onJoinTeam((JoinTeamBean)object);
					break;
				case 301:
					rlspCallBack.get().onItemListB(((ItemListB) object));
					break;
				case 302:
					rlspCallBack.get().onLongArrayMessage(((LongArrayMessage) object));
					break;
				case 303:
					rlspCallBack.get().onItemListA(((ItemListA) object));
					break;
				case 304:
					rlspCallBack.get().onMicState(((MicSeatInfo)object).info);
					break;
				case 305:
					rlspCallBack.get().onMicEntry(((SingleMicInfo)object).info);
					break;
				case 307:
					rlspCallBack.get().onUserId(((LongPairMessage)object).first);
					break;
				case 400:
					rlspCallBack.get().onNamePendant(((NamePendantBean) object));
					break;
				// Retry path from the watchdog and onLinkLost: the service resets first, then the
				// socket is rebuilt with the cached credentials.
				case 30000:
					rlspCallBack.get().reset();
					closeSocket(); //处理流程：关闭
					reLogin();     //重新连接
					break;
				// Final failure after repeated timeouts or link losses; no further reconnect is
				// scheduled.
				case 30001:
					rlspCallBack.get().stopRoom();
					break;
				default:
					break;
				}
			}
		}
	}
}
