/*
 * Tests the voice-introduction screen, AnchorVoiceActivity, for a signed-in companion. setUp feeds
 * a generated tone into Robolectric's AudioRecord shadow, starts the home API, signs in with the
 * phone of account 950002, grants RECORD_AUDIO and opens the screen. tearDown removes the tone
 * source again. holdRecordButton sends a down and up touch around a timed wait, and the tests
 * compare the voice directory, home.uploads and home.voices with what the app should have kept.
 * Other tests drive the voice list rows with taps and a swipe, and check the two failure paths of
 * the upload route.
 */
package com.eldanex.qiqi.ui.friend.voiceofanchor;

import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.startDownloads;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.eldanex.medialibrary.recorder.ToneSource;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.utils.StoragePaths;
import com.eldanex.qiqi.widget.AudioPlayingImageView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import standin.http.ApiServer;
import standin.http.HomeApi;
import standin.http.QiqiApiStore;

/**
 * A companion records her voice introduction by holding the record button: a recording of
 * more than seven seconds becomes an MP3 that is uploaded and listed; a shorter one is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorVoiceTest {

    /**
     * This store records uploaded files and each user's voices, and the tests read both.
     */
    private HomeApi.Store home;
    private long userId;
    private AnchorVoiceActivity screen;
    /**
     * Kept so the card test can open the main screen later as the same signed-in user.
     */
    private Intent toMain;

    @Before
    public void setUp() throws Exception {
        ShadowAudioRecord.setSource(new ToneSource());
        home = HomeApi.start();
        toMain = signIn(QiqiApiStore.phoneOf(950002));
        // Read after signIn, which has set the logged-in user. Voices in the home store are keyed
        // by this id.
        userId = Long.parseLong(LoginState.getUserId());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The screen is created only after the permission grant, so it can record from the first
        // touch.
        screen = Robolectric.buildActivity(AnchorVoiceActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Removes the tone source so that later tests do not record from it.
        ShadowAudioRecord.clearSource();
    }

    /** Holds the record button down for the given time, then lets it go. */
    private void holdRecordButton(long millis) throws Exception {
        View button = screen.findViewById(R.id.record_btn);
        long down = SystemClock.uptimeMillis();
        // The down event starts the recording. The wait that follows makes the held time count
        // from when recording has really begun.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleUntil(() -> VoiceAudioManager.getInstance().isRecording());
        idleFor(millis);
        // The up event shares the down event's downTime, so both form one gesture, and it is
        // stamped with the clock after the wait.
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static File[] recordings() {
        // listFiles returns null when the directory does not exist yet, and that case is turned
        // into an empty array so counts start from 0.
        File[] files = new File(StoragePaths.voiceDir).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void aRecordingOfMoreThanSevenSecondsIsUploadedAndListed() throws Exception {
        // Counts are compared with the count before, not with zero, so files already in the
        // directory do not matter.
        int before = recordings().length;
        // 8200 ms is above the seven-second minimum.
        holdRecordButton(8200);
        idleUntil(() -> home.voices.containsKey(userId));
        JSONObject voice = home.voices.get(userId).get(0);
        // The listed voice's url is the address that the first upload returned.
        assertEquals(home.uploads.get(0), voice.getString("url"));
        // A hold of 8.2 s is stored as 8, a whole number of seconds.
        assertEquals(8, voice.getInt("voiceLength"));
        assertEquals("1", voice.getString("voiceName"));
        assertEquals(before + 1, recordings().length);
        File kept = null;
        // Finds the newest file by modified time, which is the one just recorded.
        for (File f : recordings()) {
            kept = kept == null || f.lastModified() > kept.lastModified() ? f : kept;
        }
        // More than 1000 bytes shows that audio was encoded, not an empty file kept.
        assertTrue(kept.length() > 1000);

        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.group_voice_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    /** Her voices keep a deletion, a new default and a new name; her card plays the default. */
    @Test
    public void editsAreKeptAndHerCardPlaysTheDefault() throws Exception {
        // The first voice must reach the server before the second recording starts.
        holdRecordButton(8200);
        idleUntil(() -> home.voices.containsKey(userId));
        holdRecordButton(8200);
        // she sees both listed (the list's answer reaches every voice screen, so it must be in
        // before the next screen's taps)
        RecyclerView recorded = (RecyclerView) screen.findViewById(R.id.group_voice_list);
        idleUntil(() -> recorded.getAdapter().getItemCount() == 2);
        // the review passed both; the first, which the test keeps in review, can't be picked
        home.voices.get(userId).get(0).put("state", 0);
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(AnchorVoiceActivity.class).setup().get()
                .findViewById(R.id.group_voice_list);
        idleUntil(() -> list.getChildCount() == 2);
        // The first voice, now with state 0, cannot be picked as the default, and the toast says
        // so.
        tap(row(list, 0).findViewById(R.id.select_state));
        assertEquals("审核未通过,不能提交", ShadowToast.getTextOfLatestToast());
        tap(row(list, 1).findViewById(R.id.select_state));
        // The first tap on edit opens the name for editing, and the second tap saves the new name.
        tap(row(list, 1).findViewById(R.id.edit));
        ((EditText) row(list, 1).findViewById(R.id.name)).setText("开场白");
        tap(row(list, 1).findViewById(R.id.edit));
        // The swipe must scroll the row left by exactly the width of its delete button, which
        // uncovers it.
        swipeFromBlankPart(list, row(list, 0));
        assertEquals(row(list, 0).findViewById(R.id.delete_msg).getWidth(), row(list, 0).getScrollX());
        tap(row(list, 0).findViewById(R.id.delete_msg));
        // The delete reaches the server when that user's list shrinks to one voice.
        idleUntil(() -> home.voices.get(userId).size() == 1);
        // Gives the other edit requests time to finish before the screen is opened again.
        idleFor(1000);

        // A fresh screen shows only the voice that was kept, under its new name.
        RecyclerView again = (RecyclerView) Robolectric.buildActivity(AnchorVoiceActivity.class).setup().get()
                .findViewById(R.id.group_voice_list);
        idleUntil(() -> again.getChildCount() == 1);
        assertEquals("开场白", ((EditText) again.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // her card on the friends tab (the second of the first row) plays the voice
        String id = home.voices.get(userId).get(0).getString("id");
        // The MediaPlayer shadow needs media info for a data source, otherwise preparing it fails.
        // The info gives an 8000 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StoragePaths.voiceDir + File.separator + id),
                new ShadowMediaPlayer.MediaInfo(8000, 0));
        startDownloads();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, toMain).setup().get();
        tap(main.findViewById(R.id.main_tab_friend));
        // The friends tab loads its cards, and anchor_2 must be laid out and shown before its play
        // button is tapped.
        idleUntil(() -> main.findViewById(R.id.anchor_2) != null && main.findViewById(R.id.anchor_2).isShown());
        AudioPlayingImageView play = (AudioPlayingImageView) main.findViewById(R.id.anchor_2).findViewById(R.id.anchor_play_voice);
        tap(play);
        idleUntil(play::isPlaying);
    }

    /** The list's row of the voice at that position, once the list has laid out its changes. */
    private static View row(RecyclerView list, int position) {
        // Lets pending adapter changes be laid out. Without this, findViewHolderForAdapterPosition
        // can return null and the next call would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Swipes the row leftwards from its blank part, right of its length label, as a finger does. */
    private static void swipeFromBlankPart(RecyclerView list, View row) {
        View label = row.findViewById(R.id.audio_length);
        int[] at = new int[2];
        int[] listAt = new int[2];
        label.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // The touch starts at three quarters of the list's width, level with the middle of the
        // length label. For example, a label top at 300 in the window with the list at 100 and a
        // label height of 40 gives y = 220.
        float x = list.getWidth() * 3 / 4f;
        float y = at[1] - listAt[1] + label.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A short 30 px move first, then a long one to a third of the start x. With a width of
        // 1080 the finger goes from 810 to 270, a drag of 540 px.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x - 30, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x / 3, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, x / 3, y, 0));
    }

    /** The upload's connection drops: the loading closes and she is told. */
    @Test
    public void aFailedUploadClosesTheLoadingAndSaysSo() throws Exception {
        // The route throws for every upload request, which the client sees as a dropped
        // connection.
        ApiServer.route("hall.m.live-host.example/mobilefriend/UploadExcutor", r -> {
            throw new Error("connection dropped");
        });
        holdRecordButton(8200);
        // The screen's loadingDialog must exist and then be closed, so the test knows the upload
        // was tried.
        idleUntil(() -> screen.loadingDialog != null && !screen.loadingDialog.isShowing());
        assertEquals(screen.getString(R.string.net_cut_error), ShadowToast.getTextOfLatestToast());
    }

    /** The upload is refused (no address comes back): the loading closes and she is told. */
    @Test
    public void aRefusedUploadClosesTheLoadingAndSaysSo() throws Exception {
        // The reply carries a nonzero retcode and no address.
        ApiServer.route("hall.m.live-host.example/mobilefriend/UploadExcutor", r -> "{\"retcode\":1}");
        holdRecordButton(8200);
        idleUntil(() -> screen.loadingDialog != null && !screen.loadingDialog.isShowing());
        assertEquals(screen.getString(R.string.net_cut_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortRecordingIsDroppedWithItsFile() throws Exception {
        int before = recordings().length;
        // 1500 ms is below the seven-second minimum.
        holdRecordButton(1500);
        idleUntil(() -> !VoiceAudioManager.getInstance().isRecording());
        // After recording stops, gives the app time to delete the short file before counting.
        idleFor(1500);
        assertEquals(before, recordings().length);
        // Nothing was uploaded and no voice was listed for this user.
        assertTrue(home.uploads.isEmpty());
        assertNull(home.voices.get(userId));
        assertFalse(VoiceAudioManager.getInstance().isRecording());
    }

    /** A tap let go before the recording has started: the recording stops, and nothing is kept. */
    @Test
    public void aTapLetGoBeforeTheRecordingStartsRecordsNothing() throws Exception {
        int before = recordings().length;
        View button = screen.findViewById(R.id.record_btn);
        long down = SystemClock.uptimeMillis();
        // Down and up come 50 ms apart, without waiting for the recording to start.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Waits long enough for a late-starting recording to show up before checking that none is
        // running.
        idleFor(2000);
        assertFalse(VoiceAudioManager.getInstance().isRecording());
        assertEquals(before, recordings().length);
    }
}
