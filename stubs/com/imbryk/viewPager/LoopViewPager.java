// Stand-in for the looping ViewPager of the loop-pager library the app bundles: its adapter is
// wrapped in LoopPagerAdapterWrapper; on coming to rest on a copied page it jumps to the real one,
// and its listener hears real page numbers.
package com.imbryk.viewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A single listener added to the base pager in init turns inner positions into real ones, whenever
 * an adapter is set, before passing them to the listener given to setOnPageChangeListener. It
 * reports a selection only when the real page differs from the last one reported, and setAdapter
 * resets that record to -1.
 */
public class LoopViewPager extends ViewPagerModify {

    private LoopPagerAdapterWrapper wrapper;
    private ViewPager.OnPageChangeListener listener;
    private int lastRealPosition = -1;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null && wrapper != null) {
                    listener.onPageScrolled(wrapper.toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = wrapper == null ? position : wrapper.toRealPosition(position);
                if (real != lastRealPosition) {
                    lastRealPosition = real;
                    if (listener != null) {
                        listener.onPageSelected(real);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE && wrapper != null && wrapper.loops()) {
                    int current = LoopViewPager.super.getCurrentItem();
                    int inner = wrapper.toInnerPosition(wrapper.toRealPosition(current));
                    if (inner != current) {
                        setCurrentItem(inner, false);
                    }
                }
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        wrapper = adapter == null ? null : new LoopPagerAdapterWrapper(adapter);
        lastRealPosition = -1;
        super.setAdapter(wrapper);
        if (wrapper != null) {
            setCurrentItem(wrapper.toInnerPosition(0), false);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentRealItem() {
        int current = super.getCurrentItem();
        return wrapper == null ? current : wrapper.toRealPosition(current);
    }

    /** Scrolls to a real page; the page after the last is the first again. */
    public void setCurrentRealItem(int item) {
        if (wrapper == null || !wrapper.loops()) {
            setCurrentItem(item);
            return;
        }
        int count = wrapper.getRealCount();
        int real = item == count ? count : ((item % count) + count) % count;
        setCurrentItem(real + 1, true);
    }
}
