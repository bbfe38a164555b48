package com.eldanex.qiqi.ui.home;

import static com.eldanex.qiqi.ui.AppDriver.freshStart;
import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.LoginUserInfo;
import com.eldanex.qiqi.ui.personal.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.http.HomeApi;
import standin.http.QiqiApi;
import standin.http.QiqiApiStore;

/** J2: sign-in with a phone number and the code the server sent it; binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private HomeApi.Store home;

    @Before
    public void setUp() throws Exception {
        home = HomeApi.start();
    }

    /** Types the number, asks for the code and waits until the server has sent one. */
    private String requestCode(android.app.Activity screen, String phone) throws Exception {
        ((EditText) screen.findViewById(R.id.phone_sign_et_tel)).setText(phone);
        screen.findViewById(R.id.get_checkcode).performClick();
        final QiqiApiStore store = QiqiApi.store();
        idleUntil(() -> store.codes.containsKey(phone));
        return store.codes.get(phone);
    }

    @Test
    public void aFirstStartSignsInByPhoneAndOpensTheHomeTab() throws Exception {
        freshStart();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(splash, LoginActivity.class)).setup().get();
        login.findViewById(R.id.ib_login_phone).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(PhoneLoginActivity.class.getName(), forResult.intent.getComponent().getClassName());

        PhoneLoginActivity phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class, forResult.intent).setup().get();
        String code = requestCode(phoneLogin, "13800000002");
        ((EditText) phoneLogin.findViewById(R.id.phone_sign_et_code)).setText(code);
        phoneLogin.findViewById(R.id.phone_sign_login_bg).performClick();
        idleUntil(phoneLogin::isFinishing);

        assertEquals(10004, shadowOf(phoneLogin).getResultCode());
        Intent result = shadowOf(phoneLogin).getResultIntent();
        LoginUserInfo user = (LoginUserInfo) result.getSerializableExtra("loginUserInfo");
        QiqiApiStore.Account account = QiqiApi.store().accountOf("13800000002");
        assertEquals(account.userId, user.userId);

        shadowOf(login).receiveResult(forResult.intent, 10004, result);
        idleUntil(() -> String.valueOf(account.userId).equals(LoginState.getUserId()) && login.isFinishing());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, started(login, MainTabActivity.class)).setup().get();
        final ViewPager categories = (ViewPager) main.getSupportFragmentManager().findFragmentByTag("home").getView()
                .findViewById(R.id.pager);
        idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
    }

    @Test
    public void aWrongCodeDoesNotSignIn() throws Exception {
        PhoneLoginActivity phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        String code = requestCode(phoneLogin, "13800000003");
        String wrong = code.equals("000000") ? "111111" : "000000";
        ((EditText) phoneLogin.findViewById(R.id.phone_sign_et_code)).setText(wrong);
        phoneLogin.findViewById(R.id.phone_sign_login_bg).performClick();
        idleFor(1500);

        assertFalse(phoneLogin.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("验证码错误"));
    }

    @Test
    public void thirdPartyButtonsReachTheirSdksAndSignNobodyIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ib_login_qq).performClick();
        idleFor(1200);
        login.findViewById(R.id.ib_login_wechat).performClick();
        idleFor(1200);
        login.findViewById(R.id.ib_login_weibo).performClick();
        idleFor(1200);

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void bindingAPhoneStoresItForTheSignedInUser() throws Exception {
        signIn("13800000004");
        long userId = Long.parseLong(LoginState.getUserId());
        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class).setup().get();
        String code = requestCode(bind, "13900000004");
        ((EditText) bind.findViewById(R.id.phone_sign_et_code)).setText(code);
        bind.findViewById(R.id.phone_sign_login_bg).performClick();
        idleUntil(bind::isFinishing);

        assertEquals("13900000004", home.boundPhones.get(userId));
    }
}
