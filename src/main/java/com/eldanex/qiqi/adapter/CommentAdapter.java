/*
 * Shows a list of ChatMessage entries as comment rows, each with the sender's avatar, nickname,
 * formatted time, text and a rating icon. The rows come from the list field inherited from
 * GenericListAdapter. getView inflates a row only when none is offered for reuse, keeps its child
 * views in a CommentViewHolder stored as the view's tag, and rebinds that holder every time the
 * row comes back.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.modules.util.DateUtil;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.ChatMessage;

public class CommentAdapter extends GenericListAdapter<ChatMessage> {
    private Context context;

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public CommentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A null convertView means no row is free for reuse, so one is inflated and its
        // findViewById lookups are done once here rather than on every bind.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = View.inflate(context, R.layout.qiqi_comment_item, null);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.reviewer_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.reviewer_name);
            holder.date = (TextView) convertView.findViewById(R.id.reviewer_date);
            holder.level = (ImageView) convertView.findViewById(R.id.review_level);
            holder.content = (TextView) convertView.findViewById(R.id.comment_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        ChatMessage c= list.get(position);

        holder.name.setText(c.nick);
        holder.date.setText(DateUtil.formatDateTime(c.timestamp));
        holder.content.setText(c.content);

        // 1 = bad, 2 = neutral, 3 = praise
        int level=c.rate;
        if (level == 1) {
            holder.level.setImageResource(R.drawable.qiqi_friends_comment_bad);
        } else if (level == 2) {
            holder.level.setImageResource(R.drawable.qiqi_friends_comment_assessment);
        } else if (level == 3) {
            holder.level.setImageResource(R.drawable.qiqi_friends_comment_praise);
        }



        // The avatar URL string is parsed into a Uri and handed to the Fresco view, which loads
        // the image asynchronously.
        holder.avatar.setImageURI(Uri.parse(c.imgUrl));

        return convertView;
    }


    /**
     * Holds one row's child views so that a reused row skips the findViewById calls.
     */
    public class CommentViewHolder {
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView date;
        public ImageView level;
        public TextView content;
    }
}
