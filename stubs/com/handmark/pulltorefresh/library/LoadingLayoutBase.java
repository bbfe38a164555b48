// Stand-in for the pull-to-refresh library (a customised fork, not served by any registry): the
// view shown at a pulled end of the list, told the state of the pull.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /** Height of the layout's content: how far the list must be pulled to refresh. */
    public abstract int getContentSize();

    /** Pulled, not yet far enough to refresh. */
    public abstract void a();

    /** Pulled far enough: letting go refreshes. */
    public abstract void b();

    /** Pulled by this share of the content size. */
    public abstract void a(float scaleOfLayout);

    /** Refreshing. */
    public abstract void c();

    /** Back at rest. */
    public abstract void d();

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);
}
