/*
 * Tests RoomServerReader, which turns a byte stream of room-server frames into Wire messages and
 * hands each one to the listener set in listen. Frames are built here as a 2-byte big-endian body
 * length, a 2-byte head and the encoded body, then fed whole, joined or split across calls to
 * feed, as socket reads would give them. The tests cover delivery order, reassembly of a split
 * frame, skipping an unhandled head, lengths above the signed 16-bit range, and a body that fails
 * to decode, which throws and discards what was buffered.
 */
package com.eldanex.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eldanex.live.protocol.MessageItem;
import com.eldanex.live.protocol.PBPlayer;
import com.eldanex.live.protocol.PlayerChat;
import com.eldanex.live.protocol.PresentGiftPlayer;
import com.eldanex.live.protocol.ServerTimeVideo;
import com.eldanex.live.protocol.TextMessage2;
import com.eldanex.live.protocol.TypedContent;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okio.ByteString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Frames from the mobile-live room server, fed to the reader as the socket hands them over. */
@RunWith(RobolectricTestRunner.class)
public class RoomServerReaderTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty reader buffer
     * and an empty received list.
     */
    private final RoomServerReader reader = new RoomServerReader();
    private final List<Message> received = new ArrayList<>();

    private final ServerTimeVideo heartbeat = new ServerTimeVideo(1700000000, 35, ByteString.EMPTY);
    private final PBPlayer player = new PBPlayer.PBPlayerBuilder().setId(42L).setName("viewer").buildPlayer();
    private final PlayerChat chat =
            new PlayerChat(player, new TypedContent(1, "hello", ByteString.EMPTY), ByteString.EMPTY);
    private final PresentGiftPlayer gift = new PresentGiftPlayer(
            new MessageItem(15, 10, 77, ByteString.EMPTY), player, 500L, ByteString.EMPTY);

    @Before
    public void listen() {
        reader.setOnReceiveMessage(received::add);
    }

    private static <M extends Message<M, ?>> byte[] frame(int head, ProtoAdapter<M> adapter, M message) {
        return frame(head, adapter.encode(message));
    }

    private static byte[] frame(int head, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so these writes put the high
        // byte first: a 300-byte body gives 0x01 then 0x2C. A length above 65535 cannot be written
        // in two bytes.
        out.write(body.length >> 8);
        out.write(body.length);
        out.write(head >> 8);
        out.write(head);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    @Test
    public void framesOfOneReadReachTheListenerInOrder() throws Exception {
        reader.feed(concat(
                frame(0, ServerTimeVideo.ADAPTER, heartbeat),
                frame(6, PlayerChat.ADAPTER, chat),
                frame(18, PresentGiftPlayer.ADAPTER, gift)));
        assertEquals(Arrays.<Message>asList(heartbeat, chat, gift), received);
    }

    @Test
    public void frameArrivingInTwoReadsIsDeliveredOnceComplete() throws Exception {
        byte[] frame = frame(6, PlayerChat.ADAPTER, chat);
        // The first 3 bytes end inside the head and the next 7 end inside the body, so nothing can
        // be delivered before the third feed.
        reader.feed(Arrays.copyOfRange(frame, 0, 3));
        reader.feed(Arrays.copyOfRange(frame, 3, 10));
        assertTrue(received.isEmpty());
        reader.feed(concat(Arrays.copyOfRange(frame, 10, frame.length), frame(0, ServerTimeVideo.ADAPTER, heartbeat)));
        assertEquals(Arrays.<Message>asList(chat, heartbeat), received);
    }

    @Test
    public void unknownHeadIsSkippedAndTheStreamStaysInStep() throws Exception {
        // The unhandled frame's length field lets the reader step over its 4 body bytes and start
        // the gift frame at the right offset.
        reader.feed(concat(frame(99, new byte[] {8, 1, 16, 2}), frame(18, PresentGiftPlayer.ADAPTER, gift)));
        assertEquals(Arrays.<Message>asList(gift), received);
    }

    @Test
    public void bodyLongerThan32767BytesIsRead() throws Exception {
        // 40000 characters make a body just over 40000 bytes, so the length's high byte is above
        // 0x7F and would turn negative if read as a signed short; the split at 20000 also cuts the
        // body in two.
        char[] text = new char[40000];
        Arrays.fill(text, 'a');
        TextMessage2 logout = new TextMessage2(new String(text), ByteString.EMPTY);
        byte[] frame = frame(2, TextMessage2.ADAPTER, logout);
        reader.feed(Arrays.copyOfRange(frame, 0, 20000));
        reader.feed(Arrays.copyOfRange(frame, 20000, frame.length));
        assertEquals(Arrays.<Message>asList(logout), received);
    }

    @Test
    public void bodyThatDoesNotDecodeDropsTheBufferAndThrows() throws Exception {
        // Head 9 is the gift result, whose code is required: an empty body cannot be decoded.
        try {
            reader.feed(concat(frame(9, new byte[0]), frame(0, ServerTimeVideo.ADAPTER, heartbeat)));
            fail("a body that cannot be decoded must reach the caller");
        } catch (IllegalStateException expected) {
        }
        // The heartbeat that followed the bad frame in the same call never arrives, which shows
        // the buffer was discarded along with the throw.
        assertTrue(received.isEmpty());
        reader.feed(frame(0, ServerTimeVideo.ADAPTER, heartbeat));
        assertEquals(Arrays.<Message>asList(heartbeat), received);
    }
}
