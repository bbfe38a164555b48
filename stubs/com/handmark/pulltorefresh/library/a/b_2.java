// Stand-in for the arrow loading layout of the app's customised pull-to-refresh library (its
// shortened name b_2 kept): the arrow turns to point back once the pull is far enough, and gives
// way to the progress view while refreshing.
package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.eldanex.qiqi.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

public class b_2 extends d_2 {

    private static final int TURN_MILLIS = 150;

    public b_2(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // The footer's arrow points the other way.
        if (mode == Mode.PULL_FROM_END) {
            c.setRotation(180);
        }
    }

    private void turn(float from, float to) {
        RotateAnimation turn = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(TURN_MILLIS);
        turn.setFillAfter(true);
        c.startAnimation(turn);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.qiqi_arrow_down;
    }

    @Override
    protected void e() {
        if (c.getAnimation() != null) {
            turn(180, 0);
        }
    }

    @Override
    protected void f() {
        turn(0, 180);
    }

    @Override
    protected void g() {
        c.clearAnimation();
        c.setVisibility(View.INVISIBLE);
        d.setVisibility(View.VISIBLE);
    }

    @Override
    protected void h() {
        c.clearAnimation();
        c.setVisibility(View.VISIBLE);
        d.setVisibility(View.GONE);
    }
}
