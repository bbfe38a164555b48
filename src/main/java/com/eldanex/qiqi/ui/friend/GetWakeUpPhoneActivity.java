/*
 * Binds a phone number through a code-verified flow. A tap on the get-code button validates the
 * number and calls requestIdentifyCode. PhoneBindCallback is registered with EventManager in
 * initViews and unregistered in onDestroy; it receives the reply and, on success, starts a
 * 60-second CountdownHandler tick loop that keeps the button disabled. The bind button validates
 * again, requires a code and calls identify with both values; on onBindPhoneSuccess the entered
 * number is returned to the caller and the screen closes. canRequestCode and countdownSeconds are
 * shared by the click handler, text watcher, callback and handler, and typed values survive
 * recreation through the saved-instance bundle.
 */
package com.eldanex.qiqi.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.PhoneMapCache;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.WeakHandler;

/**
 * 绑定手机号
 */
public class GetWakeUpPhoneActivity extends QiQiBaseActivity implements View.OnClickListener {
    private Boolean isPhoneValid = true;
    private Button bindPhoneButton;
    private EditText phoneEditText;
    private Button getCodeButton;
    private EditText codeEditText;

    private PersonalRequest bindPresenter;
    private ResultCallback bindCallback;
    private PhoneMapCache userManager;
    private Boolean hasRequestedCode = false;

    private CountdownHandler countdownHandler;
    /**
     * Seconds left on the get-code countdown; 60 means no countdown is running, so onStart treats
     * any lower value as one to resume, and the handler puts it back to 60 when it reaches 0.
     */
    private int countdownSeconds = 60;
    /**
     * Gate against sending a second code request before the first is answered: cleared when a
     * request goes out, set again on success, on failure, when the countdown ends, or when the
     * phone field reaches 11 characters.
     */
    private boolean canRequestCode = true;

