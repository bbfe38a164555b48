package standin.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the KS3 client stand-in (Ks3Client) reads from a reply of HttpURLConnection: its headers
 * as Apache Header objects, and its body (the error body for a status of 400 and up).
 */
public final class HttpReply {

    private HttpReply() {
    }

    public static Header[] headers(HttpURLConnection connection) {
        List<Header> headers = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    headers.add(new BasicHeader(entry.getKey(), value));
                }
            }
        }
        return headers.toArray(new Header[0]);
    }

    public static byte[] body(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }
}
