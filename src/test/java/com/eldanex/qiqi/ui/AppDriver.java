package com.eldanex.qiqi.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import com.eldanex.live.sdk.photopicker.PhotoPickerTest;
import com.eldanex.modules.app.ActivityStack;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.FriendChatManager;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.ui.home.PhoneLoginActivity;
import com.eldanex.qiqi.ui.personal.LoginActivity;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.ui.home.SplashActivity;
import com.eldanex.qiqi.ui.room.RoomActivity;
import com.eldanex.qiqi.utils.UiUtils;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
     * Signs the phone's account in as a user does at a first start: the splash opens the sign-in
     * screen, the phone button the phone sign-in, where the number is typed, the code asked for
     * and the code that the stand-in's text message brings typed in. Each screen that finishes
     * is destroyed, as the device does. Returns the intent with which the sign-in screen opens
     * the main tabs.
     */
    public static Intent signIn(String phone) throws Exception {
        freshStart();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // a late "not signed in" answer to an earlier test's request opens a sign-in screen that
        // only finishes (finish_only): passed over
        Intent toLogin;
        do {
            toLogin = started(splash.get(), LoginActivity.class);
        } while (toLogin.getBooleanExtra("finish_only", false));
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        splash.pause().stop().destroy();
        tap(login.get().findViewById(R.id.ib_login_phone));
        ShadowActivity.IntentForResult forResult = shadowOf(login.get()).getNextStartedActivityForResult();
        ActivityController<PhoneLoginActivity> phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class,
                forResult.intent).setup();
        final PhoneLoginActivity phoneScreen = phoneLogin.get();
        ((EditText) phoneScreen.findViewById(R.id.phone_sign_et_tel)).setText(phone);
        tap(phoneScreen.findViewById(R.id.get_checkcode));
        final QiqiApiStore store = QiqiApi.store();
        idleUntil(() -> store.codes.containsKey(phone));
        ((EditText) phoneScreen.findViewById(R.id.phone_sign_et_code)).setText(store.codes.get(phone));
        tap(phoneScreen.findViewById(R.id.phone_sign_login_bg));
        idleUntil(phoneScreen::isFinishing);
        phoneLogin.pause().stop().destroy();
        shadowOf(login.get()).receiveResult(forResult.intent, shadowOf(phoneScreen).getResultCode(),
                shadowOf(phoneScreen).getResultIntent());
        final Activity loginScreen = login.get();
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = startedIfAny(loginScreen, MainTabActivity.class)) != null);
        login.pause().stop().destroy();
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

    /** The user's coins at the server, as the room learns them: its gift panel asks for the balance. */
    public static void knowTheBalance(RoomActivity room, long coins) throws InterruptedException {
        QiqiApi.store().byId(LoginState.getUserId()).coins = coins;
        tap(room.findViewById(R.id.qiqi_message_view_gift_quick));
        ShadowDialog.getLatestDialog().dismiss();
        idleUntil(() -> String.valueOf(coins).equals(LoginState.getCachedUserInfo().balance));
    }

    /**
     * A start of a fresh process: the screens of earlier tests are gone (the app's stack of them
     * is static), and so is the private chat's connection.
     */
    public static void freshStart() {
        ActivityStack.activities.clear();
        FriendChatManager.getInstance().setToken(null);
    }

    /** The downloader's service, which a device runs in a process of its own, bound as the app binds it. */
    public static void startDownloads() {
        Intent downloads = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(downloads.getComponent(),
                Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(downloads));
        // (one process here: a service made after the first would take the downloads' messages, which are the app's)
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** The main screen's Personal tab, opened as the user taps it: its page. */
    public static View personalTab(MainTabActivity main) {
        tap(main.findViewById(R.id.main_tab_personal));
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("personal").getView();
    }

    /** A picture (JPEG) of the given size written to the file, as a camera app writes one. */
    public static File writePicture(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The phone's album: one picture in its Pictures folder, which its media store lists. */
    public static File pictureInTheAlbum(String name, int width, int height) throws IOException {
        File picture = writePicture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                name), width, height);
        PhotoPickerTest.Pictures.paths.clear();
        PhotoPickerTest.Pictures.paths.add(picture.getPath());
        Robolectric.setupContentProvider(PhotoPickerTest.Pictures.class, MediaStore.AUTHORITY);
        return picture;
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

    /**
     * Taps the control as a user does, once its window is drawn: it must show, with a size and a
     * word or picture, take taps (enabled and clickable), and lie in its window or within a scroll
     * (or a pager's page).
     */
    public static void tap(View control) {
        shadowOf(Looper.getMainLooper()).idle();
        assertSeen(control);
        if (!control.isEnabled() || !control.isClickable()) {
            throw new AssertionError(control + " takes no tap");
        }
        control.performClick();
    }

    /** Taps a list's row as a user does: the row must show as {@link #tap} asks, and the list hears it. */
    public static void tapItem(AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError("row " + position + " of " + list + " is not shown");
        }
        assertSeen(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static void assertSeen(View control) {
        if (!control.isShown() || control.getWidth() == 0 || control.getHeight() == 0) {
            throw new AssertionError(control + " is not shown");
        }
        if (!showsSomething(control)) {
            throw new AssertionError(control + " shows no word or picture");
        }
        int[] at = new int[2];
        control.getLocationInWindow(at);
        View root = control.getRootView();
        int x = at[0] + control.getWidth() / 2;
        int y = at[1] + control.getHeight() / 2;
        if (x < 0 || y < 0 || x > root.getWidth() || y > root.getHeight()) {
            for (ViewParent parent = control.getParent(); !(parent instanceof ScrollView || parent instanceof HorizontalScrollView
                    || parent instanceof NestedScrollView || parent instanceof AbsListView || parent instanceof RecyclerView
                    || parent instanceof ViewPager);
                    parent = parent.getParent()) {
                if (!(parent instanceof View)) {
                    throw new AssertionError(control + " lies outside the window, in no scroll");
                }
            }
        }
    }

    private static boolean showsSomething(View view) {
        if (view.getBackground() != null || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).isShown() && showsSomething(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
