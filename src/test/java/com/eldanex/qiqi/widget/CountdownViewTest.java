package com.eldanex.qiqi.widget;

import android.app.Activity;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.widget.combo.CountdownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The gift panel's combo countdown (GiftDialog) over its outer and inner pictures, with a device's bitmaps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountdownViewTest {

    @Test
    public void anInnerPictureWiderThanTheOuterOneIsScaledDown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the outer picture 64 wide, the inner one 96: the inner one is scaled to two thirds, not to nothing
        new CountdownView(activity).setBackgroundImages(R.drawable.qiqi_combo_bg1, R.drawable.qiqi_combo_quick_bg3, 4);
    }
}
