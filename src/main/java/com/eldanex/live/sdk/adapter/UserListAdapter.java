/*
 * Shows room users as avatar icons with a level badge. bind stores each RoomUserInfo as the row
 * view's tag, and the click handler reads it back from the tag instead of from a position. A click
 * posts a RoomEvents.Member event for that user's uid through MessageDispatcher. It also records
 * an icon-click tracking event when a current user has been set through setJson.
 */
package com.eldanex.live.sdk.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.stats.EventTracker;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.room.event.RoomEvents;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter {

    private ArrayList<RoomUserInfo> users;
    private RoomRequest dataHelper;
    /**
     * This is set by setJson. While it is null, clicks skip tracking but still post the member
     * event.
     */
    private RoomUserInfo currentUser;

    public UserListAdapter(ArrayList<RoomUserInfo> users) {
        this.users = users;
        this.dataHelper = new RoomRequest();
    }

    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                AppResources.Layout2.li_room_user_item, parent, false);
        return new UserViewHolder(view);
    }

    public void bindUser(UserViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUser((UserViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    public void setJson(RoomUserInfo json) {
        this.currentUser = json;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Context context;
        private View root;
        private SimpleDraweeView avatar;
        private ImageView levelIcon;

        public UserViewHolder(View root) {
            super(root);
            context = root.getContext();
            this.root = root;
            avatar = (SimpleDraweeView) root.findViewById(AppResources.Id.li_img_user_head);
            levelIcon = (ImageView) root.findViewById(AppResources.Id.li_iv_user_level);
            root.setOnClickListener(this);
        }

        public void bind(RoomUserInfo item) {
            // The tag is set even when item is null; a click on such a row fails the instanceof
            // check and does nothing.
            root.setTag(item);
            if (item != null && item.headImgSmall != null) {
                avatar.setImageURI(Uri.parse(item.headImgSmall));
            } else {
                // The avatar is cleared explicitly so a recycled row does not show the previous
                // user's avatar.
                avatar.setImageURI((Uri) null);
            }
            if(item != null && item.level > 0) {
                // The drawable is looked up by name at runtime; for example, level 12 resolves
                // "li_room_level_12" in the app's package. A level of 0 or below clears the badge
                // instead.
                int iconId = context.getResources().getIdentifier("li_room_level_" + item.level, "drawable", context.getPackageName());
                levelIcon.setImageResource(iconId);
            } else {
                levelIcon.setImageDrawable(null);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof RoomUserInfo) {
                RoomUserInfo user = (RoomUserInfo) v.getTag();
                if (currentUser != null) {
                    EventTracker.getInstance();
                    // The tracking event pairs the current user's uid, weight and nickname with
                    // the clicked user's uid and nickname.
                    EventTracker.trackRoomUserIconClick(
                            new EventTracker.AnchorInfo(currentUser.uid, currentUser.weight,
                                    currentUser.nickname), user.uid, user.nickname);
                }
                // The event is posted with a null first argument and the clicked user's uid.
                MessageDispatcher.getInstance().post(new RoomEvents.Member(null, user.uid));
            }
        }
    }
}
