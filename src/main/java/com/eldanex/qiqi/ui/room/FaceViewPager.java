package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.util.AttributeSet;

import com.eldanex.qiqi.ui.friend.FriendFaceViewPager;

/**
 * The room's face picker: the friend chat's face pages, let go of when the room closes.
 */
public class FaceViewPager extends FriendFaceViewPager {

    public FaceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the pages, and the face drawables they hold, with the adapter.
     */
    public void release() {
        setAdapter(null);
    }
}
