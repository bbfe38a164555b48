package com.eldanex.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import com.eldanex.qiqi.feature.gift.GiftAnimListener;
import com.eldanex.qiqi.gifteffect.SceneInfo;
import com.eldanex.qiqi.gifteffect.level.Level0Scene;
import com.eldanex.qiqi.gifteffect.level.Level13Scene;
import com.eldanex.qiqi.gifteffect.level.Level2Scene;
import com.eldanex.qiqi.gifteffect.level.Level4Scene;
import com.eldanex.qiqi.gifteffect.level.Level5Scene;
import com.eldanex.qiqi.gifteffect.level.Level6Scene;
import com.eldanex.qiqi.gifteffect.level.Level7Scene;
import com.eldanex.qiqi.gifteffect.scene.BaseScene;

/**
 * Plays the gift effect for num pieces of a gift: the bigger the count, the richer the scene.
 * After start() the scene is built at the first frame (at the view's size) and drawn frame by
 * frame until its lifetime is over; then its listener, if any, hears of the end.
 */
public class GiftEffectView extends View {

    private final SceneInfo info;
    private GiftAnimListener listener;
    private BaseScene scene;
    private boolean started;
    private long startTime;

    public GiftEffectView(Context context, Bitmap giftBitmap, int num) {
        super(context);
        info = new SceneInfo();
        info.num = num;
        info.setGiftBitmap(giftBitmap);
    }

    /** The scene of a gift sent in a room (its sender, receiver, count and unit). */
    public GiftEffectView(Context context, SceneInfo info, GiftAnimListener listener) {
        super(context);
        this.info = info;
        this.listener = listener;
    }

    public void start() {
        started = true;
        scene = null;
        invalidate();
    }

    /**
     * Count tiers: under 10, 10, 66, 188, 520, 1314 and 3344 pieces up.
     */
    static BaseScene createScene(Context context, int num, int width, int height) {
        if (num >= 3344) {
            return new Level7Scene(context, width, height);
        } else if (num >= 1314) {
            return new Level13Scene(context, width, height);
        } else if (num >= 520) {
            return new Level6Scene(context, width, height);
        } else if (num >= 188) {
            return new Level5Scene(context, width, height);
        } else if (num >= 66) {
            return new Level4Scene(context, width, height);
        } else if (num >= 10) {
            return new Level2Scene(context, width, height);
        }
        return new Level0Scene(context, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (scene == null) {
            scene = createScene(getContext(), info.num, getWidth(), getHeight());
            scene.setSceneInfo(info);
            scene.enter();
            startTime = SystemClock.uptimeMillis();
        }
        long time = SystemClock.uptimeMillis() - startTime;
        if (scene.isFinished(time)) {
            scene.exit();
            started = false;
            if (listener != null) {
                listener.onGiftAnimEnd();
            }
            return;
        }
        scene.draw(canvas, time);
        postInvalidateOnAnimation();
    }
}
