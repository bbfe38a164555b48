// Stand-in for the header/footer base type of the app's customised pull-to-refresh library (no
// registry serves that fork). The list drives a loading layout through these states: a() pull,
// b() release to refresh, c() refreshing, d() reset; a(float) follows the pull distance.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /** Height of what the layout shows; pulling further than this releases to refresh. */
    public abstract int getContentSize();

    /** The user pulls, not yet far enough to refresh. */
    public abstract void a();

    /** Follows the pull: scaleOfLayout is the pulled distance over the content size. */
    public abstract void a(float scaleOfLayout);

    /** Pulled far enough: letting go refreshes. */
    public abstract void b();

    /** A refresh runs. */
    public abstract void c();

    /** Back at rest. */
    public abstract void d();

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);
}
