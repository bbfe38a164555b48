/*
 * Demo screen for the path gift effect. onCreate decodes the gift.png asset once. Each click
 * removes the previous view and starts a new FlyingAwardPathView with that bitmap.
 */
package com.eldanex.anim;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.anim.widget.FlyingAwardPathView;
import com.eldanex.qiqi.R;

import java.io.IOException;
import java.io.InputStream;

public class SingleGiftActivity extends Activity {
    private FrameLayout container;
    private Bitmap giftBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_gift);
        container = (FrameLayout)findViewById(R.id.act_gift_container);
        try {
            // A failed open is only printed and giftBitmap stays null; decodeStream also returns
            // null for data it cannot decode.
            InputStream is = getAssets().open("gift.png");
            giftBitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void onClick(View v){

        container.removeAllViews();
        // The view is local, so after this method only the container holds it, until the next
        // click removes it.
        FlyingAwardPathView giftView = new FlyingAwardPathView(this,giftBitmap);
        container.addView(giftView);
        giftView.start();
    }

}
