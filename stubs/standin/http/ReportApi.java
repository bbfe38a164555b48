package standin.http;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the app's report servers: the client report route (report.example/client/base: the
 * action logs of LogBuffer, ReportRequest's timings and failed sign-ins), the exception report
 * (ErrorReporter), the first start's action log, the main screen's data point and the time spent
 * on the friend tab keep what they receive; a UDP server on this machine, whose address the init
 * reply hands out (user_online), receives the online heartbeats of OnlineStatsReporter and keeps
 * the users it heard.
 */
public final class ReportApi {
    /** What the report routes received: the parameters and "path" (host and path). */
    public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** The users whose online heartbeat arrived. */
    public static final Set<Long> online = ConcurrentHashMap.newKeySet();

    private static DatagramSocket onlineSocket;

    private ReportApi() {
    }

    /** Registers the report routes and starts the online server (once), with nothing received yet. */
    static synchronized void register() throws IOException {
        reports.clear();
        online.clear();
        for (String path : new String[] {"report.example/client/base",
                "point.report.example/cgi/dataReport/mobile/exceptionInfo/add",
                "point.report.example/cgi/mobile/actionlog/add", "events.example/tb/pop/dataPoint",
                "point.report.example/cgi/dataReport/mobile/mobfriend/stay"}) {
            ApiServer.route(path, r -> {
                Map<String, String> received = new LinkedHashMap<String, String>(r.params);
                received.put("path", r.host + r.path);
                reports.add(received);
                return QiqiApi.ok(new JSONObject());
            });
        }
        if (onlineSocket == null) {
            onlineSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            Thread receiver = new Thread(ReportApi::receiveHeartbeats, "online-report");
            receiver.setDaemon(true);
            receiver.start();
        }
    }

    /**
     * The online server as the init reply gives it: [address, port], the address being
     * (IPv4 address << 2) + port, as OnlineStatsReporter reads it back.
     */
    static JSONArray onlineAddress() {
        long loopback = 0x7F000001L;
        int port = onlineSocket.getLocalPort();
        return new JSONArray().put((loopback << 2) + port).put(port);
    }

    /** Heartbeats: magic 201410100, client type, length, user id, timeout, channel (little-endian). */
    private static void receiveHeartbeats() {
        byte[] buffer = new byte[512];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                onlineSocket.receive(packet);
                ByteBuffer in = ByteBuffer.wrap(buffer, 0, packet.getLength()).order(ByteOrder.LITTLE_ENDIAN);
                if (in.getInt() == 201410100) {
                    in.getInt();
                    in.getInt();
                    online.add((long) in.getInt());
                }
            } catch (Exception e) {
                // a datagram that can't be read is dropped
            }
        }
    }
}
