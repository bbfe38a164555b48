/*
 * Drives the app as a user through AppDriver's sign-in, taps and looper idling, and checks what
 * reaches the HomeApi server store. Two tests open the find-anchor screen from the Home tab's room
 * list: one likes the top card and finds it in the love list, the other unfollows an anchor the
 * account already follows. Three tests open the works screen as the anchor account through
 * openWorksAsAnAnchor and upload a recorded video, send a camera photo to the crop across a
 * recreation of the screen, or crop and upload an album picture. setUp starts HomeApi before each
 * test, and the fields carry the store, the signed-in user id and the main screen between the
 * helper and the tests.
 */
package com.eldanex.qiqi.ui.findanchor;

import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.pictureInTheAlbum;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static com.eldanex.qiqi.ui.AppDriver.tapItem;
import static com.eldanex.qiqi.ui.AppDriver.writePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.AnchorLoveBean;
import com.eldanex.qiqi.model.FindAnchorBean;
import com.eldanex.qiqi.ui.home.HomeGridFragment;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.widget.GPullToRefreshListView;
import com.eldanex.qiqi.widget.QiQiImageView;
import com.eldanex.qiqi.widget.QiQiVideoView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import standin.http.ApiServer;
import standin.http.HomeApi;
import standin.http.QiqiApi;
import standin.http.QiqiApiStore;

/**
 * Find an anchor among the cards and like her; an anchor uploads a work of her own from the
 * Personal tab's works button (a photo, a recorded video).
 */
@RunWith(RobolectricTestRunner.class)
public class FindAnchorTest {

