/*
 * Shows two pages of IandTaFragment, for types 0 and 1, in a ViewPager under a two-button radio
 * tab bar. Radio checks, page swipes and incoming intents all go through selectTab, which checks
 * the button, moves the pager and moves the underline drawable so the three stay in step. An
 * intent with from_fill_order set to true opens page 1, both at creation and when the running
 * activity receives a new intent.
 */
package com.eldanex.qiqi.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.QiQiBaseFragment;
import com.eldanex.qiqi.ui.QiQiBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * “要我的”与“我要的”两个标签页
 */
public class IandTaAnchorActivity extends QiQiBaseFragmentActivity implements
        ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {

    RadioGroup tabGroup;

    RadioButton userTab, anchorTab;

    ViewPager viewPager;

    List<QiQiBaseFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qiqi_activity_friend_anchor);

        initViews();
    }


    private void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.qiqi_friend_order_tabs);
        userTab = (RadioButton) findViewById(R.id.tab_user);
        anchorTab = (RadioButton) findViewById(R.id.tab_anchor);
        tabGroup.setOnCheckedChangeListener(this);

        // The list keeps the two fragment instances so getItem returns the same one for each
        // position.
        fragments = new ArrayList<>();
        fragments.add(IandTaFragment.newInstance(0));
        fragments.add(IandTaFragment.newInstance(1));

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles for positions 0 and 1; any other position falls back to the adapter
                // default.
                switch (position) {
                    case 0:
                        return "要我的";
                    case 1:
                        return "我要的";
                }
                return super.getPageTitle(position);
            }
        });

        viewPager.addOnPageChangeListener(this);

        selectTabFromIntent();
    }

    private void selectTabFromIntent() {
        if (getIntent().getBooleanExtra("from_fill_order", false)) {
            selectTab(1);
        } else {
            selectTab(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTabFromIntent();
    }

    /**
     * Returning false turns off the base class's title hook for this screen; isSwipeBackEnabled
     * does the same for swipe-back.
     */
    @Override
    protected boolean isTitleEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Index 0 selects the tab_anchor button and page 0; any other index selects tab_user and page
     * 1, with the underline drawable moved to the same button. The check and setCurrentItem calls
     * can re-enter this method through onCheckedChanged and onPageSelected with the same index;
     * that pass finds the button and page already set.
     */
    public void selectTab(int index) {

        switch (index) {
            case 0:
                tabGroup.check(R.id.tab_anchor);
                viewPager.setCurrentItem(0, true);
                anchorTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.qiqi_friend_order_title_line);
                userTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            default:
                tabGroup.check(R.id.tab_user);
                viewPager.setCurrentItem(1, true);
                anchorTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                userTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.qiqi_friend_order_title_line);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_anchor:
                selectTab(0);
                break;
            case R.id.tab_user:
                selectTab(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
