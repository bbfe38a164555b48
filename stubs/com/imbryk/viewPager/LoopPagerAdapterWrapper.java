// Stand-in for the adapter wrapper of the loop-pager library the app bundles: with more than one
// page it adds a copy of the last page before the first and of the first after the last, so the
// pager can run on in both directions. The wrapped adapter is handed a position from which c()
// gives the real page and d() a key of its own for each page of the wrapper (a real page is shown
// by two pages of the wrapper when it is copied).
package com.imbryk.viewPager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public class LoopPagerAdapterWrapper extends PagerAdapter {

    private static final int REAL_BITS = 16;
    private static final int REAL_MASK = (1 << REAL_BITS) - 1;

    private final PagerAdapter adapter;

    public LoopPagerAdapterWrapper(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /** The real page of a position handed to the wrapped adapter. */
    public static int c(int position) {
        return position & REAL_MASK;
    }

    /** The key of the wrapper's page of a position handed to the wrapped adapter. */
    public static int d(int position) {
        return position >>> REAL_BITS;
    }

    public PagerAdapter getRealAdapter() {
        return adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    boolean loops() {
        return adapter.getCount() > 1;
    }

    public int toRealPosition(int position) {
        if (!loops()) {
            return position;
        }
        int count = getRealCount();
        return ((position - 1) % count + count) % count;
    }

    public int toInnerPosition(int realPosition) {
        return loops() ? realPosition + 1 : realPosition;
    }

    private int handedPosition(int position) {
        return loops() ? (position << REAL_BITS) | toRealPosition(position) : position;
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        return count > 1 ? count + 2 : count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, handedPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, handedPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(android.view.View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, handedPosition(position), object);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }
}
