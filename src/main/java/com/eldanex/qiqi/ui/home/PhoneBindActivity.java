/*
 * Lets a user bind a phone number with an SMS code. A watcher on the number field arms the
 * get-code button at 11 characters. A click first asks LoginRequest how many seconds remain before
 * another code may be sent, and the CountdownBean reply either requests a new code or resumes the
 * countdown. CountdownHandler ticks once per second on getCodeButton, running countdownSeconds
 * down to zero and then restoring the button through showGetCodeReady. The bind button validates
 * both fields and calls requestPhoneBind; BindCallback, registered in initViews and unregistered
 * in onDestroy, shows the outcome and on success posts a delayed message that closes the screen.
 */
package com.eldanex.qiqi.ui.home;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.PhoneCallback;
import com.eldanex.qiqi.model.CountdownBean;
import com.eldanex.qiqi.model.PhoneMapCache;
import com.eldanex.qiqi.model.SendStateBean;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.request.LoginRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.WeakHandler;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneBindActivity extends QiQiBaseActivity implements View.OnClickListener {

    private ImageView clearPhoneButton;
    private Button loginButton;
    private EditText phoneEdit;
    private Button getCodeButton;
    private TextView codePrompt;
    private EditText codeEdit;
    private CountdownHandler countdownHandler;

    private HashMap<String, Boolean> cacheMap;
    private PhoneMapCache userInfoManager;

    /**
     * Gate for the get-code click, written only by phoneTextWatcher.
     */
    private Boolean canGetCode = false;
    private LoginRequest presenter;
    /**
     * True after a get-code click and false after onResume's query, so a zero remaining-time reply
     * sends a code only when the user asked for one.
     */
    private Boolean pendingCodeRequest = false;
    private BindCallback bindCallback;

    /**
     * Read from the saved state in onCreate and copied into the fields by initViews; both are null
     * on a first start.
     */
    String savedPhone;
    String savedCode;

    /**
     * Seconds left in the current countdown; it is set back to 60 whenever no countdown runs, and
     * the watcher uses that value to choose the ready look.
     */
    private int countdownSeconds = 60;// 秒数
    /**
     * Blocks a second remaining-time query while one is outstanding; the click clears it, and the
     * reply, its failure callback, the watcher or showGetCodeReady set it again.
     */
    private boolean canClickNextCode = true; //可以点击获取验证码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_phone_login);
        // Read before initViews, which is where the values are put into the fields.
        if(savedInstanceState != null){
            savedPhone = savedInstanceState.getString("phone");
            savedCode = savedInstanceState.getString("code");
        }
        // initViews must run first because initListeners uses the views it looks up; the saved
        // number is set before the watcher is attached, so restoring it does not run the watcher.
        initViews();
        initListeners();
    }

    public void initViews(){
        userInfoManager = PhoneMapCache.getInstance();

        presenter = new LoginRequest("PhoneBindActivity");
        bindCallback = new BindCallback();
        // Registered here and unregistered in onDestroy; the callback writes canClickNextCode and
        // posts to countdownHandler, so both must exist by then.
        EventManager.getInstance().getCallbacks().register(bindCallback);
        clearPhoneButton = (ImageView) findViewById(R.id.phone_sign_delete_bg);
        loginButton = (Button) findViewById(R.id.phone_sign_login_bg);
        phoneEdit = (EditText) findViewById(R.id.phone_sign_et_tel);
        getCodeButton = (Button) findViewById(R.id.get_checkcode);
        codeEdit = (EditText) findViewById(R.id.phone_sign_et_code);
        codePrompt = (TextView)findViewById(R.id.phone_sign_code_prompt);

        countdownHandler = new CountdownHandler(this);

        if(!TextUtils.isEmpty(savedPhone)){
            phoneEdit.setText(savedPhone);
        }

        if(!TextUtils.isEmpty(savedCode)){
            codeEdit.setText(savedCode);
        }

        // The hint is wrapped in a span over its full length so it gets a fixed size of 15,
        // whatever text size the field uses.
        SpannableString ss_phone = new SpannableString(getString(R.string.qiqi_phone_sign_edit_tel_hint)); //定义hint的值
        AbsoluteSizeSpan ass_phone = new AbsoluteSizeSpan(15,true); //设置字体大小 true表示单位是sp
        ss_phone.setSpan(ass_phone,0,ss_phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneEdit.setHint(new SpannedString(ss_phone));

        SpannableString ss_code = new SpannableString(getString(R.string.qiqi_phone_sign_edit_code_hint)); //定义hint的值
        AbsoluteSizeSpan ass_code = new AbsoluteSizeSpan(15,true); //设置字体大小 true表示单位是sp
        ss_code.setSpan(ass_code,0,ss_code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        codeEdit.setHint(new SpannedString(ss_code));

        // Paired with MessageDispatcher.commit(this) in onDestroy.
        MessageDispatcher.getInstance().discard(this);

    }

    public void initListeners(){
        clearPhoneButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        setTitle(R.string.qiqi_phone_bind_title);
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        // The layout is the same one the login screen uses, so the title and the button label are
        // set here for binding.
        loginButton.setText("绑定");
    }

    @Override
    protected void onResume() {
        // Falls back to an empty map when PhoneMapCache holds none.
        if(userInfoManager.getPhoneMap() == null){
            cacheMap = new HashMap<>();
        }else{
            cacheMap = userInfoManager.getPhoneMap();
        }
        // With a full number already in the field, only the remaining time is asked for;
        // pendingCodeRequest is false, so a zero reply restores the ready button instead of
        // sending a code.
        if (!TextUtils.isEmpty(phoneEdit.getText()) && phoneEdit.getText().toString().trim().length() == 11) {
            pendingCodeRequest = false;
            presenter.requestNextCodeSec(phoneEdit.getText().toString().trim());
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Drops queued countdown ticks (what 1). A close message (what 2) still pending after a
        // successful bind is kept; onResume queries the remaining time again.
        if (countdownHandler != null) {
            //如果存在Handler缓存的消息，则移除
            countdownHandler.removeMessages(1);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if(phoneEdit != null && phoneTextWatcher != null){
            phoneEdit.removeTextChangedListener(phoneTextWatcher);
        }
        MessageDispatcher.getInstance().commit(this);
        EventManager.getInstance().getCallbacks().unregister(bindCallback);
        super.onDestroy();
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.phone_sign_delete_bg: //删除
                phoneEdit.setText("");
                break;
            case R.id.phone_sign_login_bg://绑定
                // Checks run in order: both fields empty, then number empty, then a valid number
                // (11 trimmed characters, leading 1, not all ones) with or without a code, else an
                // invalid number; e.g. 12345678901 with code 1234 reaches requestPhoneBind, while
                // 22345678901 gets state_four.
                if (TextUtils.isEmpty(phoneEdit.getText()) && TextUtils.isEmpty(codeEdit.getText())) {
                    showToastResource(R.string.qiqi_phone_sign_code_state_one);
                } else if (TextUtils.isEmpty(phoneEdit.getText())) {
                    showToastResource(R.string.qiqi_phone_sign_code_state_two);
                } else if (phoneEdit.getText().toString().trim().length() == 11 && "1".equals(phoneEdit.getText().toString().trim().subSequence(0, 1)) && !"11111111111".equals(phoneEdit.getText().toString().trim())) {
                    if (TextUtils.isEmpty(codeEdit.getText())) {
                        showToastResource(R.string.qiqi_phone_sign_code_state_three);
                    }else {
                        Analytics.onEvent(QiQiApplication.getInstance2(), "MobileNo_confirm");
                        presenter.requestPhoneBind(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
                    }
                } else {
                    showToastResource(R.string.qiqi_phone_sign_code_state_four);
                }
                break;
            case R.id.get_checkcode: //点击获取验证码
                // canGetCode is true only while the field holds exactly 11 characters; the
                // trimmed text may still be shorter, so startsWith is used below.
                if (canGetCode){
                    // No code is sent here: requestNextCodeSec asks for the remaining time, and
                    // onGetCodeSurplusTime sends a code only if the reply is zero.
                    if (phoneEdit.getText().toString().trim().startsWith("1") && !"11111111111".equals(phoneEdit.getText().toString().trim())) {
                        pendingCodeRequest = true;
                        Logger2.log("PhoneBindActivity", "onclick mCanClickNextCodeSec :"+canClickNextCode);
                        // While a query is outstanding, further clicks only set
                        // pendingCodeRequest.
                        if (canClickNextCode){
                            Analytics.onEvent(QiQiApplication.getInstance2(), "Securitycode");
                            presenter.requestNextCodeSec(phoneEdit.getText().toString().trim());
                            canClickNextCode = false;
                            codeEdit.requestFocus();
                        }
                    } else {
                        showToastResource(R.string.qiqi_phone_sign_code_state_four);
                    }
                }
                break;
        }
    }

    TextWatcher phoneTextWatcher = new TextWatcher() {

        // Holds the text from onTextChanged for afterTextChanged to read.
        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            text = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (text.length() == 0) {
                clearPhoneButton.setVisibility(View.INVISIBLE);
            }
            if (text.length() > 0) {
                clearPhoneButton.setVisibility(View.VISIBLE);
            }
            // Counts untrimmed characters; a full number looks ready only while countdownSeconds
            // is at 60, so during a countdown the button stays grey.
            if (text.length() == 11){
                    if (countdownSeconds >= 60){
                        getCodeButton.setTextColor(0x9AFFFFFF);
                        getCodeButton.setBackgroundResource(R.drawable.qiqi_phone_login_codeview_ok_bg);
                    }else {
                        getCodeButton.setTextColor(0xFF666666);
                        getCodeButton.setBackgroundResource(R.drawable.qiqi_phone_login_codeview_bg);
                    }
                canGetCode = true;
                // Reset so a number retyped to full length can query again even if an earlier
                // query never came back.
                canClickNextCode = true;
            }else {
                getCodeButton.setTextColor(0xFF666666);
                getCodeButton.setBackgroundResource(R.drawable.qiqi_phone_login_codeview_bg);
                canGetCode = false;
            }
        }
    };

    /**
     * Reply to the send request: on success the countdown restarts from the server's timeLeft,
     * replacing the chain onGetCodeSurplusTime started; on failure the server message is shown if
     * present, else a generic one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetCodeVerification(SendStateBean sendStateBean) {
        if (sendStateBean != null) {
            if (sendStateBean.sendSuccess) {
                Analytics.onEvent(QiQiApplication.getInstance2(), "MobileNo_T");
                showToastResource(R.string.qiqi_phone_sign_send_success);
                countdownSeconds = sendStateBean.timeLeft;
                startCountdown();
            } else {
                if (TextUtils.isEmpty(sendStateBean.msg)){
                    Analytics.onEvent(QiQiApplication.getInstance2(), "MobileNo_F");
                    showToastResource(R.string.qiqi_phone_sign_send_fail);
                }else {
                    Analytics.onEvent(QiQiApplication.getInstance2(), "MobileNo_F");
                    showToastMessage(sendStateBean.msg);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Keys are written only for non-empty text, so onCreate reads null for an empty field.
        if(!TextUtils.isEmpty(phoneEdit.getText().toString())){
            outState.putString("phone",phoneEdit.getText().toString());
        }
        if(!TextUtils.isEmpty(codeEdit.getText().toString())){
            outState.putString("code",codeEdit.getText().toString());
        }
    }

    public void showToastResource(int resId) {
        Toast toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showToastMessage(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Pending ticks are removed first so a restart never runs two chains; the first tick is sent
     * at once, so 60 shows "59s" immediately and reaches 0 about 59 seconds later.
     */
    public void startCountdown() {

        getCodeButton.setEnabled(false);
        codePrompt.setVisibility(View.VISIBLE);
        getCodeButton.setBackgroundResource(R.drawable.phone_sign_count_down_background);
        countdownHandler.removeMessages(1);
        countdownHandler.sendMessage(Message.obtain(countdownHandler, 1));
    }

    /**
     * Remaining-time reply: on 0 with a pending click it resets to 60, requests a code and starts
     * counting before the send result arrives; on 0 without one it restores the ready button;
     * otherwise it counts down from timeLeft, e.g. 42 shows "41s" at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCodeSurplusTime(CountdownBean countdownBean) {
        canClickNextCode = true;
        if (countdownBean.timeLeft == 0) {
            countdownSeconds = 60;
            if (pendingCodeRequest) {
                presenter.requestSendCode(phoneEdit.getText().toString().trim());
                startCountdown();
            } else {
                showGetCodeReady();
            }
        } else {
            countdownSeconds = countdownBean.timeLeft;
            startCountdown();
        }
    }

    private class BindCallback extends PhoneCallback.PhoneCallbackStub
    {
        @Override
        public void onGetCodeSurplusTimeFail(int ret_code, String msg) {
            Logger2.log("PhoneBindActivity", "onGetCodeSurplusTimeFail");
            // Re-enables the query so the next click can try again.
            canClickNextCode = true;
        }

        @Override
        public void onPhoneBindFinish(){
            super.onPhoneBindFinish();
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.qiqi_phone_bind_ok_hint), Toast.LENGTH_LONG);
            // Repeated for 3 seconds by showToastRepeatedly, while the close message fires after
            // one second.
            showToastRepeatedly(toast, 3 * 1000);
            if(countdownHandler != null)
                countdownHandler.sendEmptyMessageDelayed(2, 1000);
        }

        @Override
        public void onPhoneBindFail(int ret_code, String msg) {
            super.onPhoneBindFail(ret_code, msg);
            Toast toast = Toast.makeText(PhoneBindActivity.this, msg, Toast.LENGTH_LONG);
            // Repeated for 5 seconds; the screen stays open so the user can retry.
            showToastRepeatedly(toast, 5 * 1000);
        }
    }

    /** The countdown is over: the button asks for a code again, and looks ready once the number has 11 digits. */
    private void showGetCodeReady() {
        // Stops any pending tick, so a zero reply in mid-countdown does not keep decrementing.
        countdownHandler.removeMessages(1);
        canClickNextCode = true;
        getCodeButton.setText(R.string.get_phone_verification_code);
        codePrompt.setVisibility(View.INVISIBLE);
        getCodeButton.setEnabled(true);
        if (!TextUtils.isEmpty(phoneEdit.getText()) && phoneEdit.getText().toString().trim().length() == 11){
            getCodeButton.setBackgroundResource(R.drawable.qiqi_phone_login_codeview_ok_bg);
            getCodeButton.setTextColor(0x9AFFFFFF);
        }else {
            getCodeButton.setBackgroundResource(R.drawable.qiqi_phone_login_codeview_bg);
            getCodeButton.setTextColor(0xFF666666);
        }
        // Back to 60 so the watcher treats the button as idle.
        countdownSeconds = 60;
    }

    private static class CountdownHandler extends WeakHandler<PhoneBindActivity> {
        public CountdownHandler(PhoneBindActivity activity) {
            super(activity);
        }

        @Override
        protected void onMessage(PhoneBindActivity activity, Message msg) {
            switch (msg.what) {
                case 1:

                    // Each tick decrements and shows e.g. "12s", then either reschedules itself
                    // one second later or, at 0, hands over to showGetCodeReady, which removes
                    // further ticks.
                    activity.countdownSeconds--;
                    activity.getCodeButton.setText(activity.countdownSeconds + "s");
                    if (activity.countdownSeconds == 0) {
                        activity.showGetCodeReady();
                    } else {
                        activity.getCodeButton.setTextColor(0xFF666666);//灰色
                        Message message = activity.countdownHandler.obtainMessage(1);
                        activity.countdownHandler.sendMessageDelayed(message, 1000);
                    }

                    break;

                case 2:
                    // Message 2 comes from onPhoneBindFinish; finish is skipped if the activity is
                    // already closing.
                    if (!activity.isFinishing())
                        activity.finish();
                    break;
            }
        }

    }

    /**
     * 多次显示toast
     */
    public void showToastRepeatedly(final Toast toast, int time){
        // The first timer shows the toast at once and every 3000 ms, and the second cancels both
        // the toast and the first timer after time ms; with 5000 the toast is shown at 0 and 3000
        // ms, and with 3000 the repeat at 3000 ms races the cancel.
        final Timer updateTimer = new Timer();
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);

        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                toast.cancel();
                updateTimer.cancel();
            }

        }, time);
    }
}
