/*
 * Shows a list of ConversationInfo entries in a RecyclerView, one row per conversation. Each row
 * has a preview of the latest message, the unread count, the sent time and, when userInfo is
 * present, the peer's name, avatar, gender icon and level. The adapter holds the caller's list by
 * reference. A long-press delete removes the entry from that list at once, then asks RongIMClient
 * to remove the conversation and, after that succeeds, to clear its messages. A tap opens the
 * conversation through LiveSDKManager.
 */
package com.eldanex.live.sdk.ui.im;

import android.app.AlertDialog;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.room.im.MSGManager;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.live.sdk.ui.LevelLayout;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ConversationViewHolder> {

    private List<ConversationInfo> conversations;

    public ConversationListAdapter(List<ConversationInfo> conversations) {
        this.conversations = conversations;
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        bindConversation(holder, position);
    }

    public ConversationViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.Layout2.li_chat_list_item, parent, false);
        return new ConversationViewHolder(view);
    }

    public void bindConversation(ConversationViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so binding is only reached with a non-null list
        // and a valid position.
        ConversationInfo jufan = conversations.get(position);
        // The holder keeps the bound entry so its click handlers act on whatever row it currently
        // shows.
        holder.setJufanConversation(jufan);
        MessageContent latestMessage = jufan.conversation.getLatestMessage();
        if (latestMessage == null) {
            holder.content.setText("");
        } else {
            if (latestMessage instanceof TextMessage) {
                // Text messages carry JSON in extra. With a giftInfo object the row shows the gift
                // name; otherwise, also when extra is missing or does not parse, it shows the text.
                String extra = ((TextMessage) latestMessage).getExtra();
                try {
                    JSONObject jsonObject = MessageListAdapter.parseExtra(extra);
                    if (jsonObject.has("giftInfo")) {
                        JSONObject giftJson = jsonObject.getJSONObject("giftInfo");
                        // For example, a giftInfo with giftName "Rose" shows "[礼物-Rose]". A
                        // giftInfo without giftName makes getString throw, and the catch falls
                        // back to the plain text.
                        holder.content.setText("[礼物-" + giftJson.getString("giftName") + "]");
                    } else {
                        holder.content.setText(((TextMessage) latestMessage).getContent());
                    }
                } catch (JSONException e) {
                    RoomLogger.logDebugRaw("ConversationListAdapter", e.getMessage());
                    holder.content.setText(((TextMessage) latestMessage).getContent());
                }
            } else if (latestMessage instanceof ImageMessage) {
                holder.content.setText("[图片]");
            } else if (latestMessage instanceof VoiceMessage) {
                holder.content.setText("[语音]");
            }
        }
        // The raw unread count is shown as is, including "0".
        holder.badge.setText(String.valueOf(jufan.conversation.getUnreadMessageCount()));
        holder.time.setText(MSGManager.getMessagePageTime(jufan.conversation.getSentTime()));
        if (jufan.userInfo != null) {
            holder.gender.setVisibility(View.VISIBLE);
            holder.level.setVisibility(View.VISIBLE);
            holder.name.setText(jufan.userInfo.userName);
            holder.avatar.setImageURI(Uri.parse(jufan.userInfo.smallHeadImg));
            // sex 0 selects the boy icon; every other value selects the girl icon.
            if (jufan.userInfo.sex == 0) {
                holder.gender.setImageResource(AppResources.DrawableRes.li_icon_attention_boy);
            } else {
                holder.gender.setImageResource(AppResources.DrawableRes.li_icon_attention_girl);
            }
            holder.level.setLevel(jufan.userInfo.level);
        } else {
            holder.name.setText("");
            holder.avatar.setImageURI((Uri) null);
            holder.gender.setVisibility(View.GONE);
            holder.level.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return conversations == null ? 0 : conversations.size();
    }

    public class ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private SimpleDraweeView avatar;
        private TextView name;
        private ImageView gender;
        private TextView content;
        private TextView time;
        private TextView badge;
        private ConversationInfo conversation;
        private LevelLayout level;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(AppResources.Id.user_head);
            name = (TextView) itemView.findViewById(AppResources.Id.user_name);
            gender = (ImageView) itemView.findViewById(AppResources.Id.user_gender);
            content = (TextView) itemView.findViewById(AppResources.Id.content);
            time = (TextView) itemView.findViewById(AppResources.Id.time);
            badge = (TextView) itemView.findViewById(AppResources.Id.badge);
            level = (LevelLayout) itemView.findViewById(AppResources.Id.ll_level);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void setJufanConversation(ConversationInfo conversation) {
            this.conversation = conversation;
        }

        @Override
        public void onClick(View v) {
            // The peer's userName is passed as the title when known, otherwise an empty string.
            LiveSDKManager.getInstance().startConversation(v.getContext(),
                    conversation.conversation.getConversationType(),
                    conversation.conversation.getTargetId(),
                    conversation.userInfo != null ? conversation.userInfo.userName : "");
        }

        @Override
        public boolean onLongClick(View v) {
            // The dialog is shown before its window content is set, so the delete layout replaces
            // the content the AlertDialog builds when first shown.
            final AlertDialog dialog = new AlertDialog.Builder(v.getContext()).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            View deleteView = LayoutInflater.from(v.getContext()).inflate(AppResources.Layout2.im_dialog_chat_delete, null);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The local list and the RecyclerView are updated first, so the row disappears
                    // at once whatever the server result.
                    int location = conversations.indexOf(conversation);
                    conversations.remove(location);
                    notifyItemRemoved(location);
                    RongIMClient.getInstance().removeConversation(conversation.conversation.getConversationType(),
                            conversation.conversation.getTargetId(),
                            new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    // Messages are cleared only after the conversation was
                                    // removed; the clear passes no callback, so its outcome is not
                                    // observed.
                                    clearMessages((Boolean) o);
                                }

                                public void clearMessages(Boolean aBoolean) {
                                    RongIMClient.getInstance().clearMessages(conversation.conversation.getConversationType(),
                                            conversation.conversation.getTargetId(), null);
                                }

                                // A failed removal is ignored; the row has already been taken out
                                // locally.
                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                }
                            });
                }
            });
            window.setContentView(deleteView);
            return true;
        }
    }
}
