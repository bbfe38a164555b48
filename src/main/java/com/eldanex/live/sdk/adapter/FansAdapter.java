/*
 * Shows a list of users as RecyclerView rows, each with avatar, shortened nickname, gender icon,
 * level, signature and a follow toggle. Binding stores the user id in the name view's tag, and a
 * tap anywhere on a row reads it back in openUserPage to open that user's page. Tapping the toggle
 * passes its new checked state and the user id to the AttentionListener, unless the network is
 * down. The constructor keeps the caller's list reference, so after changing that list the caller
 * must use RecyclerView's notify methods.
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
import android.widget.ToggleButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.UserBean;
import com.eldanex.live.sdk.ui.LevelLayout;
import com.eldanex.live.sdk.ui.PersonalMainActivity;

import java.util.ArrayList;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.FansViewHolder> {

    /**
     * The constructor replaces this with the caller's list, and getItemCount and onBindViewHolder
     * index it directly, so that list must not be null.
     */
    private ArrayList<UserBean> fans = new ArrayList<UserBean>();
    protected Context context;
    protected AttentionListener fanActionListener;

    public FansAdapter(Context context, ArrayList<UserBean> fans, AttentionListener listener) {
        super();
        this.fanActionListener = listener;
        this.context = context;
        this.fans = fans;
    }

    @Override
    public FansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.room_item_attention_fans, parent, false);
        return new FansViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(final FansViewHolder holder, int position) {

        // The holder is recycled, so every view below is set on each bind to clear values left
        // from an earlier user.
        final UserBean user = fans.get(position);

        holder.avatar.setImageURI(Uri.parse(user.headUrl));

        if (TextUtils.isEmpty(user.nickname)) {
            holder.nameView.setText(AppResources.StringRes.li_sdk_username_null);
        } else {
            // Nicknames longer than seven characters are cut to their first seven plus an
            // ellipsis, so a ten-character name shows seven characters and "…".
            if (user.nickname.length() > 7) {
                holder.nameView.setText(user.nickname.substring(0, 7) + "…");
            } else {
                holder.nameView.setText(user.nickname);
            }
        }
        // Only a gender equal to the literal in this line gets the boy icon; any other value gets
        // the girl icon.
        holder.sexIcon.setImageResource(user.gender.equals("男") ? AppResources.DrawableRes.li_icon_attention_boy : AppResources.DrawableRes.li_icon_attention_girl);
        // openUserPage reads this tag back and casts it to Long to know which page to open.
        holder.nameView.setTag(user.userId);
        holder.signView.setText(user.desc);
        holder.levelLayout.setLevel(user.level);

        // The signature set above is replaced by a placeholder resource when the description is
        // empty.
        if (TextUtils.isEmpty(user.desc)) {
            holder.signView.setText(AppResources.StringRes.li_sdk_sign_null);
        }
        holder.followToggle.setChecked(user.isFollow);

        // The listener is set on each bind because it captures this row's user and holder.
        holder.followToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the ToggleButton has already flipped its checked state,
                // so offline it is reset from user.isFollow. user.isFollow is not changed here in
                // either branch.
                if (!DisplayUtil.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context, AppResources.StringRes.li_net_error);

                    holder.followToggle.setChecked(user.isFollow);
                } else {
                    if (fanActionListener != null)
                        fanActionListener.onAttentionChanged(holder.followToggle.isChecked(), user.userId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fans.size();
    }

    public void openUserPage(TextView view, boolean isGzState) {
        long userId = (Long) view.getTag();
        LiveSDKManager.showPersonalPage(context, userId);
        // When the page is opened from PersonalMainActivity, that activity is finished after the
        // new page is requested, so personal pages replace each other instead of stacking.
        if (context instanceof PersonalMainActivity) {
            ((PersonalMainActivity) context).finish();
        }

    }

    public static class FansViewHolder extends RecyclerView.ViewHolder {

        private LevelLayout levelLayout;
        private SimpleDraweeView avatar;
        private ImageView sexIcon;
        private TextView nameView;
        private TextView signView;
        private ToggleButton followToggle;

        /**
         * Child views are found once per holder; the row click passes nameView because its tag
         * carries the bound user id.
         */
        public FansViewHolder(View v, final FansAdapter adapter) {
            super(v);
            avatar = (SimpleDraweeView) v.findViewById(AppResources.Id.sdv_attention_list_head);
            nameView = (TextView) v.findViewById(AppResources.Id.tv_attention_item_name);
            signView = (TextView) v.findViewById(AppResources.Id.tv_attention_item_sign);
            followToggle = (ToggleButton) v.findViewById(AppResources.Id.tb_attention_item);
            levelLayout = (LevelLayout) v.findViewById(AppResources.Id.iv_attention_item_level);
            sexIcon = (ImageView) v.findViewById(AppResources.Id.iv_attention_item_sex);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.openUserPage(nameView, followToggle.isChecked());
                }
            });
        }

    }

}
