/*
 * Loading placeholder that inflates li_room_loading and shows the given image URL in its
 * anchor-head view through ImageLoadUtil. loadAnchorHead can be called again later to replace the
 * image.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.util.ImageLoadUtil;

public class RoomLoadingView extends FrameLayout {

    private SimpleDraweeView anchorHead;

    public RoomLoadingView(Context context,String url) {
        super(context);
        LayoutInflater.from(context).inflate(com.eldanex.live.sdk.AppResources.Layout2.li_room_loading,this,true);
        anchorHead = (SimpleDraweeView) findViewById(com.eldanex.live.sdk.AppResources.Id.room_loading_anchor_head);
        loadAnchorHead(url);
    }
    public void loadAnchorHead(String url) {
        // findViewById returns null when the layout has no such id, and then the call does
        // nothing.
        if(anchorHead != null) {
            ImageLoadUtil.displayImage(anchorHead,url);
        }
    }
}
