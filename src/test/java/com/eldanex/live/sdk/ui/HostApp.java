package com.eldanex.live.sdk.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.LiveTestSupport;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.LiveRoomBean;
import com.eldanex.live.sdk.room.RoomManager;
import com.eldanex.qiqi.ui.AppDriver;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.liveroom.LiveData;
import standin.liveroom.LiveRoomServer;

/**
 * The host app as the live screens meet it: QiQiApplication's set-up of the SDK, its user's login
 * at the live servers, and the two ways into a room (UiUtils.enterLiveRoom, the home screen's
 * create-room call).
 */
public final class HostApp {
    /** The test's application (a new one for each test). */
    static Application app;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private HostApp() {
    }

    /** QiQiApplication's part for the SDK, then the host user's login (the web token arrives). */
    public static void start(long uid) throws Exception {
        app = RuntimeEnvironment.getApplication();
        LiveTestSupport.setUp();
        DisplayUtil.setContext(app);
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        LiveSDK.init(app, false);
        LiveSDK.heartbeatInterval = 15;
        LiveSDKManager.getInstance().items.clear();
        LiveSDK.getInstance().login(uid, "acc" + uid, "user" + uid, "", "openid" + uid, "token" + uid);
        waitFor("the web token", () ->
                !PrefsUtil.getString(app, "jufan", "jufan_web_token").isEmpty());
    }

    /**
     * UiUtils.enterLiveRoom's steps: the room's params, the SDK's room list, LiveSDK.enterRoom;
     * returns once the user is in the room and the room knows its server.
     */
    static RoomActivity enterLiveRoom(int liveAnchorId, long anchorUid) throws Exception {
        // The room plays the anchor's stream; the platform player only needs to know the address.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/live/" + anchorUid + ".flv"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RoomParams param = new RoomParams();
        param.liveAnchorId = liveAnchorId;
        param.userId = LiveSDKManager.getInstance().getUserId();
        param.userName = LiveSDKManager.getInstance().getUserAccount();
        param.uid = anchorUid;
        param.nickName = "user" + anchorUid;
        param.header = "";
        if (LiveSDKManager.getInstance().items.size() == 0) {
            LiveRoomBean item = new LiveRoomBean();
            item.uid = anchorUid;
            item.rid = liveAnchorId;
            item.name = param.nickName;
            LiveSDKManager.getInstance().items.add(item);
        }
        LiveSDK.getInstance().enterRoom(home, param);
        RoomActivity room = open(RoomActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor("the user in the room", () -> LiveRoomServer.members(liveAnchorId).contains(param.userId)
                && room.getRoomParams().serverAddress.host != null);
        settle(liveAnchorId, param.userId);
        return room;
    }

    /**
     * Learning its server, a room that the user is in logs in once more, and the room client's
     * retry a second later reconnects: this lets that pass before the user acts.
     */
    public static void settle(int liveAnchorId, long userId) throws Exception {
        long settled = SystemClock.uptimeMillis() + 1500;
        waitFor("the room settled", () -> SystemClock.uptimeMillis() > settled
                && LiveRoomServer.members(liveAnchorId).contains(userId));
    }

    /**
     * Opens a screen as the device does: created, started and resumed in one pass of the main
     * thread, before any reply to its requests is handled (Robolectric runs what is posted between
     * those steps, so the live servers' stand-ins, which answer under LiveData's lock, wait).
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        synchronized (LiveData.class) {
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
            opened.add(0, controller);
            return controller.get();
        }
    }

    /**
     * Leaves the screens opened, newest first, as the user going back does, and the room; then
     * lets the main thread deliver what the app still posts to it. (Robolectric empties the main
     * looper between tests: an event bus message dropped there would leave the bus's main-thread
     * poster waiting for it in the next test.)
     */
    public static void stop() throws InterruptedException {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        RoomManager.getInstance().closeRoom();
        // (at most 200 rounds: the show rooms of earlier tests may still be posting)
        for (int quiet = 0, round = 0; quiet < 10 && round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /**
     * Runs the app until the condition holds, its clock going on as it waits, so that the room
     * client's timers (login retries, heartbeats) fire as they would; fails after 20 s.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Taps the view that shows this text (or the clickable view holding it) under root, as a user does. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        AppDriver.tap(view);
    }

    /** Whether some view under root shows this text. */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The lines a chat list shows, newest first. */
    static List<String> lines(RecyclerView list) {
        List<String> lines = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            lines.add(((TextView) holder.itemView.findViewById(R.id.li_txt_message)).getText().toString());
        }
        return lines;
    }
}
