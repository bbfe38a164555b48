/*
 * Builds two medal requests on top of PacketSender: fetching a user's medal list (cmd 1) and
 * wearing a medal (cmd 5). These are the same command values PacketDispatcher routes on the
 * response side. Each method returns send's result, so false means nothing was written.
 */
package com.eldanex.qiqi.room.medal;

import com.eldanex.net.TcpClient;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;

class RoomRequests extends PacketSender implements ProtocolConstants {

    public RoomRequests(TcpClient sink) {
        super(sink);
    }

    public boolean sendSeatRequest(long uid, int start, int limit) {
        // 获取用户勋章列表请求
        ReqBody.Builder builder = new ReqBody.Builder();
        // The command is set on the body itself, and the reply's cmd is matched against it in
        // PacketDispatcher.
        builder.setCmd(1);

        ReqUserMedalList.ReqUserMedalListBuilder item = new ReqUserMedalList.ReqUserMedalListBuilder();
        item.setUserId(uid);
        item.setStart(start);
        item.setLimit(limit);
        item.setSource(2);
        builder.setUserMedalList(item.buildChecked());
        ReqBody reqBody = builder.build();
        return send(reqBody);
    }


    public boolean sendWearRequest(int mid) {
        // 佩戴勋章请求
        ReqBody.Builder builder = new ReqBody.Builder();
        builder.setCmd(5);

        ReqUserMedalWear.ReqUserMedalWearBuilder item = new ReqUserMedalWear.ReqUserMedalWearBuilder();
        item.setMid(mid);
        // Reads roomUser.id directly, so setRoomUser must have been given a non-null user before
        // this is called.
        item.setUserId(roomUser.id);
        builder.setUserMedalWearSet(item.buildChecked());
        ReqBody reqBody = builder.build();
        return send(reqBody);
    }
}
