package com.eldanex.qiqi.gifteffect.calc.value;

/**
 * A channel that stays at the offset it is given.
 */
public class StartOffset {

    public static AnimValue create(float offset) {
        return ConstantValue.create(offset);
    }
}
