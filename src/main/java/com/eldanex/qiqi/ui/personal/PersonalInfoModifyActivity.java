/*
 * Edits either the nickname (MODIFY_TYPE 1, also the default) or the signature (any other value),
 * prefilled from the MODIFY_CONTENT extra. The field gets focus and the soft keyboard 450 ms after
 * setup. The left title button and the back key are blocked with a toast while a nickname is
 * empty; a signature may be empty. finish always returns the text under MODIFY_CONTENT, with
 * RESULT_CANCELED only for an empty nickname and RESULT_OK otherwise. A touch outside the field
 * hides the keyboard.
 */
package com.eldanex.qiqi.ui.personal;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.widget.GEditText;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.QiQiBaseActivity;

public class PersonalInfoModifyActivity extends QiQiBaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private GEditText contentEdit;
	public int modifyType = 1; // 1修改昵称，其他修改签名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_activity_modify_personinfo);
		modifyType = getIntent().getIntExtra("MODIFY_TYPE", 1);
		if (modifyType == 1) { // 昵称
			setTitle(getString(R.string.qiqi_change_nickname));
		} else { // 签名
			setTitle(getString(R.string.qiqi_personal_signature));
		}
		initViews();
	}

	private void initViews() {
		contentEdit = (GEditText) findViewById(R.id.qiqi_edit_content);
		fillContent();
	    new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                    contentEdit.requestFocus();
	                    NetworkUtils.showSoftInput(PersonalInfoModifyActivity.this);
	            } 
	    }, 450);
	}
	
	/**
	 * 填充资料
	 */
	private void fillContent() {
		// The field is prefilled only when cached user info exists; without it, MODIFY_CONTENT is
		// ignored.
		if (LoginState.getCachedUserInfo() == null) {
			return;
		} else {
			String extra = getIntent().getStringExtra("MODIFY_CONTENT");
			if (extra != null) {
				contentEdit.setText(extra);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			return;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onLeftBtnClick(View v) {
		// The check is for an exactly empty string, so a nickname of only spaces passes.
		if (modifyType == 1 && contentEdit.getText().toString().equals("")) {
			showToast(getString(R.string.qiqi_nickname_is_empty));
		} else {
			super.onLeftBtnClick(v);
		}
	}

	@Override
	public void onBackPressed() {
		if (modifyType == 1 && contentEdit.getText().toString().equals("")) {
			showToast(getString(R.string.qiqi_nickname_is_empty));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		// The text is returned even with RESULT_CANCELED, so the caller can read it either way.
		mBundle.putString("MODIFY_CONTENT", contentEdit.getText().toString());
		intent.putExtras(mBundle);
		if (modifyType == 1 && contentEdit.getText().toString().equals("")) {
			setResult(RESULT_CANCELED, intent);
		} else {
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (contentEdit == null) {
				return super.onTouchEvent(event);
			}
			float eventX = event.getX();
			float eventY = event.getY();
			Rect tempRect = new Rect();
			contentEdit.getGlobalVisibleRect(tempRect);
			// Only a down event outside the field's visible rectangle hides the keyboard and
			// clears focus; touches inside leave both alone.
			if (!tempRect.contains((int) eventX, (int) eventY)) {
				NetworkUtils.hideSoftInput(contentEdit, PersonalInfoModifyActivity.this);
				contentEdit.clearFocus();
			}
		}
		return super.onTouchEvent(event);
	}
	
	

}
