/*
 * Shows a watermark strip over the room: a room id line, the date it was set, and a link icon that
 * opens a fixed web page in WebViewActivity. The link opens only when a network is available.
 * setWatermarkId fills the texts, and enableLink and disableLink switch the icon's clickability.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.home.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WatermarkView extends LinearLayout {
	private TextView timeView;
	private TextView idView;
	private ImageView linkView;
	/**
	 * Each view keeps its own formatter, so the date shows as year-month-day in the default
	 * locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public WatermarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(final Context context){
		View.inflate(context, R.layout.qiqi_layout_watermark, this);
		timeView = (TextView) findViewById(R.id.room_watermark_time);
		idView = (TextView) findViewById(R.id.room_watermark_id);
		linkView = (ImageView) findViewById(R.id.room_watermark_link);
		// Offline taps show a toast and stop. A context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or starting the activity fails.
		linkView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(QiQiApplication.getInstance())) {
					ToastUtils.show(QiQiApplication.getInstance(), R.string.qiqi_watermark_no_net);
					return;
				}
				Intent intent = new Intent(context, WebViewActivity.class);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				intent.putExtra("url", "http://jb.ccm.gov.cn/");
				context.startActivity(intent);
			}
		});
	}
	
	public void setWatermarkId(String roomId){
		idView.setText(getResources().getString(R.string.qiqi_watermark_id, roomId));
		// The date is taken when the id is set and does not update afterwards.
		timeView.setText(dateFormat.format(new Date(System.currentTimeMillis())));
	}
	
	public void enableLink(){
		if(linkView != null) linkView.setClickable(true);
	}
	
	public void disableLink(){
		if(linkView != null) linkView.setClickable(false);
	}
}
