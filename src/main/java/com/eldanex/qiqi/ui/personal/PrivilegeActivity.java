/*
 * Shows three privilege pages (medals, a nobility web page and the fan group manager) in a
 * ViewPager switched by three radio-button tabs. Tab clicks only move the pager, and
 * onPageSelected routes every page change through selectTab, which checks the matching button,
 * moves the shared selected background onto it and sets the pager item. The intent's tabId extra
 * picks the first page. The fragments list filled in initViews is the adapter's data, so its order
 * is the tab order.
 */
package com.eldanex.qiqi.ui.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.QiQiBaseFragmentActivity;
import com.eldanex.qiqi.widget.LineDrawable;
import com.eldanex.qiqi.widget.QiQiViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 特权界面
 */
public class PrivilegeActivity extends QiQiBaseFragmentActivity {
    private RadioButton medalButton;
    private RadioButton nobilityButton;
    private RadioButton badgeButton;
    private QiQiViewPager viewPager;
    private PrivilegeTabAdapter pagerAdapter;
    /**
     * Two drawable instances are shared by all three buttons: the selected one keeps
     * LineDrawable's default colour and the normal one is set to white.
     */
    private LineDrawable selectedBackground,normalBackground;

    /**
     * Position in this list is the page index and the tab id used by selectTab and the click
     * listener.
     */
    List<Fragment> fragments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_privilege);
        setTitle(getString(R.string.qiqi_privilege_title));
        initViews();
    }

    /**
     * Returns false so the base activity's swipe-back is off for this screen.
     */
    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Buttons are looked up and fragments added before the adapter is set and selectTab runs,
     * because selectTab touches both the buttons and the pager.
     */
    private void initViews() {
        medalButton = (RadioButton) findViewById(R.id.qiqi_rb_medal);
        nobilityButton = (RadioButton) findViewById(R.id.qiqi_rb_nobility);
        badgeButton = (RadioButton) findViewById(R.id.qiqi_rb_badge);
        medalButton.setOnClickListener(tabClickListener);
        nobilityButton.setOnClickListener(tabClickListener);
        badgeButton.setOnClickListener(tabClickListener);

        fragments.add(new MedalFragment());
        fragments.add(new NobilityWebFragment());
        fragments.add(new NewFansGroupManagerFragment());
        viewPager = (QiQiViewPager) findViewById(R.id.privilege_viewpager);
        pagerAdapter = new PrivilegeTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is at least the page count, so all three fragments stay created while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(pageChangeListener);
        selectedBackground = (LineDrawable)LineDrawable.create(this, 3, 4);
        normalBackground = (LineDrawable)LineDrawable.create(this, 3, 4);
        normalBackground.setColor(Color.WHITE);
        // tabId defaults to 0, and any value outside 0 to 2 falls to selectTab's default branch,
        // which shows the medal page.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            selectTab(bundle.getInt("tabId", 0));
        else
            selectTab(0);
    }

    /**
     * Clicking a tab only changes the pager item; the check state and backgrounds follow through
     * onPageSelected.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.qiqi_rb_medal:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.qiqi_rb_nobility:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.qiqi_rb_badge:
                    viewPager.setCurrentItem(2);
                    break;
                default:
                    break;
            }
        }
    };
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        // Swipes and tab clicks both arrive here, so selectTab is the single place that syncs
        // buttons and backgrounds; it also calls setCurrentItem with the same position.
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * For example, id 1 checks the nobility button, gives it the selected background and shows
     * page 1. The default branch matches case 0.
     */
    private void selectTab(int id) {
        switch (id) {
            case 0:
                medalButton.setChecked(true);
                updateTabBackgrounds(R.id.qiqi_rb_medal);
                viewPager.setCurrentItem(0);
                break;
            case 1:
                nobilityButton.setChecked(true);
                updateTabBackgrounds(R.id.qiqi_rb_nobility);
                viewPager.setCurrentItem(1);
                break;
            case 2:
                badgeButton.setChecked(true);
                updateTabBackgrounds(R.id.qiqi_rb_badge);
                viewPager.setCurrentItem(2);
                break;
            default:
                medalButton.setChecked(true);
                updateTabBackgrounds(R.id.qiqi_rb_medal);
                viewPager.setCurrentItem(0);
                break;
        }

    }

    /**
     * Exactly one button gets selectedBackground and the other two get normalBackground; an
     * unknown id highlights the medal tab.
     */
    private void updateTabBackgrounds(int viewId) {
        switch (viewId) {
            case R.id.qiqi_rb_medal:
                medalButton.setBackgroundDrawable(selectedBackground);
                nobilityButton.setBackgroundDrawable(normalBackground);
                badgeButton.setBackgroundDrawable(normalBackground);
                break;
            case R.id.qiqi_rb_nobility:
                medalButton.setBackgroundDrawable(normalBackground);
                nobilityButton.setBackgroundDrawable(selectedBackground);
                badgeButton.setBackgroundDrawable(normalBackground);
                break;
            case R.id.qiqi_rb_badge:
                medalButton.setBackgroundDrawable(normalBackground);
                nobilityButton.setBackgroundDrawable(normalBackground);
                badgeButton.setBackgroundDrawable(selectedBackground);
                break;
            default:
                medalButton.setBackgroundDrawable(selectedBackground);
                nobilityButton.setBackgroundDrawable(normalBackground);
                badgeButton.setBackgroundDrawable(normalBackground);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the list drops the activity's references to the fragments once the screen is
        // destroyed.
        if(fragments != null && !fragments.isEmpty()){
            fragments.clear();
        }
    }

    /**
     * Serves fragments straight from the activity's list, so getCount and the positions follow its
     * order.
     */
    class PrivilegeTabAdapter extends FragmentPagerAdapter {
        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        public PrivilegeTabAdapter(FragmentManager fm) {
            super(fm);
        }
    }
}
