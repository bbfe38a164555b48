/*
 * Tests RoomServerWriter by decoding each packed frame the way the room server reads it: body
 * checks and strips the 4-byte header, and the matching Wire adapter decodes the rest. Each test
 * ties a pack method to its head number and checks that its arguments land in the expected message
 * fields, in order. Logout and the link list are bare headers with an empty body, so they are
 * compared byte for byte.
 */
package com.eldanex.live.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.eldanex.live.protocol.ChannelConfig;
import com.eldanex.live.protocol.ChannelPidConfig;
import com.eldanex.live.protocol.ConversationItem;
import com.eldanex.live.protocol.DoLikeRequest;
import com.eldanex.live.protocol.GoodsItem;
import com.eldanex.live.protocol.MessageItem;
import com.eldanex.live.protocol.RangeWindow;
import com.eldanex.live.protocol.RoomLogin;
import com.eldanex.live.protocol.TextContent;
import com.eldanex.live.protocol.TypedContent;
import com.eldanex.live.protocol.VideoInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frames the mobile-live room client sends, decoded as the room server reads them. */
@RunWith(RobolectricTestRunner.class)
public class RoomServerWriterTest {

    private final RoomServerWriter writer = new RoomServerWriter();

    /** Checks the 2-byte length and the 2-byte head, and returns the body behind them. */
    private static byte[] body(byte[] frame, int head) {
        // The first two bytes, read unsigned and big-endian, must equal the body size, so a
        // 10-byte frame starts 00 06. Masking with 0xFF keeps a byte above 0x7F from turning
        // negative.
        assertEquals(frame.length - 4, ((frame[0] & 0xFF) << 8) | (frame[1] & 0xFF));
        assertEquals(head, ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF));
        return Arrays.copyOfRange(frame, 4, frame.length);
    }

    @Test
    public void enterRoomSendsTheLogin() throws Exception {
        // Head 1 carries RoomLogin. The positional arguments fill key, oemId, roomId, name, place,
        // reconnect and version, in that order; room id 4000000001 is above the int range, so it
        // checks that the id travels as a long.
        RoomLogin login = RoomLogin.ADAPTER.decode(body(
                writer.packEnterRoom("live-key", 3, 4000000001L, "anchor", "extra", true, "token"), 1));
        assertEquals("live-key", login.key);
        assertEquals(Integer.valueOf(3), login.oemId);
        assertEquals(Long.valueOf(4000000001L), login.roomId);
        assertEquals("anchor", login.name);
        assertEquals("extra", login.place);
        assertEquals(Boolean.TRUE, login.reconnect);
        assertEquals("token", login.version);
    }

    @Test
    public void chatMessageAndDanmu() throws Exception {
        // Chat goes out on head 6 as TypedContent with the text and its type; danmu goes out on
        // head 22 as a TextContent holding only the text.
        TypedContent chat = TypedContent.ADAPTER.decode(body(writer.packMessage("hello", 2), 6));
        assertEquals("hello", chat.content);
        assertEquals(Integer.valueOf(2), chat.type);
        assertEquals("wow", TextContent.ADAPTER.decode(body(writer.packDanmu("wow"), 22)).content);
    }

    @Test
    public void giftAndGuardPurchase() throws Exception {
        // packSendGift fills id, count and index in argument order on head 9; the guard purchase
        // on head 35 carries only id and count.
        MessageItem gift = MessageItem.ADAPTER.decode(body(writer.packSendGift(15, 10, 77), 9));
        assertEquals(Integer.valueOf(15), gift.goods_id);
        assertEquals(Integer.valueOf(10), gift.goods_count);
        assertEquals(Integer.valueOf(77), gift.goods_index);
        GoodsItem guard = GoodsItem.ADAPTER.decode(body(writer.packGuardBuy(501, 30), 35));
        assertEquals(Integer.valueOf(501), guard.goods_id);
        assertEquals(Integer.valueOf(30), guard.goods_count);
    }

    @Test
    public void heartbeatPraiseAndLogout() throws Exception {
        assertEquals(Integer.valueOf(120), VideoInfo.ADAPTER.decode(body(writer.packHeartbeat(120), 0)).video);
        DoLikeRequest praise = DoLikeRequest.ADAPTER.decode(body(writer.packPraise(0, 1), 16));
        assertEquals(Integer.valueOf(0), praise.dl.color);
        assertEquals(Integer.valueOf(1), praise.dl.num);
        // Logout has no body: length 00 00, head 00 02.
        assertArrayEquals(new byte[] {0, 0, 0, 2}, writer.packLogout());
    }

    @Test
    public void audienceAndGuardLists() throws Exception {
        // Both list requests carry a start and an end index, audiences on head 7 and guards on
        // head 33.
        ConversationItem audiences = ConversationItem.ADAPTER.decode(body(writer.packAudiences(0, 20), 7));
        assertEquals(Integer.valueOf(0), audiences.start);
        assertEquals(Integer.valueOf(20), audiences.end);
        RangeWindow guards = RangeWindow.ADAPTER.decode(body(writer.packGuardList(20, 40), 33));
        assertEquals(Integer.valueOf(20), guards.start);
        assertEquals(Integer.valueOf(40), guards.end);
    }

    @Test
    public void linkRequestListAndReply() throws Exception {
        ChannelConfig request = ChannelConfig.ADAPTER.decode(body(writer.packLinkRequest(true, 11L, 12L, 13L), 38));
        assertEquals(Boolean.TRUE, request.IsStart);
        assertEquals(Long.valueOf(11L), request.AudioChannelId);
        assertEquals(Long.valueOf(12L), request.VideoChannelId);
        assertEquals(Long.valueOf(13L), request.MaxChannelId);
        // The link list, like logout, is a header with an empty body under head 40, while the link
        // request and reply carry their channel ids on heads 38 and 41.
        assertArrayEquals(new byte[] {0, 0, 0, 40}, writer.packLinkList());
        ChannelPidConfig reply = ChannelPidConfig.ADAPTER.decode(body(writer.packLinkReply(false, 9L, 21L, 22L, 23L), 41));
        assertEquals(Boolean.FALSE, reply.IsStart);
        assertEquals(Long.valueOf(9L), reply.Pid);
        assertEquals(Long.valueOf(21L), reply.AudioChannelId);
        assertEquals(Long.valueOf(22L), reply.VideoChannelId);
        assertEquals(Long.valueOf(23L), reply.MaxChannelId);
    }
}
