/*
 * Screen where the signed-in user records, lists, renames, picks and deletes short voice clips.
 * Holding the record button starts an mp3 recording on a pool thread through the shared
 * VoiceAudioManager. Its listener drives the circular progress bar and cuts the take at 16
 * seconds. On completion it builds a VoiceInfo and uploads the file as a multipart POST, and a
 * returned remote url is committed through PersonalRequest. VoiceRequestCallback then reloads the
 * list or closes the loading dialog. The volatile flags isRecording and recordHeld are shared
 * between the UI thread, the pool thread and the recorder callbacks.
 */
package com.eldanex.qiqi.ui.friend.voiceofanchor;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IInterface;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.eldanex.medialibrary.recorder.RecorderToMp3;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.VoiceListAdapter;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.executor.ThreadPoolManager;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.VoiceInfo;
import com.eldanex.qiqi.request.HttpConfig;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.JsonUtils;
import com.eldanex.qiqi.utils.PermissionUtils;
import com.eldanex.qiqi.utils.StoragePaths;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.CircleProgressBar;
import com.eldanex.qiqi.widget.ConfirmDialog;
import com.handmark.pulltorefresh.library.swipemenu.SwipeRecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AnchorVoiceActivity extends QiQiBaseActivity {

    SwipeRecyclerView voiceListView;
    LinearLayoutManager layoutManager;
    VoiceListAdapter adapter;
    PersonalRequest voiceRequester;
    Button recordButton;
    /**
     * Holds the clip most recently handed to uploadVoice; it is assigned only in
     * onRecordingComplete.
     */
    VoiceInfo pendingVoice;
    CircleProgressBar progressBar;
    TextView emptyHint;
    /**
     * Loading dialog shown from recording completion until an upload or request result arrives;
     * showLoading replaces it, and the upload and request callbacks dismiss it through UiUtils.
     */
    public Dialog loadingDialog;

    private VoiceRequestCallback requestCallback;


    /**
     * Gate checked on ACTION_DOWN; when false, pressing record shows the auth hint dialog instead
     * of recording.
     */
    private boolean recordAllowed = true;
    /**
     * Activity-side recording flag, set by onRecordingStart and cleared on cancel, completion,
     * release or gesture cancel; volatile because onRecordingStart runs on the pool thread and
     * other writes come from recorder callbacks.
     */
    private volatile boolean isRecording = false;
    // Whether the record button is held down; the recording starts in the background.
    private volatile boolean recordHeld = false;


    /**
     * Swipe-menu actions from the list; positions index adapter.getItems(), so the item's id must
     * be read before removeItem shifts the rows.
     */
    private VoiceListAdapter.OnVoiceMenuListener menuClickListener = new VoiceListAdapter.OnVoiceMenuListener() {

        @Override
        public void onDeleteClick(int position) {
            if (!NetworkUtils.isNetworkAvailable(AnchorVoiceActivity.this)) {//判断某个操作要是无网络直接toast
                ToastUtils.showToast(AnchorVoiceActivity.this,
                        R.string.qiqi_live_net_error);
                return;
            }
            // Playback is stopped first because the clip being removed may be the one playing.
            VoiceAudioManager.getInstance().stopPlaying();
            // The server delete is sent without waiting for its reply, and the row is removed
            // locally right away.
            voiceRequester.deleteEcho(adapter.getItems().get(position).id);
            adapter.removeItem(position);
        }

        @Override
        public void onSelectClick(int position) {
            // Picking the default clip has no network check here; the request goes out with the
            // item's id.
            voiceRequester.setDefaultAnchorVoiceByID(adapter.getItems().get(position).id);
        }

        @Override
        public void onTitleChanged(String id, String newTitle) {
            if (!NetworkUtils.isNetworkAvailable(AnchorVoiceActivity.this)) {//判断某个操作要是无网络直接toast
                ToastUtils.showToast(AnchorVoiceActivity.this,
                        R.string.qiqi_live_net_error);
            } else {
                voiceRequester.editEchoName(id, newTitle);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_voice_anchor);
        setTitle(getString(R.string.qiqi_voice_anchor));
        initViews();
        voiceRequester = new PersonalRequest("AnchorVoiceActivity");
        requestCallback = new VoiceRequestCallback();
        // requestCallback is bound before the first list request is issued; VoiceRequestCallback
        // then fills the adapter or shows the empty hint.
        binder.bind(new IInterface[]{requestCallback});
        voiceRequester.getVoiceList(LoginState.getUserId());

    }

    private void initViews() {
        voiceListView = (SwipeRecyclerView) findViewById(R.id.group_voice_list);
        progressBar = (CircleProgressBar) findViewById(R.id.circle_progress_bar);
        emptyHint = (TextView) findViewById(R.id.empty_hint);


        layoutManager = new LinearLayoutManager(this);
        voiceListView.setLayoutManager(layoutManager);
        voiceListView.setHasFixedSize(true);
        voiceListView.setItemAnimator(new DefaultItemAnimator());

        adapter = new VoiceListAdapter(AnchorVoiceActivity.this);
        adapter.setOnMenuClickListener(menuClickListener);
        voiceListView.setAdapter(adapter);

        recordButton = (Button) findViewById(R.id.record_btn);
        // The recorder singleton keeps a single listener, so this call replaces any earlier one;
        // progress, the length limit and the upload all hang off it.
        VoiceAudioManager.getInstance().setRecordingListener(
                new VoiceAudioManager.RecordingListener() {
                    @Override
                    public void onRecordingTime(int current, long time) {
                        Logger2.debug("AnchorVoiceActivity",
                                "updateRecordingTime current =" + current);
                        // Takes are cut at 16 elapsed seconds. stopMp3Recording stamps the stop
                        // time, and the write-complete callback then reports complete or cancel;
                        // for example, a stop about 16.2 s in gives 16, which
                        // getShortRecordDuration caps at 15. The bar is forced to full because its
                        // animation ends at 14.5 s.
                        if (current >= 16 && VoiceAudioManager.getInstance().isRecording()) {
                            VoiceAudioManager.getInstance().stopMp3Recording();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(100);
                                    progressBar.setVisibility(View.GONE);
                                }
                            });


                        }
                    }

                    @Override
                    public void onRecordingStart(long time) {
                        Logger2.debug("AnchorVoiceActivity",
                                "onRecordingStart startTimeMillis =" + time);
                        // Called from startMp3Recording on the pool thread, so view work is posted
                        // to the UI thread.
                        isRecording = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.setProgress(0);
                                // The bar fills over 14500 ms, just short of the 16 second
                                // cut-off.
                                progressBar.animateProgressTo(100, 14500);
                            }
                        });
                    }

                    @Override
                    public void onAmplitudeUpdate(int level) {
                        Logger2.debug("AnchorVoiceActivity",
                                "onAmplitudesUpdate level =" + level);
                    }

                    @Override
                    public void onRecordingCancel(String reason) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isRecording = false;
                                progressBar.setVisibility(View.GONE);
                                // The reason strings "8" and "9" each get their own toast; any
                                // other reason, including the empty string VoiceAudioManager
                                // passes, shows an empty toast.
                                if (TextUtils.equals(reason, "8")) {
                                    ToastUtils.showToast(AnchorVoiceActivity.this, "录制时长太短无法保存");
                                } else if (TextUtils.equals(reason, "9")) {
                                    ToastUtils.showToast(
                                            AnchorVoiceActivity.this,
                                            "麦克风被禁用,请在设备的“设置”中允许星河秀场访问你的麦克风.");
                                } else {
                                    ToastUtils.showToast(AnchorVoiceActivity.this, "");
                                }

                            }
                        });
                    }

                    @Override
                    public void onRecordingComplete(String filePath, long duration) {
                        Logger2.debug("AnchorVoiceActivity",
                                "onRecordingComplete filePath =" + filePath + ",duration is " + duration);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        // Cleared before the upload starts so the button can start a new take
                        // while the upload is in flight.
                        isRecording = false;
                        // An empty path or a zero duration drops the take without an upload; the
                        // mp3 path only gets here with a duration above 7.
                        if (!TextUtils.isEmpty(filePath) && duration != 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoading();
                                }
                            });
                            VoiceInfo voice = new VoiceInfo();
                            // duration is whole seconds, at most 15 on the mp3 path, so the int
                            // conversion cannot overflow; for example, 9 becomes voiceLength 9.
                            voice.voiceLength = Integer.valueOf("" + duration);
                            voice.state = 0;
                            voice.anchorId = LoginState.getUserId();
                            voice.isDefault = 0;
                            // The default name is the next ordinal: with 2 clips listed, the new
                            // one is named "3".
                            voice.voiceName = "" + (adapter.getItems().size() + 1);
                            voice.voiceUrl = filePath;
                            pendingVoice = voice;
                            // The loading dialog posted above stays up until the upload fails or a
                            // commit result arrives.
                            uploadVoice(voice);
                        }
                    }
                });

        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Permission is checked first; a denied microphone gets a toast and
                        // nothing else happens on this press.
                        if (PermissionUtils.isPermissionDenied(
                                Manifest.permission.RECORD_AUDIO)) {
                            ToastUtils.showToast(
                                    AnchorVoiceActivity.this,
                                    "麦克风被禁用,请在设备的“设置”中允许星河秀场访问你的麦克风.");
                        } else {
                            // A press while a take is already active is ignored.
                            if (!isRecording) {
                                if (!recordAllowed) {
                                    //提示用户不允许录制
                                    showAuthHint();
                                } else if (adapter.getItems().size() == 3) {
                                    ToastUtils.showToast(AnchorVoiceActivity.this,
                                            "回音已满，请将现有回音左划删除后再录制！");
                                } else if (!NetworkUtils.isNetworkAvailable(AnchorVoiceActivity.this)) {//判断某个操作要是无网络直接toast
                                    ToastUtils.showToast(AnchorVoiceActivity.this,
                                            R.string.qiqi_live_net_error);
                                } else {
                                    // recordHeld is set before the pool task runs. An ACTION_UP
                                    // that arrives before recording begins clears it, and the task
                                    // then stops the take right after starting it.
                                    recordHeld = true;
                                    ThreadPoolManager.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The file name is the current time in milliseconds,
                                            // with no extension, inside StoragePaths.voiceDir.
                                            String path = StoragePaths.voiceDir + File.separator + System.currentTimeMillis() + "";
                                            VoiceAudioManager.getInstance().startMp3Recording(new File(path));
                                            // Released before the recording started: the release could not stop it.
                                            if (!recordHeld && VoiceAudioManager.getInstance().isRecording()) {
                                                VoiceAudioManager.getInstance().stopMp3Recording();
                                            }
                                        }
                                    });
                                }

                            }
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // Clearing recordHeld covers a release that lands before the pool task has
                        // started recording.
                        recordHeld = false;
                        // The write-complete callback judges the stopped take by length. For
                        // example, a release 5 s in gives 5, which is at most 7, so the file is
                        // deleted and the take is cancelled.
                        if (VoiceAudioManager.getInstance().isRecording()) {
                            VoiceAudioManager.getInstance().stopMp3Recording();
                            isRecording = false;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        recordHeld = false;
                        isRecording = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);

                            }
                        });


                        // The write-complete listener that startMp3Recording installed is detached
                        // before stopping, so the complete-or-cancel decision, and with it any
                        // upload, is not wired to this stop.
                        RecorderToMp3.getInstance().setRecorderWriteCompleteListener(null);
                        if (VoiceAudioManager.getInstance().isRecording()) {
                            VoiceAudioManager.getInstance().stopMp3Recording();

                        }
                        break;
                    default:
                        break;
                }
                // Every event is consumed so the button keeps receiving the UP or CANCEL that ends
                // the gesture.
                return true;
            }
        });

    }

    /**
     * Posts the recorded file as the single multipart form field "file" with HttpConfig headers,
     * then commits the returned url. Only a non-empty voiceUrl is sent. On success the loading
     * dialog stays open for the commit callback; on failure it is closed here with a toast.
     */
    private void uploadVoice(final VoiceInfo voice) {

        if (!TextUtils.isEmpty(voice.voiceUrl)) {
            File file = new File(voice.voiceUrl);
            RequestBody fileBody = RequestBody.create(MediaType
                    .parse("application/octet-stream"), file);
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), fileBody)
                    .build();

            Request request = new Request.Builder().url("https://hall.m.live-host.example/mobilefriend/UploadExcutor")
                    .headers(Headers.of(new HttpConfig().getHeaders())).post(requestBody)
                    .build();
            // A new client is built for each upload, with a 10 s connect timeout and a 15 s read
            // timeout.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10,
                    TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call,
                                      IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UiUtils.dismissLoadingDialog(loadingDialog);
                            ToastUtils.showToast(AnchorVoiceActivity.this, R.string.net_cut_error);
                        }
                    });
                }

                @Override
                public void onResponse(Call call,
                                       Response response)
                        throws IOException {
                    // The body is read on OkHttp's callback thread before switching threads,
                    // because reading it is network I/O that must not run on the main thread.
                    final String s = response.body()
                            .string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(s)) {
                                try {
                                    // The expected reply is an object whose "result" object holds
                                    // "url"; a parse error falls through to the failure toast
                                    // below.
                                    JSONObject result = new JSONObject(s);
                                    JSONObject r = JsonUtils.getJsonObject(
                                            result, "result");
                                    if (r != null) {
                                        String url = JsonUtils
                                                .getString(r, "url");
                                        Logger2.info(
                                                "AnchorVoiceActivity",
                                                "uploadMultiFile() remotepath :"+ url);

                                        if (!TextUtils.isEmpty(url)) {
                                            // commitEcho registers the uploaded url with the
                                            // clip's name and length; onCommitAnchorVoiceSuccess
                                            // or onCommitAnchorVoiceFail later closes the dialog.
                                            voiceRequester.commitEcho(
                                                    url,
                                                    voice.voiceName,
                                                    voice.voiceLength);
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // A reply without the voice's address: the upload failed.
                            UiUtils.dismissLoadingDialog(loadingDialog);
                            ToastUtils.showToast(AnchorVoiceActivity.this, R.string.net_cut_error);
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows a confirm-only dialog with the auth hint text; the cancel button is hidden and the
     * cancel callback does nothing.
     */
    private void showAuthHint() {

        DialogInterface.OnClickListener itemsOnClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // -1 is the value of DialogInterface.BUTTON_POSITIVE, the confirm button.
                    case -1:
                        dialog.dismiss();
                        break;
                    default:
                        break;

                }
            }
        };

        ConfirmDialog dialog = UiUtils.showConfirmDialog(AnchorVoiceActivity.this, null, getString(R.string.qiqi_voice_anchor_auth_hint),
                getString(R.string.qiqi_confirm),
                "", "",
                itemsOnClick, new ConfirmDialog.DialogCallback() {
                    @Override
                    public void onCancel() {
                    }
                }, true);
        dialog.getCancelButton().setVisibility(View.GONE);

    }


    @Override
    protected void onPause() {
        super.onPause();
        //如果正在录音则停止录音
        if (VoiceAudioManager.getInstance().isRecording()) {
            // If either recorder reports activity, the mp3 take is stopped when the screen is
            // paused; its write-complete callback then keeps or drops the take by length.
            VoiceAudioManager.getInstance().stopMp3Recording();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped only once the screen is no longer visible, not on pause.
        VoiceAudioManager.getInstance().stopPlaying();
    }

    /**
     * Receives PersonalRequest results for this screen and closes the loading dialog on each list
     * and commit outcome.
     */
    private class VoiceRequestCallback extends ResultCallback.Stub {

        @Override
        public void onGetAnchorVoiceListSuccess(
                ArrayList<VoiceInfo> voiceList) {
            super.onGetAnchorVoiceListSuccess(voiceList);
            UiUtils.dismissLoadingDialog(loadingDialog);
            // A null or empty list only makes the empty hint visible.
            if (voiceList != null && voiceList.size() > 0) {
                emptyHint.setVisibility(View.GONE);
                adapter.setVoiceList(voiceList);
            } else {
                emptyHint.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onGetAnchorVoiceListFail(int reason,
                                             String message) {
            super.onGetAnchorVoiceListFail(reason, message);
            UiUtils.dismissLoadingDialog(loadingDialog);
        }


        @Override
        public void onCommitAnchorVoiceSuccess(int pos) {
            super.onCommitAnchorVoiceSuccess(pos);
            // pos 0 reloads the list so the new clip appears, and the list reply then closes the
            // dialog; any other pos only closes the dialog.
            if (pos == 0) {
                voiceRequester.getVoiceList(LoginState.getUserId());
            } else {
                UiUtils.dismissLoadingDialog(loadingDialog);
            }
        }

        @Override
        public void onCommitAnchorVoiceFail(int reason,
                                            String message) {
            super.onCommitAnchorVoiceFail(reason, message);
            UiUtils.dismissLoadingDialog(loadingDialog);
            // A commit failure closes the dialog and shows an empty toast through the
            // three-argument overload.
            ToastUtils.showToast(AnchorVoiceActivity.this,
                    "", true);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Any earlier dialog is dismissed first so loadingDialog refers to a single dialog; no new one
     * is shown once the activity is finishing.
     */
    private void showLoading() {
        UiUtils.dismissLoadingDialog(loadingDialog);
        if (!isFinishing()) {
            loadingDialog = UiUtils.showLoadingDialog(this, "",
                    false, false);
        }
    }

}
