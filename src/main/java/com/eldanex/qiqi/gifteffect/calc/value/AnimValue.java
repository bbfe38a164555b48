package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * One animated channel of a sprite (x, y, rotation, scale or alpha). time is the milliseconds
 * since the sprite's current run began; duration is that run's length (0 when it has none).
 */
public interface AnimValue {

    float valueAt(long time, long duration);
}
