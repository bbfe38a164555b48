package com.eldanex.qiqi.gifteffect.calc.value;

public class AnimationEnums {

    /**
     * What a keyframe channel gives once its segments are used up.
     */
    public enum EndBehavyor {
        /** Holds the value the last segment ends on. */
        WITH_END_VALUE,
        /** Goes back to the start value. */
        WITH_START_VALUE,
        /** Keeps going at the last segment's rate. */
        WITH_END_CAL
    }

    /**
     * The property a keyframe channel drives, with the value that stands for "full".
     */
    public enum AnimProperty {
        ALPHA(255);

        public final float full;

        AnimProperty(float full) {
            this.full = full;
        }
    }

    public enum Style {
        /** Eases out: fast at first, slowing to a stop at the end. */
        SLOW_CLIP
    }
}
