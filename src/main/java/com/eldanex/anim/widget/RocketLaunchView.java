/*
 * Supplies the rocket-launch frames and draws them. The frames are either 17 numbered drawables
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
 * 火箭发射 横版动画
 */
public class RocketLaunchView extends BaseAnimView {
    public RocketLaunchView(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        Logger2.log("LimitedActivityDragonInfo","initData dragonTime :"+ dragonTime) ;
        if(numbered){
            frameIds = new int[17];
            for (int i = 0; i <= frameIds.length - 1; i++) {
                // Indexes below 10 get a leading zero, so names run from _00 to _16; getIdentifier
                // gives 0 for a name with no drawable.
                if(i<=9) {
                    frameIds[i] = context.getResources().getIdentifier("qiqi_room_rocket_launch_effect_0" + (i), "drawable", context.getPackageName());
                } else {
                    frameIds[i] = context.getResources().getIdentifier("qiqi_room_rocket_launch_effect_" + (i), "drawable", context.getPackageName());
                }
            }
        } else {
            frameIds = new int[1];
            // The still view shows frame 16, the last one the numbered sequence loads, taken from
            // the generated id table.
            frameIds[0] = ResourceIds.DrawableIds.qiqi_room_rocket_launch_effect_16;
        }
        // 3400 ms equals 17 frames at the 200 ms interval.
        frameDuration = 3400;
        frameInterval = 200;
        align = Alignment.CENTER;
    }

    @Override
    public void drawCanvas(Canvas canvas, Bitmap bitmap, int screenWidth, int screenHeight, int index, int length) {
        Logger2.log("LimitedActivityDragonInfo","drawCanvas index :"+ index +",length :"+length) ;
        canvas.drawBitmap(bitmap, (screenWidth - bitmap.getWidth()) / 2, (screenHeight - bitmap.getHeight()) / 2 + NetworkUtils.dip2px(context, 100f), null);
    }




}
