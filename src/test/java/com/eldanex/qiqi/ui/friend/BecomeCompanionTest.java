/*
 * Robolectric tests that drive the app's screens as a user would and then check what the
 * in-process HomeApi store received. setUp starts a fresh store and signs in one fixed phone
 * number before each test. It keeps the launch intent and the user id that the store's maps are
 * keyed by. Each test builds the next activity from the intent the previous screen started.
 * pickFromAlbum answers the album request itself with a small file on whichever upload screen
 * tapped the album button. The store's uploads list then records the pictures in the order they
 * were sent.
 */
package com.eldanex.qiqi.ui.friend;

import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.ui.personal.head.HeadImgModifyActivity;

import org.json.JSONObject;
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
import java.nio.file.Files;
import java.util.ArrayList;

import standin.http.HomeApi;

/**
 * Becoming a companion anchor from the Personal tab's invitation: the real-name form with the
 * ID photos, then in review; and the cover.
 */
@RunWith(RobolectricTestRunner.class)
public class BecomeCompanionTest {

    /**
     * Store started anew in setUp. The tests read its uploads, applications and covers after each
     * flow.
     */
    private HomeApi.Store home;
    /**
     * Read from LoginState only after signIn, so it is the signed-in account's id. The
     * applications and covers maps are checked under it.
     */
    private long userId;
    /**
     * Launch intent returned by signIn. Only the first test starts MainTabActivity with it.
     */
    private Intent signedIn;

    @Before
    public void setUp() throws Exception {
        // The store starts before signIn, so the sign-in and every later call in the test reach
        // this store.
        home = HomeApi.start();
        signedIn = signIn("13800000070");
        userId = Long.parseLong(LoginState.getUserId());
    }

    /** Picks a photo from the album of a screen with the upload-head layout, as the picker answers. */
    private static void pickFromAlbum(Activity screen, String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The file only has to exist with a few bytes for the picker result to point at. Its
        // content is not a complete image.
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        tap(screen.findViewById(R.id.qiqi_upload_head_album));
        // Takes the request that the album tap started, so the result below is delivered against
        // that same intent and its request code.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        ArrayList<BaseMedia> picked = new ArrayList<BaseMedia>();
        picked.add(new ImageMedia(photo.getAbsolutePath()));
        // RESULT_OK with a one-item list under Boxing.EXTRA_RESULT is the answer the screen
        // receives. It names the file just written.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, picked));
    }

    @Test
    public void realNameAndIdPhotosApplyToBecomeACompanion() throws Exception {
        // from the Personal tab's invitation: one who has not applied yet gets the real-name form
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signedIn).setup().get();
        // The personal tab fills in asynchronously, so the test waits for the invitation entry to
        // exist before tapping it.
        tap(main.findViewById(R.id.main_tab_personal));
        idleUntil(() -> main.findViewById(R.id.qiqi_personal_romantic_invitation) != null);
        tap(main.findViewById(R.id.qiqi_personal_romantic_invitation));
        RomanticInvitationActivity invitation = Robolectric.buildActivity(RomanticInvitationActivity.class,
                started(main, RomanticInvitationActivity.class)).setup().get();
        // The certification tap depends on the level that the invitation screen loads. Waiting for
        // -1 makes the tap see the not-yet-applied state rather than an earlier value.
        idleUntil(() -> LoginState.getLevel() == -1);
        tap(invitation.findViewById(R.id.qiqi_friend_name_certification));
        RealNameCertificationActivity form = Robolectric.buildActivity(RealNameCertificationActivity.class,
                started(invitation, RealNameCertificationActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.real_name)).setText("张三");
        ((EditText) form.findViewById(R.id.id_card_num)).setText("110101199001011234");
        ((EditText) form.findViewById(R.id.bank_account)).setText("6222020200112233");
        ((EditText) form.findViewById(R.id.bank_branch)).setText("深圳分行");
        ((EditText) form.findViewById(R.id.qq_number)).setText("123456");
        ((EditText) form.findViewById(R.id.contact_information)).setText("13800000070");
        // The bank name and bank address fields each open a dialog. Dismissing each one lets the
        // next tap reach the form.
        tap(form.findViewById(R.id.bank_name_container));
        ShadowDialog.getLatestDialog().dismiss();
        tap(form.findViewById(R.id.bank_address_container));
        ShadowDialog.getLatestDialog().dismiss();
        tap(form.findViewById(R.id.btn_next_setp));

        UploadIDCardActivity upload = Robolectric.buildActivity(UploadIDCardActivity.class,
                started(form, UploadIDCardActivity.class)).setup().get();
        // Parallel arrays. Slot i is tapped, and done[i] is the tick that becomes visible once
        // that photo is uploaded.
        int[] slots = {R.id.idcard_front, R.id.idcard_back, R.id.idcard_hand};
        int[] done = {R.id.front_success, R.id.back_success, R.id.hand_success};
        for (int i = 0; i < slots.length; i++) {
            tap(upload.findViewById(slots[i]));
            HeadImgModifyActivity photo = Robolectric.buildActivity(HeadImgModifyActivity.class,
                    started(upload, HeadImgModifyActivity.class)).setup().get();
            // Distinct file names (id0.png, id1.png, id2.png) keep the three photos apart in the
            // cache directory.
            pickFromAlbum(photo, "id" + i + ".png");
            final android.view.View tick = upload.findViewById(done[i]);
            // Waiting for each tick before the next slot keeps the uploads in order. That is why
            // uploads index 0 is the front photo and index 2 is the photo in hand.
            idleUntil(() -> tick.getVisibility() == android.view.View.VISIBLE);
        }
        tap(upload.findViewById(R.id.upload_commit));
        // The commit is asynchronous. The application is present only once the store has it under
        // this user's id.
        idleUntil(() -> home.applications.containsKey(userId));

        JSONObject application = home.applications.get(userId);
        assertEquals("张三", application.getString("realName"));
        assertEquals("110101199001011234", application.getString("cardNo"));
        // Each photo field holds the value the store returned for that upload, not the local path.
        assertEquals(home.uploads.get(0), application.getString("photoFront"));
        assertEquals(home.uploads.get(2), application.getString("photoHand"));

        // back on the invitation, the application is in review
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.qiqi_confirm_ok) != null);
        // Confirming the dialog makes the upload screen start the invitation screen again, and the
        // next line builds that screen from the intent.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.qiqi_confirm_ok));
        RomanticInvitationActivity back = Robolectric.buildActivity(RomanticInvitationActivity.class,
                started(upload, RomanticInvitationActivity.class)).setup().get();
        // A fixed wait lets the rebuilt invitation screen load the review state before the tap.
        idleFor(1000);
        tap(back.findViewById(R.id.qiqi_friend_name_certification));
        assertEquals("身份证审核中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCoverFromTheAlbumIsSubmittedForReview() throws Exception {
        // Built without an intent. It relies on the sign-in done in setUp.
        MyCoverActivity cover = Robolectric.buildActivity(MyCoverActivity.class).setup().get();
        tap(cover.findViewById(R.id.upload_cover));
        UploadCoverActivity upload = Robolectric.buildActivity(UploadCoverActivity.class,
                started(cover, UploadCoverActivity.class)).setup().get();
        pickFromAlbum(upload, "cover.png");
        idleUntil(() -> home.covers.containsKey(userId));
        // The only upload in this test is the cover, so the cover recorded for the user is uploads
        // index 0.
        assertEquals(home.uploads.get(0), home.covers.get(userId));
        // The upload screen finishes by itself after the cover is submitted.
        assertTrue(upload.isFinishing());
    }
}
