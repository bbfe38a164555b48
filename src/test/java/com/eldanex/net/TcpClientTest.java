/*
 * Runs TcpClient against a ServerSocket on the loopback address. One test sends a request and
 * returns an AES frame that the listener must get decrypted. One closes a stream read in mode 1
 * and expects a receive error. One checks that a send after a lost connection connects again. Each
 * test sets blockingSend and the listener before the first send, and the server accepts after send
 * is called. disconnect runs in finally, so the client is disconnected on every outcome.
 */
package com.eldanex.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.eldanex.crypto.CipherType;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TcpClientTest {
    /**
     * Sixteen bytes, so the key is AES-128.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    /**
     * A queued request reaches the server, and the server's AES frame (11-byte head with the cipher
     * at 6 and the body length at 7, body, 3 check bytes) reaches the listener decrypted.
     */
    @Test
    public void sendsAndReceivesAnAesFrame() throws Exception {
        byte[] body = "room notice: welcome, guest 42".getBytes("UTF-8");
        // The 30-byte body is zero-padded to 32 because NoPadding needs whole 16-byte blocks; trim
        // later strips the zero chars.
        byte[] padded = new byte[32];
        System.arraycopy(body, 0, padded, 0, body.length);
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        byte[] encrypted = aes.doFinal(padded);
        // 11 + 32 + 3 = 46 bytes; the other head bytes and the three check bytes stay zero.
        byte[] frame = new byte[11 + encrypted.length + 3];
        frame[6] = CipherType.AES_C.code;
        ByteUtils.writeShort(frame, 7, (short) encrypted.length);
        System.arraycopy(encrypted, 0, frame, 11, encrypted.length);

        // With capacity one, offer drops further frames without blocking the client's thread.
        final BlockingQueue<byte[]> received = new ArrayBlockingQueue<byte[]>(1);
        // Port 0 takes a free port, and the backlog lets the client connect before accept is
        // called.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            TcpClient client = new TcpClient("localhost", server.getLocalPort(), "test");
            client.blockingSend = true;
            client.config = new CipherConfig();
            // The key the client uses to decrypt AES frames.
            client.config.payload = KEY;
            client.setTcpListener(new TcpListener() {
                @Override
                public void onSendError(int errorCode, String message) {
                }

                @Override
                public void onData(byte[] data) {
                    received.offer(data);
                }

                @Override
                public void onReceiveError(int errorCode, String message) {
                }
            });
            byte[] request = { 3, 2, 1, 6, 0, 0 };
            client.send(request);

            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                byte[] got = new byte[request.length];
                new DataInputStream(peer.getInputStream()).readFully(got);
                // The six request bytes arrive as sent, with nothing added.
                assertArrayEquals(request, got);

                OutputStream out = peer.getOutputStream();
                out.write(frame);
                out.flush();
                // Waits up to five seconds for the decrypted body.
                byte[] data = received.poll(5, TimeUnit.SECONDS);
                assertEquals("room notice: welcome, guest 42", new String(data, "UTF-8").trim());
            } finally {
                client.disconnect();
            }
        }
    }

    /** The room server's chunked stream: the server closing it is reported as a lost connection. */
    @Test
    public void aClosedChunkedStreamIsReportedAsLost() throws Exception {
        final BlockingQueue<String> errors = new ArrayBlockingQueue<String>(1);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            TcpClient client = new TcpClient("localhost", server.getLocalPort(), "test");
            client.blockingSend = true;
            client.readMode = 1;
            client.setTcpListener(listener(errors));
            client.send(new byte[] { 3, 2, 1 });
            try {
                try (Socket peer = server.accept()) {
                    // Closing the peer after reading the three bytes is the server dropping the
                    // stream.
                    new DataInputStream(peer.getInputStream()).readFully(new byte[3]);
                }
                // A receive error must arrive within five seconds.
                assertNotNull(errors.poll(5, TimeUnit.SECONDS));
            } finally {
                client.disconnect();
            }
        }
    }

    /** After the server drops the connection, the next request connects again and arrives. */
    @Test
    public void aRequestAfterALostConnectionConnectsAgain() throws Exception {
        final BlockingQueue<String> errors = new ArrayBlockingQueue<String>(1);
        // The backlog of 2 covers the two connections, and the accept timeout fails the test
        // instead of hanging it.
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            TcpClient client = new TcpClient("localhost", server.getLocalPort(), "test");
            client.blockingSend = true;
            client.setTcpListener(listener(errors));
            client.send(new byte[] { 3, 2, 1 });
            try {
                try (Socket peer = server.accept()) {
                    new DataInputStream(peer.getInputStream()).readFully(new byte[3]);
                }
                // The drop is reported before the next send.
                assertNotNull(errors.poll(5, TimeUnit.SECONDS));

                // This send must open a new connection, which the second accept takes.
                client.send(new byte[] { 6, 5, 4 });
                try (Socket peer = server.accept()) {
                    peer.setSoTimeout(5000);
                    byte[] got = new byte[3];
                    new DataInputStream(peer.getInputStream()).readFully(got);
                    assertArrayEquals(new byte[] { 6, 5, 4 }, got);
                }
            } finally {
                client.disconnect();
            }
        }
    }

    /**
     * Records receive errors only; offer ignores any beyond the first.
     */
    private static TcpListener listener(final BlockingQueue<String> receiveErrors) {
        return new TcpListener() {
            @Override
            public void onSendError(int errorCode, String message) {
            }

            @Override
            public void onData(byte[] data) {
            }

            @Override
            public void onReceiveError(int errorCode, String message) {
                receiveErrors.offer(message);
            }
        };
    }
}
