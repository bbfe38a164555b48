/*
 * Shows one page of emojis in a grid, with one extra cell after the last emoji that acts as a
 * delete key. The adapter reports length + 1 cells and returns null for the extra position, and
 * getView draws that null as a delete icon. onItemClick uses the same index test to send either
 * onDeleteClicked or onEmojiSelected to the listener.
 */
package com.eldanex.live.sdk.ui.im.emojilib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.ui.im.emojilib.emoji.Emojicon;

public class EmojiPageView extends LinearLayout implements AdapterView.OnItemClickListener {

    private Emojicon[] emojis;

    private GridView gridView;

    /**
     * May stay null, and clicks are then ignored.
     */
    private EmojiClickListener emojiClickListener;

    public void setOnEmojiClickListener(EmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }

    public EmojiPageView(Context context, Emojicon[] emojis) {
        super(context);
        this.emojis = emojis;
        initView();
    }

    private void initView() {
        // Attaches the inflated layout to this view, so the grid view can be found in it.
        LayoutInflater.from(getContext()).inflate(AppResources.Layout2.im_emoji_page_view, this, true);
        gridView = (GridView) findViewById(AppResources.Id.grid_view);
        gridView.setAdapter(new EmojiAdapter(emojis));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (emojiClickListener != null) {
            // A position equal to the array length is the extra delete cell. With 20 emojis,
            // positions 0 to 19 are emojis and 20 is delete.
            if (position == emojis.length) {
                emojiClickListener.onDeleteClicked();
            } else {
                emojiClickListener.onEmojiSelected(emojis[position]);
            }
        }
    }

    class EmojiAdapter extends BaseAdapter {

        private Emojicon[] emojis;

        public EmojiAdapter(Emojicon[] emojis) {
            this.emojis = emojis;
        }

        @Override
        public int getCount() {
            // One more than the number of emojis, to make room for the delete cell.
            return emojis.length + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position == emojis.length) {
                return null;
            }
            return emojis[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell reuses its holder, which avoids another findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.im_emoji_item, parent, false);
                holder.textView = (TextView) convertView.findViewById(AppResources.Id.emoji_text_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Emojicon emojicon = (Emojicon) getItem(position);
            if (emojicon == null) {
                // Clears the text because a recycled cell may still show an emoji.
                holder.textView.setText("");
                holder.textView.setBackgroundResource(AppResources.DrawableRes.li_im_ic_emoji_delete);
            } else {
                holder.textView.setText(emojicon.getEmoji());
                // Resource 0 removes the delete background that a recycled cell may still carry.
                holder.textView.setBackgroundResource(0);
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView textView;
    }

}
