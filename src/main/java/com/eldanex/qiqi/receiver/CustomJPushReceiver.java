/*
 * Receives JPush broadcasts and routes them by action: registration ids are saved and reported,
 * custom messages become local notifications, and taps on JPush's own notifications are handed to
 * NotifyOnClickAgentService. dispatchMessage filters by hour of day and the message-notice
 * setting, then parses the extra JSON into a PushModel. Messages with an anchor image for the
 * logged-in user go through notifyEnterRoom, which loads the image asynchronously and then builds
 * a custom RemoteViews notification. The static messageTitle and messageContent are shared between
 * dispatchMessage and the notification builders, so dispatchMessage must set them before
 * notifyEnterRoom runs.
 */
package com.eldanex.qiqi.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.SettingsPrefs;
import com.eldanex.qiqi.model.PushModel;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.service.NotifyOnClickAgentService;
import com.eldanex.qiqi.utils.AppState;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong> 自定义极光推送，消息接收广播类 </strong>
 */
public class CustomJPushReceiver extends BroadcastReceiver {

    /**
     * Fetched lazily by the two show methods from the application context and then reused by this
     * receiver instance.
     */
    private NotificationManager notificationManager;
    /**
     * Static, so every receiver instance shares it; dispatchMessage writes it, and
     * notifyEnterRoom's image callbacks restore it before a notification is built.
     */
    private static String messageTitle;
    private static String messageExtra;
    private static String messageContent;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from any branch, including one caused by a null extras bundle, is caught
        // and printed here, so one bad broadcast does not escape onReceive.
        try {

            Bundle bundle = intent.getExtras();
            // bundleToString walks the bundle's keys, so a null bundle throws at this point and
            // control goes straight to the catch block.
            Logger2.debug("JPush", "[CustomJPushReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Logger2.debug("JPush", "[CustomJPushReceiver] 接收Registration Id : " + regId);

                QiQiApplication instance = QiQiApplication.getInstance2();
                // The token is stored under key "push_token" in the "qiqi" preferences before
                // anything else; the report is attempted only while the application's network flag
                // is true, and that flag is set to false before reportPushToken is called.
                PrefsUtil.put(instance, "qiqi", "push_token", regId);
                if (instance.isNetworkAvailable()) {
                    instance.setNetworkAvailable(false);
                    instance.reportPushToken();
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                // Custom (pass-through) messages are turned into local notifications by
                // dispatchMessage.
                dispatchMessage(context, bundle);
                Logger2.debug("JPush", "[CustomJPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Logger2.debug("JPush", "[CustomJPushReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Logger2.debug("JPush", "[CustomJPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Logger2.debug("JPush", "[CustomJPushReceiver] 用户点击打开了通知");
                // Taps on notifications that JPush displayed itself are forwarded to the
                // click-agent service with a model built from the extra JSON.
                openNotification(context, bundle);
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                Logger2.debug("JPush", "[CustomJPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Logger2.warn("JPush", "[CustomJPushReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger2.debug("JPush", "[CustomJPushReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Each key is read with the getter for its type: the notification id as int, the
        // connection flag as boolean, and other keys as string. The JSON extra is expanded one
        // entry per line; for example, an extra of {"a":"1","b":"2"} adds two lines, "value: [a -
        // 1]" and "value: [b - 2]".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // A missing or empty extra adds no line for that key; only an info log is written.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Logger2.info("JPush", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // When the extra is not valid JSON, only the error is logged, and the lines
                    // already appended for other keys are kept.
                    Logger2.error("JPush", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 收到了通知点开状态
     * @param context
     */
    private void openNotification(Context context, Bundle bundle) {

        String customContent = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // PushModel parses the raw extra string; the model goes to NotifyOnClickAgentService as
        // the "model" extra, which the service reads back.
        PushModel model = new PushModel(customContent);

        Intent intent = new Intent(context, NotifyOnClickAgentService.class);
        intent.putExtra("model", model);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startService(intent);
    }

    /**
     * 主播进入房间的通知提醒
     * @param anchorId
     * @param param
     * @param anchorImg
     * @param type
     */
    private void notifyEnterRoom(final Context context, final int anchorId, final String param, String anchorImg, final String type){

        Logger2.debug("JPush", "notifyEnterRoom anchor Image: " + anchorImg);
        // param must parse as an int; the parsed value is discarded, and on failure nothing is
        // shown. For example, "123" continues, while "abc" logs and returns.
        try {
            Integer.parseInt(param);
        } catch (Exception e) {
            Logger2.exception(e);
            return;
        }

        // anchorImg must be non-null here; dispatchMessage checks this before calling. A blank URL
        // skips the image load and shows the app-icon notification with an empty extra.
        if ("".equals(anchorImg.trim())) {
            showDefaultNotification(context, anchorId, param, type, "");
        } else {
            // The title and content are copied now because the image loads asynchronously; another
            // message arriving meanwhile overwrites the statics, so each callback writes these
            // copies back before building its notification.
            final String title = messageTitle;
            final String content = messageContent;
            ImageLoader.getInstance().loadImage(anchorImg.trim(), new ImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    Logger2.debug("JPush", "Notification loading anchor image completed: " + imageUri);
                    messageTitle = title;
                    messageContent = content;
                    // The loaded image URI is passed along and stored in the PushModel as its
                    // extra.
                    showAnchorNotification(context, anchorId, bitmap, param, type, imageUri);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Logger2.debug("JPush", "Notification loading anchor image completed: " + imageUri + " " + failReason.getType());
                    messageTitle = title;
                    messageContent = content;
                    // On load failure the default notification is shown instead. Started and
                    // cancelled do nothing, so a cancelled load shows no notification.
                    showDefaultNotification(context, anchorId, param, type, imageUri);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * Builds the custom layout with the rounded anchor image, the text "title: content" and the
     * current time formatted as kk:mm, then posts it under model.id.
     */
    private void showAnchorNotification(Context context, int nextId, Bitmap bitmap, String param, String type, String extra) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.qiqi_custom_notification);
        PushModel model = new PushModel(nextId, 2, param, type, extra);
        Intent intent = new Intent(QiQiApplication.getInstance2(), NotifyOnClickAgentService.class);

        // The corner radius of 10 is in the bitmap's own pixels, so its visual effect depends on
        // the size of the loaded image.
        rv.setImageViewBitmap(R.id.qiqi_notify_anchor_picture, toRoundedBitmap(bitmap, 10.0f));
        // messageTitle and messageContent are static and are read when this runs, possibly after
        // the image load. The image callback sets them back to this message's values first.
        rv.setCharSequence(R.id.qiqi_notify_anchor_name, "setText", messageTitle + ": " + messageContent);
        // Shows the local time the notification was built, not the time the message was sent,
        // because setWhen(0) below supplies no timestamp.
        rv.setCharSequence(R.id.qiqi_notify_anchor_time, "setText",
                DateFormat.format("kk:mm", new java.util.Date()).toString());

        builder.setSmallIcon(R.drawable.qiqi_icon)
                .setTicker(messageTitle + ": " + messageContent)
                .setWhen(0)
                .setOngoing(false)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
        // On API 11 and above the layout is set through the builder; on API 10 and below it is
        // assigned to contentView after build.
        if (Build.VERSION.SDK_INT > 10) {
            builder.setContent(rv);
        }

        intent.putExtra("model", model);
        // The id goes into both the data URI and the request code so that each notification gets
        // its own PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of an existing intent
        // that has the same id.
        intent.setData(Uri.parse(String.valueOf(model.id)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent contentIntent =
                PendingIntent.getService(QiQiApplication.getInstance2(), model.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);



        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT <= 10) {
            notification.contentView = rv;
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager)QiQiApplication.getInstance2().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (notificationManager != null && builder != null && notification != null) {
            // Posting with an id that is already showing replaces that notification rather than
            // adding a second one.
            notificationManager.notify(model.id, notification);
        } else  {
            Logger2.debug("JPush", "onLoadingComplete NULL");
        }
    }

    /**
     * Same flow as showAnchorNotification, but it uses the app icon as the picture and only the
     * title in the name field; the ticker still shows "title: content".
     */
    private void showDefaultNotification(Context context, int nextId, String param, String type, String extra) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        PushModel model = new PushModel(nextId, 2, param, type, extra);
        Intent intent = new Intent(QiQiApplication.getInstance2(), NotifyOnClickAgentService.class);

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.qiqi_custom_notification);
        rv.setImageViewResource(R.id.qiqi_notify_anchor_picture, R.drawable.qiqi_icon);
        rv.setCharSequence(R.id.qiqi_notify_anchor_name, "setText", messageTitle);
        rv.setCharSequence(R.id.qiqi_notify_anchor_time, "setText",
                DateFormat.format("kk:mm", new java.util.Date()).toString());

        builder.setSmallIcon(R.drawable.qiqi_icon)
                .setTicker(messageTitle + ": " + messageContent)
                .setWhen(0)
                .setOngoing(false)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
        if (Build.VERSION.SDK_INT > 10) {
            builder.setContent(rv);
        }

        intent.putExtra("model", model);
        intent.setData(Uri.parse(String.valueOf(model.id)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent contentIntent =
                PendingIntent.getService(QiQiApplication.getInstance2(), model.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT <= 10) {
            notification.contentView = rv;
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager)QiQiApplication.getInstance2().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (notificationManager != null && builder != null && notification != null) {
            notificationManager.notify(model.id, notification);
        } else  {
            Logger2.debug("JPush", "onLoadingComplete NULL");
        }
    }

    /**
     * Draws a white rounded rectangle on a transparent ARGB_8888 canvas the same size as the
     * input, then draws the source with SRC_IN so that pixels are kept only where the mask is
     * opaque, leaving the corners outside the radius transparent.
     */
    public Bitmap toRoundedBitmap(Bitmap bitmap, float radius){
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (output != null) {
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            // The canvas is cleared to alpha 0 so that the area outside the rounded mask stays
            // transparent after the SRC_IN draw.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xffffffff);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }
        return output;
    }

    /**
     * Handles a custom message in this order: hour filter, setting check, storing the static title
     * and content, parsing the extra, then either a user-filtered anchor notification or a plain
     * notification.
     */
    public void dispatchMessage(Context context, Bundle bundle) {
        boolean dispMessage = false;
        //以下为8点到24点才推送
        Calendar calendar = Calendar.getInstance();
        int hour = 0;
        if (calendar != null) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        }
        // Only hours 8 to 23 pass; for example, a message at 07:59 (hour 7) is dropped, while one
        // at 08:00 (hour 8) continues.
        if (hour >= 8 || hour < 0) {
            dispMessage = true;
        }
        if (!dispMessage) {
            return;
        }

        // When the user has turned message notices off in settings, the message is dropped after
        // this log.
        if (!SettingsPrefs.isMessageNoticeEnabled()) {
            Logger2.debug("JPush", "dispMessage == false");
            return;
        } else {
            String customContent = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // The statics are set here, before any notification path reads them, including the
            // asynchronous path started by notifyEnterRoom.
            messageTitle = bundle.getString(JPushInterface.EXTRA_TITLE);
            messageContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            messageExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Logger2.debug("JPush", "EXTRA_TITLE:" + messageTitle + "EXTRA_MESSAGE:" + messageContent + "EXTRA_EXTRA:" + messageExtra + "customContent:" +customContent);

            // A message without extra JSON shows nothing, even though its title and content have
            // already been stored.
            if (customContent == null || customContent.length() == 0) {
                return;
            }
            try {
                JSONObject json = new JSONObject(customContent);
                // The "key" field is only logged; routing below depends on the PushModel fields
                // alone.
                if (!json.isNull("key")) {
                    Logger2.debug("JPush", "get custom value:" + json.getString("key"));
                }

                PushModel model = new PushModel(customContent);

                // 判断是否属于自己的消息推送
                // 判断时根据model里的用户ID和当前登录的用户ID是否一致，如果不一致则认为是其他用户的消息，不予推送
                if (model.anchorImg != null) {
                    // Anchor messages are shown only when the model's userId equals the logged-in
                    // user id as converted by NetworkUtils.toInt; any other value drops the
                    // message silently.
                    if (model.userId == NetworkUtils.toInt(LoginState.getUserId())) {
                        notifyEnterRoom(context, model.anchorId, model.param, model.anchorImg, model.type);
                    }
                } else {
                    // Messages without an anchor image get a standard title/text notification that
                    // carries the model for the click service.
                    Logger2.debug("JPush", "弹通知");
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setSmallIcon(R.drawable.qiqi_icon);
                    builder.setContentTitle(messageTitle);
                    builder.setTicker(messageTitle + "：" + messageContent);
                    builder.setContentText(messageContent);
                    builder.setAutoCancel(true);
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    Intent intent = new Intent(context, NotifyOnClickAgentService.class);
                    intent.putExtra("model", model);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    PendingIntent contentIntent =
                            PendingIntent.getService(context, model.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(contentIntent);

                    NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // model.id is both the notification id and the PendingIntent request code, so
                    // a later message with the same id replaces this one.
                    notifyManager.notify(model.id, builder.build());
                    // While the app is in the foreground, the group list is also queried, using
                    // the last update time stored under "lastupdatetime" plus the user id.
                    if (AppState.isAppForeground(context)) {
                        PersonalRequest personalRequest = new PersonalRequest(this.toString());
                        personalRequest.queryGroupList(LoginState.getUserId() ,
                                LoginState.getOpenId(),
                                LoginState.getAccessToken(),
                                PrefsUtil.get(context, "qiqi", "lastupdatetime" + LoginState.getUserId()));
                    }
                }
            } catch (Exception e) {
                // JSON or model errors are logged here; when one is thrown before notify, no
                // notification is shown.
                Logger2.exception(e);
            }
        }

    }
}
