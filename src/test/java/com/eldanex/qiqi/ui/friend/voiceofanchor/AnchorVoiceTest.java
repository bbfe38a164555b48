package com.eldanex.qiqi.ui.friend.voiceofanchor;

import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.eldanex.medialibrary.recorder.ToneSource;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.utils.StoragePaths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;

import standin.http.HomeApi;
import standin.http.QiqiApiStore;

/**
 * J17: a companion records her voice introduction by holding the record button: a recording of
 * more than seven seconds becomes an MP3 that is uploaded and listed; a shorter one is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorVoiceTest {

    private HomeApi.Store home;
    private long userId;
    private AnchorVoiceActivity screen;

    @Before
    public void setUp() throws Exception {
        ShadowAudioRecord.setSource(new ToneSource());
        home = HomeApi.start();
        signIn(QiqiApiStore.phoneOf(950002));
        userId = Long.parseLong(LoginState.getUserId());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen = Robolectric.buildActivity(AnchorVoiceActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /** Holds the record button down for the given time, then lets it go. */
    private void holdRecordButton(long millis) throws Exception {
        View button = screen.findViewById(R.id.record_btn);
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleUntil(() -> VoiceAudioManager.getInstance().isRecording2());
        idleFor(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static File[] recordings() {
        File[] files = new File(StoragePaths.voiceDir).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void aRecordingOfMoreThanSevenSecondsIsUploadedAndListed() throws Exception {
        int before = recordings().length;
        holdRecordButton(8200);
        idleUntil(() -> home.voices.containsKey(userId));
        JSONObject voice = home.voices.get(userId).get(0);
        assertEquals(home.uploads.get(0), voice.getString("url"));
        assertEquals(8, voice.getInt("voiceLength"));
        assertEquals("1", voice.getString("voiceName"));
        assertEquals(before + 1, recordings().length);
        File kept = null;
        for (File f : recordings()) {
            kept = kept == null || f.lastModified() > kept.lastModified() ? f : kept;
        }
        assertTrue(kept.length() > 1000);

        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.group_voice_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aShortRecordingIsDroppedWithItsFile() throws Exception {
        int before = recordings().length;
        holdRecordButton(1500);
        idleUntil(() -> !VoiceAudioManager.getInstance().isRecording2());
        idleFor(1500);
        assertEquals(before, recordings().length);
        assertTrue(home.uploads.isEmpty());
        assertNull(home.voices.get(userId));
        assertFalse(VoiceAudioManager.getInstance().isRecording2());
    }
}
