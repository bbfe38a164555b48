/*
 * Shows the room's chat lines in a RecyclerView, one TextView each, styled by message type. Each
 * holder keeps the item it was last bound to, so a tap can find that line's user. The tap records
 * the click for the anchor set through setRecordInfo, when one was set, and then posts a
 * RoomEvents.Member on the MessageDispatcher.
 */
package com.eldanex.live.sdk.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.stats.EventTracker;

import java.util.ArrayList;

/**
 * The room's chat lines: a name and a text each, the system's lines in their own colour. A tap on
 * a user's line opens that user's card.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * One chat line. Types: 0 chat, 1 system message, 3 gift, 4 entering or a new gift, 5 chat
     * of a top-ranked user, 6 system notice.
     */
    public static class MessageItem {
        public int type;
        public int mode;
        public long uid;
        public int level;
        public int guardLevel;
        public String nickname;
        public String content;
        public String headImg;
        public String giftIcon;
    }

    /**
     * The caller's list is kept as given, not copied. Lines the caller adds show only after the
     * caller notifies the adapter.
     */
    private final ArrayList<MessageItem> messages;
    private EventTracker.AnchorInfo recordInfo;

    public MessageAdapter(ArrayList<MessageItem> messages) {
        this.messages = messages;
    }

    /** The room's anchor, reported with the taps on users' lines. */
    public void setRecordInfo(EventTracker.AnchorInfo info) {
        recordInfo = info;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_item_room_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.bind(messages.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty chat instead of failing.
        return messages == null ? 0 : messages.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView text;
        /**
         * This is the item last bound to this recycled row, so onClick acts on whatever line the
         * row shows now.
         */
        private MessageItem item;

        MessageViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.li_txt_message);
            itemView.setOnClickListener(this);
        }

        void bind(MessageItem item) {
            this.item = item;
            // Types 1 and 6 are the system kinds, and they get the system colour for the name.
            boolean system = item.type == 1 || item.type == 6;
            int nameColor = itemView.getResources().getColor(
                    system ? R.color.li_room_message_system : R.color.li_room_message_name);
            SpannableStringBuilder line = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(item.nickname)) {
                line.append(item.nickname);
                // The span is set before the content is appended, so only the name is coloured.
                // For "Ann" plus "hi" the text is "Ann: hi", and the colour covers characters 0 to
                // 3.
                line.setSpan(new ForegroundColorSpan(nameColor), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // System lines put the text straight after the name, with no ": " separator.
                line.append(system ? "" : ": ");
            }
            if (item.content != null) {
                line.append(item.content);
            }
            text.setText(line);
        }

        @Override
        public void onClick(View v) {
            // Lines without a user id above zero, such as most system lines, are not tappable.
            if (item == null || item.uid <= 0) {
                return;
            }
            if (recordInfo != null) {
                EventTracker.trackUserMessageClick(recordInfo, item.uid, item.nickname);
            }
            // This only announces the tapped uid. Whoever listens for RoomEvents.Member opens the
            // user's card.
            MessageDispatcher.getInstance().post(new RoomEvents.Member(null, item.uid));
        }
    }
}
