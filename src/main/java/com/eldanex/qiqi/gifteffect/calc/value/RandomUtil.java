package com.eldanex.qiqi.gifteffect.calc.value;

import java.util.Random;

/**
 * Random numbers for the gift-effect builders. Both ends of randomInt are included; randomFloat
 * and randomUnit never reach their upper end.
 */
public class RandomUtil {

    private static final Random random = new Random();

    public static int randomInt(int min, int max) {
        if (max < min) {
            int t = min;
            min = max;
            max = t;
        }
        return min + random.nextInt(max - min + 1);
    }

    public static float randomFloat(float min, float max) {
        return min + (max - min) * random.nextFloat();
    }

    public static boolean randomBoolean() {
        return random.nextBoolean();
    }

    public static float randomUnit() {
        return random.nextFloat();
    }
}
