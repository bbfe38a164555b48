// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// RoundedBitmapDisplayer.
package com.b.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class b_2 extends RoundedBitmapDisplayer {
    public b_2(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
