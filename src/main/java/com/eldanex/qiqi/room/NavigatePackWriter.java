/*
 * Encodes navigate requests into frames and sends them over a TcpClient. sendRequest takes a
 * protobuf request body, and encodeRequest prefixes it with a protobuf Head built from the current
 * room user and wraps both with a leading '(' (40), two big-endian lengths and a trailing ')'
 * (41), the layout NavigateFrameReader parses. setRoomUser should be called before sending;
 * otherwise the head carries uid 0 and a signature built from an empty remark.
 */
package com.eldanex.qiqi.room;

import com.eldanex.modules.util.Logger2;
import com.eldanex.net.TcpClient;
import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.room.navigate.CSHead;
import com.eldanex.qiqi.room.navigate.ENUM_CS_HEAD_COMMAND;
import com.eldanex.qiqi.room.navigate.ENUM_HEAD_TYEP;
import com.eldanex.qiqi.room.navigate.ENUM_SS_HEAD_COMMAND;
import com.eldanex.qiqi.room.navigate.Head;
import com.eldanex.qiqi.room.navigate.LoginSig;
import com.eldanex.qiqi.room.navigate.SSHead;
import com.eldanex.qiqi.room.navigate.req_body;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;
import com.eldanex.qiqi.room.util.IpConverter;

import okio.ByteString;

public class NavigatePackWriter implements ProtocolConstants {
	protected TcpClient sender;
	protected RankItem roomUser;

	public NavigatePackWriter(TcpClient sender) {
		this.sender = sender;
	}

	public void setRoomUser(RankItem roomUser) {
		this.roomUser = roomUser;
	}

	/**
	 * Returns false when the body or client is null, or when encoding or sending throws;
	 * exceptions are logged and never rethrown.
	 */
	protected boolean sendRequest(req_body requestBody) {
		try {
			if (requestBody == null || sender == null) {
				return false;
			}
			byte[] data = encodeRequest(requestBody);
			if (data == null) {
				return false;
			}
			sender.send(data);
			return true;
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return false;
	}

	/** 打包头和体 **/
	private byte[] encodeRequest(req_body reqBody) throws Exception {
		int commandID = reqBody.uint32_cmd;
		byte[] headArray = buildHead(commandID);
		if (headArray == null) {
			return null;
		}
		byte[] bodyArray = reqBody.encode();
		// Ten bytes of framing: the start byte, two 4-byte lengths and the end byte. A 20-byte
		// head and a 30-byte body give 60 bytes.
		byte[] dataArray = new byte[headArray.length + bodyArray.length + 10];
		// 帧格式：'(' + 头长度(4字节) + 体长度(4字节) + 头 + 体 + ')'
		dataArray[0] = 40;
		int curLen = 1;
		writeInt(dataArray, headArray.length, curLen);
		curLen += 4;
		writeInt(dataArray, bodyArray.length, curLen);
		curLen += 4;
		System.arraycopy(headArray, 0, dataArray, curLen, headArray.length);
		curLen += headArray.length;
		System.arraycopy(bodyArray, 0, dataArray, curLen, bodyArray.length);
		dataArray[dataArray.length - 1] = 41;
		return dataArray;
	}

	/**
	 * The head's command is always the navigate value, whatever commandID is; the request's own
	 * command travels in the body's uint32_cmd. The protobuf builder setters return the builder
	 * itself, so the chained Head.Builder variables all refer to one builder.
	 */
	private byte[] buildHead(int commandID) {
		Head.Builder builder = new Head.Builder();
		builder.uint32_head_type(ENUM_HEAD_TYEP.enum_cs_head_type_cs.getValue());
		// 登录验证
		LoginSig.Builder loginSigBuilder = new LoginSig.Builder();
		// 验证类型
		loginSigBuilder.uint32_type(1);
		// 设置签名
		loginSigBuilder.bytes_sig(ByteString.of(IpConverter
				.toBytes(roomUser != null ? roomUser.remark : "")));
		Head.Builder includeLoginSig2Head = builder
				.msg_login_sig(loginSigBuilder.build());
		CSHead.Builder csHeadBuilder = new CSHead.Builder();
		// 用户ID
		csHeadBuilder.uint64_uid(roomUser != null ? roomUser.id : 0L);
		// 命令ID
		int runCommandID = ENUM_CS_HEAD_COMMAND.enum_cs_head_cmd_navigate
				.getValue();
		csHeadBuilder.uint32_command(runCommandID);
		// 包含CS2HEAD
		Head.Builder includeCs2Head = includeLoginSig2Head
				.msg_cs_head(csHeadBuilder.build());
		SSHead.Builder ssHeadBuilder = new SSHead.Builder();
		// SS传输
		ssHeadBuilder
				.uint32_command(ENUM_SS_HEAD_COMMAND.enum_ss_head_cmd_acs
						.getValue());
		Head head = includeCs2Head.msg_ss_head(ssHeadBuilder.build()).build();
		Logger2.log("NavigatePackWriter", "Head String :" + head.toString());
		return Head.ADAPTER.encode(head);
	}

	/**
	 * Writes value big-endian into four bytes starting at index, so 258 becomes 00 00 01 02.
	 */
	private final void writeInt(byte[] data, int value, int index) {
		data[index++] = (byte) (value >>> 24);
		data[index++] = (byte) (value >>> 16);
		data[index++] = (byte) (value >>> 8);
		data[index++] = (byte) (value >>> 0);
	}
}
