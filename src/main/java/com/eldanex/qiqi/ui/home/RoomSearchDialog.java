package com.eldanex.qiqi.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.QiQiDialogFragment;

import com.eldanex.qiqi.R;

/**
 * The search asked for from the room grid's search row (HomeGridDelegate.onSearchRequested): it
 * opens the search screen, as the Home tab's search button does, and closes again.
 */
public class RoomSearchDialog extends QiQiDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(false);
        Activity activity = getActivity();
        startActivity(new Intent(activity, SearchActivity.class));
        activity.overridePendingTransition(R.anim.qiqi_fade_in, R.anim.qiqi_fade_out);
        dismissAllowingStateLoss();
    }
}
