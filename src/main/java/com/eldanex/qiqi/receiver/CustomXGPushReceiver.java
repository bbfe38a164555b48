/*
 * Handles callbacks from the XG push service: most of them only log a result, onRegisterResult
 * stores the device token and may report it, and onTextMessage turns a pass-through message into a
 * system notification. A message whose custom JSON has an anchor image and matches the logged-in
 * user goes through notifyEnterRoom, which loads the image asynchronously and then builds a custom
 * RemoteViews notification showing either the rounded avatar or the app icon. Other messages get a
 * plain text notification. The static pushTitle and pushContent carry the current message's text
 * from onTextMessage into the enter-room builders, and notificationManager is filled on
 * registration or lazily before posting.
 */
package com.eldanex.qiqi.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.PushModel;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.feature.SettingsPrefs;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.service.NotifyOnClickAgentService;
import com.eldanex.qiqi.utils.AppUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomXGPushReceiver extends XGPushBaseReceiver {
	
	/**
	 * Static, so it is shared by every receiver instance. onTextMessage writes it and the notify
	 * methods read it; the image-load callbacks first restore the values of their own message,
	 * since a newer message can overwrite it during the async load.
	 */
	private static String pushTitle;
	private static String pushContent;
	/**
	 * Set on successful registration, or lazily by the two enter-room builders just before they
	 * post.
	 */
	private NotificationManager notificationManager;

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		
		// Null inputs are ignored; otherwise this only logs the shown notification's title,
		// content and custom content.
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		String notifactionShowContent = "通知被展示 ，title:"
				+ notifiShowedRlt.getTitle() + ",content:"
				+ notifiShowedRlt.getContent() + ",custom_content:"
				+ notifiShowedRlt.getCustomContent();
		
		Logger2.info("CustomXGPushReceiver", "Notification: " + notifactionShowContent);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		
		if (context == null) {
			return;
		}
		String text = (errorCode == 0) ? "反注册成功"
				: "反注册失败" + errorCode;
		
		Logger2.info("CustomXGPushReceiver", "Notification: " + text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		
		if (context == null) {
			return;
		}
		String text = (errorCode == 0) ? "\"" + tagName
				+ "\"设置成功" : "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		
		Logger2.info("CustomXGPushReceiver", "Notification: " + text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode,
			String tagName) {
		
		if (context == null) {
			return;
		}
		String text = (errorCode == 0) ? "\"" + tagName
				+ "\"删除成功" : "\"" + tagName + "\"删除失败,错误码：" + errorCode;

		Logger2.info("CustomXGPushReceiver", "Notification: " + text);
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		
		if (context == null || message == null) {
			return;
		}
		String text = null;
		// Any action type other than 0 or 2 leaves text null, and the final log line then prints
		// null.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}

		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Custom content is optional; a payload that is not valid JSON is caught and only printed,
		// so the callback never throws on it.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Logger2.info("CustomXGPushReceiver", "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// 忽略其他异常
			}
		}
		
		Logger2.info("CustomXGPushReceiver", "Notification: " + text);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = null;
		// errorCode 0 means success; only then is the token stored under the qiqi preferences key
		// push_token.
		if (errorCode == 0) {
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();
			//save token
			QiQiApplication qiqiApp = QiQiApplication.getInstance2();
			notificationManager = (NotificationManager) qiqiApp.getSystemService(Context.NOTIFICATION_SERVICE);
			PrefsUtil.put(qiqiApp, "qiqi", "push_token", token);
			// The network-available flag is cleared before reportPushToken, so this path does not
			// report again until something sets the flag back to true.
			if(qiqiApp.isNetworkAvailable()) {
				qiqiApp.setNetworkAvailable(false);
				qiqiApp.reportPushToken();
			}
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		
		Logger2.info("CustomXGPushReceiver", "Notification: " + text);
	}

	/**
	 * 透传消息
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		
		String text = "收到消息:" + message.toString();

		// Reads the local hour (0 to 23) once; for example, a message at 07:59 gives hour 7 and is
		// dropped before any parsing, while one at 08:00 gives 8 and continues.
		Calendar now = Calendar.getInstance();
		int hour = 0;
		if (now != null) {
			hour = now.get(Calendar.HOUR_OF_DAY);
		}

		Logger2.info("CustomXGPushReceiver", "onTextMessage " + text);

		// 早上8点之前不显示消息
		if (hour < 8 && hour >= 0) {
			return;
		}

		// The user's message-notice setting is checked after the time gate; when it is off,
		// nothing is parsed or shown.
		boolean dispMessage = SettingsPrefs.isMessageNoticeEnabled();
		if (!dispMessage) {
			Logger2.info("CustomXGPushReceiver", "dispMessage == false");
			return;
		}

		String str = message.getCustomContent();
		// The copies go into the shared static fields, which notifyEnterRoomOld and the bitmap
		// notifyEnterRoom read for the ticker and the name view.
		pushTitle = new String(message.getTitle());
		pushContent = new String(message.getContent());
		
		Logger2.info("CustomXGPushReceiver", pushTitle);
		
		if (str != null && str.length() != 0) {
			try {
				JSONObject obj = new JSONObject(str);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Logger2.info("CustomXGPushReceiver", "get custom value:" + value);
				}

				// PushModel is built from the raw custom JSON; any exception from here on,
				// including while building or posting a notification, is caught at the bottom and
				// logged.
				PushModel pushModel = new PushModel(str);

				// A non-null anchorImg selects the custom enter-room notification, which is posted
				// only when the model's userId equals the logged-in user id as parsed by
				// NetworkUtils; otherwise nothing is shown. Note that param is what gets passed as
				// the userId argument.
				if(pushModel.anchorImg != null) {
					if (pushModel.userId == NetworkUtils.parseNumber(LoginState.getUserId()))
						notifyEnterRoom(context, pushModel.anchorId, pushModel.param, pushModel.anchorImg, pushModel.type);
				} else {
					// A tap is routed through NotifyOnClickAgentService, which carries the parsed
					// model, rather than opening an activity directly.
					Intent mainIntent = new Intent(context,
							NotifyOnClickAgentService.class);
					mainIntent.putExtra("model", pushModel);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					
			        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
			        			context);     
			        notificationBuilder.setSmallIcon(R.drawable.qiqi_icon);
			        notificationBuilder.setContentTitle(context.getText(R.string.qiqi_app_name));
			        notificationBuilder.setTicker(
			                message.getTitle() + "：" + message.getContent());
			        notificationBuilder.setContentText(
			        			message.getTitle() + "：" + message.getContent());
			        notificationBuilder.setAutoCancel(true);
					
					notificationBuilder.setDefaults(Notification.DEFAULT_ALL);	        
				
					// pushModel.id serves as both the PendingIntent request code and the
					// notification id, so a later message with the same id replaces this
					// notification, and FLAG_UPDATE_CURRENT refreshes the extras of the existing
					// intent.
					PendingIntent agentServicePendingIntent = PendingIntent
						.getService(context, pushModel.id, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notificationBuilder.setContentIntent(agentServicePendingIntent);	
					
					((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
							.notify(pushModel.id, notificationBuilder.build());
	
					// When the app is running, it also queries the group list, passing the last
					// update time stored per user id under the qiqi preferences.
					if (AppUtils.isAppRunning(context)) {
						PersonalRequest personalRequest = new PersonalRequest(toString());
						personalRequest.queryGroupList(
								LoginState.getUserId(), 
								LoginState.getOpenId(), 
								LoginState.getAccessToken(), 
								PrefsUtil.get(context, "qiqi", "lastupdatetime" + LoginState.getUserId()));
					}
				}
			} catch (Exception e) {
				Logger2.error(e);
			}
		}
	}

    private void notifyEnterRoom(final Context context, final int anchorId, final String userId, final String image, final String type) {
        Logger2.info("CustomXGPushReceiver", "notifyEnterRoom anchor Image: " + image);
        // userId must parse as an int, or the message is dropped with the error logged. An image
        // that is blank after trimming goes straight to the icon version with an empty URI;
        // otherwise the notification is posted later, from the loader callback.
        try {
            Integer.parseInt(userId);
        } catch (Exception e) {
            Logger2.error(e);
            return;
        }
        if ("".equals(image.trim())) {
        	// 没有主播头像时使用默认图标
        	notifyEnterRoomOld(context, anchorId, userId, type, "");
		} else {
            // The snapshot is taken before loadImage returns, while the statics still hold this
            // message.
            final String title = pushTitle;
            final String content = pushContent;
            ImageLoader.getInstance().loadImage(image.trim(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                // A failed load still posts the notification with the app icon, and passes the URI
                // so the model keeps it.
                @Override
                public void onLoadingFailed(String imageUri, View view,
                        FailReason failReason) {
                    Logger2.info("CustomXGPushReceiver", "Notification loading anchor image completed: " + imageUri + " "
                            + failReason.getType());
                    pushTitle = title;
                    pushContent = content;
                    notifyEnterRoomOld(context, anchorId, userId, type, imageUri);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Logger2.info("CustomXGPushReceiver", "Notification loading anchor image completed: " + imageUri);
                    
                    pushTitle = title;
                    pushContent = content;
					notifyEnterRoom(context, anchorId, loadedImage,
							userId, type, imageUri);
                }

                // Start and cancel do nothing, so a cancelled load posts no notification.
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }
    
    /**
     * Builds the enter-room notification with the app icon in place of the avatar; apart from that
     * image, it matches the bitmap overload.
     */
    private void notifyEnterRoomOld(final Context context,
			final int anchorId, final String userId, final String type, final String imageUri) {

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

			// mPushMsg.id is used three times below: as the intent data, as the PendingIntent
			// request code and as the notification id.
			PushModel mPushMsg = new PushModel(anchorId,
					2, userId, type,
					imageUri);

			Intent agentService = new Intent(QiQiApplication.getInstance2(),
					NotifyOnClickAgentService.class);

			RemoteViews contentView = new RemoteViews(
					context.getPackageName(), R.layout.qiqi_custom_notification);

			contentView.setImageViewResource(R.id.qiqi_notify_anchor_picture,
					R.drawable.qiqi_icon);
			contentView.setCharSequence(R.id.qiqi_notify_anchor_name, "setText",
					pushTitle);

			// The time view shows the moment of posting in 24-hour kk:mm, for example 09:05 or
			// 21:30.
			contentView
					.setCharSequence(
							R.id.qiqi_notify_anchor_time,
							"setText",
							DateFormat.format("kk:mm", new Date()).toString());

			notificationBuilder
					.setSmallIcon(R.drawable.qiqi_icon)
					.setTicker(pushTitle + ": " + pushContent)
					.setWhen(0)
					.setOngoing(false)
					.setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_ALL);

			// From API 11 the RemoteViews is attached through the builder; on API 10 and below it
			// is assigned to the built Notification's contentView after build.
			if (Build.VERSION.SDK_INT > 10) {
				notificationBuilder.setContent(contentView);
			}

			agentService.putExtra("model", mPushMsg);
			// Putting the id in the data makes intents for different ids unequal under
			// Intent.filterEquals, so their PendingIntents stay separate.
			agentService.setData(Uri.parse(String.valueOf(mPushMsg.id)));
			agentService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			PendingIntent agentServicePendingIntent = PendingIntent
					.getService(QiQiApplication.getInstance2(), mPushMsg.id,
							agentService, PendingIntent.FLAG_UPDATE_CURRENT);
			
			notificationBuilder.setContentIntent(agentServicePendingIntent);

		    Notification n = notificationBuilder.build();

			if (Build.VERSION.SDK_INT <= 10) {
				n.contentView = contentView;
			}

			// Resolved from the application when onRegisterResult has not set it on this instance.
			if (notificationManager == null) {
				notificationManager = (NotificationManager) QiQiApplication
						.getInstance2().getSystemService(
								Context.NOTIFICATION_SERVICE);
			}

			if (notificationManager != null && notificationBuilder != null
					&& n != null) {
				// Posting under mPushMsg.id replaces any shown notification with the same id.
				notificationManager.notify(mPushMsg.id, n);
			} else {
				Logger2.info("CustomXGPushReceiver", "onLoadingComplete NULL");
			}
		}
    
    private void notifyEnterRoom(Context context,
			final int anchorId, Bitmap loadedImage,
			final String userId, final String type, final String imageUri) {

		PushModel mPushMsg = new PushModel(anchorId,
				2, userId, type,
				imageUri);

		Intent agentService = new Intent(QiQiApplication.getInstance2(),
				NotifyOnClickAgentService.class);

		RemoteViews contentView = new RemoteViews(
				context.getPackageName(), R.layout.qiqi_custom_notification);

		// The avatar is rounded with a 10px radius before it goes into the view.
		contentView.setImageViewBitmap(R.id.qiqi_notify_anchor_picture,
				getRoundedCornerBitmap(loadedImage, 10.0f));
		contentView.setCharSequence(R.id.qiqi_notify_anchor_name, "setText",
				pushTitle);

		contentView
				.setCharSequence(
						R.id.qiqi_notify_anchor_time,
						"setText",
						DateFormat.format("kk:mm", new Date()).toString());
		
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

		notificationBuilder
				.setSmallIcon(R.drawable.qiqi_icon)
				.setTicker(pushTitle + ": " + pushContent)
				.setWhen(0)
				.setOngoing(false)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL);

		if (Build.VERSION.SDK_INT > 10) {
			notificationBuilder.setContent(contentView);
		}

		agentService.putExtra("model", mPushMsg);
		agentService.setData(Uri.parse(String.valueOf(mPushMsg.id)));
		agentService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
		PendingIntent agentServicePendingIntent = PendingIntent
				.getService(QiQiApplication.getInstance2(), mPushMsg.id,
						agentService, PendingIntent.FLAG_UPDATE_CURRENT);

		notificationBuilder.setContentIntent(agentServicePendingIntent);

	    Notification n = notificationBuilder.build();

		if (Build.VERSION.SDK_INT <= 10) {
			n.contentView = contentView;
		}

		if (notificationManager == null) {
			notificationManager = (NotificationManager) QiQiApplication
					.getInstance2().getSystemService(
							Context.NOTIFICATION_SERVICE);
		}

		if (notificationManager != null && notificationBuilder != null
				&& n != null) {
			notificationManager.notify(mPushMsg.id, n);
		} else {
			Logger2.info("CustomXGPushReceiver", "onLoadingComplete NULL");
		}
	}
    
    /**
     * Returns a copy with its corners cut to a radius of radius pixels in both axes, e.g. a 100x100 input
     * with radius 10 gives a 100x100 ARGB_8888 bitmap whose four 10px corner arcs are transparent.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
		Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		if (rounded != null) {
			Canvas canvas = new Canvas(rounded);

			final int color = 0xffffffff;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(rect);

			paint.setAntiAlias(true);
			// Clears to fully transparent, so the area outside the rounded rect stays transparent.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			// The white rounded rect acts as the mask: SRC_IN then keeps source pixels only where
			// this mask is opaque, which cuts off the corners.
			canvas.drawRoundRect(rectF, radius, radius, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// The source and destination rects are the same, so the image is drawn 1:1 without
			// scaling.
			canvas.drawBitmap(bitmap, rect, rect, paint);
		}
		return rounded;
	}
}
