// Stand-in for the blur options of the app's Blurry fork (see b.a.a.a_2): picture width a and
// height b, radius c, down-sampling d and overlay colour e.
package b.a.a.a;

import android.graphics.Color;

public class c_2 {
    public int a;
    public int b;
    public int c = 25;
    public int d = 1;
    public int e = Color.TRANSPARENT;
}
