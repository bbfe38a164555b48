/*
 * Pages one HomeGridFragment per room category, rebuilding the fragment list from the inherited
 * items whenever the base class calls updateFragments. As a page-change listener it tells a newly
 * selected fragment that its tab opened, if that fragment implements TabOpenedListener. Every
 * created fragment gets this adapter as its delegate. selectCategory and onSearchRequested are
 * passed on to the delegate set through setHomeTabAbility, so the grid fragments reach the home
 * tab through the adapter.
 */
package com.eldanex.qiqi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.model.RoomCategory;
import com.eldanex.qiqi.ui.QiQiBaseFragment;
import com.eldanex.qiqi.ui.home.HomeGridDelegate;
import com.eldanex.qiqi.ui.home.HomeGridFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentCategoryAdapter extends
        FragmentUpdateListAdapter<RoomCategory> implements ViewPager.OnPageChangeListener, HomeGridDelegate {
    private List<Fragment> fragments;
    private HomeGridDelegate homeTabDelegate;

    public FragmentCategoryAdapter(Fragment fragment) {
        // The child fragment manager makes the pages belong to the hosting fragment.
        super(fragment.getChildFragmentManager());
        initFragments();
    }

    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        }
    }

    /**
     * getItem and onPageSelected index this list by position, so it must be rebuilt after every
     * change to items to keep matching them one to one.
     */
    private void createFragments() {
        fragments.clear();
        int len = items.size();
        for (int i = 0; i < len; i++) {
            HomeGridFragment fragment = HomeGridFragment.newInstance(items.get(i).cateId, items.get(i).cateName);
            fragment.setDelegateForAdapter(this);
            fragments.add(fragment);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).cateName;
    }

    @Override
    public Fragment getItem(int position) {
        Logger2.debug("FragmentCategoryAdapter", "getItem " + position);
        return fragments.get(position);
    }

    @Override
    public void updateFragments(boolean forceRefresh) {
        // With forceRefresh the old fragments are first removed from the manager. Otherwise they
        // are only dropped from the list.
        if (forceRefresh)
            clearFragments();
        createFragments();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment instanceof QiQiBaseFragment.TabOpenedListener) {
            ((QiQiBaseFragment.TabOpenedListener) fragment).onTabOpened(fragment);
        }
    }

    @Override
    protected List<RoomCategory> createItems() {
        return new ArrayList<RoomCategory>();
    }

    public void setHomeTabAbility(HomeGridDelegate homeTabAbility) {
        this.homeTabDelegate = homeTabAbility;
    }

    public void clearFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        // The commit runs at once, so the removals are done before createFragments makes the new
        // instances. State loss is allowed so that the commit still runs after state has been
        // saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void selectCategory(int category) {
        // When no delegate has been set, both forwarding methods do nothing.
        if (homeTabDelegate != null) {
            homeTabDelegate.selectCategory(category);
        }
    }

    @Override
    public void onSearchRequested() {
        if (homeTabDelegate != null) {
            homeTabDelegate.onSearchRequested();
        }
    }
}
