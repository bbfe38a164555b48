package com.eldanex.qiqi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The tab host as a device has it, for the test host: a tab's indicator goes into the host's
 * TabWidget. Robolectric's own shadow adds it to the host itself, where the main tabs' indicators
 * (their TabWidget is hidden) drew their words over one another on the Home tab. As on a device,
 * only the current tab's content (given by its view id) shows; Robolectric's shows them all.
 */
@Implements(TabHost.class)
public class DeviceTabHost extends ShadowTabHost {

    @RealObject
    private TabHost host;
    private final List<TabHost.TabSpec> specs = new ArrayList<>();

    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec tabSpec) {
        super.addTab(tabSpec);
        specs.add(tabSpec);
        View indicator = ((ShadowTabSpec) Shadow.extract(tabSpec)).getIndicatorAsView();
        if (indicator != null && getTabWidget() != null) {
            ((ViewGroup) indicator.getParent()).removeView(indicator);
            getTabWidget().addView(indicator);
        }
        showCurrentContent();
    }

    @Implementation
    @Override
    protected void setCurrentTab(int index) {
        super.setCurrentTab(index);
        showCurrentContent();
    }

    @Implementation
    @Override
    protected void setCurrentTabByTag(String tag) {
        super.setCurrentTabByTag(tag);
        showCurrentContent();
    }

    private void showCurrentContent() {
        for (TabHost.TabSpec spec : specs) {
            View content = host.findViewById(((ShadowTabSpec) Shadow.extract(spec)).getContentViewId());
            if (content != null) {
                content.setVisibility(spec == getCurrentTabSpec() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
