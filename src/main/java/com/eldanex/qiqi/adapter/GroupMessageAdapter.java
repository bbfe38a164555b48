package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.util.DateUtil;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.MessageDao;
import com.eldanex.qiqi.model.MessageGroup;
import com.eldanex.qiqi.model.MessageItem;

import java.util.List;

public class GroupMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String logTag = "GroupMessageAdapter";
    private Context context;

    private List<MessageGroup> messages;
    private LayoutInflater inflater;
    private PositionClickListener itemClickListener;
    private PositionClickListener menuClickListener;
    private MessageDao unreadManager;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    public GroupMessageAdapter(List<MessageGroup> messages, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.messages = messages;
        unreadManager = (MessageDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.MESSAGE);
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();

    }

    public void setOnItemClickListener(PositionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnMenuClickListener(PositionClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.swipe_menu_item, parent, false);

        return new MessageViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int layoutposition = holder.getLayoutPosition();
        MessageGroup msg = messages.get(layoutposition);
        ((MessageViewHolder) holder).setData(msg);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // 头像
        ImageView iconView;
        // 性别
        ImageView genderView;
        // 昵称
        TextView nickText;
        // 时间
        TextView timeText;
        // 消息预览
        TextView previewText;
        // 未读数
        TextView unreadBadge;
        TextView deleteButton;

        private GroupMessageAdapter adapter;
        PositionClickListener itemClickListener;
        PositionClickListener menuClickListener;

        public MessageViewHolder(View v, GroupMessageAdapter adapter) {
            super(v);
            this.adapter = adapter;
            this.itemClickListener = adapter.itemClickListener;
            this.menuClickListener = adapter.menuClickListener;
            v.setOnClickListener(this);
            iconView = (ImageView) v.findViewById(R.id.qiqi_msg_list_icon);
            genderView = (ImageView) v.findViewById(R.id.qiqi_msg_list_gender);
            nickText = (TextView) v.findViewById(R.id.qiqi_msg_list_nick);
            timeText = (TextView) v.findViewById(R.id.qiqi_msg_list_time);
            previewText = (TextView) v.findViewById(R.id.qiqi_msg_list_preview);
            unreadBadge = (TextView) v.findViewById(R.id.qiqi_msg_list_noread);
            deleteButton = (TextView) v.findViewById(R.id.delete_msg);
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    menuClickListener.onPositionClick(getLayoutPosition());
                }
            });
        }

        public void setData(MessageGroup message) {
            adapter.imageLoader.displayImage(message.icon, iconView, adapter.imageOptions);
            nickText.setText(message.title);
            MessageItem lastItem;

            if (!message.items.isEmpty()) {
                lastItem = message.items.get(0);
                Spanned spanned = Html.fromHtml(lastItem.descr);
                previewText.setText(spanned);
                timeText.setText(DateUtil.formatFlexible(lastItem.addTime));
            }

            int unreadCount = unreadManager.getUnreadCountByType(message.type);
            if (unreadCount > 9) {
                unreadBadge.setVisibility(View.VISIBLE);
                unreadBadge.setText("9+");
            } else if (unreadCount > 0) {
                unreadBadge.setVisibility(View.VISIBLE);
                unreadBadge.setText(unreadCount + "");
            } else {
                unreadBadge.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            if (this.itemClickListener != null) {
                itemClickListener.onPositionClick(getLayoutPosition());
            }
        }
    }

    public interface PositionClickListener {
        public void onPositionClick(int position);
    }
}
