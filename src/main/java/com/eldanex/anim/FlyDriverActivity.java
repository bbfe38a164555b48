/*
 * Demo screen for flying effects. onClick reads the clicked button's label, clears the container,
 * then builds and starts one effect view for the matching label. A label with no match leaves the
 * container empty.
 */
package com.eldanex.anim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.eldanex.anim.widget.AnimViewFactory;
import com.eldanex.anim.widget.FlyEffectView;
import com.eldanex.anim.widget.GuaGuaAnimView;
import com.eldanex.qiqi.R;

public class FlyDriverActivity extends Activity {
    private FrameLayout container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_driver);
        container = (FrameLayout) findViewById(R.id.act_fly_driver_container);
    }
    public void onClick(View v){
        // The cast needs v to be a Button; any other view throws ClassCastException.
        Button btn = (Button) v;
        container.removeAllViews();
        if(btn.getText().toString().equals("broom")){
            // The factory builds a GuaGuaAnimView from a numeric code, and it starts through
            // startAnimation rather than start.
            GuaGuaAnimView animView = AnimViewFactory.create(FlyDriverActivity.this,13040);
            container.addView(animView);
            animView.startAnimation();
        }else if(btn.getText().toString().equals("")){
            // Same FlyEffectView path as the rocket branch below; only the numeric code passed to
            // the view differs.
            FlyEffectView flyEffectView = new FlyEffectView(FlyDriverActivity.this,13041);
            container.addView(flyEffectView);
            flyEffectView.start();
        }else if(btn.getText().toString().equals("rocket")){
            FlyEffectView flyEffectView = new FlyEffectView(FlyDriverActivity.this,13042);
            container.addView(flyEffectView);
            flyEffectView.start();
        }
    }
}
