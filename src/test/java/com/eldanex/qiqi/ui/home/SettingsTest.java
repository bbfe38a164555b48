package com.eldanex.qiqi.ui.home;

import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.SettingsPrefs;
import com.eldanex.qiqi.ui.personal.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.http.HomeApi;

/** J20 and J21: settings, the update check, about, feedback and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private HomeApi.Store home;
    private long userId;

    @Before
    public void setUp() throws Exception {
        home = HomeApi.start();
        signIn("13800000040");
        userId = Long.parseLong(LoginState.getUserId());
    }

    @Test
    public void switchesAreKeptAndSentAsThePushRuleOnLeaving() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.qiqi_sw_msg_notice).performClick();
        assertFalse(SettingsPrefs.isMessageNoticeEnabled());
        settings.finish();
        idleUntil(() -> home.pushRules.containsKey(userId));
        assertEquals(0, home.pushRules.get(userId).getInt("is_open"));
    }

    @Test
    public void updateCheckWithNoNewVersionSaysSo() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.qiqi_ll_check_update).performClick();
        idleUntil(() -> settings.getString(R.string.qiqi_text_newest_version).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutOpensFromSettings() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.qiqi_ll_about_qiqi).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(settings, AboutActivity.class)).setup().get();
        assertFalse(((android.widget.TextView) about.findViewById(R.id.qiqi_version)).getText().toString().isEmpty());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.qiqi_et_content)).setText("房间列表很好用");
        feedback.findViewById(R.id.qiqi_btn_send).performClick();
        idleUntil(() -> home.proposals.contains("房间列表很好用"));
    }

    @Test
    public void logoutForgetsTheUserAndOpensTheLoginScreen() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.qiqi_ll_exit_login).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.qiqi_confirm_ok).performClick();
        idleFor(1000);

        started(settings, LoginActivity.class);
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("QQUserInfo", Context.MODE_PRIVATE)
                .getString("webToken", ""));
        assertTrue(settings.isFinishing());
    }
}
