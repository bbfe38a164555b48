/*
 * Tip banner that removes itself from its parent 3 seconds after it is constructed, or at once
 * when tapped. A tap can first open the one-pay screen if setClickToOnePay(true) was called. The
 * timer starts at construction, not when the view is attached.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.personal.OnePayActivity;

public class TaskTipView extends FrameLayout{

	private Handler handler = new Handler();
	
	private TextView tipText;
	
	private boolean clickToOnePay = false;
	
	private RelativeLayout rootLayout = null;
	
	public TaskTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

	private void initView() {
		inflate(getContext(), R.layout.qiqi_room_novice_task_tip, this);
		
		tipText = (TextView) findViewById(R.id.qiqi_novice_tip);
		rootLayout = (RelativeLayout) findViewById(R.id.qiqi_novice_root);
		
		// Scheduled during construction, so the 3 seconds run even before the view is added to a
		// parent.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				dismiss();
			}
		}, 3000);
		
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancels the pending auto-dismiss so it does not run again after a tap.
				handler.removeCallbacksAndMessages(null);
				if(clickToOnePay){
					OnePayActivity.start(getContext(), false);
				}
				dismiss();
			}
		});
	}
	
	private void dismiss(){
		ViewParent p = getParent();
		// The parent is null once the view has been removed, so a second dismiss does nothing.
		if(p != null && p instanceof ViewGroup){
			((ViewGroup) p).removeView(TaskTipView.this);
		}
	}
	
	public void setWord(String msg){
		// The message is parsed as HTML, so markup in it is rendered.
		tipText.setText(Html.fromHtml(msg));
	}
	
	public void setTaskTipBackground(int resId){
		rootLayout.setBackgroundResource(resId);
	}
	
	public void setClickToOnePay(boolean b){
		clickToOnePay = b;
	}
}
