/*
 * Stand-in for the show-room servers' TCP side: one listening socket on 127.0.0.1 that cuts the
 * byte stream into the frames that qiqi.room writes and hands each one to its server.
 */
package standin.showroom;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

abstract class FrameServer {
    /** PackWriter frames: 03 02, version, type, LE short length, body, LE short length+10, 05 04. */
    static final int PACK = 1;
    /** Navigate and medal frames: '(', BE int head length, BE int body length, head, body, ')'. */
    static final int NAV = 2;

    private final int port;
    private final int kind;

    FrameServer(int port, int kind) {
        this.port = port;
        this.kind = kind;
    }

    void start() throws IOException {
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        daemon(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        final Conn conn = new Conn(server.accept());
                        daemon(new Runnable() {
                            public void run() {
                                serve(conn);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "standin-showroom");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Conn conn) {
        try {
            DataInputStream in = new DataInputStream(conn.socket.getInputStream());
            while (true) {
                if (kind == PACK) {
                    byte[] h = read(in, 6);
                    int len = (h[4] & 0xff) | (h[5] & 0xff) << 8;
                    byte[] body = read(in, len);
                    byte[] tail = read(in, 4);
                    int check = (tail[0] & 0xff) | (tail[1] & 0xff) << 8;
                    // a frame with a wrong tail is dropped, as the client's reader does
                    if (h[0] == 3 && h[1] == 2 && check == len + 10 && tail[2] == 5 && tail[3] == 4) {
                        onFrame(conn, null, body);
                    }
                } else {
                    byte[] h = read(in, 9);
                    ByteBuffer b = ByteBuffer.wrap(h, 1, 8);
                    byte[] head = read(in, b.getInt());
                    byte[] body = read(in, b.getInt());
                    read(in, 1);
                    onFrame(conn, head, body);
                }
            }
        } catch (Exception e) {
            // the client went away or sent what can't be read
        } finally {
            onClose(conn);
            try {
                conn.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] read(DataInputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        in.readFully(b);
        return b;
    }

    abstract void onFrame(Conn conn, byte[] head, byte[] body) throws IOException;

    void onClose(Conn conn) {
    }

    /** One client connection and who it is logged in as. */
    static class Conn {
        final Socket socket;
        long userId;
        long roomId;
        String nick = "";

        Conn(Socket socket) {
            this.socket = socket;
        }

        synchronized void sendPack(byte[] body) throws IOException {
            Out o = new Out().bytes(new byte[] {3, 2, 1, 6}).i16(body.length).bytes(body)
                    .i16(body.length + 10).bytes(new byte[] {5, 4});
            write(o.toBytes());
        }

        synchronized void sendNav(byte[] head, byte[] body) throws IOException {
            ByteBuffer b = ByteBuffer.allocate(head.length + body.length + 10);
            b.put((byte) '(').putInt(head.length).putInt(body.length).put(head).put(body).put((byte) ')');
            write(b.array());
        }

        private void write(byte[] data) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
        }
    }

    /** Little-endian writer, the byte order of the room packets. */
    static class Out {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Out i8(int v) {
            out.write(v);
            return this;
        }

        Out i16(int v) {
            return i8(v).i8(v >> 8);
        }

        Out i32(int v) {
            return i16(v).i16(v >> 16);
        }

        Out i64(long v) {
            return i32((int) v).i32((int) (v >> 32));
        }

        Out bytes(byte[] b) {
            out.write(b, 0, b.length);
            return this;
        }

        /** UTF-16LE text after a one-byte count of its chars. */
        Out str8(String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_16LE);
            return i8(b.length / 2).bytes(b);
        }

        byte[] toBytes() {
            return out.toByteArray();
        }
    }

    /** Little-endian reader of a frame body. */
    static ByteBuffer in(byte[] body) {
        return ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
    }

    static String utf16(ByteBuffer in, int chars) {
        byte[] b = new byte[chars * 2];
        in.get(b);
        return new String(b, StandardCharsets.UTF_16LE);
    }
}
