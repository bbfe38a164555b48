/*
 * Lists a room's guards with active ones (non-zero extraId) first, then inactive ones, and puts a
 * title row where the two groups meet. setGuardList splits the incoming list into activeGuards and
 * inactiveGuards, rebuilds allGuards as their concatenation, and refreshes the whole view.
 * getItemViewType, getItemCount and onBindViewHolder all work out the row layout from those lists.
 * When no guard is active, a head row showing the anchor's avatar takes position 0, and every
 * later position maps to allGuards shifted back by one. Tapping a guard row opens that user's
 * page.
 */
package com.eldanex.live.sdk.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.RoomUserBean;
import com.eldanex.live.sdk.ui.LevelLayout;
import com.eldanex.live.sdk.ui.PersonalMainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    protected AttentionListener config;
    /**
     * Read only when a HeadViewHolder is created, so set it before the list is shown; later
     * changes do not reach an existing head row.
     */
    public String anchorHead;
    public List<RoomUserBean> activeGuards = new ArrayList<>();
    public List<RoomUserBean> inactiveGuards = new ArrayList<>();
    public List<RoomUserBean> allGuards = new ArrayList<>();
    protected static int TYPE_HEAD = 0;
    protected static int TYPE_ITEM = 1;
    protected static int TYPE_TITLE = 2;

    public GuardAdapter(Context context, AttentionListener config) {
        this.context = context;
        this.config = config;
    }

    public void setAnchorHead(String url){
        this.anchorHead = url;
    }
    public void setGuardList(List<RoomUserBean> guards) {
        splitGuards(guards);
        notifyDataSetChanged();
    }

    //分类一下守护团 激活有效的和无效的
    private void splitGuards(List<RoomUserBean> guards){
        // All three lists are cleared here before they are refilled.
        allGuards.clear();
        activeGuards.clear();
        inactiveGuards.clear();
        // Input order is kept within each group: guards A (extraId 0), B (5), C (0) give allGuards
        // B, A, C.
        for(int i =0;i<guards.size();i++){
            if(guards.get(i).extraId==0){
                inactiveGuards.add(guards.get(i));
            }else{
                activeGuards.add(guards.get(i));
            }
        }
        allGuards.addAll(activeGuards);
        allGuards.addAll(inactiveGuards);

    }

    public int getItemViewType(int position){
        // With no active guards, position 0 is the head, 1 the title and the rest are items.
        // Otherwise the title sits at activeGuards.size(): 2 active and 3 inactive give items at 0
        // and 1, the title at 2, items at 3 and 4. With no inactive guards that position is past
        // the end, so no title appears.
        if(activeGuards != null && activeGuards.size()==0){
            return position==0?TYPE_HEAD:(position==1? TYPE_TITLE:TYPE_ITEM);
        }else{
            if(activeGuards != null && position==activeGuards.size()){
                return TYPE_TITLE;
            }else{
                return TYPE_ITEM;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Title rows use their own layout but the same GuardViewHolder class, so they are bound
        // with guard data as well.
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.li_guard_room_item_head, parent, false);
            holder = new HeadViewHolder(view);
        }else if(viewType ==TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.li_guard_room_item, parent, false);
            holder = new GuardViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.li_guard_title_item, parent, false);
            holder = new GuardViewHolder(view);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_HEAD) {
            if (getItemViewType(position) == TYPE_ITEM || getItemViewType(position) == TYPE_TITLE) {
                // Only the head row has no guard. With 0 active guards, position 1 (title) binds
                // allGuards[0] and position 2 binds allGuards[1]. With active guards, positions
                // map directly, so the title at activeGuards.size() binds the first inactive
                // guard.
                if (activeGuards != null && activeGuards.size() == 0) position = position - 1;
                RoomUserBean item = allGuards.get(position);
                ((GuardViewHolder) holder).bind(item);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing at all, not even the head row.
        if (allGuards.size() == 0) return 0;
        if (activeGuards != null && activeGuards.size() == 0)
            return inactiveGuards.size() + 1; //如果没有有效的，显示头布局
        return activeGuards.size() + inactiveGuards.size();
    }

    public class GuardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView avatar;  //用户头像
        private TextView nameText;  //用户名字
        private LevelLayout levelView;  // 用户等级
        private TextView dayText; //日
        private TextView hourText; //时
        private TextView minuteText; //分
        private ImageView badgeIcon; //守护等级标示


        public GuardViewHolder(View convertView) {
            super(convertView);
            avatar = (SimpleDraweeView) convertView.findViewById(AppResources.Id.user_head);
            nameText = (TextView) convertView.findViewById(AppResources.Id.user_name);
            levelView = (LevelLayout) convertView.findViewById(AppResources.Id.ib_pm_level);
            dayText = (TextView) convertView.findViewById(AppResources.Id.tv_guardian_time);
            hourText = (TextView) convertView.findViewById(AppResources.Id.tv_guardian_hour);
            minuteText = (TextView) convertView.findViewById(AppResources.Id.tv_guardian_minu);
            badgeIcon = (ImageView) convertView.findViewById(AppResources.Id.iv_guardian_level);

            convertView.setOnClickListener(this);
        }

        public void bind(RoomUserBean user) {
            ColorMatrix cm = new ColorMatrix();
                if (0 == user.extraId) {
                    // Inactive guards' avatars are dimmed to 60% opacity; both branches set alpha,
                    // so a recycled holder is always reset.
                    avatar.setAlpha(0.6f);
                } else {
                    avatar.setAlpha(1f);
                }

            avatar.setImageURI(Uri.parse(user.headImage));
            levelView.setLevel(user.level);
            nameText.setText(user.nickname);
            // The tag is set before the empty-name fallback, and onClick casts it back to a Long
            // to find the user.
            nameText.setTag(user.userId);
            if (TextUtils.isEmpty(user.nickname)) {
                nameText.setText(AppResources.StringRes.li_sdk_username_null);
            }

            // Other guardLevel values show no badge.
            if (user.guardLevel == 1) {//白银守护
                badgeIcon.setBackgroundResource(AppResources.DrawableRes.li_guardian_silver);
            } else if (user.guardLevel == 2) {//黄金
                badgeIcon.setBackgroundResource(AppResources.DrawableRes.li_guardian_gold);
            } else if (user.guardLevel == 3) {//钻石
                badgeIcon.setBackgroundResource(AppResources.DrawableRes.li_guardian_diamond);
            } else {
                // Resource 0 clears any badge left from a previous bind.
                badgeIcon.setBackgroundResource(0);
            }

            int days=0,hours=0,minutes=0;
            // Duration is split as seconds: 90061 gives 1 day (90061/3600/24), 1 hour (3661/3600)
            // and 1 minute (61/60). Zero or a negative value shows 0, 00, 00.
            if(user.duration>0){
                days = (int)(user.duration / 3600 /24);
                hours = (int)(( user.duration -days*24*3600) / 3600);
                minutes = (int)( user.duration -hours*60*60-days*24*3600)/60;
            }
            Logger2.info("GuardRoomAdapter",",date="+days+",hour="+hours+",miny="+minutes+"duration="+user.duration);
            dayText.setText(String.valueOf(days));
            // Hours and minutes are zero-padded to two digits; days are not padded.
            minuteText.setText(String.format("%02d", minutes));
            hourText.setText(String.format("%02d", hours));
        }


        @Override
        public void onClick(View v) {
            long masterId = (Long) nameText.getTag();
            //跳转到观众主页
            LiveSDKManager.showPersonalPage(v.getContext(), masterId);
            // When the click comes from a personal page, that activity is finished after the new
            // page is requested.
            if (v.getContext() instanceof PersonalMainActivity) {
                ((PersonalMainActivity) v.getContext()).finish();
            }
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View convertView) {
            super(convertView);
            // The image is set only when anchorHead is non-empty; otherwise the layout's own image
            // stays.
            SimpleDraweeView ivEmptyGuardHeadView = (SimpleDraweeView) convertView.findViewById(AppResources.Id.ivEmptyGuardHeadView);
            if(!TextUtils.isEmpty(anchorHead))
                ivEmptyGuardHeadView.setImageURI(Uri.parse(anchorHead));
        }
    }
}
