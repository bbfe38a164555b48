/*
 * Shows a list of prebuilt views as ViewPager pages. setViews replaces the list and notifies the
 * pager, instantiateItem attaches the view at a position to the container, and destroyItem
 * detaches it again; the page object is the view itself.
 */
package com.eldanex.qiqi.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ActivityPagerAdapter extends PagerAdapter {

    /**
     * Holds its own elements: setViews copies the caller's views into this list rather than
     * keeping the caller's list.
     */
    private List<View> views = new ArrayList<View>();

    @Override
    public int getCount() {
        return (views != null) ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If the lookup or addView throws, for example on an index out of range, the trace is
        // printed and null becomes the page object.
        View imageview = null;
        try {
            imageview = views.get(position);
            container.addView(imageview);
        } catch (Exception e) {
            e.printStackTrace();
            imageview = null;
        }
        return imageview;
    }

    public void setViews(List<View> views2) {
        views.clear();
        views.addAll(views2);
        notifyDataSetChanged();
    }

}
