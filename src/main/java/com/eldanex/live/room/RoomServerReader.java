/*
 * Reassembles framed packets from the room server's byte stream, decodes each body into a Wire
 * protobuf message and hands it to one registered listener. Each frame is a 16-bit body length, a
 * 16-bit head number that selects the message type, then the body, the same layout
 * RoomServerWriter produces. feed appends incoming bytes to a growable buffer and pulls out as
 * many whole frames as it holds. Any partial frame is kept until later calls supply the rest. The
 * buffer and its fill count are shared by feed and clearBuffer with no locking, so calls must not
 * overlap.
 */
package com.eldanex.live.room;

import com.eldanex.live.protocol.DoLikeList;
import com.eldanex.live.protocol.GuardianList;
import com.eldanex.live.protocol.ManagerNotify;
import com.eldanex.live.protocol.ManagerTimesNotify;
import com.eldanex.live.protocol.PlayerChat;
import com.eldanex.live.protocol.PlayerIdList;
import com.eldanex.live.protocol.PlayerList;
import com.eldanex.live.protocol.PlayerRange;
import com.eldanex.live.protocol.ServerTimeVideo;
import com.eldanex.live.protocol.TextMessage2;
import com.eldanex.live.protocol.PlayerListResponse2;
import com.eldanex.live.protocol.ResultCode;
import com.eldanex.live.protocol.ResultCode2;
import com.eldanex.live.protocol.PlayerJudgeMessage;
import com.eldanex.live.protocol.TypedContentMessage;
import com.eldanex.live.protocol.PlayerNotice;
import com.eldanex.live.protocol.TopListMessage;
import com.eldanex.live.protocol.GuardianStatus;
import com.eldanex.live.protocol.ErrorCode;
import com.eldanex.live.protocol.PlayerGuardInfo;
import com.eldanex.live.protocol.HotHallIndex;
import com.eldanex.live.protocol.StartLiveResponse;
import com.eldanex.live.protocol.ChannelNumResponse;
import com.eldanex.live.protocol.PlayerListResponse;
import com.eldanex.live.protocol.StopLiveResponse;
import com.eldanex.live.protocol.ChannelIdsResponse;
import com.eldanex.live.protocol.IdMessage;
import com.eldanex.live.protocol.PresentGiftPlayer;
import com.eldanex.live.lib.util.ByteArrayBuffer;
import com.eldanex.live.log.DebugLogger;
import com.squareup.wire.Message;

import java.io.IOException;
import java.util.Arrays;

public class RoomServerReader {

    // 解析数据结构
    private byte[] buffer = new byte[100 * 1024];
    /**
     * Count of valid bytes at the start of buffer. Unconsumed data always begins at index 0
     * because feed shifts the remainder down after each frame. The array starts at 100 KiB and
     * never shrinks.
     */
    private int bufferPosition = 0;
    /**
     * The only receiver for decoded messages. While it is null, frames are still decoded and
     * consumed, but nothing is delivered.
     */
    private OnMessageListener listener;

    /**
     * Drops every buffered byte, including a partial frame, and zeroes the array, which keeps
     * whatever size it has grown to. Leftover bytes would otherwise be read as the header of the
     * next frame.
     */
    public void clearBuffer(){
        bufferPosition = 0;
        Arrays.fill(buffer, (byte)0);
    }

