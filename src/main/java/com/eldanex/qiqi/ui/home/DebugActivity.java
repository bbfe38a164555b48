/*
 * Debug screen that edits settings kept in the "qiqi" preferences file and in the DebugConfig
 * singleton. Each checkbox writes 1 or 0 to its int key as soon as it is toggled, and the proxy
 * and room boxes also set the matching DebugConfig flag right away. Each server-address field is
 * prefilled from DebugConfig's static strings and saved to preferences only when its button is
 * pressed. A saved address reaches DebugConfig only when loadFromPrefs runs again. The
 * custom-message URL is saved on every text change, and the open id and access token are shown
 * only for a signed-in user.
 */
package com.eldanex.qiqi.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.QiQiBaseActivity;

public class DebugActivity extends QiQiBaseActivity {

    EditText upUrlEdit;
    EditText navUrlEdit;
    EditText roomUrlEdit;
    EditText roomIdEdit;

    private CheckBox customMessageBox = null;

    private CheckBox payModeBox = null;

    private EditText customMessageUrlEdit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_debug);
        setTitle(R.string.qiqi_debug_title);
        EditText openIdEditText = (EditText) findViewById(R.id.qiqi_debug_openid);
        EditText accessTokenEditText = (EditText) findViewById(R.id.qiqi_debug_access_token);
        // These two fields are filled only for a signed-in user, and nothing on this screen writes
        // them back.
        if (LoginState.isLoggedIn()) {
            openIdEditText.setText(LoginState.getOpenId());
            accessTokenEditText.setText(LoginState.getAccessToken());
        }

        customMessageUrlEdit = (EditText)findViewById(R.id.et_debug_custom_message_url);
        customMessageBox = (CheckBox) findViewById(R.id.cb_debug_is_custom_message);
        // A stored 1 means checked and any other value means unchecked. The same rule applies to
        // the other checkbox keys and to loadFromPrefs.
        customMessageBox.setChecked(PrefsUtil.getInt(this, "qiqi", "debug_is_use") == 1 ? true : false);
        customMessageUrlEdit.setText(PrefsUtil.getString(this, "qiqi", "debug_message_url"));
        // There is no save button for this box; each toggle is written straight to preferences.
        customMessageBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PrefsUtil.putInt(DebugActivity.this, "qiqi", "debug_is_use", 1);
                } else {
                    PrefsUtil.putInt(DebugActivity.this, "qiqi", "debug_is_use", 0);
                }
            }
        });

        payModeBox = (CheckBox) findViewById(R.id.cb_debug_pay_mode);
        payModeBox.setChecked(PrefsUtil.getInt(this, "qiqi", "debug_pay_mode") == 1 ? true : false);
        payModeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PrefsUtil.putInt(DebugActivity.this, "qiqi", "debug_pay_mode", 1);
                } else {
                    PrefsUtil.putInt(DebugActivity.this, "qiqi", "debug_pay_mode", 0);
                }
            }
        });

        customMessageUrlEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so each keystroke overwrites the stored URL with the field's
                // current text.
                PrefsUtil.putString(DebugActivity.this, "qiqi", "debug_message_url", s.toString());

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        CheckBox checkBoxDebugTestProxy = (CheckBox) findViewById(R.id.cb_debug_test_proxy);
        checkBoxDebugTestProxy.setChecked(PrefsUtil.getInt(this, "qiqi", "debug_test_proxy") == 1 ? true : false);
        checkBoxDebugTestProxy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The in-memory flag changes at once as well as the stored value, unlike the
                    // address fields, which need loadFromPrefs to take effect.
                    DebugConfig.getInstance().testProxyEnabled = true;
                    PrefsUtil.putInt(DebugActivity.this, "qiqi", "debug_test_proxy", 1);
                } else {
                    DebugConfig.getInstance().testProxyEnabled = false;
                    PrefsUtil.putInt(DebugActivity.this, "qiqi", "debug_test_proxy", 0);
                }
            }
        });

        CheckBox checkBoxDebugTestRoom = (CheckBox) findViewById(R.id.cb_debug_test_room);
        checkBoxDebugTestRoom.setChecked(PrefsUtil.getInt(this, "qiqi", "debug_test_room") == 1 ? true : false);
        checkBoxDebugTestRoom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DebugConfig.getInstance().testRoomEnabled = true;
                    PrefsUtil.putInt(DebugActivity.this, "qiqi", "debug_test_room", 1);
                } else {
                    DebugConfig.getInstance().testRoomEnabled = false;
                    PrefsUtil.putInt(DebugActivity.this, "qiqi", "debug_test_room", 0);
                }
            }
        });

        initServerFields();

        Button toWeixin_Button = (Button) findViewById(R.id.cb_debug_share);
        toWeixin_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    private void initServerFields(){

        upUrlEdit = (EditText)findViewById(R.id.et_debug_up);
        Button buttonDebugUp = (Button)findViewById(R.id.button_debug_up);
        // Shows DebugConfig's current address, not the stored one. The key written below must
        // match the one loadFromPrefs reads, and the same holds for the nav and grt keys.
        upUrlEdit.setText(DebugConfig.getInstance().upUrl);
        buttonDebugUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToast(DebugActivity.this,"保存成功");
                PrefsUtil.putString(DebugActivity.this, "qiqi", "debug_test_up", upUrlEdit.getText().toString());
            }
        });

        navUrlEdit = (EditText)findViewById(R.id.et_debug_cb_debug_test_proxy);
        Button buttonDebugTestProxy = (Button)findViewById(R.id.button_debug_test_proxy);
        navUrlEdit.setText(DebugConfig.getInstance().navUrl);
        buttonDebugTestProxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToast(DebugActivity.this,"保存成功");
                PrefsUtil.putString(DebugActivity.this, "qiqi", "debug_test_nav", navUrlEdit.getText().toString());
            }
        });

        roomUrlEdit = (EditText)findViewById(R.id.et_debug_test_room);
        Button buttonDebugTestRoom = (Button)findViewById(R.id.button_debug_test_room);
        roomUrlEdit.setText(DebugConfig.getInstance().roomUrl);
        buttonDebugTestRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToast(DebugActivity.this,"保存成功");
                PrefsUtil.putString(DebugActivity.this, "qiqi", "debug_test_grt", roomUrlEdit.getText().toString());
            }
        });

        // The room id is read from and saved to preferences directly; loadFromPrefs does not read
        // this key.
        roomIdEdit = (EditText)findViewById(R.id.et_roomid);
        roomIdEdit.setText(PrefsUtil.getString(this, "qiqi", "debug_test_roomid"));
        Button roomIdBtn = (Button)findViewById(R.id.button_debug_roomid);
        roomIdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToast(DebugActivity.this,"保存成功");
                PrefsUtil.putString(DebugActivity.this, "qiqi", "debug_test_roomid", roomIdEdit.getText().toString());
            }
        });
    }

    /**
     * Eagerly created singleton. The two flags are instance fields, while the three addresses are
     * static, so they live on the class itself and hold their defaults until loadFromPrefs
     * replaces them.
     */
    public static class DebugConfig {
        private static DebugConfig instance = new DebugConfig();
        public boolean testProxyEnabled = false;
        public boolean testRoomEnabled = false;
        public static String upUrl = "203.0.113.1";
        public static String navUrl = "203.0.113.1";
        public static String roomUrl = "203.0.113.1";

        private DebugConfig() {}

        public static DebugConfig getInstance() {
            return instance;
        }

        /**
         * A missing flag key reads as 0, so the feature stays disabled. An address is replaced
         * only when its stored value is non-empty. Example: if a blank debug_test_up was saved,
         * upUrl keeps its default, or whatever value the last successful load gave it.
         */
        public void loadFromPrefs(Context context) {
            testProxyEnabled = PrefsUtil.getInt(context, "qiqi", "debug_test_proxy", 0) == 1 ? true : false;
            testRoomEnabled = PrefsUtil.getInt(context, "qiqi", "debug_test_room", 0) == 1 ? true : false;
            String url = PrefsUtil.getString(context, "qiqi", "debug_test_up");
            if (!TextUtils.isEmpty(url)) {
                upUrl = url;
            }
            url = PrefsUtil.getString(context, "qiqi", "debug_test_nav");
            if (!TextUtils.isEmpty(url)) {
                navUrl = url;
            }
            url = PrefsUtil.getString(context, "qiqi", "debug_test_grt");
            if (!TextUtils.isEmpty(url)) {
                roomUrl = url;
            }
        }
    }
}
