/*
 * Demo screen for ground-vehicle effects. Each click empties the container, so one LandDriverView
 * plays at a time. The clicked button's label picks the numeric code passed to the view, and the
 * view is started at once. An unmatched label just leaves the container empty.
 */
package com.eldanex.anim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.eldanex.anim.widget.LandDriverView;
import com.eldanex.qiqi.R;

public class LandDriverActivity extends Activity {
	private FrameLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_land_driver);
		container = (FrameLayout) findViewById(R.id.act_land_driver_container);
	}
	public void onClick(View v){
        // The cast needs v to be a Button; any other view throws ClassCastException.
        Button btn = (Button)v;
        container.removeAllViews();
        // Each of the three labels maps to its own code; the branches differ only in that number.
        if(btn.getText().toString().equals("crane")){
            LandDriverView landDriverView = new LandDriverView(LandDriverActivity.this,13038);
            container.addView(landDriverView);
            landDriverView.start();
        }else if(btn.getText().toString().equals("aodi")){
            LandDriverView landDriverView = new LandDriverView(LandDriverActivity.this,13501);
            container.addView(landDriverView);
            landDriverView.start();
        }else if(btn.getText().toString().equals("tricycle")){
            LandDriverView landDriverView = new LandDriverView(LandDriverActivity.this,13039);
            container.addView(landDriverView);
            landDriverView.start();
        }
    }

}
