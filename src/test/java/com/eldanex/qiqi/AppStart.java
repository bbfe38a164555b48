/*
 * Walks the app's start screens under Robolectric after starting the local servers, building each
 * activity from the intent that the screen before it started. run goes from the splash to sign-in
 * and stops there when no phone property is set; otherwise it logs in by phone and opens the main
 * tab. show waits a second, gathers the visible texts through texts, draws the window into a PNG
 * numbered by count, and prints the screen's name and texts.
 */
package com.eldanex.qiqi;

import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.ui.home.PhoneLoginActivity;
import com.eldanex.qiqi.ui.home.SplashActivity;
import com.eldanex.qiqi.ui.personal.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.http.LiveApi;
import standin.http.QiqiApi;
import standin.http.RoomApi;
import standin.liveroom.LiveRoomServer;
import standin.showroom.ShowRoomServers;

/**
 * The start command (README): the app as a phone starts it, with Robolectric as its host and the
 * server stand-ins on this machine. Robolectric creates the application from the manifest; the run
 * opens the launcher and each screen that the one before starts, and for each prints its name and
 * texts and saves a PNG under target/screens. With -Dphone and -Dcode it signs in by phone; the
 * stand-in's text message then carries that code.
 * Not a test: the name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The path is relative to the working directory.
     */
    private final File screens = new File("target/screens");
    /**
     * Numbers the pictures in order: the splash is 01, sign-in 02.
     */
    private int count;

    @Test
    public void run() throws Exception {
        String phone = System.getProperty("phone");
        // Copied into standin.smsCode before the servers start.
        if (System.getProperty("code") != null) {
            System.setProperty("standin.smsCode", System.getProperty("code"));
        }
        // The servers start before any activity, so its first requests are answered.
        RoomApi.start();
        LiveApi.register();
        ShowRoomServers.start();
        LiveRoomServer.start();
        screens.mkdirs();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        show(splash);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(splash, LoginActivity.class))
                .setup().get();
        show(login);
        // Without -Dphone the run ends at the sign-in screen.
        if (phone == null) {
            return;
        }
        tap(login.findViewById(R.id.ib_login_phone));
        // The phone screen is started for a result; its intent is kept both to build that screen
        // and to return the result.
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        PhoneLoginActivity phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class, forResult.intent)
                .setup().get();
        ((EditText) phoneLogin.findViewById(R.id.phone_sign_et_tel)).setText(phone);
        tap(phoneLogin.findViewById(R.id.get_checkcode));
        // The server holds a code for the number once the code request has arrived.
        idleUntil(() -> QiqiApi.store().codes.containsKey(phone));
        ((EditText) phoneLogin.findViewById(R.id.phone_sign_et_code)).setText(System.getProperty("code"));
        show(phoneLogin);
        tap(phoneLogin.findViewById(R.id.phone_sign_login_bg));
        // Gives the login request time to finish.
        idleFor(1500);
        // If the phone screen has not finished, its state is saved as a picture and the run stops.
        if (!phoneLogin.isFinishing()) {
            show(phoneLogin);
            return;
        }
        // The activities are built apart, so the phone screen's result code and intent are handed
        // to sign-in by hand.
        shadowOf(login).receiveResult(forResult.intent, shadowOf(phoneLogin).getResultCode(),
                shadowOf(phoneLogin).getResultIntent());
        // Once sign-in finishes, the main tab is built from what sign-in started.
        idleUntil(login::isFinishing);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, started(login, MainTabActivity.class))
                .setup().get();
        final ViewPager categories = (ViewPager) main.getSupportFragmentManager().findFragmentByTag("home")
                .getView().findViewById(R.id.pager);
        // Waits until the home fragment's pager has at least one category page, then three seconds
        // more for its content.
        idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        idleFor(3000);
        show(main);
    }

    /** Prints the screen's name and the texts it shows, and saves its picture. */
    private void show(Activity screen) throws Exception {
        idleFor(1000);
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        texts(root, texts);
        // With a phone login, the fourth screen is saved as 04-MainTabActivity.png.
        File png = new File(screens, String.format("%02d-%s.png", ++count, screen.getClass().getSimpleName()));
        // The size is at least 1 × 1, since a bitmap of zero width or height cannot be made.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getName() + "  " + png.getPath());
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void texts(View view, List<String> texts) {
        // isShown is false if the view or any ancestor is hidden; a hidden group's children are
        // skipped with it.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field gives its hint instead; a null hint and blank text are skipped.
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, so texts come out in view-tree order, depth first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
