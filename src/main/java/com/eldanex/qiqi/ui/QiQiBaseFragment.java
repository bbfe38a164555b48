package com.eldanex.qiqi.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class QiQiBaseFragment extends Fragment {

    /**
     * Told when the tab that holds the fragment is opened (FragmentCategoryAdapter).
     */
    public interface TabOpenedListener {
        void onTabOpened(Fragment from);
    }
}