    /**
     * The store behind HomeApi: the tests read likedAnchors and works from it, both keyed by the
     * signed-in user's id.
     */
    private HomeApi.Store home;
    /**
     * Set after each sign-in; the keys of home's maps are compared with it.
     */
    private long userId;
    /**
     * Set by openWorksAsAnAnchor, so a test can go back to the main screen and open the works
     * again.
     */
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        home = HomeApi.start();
    }

    /** An anchor (an account with isanchor) signs in and opens her works from the Personal tab's button. */
    private ActivityController<AnchorWorksActivity> openWorksAsAnAnchor() throws Exception {
        // Signs in with the phone of account 20001, which the Javadoc above calls an anchor.
        main = Robolectric.buildActivity(MainTabActivity.class, signIn(QiqiApiStore.phoneOf(20001))).setup().get();
        userId = Long.parseLong(LoginState.getUserId());
        tap(main.findViewById(R.id.main_tab_personal));
        // The Personal tab's page is built after the tap, so the wait lasts until the upload
        // button exists and shows.
        idleUntil(() -> main.findViewById(R.id.qiqi_personal_upload_photo) != null
                && main.findViewById(R.id.qiqi_personal_upload_photo).isShown());
        tap(main.findViewById(R.id.qiqi_personal_upload_photo));
        // Waits until the tap has started some screen; started below passes over any other screen
        // to the works screen.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(AnchorWorksActivity.class, started(main, AnchorWorksActivity.class)).setup();
    }

    @Test
    public void aLikedAnchorIsInTheLoveList() throws Exception {
        // from the Home tab's entry
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000090")).setup().get();
        userId = Long.parseLong(LoginState.getUserId());
        final FindAnchorActivity find = openFindAnchor(main);
        // Waits for more than one entry, so that a next card stays after the liked top card.
        idleUntil(() -> find.flingContainer.a.size() > 1);
        assertTrue(find.flingContainer.getHeight() > 0);
        // Read before the like, since the like moves the cards on.
        FindAnchorBean top = (FindAnchorBean) find.flingContainer.a.get(0);
        tap(find.findViewById(R.id.fa_btn_like));
        idleUntil(() -> home.likedAnchors.containsKey(userId) && !home.likedAnchors.get(userId).isEmpty());
        Set<String> liked = home.likedAnchors.get(userId);
        // Exactly one liked anchor, the top card: an anchorId of 42 has to print as [42].
        assertEquals("[" + top.anchorId + "]", liked.toString());
        // the background draws: the next card's picture fades in from the layout's default one
        // (drawn as a shown window does; this host leaves the window's pictures hidden)
        for (int layer : new int[] {R.id.fa_img_bg_above, R.id.fa_img_bg_below}) {
            QiQiImageView background = (QiQiImageView) find.findViewById(layer);
            background.getTopLevelDrawable().setVisible(true, false);
            // Draws each layer into a bitmap of the view's own size, so the fade from the layout's
            // default picture runs without error.
            background.getTopLevelDrawable().draw(new Canvas(Bitmap.createBitmap(background.getWidth(),
                    background.getHeight(), Bitmap.Config.ARGB_8888)));
        }

        tap(find.findViewById(R.id.qiqi_like_list_btn));
        // The love list is found in homeMenu, which the like-list button opens.
        final ListView loves = (ListView) find.homeMenu.findViewById(R.id.qiqi_like_list);
        // Waits until the adapter holds one row, the anchor liked above.
        idleUntil(() -> loves.getAdapter() != null && loves.getAdapter().getCount() == 1);
        ListAdapter adapter = loves.getAdapter();
        assertEquals(top.anchorId, String.valueOf(((AnchorLoveBean) adapter.getItem(0)).anchorId));
    }

    @Test
    public void aFollowedAnchorIsUnfollowedFromHerCard() throws Exception {
        // A fresh phone number, so the account has no likes or follows from other tests.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000091")).setup().get();
        // the user already follows the hall's anchors, whose cards the find-anchor screen shows
        final QiqiApiStore.Account account = QiqiApi.store().byId(LoginState.getUserId());
        // Follows are added on the server side before the screen opens, so the cards load already
        // followed.
        for (QiqiApiStore.Room room : QiqiApi.store().rooms) {
            account.follows.add(room.anchorId);
        }
        final FindAnchorActivity find = openFindAnchor(main);
        // the top card shows her followed; a tap on its follow button unfollows her
        idleUntil(() -> find.flingContainer.a.size() > 0 && shadowOf(find.attentionButton.getBackground())
                .getCreatedFromResId() == R.drawable.qiqi_find_anchor_attentioned);
        final String top = ((FindAnchorBean) find.flingContainer.a.get(0)).anchorId;
        tap(find.attentionButton);
        // The unfollow is checked on the server's account, not on the button.
        idleUntil(() -> !account.follows.contains(top));
    }

    /** The Home tab's rooms' list ends with the find-anchor button, which the user scrolls to and taps. */
    private static FindAnchorActivity openFindAnchor(MainTabActivity main) throws Exception {
        // The home tab finds its own pages through its child fragment manager.
        Fragment homeTab = main.getSupportFragmentManager().findFragmentByTag("home");
        idleUntil(() -> homeGrid(homeTab) != null);
        final ListView rooms = ((GPullToRefreshListView) homeGrid(homeTab).getView()
                .findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Waits until the list has two footers, which the Javadoc above ties to the find-anchor
        // button's being added.
        idleUntil(() -> rooms.getFooterViewsCount() == 2);
        // A ListView holds views only for the rows it lays out, so selecting the last position
        // makes the footer's button exist for findViewById and tap.
        rooms.setSelection(rooms.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(rooms.findViewById(R.id.qiqi_btn_start_find_anchor));
        return Robolectric.buildActivity(FindAnchorActivity.class, started(main, FindAnchorActivity.class)).setup().get();
    }

    /**
     * Returns the first HomeGridFragment child that has a view and is visible to the user, or
     * null, which the caller's idleUntil treats as not yet.
     */
    private static Fragment homeGrid(Fragment home) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof HomeGridFragment && page.getView() != null && page.getUserVisibleHint()) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void aRecordedVideoIsUploadedAsAWork() throws Exception {
        // the phone's back camera, recording at 480p
        Camera.CameraInfo back = new Camera.CameraInfo();
        // Registers one back camera, turned 90 degrees, so the recording screen finds a camera
        // with id 0.
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // A 480p profile for camera 0: MPEG-4 with H.264 video at 640x480, 30 frames per second
        // and 1048576 bit/s, and mono AAC audio at 96000 bit/s and 44100 Hz.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                1048576, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));

        ActivityController<AnchorWorksActivity> worksScreen = openWorksAsAnAnchor();
        AnchorWorksActivity works = worksScreen.get();
        tap(works.findViewById(R.id.title_button_right));
        // The title's right button opens a choice dialog; pickup leads to the video recorder.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.pickup));
        VideoRecordingActivity recorder = Robolectric.buildActivity(VideoRecordingActivity.class,
                started(works, VideoRecordingActivity.class)).setup().get();
        SurfaceView preview = (SurfaceView) recorder.findViewById(R.id.qiqi_activity_record_video_camera_preview);
        // Gives the preview a surface of 320x426 through the fake holder's callback, which no
        // window sends here.
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 426);
        tap(recorder.findViewById(R.id.qiqi_record_video_record_btn));
        final View finish = recorder.findViewById(R.id.qiqi_record_video_finish_btn);
        // Waits until recording has made the finish button enabled.
        idleUntil(finish::isEnabled);
        tap(finish);
        // a second tap as the screen leaves makes no second draft: the draft box lists the recording once
        tap(finish);
        // The count is read on the works screen's draft box list right after the two taps.
        assertEquals(1, ((ListView) works.findViewById(R.id.draft_box_list)).getAdapter().getCount());

        Intent previewIntent = started(recorder, VideoPreviewActivity.class);
        // what the camera recorded into the file the recorder was given, and what the phone's
        // decoder reads from it (size, length, the frame in the middle)
        String clip = previewIntent.getStringExtra("video_path");
        // A few bytes, so that the recorder's file exists and is not empty.
        Files.write(new File(clip).toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // A length of 16000 ms; the frame below is given at 8000000 µs, that is 8 s, the middle of
        // the clip.
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "16000");
        ShadowMediaMetadataRetriever.addFrame(clip, 8000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        VideoPreviewActivity previewScreen = Robolectric.buildActivity(VideoPreviewActivity.class, previewIntent).setup().get();
        tap(previewScreen.findViewById(R.id.qiqi_btn_video_preview_upload_parent));
        // The preview's upload button starts the works screen with the upload intent.
        Intent upload = started(previewScreen, AnchorWorksActivity.class);
        // one works screen (single task): the system hands the upload to the open one
        ActivityInfo declared = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(upload.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, declared.launchMode);
        // Since the works screen is single task, the intent goes to the open controller through
        // newIntent instead of building a second screen.
        worksScreen.newIntent(upload);
        // Waits until the server has stored the uploaded work for this user.
        idleUntil(() -> home.works.containsKey(userId) && !home.works.get(userId).isEmpty());
        assertEquals(1, home.works.get(userId).size());
        // its play control plays the uploaded video from the address the server gave (the phone's
        // player knows that address alone), once the window has made the row's video surface
        String video = home.works.get(userId).get(0);
        // The player knows only this address, with a length of 16000 ms and no delay in preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(16000, 0));
        View row = ((ListView) works.findViewById(R.id.qiqi_mywork_list)).getChildAt(0);
        QiQiVideoView player = (QiQiVideoView) row.findViewById(R.id.surfaceView);
        // Calls every registered surface callback by hand, since the fake holder never creates the
        // surface on its own.
        for (SurfaceHolder.Callback surface : shadowOf(player).getFakeSurfaceHolder().getCallbacks()) {
            surface.surfaceCreated(player.getHolder());
        }
        idleUntil(row.findViewById(R.id.play)::isShown);
        tap(row.findViewById(R.id.play));
        // Waits until the row's player reports playing after the tap on play.
        idleUntil(player::isPlaying);
        // Destroys the works screen, so that it does not stay open for later tests.
        worksScreen.pause().stop().destroy();
    }

    @Test
    public void aPhotoTakenWhileTheWorksScreenIsRecreatedGoesToTheCrop() throws Exception {
        ActivityController<AnchorWorksActivity> worksScreen = openWorksAsAnAnchor();
        tap(worksScreen.get().findViewById(R.id.title_button_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.photograph));
        // The photograph choice starts the camera app for a result; its intent carries the output
        // address.
        ShadowActivity.IntentForResult capture = shadowOf(worksScreen.get()).getNextStartedActivityForResult();
        // the camera app writes the photo while the system recreates the works screen behind it
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 300x200 picture at that address, as the camera app does before it returns.
        writePicture(new File(photo.getPath()), 300, 200);
        // Recreates the screen before the result arrives, so the result goes to a new instance of
        // the works screen.
        worksScreen.recreate();
        shadowOf(worksScreen.get()).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(worksScreen.get()).getNextStartedActivityForResult();
        // The crop has to start from the same photo address, so the new instance still knows where
        // the camera wrote.
        assertEquals(photo, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void aPhotoFromTheAlbumIsCroppedAndUploadedAsAWork() throws Exception {
        // Puts one 300x200 picture in the album before the picker opens, so the picker's grid
        // lists it at position 0.
        pictureInTheAlbum("work.jpg", 300, 200);
        AnchorWorksActivity works = openWorksAsAnAnchor().get();
        tap(works.findViewById(R.id.title_button_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.localpicture));
        ShadowActivity.IntentForResult pick = shadowOf(works).getNextStartedActivityForResult();
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, pick.intent).setup().get();
        // The picker's grid is the first child of its content view; its first row is the picture.
        tapItem((GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0), 0);
        // the first pick is cropped square into the works folder, then uploaded
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // Hands the results back in order: the cropper's result to the picker, then the picker's
        // result to the works screen, which uploads it.
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(works).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idleUntil(() -> home.works.containsKey(userId) && !home.works.get(userId).isEmpty());
        assertEquals(1, home.works.get(userId).size());
        Bitmap square = BitmapFactory.decodeFile(UCrop.getOutput(crop.intent).getPath());
        // The crop makes the 300x200 picture square, so its width equals its height.
        assertEquals(square.getWidth(), square.getHeight());
        // the works opened again list it with the picture that the server gives at its address
        tap(main.findViewById(R.id.qiqi_personal_upload_photo));
        idleFor(1000);
        ListView list = (ListView) Robolectric.buildActivity(AnchorWorksActivity.class,
                started(main, AnchorWorksActivity.class)).setup().get().findViewById(R.id.qiqi_mywork_list);
        // The work's address without its scheme, the key under which ApiServer records its
        // answers.
        String picture = home.works.get(userId).get(0).substring("http://".length());
        ImageView[] row = new ImageView[1];
        // Waits until the first row's thumbnail holds a bitmap as wide as the square crop, that
        // is, the picture loaded from the server.
        idleUntil(() -> list.getChildCount() > 0
                && (row[0] = (ImageView) list.getChildAt(0).findViewById(R.id.video_thumbnail)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) row[0].getDrawable()).getBitmap().getWidth() == square.getWidth());
        // The server answered the picture's address with status 200.
        assertEquals(Integer.valueOf(200), ApiServer.answered.get(picture));
        assertEquals(square.getHeight(), ((BitmapDrawable) row[0].getDrawable()).getBitmap().getHeight());
    }
}
