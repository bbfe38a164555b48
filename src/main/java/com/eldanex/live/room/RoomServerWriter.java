/*
 * Builds outgoing room-server frames. Each method fills a Wire protobuf builder from its
 * arguments, encodes it, and prepends a 16-bit body length and a 16-bit head number that names the
 * request type. The result has the layout RoomServerReader parses, and many head numbers match
 * ones that reader decodes. The methods keep no state, so one instance can build any mix of
 * requests in any order.
 */
package com.eldanex.live.room;

import com.eldanex.live.protocol.ChannelConfig;
import com.eldanex.live.protocol.ChannelPidConfig;
import com.eldanex.live.protocol.ConversationItem;
import com.eldanex.live.protocol.DoLike;
import com.eldanex.live.protocol.DoLikeRequest;
import com.eldanex.live.protocol.EmptyMessage;
import com.eldanex.live.protocol.GoodsItem;
import com.eldanex.live.protocol.MessageItem;
import com.eldanex.live.protocol.RangeWindow;
import com.eldanex.live.protocol.RoomLogin;
import com.eldanex.live.protocol.TextContent;
import com.eldanex.live.protocol.TypedContent;
import com.eldanex.live.protocol.VideoInfo;
import com.eldanex.live.lib.util.ByteArrayBuffer;

public class RoomServerWriter {

    public final static String TAG = RoomServerWriter.class.getSimpleName();

    /* 组织直播或者观看直播请求 */
    public byte[] packEnterRoom(String key,
                                int oemId,
                                 long roomId,
                                 String name,
                                 String whichRoom,
                                boolean isReconnect,
                                 String version) {
        // Sent under head 1; whichRoom is stored in the place field and the two numeric ids are
        // boxed before being set. The reader decodes head 1 bodies as PlayerListResponse2.
        RoomLogin.RoomLoginBuilder builder = new RoomLogin.RoomLoginBuilder();
        builder.setKey(key);
        builder.setOemId(Integer.valueOf(oemId));
        builder.setRoomId(Long.valueOf(roomId));
        builder.setName(name);
        builder.setPlace(whichRoom);
        builder.setReconnect(isReconnect);
        builder.setVersion(version);
        //构建数据包
        byte[] body = RoomLogin.ADAPTER.encode(builder.buildMessage());
        //数据前两个字节为包体长度、后两个字节为协议头
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        // The cast keeps only the low 16 bits, so the field holds 0 to 65535. A 40000-byte body is
        // written as the short -25536, and the reader's 0xFFFF mask turns those bits back into
        // 40000.
        byteArrayBuffer.writeShortBE((short)body.length);
        byteArrayBuffer.writeShortBE((short) 1);
        byteArrayBuffer.write(body, 0, body.length);
        return byteArrayBuffer.toByteArray();
    }

    /* 组织点赞请求 */
    public byte[] packPraise(int colorId, int num) {
        // Sent under head 16; the color and count go into a DoLike nested inside the request,
        // while received praise is decoded under head 17.
        DoLikeRequest.Builder request = new DoLikeRequest.Builder();
        DoLike.Builder dl = new DoLike.Builder();
        dl.color(colorId);
        dl.num(num);
        request.setDl(dl.build());
        byte[] body = DoLikeRequest.ADAPTER.encode(request.buildMessage());
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        byteArrayBuffer.writeShortBE((short)body.length);
        byteArrayBuffer.writeShortBE((short) 16);
        byteArrayBuffer.write(body, 0, body.length);
        return byteArrayBuffer.toByteArray();
    }

    /* 组织心跳包 */
    public byte[] packHeartbeat(int videoDuration) {
        // Sent under head 0, the number the reader decodes as ServerTimeVideo; the duration is
        // stored in the video field.
        VideoInfo.VideoInfoBuilder builder = new VideoInfo.VideoInfoBuilder();
        builder.setVideo(videoDuration);
        byte[] body = VideoInfo.ADAPTER.encode(builder.buildMessage());
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        byteArrayBuffer.writeShortBE((short)body.length);
        byteArrayBuffer.writeShortBE((short) 0);
        byteArrayBuffer.write(body, 0, body.length);
        return byteArrayBuffer.toByteArray();
    }

