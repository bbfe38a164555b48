package com.eldanex.qiqi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The tab host as a device has it, for the test host: a tab's indicator goes into the host's
 * TabWidget. Robolectric's own shadow adds it to the host itself, where the main tabs' indicators
 * (their TabWidget is hidden) drew their words over one another on the Home tab.
 */
@Implements(TabHost.class)
public class DeviceTabHost extends ShadowTabHost {

    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec tabSpec) {
        super.addTab(tabSpec);
        View indicator = ((ShadowTabSpec) Shadow.extract(tabSpec)).getIndicatorAsView();
        if (indicator != null && getTabWidget() != null) {
            ((ViewGroup) indicator.getParent()).removeView(indicator);
            getTabWidget().addView(indicator);
        }
    }
}
