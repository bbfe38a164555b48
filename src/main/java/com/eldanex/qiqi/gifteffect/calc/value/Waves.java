package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * Shared wave shapes for the oscillating channels.
 */
class Waves {

    /** 0 at time 0, 1 half a cycle later, back to 0 after a full cycle of 1/frequency seconds. */
    static float rise(float frequency, long time) {
        return (float) (1 - Math.cos(2 * Math.PI * frequency * time / 1000.0)) / 2f;
    }
}
