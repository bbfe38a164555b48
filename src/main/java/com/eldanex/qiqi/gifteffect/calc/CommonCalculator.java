package com.eldanex.qiqi.gifteffect.calc;

import android.graphics.Matrix;

import com.eldanex.qiqi.gifteffect.calc.value.AnimValue;
import com.eldanex.qiqi.gifteffect.calc.value.OffsetRange;

/**
 * The channels that pose a sprite: position, rotation in degrees, scale (scaleX and scaleY
 * default to it) and alpha from 0 to 255. A channel left null keeps its rest value: 0 for
 * position and rotation, 1 for scale, 255 for alpha.
 */
public class CommonCalculator {

    public AnimValue x;
    public AnimValue y;
    public AnimValue rotation;
    public AnimValue scale;
    public AnimValue scaleX;
    public AnimValue scaleY;
    public AnimValue alpha;

    public void setScaleParams(float speed, float accel, float from, float to) {
        scale = new Motion(speed, accel, from, to, 1);
    }

    public void setRotationParams(float speed, float accel, float from, float to) {
        rotation = new Motion(speed, accel, from, to, 1);
    }

    /**
     * from and to are fractions of full opacity.
     */
    public void setAlphaParams(float speed, float accel, float from, float to) {
        alpha = new Motion(speed, accel, from, to, 255);
    }

    /**
     * x starts at start and moves speed px every millisecond.
     */
    public void setLinearX(float start, float speed) {
        x = OffsetRange.create(start, speed);
    }

    public void setLinearY(float start, float speed) {
        y = OffsetRange.create(start, speed);
    }

    /**
     * Puts the pose at time into matrix (scaled and turned about the pivot, then moved to x, y)
     * and returns the alpha, 0 to 255.
     */
    public int apply(Matrix matrix, float pivotX, float pivotY, long time, long duration) {
        float s = valueOf(scale, 1, time, duration);
        float sx = Math.max(0, valueOf(scaleX, s, time, duration));
        float sy = Math.max(0, valueOf(scaleY, s, time, duration));
        matrix.reset();
        matrix.postScale(sx, sy, pivotX, pivotY);
        matrix.postRotate(valueOf(rotation, 0, time, duration), pivotX, pivotY);
        matrix.postTranslate(valueOf(x, 0, time, duration), valueOf(y, 0, time, duration));
        return (int) Math.max(0, Math.min(255, valueOf(alpha, 255, time, duration)));
    }

    private static float valueOf(AnimValue value, float rest, long time, long duration) {
        return value == null ? rest : value.valueAt(time, duration);
    }

    /**
     * Starts at from, moves at speed and speeds up by accel every millisecond, and never passes
     * to; the result is times unit.
     */
    private static class Motion implements AnimValue {
        private final float speed;
        private final float accel;
        private final float from;
        private final float to;
        private final float unit;

        Motion(float speed, float accel, float from, float to, float unit) {
            this.speed = speed;
            this.accel = accel;
            this.from = from;
            this.to = to;
            this.unit = unit;
        }

        @Override
        public float valueAt(long time, long duration) {
            float v = from + speed * time + accel * time * time / 2;
            v = from <= to ? Math.max(from, Math.min(to, v)) : Math.min(from, Math.max(to, v));
            return v * unit;
        }
    }
}
