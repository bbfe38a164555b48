/*
 * Builds the bodies of room protocol requests as ByteArrayBuffers, ready for PackWriter's
 * sendPacket to frame; none of these methods sends anything. Each body starts with a short command
 * code followed by fields in a fixed order. Strings are UTF-16LE and are prefixed with their
 * length in 2-byte code units, so "ab" is written as a count of 2 followed by 4 bytes.
 */
package com.eldanex.qiqi.room;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.net.TcpClient;

import java.io.IOException;

public class RlsRequestBuilder extends PackWriter {
	public RlsRequestBuilder(TcpClient sender) {
		super(sender);
	}

	/**
	 * (一) 彩虹房间请求:房间请求 创建房间
	 */
	public ByteArrayBuffer buildCreateRoom(String cName, String rName,
			long userId, String notice, int rType, long accountId)
			throws IOException {
		// Byte counts are halved into UTF-16 code units for the 1-byte length prefixes, so more
		// than 255 units wrap in the cast.
		byte[] nameByte = rName.getBytes("UTF-16LE");
		byte[] noticeByte = notice.getBytes("UTF-16LE");
		ByteArrayBuffer packetWrite = new ByteArrayBuffer();
		packetWrite.writeShort((short) 321);
		// room_id_
		packetWrite.writeShort((short) 0);
		packetWrite.writeLong(1);
		// user_id_
		packetWrite.writeLong(userId);
		// 昵称
		packetWrite.write((byte) (nameByte.length / 2));
		packetWrite.write(nameByte, 0, nameByte.length);
		// 公告
		packetWrite.write((byte) (noticeByte.length / 2));
		packetWrite.write(noticeByte, 0, noticeByte.length);
		// 类型
		packetWrite.writeInt(rType);
		// 权限控制
		packetWrite.writeInt(0);
		// 直播间name_，长度
		packetWrite.writeShort((short) 10);
		// 直播间name_，房间名
		byte[] roomNames = "".getBytes("UTF-16LE");
		// The room name field is fixed at 32 bytes: shorter names are zero-padded, and longer ones
		// are cut to 32.
		if (32 - roomNames.length > 0) {
			packetWrite.write(roomNames, 0, roomNames.length);
			packetWrite.write(new byte[32 - roomNames.length], 0,
					32 - roomNames.length);
		} else {
			packetWrite.write(roomNames, 0, 32);
		}

		// richInfo_，长度
		byte[] richInfos = cName.getBytes("UTF-16LE");
		// This prefix is a short, unlike the byte prefixes above, so counts up to 32767 units fit.
		packetWrite.writeShort((short) (richInfos.length / 2));
		// richInfo_，字符串
		packetWrite.write(richInfos, 0, richInfos.length);

		packetWrite.writeLong(accountId);
		// 其它.
		packetWrite.writeLong(0);
		return packetWrite;
	}

	/**
	 * (一) 彩虹房间请求-----房间暂停 -房间恢复
	 */
	public ByteArrayBuffer buildRoomNotice(long roomId, int acountId,
			int roomType, int noticeType, String notice, int timeOut,
			byte actionType, long accountId) throws IOException {
		byte[] noticeByte = notice.getBytes("UTF-16LE");
		ByteArrayBuffer packetWrite = new ByteArrayBuffer();
		// After the code come the room id, a zero op byte, the ints acountId, roomType and
		// noticeType in that order, the prefixed notice, accountId, a zero long, timeOut and
		// finally actionType.
		packetWrite.writeShort((short) 341);
		// room_id_
		packetWrite.writeLong(roomId);
		// iOpType_
		packetWrite.write((byte) 0);
		// iRoomType_
		packetWrite.writeInt(acountId);
		// iNoticeType_
		packetWrite.writeInt(roomType);
		// 临时用户对象
		packetWrite.writeInt(noticeType);
		// 公告信息
		packetWrite.write((byte) (noticeByte.length / 2));
		packetWrite.write(noticeByte, 0, noticeByte.length);
		packetWrite.writeLong(accountId);// richInfo_1_
		packetWrite.writeLong(0);// richInfo_2_
		packetWrite.writeInt(timeOut);
		packetWrite.write(actionType);
		return packetWrite;
	}

	/**
	 * (一) 彩虹房间请求----用户动作
	 */
	public ByteArrayBuffer buildUserAction(long userId, long accountId,
			int roomId, int rUserId, String strNick, int raccountId,
			byte actionType, long entryTime) throws IOException {
		byte[] strNickByte = strNick.getBytes("UTF-16LE");
		ByteArrayBuffer packetWrite = new ByteArrayBuffer();
		// After the code come userId, accountId, two ints, the prefixed nick, entryTime, a zero
		// long, raccountId and actionType.
		packetWrite.writeShort((short) 343);
		// 用户ID
		packetWrite.writeLong(userId);
		// 临时用户对象
		packetWrite.writeLong(accountId);
		packetWrite.writeInt(roomId);
		packetWrite.writeInt(rUserId);
		// 呢称
		packetWrite.write((byte) (strNickByte.length / 2));
		packetWrite.write(strNickByte, 0, strNickByte.length);
		packetWrite.writeLong(entryTime);
		packetWrite.writeLong(0);
		packetWrite.writeInt(raccountId);
		packetWrite.write(actionType);
		return packetWrite;
	}

