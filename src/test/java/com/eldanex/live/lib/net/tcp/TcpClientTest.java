/*
 * Tests TcpClient against a ServerSocket on a free local port, with Recorder collecting the
 * callbacks. Recorder's onConnect sends one byte, 3, so any bytes given to send before connect
 * must reach the server ahead of it. The first test checks the queued bytes, the incoming data and
 * the close. The second test checks clearWriteBuffer and a refused connect.
 */
package com.eldanex.live.lib.net.tcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live room's TCP client against a socket on this machine (a room-server host of the run's
 * host settings): what is sent before the connection is up waits and goes out after onConnect,
 * what the server writes arrives as data, and the server closing the connection is an error.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpClientTest {
    private static final String HOST = "m.live-api.example";

    static class Recorder implements TcpNioListener {
        final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
        final BlockingQueue<byte[]> data = new LinkedBlockingQueue<byte[]>();

        @Override
        public void onConnect(TcpClient socket) {
            events.add("connect");
            // Sending from inside onConnect checks the order of writes: this byte must follow
            // whatever was queued before the connection.
            socket.send(new byte[] { 3 });
        }

        @Override
        public void onSocketData(TcpClient socket, byte[] bytes) {
            data.add(bytes);
        }

        @Override
        public void onConnectError(TcpClient conn, String message, Throwable error) {
            events.add("error");
        }
    }

    @Test
    public void sendsWaitingDataThenReadsAndReportsTheClose() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // client.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(HOST));
        Recorder recorder = new Recorder();
        TcpClient client = TcpClientFactory.create();
        client.setTcpNioListener(recorder);
        client.send(new byte[] { 1, 2 });

        client.connect(HOST, server.getLocalPort());
        Socket peer = server.accept();
        InputStream in = peer.getInputStream();
        byte[] got = new byte[3];
        // read may return fewer bytes than asked for, so the loop runs until all three arrive: 1
        // and 2 queued before connect, then 3 from onConnect.
        for (int n = 0; n < 3;) {
            n += in.read(got, n, 3 - n);
        }
        OutputStream out = peer.getOutputStream();
        out.write(new byte[] { 9, 8, 7 });
        out.flush();
        byte[] reply = recorder.data.poll(5, TimeUnit.SECONDS);
        peer.close();
        // Two events are polled in turn: the connect from earlier, then the error reported once
        // the peer closes.
        String closed = recorder.events.poll(5, TimeUnit.SECONDS) + "," + recorder.events.poll(5, TimeUnit.SECONDS);
        server.close();

        assertArrayEquals(new byte[] { 1, 2, 3 }, got);
        assertArrayEquals(new byte[] { 9, 8, 7 }, reply);
        assertEquals("connect,error", closed);
        assertFalse(client.isConnected());
    }

    @Test
    public void aRefusedConnectionIsAnErrorAndDroppedDataStaysUnsent() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(HOST));
        int port = server.getLocalPort();
        Recorder recorder = new Recorder();
        TcpClient client = TcpClientFactory.create();
        client.setTcpNioListener(recorder);
        client.send(new byte[] { 1, 2 });
        // The queued 1 and 2 are dropped, so the first byte the peer reads is the 3 sent in
        // onConnect.
        client.clearWriteBuffer();
        client.connect(HOST, port);
        Socket peer = server.accept();
        assertEquals("connect", recorder.events.poll(5, TimeUnit.SECONDS));
        peer.setSoTimeout(5000);
        assertEquals(3, peer.getInputStream().read());
        client.close(true);
        peer.close();
        server.close();

        TcpClient refused = TcpClientFactory.create();
        refused.setTcpNioListener(recorder);
        // The server socket is now closed, so connecting to the same port is refused. Only an
        // error is reported, with no connect event.
        refused.connect(HOST, port);
        assertEquals("error", recorder.events.poll(5, TimeUnit.SECONDS));
        assertTrue(recorder.events.isEmpty());
    }
}
