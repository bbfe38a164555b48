/*
 * Small overlay view that shows one user's avatar and name for the user id fixed at construction.
 * Callers may set the avatar URI and name directly, and an empty value keeps what is already
 * shown. While attached, the view is passed to MessageDispatcher.discard, and on detach it is
 * passed to commit. Its RoomUserInfo handler changes the avatar only for a successful result whose
 * uid matches.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.bean.RoomUserInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示飘船信息
 *
 */

public class BoatAnimUserInfoView extends FrameLayout{


    private SimpleDraweeView headView;
    private TextView nameView;

    private long userId;


    public BoatAnimUserInfoView(Context context, long uid) {
        super(context);
        // Inflating with this view as root attaches the layout to it, so the ids below are looked
        // up inside this view.
        View inflate = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.li_layout_boat_anim_user_info, this);
        headView = (SimpleDraweeView) inflate.findViewById(AppResources.Id.sdv_boat_anim_head);
        nameView = (TextView) inflate.findViewById(AppResources.Id.tv_boat_anim_head);
        userId = uid;
    }

    public void setHeadUriString(String headUriString){
        if (!TextUtils.isEmpty(headUriString)) {
            headView.setImageURI(Uri.parse(headUriString));
        }
    }


    public void setName(String name){
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomUserInfo(RoomUserInfo data) {
        // Results for other users are ignored. Only the small head image is applied, so the name
        // stays as set.
        if (data.isSuccess() && data.uid == userId) {
            headView.setImageURI(Uri.parse(data.headImgSmall));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MessageDispatcher.getInstance().discard(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageDispatcher.getInstance().commit(this);
    }

}