    /**
     * 上次保存的手机号码。
     * 恢复时，优先填充之前输入的手机号。
     */
    String savedPhone;
    /**
     * 上次保存的验证码。
     * 恢复时，优先填充之前输入的验证码。
     */
    String savedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_bind_phone);
        // The saved values must be read before initViews, which copies them into the input fields.
        if (savedInstanceState != null) {
            savedPhone = savedInstanceState.getString("phone");
            savedCode = savedInstanceState.getString("code");
        }
        initViews();
        bindListeners();
    }

    public void initViews() {
        userManager = PhoneMapCache.getInstance();
        bindPresenter = new PersonalRequest("GetWakeUpPhoneActivity");
        bindCallback = new PhoneBindCallback();
        // Registered here and unregistered in onDestroy, so code and bind results reach this
        // screen only between those two points.
        EventManager.getInstance().getCallbacks().register(bindCallback);
        bindPhoneButton = (Button) findViewById(R.id.bind_phone);
        phoneEditText = (EditText) findViewById(R.id.phone_sign_et_tel);
        getCodeButton = (Button) findViewById(R.id.get_checkcode);
        codeEditText = (EditText) findViewById(R.id.phone_sign_et_code);
        countdownHandler = new CountdownHandler(this);
        if (!TextUtils.isEmpty(savedPhone)) {
            phoneEditText.setText(savedPhone);
        }
        if (!TextUtils.isEmpty(savedCode)) {
            codeEditText.setText(savedCode);
        }
    }

    public void bindListeners() {
        bindPhoneButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        setTitle(R.string.qiqi_friends_bind_phone);
        phoneEditText.addTextChangedListener(phoneTextWatcher);
    }

    @Override
    protected void onStop() {
        // Dropping every pending tick pauses the countdown while hidden; countdownSeconds keeps
        // its value so onStart can continue from it.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes a countdown whose ticks were dropped in onStop.
        if (countdownHandler != null && countdownSeconds < 60) {
            countdownHandler.removeMessages(1);
            countdownHandler.sendMessageDelayed(countdownHandler.obtainMessage(1), 1000);
        }
    }

    private class PhoneBindCallback extends ResultCallback.Stub {
        @Override
        public void onIdentifyCode() {
            super.onIdentifyCode();
            canRequestCode = true;
            startCountdown();
        }

        @Override
        public void onIdentifyCodeFail(int errorCode, String errorMsg) {
            super.onIdentifyCodeFail(errorCode, errorMsg);
            canRequestCode = true;
            showToastText(errorMsg);
        }

        @Override
        public void onBindPhoneFail(int errorCode, String errorMsg) {
            super.onBindPhoneFail(errorCode, errorMsg);
            showToastText(errorMsg);
        }

        @Override
        public void onBindPhoneSuccess() {
            super.onBindPhoneSuccess();
            Intent intent = new Intent();
            intent.putExtra("phoneno", phoneEditText.getText().toString().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    TextWatcher phoneTextWatcher = new TextWatcher() {

        // Latest text reported by onTextChanged, read again in afterTextChanged.
        private CharSequence lastText;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (lastText.length() == 11) {
                isPhoneValid = true;
                canRequestCode = true;
            } else {
                isPhoneValid = false;
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (phoneEditText != null && phoneTextWatcher != null) {
            phoneEditText.removeTextChangedListener(phoneTextWatcher);
        }
        EventManager.getInstance().getCallbacks().unregister(bindCallback);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_sign_delete_bg:
                phoneEditText.setText("");
                break;
            case R.id.bind_phone:
                // Checks run in order and stop at the first failure: empty phone, bad format, same
                // as the extra_phone_no value from the caller, empty code; only then is identify
                // called with both values as typed.
                if (TextUtils.isEmpty(phoneEditText.getText())) {
                    showToastResource(R.string.friends_phone_no_error);
                } else if (phoneEditText.getText().toString().trim().length() != 11
                        || !"1".equals(phoneEditText.getText().toString().trim().subSequence(0, 1))
                        || "11111111111".equals(phoneEditText.getText().toString().trim())) {
                    // Format rule: after trimming, exactly 11 characters, starting with 1 and not
                    // 11111111111; for example 12345678901 passes, while 22345678901 or a
                    // 10-character entry is rejected.
                    showToastResource(R.string.friends_phone_no_error);
                } else if (getIntent().hasExtra("extra_phone_no")
                        && getIntent().getStringExtra("extra_phone_no").equals(phoneEditText.getText().toString())) {
                    // Rejects a number equal to the extra_phone_no value the caller passed in.
                    showToastResource(R.string.friends_phone_no_has_bind_tip);
                } else if (TextUtils.isEmpty(codeEditText.getText())) {
                    showToastResource(R.string.friends_code_error);
                } else {
                    bindPresenter.identify(phoneEditText.getText().toString(), codeEditText.getText().toString());
                }
                break;
            case R.id.get_checkcode:
                Logger2.debug("GetWakeUpPhoneActivity", "get code ");
                // Same format rule as for binding, with the emptiness test first so subSequence is
                // never called on an empty string.
                if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())
                        || !"1".equals(phoneEditText.getText().toString().trim().subSequence(0, 1))
                        || "11111111111".equals(phoneEditText.getText().toString().trim())
                        || phoneEditText.getText().toString().trim().length() != 11) {
                    showToastResource(R.string.friends_phone_no_error);
                } else if (getIntent().hasExtra("extra_phone_no")
                        && getIntent().getStringExtra("extra_phone_no").equals(phoneEditText.getText().toString())) {
                    showToastResource(R.string.friends_phone_no_has_bind_tip);
                } else {
                    hasRequestedCode = true;
                    Logger2.debug("GetWakeUpPhoneActivity", "onclick mCanClickNextCodeSec :" + canRequestCode);
                    // While a request is outstanding canRequestCode is false, so repeated taps
                    // send nothing; focus moves to the code field for the expected code.
                    if (canRequestCode) {
                        bindPresenter.requestIdentifyCode(phoneEditText.getText().toString());
                        canRequestCode = false;
                        codeEditText.requestFocus();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty values are stored; a missing key reads back as null in onCreate, and
        // initViews then leaves that field untouched.
        if (!TextUtils.isEmpty(phoneEditText.getText().toString())) {
            outState.putString("phone", phoneEditText.getText().toString());
        }
        if (!TextUtils.isEmpty(codeEditText.getText().toString())) {
            outState.putString("code", codeEditText.getText().toString());
        }
    }

    /**
     * Shows a short toast centered on screen; showToastText does the same for a server-provided
     * string.
     */
    public void showToastResource(int string) {
        Toast toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showToastText(String errorMsg) {
        Toast toast = Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void startCountdown() {
        getCodeButton.setEnabled(false);
        getCodeButton.setBackgroundResource(R.drawable.phone_sign_count_down_background);
        // Removing pending ticks first keeps a single tick chain, so a second success cannot make
        // the countdown run twice as fast.
        countdownHandler.removeMessages(1);
        // The first tick is sent without delay, so the button shows 59s at once.
        countdownHandler.sendMessage(Message.obtain(countdownHandler, 1));
    }

    /**
     * Delivers ticks to the activity through WeakHandler, which passes the owning activity into
     * onMessage.
     */
    private static class CountdownHandler extends WeakHandler<GetWakeUpPhoneActivity> {

        public CountdownHandler(GetWakeUpPhoneActivity owner) {
            super(owner);
        }

        @Override
        protected void onMessage(GetWakeUpPhoneActivity owner, Message msg) {
            switch (msg.what) {
                case 1:
                    // Each tick takes one second off and shows it; starting from 60, the first
                    // tick shows 59s and the 60th, sent 59 seconds later, reaches 0.
                    owner.countdownSeconds--;
                    owner.getCodeButton.setText(owner.countdownSeconds + "s");
                    // At 0 the button is restored, requests are allowed again, and the counter
                    // resets to 60 so onStart sees no running countdown.
                    if (owner.countdownSeconds == 0) {
                        removeMessages(1);
                        owner.canRequestCode = true;
                        owner.getCodeButton.setEnabled(true);
                        owner.getCodeButton.setBackgroundResource(R.drawable.qiqi_friends_get_code);
                        owner.getCodeButton.setText("");
                        owner.countdownSeconds = 60;
                    } else {
                        owner.getCodeButton.setTextColor(0xff666666);
                        // Schedules the next tick one second later; onStop can drop it and onStart
                        // sends it again.
                        Message message = owner.countdownHandler.obtainMessage(1);
                        owner.countdownHandler.sendMessageDelayed(message, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
