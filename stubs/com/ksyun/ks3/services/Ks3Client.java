package com.ksyun.ks3.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the KS3 (object storage) SDK's client: an upload is an HTTPS PUT of the file to
 * the bucket's host, signed by the app's AuthListener, on a background thread; the callbacks come
 * on the main thread.
 */
public class Ks3Client {
    private final AuthListener authListener;
    private String endpoint;
    private Ks3ClientConfiguration configuration = Ks3ClientConfiguration.getDefaultConfiguration();

    public Ks3Client(AuthListener authListener, Context context) {
        this.authListener = authListener;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setConfiguration(Ks3ClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public void putObject(final PutObjectRequest request, final PutObjectResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(handler::onTaskStart);
        new Thread(() -> {
            int status = 0;
            String body = null;
            Throwable failure = null;
            try {
                String contentType = "application/octet-stream";
                String date = httpDate();
                String path = configuration.isDomainMode() ? "/" + request.getObjectKey()
                        : "/" + request.getBucket() + "/" + request.getObjectKey();
                String auth = authListener.onCalculateAuth("PUT", contentType, date, "", request.getObjectKey(), "");
                HttpURLConnection conn = (HttpURLConnection) new URL("https://" + endpoint + path).openConnection();
                conn.setConnectTimeout(configuration.getTimeoutMillis());
                conn.setReadTimeout(configuration.getTimeoutMillis());
                conn.setRequestMethod("PUT");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                conn.setRequestProperty("Date", date);
                if (auth != null) {
                    conn.setRequestProperty("Authorization", auth);
                }
                if (request.getCannedAcl() != null) {
                    conn.setRequestProperty("x-kss-acl", request.getCannedAcl().toString());
                }
                long length = request.getFile().length();
                long sent = 0;
                try (InputStream in = new FileInputStream(request.getFile()); OutputStream out = conn.getOutputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        sent += n;
                        final double progress = length == 0 ? 100 : sent * 100.0 / length;
                        main.post(() -> handler.onTaskProgress(progress));
                    }
                }
                status = conn.getResponseCode();
                InputStream reply = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                if (reply != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = reply.read(buf)) > 0; ) {
                        bytes.write(buf, 0, n);
                    }
                    reply.close();
                    body = bytes.toString("UTF-8");
                }
            } catch (Exception e) {
                failure = e;
            }
            final int code = status;
            final String text = body;
            final Throwable error = failure;
            main.post(() -> {
                if (error == null && code >= 200 && code < 300) {
                    handler.onTaskSuccess(code, new Header[0]);
                } else {
                    handler.onTaskFailure(code, new Ks3Error(code, error != null ? String.valueOf(error) : text),
                            new Header[0], text, error);
                }
                handler.onTaskFinish();
            });
        }, "ks3-put").start();
    }

    private static String httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
