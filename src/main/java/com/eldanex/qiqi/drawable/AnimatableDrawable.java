/*
 * Marker type for drawables that can start and stop, adding nothing to Animatable.
 */
package com.eldanex.qiqi.drawable;

import android.graphics.drawable.Animatable;

public interface AnimatableDrawable extends Animatable {
}
