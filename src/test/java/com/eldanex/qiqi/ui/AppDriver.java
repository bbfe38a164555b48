package com.eldanex.qiqi.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.eldanex.modules.app.ActivityStack;
import com.eldanex.qiqi.feature.FriendChatManager;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.ui.home.SplashActivity;
import com.eldanex.qiqi.ui.room.RoomActivity;
import com.eldanex.qiqi.utils.UiUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.http.QiqiApi;
import standin.http.QiqiApiStore;
import standin.http.RoomApi;
import standin.showroom.ShowRoomServers;

/**
 * Drives the app in the tests as a user does: the main looper runs while the stand-in servers
 * answer on their own threads.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * Runs the main looper (its clock too) until done, for at most ten seconds of real time. The
     * clock goes on in small steps, so that it runs only a few times faster than real time: the
     * room's 20 s login timeouts must not fire while a server's first answer is on its way.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, giving the servers time to answer. */
    public static void idleFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }

    /**
     * A new account of the server stand-in, signed in the way the app does at a start after a
     * phone sign-in: its saved token is renewed by SplashActivity. Returns the intent with which
     * the splash opens the main tabs.
     */
    public static Intent signIn(String phone) throws Exception {
        QiqiApiStore store = QiqiApi.store();
        QiqiApiStore.Account account = store.accountOf(phone);
        String token = store.newToken(account);
        RuntimeEnvironment.getApplication().getSharedPreferences("QQUserInfo", Context.MODE_PRIVATE).edit()
                .putString("LoginType", "phone").putString("webToken", token)
                .putString("QiQi_uid", String.valueOf(account.userId)).commit();
        freshStart();
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = startedIfAny(splash, MainTabActivity.class)) != null);
        return next[0];
    }

    /**
     * A new account, signed in, enters the hall's show room 8001 as the room's card opens it (with
     * the servers' stand-ins started); returns the room's screen once the user is in the room. The
     * test leaves it at its end (pause, stop, destroy), so that the next test's room doesn't hear it.
     */
    public static ActivityController<RoomActivity> enterShowRoom(String phone) throws Exception {
        RoomApi.start();
        ShowRoomServers.start();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signIn(phone)).setup().get();
        UiUtils.enterRoom(main, "8001", "", "", "20001", "小七", "", "七七的房间", "home");
        return openShowRoom(main);
    }

    /**
     * The show room that this screen started, once the user is in it (the show-room servers'
     * stand-ins started). The test leaves it at its end, as enterShowRoom's.
     */
    public static ActivityController<RoomActivity> openShowRoom(Activity from) throws Exception {
        ActivityController<RoomActivity> room = Robolectric.buildActivity(RoomActivity.class,
                started(from, RoomActivity.class)).setup();
        final long me = Long.parseLong(LoginState.getUserId());
        idleUntil(() -> RoomManager.getInstance().findUser(me) != null);
        return room;
    }

    /**
     * A start of a fresh process: the screens of earlier tests are gone (the app's stack of them
     * is static), and so is the private chat's connection.
     */
    public static void freshStart() {
        ActivityStack.activities.clear();
        FriendChatManager.getInstance().setToken(null);
    }

    /**
     * The screen of the given class that the given one started, as an intent to build it with.
     * Other screens started meanwhile are passed over: a late answer to an earlier test's request
     * (its account is gone from the servers) may open the sign-in screen.
     */
    public static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent next = startedIfAny(from, expected);
        if (next == null) {
            throw new AssertionError(from + " started no " + expected.getSimpleName());
        }
        return next;
    }

    private static Intent startedIfAny(Activity from, Class<? extends Activity> expected) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
