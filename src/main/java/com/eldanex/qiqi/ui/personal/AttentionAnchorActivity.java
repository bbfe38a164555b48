/*
 * Hosts an AttentionAnchorView in a frame container under a fixed title. The view is created on
 * the first onResume and asked to refresh its data on each later resume.
 */
package com.eldanex.qiqi.ui.personal;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.ui.home.AttentionAnchorView;

public class AttentionAnchorActivity extends QiQiBaseActivity {

	private AttentionAnchorView anchorView;
	FrameLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_activity_attention_anchor);
		setTitle(R.string.qiqi_personal_attention_anchor);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Building the view here and not in onCreate means each return to this screen reloads
		// through refreshData rather than adding a second view.
		if (anchorView == null) {
			container = (FrameLayout) findViewById(R.id.qiqi_attention_anchor_container);
			anchorView = new AttentionAnchorView(this);
			container.addView(anchorView);
		} else {
			anchorView.refreshData();
		}
	}
}
