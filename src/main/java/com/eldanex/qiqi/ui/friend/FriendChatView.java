/*
 * Builds the chat input bar for a one-to-one conversation: a text box capped at 300 characters, an
 * emoji panel paged by a ViewPager with one indicator dot per page, a press-and-hold voice
 * recorder, and call and voice buttons gated by charge state. User actions become
 * MessageEventListener callbacks (text, voice clip, call request, volume and hint changes) that
 * the host installs. The touch handler, the VoiceAudioManager recording callbacks and
 * finishVoiceRecording pass state to each other through recordingPath, recordingDuration,
 * recordingLimitReached and volumeLevel. Call setTargetUserId before refreshCallState or
 * checkCallAvailable, because both query FriendChatManager with targetUserId. refreshCallState
 * sets callAllowed, which the call and voice buttons read.
 */
package com.eldanex.qiqi.ui.friend;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GButton;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.FriendChatManager;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.friend.voiceofanchor.VoiceAudioManager;
import com.eldanex.qiqi.ui.friend.voiceofanchor.VoiceAudioManager.RecordingListener;
import com.eldanex.qiqi.utils.PermissionUtils;
import com.eldanex.qiqi.utils.StoragePaths;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.ConfirmDialog;

public class FriendChatView extends LinearLayout implements View.OnClickListener {
    private EditText inputEditText; // 信息输入框
    public ImageView faceKeyboardButton;
    private GButton sendButton; // 发送信息按钮
    private ImageView callButton; // 通话按钮
    private ViewGroup voiceLayout;
    private FriendFaceViewPager faceViewPager;
    private LinearLayout faceViewLayout;
    private LinearLayout faceIndexView;
    /**
     * showFaceView sets this to true at once, although the panel only appears 200 ms later.
     * hideFaceView and the input box's touch listener clear it.
     */
    public boolean facePanelShown;
    private View giftTipView; // 礼包提示
    private boolean isLoading = false;
    private boolean giftTipVisible = false; // 礼包提示是否显示
    private LayoutInflater layoutInflater;
    private View switchToInputView;
    private ImageView voiceButton;
    private TextView voiceTextView; // 语音输入文字
    /**
     * May be null. Every call site checks for null before dispatching.
     */
    public MessageEventListener messageEventListener = null;
    /**
     * A new value is set on each press from the voice directory and the current time in
     * milliseconds. It becomes null after an automatic send, after resetVoiceInput, or when
     * checkCallAvailable blocks sending. finishVoiceRecording treats null or empty as nothing to
     * send.
     */
    private String recordingPath; // 录音文件路径
    /**
     * Holds the last duration reported by VoiceAudioManager. finishVoiceRecording compares it
     * against 1, and the recording callback compares it against 30.
     */
    private int recordingDuration; // 录音时长
    /**
     * Stays false until refreshCallState runs. Until then the call and voice buttons only show the
     * charge hint.
     */
    private boolean callAllowed = false;
    public Activity activity;
    /**
     * Holds the last amplitude passed to onVolumeChanged. It goes back to 1 after each recording
     * ends.
     */
    private int volumeLevel = 1;
    /**
     * Set once the recording reaches the 30 limit. While it is set, MOVE events only call
     * onVoiceStop instead of switching between the end and cancel texts.
     */
    private boolean recordingLimitReached = false;
    private String targetUserId;

