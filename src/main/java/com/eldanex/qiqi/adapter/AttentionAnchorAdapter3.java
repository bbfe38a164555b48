/*
 * Lists RoomAnchor entries as rows with avatar, name, level icon, room or offline state, and a
 * follow toggle. getView reuses row views through a tag holder and reads RoomAnchor.loaded to
 * style the button. The button handler flips that flag and notifies the registered
 * AttentionAnchorListener, asking for confirmation through AttentionDialog before an unfollow.
 * Tapping the row logs the click, then opens the anchor's profile or enters their room, depending
 * on whether a room id is present.
 */
package com.eldanex.qiqi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.FindAnchorBean;
import com.eldanex.qiqi.model.RoomAnchor;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.AttentionDialog;

public class AttentionAnchorAdapter3 extends GenericListAdapter<RoomAnchor> {

    Context context;
    LayoutInflater inflater;

    AttentionAnchorListener attentionListener;

    public AttentionAnchorAdapter3(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    class AttentionAnchorViewHolder {
        TextView nameText;
        TextView roomNameText;
        SimpleDraweeView photo;
        ImageView liveIcon;
        Button attentionButton;// 关注主播按钮
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View newView;
        AttentionAnchorViewHolder holder;
        if (convertView == null) {
            holder = new AttentionAnchorViewHolder();
            newView = inflater.inflate(R.layout.qiqi_adapter_attention_anchor_item, null);

            holder.nameText = (TextView) newView.findViewById(R.id.qiqi_adapter_attention_anchor_name);
            holder.roomNameText = (TextView) newView.findViewById(R.id.qiqi_adapter_attention_anchor_room_name);
            holder.photo = (SimpleDraweeView) newView.findViewById(R.id.qiqi_adapter_attention_anchor_photo);
            holder.liveIcon = (ImageView) newView.findViewById(R.id.qiqi_adapter_attention_anchor_home_live);
            holder.attentionButton = (Button) newView.findViewById(R.id.qiqi_btn_attention_anchor_item);

            newView.setTag(holder);
        } else {
            newView = convertView;
            holder = (AttentionAnchorViewHolder) newView.getTag();
        }

        final RoomAnchor anchor = list.get(position);
        // A null, "0" or empty roomId means the anchor is offline. Both branches set the drawable, text,
        // color and live icon, so a recycled row keeps nothing from its previous anchor.
        if (anchor.roomId == null || anchor.roomId.equals("0") || anchor.roomId.equals("")) {
            holder.roomNameText.setCompoundDrawables(null, null, null, null);
            if (context != null) {
                holder.roomNameText.setText(context.getString(R.string.qiqi_offline));
            }
            holder.roomNameText.setTextColor(0xff999999);
            holder.liveIcon.setVisibility(View.GONE);
        } else {
            Drawable leftDrawable = context.getResources().getDrawable(R.drawable.qiqi_icon_room);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            holder.roomNameText.setCompoundDrawables(leftDrawable, null, null, null);
            holder.roomNameText.setText(anchor.roomName);
            holder.roomNameText.setTextColor(0xffefa661);
            holder.liveIcon.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(anchor.anchorName);
        // A positive resource id puts the level icon on the left of the name. Otherwise the
        // drawables are cleared, so a recycled row does not keep the previous anchor's icon.
        int resId = UiUtils.getAnchorLevelIconRes(context, anchor.anchorLevel);
        if (resId > 0) {
            Drawable bottomDrawable = context.getResources().getDrawable(resId);
            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
            holder.nameText.setCompoundDrawables(bottomDrawable, null, null, null);
        } else {
            holder.nameText.setCompoundDrawables(null, null, null, null);
        }

        // 头像
        UiUtils.loadImageUri(holder.photo, anchor.avatar);

        // loaded false gets the qiqi_btn_has_attention_anchor background, and a tap leads to
        // unfollow. loaded true gets the plain follow background, and a tap follows.
        if (!anchor.loaded) {
            holder.attentionButton.setBackgroundResource(R.drawable.qiqi_btn_has_attention_anchor);
        } else {
            holder.attentionButton.setBackgroundResource(R.drawable.qiqi_btn_attention_anchor);
        }
        holder.attentionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Nothing happens without a registered listener or an anchor id.
                if (attentionListener == null || view == null) {
                    return;
                }
                final String anchorId = anchor.anchorId;
                if (anchorId == null) {
                    return;
                }

                // Unfollow waits for the dialog's confirm, and dismissing the dialog changes
                // nothing, while follow takes effect at once. Either way the flag and the tapped
                // button's background change right after the listener call, without waiting on any
                // result, and the flag keeps a rebound row consistent.
                if (!anchor.loaded) {
                    // 取消关注
                    AttentionDialog dialog = new AttentionDialog((Activity) context);
                    dialog.setOnEventListener(new AttentionDialog.AttentionDialogListener() {
                        @Override
                        public void onConfirm() {
                            attentionListener.onUnfollow(anchorId, view);
                            anchor.loaded = true;
                            view.setBackgroundResource(R.drawable.qiqi_btn_attention_anchor);
                        }
                    });

                    dialog.show();
                } else {
                    // 关注
                    attentionListener.onFollow(anchorId, view);
                    anchor.loaded = false;
                    view.setBackgroundResource(R.drawable.qiqi_btn_has_attention_anchor);
                }
            }
        });
        // Reads list.get(position) at tap time, using the position captured when the row was
        // bound.
        newView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAgent.getInstance().onClick(v, context.getClass().toString(), 7, "关注主播项", 1, 1);
                Analytics.onEventWithLabel(context, "mineFunction", "我订阅的用户");
                RoomAnchor anchor = list.get(position);
                FindAnchorBean mAnchorBean = new FindAnchorBean();
                if (anchor != null) {
                    mAnchorBean.anchorId = anchor.anchorId;// 主播id
                    mAnchorBean.anchorName = anchor.anchorName;
                    mAnchorBean.selected = true;
                    mAnchorBean.type = anchor.type;
                    mAnchorBean.anchorPic = anchor.avatar;
                }

                // A null, "0" or empty roomId opens the profile. Otherwise type 2 enters through
                // enterLiveRoom, which needs roomId and anchorId to be numeric strings, since
                // Integer.valueOf and Long.valueOf throw NumberFormatException otherwise. Other
                // types enter through enterRoom.
                if (anchor.roomId == null || anchor.roomId.equals("0") || anchor.roomId.equals("")) {
                    if (mAnchorBean != null) {
                        UiUtils.openAnchorInfo(context, mAnchorBean, 0);
                    }
                } else {
                    if (mAnchorBean.type == 2) {
                        UiUtils.enterLiveRoom(context, Integer.valueOf(anchor.roomId), Long.valueOf(anchor.anchorId), anchor.anchorName, anchor.avatar);
                    } else {
                        UiUtils.enterRoom(context, anchor.roomId, anchor.roomName, "", anchor.anchorId, anchor.anchorName, anchor.avatar, anchor.anchorLevel, "我的订阅", false);// 跳到房间
                    }
                }
            }
        });

        return newView;
    }

    /**
     * The button handler checks the listener at tap time, so it may be set after rows are bound.
     * Until then, taps on the follow button do nothing.
     */
    public void setAttentionAnchorListener(AttentionAnchorListener listener) {
        attentionListener = listener;
    }

    /**
     * Called on the UI thread from the follow button's click handler with the anchor id and the
     * tapped button view.
     */
    public interface AttentionAnchorListener {
        void onFollow(String anchorId, View v);

        void onUnfollow(String anchorId, View v);
    }

}
