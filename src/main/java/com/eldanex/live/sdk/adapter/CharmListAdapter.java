/*
 * Shows a ranked list of charm entries in a RecyclerView, with one row per CharmBean in list
 * order. The view type comes from the adapter position, so the first three rows show a medal image
 * and every later row shows its numeric rank, tinted by band. onBindViewHolder copies the bean and
 * position into the holder before calling bindCharm, which reads both fields to fill the row.
 * Tapping the avatar opens the personal page for that entry's user id.
 */
package com.eldanex.live.sdk.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.CharmListBean;
import com.eldanex.live.sdk.ui.LevelLayout;

import java.util.List;

public class CharmListAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, and its order is the rank order. It must be non-null, since getItemCount
     * and onBindViewHolder use it directly.
     */
    private List<CharmListBean.CharmBean> charmList;

    public CharmListAdapter(List<CharmListBean.CharmBean> charmList) {
        this.charmList = charmList;
    }

    public CharmViewHolder createCharmViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                AppResources.Layout2.li_room_charm_item, parent, false);
        return new CharmViewHolder(view);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        return createCharmViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's charm and position must be set before bindCharm runs, because it reads them
        // for the avatar, name, amount, rank label and click target.
        CharmListBean.CharmBean charm = charmList.get(position);
        CharmViewHolder charmHolder = (CharmViewHolder) holder;
        charmHolder.charm = charm;
        charmHolder.position = position;
        charmHolder.bindCharm(getItemViewType(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 map to types 0 to 2, the medal rows. Every other position falls
        // through to 3; for example, position 7 gives type 3 and later the rank label "8".
        int level = 3;
        if (position == 0) {
            level = 0;
        } else if (position == 1) {
            level = 1;
        } else if (position == 2) {
            level = 2;
        }
        return level;
    }

    @Override
    public int getItemCount() {
        return charmList.size();
    }


    class CharmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CharmListBean.CharmBean charm;
        public SimpleDraweeView avatar;
        public TextView nameView;
        public LevelLayout levelView;
        public TextView judouView;
        public TextView rankView;
        public ImageView rankIcon;
        public int position;

        public CharmViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(AppResources.Id.sdv_anchor_img);
            avatar.setOnClickListener(this);
            nameView = (TextView) view.findViewById(AppResources.Id.tv_user_name);
            nameView.setOnClickListener(this);
            judouView = (TextView) view.findViewById(AppResources.Id.tv_judou_received);
            rankView = (TextView) view.findViewById(AppResources.Id.tv_ranking);
            rankIcon = (ImageView) view.findViewById(AppResources.Id.iv_ranking);
            levelView = (LevelLayout) view.findViewById(AppResources.Id.ll_level);
        }

        public void bindCharm(int type) {
            if (null != charm.headImgSmall) {
                avatar.setImageURI(Uri.parse(charm.headImgSmall));
            }
            nameView.setText(charm.nickname);
            levelView.setLevel(charm.level);
            // With live enabled the amount is shown as is with one unit label. Otherwise it is
            // multiplied by 100 with the other label, so an amount of 5 shows as 5 in the first
            // case and 500 in the second.
            if (LiveSDK.getInstance().isLiveEnabled()) {
                judouView.setText(charm.amount + " 聚豆");
            } else {
                judouView.setText((charm.amount * 100) + " 齐齐豆");
            }
            // Every case sets the visibility of both rankView and rankIcon, because a recycled
            // holder may come from a row of the other kind.
            switch (type) {
            case 0:
                rankView.setVisibility(View.GONE);
                rankIcon.setVisibility(View.VISIBLE);
                rankIcon.setImageResource(AppResources.DrawableRes.li_room_charm_firest_icon);
                break;
            case 1:
                rankView.setVisibility(View.GONE);
                rankIcon.setVisibility(View.VISIBLE);
                rankIcon.setImageResource(AppResources.DrawableRes.li_room_charm_second_icon);
                break;
            case 2:
                rankView.setVisibility(View.GONE);
                rankIcon.setVisibility(View.VISIBLE);
                rankIcon.setImageResource(AppResources.DrawableRes.li_room_charm_third_icon);
                break;
            case 3:
                rankView.setVisibility(View.VISIBLE);
                rankIcon.setVisibility(View.GONE);
                // Ranks are 1-based, so position 3 shows "4" and gets the colour of the 4 to 10
                // band.
                rankView.setText((position + 1) + "");
                setRankColor(itemView, position + 1);
                break;
            }
        }

        /**
         * The bands 4 to 10, 11 to 40, 41 to 70, 71 to 100 and 101 to 120 each pick their own
         * colour resource. A rank outside these bands leaves the text colour as it was.
         */
        private void setRankColor(View view, int rank) {
            if (rank >= 4 && rank <= 10) {
                rankView.setTextColor(view.getContext().getResources()
                        .getColor(AppResources.Color2.li_charm_rank_color1));
            } else if (rank > 10 && rank <= 40) {
                rankView.setTextColor(view.getContext().getResources()
                        .getColor(AppResources.Color2.li_charm_rank_color2));
            } else if (rank > 40 && rank <= 70) {
                rankView.setTextColor(view.getContext().getResources()
                        .getColor(AppResources.Color2.li_charm_rank_color3));
            } else if (rank > 70 && rank <= 100) {
                rankView.setTextColor(view.getContext().getResources()
                        .getColor(AppResources.Color2.li_charm_rank_color4));
            } else if (rank > 100 && rank <= 120) {
                rankView.setTextColor(view.getContext().getResources()
                        .getColor(AppResources.Color2.li_charm_rank_color5));
            }

        }

        @Override
        public void onClick(View v) {
            // Only a tap whose view id is the avatar opens the personal page, using the userid of
            // the charm bound to this holder.
            if (v.getId() == AppResources.Id.sdv_anchor_img) {
                LiveSDKManager.showPersonalPage(v.getContext(), charm.userid);
            }
        }
    }
}
