// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// FadeInBitmapDisplayer.
package com.b.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class c_2 extends FadeInBitmapDisplayer {
    public c_2(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
        super(durationMillis, animateFromNetwork, animateFromDisk, animateFromMemory);
    }
}
