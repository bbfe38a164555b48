/*
 * Builds the two navigate requests, a live-data lookup and a direct live-room application, as
 * protobuf bodies and sends them through the inherited framing and TCP path.
 */
package com.eldanex.qiqi.room;

import com.eldanex.net.TcpClient;
import com.eldanex.qiqi.room.navigate.req_apply_direct_live_room;
import com.eldanex.qiqi.room.navigate.req_body;
import com.eldanex.qiqi.room.navigate.req_get_room_live_data;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;
import com.eldanex.qiqi.room.util.IpConverter;

import java.util.ArrayList;

import okio.ByteString;

public class NavigateRequestSender extends NavigatePackWriter implements
		ProtocolConstants {
	public NavigateRequestSender(TcpClient sender) {
		super(sender);
	}

	public boolean requestRoomLiveData(long roomid) {
		req_body.Builder reqBodyBuilder = new req_body.Builder();
		// 设置命令值
		reqBodyBuilder.uint32_cmd(1);
		// Body command 1 asks for the live data of a one-element room id list.
		ArrayList<Long> liveRoomArrayList = new ArrayList<Long>(1);
		liveRoomArrayList.add(roomid);
		req_get_room_live_data.Builder roomLiveData = new req_get_room_live_data.Builder();
		roomLiveData.int64_room_id_list(liveRoomArrayList);
		reqBodyBuilder.msg_get_room_live_data(roomLiveData.build());
		return sendRequest(reqBodyBuilder.build());
	}

	public boolean applyDirectLiveRoom() {
		req_body.Builder reqBodyBuilder = new req_body.Builder();
		// Command 2. The live key bytes come from the same remark used for the head's login
		// signature, and from an empty string when no room user is set.
		reqBodyBuilder.uint32_cmd(2);
		req_apply_direct_live_room.Builder includeLiveKey = new req_apply_direct_live_room.Builder();
		// 设置直播密钥
		includeLiveKey.bytes_live_key = ByteString.of(IpConverter
				.toBytes(roomUser != null ? roomUser.remark : ""));
		reqBodyBuilder.msg_apply_direct_live_room = includeLiveKey.build();
		// Returns sendRequest's result, which is false when nothing was sent.
		return sendRequest(reqBodyBuilder.build());
	}
}
