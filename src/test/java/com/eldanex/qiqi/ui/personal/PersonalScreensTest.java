package com.eldanex.qiqi.ui.personal;

import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.openShowRoom;
import static com.eldanex.qiqi.ui.AppDriver.personalTab;
import static com.eldanex.qiqi.ui.AppDriver.pictureInTheAlbum;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static com.eldanex.qiqi.ui.AppDriver.tapItem;
import static com.eldanex.qiqi.ui.AppDriver.writePicture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.room.medal.MedalInfo;
import com.eldanex.qiqi.room.message.structure.MicSeatInfo;
import com.eldanex.qiqi.ui.findanchor.ArcImageView;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.ui.home.SettingActivity;
import com.eldanex.qiqi.ui.personal.head.HeadImgModifyActivity;
import com.eldanex.qiqi.ui.room.MessagePanel;
import com.eldanex.qiqi.ui.room.RoomActivity;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.GGWebView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.http.QiqiApi;
import standin.http.QiqiApiStore;
import standin.http.RoomApi;
import standin.showroom.ShowRoomServers;

/** The personal screens: sign-in, privileges, medals, recharge and the profile. */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest {

    private ActivityController<MainTabActivity> mainScreen;
    private MainTabActivity main;
    private QiqiApiStore.Account account;

    @Before
    public void signInToTheApp() throws Exception {
        RoomApi.start();
        ShowRoomServers.start();
        mainScreen = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000130")).setup();
        main = mainScreen.get();
        account = QiqiApi.store().byId(LoginState.getUserId());
    }

    /** The screen that a row of the Personal tab opens, as the user taps it. */
    private <T extends Activity> T fromThePersonalTab(int row, Class<T> screen) {
        tap(personalTab(main).findViewById(row));
        return Robolectric.buildActivity(screen, started(main, screen)).setup().get();
    }

    @Test
    public void theDailySignInTakesTodaysAward() throws Exception {
        // the main screen offers the sign-in when today's award is still open
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        final Dialog sign = ShadowDialog.getLatestDialog();
        final Button signButton = (Button) sign.findViewById(R.id.btn_sign);
        idleUntil(() -> signButton.isEnabled());
        tap(signButton);
        idleUntil(() -> RoomApi.store().signedDays.containsKey(account.userId));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertTrue(RoomApi.store().signedDays.get(account.userId).contains(today));
        idleUntil(() -> main.getString(R.string.qiqi_sign_success).contentEquals(signButton.getText()));
    }

    @Test
    public void theNobilityPageIsTheUsersPeerage() throws Exception {
        NobilityWebActivity nobility = fromThePersonalTab(R.id.qiqi_personal_nobility, NobilityWebActivity.class);
        final WebView page = ((GGWebView) nobility.findViewById(R.id.ggwebview)).getWebView();
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("https://page.app.example/peerage/index.html?userid=" + account.userId,
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aRechargeFromThePageIsOrderedAndLeftUnpaidWhenThePaymentIsCancelled() throws Exception {
        NobilityWebActivity nobility = fromThePersonalTab(R.id.qiqi_personal_nobility, NobilityWebActivity.class);
        final WebView page = ((GGWebView) nobility.findViewById(R.id.ggwebview)).getWebView();
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        long coins = account.coins;
        // the page's recharge link for 100 coins
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "guagua://qiqi::3::5:100"));
        Intent pay = shadowOf(nobility).getNextStartedActivity();
        assertEquals(MidasPayActivity.class.getName(), pay.getComponent().getClassName());
        final MidasPayActivity midas = Robolectric.buildActivity(MidasPayActivity.class, pay).setup().get();
        // the order is made, the pay SDK stand-in answers unpaid (cancelled) and the screen closes
        idleUntil(() -> midas.isFinishing() && ordersOf(account.userId).size() == 1);
        assertEquals(100, ordersOf(account.userId).get(0).coins);
        assertFalse(ordersOf(account.userId).get(0).paid);
        assertEquals(coins, account.coins);
    }

    @Test
    public void twoAmountsChosenOnTheRechargeScreenAreOrderedAndLeftUnpaid() throws Exception {
        long coins = account.coins;
        // the personal tab's coin area opens the recharge screen with the pay grades' amounts
        RechargeActivity recharge = fromThePersonalTab(R.id.qiqi_personal_money_area, RechargeActivity.class);
        final ListView amounts = (ListView) recharge.findViewById(R.id.qiqi_recharge_coin_list);
        idleUntil(() -> amounts.getAdapter().getCount() == 5);
        View row = amounts.getAdapter().getView(1, null, amounts);
        assertEquals("600豆", ((TextView) row.findViewById(R.id.qiqi_adapter_recharge_qiqi_coin)).getText().toString());
        for (int position : new int[]{1, 2}) {
            tapItem(amounts, position);
            final MidasPayActivity midas = Robolectric.buildActivity(MidasPayActivity.class,
                    started(recharge, MidasPayActivity.class)).setup().get();
            // the order is made, the pay SDK stand-in answers unpaid and the payment closes
            idleUntil(() -> midas.isFinishing() && ordersOf(account.userId).size() == position);
        }
        // back on the amounts, nothing paid
        assertFalse(recharge.isFinishing());
        assertEquals(600, ordersOf(account.userId).get(0).coins);
        assertEquals(3000, ordersOf(account.userId).get(1).coins);
        assertFalse(ordersOf(account.userId).get(0).paid || ordersOf(account.userId).get(1).paid);
        assertEquals(coins, account.coins);
    }

    private static List<QiqiApiStore.Order> ordersOf(long userId) {
        List<QiqiApiStore.Order> orders = new ArrayList<>();
        QiqiApiStore store = QiqiApi.store();
        synchronized (store) {
            for (QiqiApiStore.Order order : store.orders.values()) {
                if (order.userId == userId) {
                    orders.add(order);
                }
            }
        }
        return orders;
    }

    @Test
    public void medalsAreListedAndOneIsWorn() throws Exception {
        // two medals that never expire (both times 0)
        ShowRoomServers.awardMedal(account.userId, new MedalInfo.MedalInfoBuilder().setMid(31).setName("first")
                .setInvalidTime(0).setEndTime(0).build());
        ShowRoomServers.awardMedal(account.userId, new MedalInfo.MedalInfoBuilder().setMid(32).setName("second")
                .setInvalidTime(0).setEndTime(0).build());
        MedalActivity medal = fromThePersonalTab(R.id.qiqi_personal_medal, MedalActivity.class);
        final GridView medals = (GridView) medal.findViewById(R.id.medal_list);
        idleUntil(() -> medals.getAdapter() != null && medals.getAdapter().getCount() == 2);
        tapItem(medals, 1);
        tap(medal.findViewById(R.id.wear_medal_button));
        idleUntil(() -> medal.getString(R.string.qiqi_medal_wear_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("second", ((TextView) medal.findViewById(R.id.current_medal_name)).getText().toString());
    }

    @Test
    public void theProfileIsSaved() throws Exception {
        PersonalInfoActivity info = fromThePersonalTab(R.id.qiqi_personal_user_info, PersonalInfoActivity.class);
        ((EditText) info.findViewById(R.id.qiqi_item_name_content)).setText("新名字");
        // the sex row opens its wheel, where the second sex is turned to and confirmed; so do the
        // age, star sign and place (its province) rows
        turn(info, R.id.qiqi_item_sex, 0, 1);
        assertEquals("女", ((TextView) info.findViewById(R.id.qiqi_item_sex_content)).getText().toString());
        turn(info, R.id.qiqi_item_age, 0, 24);
        turn(info, R.id.qiqi_item_constellatory, 0, 5);
        turn(info, R.id.qiqi_item_address, 1, 2);
        String shown = profileTexts(info);
        tap(info.findViewById(R.id.title_button_right));
        idleUntil(() -> "新名字".equals(account.nickname));
        assertEquals(1, account.gender);

        // the status row of the profile that the own card in a show room opens: noble hidden
        // (a level 12 user's choice)
        account.level = 12;
        UiUtils.enterRoom(main, "8001", "", "", "20001", "小七", "", "七七的房间", "home");
        ActivityController<RoomActivity> room = openShowRoom(main);
        ActivityController<PersonalInfoActivity> withStatus = fromTheOwnCard(room.get());
        turn(withStatus.get(), R.id.qiqi_item_status, 0, 1);
        tap(withStatus.get().findViewById(R.id.title_button_right));
        idleUntil(() -> account.roomFlags == 16);
        // the user goes back from the profile (a profile left open would apply its own status to
        // the next save too) and leaves the room
        withStatus.get().onBackPressed();
        withStatus.pause().stop().destroy();
        room.pause().stop().destroy();

        // all kept after signing out and in
        SettingActivity settings = fromThePersonalTab(R.id.qiqi_personal_setting, SettingActivity.class);
        tap(settings.findViewById(R.id.qiqi_ll_exit_login));
        Dialog confirm = ShadowDialog.getLatestDialog();
        idleFor(100);
        tap(confirm.findViewById(R.id.qiqi_confirm_ok));
        idleFor(1000);
        mainScreen = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000130")).setup();
        main = mainScreen.get();
        idleUntil(() -> LoginState.getCachedUserInfo().age == 25);
        assertEquals(112, LoginState.getCachedUserInfo().statusCode);
        assertEquals(shown, profileTexts(fromThePersonalTab(R.id.qiqi_personal_user_info, PersonalInfoActivity.class)));

        // back down to online in a show room: the profile opened again from the own card reads it
        UiUtils.enterRoom(main, "8001", "", "", "20001", "小七", "", "七七的房间", "home");
        room = openShowRoom(main);
        withStatus = fromTheOwnCard(room.get());
        turn(withStatus.get(), R.id.qiqi_item_status, 0, 0);
        tap(withStatus.get().findViewById(R.id.title_button_right));
        idleUntil(() -> account.roomFlags == 0);
        TextView status = (TextView) fromTheOwnCard(room.get()).get().findViewById(R.id.qiqi_item_status_content);
        assertEquals("在线", status.getText().toString());
        assertEquals(12, LoginState.getCachedUserInfo().statusCode);
    }

    @Test
    public void aRefusedStatusLeavesNothingToSave() throws Exception {
        // a level 12 user may not go fully hidden; the profile, otherwise untouched, has nothing
        // to save
        account.level = 12;
        UiUtils.enterRoom(main, "8001", "", "", "20001", "小七", "", "七七的房间", "home");
        PersonalInfoActivity info = fromTheOwnCard(openShowRoom(main).get()).get();
        turn(info, R.id.qiqi_item_status, 0, 2);
        assertEquals(info.getString(R.string.qiqi_user_status_hide), ShadowToast.getTextOfLatestToast());
        assertFalse(info.findViewById(R.id.title_button_right).isEnabled());
    }

    /** The profile with its status row, as the modify-data button of the own card in the show room opens it. */
    private ActivityController<PersonalInfoActivity> fromTheOwnCard(RoomActivity room) throws Exception {
        tap(room.findViewById(R.id.radio_audience));
        ListView audience = (ListView) ((MessagePanel) room.findViewById(R.id.room_message_panel))
                .getAudienceListView().findViewById(R.id.list);
        // the user scrolls the list to the own row
        int[] mine = {-1};
        idleUntil(() -> {
            for (int i = 0; audience.getAdapter() != null && i < audience.getAdapter().getCount(); i++) {
                mine[0] = ((MicSeatInfo) audience.getAdapter().getItem(i)).startTime == account.userId ? i : mine[0];
            }
            return mine[0] >= 0;
        });
        audience.setSelection(mine[0]);
        shadowOf(Looper.getMainLooper()).idle();
        tap(audience.getChildAt(mine[0] - audience.getFirstVisiblePosition()));
        // the card shows its buttons once the user's profile has come
        View modify = ShadowDialog.getLatestDialog().findViewById(R.id.qiqi_personal_info_modify_data);
        idleUntil(modify::isShown);
        tap(modify);
        return Robolectric.buildActivity(PersonalInfoActivity.class, started(room, PersonalInfoActivity.class)).setup();
    }

    /** The profile's row opens its wheels; the wheel given is turned to the item and confirmed. */
    private static void turn(PersonalInfoActivity info, int row, int wheel, int item) {
        tap(info.findViewById(row));
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) ((LinearLayout) wheels.findViewById(R.id.qiqi_wheel_container)).getChildAt(wheel)).setCurrentItem(item);
        tap(wheels.findViewById(R.id.btn_dialog));
    }

    /** The profile's age, star sign and place, as it shows them. */
    private static String profileTexts(PersonalInfoActivity info) {
        String texts = "";
        for (int row : new int[] {R.id.qiqi_item_age_content, R.id.qiqi_item_constellatory_content, R.id.qiqi_item_address_content}) {
            texts += ((TextView) info.findViewById(row)).getText() + "|";
        }
        return texts;
    }

    /** The Personal tab's photo opens the head screen, which covers the main screen. */
    private HeadImgModifyActivity headScreen() throws Exception {
        HeadImgModifyActivity head = fromThePersonalTab(R.id.qiqi_layout_personal_photo_container, HeadImgModifyActivity.class);
        mainScreen.pause();
        return head;
    }

    /** The crop screen that the screen opened crops, and its result goes back; returns the cropped file. */
    private static File crop(Activity from) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request.intent).setup().get();
        shadowOf(from).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return new File(UCrop.getOutput(request.intent).getPath());
    }

    /**
     * The head screen uploaded the cropped square picture and the account's head is the server's;
     * back on the main screen, the Personal tab's photo asks for it, and the server gives the
     * uploaded picture there (this host's image pipeline cannot take the bytes in: its buffers are
     * native).
     */
    private void assertUploaded(HeadImgModifyActivity head, File cropped) throws Exception {
        idleUntil(() -> RoomApi.store().headImages.containsKey(account.userId));
        assertEquals(cropped.length(), (long) RoomApi.store().headImages.get(account.userId));
        Bitmap square = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(square.getWidth(), square.getHeight());
        idleUntil(head::isFinishing);
        assertEquals(account.face, LoginState.getCachedUserInfo().face);
        mainScreen.resume();
        ArcImageView photo = (ArcImageView) personalTab(main).findViewById(R.id.qiqi_layout_personal_photo);
        assertTrue(((PipelineDraweeController) photo.getController())
                .isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(account.face).build()));
        try (InputStream served = new URL(account.face).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedAndUploadedAsTheHeadPicture() throws Exception {
        HeadImgModifyActivity head = headScreen();
        tap(head.findViewById(R.id.qiqi_upload_head_photo));
        // the camera app writes its photo where the screen asked
        ShadowActivity.IntentForResult camera = shadowOf(head).getNextStartedActivityForResult();
        writePicture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 200);
        shadowOf(head).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertUploaded(head, crop(head));
    }

    @Test
    public void aPictureFromTheAlbumIsPickedCroppedAndUploadedAsTheHeadPicture() throws Exception {
        pictureInTheAlbum("album.jpg", 200, 300);
        HeadImgModifyActivity head = headScreen();
        tap(head.findViewById(R.id.qiqi_upload_head_album));
        ShadowActivity.IntentForResult pick = shadowOf(head).getNextStartedActivityForResult();
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, pick.intent).setup().get();
        GridView album = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, album.getAdapter().getCount());
        tapItem(album, 0);
        File cropped = crop(picker);
        shadowOf(head).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertUploaded(head, cropped);
    }
}
