/*
 * Builds byte frames by hand and feeds them to PackFrameReader and RlspCommandHandler. The
 * reader's onPacket is overridden to collect each delivered body, so the tests can check
 * reassembly of a split frame and the dropping of frames with a wrong check or footer. The last
 * test wraps JSON in a push body and passes it through RlspCommandHandler.onData. It then checks
 * that an IRoomService stub receives a GlobalMessage and a RoomEventBean with the JSON's fields.
 */
package com.eldanex.qiqi.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldanex.qiqi.room.bean.GlobalMessage;
import com.eldanex.qiqi.room.bean.RoomEventBean;
import com.eldanex.qiqi.room.callback.IRoomService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackFrameReaderTest {
    private final List<byte[]> packets = new ArrayList<byte[]>();
    /**
     * Each delivered body is kept in arrival order, so tests can count bodies and compare them
     * byte for byte.
     */
    private final PackFrameReader reader = new PackFrameReader(null) {
        @Override
        protected void onPacket(byte[] data) {
            packets.add(data);
        }
    };

    /** 03 02, version, type, LE length, body, LE length + 10, 05 04: the frame PackWriter writes. */
    private static byte[] frame(byte[] body, int check, int footer) {
        // 6 header bytes, the body, 2 check bytes and 2 footer bytes: a 7-byte body gives a
        // 17-byte frame.
        byte[] f = new byte[body.length + 10];
        f[0] = 3;
        f[1] = 2;
        f[2] = 1;
        f[3] = 6;
        // Length is little-endian, low byte first: a 7-byte body gives 7, 0.
        f[4] = (byte) body.length;
        f[5] = (byte) (body.length >> 8);
        System.arraycopy(body, 0, f, 6, body.length);
        // The check field is also little-endian. Good frames set it to the whole frame's length,
        // body length + 10.
        f[body.length + 6] = (byte) check;
        f[body.length + 7] = (byte) (check >> 8);
        // Only the footer's first byte varies; 5 is the value that good frames use.
        f[body.length + 8] = (byte) footer;
        f[body.length + 9] = 4;
        return f;
    }

    @Test
    public void frameSplitInTwoIsDeliveredOnceWhole() throws Exception {
        byte[] body = {1, 2, 3, 4, 5, 6, 7};
        // Check 17 (7 + 10) and footer 5 make this a frame the reader accepts.
        byte[] f = frame(body, body.length + 10, 5);
        // The first 8 bytes are the header and two body bytes. Nothing is delivered until the rest
        // arrives, and then the body is delivered once.
        reader.receive(Arrays.copyOfRange(f, 0, 8));
        assertEquals(0, packets.size());
        reader.receive(Arrays.copyOfRange(f, 8, f.length));
        assertEquals(1, packets.size());
        assertArrayEquals(body, packets.get(0));
    }

    @Test
    public void frameWithBadTailIsDroppedAndTheNextOneRead() throws Exception {
        byte[] bad = {9, 9};
        byte[] good = {7};
        // A check of 3 instead of 12, then a footer of 6 instead of 5. Both frames are dropped,
        // and the reader still finds the good frame after them in the same buffer.
        byte[] wrongCheck = frame(bad, 3, 5);
        byte[] wrongFooter = frame(bad, bad.length + 10, 6);
        byte[] ok = frame(good, good.length + 10, 5);
        byte[] all = new byte[wrongCheck.length + wrongFooter.length + ok.length];
        System.arraycopy(wrongCheck, 0, all, 0, wrongCheck.length);
        System.arraycopy(wrongFooter, 0, all, wrongCheck.length, wrongFooter.length);
        System.arraycopy(ok, 0, all, wrongCheck.length + wrongFooter.length, ok.length);
        reader.receive(all);
        assertEquals(1, packets.size());
        assertArrayEquals(good, packets.get(0));
    }

    /** A room server's JSON push: frame 110 with the flags that say how its payload is read. */
    private static byte[] push(int flags, String json) {
        byte[] payload = json.getBytes(StandardCharsets.UTF_8);
        // Body layout: a short 110, two longs (1 and 8001), the int flags, a short payload length,
        // then the payload. That is 2 + 8 + 8 + 4 + 2 = 24 bytes before the JSON, all
        // little-endian like the frame.
        ByteBuffer body = ByteBuffer.allocate(24 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        body.putShort((short) 110).putLong(1).putLong(8001).putInt(flags).putShort((short) payload.length).put(payload);
        // The check is the frame's whole length, as frame expects for a good frame.
        return frame(body.array(), body.capacity() + 10, 5);
    }

    @Test
    public void jsonPushesReachTheRoomsHandlersOfTheirKind() throws Exception {
        final List<Object> got = new ArrayList<Object>();
        IRoomService room = new IRoomService.Stub() {
            @Override
            public void onGlobalMessage(GlobalMessage message) {
                got.add(message);
            }

            @Override
            public void onRoomEvent(RoomEventBean event) {
                got.add(event);
            }
        };
        RlspCommandHandler rlsp = new RlspCommandHandler();
        rlsp.initSocket("127.0.0.1", (short) 1);
        rlsp.setRlspCallBack(room);
        // The JSON keys map onto the beans' fields: userid becomes GlobalMessage.userId and
        // anchorName becomes RoomEventBean.anchorName.
        rlsp.onData(push(1631, "{\"bugleMsg\":\"<font color='#ffffff'>hi all</font>\",\"userid\":7}"));
        rlsp.onData(push(1632, "{\"message_type\":106,\"message\":{\"msgType\":4,"
                + "\"data\":{\"anchorName\":\"anna\",\"pk\":\"a\",\"vote\":3}}}"));
        // Lets anything posted to the main looper run before the checks, so the handlers have been
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        rlsp.closeSocket();
        assertEquals(2, got.size());
        assertEquals(7, ((GlobalMessage) got.get(0)).userId);
        assertEquals("anna", ((RoomEventBean) got.get(1)).anchorName);
        // A pk of "a" in the event data reads back as side 1.
        assertEquals(1, ((RoomEventBean) got.get(1)).getPkSide());
    }
}
