// Stand-in for the default loading layout of the app's customised pull-to-refresh library (its
// shortened name d_2 kept): an image (c), a progress view (d), a label (e) and a second label (f)
// in the inner frame of pull_to_refresh_header_vertical. Each state sets its label and then runs
// the hook a subclass may change: e() pull, f() release, g() refreshing, h() reset.
package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

public abstract class d_2 extends LoadingLayoutBase {

    protected final ImageView c;
    protected final View d;
    protected final TextView e;
    protected final TextView f;
    protected final Mode g_3;
    protected final Orientation h_3;

    private final FrameLayout innerLayout;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;

    public d_2(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context);
        g_3 = mode;
        h_3 = scrollDirection;
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
        innerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        c = (ImageView) innerLayout.findViewById(R.id.pull_to_refresh_image);
        d = innerLayout.findViewById(R.id.pull_to_refresh_progress);
        e = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_text);
        f = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_sub_text);

        // The header hangs below its top edge, the footer from its top edge.
        boolean end = mode == Mode.PULL_FROM_END;
        ((LayoutParams) innerLayout.getLayoutParams()).gravity = end ? Gravity.TOP : Gravity.BOTTOM;
        pullLabel = label(attrs, end ? R.styleable.PullToRefresh_ptrPullLabelEnd : R.styleable.PullToRefresh_ptrPullLabel,
                end ? R.string.pull_to_refresh_from_bottom_pull_label : R.string.pull_to_refresh_pull_label);
        releaseLabel = label(attrs, end ? R.styleable.PullToRefresh_ptrReleaseLabelEnd
                : R.styleable.PullToRefresh_ptrReleaseLabel,
                end ? R.string.pull_to_refresh_from_bottom_release_label : R.string.pull_to_refresh_release_label);
        refreshingLabel = label(attrs, end ? R.styleable.PullToRefresh_ptrRefreshingLabelEnd
                : R.styleable.PullToRefresh_ptrRefreshingLabel, R.string.pull_to_refresh_refreshing_label);

        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
            setBackgroundDrawable(attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground));
        }
        ColorStateList textColor = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
        if (textColor != null) {
            e.setTextColor(textColor);
        }
        ColorStateList subTextColor = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor);
        if (subTextColor != null) {
            f.setTextColor(subTextColor);
        }
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextSize)) {
            e.setTextSize(TypedValue.COMPLEX_UNIT_PX, attrs.getDimension(R.styleable.PullToRefresh_ptrHeaderTextSize, 0));
        }
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderSubTextSize)) {
            f.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    attrs.getDimension(R.styleable.PullToRefresh_ptrHeaderSubTextSize, 0));
        }

        Drawable image = null;
        int own = end ? R.styleable.PullToRefresh_ptrDrawableEnd : R.styleable.PullToRefresh_ptrDrawableStart;
        if (attrs.hasValue(own)) {
            image = attrs.getDrawable(own);
        } else if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawable)) {
            image = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
        }
        if (image == null) {
            image = context.getResources().getDrawable(getDefaultDrawableResId());
        }
        c.setImageDrawable(image);
        d();
    }

    private CharSequence label(TypedArray attrs, int index, int defaultRes) {
        CharSequence text = attrs.getText(index);
        return text != null ? text : getContext().getText(defaultRes);
    }

    /** The frame that holds the layout's views. */
    public final FrameLayout getInnerLayout() {
        return innerLayout;
    }

    @Override
    public int getContentSize() {
        return innerLayout.getHeight();
    }

    @Override
    public final void a() {
        e.setText(pullLabel);
        e();
    }

    @Override
    public void a(float scaleOfLayout) {
    }

    @Override
    public final void b() {
        e.setText(releaseLabel);
        f();
    }

    @Override
    public final void c() {
        e.setText(refreshingLabel);
        g();
    }

    @Override
    public final void d() {
        e.setText(pullLabel);
        h();
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    protected abstract int getDefaultDrawableResId();

    /** Pulling. */
    protected abstract void e();

    /** Released far enough. */
    protected abstract void f();

    /** Refreshing. */
    protected abstract void g();

    /** At rest. */
    protected abstract void h();
}
