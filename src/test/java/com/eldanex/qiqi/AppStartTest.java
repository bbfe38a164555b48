/*
 * Checks the app's start path in three tests: the application and its database, the splash without
 * a saved login, and the splash with a saved token through to the main tab's first requests and a
 * second start. The tests use the local API servers and their stores, read answered paths from
 * ApiServer.answered, and wait with idleUntil and the main looper. The saved login is written to
 * preferences before the splash is built.
 */
package com.eldanex.qiqi;

import static com.eldanex.qiqi.ui.AppDriver.freshStart;
import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.eldanex.qiqi.feature.SplashLogoManager;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.ui.home.SplashActivity;
import com.eldanex.qiqi.ui.personal.LoginActivity;
import com.eldanex.qiqi.utils.EmojiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.http.ApiServer;
import standin.http.LiveApi;
import standin.http.QiqiApi;
import standin.http.QiqiApiStore;
import standin.http.ReportApi;
import standin.http.RoomApi;

/** The app's start, from the Application to the first screen after the splash. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsThroughToTheEndAndCreatesTheDatabase() {
        QiQiApplication app = (QiQiApplication) RuntimeEnvironment.getApplication();
        // Robolectric created the application, and the app's static accessor returns that same
        // instance.
        assertSame(app, QiQiApplication.getInstance2());
        // EmojiUtils.init is the last step of onCreate.
        assertFalse(EmojiUtils.getFaceItems().isEmpty());

        // Opened read-only, so the check leaves the database as the app made it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("qiqi").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Set<String> tables = new HashSet<String>();
        // sqlite_master lists every table of the database.
        try (Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        db.close();
        // When a table is missing, the failure message shows the tables found.
        assertTrue(tables.toString(), tables.contains("account") && tables.contains("cache")
                && tables.contains("message") && tables.contains("friend_anchor_category"));
    }

    @Test
    public void splashWithoutSavedLoginOpensLogin() throws Exception {
        QiqiApi.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idles the main looper so the splash's posted work runs and starts its next screen.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the sign-in screen of a first start reports it
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        // Waits until a report with codeHuman first_startup has reached ReportApi.
        idleUntil(() -> ReportApi.reports.stream().anyMatch(r -> "first_startup".equals(r.get("codeHuman"))));
    }

    @Test
    public void splashWithSavedTokenLogsInAndOpensMainTab() throws Exception {
        // the stand-ins as the start command runs them
        RoomApi.start();
        LiveApi.register();
        QiqiApiStore store = QiqiApi.store();
        QiqiApiStore.Account account = store.accountOf("13800000001");
        String token = store.newToken(account);
        // A saved phone login: login type, web token and user id under QQUserInfo; commit writes
        // it at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("QQUserInfo", Context.MODE_PRIVATE).edit()
                .putString("LoginType", "phone").putString("webToken", token)
                .putString("QiQi_uid", String.valueOf(account.userId)).commit();

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // Each round advances the main looper by five seconds of virtual time and checks for a
        // started screen, for at most ten real seconds.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            next = shadowOf(controller.get()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The logged-in user is the account's id.
        assertEquals(String.valueOf(account.userId), com.eldanex.qiqi.feature.LoginState.getUserId());

        // the main screen's requests at its start are answered
        store.splashPicture = "http://cdn.example/app/splash.png";
        // Valid for 24 hours from now, in seconds since the epoch.
        store.splashUntil = System.currentTimeMillis() / 1000 + 24 * 3600;
        // Cleared so the map holds only the main screen's requests.
        ApiServer.answered.clear();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        List<String> asked = Arrays.asList("hall.m.example/system/switch.do", "hall.m.showroom.example/system/splash.do",
                "events.example/tb/pop/showDialog", "events.example/tb/pop/dataPoint", "api.example/user/viewaward.do",
                "api.example/lottery/getlotteryinit.do", "api.example/activity/getasklist.do", "m.live-api.example/cgi/login/qxiu",
                "vasapi.live-api.example/cgi/gift/list", "vasapi.live-api.example/cgi/user/accountBalance",
                "api.example/room/getnoblefacelist.do", "hall.m.showroom.example/rp/openlist.do");
        // Waits until all twelve paths are answered; each must then have answered 200.
        idleUntil(() -> ApiServer.answered.keySet().containsAll(asked));
        for (String path : asked) {
            assertEquals(path, Integer.valueOf(200), ApiServer.answered.get(path));
        }

        // a while on the Friend tab; the next start shows the splash picture kept and reports that while
        idleUntil(() -> SplashLogoManager.INSTANCE.getSplashBitmap() != null);
        tap(main.findViewById(R.id.main_tab_friend));
        idleFor(1500);
        tap(main.findViewById(R.id.main_tab_home));
        freshStart();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView logo = (ImageView) again.findViewById(R.id.iv_splash_logo);
        // The kept picture shows on the second splash at once.
        assertTrue(logo.isShown() && logo.getDrawable() != null);
        // Idling lays the views out so their sizes can be compared.
        shadowOf(Looper.getMainLooper()).idle();
        View window = again.findViewById(android.R.id.content);
        // The logo fills the content view, compared as width × height.
        assertEquals(window.getWidth() + "x" + window.getHeight(), logo.getWidth() + "x" + logo.getHeight());
        String stay = "point.report.example/cgi/dataReport/mobile/mobfriend/stay";
        // The stay report must reach the server and be answered 200.
        idleUntil(() -> ApiServer.answered.containsKey(stay));
        assertEquals(Integer.valueOf(200), ApiServer.answered.get(stay));
    }
}
