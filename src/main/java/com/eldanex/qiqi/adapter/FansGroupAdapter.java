/*
 * Lists fan groups as rows, one DetailPacket per row keyed by its starId. Each row shows the
 * anchor photo, the group text with a fan-level icon, a check mark on the worn group and a
 * highlight on the selected group. Photos and levels come from two lookup arrays set from outside
 * and read on each bind. The worn and selected ids live in fields that getView reads. Their
 * setters either refresh the whole list when no list view is attached, or patch only the holders
 * of visible rows in place.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.room.packet.extended.DetailPacket;
import com.eldanex.qiqi.room.packet.extended.LongLongIntPacket;
import com.eldanex.qiqi.utils.UiUtils;

public class FansGroupAdapter extends GenericListAdapter<DetailPacket> {

    /**
     * Compared with each packet's starId, both in getView and in setWearedFansId, to decide where
     * the check mark goes.
     */
    private long wearedFansId = 0;
    private long selectedFansId = 0;
    private LayoutInflater inflater;
    /**
     * Shared by every photo load. One placeholder is shown while loading, for an empty URI and on
     * failure. Images are cached in memory and on disk, and decoded as RGB_565, which uses two
     * bytes per pixel instead of four.
     */
    private DisplayImageOptions displayOptions;
	/**
	 * Keyed by starId; the third value of each entry is read as the fan level that picks the icon.
	 */
	private LongSparseArray<LongLongIntPacket> userFansArray;
    private LongSparseArray<AnchorInfo3> anchorPicsArray;

    public FansGroupAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qiqi_load_fail_middle)
                .showImageForEmptyUri(R.drawable.qiqi_load_fail_middle).showImageOnFail(R.drawable.qiqi_load_fail_middle).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Stores the reference without a refresh, so rows already drawn keep their old icons until the
     * next notify.
     */
    public void setUserFansArray(LongSparseArray<LongLongIntPacket> userFansArray) {
        this.userFansArray = userFansArray;
    }

    public void setAnchorPicsArray(LongSparseArray<AnchorInfo3> anchorPicsArray) {
        this.anchorPicsArray = anchorPicsArray;
    }

    public void setWearedFansId(long fansId) {
        // The old id is kept so the loop can clear the previous row's check mark before marking
        // the new one.
        long preWeared = wearedFansId;
        wearedFansId = fansId;
        AdapterView<ListAdapter> listView = getAdapterView();
        if (listView == null) {
            // 列表未显示时，通知更新数据
            notifyDataSetChanged();
        } else {
            // Only positions from first to last visible have a child view, at index position minus
            // firstVisiblePosition; for example, position 12 with first visible 10 is child 2.
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // 更新佩戴标志的显示状态
            FansGroupViewHolder holder;
            // Scans the whole list by starId. If the old and new ids are equal, the row is cleared
            // and then set again, ending VISIBLE.
            for (int i = 0; i < getCount(); i++) {
                if (list.get(i).starId == preWeared) {
                    if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
                        holder = (FansGroupViewHolder) listView.getChildAt(i - firstVisiblePosition).getTag();
                        holder.fansGroupCheck.setVisibility(View.INVISIBLE);
                    }
                }
                if (list.get(i).starId == fansId) {
                    if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
                        holder = (FansGroupViewHolder) listView.getChildAt(i - firstVisiblePosition).getTag();
                        holder.fansGroupCheck.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public void setSelectedFansId(long fansId) {
        AdapterView<ListAdapter> listView = getAdapterView();
        if (listView == null) {
            // 列表未显示时，通知更新数据
            this.selectedFansId = fansId;
            notifyDataSetChanged();
        } else {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // 更新选择标志的显示状态
            FansGroupViewHolder holder;
            // The loop reads selectedFansId while it still holds the previous id, which is why the
            // field is assigned only after the loop.
            for (int i = 0; i < getCount(); i++) {
                if (list.get(i).starId == selectedFansId) {
                    if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
                        holder = (FansGroupViewHolder) listView.getChildAt(i - firstVisiblePosition).getTag();
                        holder.anchorSelected.setVisibility(View.GONE);
                        holder.anchorPicPre.setImageResource(R.drawable.qiqi_bg_round_corner_mask_white_middle);
                    }
                }
                if (list.get(i).starId == fansId) {
                    if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
                        holder = (FansGroupViewHolder) listView.getChildAt(i - firstVisiblePosition).getTag();
                        holder.anchorSelected.setVisibility(View.VISIBLE);
                        holder.anchorPicPre.setImageResource(R.drawable.qiqi_bg_round_corner_mask_yellow_middle);
                    }
                }
            }
            this.selectedFansId = fansId;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FansGroupViewHolder holder;
        if (convertView == null) {
            holder = new FansGroupViewHolder();
            convertView = inflater.inflate(R.layout.qiqi_adapter_fans_group_item, parent, false);
            holder.anchorPhoto = (ImageView) convertView.findViewById(R.id.iv_anchor_photo);
            holder.anchorPicPre = (ImageView) convertView.findViewById(R.id.iv_anchor_photo_pre);
            holder.anchorSelected = (ImageView) convertView.findViewById(R.id.iv_anchor_selected);
            holder.fansGroupCheck = (ImageView) convertView.findViewById(R.id.iv_fans_group_check);
            holder.groupInfoText = (TextView) convertView.findViewById(R.id.tv_fans_group_info);
            convertView.setTag(holder);
        } else {
            holder = (FansGroupViewHolder) convertView.getTag();
        }
        // Any exception from getItem is printed and leaves packet null; the recycled row is then
        // returned with whatever it showed before.
        DetailPacket packet = null;
        try {
            packet = (DetailPacket) getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packet != null) {
            // Both flags are set in each branch so a recycled row never keeps another group's
            // check mark or highlight.
            if (wearedFansId == packet.starId) {
                Logger2.info("FansGroupListAdapter", "fansGroup: FansGroupListAdapter mWearedFansId = " + wearedFansId);
                holder.fansGroupCheck.setVisibility(View.VISIBLE);
            } else {
                holder.fansGroupCheck.setVisibility(View.INVISIBLE);
            }
            if (this.selectedFansId == packet.starId) {
                holder.anchorSelected.setVisibility(View.VISIBLE);
                holder.anchorPicPre.setImageResource(R.drawable.qiqi_bg_round_corner_mask_yellow_middle);
            } else {
                holder.anchorSelected.setVisibility(View.INVISIBLE);
                holder.anchorPicPre.setImageResource(R.drawable.qiqi_bg_round_corner_mask_white_middle);
            }
            if (context != null) {
                holder.groupInfoText.setText(packet.roomId + context.getString(R.string.qiqi_group));
            }
            if (anchorPicsArray != null && anchorPicsArray.get(packet.starId) != null) {
                String photoUrl = anchorPicsArray.get(packet.starId).anchorPic;
                ImageLoader.getInstance().displayImage(photoUrl, holder.anchorPhoto, displayOptions);
            } else {
                // A null URI still goes through the loader, so it shows the empty-URI placeholder
                // and replaces any photo left in a recycled view.
                ImageLoader.getInstance().displayImage(null, holder.anchorPhoto, displayOptions);
            }
            // Any miss on the way (no array, no entry, or no icon resource) leaves this false, and
            // the drawable is cleared below.
            boolean anchorLevelSet = false;
            if (userFansArray != null) {
                LongLongIntPacket fansPacket = userFansArray.get(packet.starId);
                if (fansPacket != null) {
                    int fansLevel = fansPacket.third;
                    int iconId = UiUtils.getFansLevelIconRes(context, fansLevel + "");
                    if (iconId > 0) {
                        anchorLevelSet = true;
                        Drawable iconImg = context.getResources().getDrawable(iconId);
                        iconImg.setBounds(0, 0, iconImg.getMinimumWidth(), iconImg.getMinimumHeight());
                        holder.groupInfoText.setCompoundDrawables(iconImg, null, null, null);
                    }
                }
            }
            if (!anchorLevelSet) {
                // 如果没有获取到该粉丝团的等级，就不显示等级了
                holder.groupInfoText.setCompoundDrawables(null, null, null, null);
            }
        }
        return convertView;
    }

    private class FansGroupViewHolder {
        ImageView anchorPhoto;
        ImageView anchorPicPre;
        TextView groupInfoText;
        ImageView fansGroupCheck;
        ImageView anchorSelected;
    }
}