    /* 组织退出请求包 */
    public byte[] packLogout() {
        // Sent under head 2 with an EmptyMessage body, so the request type is carried by the
        // header alone.
        EmptyMessage.EmptyMessageBuilder emptyMessageBuilder = new EmptyMessage.EmptyMessageBuilder();
        byte[] body = EmptyMessage.ADAPTER.encode(emptyMessageBuilder.buildMessage());
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        byteArrayBuffer.writeShortBE((short)body.length);
        byteArrayBuffer.writeShortBE((short) 2);
        byteArrayBuffer.write(body, 0, body.length);
        return byteArrayBuffer.toByteArray();
    }

    /* 组织聊天消息包 */
    public byte[] packMessage(String message, int type) {
        // Sent under head 6; type travels beside the text in TypedContent, and the reader decodes
        // head 6 bodies as PlayerChat.
        TypedContent.TypedContentBuilder builder = new TypedContent.TypedContentBuilder();
        builder.setContent(message);
        builder.setType(type);
        byte[] body = TypedContent.ADAPTER.encode(builder.buildMessage());
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        byteArrayBuffer.writeShortBE((short)body.length);
        byteArrayBuffer.writeShortBE((short) 6);
        byteArrayBuffer.write(body, 0, body.length);
        return byteArrayBuffer.toByteArray();
    }

    /* 组织礼物请求包 */
    public byte[] packSendGift(int goodsId, int count, int sessionId) {
        // Sent under head 9; sessionId is stored in the goodsIndex field. The reader decodes head
        // 9 bodies as ResultCode2.
        MessageItem.Builder builder = new MessageItem.Builder();
        builder.setGoodsId(goodsId);
        builder.setGoodsCount(count);
        builder.setGoodsIndex(sessionId);
        byte[] body = MessageItem.ADAPTER.encode(builder.buildMessage());
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        byteArrayBuffer.writeShortBE((short)body.length);
        byteArrayBuffer.writeShortBE((short) 9);
        byteArrayBuffer.write(body, 0, body.length);
        return byteArrayBuffer.toByteArray();
    }

    /* 组织请求房间观众请求包 */
    public byte[] packAudiences(int start, int end) {
        // Sent under head 7 with the start and end of the requested audience range; the reader
        // decodes head 7 bodies as PlayerRange.
        ConversationItem.Builder builder = new ConversationItem.Builder();
        builder.setStart(start);
        builder.setEnd(end);
        byte[] body = ConversationItem.ADAPTER.encode(builder.buildMessage());
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        byteArrayBuffer.writeShortBE((short)body.length);
        byteArrayBuffer.writeShortBE((short) 7);
        byteArrayBuffer.write(body, 0, body.length);
        return byteArrayBuffer.toByteArray();
    }

    /* 组织弹幕包 */
    public byte[] packDanmu(String content) {
        // Sent under head 22; the reader decodes head 22 bodies as ResultCode.
        TextContent.Builder builder = new TextContent.Builder();
        builder.setContent(content);
        byte[] body = TextContent.ADAPTER.encode(builder.buildMessage());
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        byteArrayBuffer.writeShortBE((short)body.length);
        byteArrayBuffer.writeShortBE((short) 22);
        byteArrayBuffer.write(body, 0, body.length);
        return byteArrayBuffer.toByteArray();
    }

