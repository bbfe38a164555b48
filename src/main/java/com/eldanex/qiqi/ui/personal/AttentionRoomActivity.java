/*
 * Sets the page title and adds a new AttentionRoomView to the frame container once in onCreate.
 * The view is not kept in a field, so the activity does not touch it again.
 */
package com.eldanex.qiqi.ui.personal;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.ui.home.AttentionRoomView;

public class AttentionRoomActivity extends QiQiBaseActivity {

	FrameLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_activity_attention_room);
		setTitle(R.string.qiqi_personal_attention_room);
		initViews();
	}

	private void initViews() {
		container = (FrameLayout) findViewById(R.id.qiqi_attention_room_container);
		AttentionRoomView roomView = new AttentionRoomView(this);
		container.addView(roomView);
	}

}
