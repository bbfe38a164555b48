/*
 * Supplies the rocket-burst frames and draws them. The frames are either 15 numbered drawables
 * looked up by name or a single still frame. Each frame is drawn horizontally centred and 100 dp
 * below the vertical centre.
 */
package com.eldanex.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.eldanex.anim.ResourceIds;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;

/**
 * 火箭爆炸 横版动画
 */
public class RocketBombedView extends BaseAnimView {
    public RocketBombedView(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        Logger2.log("LimitedActivityDragonInfo","initData dragonTime :"+ dragonTime) ;
        if(numbered){
            frameIds = new int[15];
            for (int i = 0; i <= frameIds.length - 1; i++) {
                // Indexes below 10 get a leading zero, so names run from _00 to _14; a name with
                // no matching drawable gives id 0.
                if(i<=9) {
                    frameIds[i] = context.getResources().getIdentifier("qiqi_room_rocket_bombed_effect_0" + (i), "drawable", context.getPackageName());
                } else {
                    frameIds[i] = context.getResources().getIdentifier("qiqi_room_rocket_bombed_effect_" + (i), "drawable", context.getPackageName());
                }
            }
        } else {
            frameIds = new int[1];
            // The still view takes frame 13 from the generated id table instead of looking up a
            // name.
            frameIds[0] = ResourceIds.DrawableIds.qiqi_room_rocket_bombed_effect_13;
        }
        // 3000 ms equals 15 frames at the 200 ms interval.
        frameDuration = 500 * 6;
        frameInterval = 200;
        align = Alignment.CENTER;
    }

    @Override
    public void drawCanvas(Canvas canvas, Bitmap bitmap, int screenWidth, int screenHeight, int index, int length) {
        Logger2.log("LimitedActivityDragonInfo","drawCanvas index :"+ index +",length :"+length) ;
        canvas.drawBitmap(bitmap, (screenWidth - bitmap.getWidth()) / 2, (screenHeight - bitmap.getHeight()) / 2 + NetworkUtils.dip2px(context, 100f), null);
    }

}
