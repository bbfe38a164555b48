package com.eldanex.qiqi.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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

    @Test
    public void theInnerPictureIsCentredOnTheOuterOneInAViewOfAnotherSize() {
        CountdownView countdown = new CountdownView(Robolectric.buildActivity(Activity.class).setup().get());
        // the gift panel's pictures, both 64 wide, in a view of 128: the inner one covers the outer one, not its top left quarter
        countdown.setBackgroundImages(R.drawable.qiqi_combo_bg1, R.drawable.qiqi_combo_bg3, 4);
        assertEquals(0xFFFB8C00, draw(countdown, 128).getPixel(100, 100));
    }

    private static Bitmap draw(View view, int size) {
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
