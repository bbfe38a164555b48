/*
 * Drives the settings screen and the update check, about, feedback and logout flows through
 * Robolectric against the HomeApi store, which each test reads back to check what the app sent.
 * Before each test the store is started, a user signs in, and the signed-in intent is kept so the
 * settings() and feedback() helpers can rebuild the main screen and repeat the taps a user makes.
 * Tests that need an offered version or a package path set system properties first and clear them
 * in finally, so later tests in the same JVM start without them.
 */
package com.eldanex.qiqi.ui.home;

import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.personalTab;
import static com.eldanex.qiqi.ui.AppDriver.pictureInTheAlbum;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static com.eldanex.qiqi.ui.AppDriver.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.SettingsPrefs;
import com.eldanex.qiqi.service.VersionUpdateService;
import com.eldanex.qiqi.ui.personal.FAQActivity;
import com.eldanex.qiqi.ui.personal.LoginActivity;
import com.eldanex.qiqi.widget.NewVersionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.http.HomeApi;

/** Settings, the update check, about, feedback and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The store returned by HomeApi.start(); its pushRules, proposals, proposalPictures and
     * feedbackFiles are what the tests assert on.
     */
    private HomeApi.Store home;
    /**
     * Parsed once in setUp from LoginState, so Long.parseLong throws there if the stored id is not
     * numeric; it is the key into home.pushRules.
     */
    private long userId;
    /**
     * The intent signIn returns; every helper starts MainTabActivity with it, so each screen built
     * runs as the signed-in user.
     */
    private Intent tabs;

    @Before
    public void setUp() throws Exception {
        home = HomeApi.start();
        tabs = signIn("13800000040");
        // The user id is read only after signIn has run, so it belongs to the user just signed in.
        userId = Long.parseLong(LoginState.getUserId());
    }

    /** The settings screen, as the user opens it from the Personal tab. */
    private SettingActivity settings() {
        // A fresh main screen is built on each call, and the tap on the Personal tab's settings
        // row starts the SettingActivity that is then built from the started intent.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, tabs).setup().get();
        tap(personalTab(main).findViewById(R.id.qiqi_personal_setting));
        return Robolectric.buildActivity(SettingActivity.class, started(main, SettingActivity.class)).setup().get();
    }

    @Test
    public void switchesAreKeptAndSentAsThePushRuleOnLeaving() throws Exception {
        SettingActivity settings = settings();
        // One tap flips the message-notice switch, and the assert shows it is stored as off in
        // SettingsPrefs at once, before the screen is left.
        tap(settings.findViewById(R.id.qiqi_sw_msg_notice));
        assertFalse(SettingsPrefs.isMessageNoticeEnabled());
        // Finishing the screen is the leaving that sends the rule; the wait polls until
        // home.pushRules has an entry for this user, and is_open 0 matches the switch being off.
        settings.finish();
        idleUntil(() -> home.pushRules.containsKey(userId));
        assertEquals(0, home.pushRules.get(userId).getInt("is_open"));
    }

    @Test
    public void updateCheckWithNoNewVersionSaysSo() throws Exception {
        SettingActivity settings = settings();
        tap(settings.findViewById(R.id.qiqi_ll_check_update));
        // The check passes only when the latest toast equals the newest-version string; idleUntil
        // keeps the looper running until the answer has come.
        idleUntil(() -> settings.getString(R.string.qiqi_text_newest_version).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewerVersionIsOfferedAtTheStartAndItsPackageDownloadedAndInstalled() throws Exception {
        // The version property is set before MainTabActivity is built because the offer is
        // expected at start; finally clears it so other tests see no newer version.
        System.setProperty("standin.version", "9.1");
        try {
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, tabs).setup().get();
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("9.1", ((TextView) offer.findViewById(R.id.dialog_version_text)).getText().toString());
            TextView update = (TextView) offer.findViewById(R.id.button_ok);
            assertEquals(main.getString(R.string.qiqi_text_update_now), update.getText().toString());
            tap(update);
            Intent download;
            // Each getNextStartedService call takes one intent off the queue, so the loop passes
            // over services started earlier until the VersionUpdateService intent comes up.
            do {
                download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            } while (!download.getComponent().getClassName().equals(VersionUpdateService.class.getName()));
            // Robolectric does not run started services by itself, so the service is built from
            // the captured intent and given one start command with flags 0 and start id 1.
            Robolectric.buildService(VersionUpdateService.class, download).create().startCommand(0, 1);
            // the package is written and its install asked for
            final Intent[] install = new Intent[1];
            // A one-element array lets the lambda keep the last polled activity intent; each poll
            // consumes one intent, so intents that are not ACTION_VIEW are passed over until the
            // install request appears.
            idleUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && Intent.ACTION_VIEW.equals(install[0].getAction()));
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The file the install intent points at must be as long as target/resources.ap_, the
            // package the test expects the download to write.
            assertEquals(new File("target/resources.ap_").length(), new File(install[0].getData().getPath()).length());
        } finally {
            System.clearProperty("standin.version");
        }
    }

    /** A download that breaks off says so and offers a retry, instead of waiting for ever. */
    @Test
    public void aFailedDownloadOfTheNewVersionIsReported() throws Exception {
        System.setProperty("standin.version", "9.2");
        // The package path is set to target/no-such-package.apk, which the test expects to make
        // the download fail.
        System.setProperty("standin.apk", "target/no-such-package.apk");
        try {
            Robolectric.buildActivity(MainTabActivity.class, tabs).setup();
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
            Intent download;
            do {
                download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            } while (!download.getComponent().getClassName().equals(VersionUpdateService.class.getName()));
            Robolectric.buildService(VersionUpdateService.class, download).create().startCommand(0, 1);
            idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.version_download_error)
                    .equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("standin.version");
            System.clearProperty("standin.apk");
        }
    }

    @Test
    public void aboutOpensFromSettings() throws Exception {
        SettingActivity settings = settings();
        tap(settings.findViewById(R.id.qiqi_ll_about_qiqi));
        // The about screen is built from the intent that tapping the about row started; a
        // non-empty version text is all it checks.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(settings, AboutActivity.class)).setup().get();
        assertFalse(((android.widget.TextView) about.findViewById(R.id.qiqi_version)).getText().toString().isEmpty());
    }

    /** The feedback screen, from the Personal tab's FAQ. */
    private FeedBackActivity feedback() throws Exception {
        // Builds another main screen from the signed-in intent and follows the Personal tab, then
        // FAQ, then the opinion feedback row, building each screen from the intent the previous
        // tap started.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, tabs).setup().get();
        tap(personalTab(main).findViewById(R.id.qiqi_personal_FAQ));
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, started(main, FAQActivity.class)).setup().get();
        tap(faq.findViewById(R.id.qiqi_ll_opinion_feedback));
        return Robolectric.buildActivity(FeedBackActivity.class, started(faq, FeedBackActivity.class)).setup().get();
    }

    @Test
    public void aFeedbackFromTheFaqIsSentWithAPictureFromTheAlbum() throws Exception {
        // One 120 by 80 picture is put in the album first, so it is at position 0 of the picker's
        // grid.
        pictureInTheAlbum("screen.jpg", 120, 80);
        FeedBackActivity feedback = feedback();
        tap(feedback.findViewById(R.id.qiqi_feedback_addimg));
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, pick.intent).setup().get();
        tapItem((GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0), 0);
        // The picker's result code and intent are handed back to the feedback screen as the reply
        // to its request.
        shadowOf(feedback).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picture is uploaded on its own before sending, and the wait ends at the
        // upload-success toast.
        idleUntil(() -> feedback.getString(R.string.qiqi_feedback_img_upload_success).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) feedback.findViewById(R.id.qiqi_et_content)).setText("房间列表很好用");
        tap(feedback.findViewById(R.id.qiqi_btn_send));
        idleUntil(() -> home.proposals.contains("房间列表很好用"));
        // The picture id kept with this proposal must be a key of feedbackFiles, so the sent
        // feedback names the uploaded file.
        assertTrue(home.feedbackFiles.containsKey(home.proposalPictures.get("房间列表很好用")));
    }

    @Test
    public void aFeedbackWithA17xContactNumberIsSent() throws Exception {
        FeedBackActivity feedback = feedback();
        ((EditText) feedback.findViewById(R.id.qiqi_et_content)).setText("礼物特效很好看");
        ((EditText) feedback.findViewById(R.id.phone)).setText("17712345678");
        tap(feedback.findViewById(R.id.qiqi_btn_send));
        // With a 17x number in the contact field, the feedback counts as sent once its text is in
        // home.proposals.
        idleUntil(() -> home.proposals.contains("礼物特效很好看"));
    }

    @Test
    public void logoutForgetsTheUserAndOpensTheLoginScreen() throws Exception {
        SettingActivity settings = settings();
        tap(settings.findViewById(R.id.qiqi_ll_exit_login));
        Dialog confirm = ShadowDialog.getLatestDialog();
        idleFor(100);
        tap(confirm.findViewById(R.id.qiqi_confirm_ok));
        idleFor(1000);

        started(settings, LoginActivity.class);
        // With an empty default, a missing webToken passes as well, so either way the token is
        // gone after logout.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("QQUserInfo", Context.MODE_PRIVATE)
                .getString("webToken", ""));
        // isFinishing shows the settings screen closed itself after the login screen was started.
        assertTrue(settings.isFinishing());
    }
}
