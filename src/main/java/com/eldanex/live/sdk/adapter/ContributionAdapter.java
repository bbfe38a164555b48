/*
 * Fills a RecyclerView with ranking entries, optionally preceded by one caller-supplied header
 * view that takes adapter position 0. Whether a header is set decides three methods together:
 * getItemViewType returns 0 for the header, getItemCount adds one slot for it, and bindItem shifts
 * positions back by one before reading the list. Each row shows the user's avatar, name, scaled
 * amount, trend icon, gender icon, level and a displayed rank. Tapping a row opens that user's
 * personal page through openUserPage.
 */
package com.eldanex.live.sdk.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.RankListBean;
import com.eldanex.live.sdk.ui.LevelLayout;

import java.util.List;

/**
 * 排行榜适配器
 */
public class ContributionAdapter extends RecyclerView.Adapter<ContributionAdapter.ContributionViewHolder> {

    private Context context;
    /**
     * Holds the caller's list instance, so changes made to it show up only after the adapter is
     * notified.
     */
    private List<RankListBean.RankItemBean> contributions;

    public ContributionAdapter(Context context,List<RankListBean.RankItemBean> contributions) {
        this.context = context;
        this.contributions = contributions;
    }

    /**
     * 标题 header
     */
    private View headerView;

    public void setHeaderView(View view){
        headerView = view;
        // Reports the header as a new row at position 0, so the existing entries shift down by
        // one.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is type 1, so type 0 can only ever appear at position 0.
        return (headerView!=null && position == 0) ? 0 : 1;
    }

    @Override
    public ContributionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ContributionViewHolder holder, int position) {
        bindItem(holder,position);
    }


    public ContributionViewHolder createItemHolder(ViewGroup parent,int viewType){
        // The parent RecyclerView's background is set again each time a holder is created.
        parent.setBackgroundResource(AppResources.Color2.li_color_main_bg);
        ContributionViewHolder itemViewHolder;
        // The header view is wrapped as it is rather than inflated, so the header holder finds
        // none of the row views.
        if(headerView != null && viewType == 0){
            itemViewHolder = new ContributionViewHolder(headerView);
        }else{
            View contribution_item = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.li_item_contribution_list, parent, false);
            itemViewHolder = new ContributionViewHolder(contribution_item);
        }
        return itemViewHolder;
    }

    public void bindItem(ContributionViewHolder holder, int position){
        // Header rows (type 0) are skipped. With a header, position 3 becomes list index 2, which
        // bind then shows as rank 6.
        if(getItemViewType(position) != 0){
            if(headerView != null)
                position = position - 1;
            holder.bind(contributions.get(position),position);
        }

    }

    @Override
    public int getItemCount() {
        return headerView == null ? contributions.size() : contributions.size() + 1;
    }

    public class ContributionViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatar; //排名用户的头像
        private TextView nameText;       //排名用户的名字
        private TextView amountText;     //排名用户的金额
        private ImageView stateIcon;  //排名用户的状态
        private TextView numText;        //排名用户的排名编号
        private LevelLayout levelView;        //排名用户的等级
        private ImageView sexIcon;       //排名用户的性别图标

        public ContributionViewHolder(View itemView) {
            super(itemView);
            // For the header the row fields stay null and no click listener is set; bindItem never
            // calls bind for it.
            if(itemView!=headerView){
                avatar = (SimpleDraweeView) itemView.findViewById(AppResources.Id.sdv_contribution_list_head);
                nameText = (TextView) itemView.findViewById(AppResources.Id.tv_contribution_item_name);
                amountText = (TextView) itemView.findViewById(AppResources.Id.tv_contribution_item_amount);
                stateIcon = (ImageView) itemView.findViewById(AppResources.Id.iv_contribution_item_state);
                numText = (TextView) itemView.findViewById(AppResources.Id.tv_contribution_item_num);
                levelView = (LevelLayout) itemView.findViewById(AppResources.Id.iv_contribution_item_level);
                sexIcon = (ImageView) itemView.findViewById(AppResources.Id.iv_contribution_item_sex);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the user id that bind stores as the name view's tag, and opens a
                        // page only for a positive id.
                        long masterId = (Long) nameText.getTag();
                        if (masterId > 0) {
                            // 跳转到观众主页
                            openUserPage(masterId);
                        }
                    }
                });
            }
        }

        public void bind(RankListBean.RankItemBean item, int pos) {
            avatar.setImageURI(Uri.parse(item.headImage));
            nameText.setText(item.nick);
            if (TextUtils.isEmpty(item.nick)) {
                nameText.setText(AppResources.StringRes.li_sdk_username_null);
            }
            // The tag carries the user id for the click listener, separate from the displayed name
            // or its fallback.
            nameText.setTag(item.userId);
            // Displayed amount is the raw amount multiplied by the SDK config's amountRate, turned
            // into text by string concatenation.
            amountText.setText("" + item.amount * LiveSDK.getInstance().config.amountRate);
            // Displayed rank is the list index plus four: index 0 shows "4" and index 2 shows "6".
            numText.setText("" + (pos + 4));

            // Any upOrDown value other than 1, 0 or -1 leaves the icon unchanged, which on a
            // recycled holder means the previous row's icon.
            switch (item.upOrDown) {
                // 上升
                case 1:
                    stateIcon.setImageResource(AppResources.DrawableRes.li_icon_contribution_level_up);
                    break;
                // 持平
                case 0:
                    stateIcon.setImageResource(AppResources.DrawableRes.li_icon_contribution_level_ping);
                    break;
                // 下降
                case -1:
                    stateIcon.setImageResource(AppResources.DrawableRes.li_icon_contribution_level_down);
                    break;
            }

            // 男
            if (item.gender == 0) {
                // Only gender 0 gets this icon; every other value takes the else branch.
                sexIcon.setImageResource(AppResources.DrawableRes.li_icon_attention_boy);
                //女
            } else {
                sexIcon.setImageResource(AppResources.DrawableRes.li_icon_attention_girl);
            }
            levelView.setLevel(item.level);
        }
    }

    // 跳转到观众主页
    protected void openUserPage(final long uid) {
        // Uses the context given at construction, not the context of the clicked view.
        LiveSDKManager.showPersonalPage(context,uid);
    }

}
