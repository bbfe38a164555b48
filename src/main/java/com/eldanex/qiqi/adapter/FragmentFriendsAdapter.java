/*
 * Pages one FriendsGridFragment per anchor tag, built from the inherited items list; each page
 * title is the tag's name. updateFragments rebuilds the fragment list after the items change, and
 * when forceRefresh is set it first removes the previous fragments from the manager.
 */
package com.eldanex.qiqi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.model.AnchorCategoryBean;
import com.eldanex.qiqi.ui.home.FriendsGridFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentFriendsAdapter extends
        FragmentUpdateListAdapter<AnchorCategoryBean> {
    private List<Fragment> fragments;

    public FragmentFriendsAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        fragments = new ArrayList<Fragment>();
    }

    @Override
    public void updateFragments(boolean forceRefresh) {
        Logger2.info("FragmentFriendsAdapter", "updateFragment");

        if (forceRefresh)
            clearFragments();
        createFragments();
    }

    /**
     * The commit runs at once, so the removed fragments are gone before new ones are created for
     * the same positions.
     */
    public void clearFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    private void createFragments() {
        fragments.clear();
        int len = items.size();
        for (int i = 0; i < len; i++) {
            // The fragments are added in the same order as items, which getItem and getPageTitle
            // rely on.
            FriendsGridFragment fragment = FriendsGridFragment.newInstance(items.get(i).tagId,"");
            fragments.add(fragment);
        }
    }

    @Override
    protected List<AnchorCategoryBean> createItems() {
        return new ArrayList<AnchorCategoryBean>();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).tagName;
    }

}
