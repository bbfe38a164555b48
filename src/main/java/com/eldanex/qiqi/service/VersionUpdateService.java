/*
 * Downloads an update package from the url in the start intent and opens the system installer on
 * it, and also handles cancel requests sent back from its own notification. onStartCommand derives
 * the temp and final file names from the url, then either installs a finished file or calls
 * startDownload. startDownload wraps an OkHttp call in an RxJava Observable whose Subscriber runs
 * on the main thread. That Subscriber draws a custom progress notification with id 6666, or in
 * forced mode broadcasts progress instead. The isDarkTheme helpers read the default notification
 * title color to pick colors for the custom layouts.
 */
package com.eldanex.qiqi.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.AppStorage;
import com.eldanex.qiqi.utils.Md5Utils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * App更新服务
 *
 */
public class VersionUpdateService extends Service {
    /**
     * Cleared by the close button's intent, so a failure caused by a user cancel shows no retry
     * notification; any start intent without this extra sets it back to true.
     */
    private boolean needRetry = true;
    /**
     * Set in onStart and cleared in onCompleted or onError; while true, new download requests are
     * ignored, so a second start does not begin a parallel download into the same temp file.
     */
    private boolean isUpdating = false;
    private OkHttpClient client = new OkHttpClient();
    /**
     * Kept so a later cancel intent can abort the running request; a cancelled call is reported
     * through onFailure, which ends in the subscriber's onError.
     */
    private Call call;
    /**
     * Built in onStart only when not forced, and reused by onNext and onError, which touch it only
     * on paths that also require isForce to be false.
     */
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;
    private String url;
    // 保存的路径
    private String saveDir = AppStorage.getDownloadDir().getAbsolutePath();
    // 下载临时文件名
    private String tempFileName;
    // 文件名
    private String fileName;
    private Subscriber<Integer> subscriber;
    /**
     * Written from inside the visitor in getDummyTextColor, since the anonymous class cannot
     * assign a local; it keeps its previous value, 0 at first, when no text view matches.
     */
    private int dummyTextColor;
    /**
     * In forced mode no notification is shown, and progress and errors go out as broadcasts
     * instead.
     */
    private boolean isForce;
    /**
     * One intent object is reused for every broadcast; each send overwrites both the progress and
     * error extras first.
     */
    private Intent progressIntent = new Intent("VersionUpdateProgress");

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.log("VersionUpdateService", "stop service");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Either handles a cancel request, when the cancel extra is nonzero, or starts an update for
     * the url extra; a null intent, as the system passes when it restarts the service, does
     * nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // 更新地址
            url = intent.getStringExtra("url");
            // 取消下载的通知ID
            int cancelId = intent.getIntExtra("cancel", 0);
            isForce = intent.getBooleanExtra("isForce", false);
            needRetry = intent.getBooleanExtra("needRetry", true);
            Logger2.log("VersionUpdateService", "onStartCommand Build model :" + Build.MODEL);
            Logger2.log("VersionUpdateService", "onStartCommand cancelid :" + cancelId);
            Logger2.log("VersionUpdateService", "onStartCommand isDarkNotificationTheme :" + isDarkTheme(getApplicationContext()));
            // The close buttons send id 6666 here; cancelling the call ends the download through
            // onFailure and onError, and because the same intent sets needRetry to false, onError
            // skips the retry notification and only broadcasts the error.
            if (cancelId != 0) { // 取消下载
                if (notificationManager != null) {
                    notificationManager.cancel(cancelId);
                }
                if (call != null) {
                    call.cancel();
                }
            } else {
                if (!isUpdating) {
                    Logger2.log("VersionUpdateService", "onStartCommand apkUrl :" + url);
                    // Both names are MD5 hashes: for a url ending in app-1.2.apk, fileName hashes
                    // app-1.2.apk and tempFileName hashes app-1.2. The last path segment must
                    // contain a dot, or substring(0, -1) throws, and the url extra must be present
                    // whenever cancel is 0.
                    String urlFileName = url.substring(url.lastIndexOf("/") + 1);
                    fileName = Md5Utils.computeMd5(urlFileName);
                    tempFileName = Md5Utils.computeMd5(urlFileName.substring(0, urlFileName.lastIndexOf(".")));
                    Logger2.log("VersionUpdateService", "install Apk tempFileName:" + tempFileName + ",fileName :" + fileName);
                    // Only installApk renames the temp file to fileName, so the final name exists
                    // only after a completed download; such a file is installed without
                    // downloading again.
                    if (new File(saveDir, fileName).exists()) {
                        installApk();
                        stopSelf();
                    } else {
                        startDownload();
                    }
                } else {
                    Logger2.log("VersionUpdateService", "onStartCommand isUpdating return");
                }
            }
            Logger2.log("VersionUpdateService", "onStartCommand end");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The OnSubscribe runs the HTTP call, subscribeOn moves its start to an IO thread,
     * onBackpressureBuffer queues progress values, and observeOn delivers every event to the
     * subscriber on the main thread, where notifications are changed.
     */
    private void startDownload() {
        // Without a network the method returns before subscribing, so isUpdating stays false and
        // the service keeps running until it is started again.
        if (!NetworkUtils.isNetworkAvailable(QiQiApplication.getInstance2())) {
            ToastUtils.show(QiQiApplication.getInstance2(), R.string.qiqi_live_net_error);
            return;
        }
        Observable<Integer> download = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                subscriber.onStart();
                Request request = new Request.Builder().url(url).build();
                // enqueue runs the request on OkHttp's own thread, so the callbacks below, not the
                // IO scheduler thread, feed the subscriber.
                call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger2.log("VersionUpdateService", "onFailure " + e.getLocalizedMessage());
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Logger2.log("VersionUpdateService", "onResponse");
                        // A non-2xx status becomes an IOException so it takes the same error path
                        // as a network failure.
                        if (!response.isSuccessful()) {
                            response.body().close();
                            subscriber.onError(new IOException("Unexpected code " + response.code()));
                            return;
                        }
                        // contentLength is -1 when the server sends no length; then every computed
                        // percent is 0 and only the first one is emitted.
                        long total = response.body().contentLength();
                        float sum = 0;
                        int bufferSize = 4096;
                        int percent = -1;
                        byte data[] = new byte[bufferSize];
                        FileOutputStream fos = null;
                        InputStream is = null;
                        try {
                            is = response.body().byteStream();
                            // Data goes to the temp name first; installApk gives it the final name
                            // only after onCompleted.
                            File file = new File(saveDir, tempFileName);
                            fos = new FileOutputStream(file);
                            int readLen = 0;
                            while ((readLen = is.read(data)) != -1) {
                                sum += readLen;
                                fos.write(data, 0, readLen);
                                // Example: with total 1,000,000 bytes, the first 4096-byte read
                                // gives 0 and is sent; the next value goes out once it is at least
                                // 2 above the last one sent, after about 20,000 bytes.
                                int tempPercent = total > 0 ? (int) (sum * 100 / total) : 0;
                                //若是第一次循环或者进度变化不小于2%则更新进度
                                if (percent == -1 || tempPercent - percent >= 2) {
                                    percent = tempPercent;
                                    subscriber.onNext(percent);
                                }
                            }
                            fos.flush();
                            Logger2.log("VersionUpdateService", "download success ");
                            subscriber.onCompleted();
                        } catch (IOException e) {
                            subscriber.onError(e);
                            Logger2.logException(e);
                            Logger2.log("VersionUpdateService", "download error");
                        } finally {
                            // Close errors are swallowed because the outcome has already been
                            // reported to the subscriber.
                            try {
                                if (is != null) {
                                    is.close();
                                }
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread());
        // Runs on the main thread because of observeOn; onStart is called by subscribe() on the
        // caller's thread before the request is made, so the notification exists before the first
        // onNext.
        subscriber = new Subscriber<Integer>() {

            @Override
            public void onCompleted() {
                // Cancels the progress notification, installs by renaming the temp file and
                // opening the installer, then stops the service; in forced mode nothing is
                // broadcast on success, only the installer opens.
                Logger2.log("VersionUpdateService", "onCompleted");
                isUpdating = false;
                if (notificationManager != null) {
                    notificationManager.cancel(6666);
                }
                installApk();
                stopSelf();
                VersionUpdateService.this.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                Logger2.log("VersionUpdateService", "onError");
                isUpdating = false;
                Logger2.logException(e);
                // The error notification reuses the builder and manager made in onStart, which
                // exist here because this branch, like onStart's setup, requires isForce to be
                // false.
                if (!isForce && needRetry) {
                    ToastUtils.show(QiQiApplication.getInstance2(), R.string.version_download_error);
                    QiQiApplication app = QiQiApplication.getInstance2();
                    remoteViews = new RemoteViews(getPackageName(), R.layout.qiqi_notification_version_update_error);
                    // As in onStart, models whose name starts with MI keep the layout's own
                    // background; dark themes get color 0, which is fully transparent.
                    if (!Build.MODEL.startsWith("MI")) {
                        remoteViews.setInt(R.id.notification_layout, "setBackgroundColor", isDarkTheme(app) ? 0 : getResources().getColor(R.color.qiqi_notification_download_white_bg)); // 白色背景
                    }
                    remoteViews.setInt(R.id.text_notification, "setTextColor", isDarkTheme(app) ? getResources().getColor(R.color.qiqi_notification_download_white_title) : getResources().getColor(R.color.qiqi_notification_download_black_title));
                    remoteViews.setInt(R.id.error, "setTextColor", isDarkTheme(app) ? getResources().getColor(R.color.qiqi_notification_download_white_content) : getResources().getColor(R.color.qiqi_notification_download_black_content));

                    // Request code 2 on the same service component gives the same PendingIntent as
                    // onStart's close button, and FLAG_UPDATE_CURRENT refreshes its extras.
                    Intent closeIntent = new Intent(app, VersionUpdateService.class);
                    closeIntent.putExtra("cancel", 6666);
                    closeIntent.putExtra("needRetry", false);
                    PendingIntent pendingIntentClose = PendingIntent.getService(app, 2, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteViews.setOnClickPendingIntent(R.id.close_notification, pendingIntentClose);

                    // Tapping the notification restarts the service with the same url and no
                    // cancel extra; isUpdating is already false here, so a fresh download begins
                    // and needRetry falls back to true.
                    Intent retryIntent = new Intent(app, VersionUpdateService.class);
                    retryIntent.putExtra("isForce", isForce);
                    retryIntent.putExtra("url", url);
                    PendingIntent pendingIntentUpdate = PendingIntent.getService(app, 1, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentIntent(pendingIntentUpdate);

                    notificationBuilder.setContent(remoteViews);
                    notificationManager.notify(6666, notificationBuilder.build());
                }
                VersionUpdateService.this.unsubscribe();
                // The error broadcast is sent in every mode and after every error, user cancels
                // included.
                broadcastError();
            }

            @Override
            public void onNext(Integer progress) {
                // In normal mode the same RemoteViews is changed and reposted under id 6666,
                // replacing the previous notification; in forced mode the value is broadcast.
                if (!isForce) {
                    remoteViews.setTextViewText(R.id.progress_notification, progress + "%");
                    remoteViews.setProgressBar(R.id.pb_notification, 100, progress, false);
                    notificationManager.notify(6666, notificationBuilder.build());
                } else {
                    broadcastProgress(progress);
                }
            }

            @Override
            public void onStart() {
                // Set before any request is made, so starts that arrive during the download are
                // ignored.
                isUpdating = true;
                if (!isForce) {
                    Context context = QiQiApplication.getInstance2();
                    notificationBuilder = new NotificationCompat.Builder(context);
                    notificationBuilder.setSmallIcon(R.drawable.qiqi_icon_notify);
                    notificationBuilder.setContentTitle(context.getText(R.string.qiqi_app_name));
                    notificationBuilder.setTicker(context.getString(R.string.version_download_new));
                    notificationBuilder.setAutoCancel(false);
                    remoteViews = new RemoteViews(getPackageName(), R.layout.qiqi_notification_version_update);
                    // 非小米系列设置Notification背景色
                    if (!Build.MODEL.startsWith("MI")) {
                        remoteViews.setInt(R.id.notification_layout, "setBackgroundColor", isDarkTheme(context) ? 0 : getResources().getColor(R.color.qiqi_notification_download_white_bg)); // 白色背景
                    }
                    remoteViews.setInt(R.id.text_notification, "setTextColor", isDarkTheme(context) ? getResources().getColor(R.color.qiqi_notification_download_white_title) : getResources().getColor(R.color.qiqi_notification_download_black_title));

                    // 关闭取消下载更新
                    Intent closeIntent = new Intent(context, VersionUpdateService.class);
                    closeIntent.putExtra("cancel", 6666);
                    closeIntent.putExtra("needRetry", false);
                    PendingIntent pendingIntent = PendingIntent.getService(context, 2, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteViews.setOnClickPendingIntent(R.id.close_notification, pendingIntent);
                    // 设置初始 Notification
                    notificationBuilder.setContent(remoteViews);
                    // The manager is obtained only here, so in forced mode it stays null;
                    // onCompleted checks for null and the other uses sit behind isForce checks.
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(6666, notificationBuilder.build());
                }
            }
        };
        download.subscribe(subscriber);
    }

    private void unsubscribe() {
        if (subscriber != null && subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    /**
     * Forced-mode progress: action VersionUpdateProgress with progress 0 to 100 and error false.
     */
    private void broadcastProgress(int progress) {
        progressIntent.putExtra("progress", progress);
        progressIntent.putExtra("error", false);
        sendBroadcast(progressIntent);
    }
    /**
     * Error broadcast: error true with progress reset to 0, so a receiver reading both extras sees
     * one consistent state.
     */
    private void broadcastError() {
        progressIntent.putExtra("error", true);
        progressIntent.putExtra("progress", 0);
        sendBroadcast(progressIntent);
    }

    /**
     * renameTo returns false and changes nothing when the temp file is missing, as when
     * onStartCommand found a finished file; the final file is then opened as it is.
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
     */
    private void installApk() {
        File temp = new File(saveDir, tempFileName);
        File file = new File(saveDir, fileName);
        temp.renameTo(file);
        Logger2.log("VersionUpdateService", "installApk path ：" + file.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Dark means the default title color is not close to black. Example: white, 0xFFFFFFFF, lies
     * about 441.7 from black, past the threshold of 180, so dark; a gray of 0x60 per channel lies
     * about 166.3 away, so light.
     */
    private boolean isDarkTheme(Context context) {
        int textColorBlack = 0xFF000000;
        int titleColor = resolveTextColor(context);
        return !isSimilarColor(textColorBlack, titleColor);
    }

    /**
     * An AppCompatActivity context inflates the notification layout directly; any other context
     * builds and applies a notification with a known title.
     */
    private int resolveTextColor(Context context) {
        int result = context instanceof AppCompatActivity ? getLayoutTextColor(context)
                : getDummyTextColor(context);
        return result;
    }

    /**
     * Reads the title color from the platform's default content layout: the view with id
     * android.R.id.title if present, else the largest-font text view in the tree. The layout must
     * contain a text view, or texts.get(0) throws.
     */
    private int getLayoutTextColor(Context context) {
        int result = 0;
        int layoutId = new NotificationCompat.Builder(this).build().contentView.getLayoutId();
        ViewGroup vgView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        TextView titleView = (TextView) vgView.findViewById(android.R.id.title);
        if (null != titleView) {
            result = titleView.getCurrentTextColor();
        } else {
            final List<TextView> texts = new ArrayList<>();
            visitViews(vgView, new ViewVisitor() {
                @Override
                public void visit(View view) {
                    if (view instanceof TextView) {
                        texts.add((TextView) view);
                    }
                }
            });

            // 取字号最大的TextView的颜色
            float maxSize = Integer.MIN_VALUE;
            int index = 0;
            int sz = texts.size();
            for (int i = 0; i < sz; ++i) {
                TextView v = texts.get(i);
                float vSize = v.getTextSize();
                // Strict comparison keeps the first of several views with equal text size.
                if (vSize > maxSize) {
                    maxSize = vSize;
                    index = i;
                }
            }
            result = texts.get(index).getCurrentTextColor();
        }

        return result;
    }


    /**
     * Builds a notification titled DUMMY_TITLE and applies its content view into a throwaway
     * FrameLayout, so the views carry the real themed colors.
     */
    private int getDummyTextColor(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        String dummyTitle = "DUMMY_TITLE";
        builder.setContentTitle(dummyTitle);

        android.app.Notification nn = builder.build();
        // From Android 7 a notification carries no content view until one is made from it.
        RemoteViews content = nn.contentView != null ? nn.contentView
                : android.app.Notification.Builder.recoverBuilder(context, nn).createContentView();
        ViewGroup vgView = (ViewGroup) content.apply(context, new FrameLayout(context));
        TextView titleView = (TextView) vgView.findViewById(android.R.id.title);
        int result;
        if (null != titleView) {
            result = titleView.getCurrentTextColor();
        } else {
            // Without a title id, the view showing DUMMY_TITLE is found by its text. If none
            // matches, dummyTextColor keeps its old value; at 0, isSimilarColor forces alpha to
            // opaque and reads black, so isDarkTheme reports a light theme.
            visitViews(vgView, new ViewVisitor() {
                @Override
                public void visit(View view) {
                    if (view instanceof TextView) {
                        TextView tv = (TextView) view;
                        if (dummyTitle.equals(tv.getText().toString().trim())) {
                            dummyTextColor = tv.getCurrentTextColor();
                        }
                    }
                }
            });
            result = dummyTextColor;
        }

        return result;
    }

    /**
     * Depth-first and pre-order: each group is visited before its children, and children in index
     * order.
     */
    private void visitViews(View v, ViewVisitor visitor) {
        if (null == v || null == visitor) {
            return;
        }

        visitor.visit(v);

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            for (int i = 0; i < count; ++i) {
                visitViews(vg.getChildAt(i), visitor);
            }
        }
    }

    /**
     * Euclidean distance between the RGB components, with alpha forced to 0xFF in both colors so
     * transparency is ignored; colors closer than 180 count as similar, out of a largest possible
     * distance of about 441.7 between black and white.
     */
    public static boolean isSimilarColor(int baseColor, int color) {
        int similarThreshold = 180;
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red(simpleBaseColor);
        int baseGreen = Color.green(simpleBaseColor);
        int baseBlue = Color.blue(simpleBaseColor);
        int red = Color.red(simpleColor);
        int green = Color.green(simpleColor);
        int blue = Color.blue(simpleColor);
        double distance = Math.sqrt((baseRed - red) * (baseRed - red) + (baseGreen - green)
                * (baseGreen - green) + (baseBlue - blue) * (baseBlue - blue));
        if (distance < similarThreshold) {
            return true;
        }
        return false;
    }


    /**
     * Callback for visitViews, called once for each view in the tree.
     */
    private interface ViewVisitor {
        void visit(View view);
    }
}
