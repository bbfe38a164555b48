package standin.liveroom;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the rtmp ingest of the broadcasts (rtmp://upload.streaming.example/live/, TCP 1935
 * on this machine): it accepts each push and takes what the streamer sends until the streamer
 * closes it; the stream is not decoded, stored or played on.
 */
public final class RtmpIngest {
    public static final int PORT = 1935;

    private static ServerSocket server;
    private static int pushes;

    private RtmpIngest() {
    }

    /** Starts the ingest once. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 50);
        Thread accept = new Thread(RtmpIngest::acceptLoop, "live-rtmp-ingest");
        accept.setDaemon(true);
        accept.start();
    }

    /** How many pushes are open now. */
    public static synchronized int pushes() {
        return pushes;
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket push = server.accept();
                Thread reader = new Thread(() -> take(push), "live-rtmp-push");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void take(Socket push) {
        synchronized (RtmpIngest.class) {
            pushes++;
        }
        try (Socket s = push; InputStream in = s.getInputStream()) {
            byte[] buffer = new byte[8192];
            while (in.read(buffer) >= 0) {
                // the stream's bytes are taken and dropped
            }
        } catch (IOException e) {
            // a broken push ends like a closed one
        } finally {
            synchronized (RtmpIngest.class) {
                pushes--;
            }
        }
    }
}
