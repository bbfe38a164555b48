/*
 * Lets the user pick the chat font color with two radio buttons, stored through SettingsPrefs as 0
 * for ordinary and -1 for noble. initSelection runs before the change listener is attached, so its
 * preselection is not written a second time by the listener. Users without a noble level cannot
 * click the noble button.
 */
package com.eldanex.qiqi.ui.personal;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.SettingsPrefs;
import com.eldanex.qiqi.ui.QiQiBaseActivity;

public class ChatSettingsActivity extends QiQiBaseActivity {

	private RadioGroup fontColorGroup;
	private RadioButton ordinaryButton;
	private RadioButton nobilityButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_activity_chat_settings);
		setTitle(R.string.qiqi_tv_chat_settings);
		fontColorGroup = (RadioGroup) findViewById(R.id.chat_settings_fontcolor_rg);
		ordinaryButton = (RadioButton) findViewById(R.id.chat_settings_ordinary);
		nobilityButton = (RadioButton) findViewById(R.id.chat_settings_nobility);
		initSelection();
		fontColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.chat_settings_ordinary:
					SettingsPrefs.setChatFontColor(0);
					break;
				case R.id.chat_settings_nobility:
					SettingsPrefs.setChatFontColor(-1);
					break;
				}
			}
		});
	}

	private void initSelection() {
		int fontColor = SettingsPrefs.getChatFontColor();
		// A missing or non-numeric noble level leaves level at 0, which also disables the noble
		// button below.
		int level = 0;
		try {
			level = Integer.valueOf(LoginState.getCachedUserInfo().nobleLevel);
		} catch (Exception e) {
		}
		int flag = SettingsPrefs.getFirstSetFontColorFlag();
		// firstSet becomes true once the flag is stored as -1, so the noble preselection below
		// happens at most once.
		boolean firstSet = flag == -1;
		// on first visit a user with a noble level gets the noble font color preselected
		if (!firstSet && level > 0) {
			nobilityButton.setChecked(true);
			SettingsPrefs.setChatFontColor(-1);
			SettingsPrefs.setFirstSetFontColorFlag(-1);
		} else if (fontColor == 0) {
			ordinaryButton.setChecked(true);
		} else if (fontColor == -1) {
			nobilityButton.setChecked(true);
		}
		// Only clicks are blocked: the button stays visible and can still appear checked when the
		// stored color is -1.
		if (level == 0) {
			nobilityButton.setClickable(false);
		}
	}

}
