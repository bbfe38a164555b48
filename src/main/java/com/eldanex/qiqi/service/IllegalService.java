/*
 * Fetches a word list from the server, appends it to a local lib file and saves the server's
 * timestamp in a separate time file, then stops the service. onCreate reads the saved timestamp on
 * a background thread and requests words newer than it. The event callback registered in onCreate
 * receives the result, and a non-empty result is written by LibWriter on another thread. That
 * thread reloads BlockList and posts message 1, so handleMessage stops the service on the
 * handler's thread. Static helpers give the file paths, read the saved words and schedule a
 * repeating alarm broadcast.
 */
package com.eldanex.qiqi.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.IoUtils;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.callback.AppCallback;
import com.eldanex.qiqi.request.SystemRequest;
import com.eldanex.qiqi.feature.AppStorage;
import com.eldanex.qiqi.utils.BlockList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责拉取、持久化非法字，并负责管理定时前台请求非法字的 alarm 广播
 */
public class IllegalService extends Service implements Handler.Callback {

    private static final String TAG = "IllegalService";
    private File libFile;
    private File timeFile;
    private SystemRequest systemRequest;
    private Thread thread;
    private Handler handler;
    private IllegalLibCallback callback;
    /**
     * Static fields hand data from the callback to the writer thread: onGetIllegalLibFinish sets
     * both before startWrite, and LibWriter.run reads them.
     */
    private static StringBuilder libContent;
    private static long libTime;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.d(TAG, "onCreate");

        // The Handler binds to the looper of the thread running onCreate, so message 1 sent from
        // the writer thread runs stopSelf on that thread.
        handler = new Handler(this);
        libFile = new File(getLibPath());
        systemRequest = new SystemRequest(toString());
        callback = new IllegalLibCallback();
        // Registered before the request is sent so the result event can reach this service;
        // onDestroy unregisters it.
        EventManager.getInstance().getCallbacks().register(callback);

