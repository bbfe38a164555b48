package com.eldanex.qiqi.ui.home;

import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.personal.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.http.HomeApi;
import standin.http.QiqiApi;
import standin.http.QiqiApiStore;
import standin.http.ReportApi;

/** Sign-in with a phone number and the code the server sent it; binding a phone. */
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
        tap(screen.findViewById(R.id.get_checkcode));
        final QiqiApiStore store = QiqiApi.store();
        idleUntil(() -> store.codes.containsKey(phone));
        return store.codes.get(phone);
    }

    /**
     * A first start signs in by phone (AppDriver.signIn goes the app's way) and opens the Home
     * tab; the session right after it works: the server knows the caller (the Personal tab's
     * balance comes, where "not signed in" would open the sign-in screen again).
     */
    @Test
    public void aFirstStartSignsInByPhoneAndTheSessionWorks() throws Exception {
        QiqiApiStore.Account account = QiqiApi.store().accountOf("13800000002");
        account.coins = 300;
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000002")).setup().get();
        assertEquals(String.valueOf(account.userId), LoginState.getUserId());
        final ViewPager categories = (ViewPager) main.getSupportFragmentManager().findFragmentByTag("home").getView()
                .findViewById(R.id.pager);
        idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);

        tap(main.findViewById(R.id.main_tab_personal));
        idleUntil(() -> "300".equals(LoginState.getCachedUserInfo().balance));
    }

    /** A hall anchor signs in by phone: the Personal tab offers her own broadcast and her works' upload. */
    @Test
    public void aHallAnchorSignsInByPhoneAndThePersonalTabOffersHerBroadcast() throws Exception {
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                signIn(QiqiApiStore.phoneOf(20001))).setup().get();
        assertEquals("20001", LoginState.getUserId());
        tap(main.findViewById(R.id.main_tab_personal));
        idleUntil(() -> main.findViewById(R.id.qiqi_iv_startLive) != null
                && main.findViewById(R.id.qiqi_iv_startLive).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.qiqi_personal_upload_photo).getVisibility());
        assertEquals(1, LoginState.getCachedUserInfo().showProd);
    }

    @Test
    public void aWrongCodeDoesNotSignIn() throws Exception {
        PhoneLoginActivity phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        String code = requestCode(phoneLogin, "13800000003");
        // the screen tells that the code was sent and counts down to the next one
        idleUntil(() -> ShadowToast.showedToast("验证码已发送"));
        assertFalse(phoneLogin.findViewById(R.id.get_checkcode).isEnabled());
        String wrong = code.equals("000000") ? "111111" : "000000";
        ((EditText) phoneLogin.findViewById(R.id.phone_sign_et_code)).setText(wrong);
        tap(phoneLogin.findViewById(R.id.phone_sign_login_bg));
        idleFor(1500);

        assertFalse(phoneLogin.isFinishing());
        assertTrue(ShadowToast.showedToast("验证码错误"));
        // the failed sign-in reaches the report server
        idleUntil(() -> ReportApi.reports.stream().anyMatch(r -> "mobile_login".equals(r.get("module"))
                && "phone".equals(r.get("action"))));
    }

    /** Each refusal of the phone sign-in names its reason. */
    @Test
    public void refusalsNameTheirReason() throws Exception {
        PhoneLoginActivity phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        EditText phone = (EditText) phoneLogin.findViewById(R.id.phone_sign_et_tel);
        EditText code = (EditText) phoneLogin.findViewById(R.id.phone_sign_et_code);
        View login = phoneLogin.findViewById(R.id.phone_sign_login_bg);
        tap(login);
        assertEquals("请输入手机号码和验证码", ShadowToast.getTextOfLatestToast());
        code.setText("123456");
        phone.setText("1380000");
        tap(login);
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
        // the clear control empties the number
        tap(phoneLogin.findViewById(R.id.phone_sign_delete_bg));
        tap(login);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000005");
        code.setText("");
        tap(login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdPartyButtonsReachTheirSdksAndSignNobodyIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.ib_login_qq));
        idleFor(1200);
        tap(login.findViewById(R.id.ib_login_wechat));
        idleFor(1200);
        tap(login.findViewById(R.id.ib_login_weibo));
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
        tap(bind.findViewById(R.id.phone_sign_login_bg));
        idleUntil(bind::isFinishing);

        assertEquals("13900000004", home.boundPhones.get(userId));
    }
}