    /**
     * Appends datas, then decodes every complete frame now buffered, calling the listener once per
     * decoded message in arrival order. An exception from decoding or from the listener clears the
     * buffer and is rethrown, so frames still queued behind the failing one are lost.
     */
    public void feed(byte[] datas) throws Exception {
        // 1、添加到缓存
        int required = bufferPosition + datas.length;
        // Grows to exactly the needed size rather than doubling. For example, 102000 bytes held
        // plus 1000 new gives a 103000-byte array, with existing bytes kept at their positions.
        if (required > buffer.length) {
            buffer = Arrays.copyOf(buffer, required);
        }
        System.arraycopy(datas, 0, buffer, bufferPosition, datas.length);
        bufferPosition += datas.length;

        DebugLogger.log("RoomServerReadData", "unpack()," + "读取数据：当前cachePosition " +  bufferPosition + ",datas length " + datas.length);

        // 2、处理缓存
        boolean handlePacket = bufferPosition >= 4;
        // Each pass handles at most one frame from the start of the buffer. The loop ends when
        // fewer than 4 header bytes remain or the next frame is incomplete.
        while (handlePacket) {
            // A fresh reader is made on each pass because consumed frames have been shifted out,
            // so the next frame always starts at offset 0.
            ByteArrayBuffer packet = new ByteArrayBuffer(buffer);
            // Masking with 0xFFFF reads the length as unsigned (0 to 65535). Bodies of 32768 bytes
            // or more, which the writer stores as negative shorts, therefore keep their true size.
            int bodyLength = packet.readShortBE() & 0xFFFF;
            // The head stays a signed short, selects the case in the switch below and is not
            // counted in bodyLength.
            short head = packet.readShortBE();

            // Frame size includes the 4 header bytes. A length field of 16 gives a total of 20, so
            // with 25 bytes buffered the frame is decoded and 5 bytes remain for the next pass.
            int total = bodyLength + 4;
            DebugLogger.log("RoomServerReadData", "unpack(),"
                    + "解析数据:当前cachePosition：" + bufferPosition + " head " + head + " body length " + bodyLength + "，该包占用长度：" + total);

            // 3、足够一个包的长度，处理
            if (total <= bufferPosition) {
                // Stays null for head numbers that have no decoder, so those frames are skipped
                // without a callback.
                Message msg = null;
                try {
                    // Copies exactly this frame's body, so each ADAPTER sees none of the bytes of
                    // frames queued behind it. A zero length yields an empty array.
                    byte[] body = new byte[bodyLength];
                    packet.read(body, 0, bodyLength);
                    // Several head numbers equal those RoomServerWriter sends: 0 heartbeat, 1
                    // enter room, 2 logout, 6 message, 7 audiences, 9 gift, 22 danmu, 33 guard
                    // list, 35 guard buy, 38 link request, 40 link list and 41 link reply. Praise
                    // is sent under 16 but decoded here under 17.
                    switch (head) {
                        // 心跳回调
                        case 0:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_heart_callback,body length " + body.length);
                            msg = decodeHeartbeat(body);
                            break;
                        // 观众收到直播或者房间信息回调
                        case 1:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_live_or_room_callback,body length " + body.length);
                            msg = decodeLiveOrRoom(body);
                            break;
                        // 收到注销回调
                        case 2:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_logout,body length " + body.length);
                            msg = decodeLogout(body);
                            break;
                        // 收到观众进入直播间消息
                        case 4:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_audience_come,body length " +  body.length);
                            msg = decodeAudienceCome(body);
                            break;
                        // 收到观众离开直播间消息
                        case 5:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_audience_leave,body length " +  body.length);
                            msg = decodeAudienceLeave(body);
                            break;
                        // 收到消息
                        case 6:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_message,body length " + body.length);
                            msg = decodeMessage(body);
                            break;
                        // 收到房间观众
                        case 7:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_audiences_callback,body length " + body.length);
                            msg = decodeAudiences(body);
                            break;
                        // 发送礼物后回调
                        case 9:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_send_gift_callback,body length " + body.length);
                            msg = ResultCode2.ADAPTER.decode(body);
                            break;
                        // 收到点赞
                        case 17:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_praise,body length " + body.length);
                            msg = decodePraise(body);
                            break;
                        // 收到礼物消息
                        case 18:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_gift,body length " + body.length);
                            msg = PresentGiftPlayer.ADAPTER.decode(body);
                            break;
                        // 收到踢人广播
                        case 19:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_tiren_broadcast,body length " + body.length);
                            msg = decodeTirenBroadcast(body);
                            break;
                        // 禁言广播
                        case 21:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_silence_broadcast,body length " + body.length);
                            msg = decodeSilenceBroadcast(body);
                            break;
                        // 收到弹幕后回调
                        case 22:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_danmu_callback,body length " + body.length);
                            msg = ResultCode.ADAPTER.decode(body);
                            break;
                        //评论消息
                        case 23:
                            msg = PlayerJudgeMessage.ADAPTER.decode(body);
                            break;
                        //统一消息
                        case 24:
                            msg = TypedContentMessage.ADAPTER.decode(body);
                            break;
                        // 主播通知消息
                        case 25:
                            msg = PlayerNotice.ADAPTER.decode(body);
                            break;
                        //榜单推送
                        case 32:
                            msg = TopListMessage.ADAPTER.decode(body);
                            break;
                        //收到守护列表
                        case 33:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_guardlist,body length " + body.length);
                            msg = decodeGuardList(body);
                            break;
                        // 守护在线状态
                        case 34:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_online_guarder_status,body length " + body.length);
                            msg = GuardianStatus.ADAPTER.decode(body);
                            break;
                        //购买守护请求的回复
                        case 35:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_guard_buy,body length " + body.length);
                            msg = ErrorCode.ADAPTER.decode(body);
                            break;
                        //房间内购买守护广播
                        case 36:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_guard_broadcast,body length " + body.length);
                            msg = PlayerGuardInfo.ADAPTER.decode(body);
                            break;
                        //房间热度榜单消息
                        case 37:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_receive_room_hot_index,body length " + body.length);
                            msg = HotHallIndex.ADAPTER.decode(body);
                            break;
                        //用户端请求、取消连麦返回
                        case 38:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "用户端请求、取消连麦返回,body length " + body.length);
                            msg = StartLiveResponse.ADAPTER.decode(body);
                            break;
                        //主播端连麦消息广播(主播端)
                        case 39:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "主播端连麦消息广播(主播端),body length " + body.length);
                            msg = ChannelNumResponse.ADAPTER.decode(body);
                            break;
                        //主播端接收连麦列表(主播端)
                        case 40:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "主播端接收连麦列表(主播端),body length " + body.length);
                            msg = PlayerListResponse.ADAPTER.decode(body);
                            break;
                        //主播端请求、取消连麦返回(主播端)
                        case 41:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "主播端请求、取消连麦返回(主播羰),body length " + body.length);
                            msg = StopLiveResponse.ADAPTER.decode(body);
                            break;
                        //主播授权连麦(用户端)
                        case 48:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "主播授权连麦(用户端),body length " + body.length);
                            msg = ChannelIdsResponse.ADAPTER.decode(body);
                            break;
                        //连麦断开(主播、用户)
                        case 49:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "连麦断开(主播、用户),body length " + body.length);
                            msg = IdMessage.ADAPTER.decode(body);
                            break;
                        // Unknown heads are only logged. Their frame is still consumed below, so
                        // an unexpected type does not stall the stream.
                        default:
                            DebugLogger.log("RoomServerReadData", "unpack(),"
                                    + "enum_room_server_undefined,body length " +  body.length);
                            break;
                    }
                    // Compaction happens before the listener runs, so the buffer no longer holds
                    // this frame by the time the callback is made.
                    bufferPosition -= total;
                    // Moves the bytes after this frame to index 0; arraycopy handles the
                    // overlapping range. With 25 bytes buffered and a total of 20, bytes 20 to 24
                    // become bytes 0 to 4.
                    System.arraycopy(buffer, total, buffer, 0, bufferPosition);
                    if (listener != null && msg != null) {
                        listener.onMessage(msg);
                    }
                } catch (Exception e) {
                    // Everything buffered is dropped, including complete frames behind the failing
                    // one and any partial frame. The next feed then reads a header from its own
                    // first bytes.
                    clearBuffer();
                    throw e;
                }
                // Rechecks the 4-byte minimum against the compacted count. With 5 bytes left, the
                // loop tries another header.
                handlePacket = (bufferPosition < 4 ? false : true);
            } else {
                // 4、不够，剩下跳过，继续下一轮读數据
                handlePacket = false;
            }
        }

    }

    /* 解析心跳回应包 */
    public ServerTimeVideo decodeHeartbeat(byte[] body) throws IOException {
        // Decodes a head 0 body. Wire's decode throws IOException on malformed bytes, and feed
        // answers that by clearing the buffer.
        return ServerTimeVideo.ADAPTER.decode(body);
    }

    /* 解析观众收到直播或者房间信息回调消息 */
    private Message decodeLiveOrRoom(byte[] body) throws IOException {
        // Decodes a head 1 body and returns it as the general Message type.
        return PlayerListResponse2.ADAPTER.decode(body);
    }

    /* 解析注销后通知包 */
    private Message decodeLogout(byte[] body) throws IOException {
        return TextMessage2.ADAPTER.decode(body);
    }

    /* 解析观众进入直播间通知包 */
    private Message decodeAudienceCome(byte[] body) throws IOException {
        return PlayerList.ADAPTER.decode(body);
    }

    /* 解析观众离开直播间通知包 */
    public Message decodeAudienceLeave(byte[] body) throws IOException {
        // Decodes a head 5 body. Like decodeHeartbeat it is public, so it can also be called
        // outside feed.
        return PlayerIdList.ADAPTER.decode(body);
    }

    /* 解析收到消息的包 */
    private PlayerChat decodeMessage(byte[] body) throws IOException {
        return PlayerChat.ADAPTER.decode(body);
    }

    /* 解析房间观众通知包 */
    private PlayerRange decodeAudiences(byte[] body) throws IOException {
        return PlayerRange.ADAPTER.decode(body);
    }

    /* 解析点赞列表通知的包 */
    private DoLikeList decodePraise(byte[] body) throws IOException {
        return DoLikeList.ADAPTER.decode(body);
    }

    /* 解析踢人广播回复包 */
    private ManagerNotify decodeTirenBroadcast(byte[] body) throws IOException {
        return ManagerNotify.ADAPTER.decode(body);
    }

    /* 解析禁言回复包 */
    private ManagerTimesNotify decodeSilenceBroadcast(byte[] body) throws IOException {
        return ManagerTimesNotify.ADAPTER.decode(body);
    }

    /* 解析守护列表 */
    private GuardianList decodeGuardList(byte[] body) throws IOException {
        return GuardianList.ADAPTER.decode(body);
    }

    /* callback */
    public void setOnReceiveMessage(OnMessageListener listener) {
        // Replaces any earlier listener. Passing null stops delivery but not decoding.
        this.listener = listener;
    }

    /**
     * onMessage runs on the thread that called feed, inside feed's try block, once for each frame
     * whose head has a decoder.
     */
    public interface OnMessageListener {
        void onMessage(Message msg);
    }

}
