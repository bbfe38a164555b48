/*
 * Builds the dragon frame list and draws it. The list is either the full numbered sequence,
 * shortened according to dragonTime, or only its last frame. Each frame is drawn centred
 * horizontally and 100 dp below the vertical centre.
 */
package com.eldanex.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.eldanex.anim.ResourceIds;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;

/**
 * 限时活动 横版动画
 */
public class LimitedDragonView extends BaseAnimView {
    public LimitedDragonView(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        Logger2.log("LimitedActivityDragonInfo","initData dragonTime :"+ dragonTime) ;
        // Caps dragonTime at 5, the value that keeps all 60 frames.
        if(dragonTime >5){
            dragonTime = 5 ;
        }
        if(numbered){
            // Each unit of dragonTime below 5 drops three frames after the first three. For
            // example, dragonTime 3 gives 54 entries, index 3 maps to frame 9 and index 53 maps to
            // frame 59.
            frameIds = new int[60-(5-dragonTime)*3];
            for (int i = 0; i <= frameIds.length - 1; i++) {
                int frame = i;
                if(i >= 3) {
                    frame = i + (5-dragonTime)*3 ;
                }
                // Names below 10 get a leading zero, so frame 7 looks up
                // qiqi_room_dragon_effect_07; getIdentifier returns 0 when no drawable matches the
                // name.
                if(frame<=9) {
                    frameIds[i] = context.getResources().getIdentifier("qiqi_room_dragon_effect_0" + (frame), "drawable", context.getPackageName());
                } else {
                    frameIds[i] = context.getResources().getIdentifier("qiqi_room_dragon_effect_" + (frame), "drawable", context.getPackageName());
                }
            }
        } else {
            frameIds = new int[1];
            frameIds[0] = ResourceIds.DrawableIds.qiqi_room_dragon_effect_59;
        }
        frameDuration = 9200;
        frameInterval = 300;
        align = Alignment.CENTER;
    }

    @Override
    public void drawCanvas(Canvas canvas, Bitmap bitmap, int screenWidth, int screenHeight, int index, int length) {
        Logger2.log("LimitedActivityDragonInfo","drawCanvas index :"+ index +",length :"+length) ;
        canvas.drawBitmap(bitmap, (screenWidth - bitmap.getWidth()) / 2, (screenHeight - bitmap.getHeight()) / 2 + NetworkUtils.dip2px(context, 100f), null);
    }

}