	/** (一) 彩虹房间：请求房间禁言 **/
	public ByteArrayBuffer buildUserStatus(long iDestUserId, short iDestUserStatus,
			int iDestUserStatusOption, long userId) throws IOException {
		ByteArrayBuffer packetWrite = new ByteArrayBuffer();
		// 请求房间禁言。
		packetWrite.writeShort((short) 351);
		// Only the target id, status and option carry data; both trailing longs are always zero.
		packetWrite.writeLong(iDestUserId);
		packetWrite.writeShort(iDestUserStatus);
		packetWrite.writeInt(iDestUserStatusOption);
		packetWrite.writeLong(0);
		packetWrite.writeLong(0);
		return packetWrite;
	}

	/** (一)彩虹房间请求 设置-房间名称 **/
	public ByteArrayBuffer buildSetRoomName(String roomName) throws IOException {
		byte[] nameByte = roomName.getBytes("UTF-16LE");
		int eName = nameByte.length;
		ByteArrayBuffer packetWrite = new ByteArrayBuffer();
		// Command 315 with sub-operation 0. The next short is the payload length, one count byte
		// plus the name bytes, so "ab" gives 5, then a count of 2 and 4 bytes.
		packetWrite.writeShort((short) 315);
		packetWrite.writeShort((short) 0);
		packetWrite.writeShort((short) (eName + 1));
		packetWrite.write((byte) (eName / 2));
		packetWrite.write(nameByte, 0, eName);
		packetWrite.writeLong(0);
		packetWrite.writeLong(0);
		packetWrite.writeLong(0);
		return packetWrite;
	}

	/** (一)彩虹房间请求----设置麦序设置 **/
	public ByteArrayBuffer buildSetRoomFlags(boolean on_off, int iRoomFlags)
			throws IOException {
		ByteArrayBuffer packetWrite = new ByteArrayBuffer();
		// The same command 315, with sub-operation 2 and an 8-byte payload of one long.
		packetWrite.writeShort((short) 315);
		packetWrite.writeShort((short) 2);
		packetWrite.writeShort((short) 8);
		long index = iRoomFlags;
		// index starts equal to iRoomFlags, so true writes iRoomFlags itself and false writes 0;
		// with iRoomFlags 4 the result is 4 or 0. The mask long follows.
		long flags = on_off ? (index | iRoomFlags) : (index & ~iRoomFlags);
		packetWrite.writeLong(flags);
		packetWrite.writeLong(iRoomFlags);
		packetWrite.writeLong(0);
		packetWrite.writeLong(0);
		return packetWrite;
	}

	/**
	 * 彩虹主播端：房间请求修改--房间信息修改
	 */
	public ByteArrayBuffer buildRoomUpdate(int opType, long roomId,
			String title, String notice, String guestRequest)
			throws IOException {
		byte[] noticeByte = notice.getBytes("UTF-16LE");
		byte[] titleByte = title.getBytes("UTF-16LE");
		ByteArrayBuffer packetWrite = new ByteArrayBuffer();
		packetWrite.writeShort((short) 301);
		packetWrite.writeLong(roomId);
		// 操作类型
		packetWrite.writeShort((short) opType);
		packetWrite.writeLong(0);
		// Operation 9 writes 1 here and every other operation writes 259200, the value later added
		// to the current time in seconds, which is three days.
		if (opType == 9) {
			packetWrite.writeLong(1);
		} else {
			packetWrite.writeLong(259200);
		}
		packetWrite.writeLong(0);
		packetWrite.write((byte) (titleByte.length / 2));
		packetWrite.write(titleByte, 0, titleByte.length);
		packetWrite.write((byte) (noticeByte.length / 2));
		packetWrite.write(noticeByte, 0, noticeByte.length);
		// Operation 9 sends an empty extra block, a zero length and one zero byte; other
		// operations send a length-prefixed block built separately.
		if (opType == 9) {
			packetWrite.writeShort((short) 0);
			packetWrite.write((byte) 0);
		} else {
			ByteArrayBuffer addBab = new ByteArrayBuffer();
			addBab.write((byte) 0);
			addBab.writeInt(0);
			// The block is 23 bytes plus the nick bytes, and operations 2 and 6 add 32 zero bytes
			// to that.
			if ((opType == 2) || (opType == 6)) {
				byte[] sBuffer = new byte[32];
				addBab.write(sBuffer, 0, sBuffer.length);
			}
			addBab.writeLong(0);
			// Expiry in epoch seconds, three days from now.
			addBab.writeLong(System.currentTimeMillis() / 1000 + 259200);
			byte[] nickByte = "".getBytes("UTF-16LE");
			addBab.writeShort((short) (nickByte.length / 2));
			addBab.write(nickByte, 0, nickByte.length);
			byte[] addByte = addBab.toByteArray();
			packetWrite.writeShort((short) addByte.length);
			packetWrite.write(addByte, 0, addByte.length);
		}
		return packetWrite;
	}

}
