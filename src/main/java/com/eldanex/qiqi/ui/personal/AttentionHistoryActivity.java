/*
 * Hosts an AttentionHistoryView, created once in onCreate inside a frame container, and passes
 * context menu selections on to it.
 */
package com.eldanex.qiqi.ui.personal;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.ui.home.AttentionHistoryView;

public class AttentionHistoryActivity extends QiQiBaseActivity {

	AttentionHistoryView historyView;
	FrameLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_activity_attention_history);
		setTitle(R.string.qiqi_personal_watch_history);
		initViews();
	}

	private void initViews() {
		container = (FrameLayout) findViewById(R.id.qiqi_attention_history_container);
		historyView = new AttentionHistoryView(this);
		container.addView(historyView);
	}

	// context menu selections are handled by the history view
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The view's handler runs first and its result is ignored; what this method returns always
		// comes from the base class.
		historyView.handleContextItemSelected(item);
		return super.onContextItemSelected(item);
	}

}