        // onTimestamp runs on the reader thread started by loadTimestamp, so the request is also
        // issued from that thread.
        loadTimestamp(new TimestampCallback() {
            @Override
            public void onTimestamp(long timestamp) {
                Logger2.d(TAG, "getTimestamp : " + timestamp);
                // A lib file saved with the default timestamp is deleted, so the next appended
                // download starts from an empty file; the request then uses the saved timestamp.
                if (libFile.exists()) {
                    // 如果文件存在，但时间为空，或为 2015/3/17 00:00:00，则删除文件
                    if (timestamp == 1426521600000L)
                        libFile.delete();
                    systemRequest.requestSensitiveWords(timestamp);
                } else {
                    // With no lib file, words are requested from the default timestamp even if a
                    // time file holds a later one.
                    systemRequest.requestSensitiveWords(1426521600000L);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().getCallbacks().unregister(callback);
        Logger2.d(TAG, "onDestroy");
    }

    public static String getLibPath() {
        return AppStorage.getIllegalDir() + File.separator + "illegal.lib";
    }

    /** The words of the saved server list, one a line; empty when none was saved yet. */
    public static List<String> getIllegalWords() {
        // Returns trimmed, non-empty lines; e.g. lines "a ", "" and " b" give ["a", "b"]. On a
        // read error, the words read so far are returned.
        List<String> words = new ArrayList<String>();
        File file = new File(getLibPath());
        if (!file.exists()) {
            return words;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().length() > 0) {
                    words.add(line.trim());
                }
            }
        } catch (IOException e) {
            Logger2.d(TAG, "getIllegalWords " + e);
        }
        return words;
    }

    public static String getTimePath() {
        return AppStorage.getIllegalDir() + File.separator + "illegal.time";
    }

    public static void setForegroundAlarm(long interval) {
        Logger2.d(TAG, "setForegroundAlarm");
        // Negative intervals are ignored; zero passes this check.
        if (interval < 0) return;

        Context context = QiQiApplication.getInstance2();
        AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this action before the new one
        // is created, and the alarm is set with the new one.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent("com.gaugua.qiqi.ACTION_ILLEGAL"),
                PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC does not wake the device; with interval 3600000 the first broadcast is due one hour
        // from now, then hourly.
        manager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, sender);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                stopSelf();
                break;
        }
        // Returning false marks the message as not consumed.
        return false;
    }

    private void loadTimestamp(final TimestampCallback callback) {
        if (timeFile == null)
            timeFile = new File(getTimePath());
        // While an earlier reader thread is alive, the call is dropped and this callback is never
        // invoked.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!timeFile.exists()) {
                        callback.onTimestamp(1426521600000L);
                        return;
                    }

                    FileReader reader = null;
                    BufferedReader br = null;
                    String time = null;

                    try {
                        reader = new FileReader(timeFile);
                        br = new BufferedReader(reader);
                        time = br.readLine();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // 关闭资源
                        IoUtils.closeQuietly(br);
                        IoUtils.closeQuietly(reader);
                    }
                    // An unreadable or empty first line falls back to the default timestamp.
                    if (TextUtils.isEmpty(time)) {
                        callback.onTimestamp(1426521600000L);
                        return;
                    }

                    try {
                        Logger2.d(TAG, "Before time :" + time);
                        // The first line is trimmed before parsing. A NumberFormatException falls
                        // back to the default, but any other exception returns without calling
                        // back, so no request is sent.
                        long timeLong = NetworkUtils.parseLong(time.trim());
                        Logger2.d(TAG, "After time :" + timeLong);
                        callback.onTimestamp(timeLong);
                    } catch (NumberFormatException e) {
                        // 异常时使用默认时间 2015/3/17 00:00:00
                        callback.onTimestamp(1426521600000L);
                        return;
                    } catch (Exception e) {
                        // 异常忽略
                        return;
                    }
                }
            });
            thread.start();
        }
    }

    private interface TimestampCallback {
        public void onTimestamp(long timestamp);

    }

    /**
     * The writing flag guards only this instance; each successful callback creates a new
     * LibWriter.
     */
    private class LibWriter implements Runnable {
        private Thread thread;
        private boolean writing;

        public void startWrite() {
            Logger2.d(TAG, "writeSentiveWord");

            if (!writing) {
                writing = true;
                thread = new Thread(this);
                thread.start();
            }
        }

        @Override
        public void run() {
            Logger2.d(TAG, "thread start");
            String path = getLibPath();
            // 敏感词库文件
            File libFile = new File(path);
            // The parent directory must exist before createNewFile can create the lib file.
            NetworkUtils.ensureDir(libFile.getParentFile());
            FileOutputStream fileOS = null;
            BufferedWriter libbw = null;
            boolean libWritten = false;
            try {
                if (!libFile.exists()) libFile.createNewFile();
                // Append mode adds the new content after existing lines instead of replacing them.
                fileOS = new FileOutputStream(libFile, true);
                libbw = new BufferedWriter(new OutputStreamWriter(fileOS));
                libbw.write(libContent.toString());
                libbw.flush();
                libWritten = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(libbw);
                IoUtils.closeQuietly(fileOS);
            }
            Logger2.d(TAG, "thread write data over");
            // 敏感词时间文件
            File timeFile = new File(getTimePath());
            FileOutputStream timeOS = null;
            BufferedWriter timebw = null;
            try {
                // The time is kept only when the lib was written, so the words are fetched again.
                if (!libWritten) throw new IOException("illegal lib not written");
                if (!timeFile.exists()) timeFile.createNewFile();
                // The time file is truncated, so it holds only the latest timestamp as decimal
                // text, e.g. libTime 1500 is written as "1500".
                timeOS = new FileOutputStream(timeFile, false);
                timebw = new BufferedWriter(new OutputStreamWriter(timeOS));
                timebw.write(String.valueOf(libTime));
                timebw.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(timebw);
                IoUtils.closeQuietly(timeOS);
            }
            // Runs whether or not either write succeeded.
            BlockList.getInstance().reload();
            writing = false;
            thread = null;
            // Message 1 makes handleMessage call stopSelf.
            handler.sendEmptyMessage(1);
        }

    }

    private class IllegalLibCallback extends AppCallback.AppCallbackStub {
        @Override
        public void onGetIllegalLibFinish(long timestamp, StringBuilder lib) {
            Logger2.d(TAG, "onGetIllegalLibFinish");
            // 返回为空，停止本服务即可
            if (TextUtils.isEmpty(lib)) {
                stopSelf();
                return;
            }
            libContent = lib;
            libTime = timestamp;
            LibWriter writer = new LibWriter();
            writer.startWrite();
        }

        @Override
        public void onGetIllegalLibFail(int statusCode, String errMsg) {
            Logger2.d(TAG, "onGetIllegalLibFail");
            // Stops the service after the base handling, so a failed request leaves both files
            // unchanged.
            super.onGetIllegalLibFail(statusCode, errMsg);
            stopSelf();
        }

    }
}
