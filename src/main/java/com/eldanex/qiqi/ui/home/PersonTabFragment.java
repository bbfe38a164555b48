/*
 * Supplies a tab fragment whose whole view is a single TextView, built in code, with fixed text.
 */
package com.eldanex.qiqi.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PersonTabFragment extends Fragment {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv = new TextView(getActivity());
        tv.setText("个人中心fragment");
        // The single-argument setTextSize takes scaled pixels.
        tv.setTextSize(30);

        return tv;
    }
}