    /* 组织购买守护请求包 */
    public byte[]packGuardBuy(int roomId, int time) {
        // Sent under head 35; roomId is stored as goodsId and time as goodsCount, and this builder
        // finishes with build() rather than buildMessage(). The reader decodes head 35 bodies as
        // ErrorCode.
        GoodsItem.GoodsItemBuilder builder = new GoodsItem.GoodsItemBuilder();
        builder.setGoodsId(roomId);
        builder.setGoodsCount(time);
        byte[] body = GoodsItem.ADAPTER.encode(builder.build());
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        byteArrayBuffer.writeShortBE((short)body.length);
        byteArrayBuffer.writeShortBE((short) 35);
        byteArrayBuffer.write(body, 0, body.length);
        return byteArrayBuffer.toByteArray();
    }

    /* 组织守护列表请求包 */
    public byte[] packGuardList(int start, int end) {
        // Sent under head 33 with a start and end window for the guard list; the reader decodes
        // head 33 bodies as GuardianList.
        RangeWindow.Builder builder = new RangeWindow.Builder();
        builder.setStart(start);
        builder.setEnd(end);
        byte[] body = RangeWindow.ADAPTER.encode(builder.buildMessage());
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        byteArrayBuffer.writeShortBE((short)body.length);
        byteArrayBuffer.writeShortBE((short) 33);
        byteArrayBuffer.write(body, 0, body.length);
        return byteArrayBuffer.toByteArray();
    }

    /* 组织连麦请求包 */
    public byte[] packLinkRequest(boolean isOn,long udpAudioId, long udpVideoControlId, long udpVideoId) {
        // Sent under head 38; isOn fills isStart, udpVideoControlId goes to videoChannelId and
        // udpVideoId to maxChannelId. The reader decodes head 38 bodies as StartLiveResponse.
        ChannelConfig.ChannelConfigBuilder builder = new ChannelConfig.ChannelConfigBuilder();
        builder.setIsStart(isOn);
        builder.setAudioChannelId(udpAudioId);
        builder.setVideoChannelId(udpVideoControlId);
        builder.setMaxChannelId(udpVideoId);
        byte[] body = ChannelConfig.ADAPTER.encode(builder.build());
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        byteArrayBuffer.writeShortBE((short) body.length);
        byteArrayBuffer.writeShortBE((short) 38);
        byteArrayBuffer.write(body, 0, body.length);
        return byteArrayBuffer.toByteArray();
    }

    /* 组织连麦列表请求包 */
    public byte[] packLinkList() {
        // Sent under head 40 with an empty body; the reader decodes head 40 bodies as
        // PlayerListResponse.
        EmptyMessage.EmptyMessageBuilder builder = new EmptyMessage.EmptyMessageBuilder();
        byte[] body = EmptyMessage.ADAPTER.encode(builder.buildMessage());
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        byteArrayBuffer.writeShortBE((short) body.length);
        byteArrayBuffer.writeShortBE((short) 40);
        byteArrayBuffer.write(body, 0, body.length);
        return byteArrayBuffer.toByteArray();
    }

    /* 组织主播返回连麦请求包 */
    public byte[] packLinkReply(boolean isOn, long pid, long audioChannelId, long videoControlId, long videoChannelId) {
        // Sent under head 41; pid is added to the channel fields packLinkRequest uses, with
        // videoControlId in videoChannelId and videoChannelId in maxChannelId. The reader decodes
        // head 41 bodies as StopLiveResponse.
        ChannelPidConfig.ChannelPidConfigBuilder builder = new ChannelPidConfig.ChannelPidConfigBuilder();
        builder.setIsStart(isOn);
        builder.setPid(pid);
        builder.setAudioChannelId(audioChannelId);
        builder.setVideoChannelId(videoControlId);
        builder.setMaxChannelId(videoChannelId);
        byte[] body = ChannelPidConfig.ADAPTER.encode(builder.build());
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        byteArrayBuffer.writeShortBE((short) body.length);
        byteArrayBuffer.writeShortBE((short) 41);
        byteArrayBuffer.write(body, 0, body.length);
        return byteArrayBuffer.toByteArray();
    }
}