    /**
     * The context is cast to Activity, so inflating this view with a non-Activity context throws
     * ClassCastException.
     */
    public FriendChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    /**
     * findViews must run before initFaceIndex and setListeners, because both of those dereference
     * the views it looks up.
     */
    private void initView() {
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.qiqi_friend_chat_view, this);
        findViews();
        initFaceIndex();
        setListeners();
    }

    public void setTargetUserId(String userId) {
        targetUserId = userId;
    }

    /**
     * Returns 0 until the view has been measured at least once.
     */
    public int getOffHeight() {
        return getMeasuredHeight();
    }

    private void setListeners() {
        faceKeyboardButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        switchToInputView.setOnClickListener(this);
        faceViewPager.setOnPageChangeListener(pageChangeListener);
        inputEditText.setOnTouchListener(new FaceViewTouchListener());
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Logged only when the box gains focus, not when it loses focus.
                    LogAgent.getInstance().onClick(v, activity.getClass().toString(), 0x05, "qiLiveRoomMsgTexBox", 0x02, 0x01);
                }
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Non-blank text shows the send button and hides the face button and, unless the
            // target is a special number, the call button. Blank text reverses this. Example:
            // typing three spaces counts as blank, so send stays hidden.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                    if (FriendChatManager.getInstance().isSpecialNumber(targetUserId)) {

                    } else {
                        callButton.setVisibility(View.INVISIBLE);
                    }
                    faceKeyboardButton.setVisibility(View.INVISIBLE);
                } else {
                    sendButton.setVisibility(View.INVISIBLE);
                    if (FriendChatManager.getInstance().isSpecialNumber(targetUserId)) {

                    } else {
                        callButton.setVisibility(View.VISIBLE);
                    }
                    faceKeyboardButton.setVisibility(View.VISIBLE);
                }
                // Trimmed length above 300 implies the raw length is above 300, so substring(0,
                // 300) cannot overflow. setText then re-enters this method with 300 characters,
                // which passes the check and stops the recursion. setSelection(300) puts the caret
                // at the end.
                if (s.toString().trim().length() > 300) {
                    inputEditText.setText(s.toString().substring(0, 300));
                    inputEditText.setSelection(300);
                    ToastUtils.showToast(activity, R.string.friend_chat_has_been_more_than_300_characters, true);
                }
            }
        });
    }

    /**
     * Adds one square w-by-w dot for each page that loadFacePages reports, and marks dot 0 as
     * current. pageChangeListener relies on child index i matching page i.
     */
    private void initFaceIndex() {
        faceViewPager.setEditText(inputEditText);
        int faceViewPageNum = faceViewPager.loadFacePages(layoutInflater);
        for (int i = 0; i < faceViewPageNum; i++) {
            ImageView pageView = new ImageView(getContext());
            int w = (int) QiQiApplication.getInstance2().getResources()
                    .getDimension(R.dimen.qiqi_face_select_index_width);
            int margin = (int) QiQiApplication.getInstance2().getResources()
                    .getDimension(R.dimen.qiqi_face_select_index_margin);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);
            lp.setMargins(margin, 0, margin, 0);
            pageView.setLayoutParams(lp);
            if (i == 0) {
                pageView.setBackgroundResource(R.drawable.qiqi_message_view_face_page_current);
            } else {
                pageView.setBackgroundResource(R.drawable.qiqi_message_view_face_page_other);
            }
            faceIndexView.addView(pageView, i);
        }
    }

    private void findViews() {
        voiceLayout = (ViewGroup) findViewById(R.id.qiqi_message_view_face_voice_layout);
        faceViewPager = (FriendFaceViewPager) findViewById(R.id.faceViewPager);
        faceViewLayout = (LinearLayout) findViewById(R.id.faceViewLayout);
        faceIndexView = (LinearLayout) findViewById(R.id.faceIndexView);
        faceKeyboardButton = (ImageView) findViewById(R.id.qiqi_chat_view_face_keybroad);
        sendButton = (GButton) findViewById(R.id.qiqi_chat_view_send_msg);
        callButton = (ImageView) findViewById(R.id.qiqi_chat_view_tel);
        inputEditText = (EditText) findViewById(R.id.qiqi_message_view_input);
        giftTipView = findViewById(R.id.qiqi_room_package_gift_tip);

        // This is read during construction. No setter changes it, so the tip keeps its layout
        // visibility.
        if (giftTipVisible) {
            giftTipView.setVisibility(View.VISIBLE);
        }
        switchToInputView = findViewById(R.id.qiqi_message_view_switch_to_input_mode);
        voiceButton = (ImageView) findViewById(R.id.qiqi_friend_chat_view_voice);
        voiceButton.setOnClickListener(this);
        voiceTextView = (TextView) findViewById(R.id.qiqi_friend_chat_view_voice_text);
        // Returning true for every action makes this view receive the whole gesture, from DOWN
        // through UP or CANCEL.
        voiceTextView.setOnTouchListener(new OnTouchListener() {
            // Reset on every DOWN. While the microphone permission is missing, it stops MOVE
            // events from changing hints.
            boolean micDenied = false;

            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger2.debug("FriendChatView", "onTouch ACTION_DOWN");
                    micDenied = false;
                    // With the permission missing, no recording starts and only a toast is shown.
                    if (PermissionUtils.lacksPermission(Manifest.permission.RECORD_AUDIO)) {
                        micDenied = true;
                        ToastUtils.showToast(QiQiApplication.getInstance2(),
                                "麦克风被禁用,请在设备的“设置”中允许齐齐直播访问你的麦克风.");
                    } else {
                        Logger2.debug("FriendChatView", "PermissionChecker.lackPermissions(Manifest.permission.RECORD_AUDIO) :"
                                + PermissionUtils.lacksPermission(Manifest.permission.RECORD_AUDIO));
                        recordingLimitReached = false;
                        voiceTextView.setText(R.string.friend_chat_up_end);
                        voiceTextView.setBackgroundResource(R.drawable.qiqi_friend_voice_text_pressed_shape);
                        if (messageEventListener != null) {
                            messageEventListener.onVolumeChanged(volumeLevel);
                        }
                        // A new RecordingListener is installed on every press, so its callbacks
                        // see a copy of the event captured when this gesture began. At a duration of 30 the
                        // clip is finished with fromUser false, which sends it and clears
                        // recordingPath. The ACTION_UP that follows then finds no path and sends
                        // nothing, so a clip is not sent twice.
                        final MotionEvent downEvent = MotionEvent.obtain(event);
                        // Replaces any earlier listener, so the callbacks always refer to the
                        // current press.
                        VoiceAudioManager.getInstance().setRecordingListener(new RecordingListener() {

                            @Override
                            public void onRecordingStart(long totalTime) {
                            }

                            @Override
                            public void onRecordingTime(int duration, long left) {
                                Logger2.debug("FriendChatView", "updateRecordingTime duration:" + duration);
                                recordingDuration = duration;
                                // Once the duration reaches 30, the clip is finished automatically
                                // as if the finger were still at the DOWN position.
                                if (recordingDuration >= 30) {
                                    recordingLimitReached = true;
                                    finishVoiceRecording(downEvent, false);
                                }
                            }

                            @Override
                            public void onRecordingCancel(String path) {
                            }

                            @Override
                            public void onRecordingComplete(String path, long duration) {
                                Logger2.debug("FriendChatView", "onRecordingComplete duration:" + duration);
                                recordingDuration = (int) duration;
                            }

                            @Override
                            public void onAmplitudeUpdate(int amplitude) {
                                volumeLevel = amplitude;
                                if (messageEventListener != null) {
                                    messageEventListener.onVolumeChanged(volumeLevel);
                                }
                            }
                        });
                        // The path is assigned before startRecording so that finishVoiceRecording
                        // can see it during the gesture.
                        recordingPath = StoragePaths.VOICE_DIR + "/" + System.currentTimeMillis();
                        VoiceAudioManager.getInstance().startRecording(recordingPath, true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Logger2.debug("FriendChatView", "onTouch ACTION_UP");
                    // A finger lifted inside the view sends the clip; lifted outside, it discards
                    // the clip. The returned flag is not used here.
                    boolean canceled = finishVoiceRecording(event, true);
                    if (canceled) {
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    Logger2.debug("FriendChatView", "onTouch ACTION_CANCEL");
                    // A cancelled gesture, for example one taken over by a parent, always discards
                    // the clip.
                    resetVoiceInput();
                    break;

                // Dragging out of the view switches the text to the cancel prompt; dragging back
                // in restores the release-to-end prompt and volume display.
                case MotionEvent.ACTION_MOVE:
                    if (!micDenied) {
                        if (recordingLimitReached) {
                            if (messageEventListener != null) {
                                messageEventListener.onVoiceStop();
                            }
                        } else {
                            if (UiUtils.isTouchInsideView(voiceTextView, event)) {
                                voiceTextView.setText(R.string.friend_chat_up_end);
                                if (messageEventListener != null) {
                                    messageEventListener.onVolumeChanged(volumeLevel);
                                }
                            } else {
                                voiceTextView.setText(R.string.friend_chat_up_cancel);
                                if (messageEventListener != null) {
                                    messageEventListener.onVoiceCancelHint();
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
                }
                return true;
            }

        });
    }

    /**
     * Restores the idle text and background, stops the recorder, and clears recordingPath so that
     * a later finishVoiceRecording sends nothing.
     */
    public void resetVoiceInput() {
        voiceTextView.setText(R.string.friend_chat_down);
        voiceTextView.setBackgroundResource(R.drawable.qiqi_friend_voice_text_normal_shape);
        if (messageEventListener != null) {
            messageEventListener.onVoiceStop();
        }
        VoiceAudioManager.getInstance().stopRecording(false);
        recordingPath = null;
        recordingLimitReached = false;
        volumeLevel = 1;
    }

    /**
     * Returns true when there was no path, or when checkCallAvailable blocked sending; otherwise
     * returns false. Trace: path set, touch inside, duration 5, not blocked, so onVoiceSend(path,
     * 5) fires. Duration 0 gives onVoiceTooShort instead. A touch outside sends nothing. With
     * fromUser false, the event is the copied DOWN event.
     */
    private boolean finishVoiceRecording(MotionEvent event, boolean fromUser) {
        boolean canceled = true;
        voiceTextView.setText(R.string.friend_chat_down);
        voiceTextView.setBackgroundResource(R.drawable.qiqi_friend_voice_text_normal_shape);
        if (messageEventListener != null) {
            messageEventListener.onVoiceStop();
        }
        VoiceAudioManager.getInstance().stopRecording(false);
        // The UI and recorder are reset before this check, so an empty path still leaves the
        // button idle.
        if (!TextUtils.isEmpty(recordingPath)) {
            if (UiUtils.isTouchInsideView(voiceTextView, event)) {
                Logger2.debug("FriendChatView", "onTouch ACTION_UP in :" + recordingDuration);
                if (messageEventListener != null) {
                    if (recordingDuration < 1) {
                        messageEventListener.onVoiceTooShort();
                    } else {
                        // checkCallAvailable(false) returns true when voice is not available, and
                        // it may show a dialog or toast itself. The clip is then dropped without a
                        // callback.
                        if (checkCallAvailable(false)) {
                            recordingPath = null;
                            return canceled;
                        } else {
                            messageEventListener.onVoiceSend(recordingPath, recordingDuration);
                            // An automatic finish clears the path so the following ACTION_UP sends
                            // nothing. A user finish keeps the path until the next press replaces
                            // it.
                            if (!fromUser) {
                                recordingPath = null;
                            }
                        }
                    }
                }
            } else {
                Logger2.debug("FriendChatView", "onTouch ACTION_UP out");
            }
            // After an automatic finish the flag stays set, so later MOVE events only hide the
            // hint until the user lifts the finger.
            if (fromUser) {
                recordingLimitReached = false;
            }
            volumeLevel = 1;
            canceled = false;
        }
        return canceled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Toggles between the emoji panel and the soft keyboard. Opening the panel also leaves
        // voice mode so the text box is visible again.
        case R.id.qiqi_chat_view_face_keybroad:
            if (isFaceViewShown()) {
                LogAgent.getInstance().onClick(v, activity.getClass().toString(), 0x01, "qiLiveRoomMsgTexBox", 0x02,
                        0x01);
                hideFaceView();
                inputEditText.requestFocus();
                NetworkUtils.showSoftInput(getContext());
            } else {
                LogAgent.getInstance().onClick(v, activity.getClass().toString(), 0x01, "qiLiveRoomExpression", 0x02,
                        0x01);
                showFaceView();
                if (isVoiceMode()) {
                    voiceButton.setImageResource(R.drawable.qiqi_friend_chat_voice);
                    voiceTextView.setVisibility(View.INVISIBLE);
                    inputEditText.setVisibility(View.VISIBLE);
                }
            }

            break;
        case R.id.qiqi_chat_view_send_msg:// 发送信息
            // checkCallAvailable(true) never blocks anchor targets for text. For service targets
            // it blocks when their paid or free time has run out.
            if (!checkCallAvailable(true)) {
                sendInputText();
            }
            break;
        case R.id.qiqi_chat_view_tel:
            // Checks run in this order: charge state, then time availability, then microphone
            // permission. Only when all three pass does onCallRequested fire.
            if (!callAllowed) {
                showChargeHint();
            }

            else {
                if (!checkCallAvailable(false)) {
                    if (PermissionUtils.lacksPermission(Manifest.permission.RECORD_AUDIO)) {
                        ToastUtils.showToast(QiQiApplication.getInstance2(),
                                QiQiApplication.getInstance2().getText(R.string.qiqi_friends_mic_denied));
                    } else {
                        if (messageEventListener != null) {
                            messageEventListener.onCallRequested();
                        }
                    }
                }
            }

            break;
        case R.id.qiqi_friend_chat_view_voice:
            // In voice mode this button returns to the keyboard; otherwise it enters voice mode.
            if (!callAllowed) {
                showChargeHint();
            } else {
                if (isVoiceMode()) {
                    voiceButton.setImageResource(R.drawable.qiqi_friend_chat_voice);
                    voiceTextView.setVisibility(View.INVISIBLE);
                    inputEditText.setVisibility(View.VISIBLE);
                    inputEditText.requestFocus();
                    NetworkUtils.showSoftInput(getContext());
                } else {
                    if (isFaceViewShown()) {
                        hideFaceView();
                    }
                    // Clearing the text triggers the TextWatcher, which brings back the face
                    // button and the call button.
                    inputEditText.setText("");
                    inputEditText.setVisibility(View.INVISIBLE);
                    NetworkUtils.hideSoftInput(inputEditText, getContext());
                    // The 200 ms delay lets the keyboard hide before the icon changes and focus
                    // moves away from the box.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            voiceButton.setImageResource(R.drawable.qiqi_message_view_keyboard_selector);
                            clearFocus();
                        }
                    }, 200);
                    voiceTextView.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }

    /**
     * Voice mode is not stored in a field; it is the visibility of voiceTextView.
     */
    private boolean isVoiceMode() {
        return voiceTextView.getVisibility() == View.VISIBLE;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Marks only the selected dot as current. This assumes the child count equals the page
            // count set up in initFaceIndex.
            for (int i = 0; i < faceIndexView.getChildCount(); i++) {
                if (position == i) {
                    faceIndexView.getChildAt(position)
                            .setBackgroundResource(R.drawable.qiqi_message_view_face_page_current);
                    continue;
                } else {
                    faceIndexView.getChildAt(i)
                            .setBackgroundResource(R.drawable.qiqi_message_view_face_page_other);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Acts only when the panel is GONE. The keyboard is hidden first, and the panel appears 200 ms
     * later to avoid both showing at once. An INVISIBLE panel is left as it is.
     */
    private void showFaceView() {
        facePanelShown = true;
        if (faceViewLayout.getVisibility() == View.GONE) {
            NetworkUtils.hideSoftInput(inputEditText, getContext());
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    faceViewLayout.setVisibility(View.VISIBLE);
                    faceKeyboardButton.setImageResource(R.drawable.qiqi_message_view_keyboard_selector);
                    clearFocus();
                }
            }, 200);
        }
    }

    /**
     * Hides the keyboard and the panel, then sends trimmed text. Blank input shows a toast and
     * keeps the box unchanged. The box is cleared before onTextSend runs.
     */
    public void sendInputText() {
        NetworkUtils.hideSoftInput(inputEditText, getContext());
        hideFaceView();
        // 获取输入框的文字内容
        String content = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(activity, R.string.friend_chat_can_not_be_empty, true);
        } else {
            if (content.length() > 300) { // 前面editText已经限制了300，这里理论不会进入分支
                content = content.substring(0, 300);
            }
            inputEditText.setText("");
            sendTextMessage(content);
        }
    }

    public boolean isFaceViewShown() {
        return faceViewLayout != null && faceViewLayout.getVisibility() == View.VISIBLE;
    }

    public void hideFaceView() {
        facePanelShown = false;
        if (faceViewLayout != null && faceViewLayout.getVisibility() == View.VISIBLE) {
            faceKeyboardButton.setImageResource(R.drawable.qiqi_message_view_face_selector);
            faceViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Moves focus to the input box's parent by making that parent focusable. This takes focus away
     * from the box without hiding any views.
     */
    @Override
    public void clearFocus() {
        ViewGroup parent = (ViewGroup) inputEditText.getParent();
        parent.setFocusable(true);
        parent.setFocusableInTouchMode(true);
        parent.requestFocus();
    }

    /**
     * From DOWN until UP, asks ancestors not to intercept, so a hold or drag inside this bar is
     * not taken by a scrolling parent. Interception itself is still decided by the superclass.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_UP:
            requestDisallowInterceptTouchEvent(false);
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * When the emoji panel is open, tapping the input box switches to the keyboard and consumes
     * the DOWN event. Otherwise it returns false so the EditText handles the touch normally.
     */
    private class FaceViewTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (faceViewLayout.getVisibility() == View.VISIBLE) {
                    inputEditText.requestFocus();
                    NetworkUtils.showSoftInput(getContext());
                    faceViewLayout.setVisibility(View.GONE);
                    facePanelShown = false;
                    faceKeyboardButton.setImageResource(R.drawable.qiqi_message_view_face_selector);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Receives every user-facing action from this bar. The host decides how to display volume or
     * hints and how to deliver messages.
     */
    public interface MessageEventListener {
        public void onVolumeChanged(int level); // 音量变化音域提示

        public void onTextSend(String text); // 增加文本消息

        public void onVoiceCancelHint(); // voiceTextView textview 变"松开取消"

        public void onVoiceStop(); // 隐藏hint

        public void onVoiceTooShort(); // 小于1秒提示

        public void onVoiceSend(String path, int duration); // 增加语音消息

        public void onCallRequested(); // 请求呼叫
    }

    public void setOnMessageEventListener(MessageEventListener messageEventListener) {
        this.messageEventListener = messageEventListener;
    }

    private void sendTextMessage(String text) {
        if (messageEventListener != null) {
            messageEventListener.onTextSend(text);
        }
    }

    /**
     * Differs from enableInputControls only in clickability. Both switch back to text mode.
     */
    public void disableInputControls() {
        voiceButton.setClickable(false);
        callButton.setClickable(false);
        voiceButton.setImageResource(R.drawable.qiqi_friend_chat_voice);
        voiceTextView.setVisibility(View.INVISIBLE);
        inputEditText.setVisibility(View.VISIBLE);
    }

    public void enableInputControls() {
        voiceButton.setClickable(true);
        callButton.setClickable(true);
        voiceButton.setImageResource(R.drawable.qiqi_friend_chat_voice);
        voiceTextView.setVisibility(View.INVISIBLE);
        inputEditText.setVisibility(View.VISIBLE);
    }

    /**
     * Sets callAllowed from the target's charge state and updates the icons. Special numbers are
     * always allowed, and their call and voice buttons are hidden. The layout listener removes
     * itself on its first call, so each refresh resizes the send button once, to the measured
     * width of voiceLayout. If no params exist yet, it uses a 33 dp height.
     */
    public void refreshCallState() {
        callAllowed = false;
        if (FriendChatManager.getInstance().isChargeOn(targetUserId)) {
            callAllowed = true;
        }
        if (callAllowed) {
            callButton.setImageResource(R.drawable.qiqi_friend_chat_tel);
            voiceButton.setImageResource(R.drawable.qiqi_friend_chat_voice);
        } else {
            callButton.setImageResource(R.drawable.qiqi_friend_chat_tel_disabled);
            voiceButton.setImageResource(R.drawable.qiqi_friend_chat_voice_disabled);
        }

        // 特标
        if (FriendChatManager.getInstance().isSpecialNumber(targetUserId)) {
            callAllowed = true;
            callButton.setVisibility(View.GONE);
            voiceButton.setVisibility(View.GONE);
        }

        voiceLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                voiceLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            NetworkUtils.dipToPx(activity, 33.0F));
                }
                params.width = voiceLayout.getMeasuredWidth();
                sendButton.setLayoutParams(params);
            }
        });
    }

    /**
     * The message depends on whether the logged-in user, not the target, is a service number.
     */
    public void showChargeHint() {
        if (FriendChatManager.getInstance().isServiceNumber(LoginState.getUserId())) {
            ToastUtils.showToast(QiQiApplication.getInstance2(), R.string.friend_chat_time_over_anchor_side);
        } else {
            ToastUtils.showToast(QiQiApplication.getInstance2(), R.string.qiqi_friend_chat_uncharge_hint);
        }
    }

    /**
     * Returns true when the action must be blocked. Special numbers are never blocked. For a
     * service target with charge on, it blocks once paid time has expired and offers an order
     * screen (request code 1). With charge off, it blocks once free time has expired (request code
     * 0). For any other target, only calls and voice (forSendText false) are blocked, and only
     * when both paid and free time are invalid.
     */
    public boolean checkCallAvailable(final boolean forSendText) {
        boolean isUnavailable = false;
        if (!FriendChatManager.getInstance().isSpecialNumber(targetUserId)) {
            if (FriendChatManager.getInstance().isServiceNumber(targetUserId)) { // 客服普通账号
                if (FriendChatManager.getInstance().isChargeOn(targetUserId)) {
                    // 是充值账号
                    if (!FriendChatManager.getInstance().isChargeValid(targetUserId)) {
                        // 充值时间用完
                        UiUtils.showConfirmDialog(activity, getResources().getString(R.string.friend_chat_charge_time_over), "去下单",null,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The order screen receives the target's id and a fixed
                                        // server type of "1". The result comes back through the
                                        // host activity's onActivityResult.
                                        Intent intent = new Intent(activity, FillOrderActivity.class);
                                        intent.putExtra("anchorId", targetUserId);
                                        intent.putExtra("extra_server_type", "1");
                                        activity.startActivityForResult(intent, 1);
                                    }
                                },new ConfirmDialog.DialogCallback() {
                                	@Override
                                	public void onCancel() {
                                		//do nothing
                                	}
                                },false);
                        isUnavailable = true;
                    }
                } else {
                    // 不是充值账号
                    if (!FriendChatManager.getInstance().isFreeTimeValid(targetUserId)) {
                        // 免费时间用完
                        UiUtils.showConfirmDialog(activity, getResources().getString(R.string.friend_chat_uncharge_time_over), "确认", null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(activity, FillOrderActivity.class);
                                        intent.putExtra("anchorId", targetUserId);
                                        intent.putExtra("extra_server_type", "1");
                                        activity.startActivityForResult(intent, 0);
                                    }
                                },new ConfirmDialog.DialogCallback() {
                                	@Override
                                	public void onCancel() {
                                		//do nothing
                                	}
                                },false);
                        isUnavailable = true;
                    }
                }
            } else {
                // 主播普通账号
                if (!forSendText && !FriendChatManager.getInstance().isChargeValid(targetUserId)
                        && !FriendChatManager.getInstance().isFreeTimeValid(targetUserId)) { // 通话时间用完
                    ToastUtils.showToast(activity, R.string.friend_chat_time_over_anchor_side);
                    isUnavailable = true;
                }
            }
        }
        return isUnavailable;
    }
}
