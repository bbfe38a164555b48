package com.eldanex.qiqi.room.media;

import com.eldanex.modules.util.Logger2;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * UDP socket of one media channel. start() opens it on any local port and starts a thread that
 * hands every datagram it reads to the listener; stop() closes it, which ends the thread.
 */
public class MediaSocketClient {
    private DatagramSocket socket;
    private volatile ReceiveListener listener;

    public synchronized void start() {
        try {
            socket = new DatagramSocket();
        } catch (IOException e) {
            Logger2.error(e);
            return;
        }
        final DatagramSocket s = socket;
        Thread receiver = new Thread("MediaSocketClient") {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                while (!s.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        s.receive(packet);
                        byte[] data = new byte[packet.getLength()];
                        System.arraycopy(buffer, 0, data, 0, data.length);
                        ReceiveListener l = listener;
                        if (l != null) {
                            l.onReceive(data);
                        }
                    } catch (IOException e) {
                        // closed by stop(), or a datagram that could not be read
                    }
                }
            }
        };
        receiver.setDaemon(true);
        receiver.start();
    }

    public void setReceiveListener(ReceiveListener listener) {
        this.listener = listener;
    }

    /**
     * Sends one datagram to ip:port. The two flags are those of the channel's packets; the data
     * goes out as it is. Nothing is sent before start() or after stop().
     */
    public synchronized void send(byte[] data, String ip, short port, boolean reliable, boolean immediate) {
        if (socket == null || socket.isClosed()) {
            return;
        }
        try {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port & 0xffff));
        } catch (IOException e) {
            Logger2.error(e);
        }
    }

    public synchronized void stop() {
        listener = null;
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
