/*
 * Stand-in for the media (CMSP) server's UDP socket (7220, handed out by navigate): registers a
 * user on a mic of a room and binds the seat's audio and video channels, answers keep-alives and
 * frees the mic when the user leaves. Audio and video data are not relayed.
 */
package standin.showroom;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

class MediaServer {
    void start() throws IOException {
        final DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), ShowRoomServers.MEDIA_PORT));
        FrameServer.daemon(new Runnable() {
            public void run() {
                byte[] buffer = new byte[2048];
                while (true) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        byte[] reply = answer(ByteBuffer.wrap(buffer, 0, packet.getLength())
                                .order(java.nio.ByteOrder.LITTLE_ENDIAN));
                        if (reply != null) {
                            socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                        }
                    } catch (Exception e) {
                        // a datagram that can't be read is dropped
                    }
                }
            }
        });
    }

    private byte[] answer(ByteBuffer in) {
        short type = in.getShort();
        switch (type) {
            case 103: { // register on a mic
                in.getLong();
                long roomId = in.getInt();
                long userId = in.getLong();
                in.getInt();
                in.get();
                int mic = in.getShort();
                if (mic < 0 || mic > 3) {
                    return new FrameServer.Out().i16(104).i64(roomId).i32(mic).i64(0).i64(0).i8(1).toBytes();
                }
                ShowRoomServers.room(roomId).mics[mic] = userId;
                long channel = roomId * 8 + mic * 2;
                return new FrameServer.Out().i16(104).i64(roomId).i32(mic).i64(channel).i64(channel + 1)
                        .i8(0).toBytes();
            }
            case 98: // keep-alive
                return new FrameServer.Out().i16(98).toBytes();
            case 99: { // leave
                long roomId = in.getInt();
                long userId = in.getLong();
                long[] mics = ShowRoomServers.room(roomId).mics;
                for (int i = 0; i < mics.length; i++) {
                    if (mics[i] == userId) {
                        mics[i] = 0;
                    }
                }
                return null;
            }
            default:
                return null;
        }
    }
}
