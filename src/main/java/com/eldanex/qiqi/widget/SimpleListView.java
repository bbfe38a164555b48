/*
 * Builds one child view per adapter item with no recycling, so every item stays in memory.
 * setAdapter swaps the observer onto the new adapter, then clears and rebuilds. On a data change,
 * a matching item count rebinds the existing views in place, and a different count triggers a full
 * rebuild. An optional empty view is shown in place of the scroll view when there are no items.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.eldanex.qiqi.adapter.ObservableDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 将适配器中的每一项依次添加到纵向 LinearLayout 中的 ScrollView<br/>
 * 
 */
public class SimpleListView extends ScrollView {
    private LinearLayout container;
    private ObservableDataAdapter adapter;
    private View emptyView;
    private ListDataObserver observer = new ListDataObserver(this);
    /**
     * Kept in adapter order so entry i is rebound with position i in onChanged; clearViews empties
     * it together with the container.
     */
    private List<View> childViews = new ArrayList<View>();

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    @SuppressWarnings("rawtypes")
    public <T> void setAdapter(ObservableDataAdapter<T> newAdapter) {
        // Unregistering the previous adapter first stops its later changes from rebuilding this
        // list.
        if (adapter != null) {
            adapter.unregisterObserver(observer);
            adapter = null;
        }
        newAdapter.registerObserver(observer);
        adapter = newAdapter;
        clearViews();
        populateViews();
    }

    private void populateViews() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.newView(this, i);
            // A view that newView returns may still sit in another parent; addView throws
            // IllegalStateException for such a child, so it is detached first.
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            container.addView(view);
            childViews.add(view);
            // The view is bound after it is added to the container.
            adapter.bindView(view, i);
        }
        updateEmptyView(adapter == null || adapter.getCount() == 0);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Hidden at once; updateEmptyView then decides which of the two views shows, using the
        // current adapter if one is set.
        this.emptyView.setVisibility(View.GONE);
        updateEmptyView(adapter == null || adapter.getCount() == 0);
    }

    private void updateEmptyView(boolean empty) {
        // With no empty view the list stays visible even when empty; with one, exactly one of the
        // two is visible.
        if (emptyView == null) {
            setVisibility(View.VISIBLE);
        } else if (empty) {
            setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    protected void clearViews() {
        childViews.clear();
        container.removeAllViews();
    }

    private class ListDataObserver extends DataSetObserver {
        private SimpleListView listView;

        public ListDataObserver(SimpleListView listView) {
            this.listView = listView;
        }

        @Override
        public void onChanged() {
            int count = listView.childViews.size();
            // Example: 3 child views and an adapter now reporting 4 items causes a full rebuild; 3
            // and 3 only rebinds the 3 existing views.
            if (count != adapter.getCount()) {
                onInvalidated();
            } else {
                for (int i = 0; i < count; i++) {
                    adapter.bindView(listView.childViews.get(i), i);
                }
                updateEmptyView(adapter == null || adapter.getCount() == 0);
            }
        }

        @Override
        public void onInvalidated() {
            clearViews();
            populateViews();
        }
    }
}
