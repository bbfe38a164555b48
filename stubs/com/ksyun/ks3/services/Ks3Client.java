/*
 * Every handler call is posted to the main looper from the upload thread, so start runs first and
 * finish last, with progress and the result queued between them. Any exception thrown while
 * reading the file, signing or talking to the server becomes one onTaskFailure with status 0 and
 * the exception's text, and finish still follows. The file is read twice: once whole, for its MD5,
 * and again in 8192-byte chunks while it is sent, each chunk posting its percentage, e.g. 16384 of
 * 65536 bytes gives 25.0.
 */
package com.ksyun.ks3.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import org.apache.http.Header;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import standin.http.HttpReply;

/**
 * Stand-in for the KS3 object storage client (the KS3 SDK is not served by a registry). An upload
 * is an HTTPS PUT of the file to the endpoint, on a thread of its own: the AuthListener signs it
 * (method, content type, date, Content-MD5, URL-encoded key, x-kss headers) and its answer goes
 * in the Authorization header. The handler hears start, progress, success for a 2xx reply or
 * failure, and finish, on the main thread.
 */
public class Ks3Client {

    private static final String CONTENT_TYPE = "application/octet-stream";

    private final AuthListener authListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Ks3ClientConfiguration configuration = Ks3ClientConfiguration.getDefaultConfiguration();
    private String endpoint;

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
        new Thread("Ks3Client") {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onTaskStart();
                    }
                });
                try {
                    put(request, handler);
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onTaskFailure(0, new Ks3Error(String.valueOf(e)), null, null, e);
                        }
                    });
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onTaskFinish();
                    }
                });
            }
        }.start();
    }

    private void put(PutObjectRequest request, final PutObjectResponseHandler handler) throws Exception {
        String key = URLEncoder.encode(request.key, "UTF-8").replace("%2F", "/");
        String host = configuration.domainMode ? endpoint : request.bucket + "." + endpoint;
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String md5 = Base64.encodeToString(
                MessageDigest.getInstance("MD5").digest(Files.readAllBytes(request.file.toPath())), Base64.NO_WRAP);
        String acl = request.cannedAcl == null ? null : request.cannedAcl.headerValue;
        String kssHeaders = acl == null ? "" : "x-kss-acl:" + acl;
        String auth = authListener.onCalculateAuth("PUT", CONTENT_TYPE, date, md5, key, kssHeaders);

        HttpURLConnection connection = (HttpURLConnection) new URL("https://" + host + "/" + key).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(request.file.length());
        connection.setRequestProperty("Date", date);
        connection.setRequestProperty("Content-Type", CONTENT_TYPE);
        connection.setRequestProperty("Content-MD5", md5);
        connection.setRequestProperty("Authorization", auth);
        if (acl != null) {
            connection.setRequestProperty("x-kss-acl", acl);
        }
        long total = request.file.length();
        long sent = 0;
        try (InputStream in = new FileInputStream(request.file); OutputStream out = connection.getOutputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                sent += n;
                final double progress = sent * 100.0 / total;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onTaskProgress(progress);
                    }
                });
            }
        }
        final int status = connection.getResponseCode();
        final Header[] headers = HttpReply.headers(connection);
        final String body = new String(HttpReply.body(connection), "UTF-8");
        main.post(new Runnable() {
            @Override
            public void run() {
                if (status / 100 == 2) {
                    handler.onTaskSuccess(status, headers);
                } else {
                    handler.onTaskFailure(status, new Ks3Error(body), headers, body, null);
                }
            }
        });
    }
}
