/*
 * Acts on a tapped push notification. onStartCommand reads a serialized PushModel from the "model"
 * extra and dispatches on its action code to open the app, a room, a web page or a web command,
 * then stops the service. Some branches log a click through LogAgent first. startTargetActivity
 * chooses what to launch based on whether the app is alive and the user is logged in. enterRoom
 * first finishes any open room activities.
 */
package com.eldanex.qiqi.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.eldanex.live.lib.widget.app.LiveActivityStack;
import com.eldanex.modules.app.ActivityStack;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.model.PushModel;
import com.eldanex.qiqi.model.SerializableRecord;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.friend.FriendMessageListActivity;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.ui.home.SplashActivity;
import com.eldanex.qiqi.ui.home.WebViewActivity;
import com.eldanex.qiqi.ui.room.RoomActivity;
import com.eldanex.qiqi.utils.AppState;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.webcmd.DefaultWebCmdHandler;
import com.eldanex.qiqi.webcmd.WebCmdParser;

/**
 * 推送消息点击，由该Service代理执行
 *
 */
public class NotifyOnClickAgentService extends Service {
    private static final String TAG = "NotifyOnClickAgentService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Logger2.i(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.i(TAG, "onStart");

        // Without a model no screen is opened, but the service still stops.
        PushModel pushModel = (PushModel) intent.getSerializableExtra("model");
        if (pushModel != null) {
            // The cases for 3, 9999 and the default log no click event.
            switch (pushModel.action) {
                case 1:
                    LogAgent.getInstance().onClick(TAG, 1, "qiPushNotificationEnterApp", 1, 1);
                    openDefaultActivity();
                    break;
                case 2:
                    Logger2.d(TAG, "EnterRoom ID: " + pushModel.param);
                    LogAgent.getInstance().onClick(TAG, 1, "qiPushNotificationEnterRoom", 1, 1);
                    enterRoom(pushModel);
                    break;
                case 3:
                    openWebPage(pushModel);
                    break;
                case 4:
                    LogAgent.getInstance().onClick(TAG, 1, "qiPushNotificationEnterActionWeb", 1, 1);
                    runWebCmd(pushModel);
                    break;
                case 9999:
                    // 进入好友消息页或者登录页
                    startHomeOrLogin();
                    break;
                default:
                    openDefaultActivity();
                    break;
            }
        }

        // One command does all the work. START_NOT_STICKY keeps the system from restarting the
        // service after it is killed.
        stopSelf();

        return Service.START_NOT_STICKY;
    }

    private void startHomeOrLogin() {
        Intent intent = null;
        if (!AppState.isLoggedIn(this)) {
            // 未登录
            intent = new Intent(this, SplashActivity.class);
        } else {
            // 已登录
            intent = new Intent(this, FriendMessageListActivity.class);
        }
        // NEW_TASK is needed because the activity is started from a Service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openWebPage(PushModel pushModel) {
        Intent intent = new Intent();
        // The URL travels as the "url" extra and is copied into the launched intent by
        // startTargetActivity.
        intent.putExtra("url", pushModel.param);
        startTargetActivity(intent, WebViewActivity.class);
    }

    private void enterRoom(PushModel pushModel) {
        int roomCode = NetworkUtils.parseInt(pushModel.param);
        // A room code of 0 or below skips everything, including the report at the end.
        if (roomCode > 0) {
            // 先关闭房间
            for (Activity activity : LiveActivityStack.activities) {
                if ("RoomActivity".equals(activity.getClass().getSimpleName()) ||
                        "CreateRoomActivity".equals(activity.getClass().getSimpleName())) {
                    activity.finish();
                }
            }
            Logger2.d(TAG, "PushModel==" + pushModel.toString());
            for (Activity activity : ActivityStack.activities) {
                if ("RoomActivity".equals(activity.getClass().getSimpleName())) {
                    activity.finish();
                }
            }
            // 开播推送
            if (TextUtils.equals(pushModel.type, "3")) {
                UiUtils.enterLiveRoom(this, roomCode, pushModel.anchorId, "齐齐达人", pushModel.anchorImg);
            } else {
                SerializableRecord record = new SerializableRecord();
                record.roomId = roomCode;

                Intent intent = new Intent();
                intent.putExtra("extra_room_detail", record);
                startTargetActivity(intent, RoomActivity.class);
            }
            // 向日志服务器传递进入房间信息
            LogAgent.getInstance().reportError(roomCode, "");
        }
    }

    public void startTargetActivity(Intent params, Class<? extends Activity> target) {
        boolean isAppAlive = AppState.isAppAlive(this);
        Intent intent = null;
        // App alive: the target opens directly. Not alive but logged in: MainTabActivity opens on
        // the "home" tab with CLEAR_TOP, then the target opens above it. Otherwise SplashActivity
        // opens in place of the target.
        if (isAppAlive) {
            intent = new Intent(this, target);
        } else if (AppState.isLoggedIn(this)) {
            intent = new Intent(this, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("tab", "home");
            startActivity(intent);
            intent = new Intent(this, target);
        } else {
            intent = new Intent(this, SplashActivity.class);
        }
        // The params' extras are copied to whichever intent was chosen, so in the splash case the
        // URL or room record goes to SplashActivity.
        intent.putExtras(params);
        // setFlags replaces any flags already set, leaving only NEW_TASK on this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openDefaultActivity() {
        Class destClass = null;
        // A logged-in user with a tracked top activity gets that activity's class relaunched;
        // every other case falls back to SplashActivity.
        if (AppState.isLoggedIn(this)) {
            Activity top = ActivityStack.top();
            if (top != null)
                destClass = top.getClass();
        }
        if (destClass == null)
            destClass = SplashActivity.class;
        Intent destActivity = new Intent(this, destClass);
        // RESET_TASK_IF_NEEDED together with NEW_TASK brings an existing task to the front instead
        // of starting a fresh one.
        destActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(destActivity);
    }

    private void runWebCmd(PushModel pushModel) {
        String param = pushModel.param;
        // A null param is ignored; otherwise the URL is handed to a parser that uses
        // DefaultWebCmdHandler with the application context.
        if (param != null) {
            WebCmdParser parser = new WebCmdParser();
            parser.setWebCmdHandler(new DefaultWebCmdHandler(getApplicationContext()));
            parser.handleUrl(param);
        }
    }
}
