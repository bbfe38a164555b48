/*
 * Base for fragment pagers backed by a list of items. updateItems swaps the list contents, has the
 * subclass rebuild its fragments through updateFragments, then refreshes the pager either at once
 * or after 500 ms on the main looper. Subclasses supply the list through createItems, which runs
 * inside this constructor before any subclass field is initialized. getItemPosition always answers
 * POSITION_NONE, so every notifyDataSetChanged makes the pager rebuild all its pages.
 */
package com.eldanex.qiqi.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.eldanex.modules.util.Logger2;

import java.util.List;

public abstract class FragmentUpdateListAdapter<T> extends FragmentPagerAdapter {
    protected final List<T> items;
    private Runnable refreshRunnable;
    protected Handler handler;
    protected FragmentManager fragmentManager;

    public FragmentUpdateListAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.fragmentManager = supportFragmentManager;
        items = createItems();
        // getCount and updateItems both use the list directly, so a null list fails here at
        // construction.
        if (items == null) {
            throw new IllegalStateException("creatcontainer method must not return null");
        }
        // Bound to the main looper, so the delayed refresh runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        refreshRunnable = new Runnable() {
            public void run() {
                if (items != null)
                    notifyDataSetChanged();
            }
        };
    }

    protected abstract List<T> createItems();

    public abstract void updateFragments(boolean forceRefresh);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger2.debug("FragmentUpdateListAdapter", "instantiateItem " + position);

        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        Logger2.debug("FragmentUpdateListAdapter", "getItemPosition " + object.toString());
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger2.debug("FragmentUpdateListAdapter", "remove item " + position + " " + object.toString());
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        Logger2.debug("FragmentUpdateListAdapter", "finishupdate ,commit trancation");
        super.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * delayMode values for updateItems. Any other value rebuilds the fragments without notifying
     * the pager.
     */
    private static final int DELAY = 1;
    private static final int NOW = 2;

    private void applyUpdate(boolean removeQueued, boolean forceRefresh, int delayMode, long delay) {
        if (removeQueued) {
            // Cancels a refresh still queued by an earlier DELAY update, so only the latest one
            // fires.
            handler.removeCallbacks(refreshRunnable);
        }
        updateFragments(forceRefresh);
        switch (delayMode) {
            case DELAY:
                handler.postDelayed(refreshRunnable, delay);
                break;
            case NOW:
                if (items != null)
                    notifyDataSetChanged();
        }
    }

    public void updateItems(List<T> insert, boolean removeQueued, boolean forceRefresh, int delayMode) {
        // A null list is ignored: there is no rebuild and no refresh.
        if (insert != null) {
            int oldCount = items.size();
            items.clear();
            items.addAll(insert);
            // getCount changes as soon as the list is replaced, and ViewPager expects
            // notifyDataSetChanged when its count changes. So a delay is kept only if the count
            // stays the same. Example: 3 items replaced by 4 under DELAY turns into NOW, while 3
            // replaced by 3 waits 500 ms.
            if (delayMode == DELAY && items.size() != oldCount) {
                delayMode = NOW;
            }
            applyUpdate(removeQueued, forceRefresh, delayMode, 500);
        }
    }

}
