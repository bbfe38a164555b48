package standin.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's HTTP API servers: every host that the code names (api.example,
 * login.m.showroom.example, m.live-api.example ...) is pointed at this machine by the run's host
 * settings (stubs/hosts), and this one server answers them all, on port 80 and, with the run's
 * key store (-Dstandin.keystore), on 443. Each part registers the paths that its jobs call;
 * the pictures named at cdn.example answer a placeholder; any other path answers 404.
 */
public final class ApiServer {

    /** One request as the route sees it: host, path, and the query and form parameters. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String host, String path, Map<String, String> params,
                Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** Answers one host and path; the returned text is the reply's body (JSON). */
    public interface Route {
        String answer(Request request) throws Exception;
    }

    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static final Map<String, File> files = new ConcurrentHashMap<>();
    /** The pictures that the stand-ins name, and the room's default quick gifts (pic/): served as placeholders. */
    private static final Pattern PICTURES = Pattern.compile("cdn\\.example/(gift|anchor|act|head|app|pic)/[^/]+\\.(png|jpg)");
    /** The status last answered to each "host/path" asked (404: no stand-in for it). */
    public static final Map<String, Integer> answered = new ConcurrentHashMap<>();
    private static HttpServer http;
    private static HttpsServer https;

    private ApiServer() {
    }

    /** Registers the route for "host/path", for example "api.example/user/getuserinfo.do". */
    public static void route(String hostAndPath, Route route) {
        routes.put(hostAndPath, route);
    }

    /** Serves the file as it is (an app's package) at "host/path". */
    public static void file(String hostAndPath, File file) {
        files.put(hostAndPath, file);
    }

    /** Starts the server once for this process; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        InetAddress local = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        http = HttpServer.create(new InetSocketAddress(local, 80), 50);
        http.createContext("/", ApiServer::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        String keystore = System.getProperty("standin.keystore");
        if (keystore != null) {
            char[] password = "standin".toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            https.createContext("/", ApiServer::handle);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            // a path sent with a double slash ("//tb/pop/...") reads as an authority and a path: both are the path
            java.net.URI uri = exchange.getRequestURI();
            String path = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, java.util.List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            Route route = routes.get(host + path);
            File file = files.get(host + path);
            int status = 200;
            String reply = "";
            byte[] picture = file == null && route == null && PICTURES.matcher(host + path).matches() ? placeholder(host + path) : null;
            if (file == null && route == null && picture == null) {
                status = 404;
                reply = "no stand-in for " + host + path;
            } else if (file == null && picture == null) {
                try {
                    reply = route.answer(new Request(exchange.getRequestMethod(), host, path, params, headers, body));
                } catch (Exception e) {
                    status = 500;
                    reply = String.valueOf(e);
                }
            }
            answered.put(host + path, status);
            byte[] out = file != null ? Files.readAllBytes(file.toPath()) : picture != null ? picture : reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream"
                    : picture != null ? "image/png" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } finally {
            exchange.close();
        }
    }

    /** A plain placeholder picture: a small PNG of one solid colour, taken from its address. */
    private static byte[] placeholder(String hostAndPath) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(),
                Color.HSBtoRGB(((hostAndPath.hashCode() * 0x9E3779B9) >>> 8) / (float) (1 << 24), 0.6f, 0.9f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
