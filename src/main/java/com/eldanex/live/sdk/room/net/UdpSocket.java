/*
 * Wraps one DatagramSocket whose lifetime runs from open to close. open creates the socket, a
 * single-thread executor for asynchronous sends, and a daemon reader thread that passes each
 * datagram's bytes to the current PacketReceiver. send and close use the same socket field under
 * the object's lock. After close, the reader thread ends once receive fails on the closed socket,
 * and a later open builds a fresh socket and fresh threads.
 */
package com.eldanex.live.sdk.room.net;

import com.eldanex.live.lib.util.Logger2;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A UDP socket of the mic command channel: datagrams are sent from one thread, and each one
 * received goes to the receive listener on the socket's reader thread.
 */
public class UdpSocket {
    private static final String TAG = "UdpSocket";

    private DatagramSocket socket;
    /**
     * volatile because the reader thread reads it for each datagram while setReceiveListener can
     * replace it from another thread without the lock.
     */
    private volatile PacketReceiver receiver;
    private ExecutorService sender;

    public synchronized void open() {
        if (socket != null) {
            return;
        }
        try {
            socket = new DatagramSocket();
        } catch (IOException e) {
            Logger2.error(TAG, "open", e);
            return;
        }
        sender = Executors.newSingleThreadExecutor();
        final DatagramSocket s = socket;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                // A single 2048-byte buffer is reused for every receive, so each payload is copied
                // at its received length before it is handed on; a longer datagram is truncated to
                // the buffer.
                byte[] buf = new byte[2048];
                while (!s.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    try {
                        s.receive(packet);
                    } catch (IOException e) {
                        // receive throws once close has shut the socket, and this return ends the
                        // thread.
                        return;
                    }
                    PacketReceiver r = receiver;
                    if (r != null) {
                        r.onReceive(Arrays.copyOf(packet.getData(), packet.getLength()));
                    }
                }
            }
        }, TAG);
        reader.setDaemon(true);
        reader.start();
    }

    public void setReceiveListener(PacketReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Sends one datagram to the address. Nothing is sent while the socket is closed.
     * {@code async} sends from the socket's sender thread; {@code log} notes failures.
     */
    public synchronized void send(final byte[] data, final String ip, final short port, boolean async,
                                  final boolean log) {
        if (socket == null) {
            return;
        }
        final DatagramSocket s = socket;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // port & 0xFFFF turns the signed short back into the range 0 to 65535, so a
                    // short of -1 becomes port 65535.
                    s.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port & 0xFFFF));
                } catch (IOException e) {
                    if (log) {
                        Logger2.error(TAG, "send to " + ip + ":" + (port & 0xFFFF), e);
                    }
                }
            }
        };
        if (async) {
            sender.execute(task);
        } else {
            task.run();
        }
    }

    public synchronized void close() {
        if (socket != null) {
            socket.close();
            socket = null;
            sender.shutdownNow();
        }
    }
}
