/*
 * Renders the IM conversation list. For each ConversationInfo it shows a preview of the latest
 * message, the unread count and the sent time. When user info is present it also shows the peer's
 * name, avatar, gender icon and level. bindConversation first stores the info on the holder, so a
 * later row click can open a PrivateChatDialog for that conversation's target id and type and then
 * notify the ConversationListener.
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
import com.eldanex.live.sdk.room.im.MSGManager;
import com.eldanex.live.sdk.ui.LevelLayout;
import com.eldanex.live.sdk.ui.PrivateChatDialog;
import com.eldanex.live.sdk.ui.im.ConversationInfo;
import com.eldanex.live.sdk.support.RoomLogger;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationListAdapter extends RecyclerView.Adapter {

    private List<ConversationInfo> conversations;
    private ConversationListener listener;

    /**
     * The list is kept by reference; getItemCount treats a null list as empty.
     */
    public ConversationListAdapter(List<ConversationInfo> conversations, ConversationListener listener) {
        this.conversations = conversations;
        this.listener = listener;
    }

    public ConversationViewHolder createConversationViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                AppResources.Layout2.li_chat_list_item_new, parent, false);
        return new ConversationViewHolder(view);
    }

    public void bindConversation(ConversationViewHolder holder, int position) {
        ConversationInfo info = conversations.get(position);
        // This is stored first because onClick reads this field rather than the adapter position.
        holder.setJufanConversation(info);
        MessageContent content = info.conversation.getLatestMessage();
        // A text preview depends on the message's extra JSON. A giftInfo object turns the preview
        // into a gift label with its giftName; anything else shows the plain text.
        if (content instanceof TextMessage) {
            String extra = ((TextMessage) content).getExtra();
            try {
                // A null extra becomes "", which JSONObject rejects with a JSONException. So a
                // message without extra takes the catch path: the error is logged and the plain
                // text content is shown.
                JSONObject json = new JSONObject(extra == null ? "" : extra);
                if (json.has("giftInfo")) {
                    JSONObject giftInfo = json.getJSONObject("giftInfo");
                    // getString throws a JSONException if giftName is missing, which also falls
                    // back to the plain text.
                    holder.contentView.setText("[礼物-" + giftInfo.getString("giftName") + "]");
                } else {
                    holder.contentView.setText(((TextMessage) content).getContent());
                }
            } catch (JSONException e) {
                RoomLogger.logDebugRaw("RoomChatListAdapter", e.getMessage());
                holder.contentView.setText(((TextMessage) content).getContent());
            }
        } else if (content instanceof ImageMessage) {
            holder.contentView.setText("[图片]");

        } else if (content instanceof VoiceMessage) {
            holder.contentView.setText("[语音]");
        } else {
            holder.contentView.setText("");
        }
        // The unread count is shown as a plain number, including 0.
        holder.badgeView.setText(String.valueOf(info.conversation.getUnreadMessageCount()));
        holder.timeView.setText(MSGManager.getMessagePageTime(info.conversation.getSentTime()));
        // Without user info, the name, avatar, gender and level are cleared for this row.
        if (null != info.userInfo) {
            holder.nameView.setText(info.userInfo.userName);
            holder.avatar.setImageURI(Uri.parse(info.userInfo.smallHeadImg));
            // A sex value of 0 selects the boy icon; any other value selects the girl icon.
            if (info.userInfo.sex == 0) {
                holder.genderIcon.setImageResource(AppResources.DrawableRes.li_icon_attention_boy);
            } else {
                holder.genderIcon.setImageResource(AppResources.DrawableRes.li_icon_attention_girl);
            }
            holder.levelView.setLevel(info.userInfo.level);
            holder.levelView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setText("");
            holder.avatar.setImageURI((Uri) null);
            holder.genderIcon.setImageDrawable(null);
            holder.levelView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createConversationViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindConversation((ConversationViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return conversations == null ? 0 : conversations.size();
    }

    public class ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ConversationInfo conversation;
        public SimpleDraweeView avatar;
        public TextView nameView;
        public ImageView genderIcon;
        public TextView contentView;
        public TextView timeView;
        public TextView badgeView;
        public LevelLayout levelView;

        public ConversationViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(AppResources.Id.user_head);
            nameView = (TextView) view.findViewById(AppResources.Id.user_name);
            genderIcon = (ImageView) view.findViewById(AppResources.Id.user_gender);
            contentView = (TextView) view.findViewById(AppResources.Id.content);
            timeView = (TextView) view.findViewById(AppResources.Id.time);
            badgeView = (TextView) view.findViewById(AppResources.Id.badge);
            levelView = (LevelLayout) view.findViewById(AppResources.Id.ll_level);
            view.setOnClickListener(this);
        }

        /**
         * onClick dereferences this field, so it relies on bindConversation having set it for the
         * current row.
         */
        public void setJufanConversation(ConversationInfo conversation) {
            this.conversation = conversation;
        }

        /**
         * This reads conversation.userInfo.userName when userInfo is present, else an empty name. The
         * listener runs only after the dialog has been shown.
         */
        @Override
        public void onClick(View v) {
            PrivateChatDialog dialog = new PrivateChatDialog(v.getContext(),
                    conversation.userInfo != null ? conversation.userInfo.userName : "",
                    conversation.conversation.getTargetId(),
                    conversation.conversation.getConversationType());
            dialog.setBackVisible(true);
            dialog.show();
            listener.onItemAction();
        }
    }

    /**
     * This callback fires after a row's chat dialog has been shown.
     */
    public interface ConversationListener {
        public void onItemAction();
    }
}
