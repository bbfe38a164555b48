package com.eldanex.qiqi.gifteffect.calc.value;

import android.graphics.Rect;

/**
 * A straight path from a random point of the preset rect to the emit point (emitX, emitY taken
 * from the rect's top-left corner), covered over the run; getXValue and getYValue are its two
 * channels.
 */
public class PathCalculator {

    private final float startX;
    private final float startY;
    private final float endX;
    private final float endY;

    private PathCalculator(Rect preset, int emitX, int emitY) {
        startX = RandomUtil.randomInt(preset.left, preset.right);
        startY = RandomUtil.randomInt(preset.top, preset.bottom);
        endX = preset.left + emitX;
        endY = preset.top + emitY;
    }

    public static PathCalculator create(Rect preset, int emitX, int emitY) {
        return new PathCalculator(preset, emitX, emitY);
    }

    public AnimValue getXValue() {
        return ValueRange.create(startX, endX - startX);
    }

    public AnimValue getYValue() {
        return ValueRange.create(startY, endY - startY);
    }
}
