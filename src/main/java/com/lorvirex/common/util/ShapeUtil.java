package com.lorvirex.common.util;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

public class ShapeUtil {

    /** A filled rectangle in this colour with corners of this radius (px). */
    public static ShapeDrawable createRoundRectDrawable(float radius, int color) {
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(color);
        return drawable;
    }
}
