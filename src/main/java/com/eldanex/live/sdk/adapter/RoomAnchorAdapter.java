/*
 * Backs a ViewPager that scrolls without end through anchors. getCount reports Integer.MAX_VALUE,
 * and instantiateItem wraps each page position onto the anchor list with a modulo. Each page is a
 * newly inflated view showing the anchor's midHeadImg through Glide. The view's id is set to its
 * page position so that destroyItem can find and remove it again.
 */
package com.eldanex.live.sdk.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.bean.LiveRoomBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 主播列表的翻页适配器
 */
public class RoomAnchorAdapter extends PagerAdapter {

    private final Activity activity;
    private String tag = RoomAnchorAdapter.class.getSimpleName();
    public ArrayList<LiveRoomBean> anchors;
    public boolean singleAnchor = false;// 是否单主播
    public RoomAnchorAdapter(ArrayList<LiveRoomBean> anchors,Activity activity) {
        this.activity = activity;
        // singleAnchor is true only for exactly one anchor and is fixed at construction, even if
        // the list changes later.
        if(anchors.size() == 1){
            singleAnchor = true;
        }else{
            singleAnchor = false;
        }
        this.anchors = anchors;
    }


    public int getAnchorCount(){
        return anchors.size();
    }

    public boolean isSingleAnchor() {
        return singleAnchor;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    public ArrayList<LiveRoomBean> getAnchors() {
        return anchors;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps positions: with 3 anchors, position 7 gives index 1. An empty list throws
        // ArithmeticException here.
        int index = position % anchors.size();
        View view = LayoutInflater.from(container.getContext()).inflate(AppResources.Layout2.view_room_item, null);
        ImageView anchor_img = (ImageView) view.findViewById(AppResources.Id.sdv_anchor_img);
        anchor_img.setVisibility(View.VISIBLE);
        WeakReference<ImageView> iv_anchor_imgWeakReference = new WeakReference<ImageView>(anchor_img);
        // 裁剪成全屏并模糊处理的主播头像
        Glide.with(activity).load(Uri.parse(anchors.get(index).midHeadImg))
                .placeholder(AppResources.DrawableRes.room_live_finish_bg)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropTransformation(activity, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), jp.wasabeef.glide.transformations.CropTransformation.CropType.CENTER),new jp.wasabeef.glide.transformations.BlurTransformation(activity,25,2)})
                .into(iv_anchor_imgWeakReference.get());

        container.addView(view);
        // The id ties the view to its page position for the findViewById lookup in destroyItem.
        view.setId(position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = container.findViewById(position);
        container.removeView(view);

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
        return POSITION_NONE;
    }

}
