/*
 * Draws the daily sign-in reward grid from the inherited list of DailyGoods. Each row loads the
 * gift image through the Universal Image Loader singleton and shows the day name and count. It
 * then picks background drawables and text colours by item.type: 1 is today and signed, 2 is
 * signed, 3 is not signed. Rows are recycled through a SignViewHolder stored in the view tag.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.DailyGoods;

public class SignAdapter extends GenericListAdapter<DailyGoods> {

    private LayoutInflater inflater;
    /**
     * Public and written during getView. It ends up pointing at the state image of whichever type
     * 2 row was bound last, and stays null until such a row is bound. Because holders are
     * recycled, that view may later be rebound to another item.
     */
    public View stateView = null;

    public SignAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SignViewHolder holder;
        if (convertView == null) {
            holder = new SignViewHolder();
            convertView = inflater.inflate(R.layout.qiqi_adapter_sign_item,
                    parent, false);
            holder.dayLabel = (TextView) convertView
                    .findViewById(R.id.qiqi_adpter_day_label);
            holder.giftImage = (ImageView) convertView
                    .findViewById(R.id.qiqi_adpter_gift_iv);
            holder.numberLabel = (TextView) convertView
                    .findViewById(R.id.qiqi_adapter_number);
            holder.stateImage = (ImageView) convertView
                    .findViewById(R.id.qiqi_adapter_state);
            holder.background = (LinearLayout) convertView
                    .findViewById(R.id.qiqi_gift_sign_background);
            convertView.setTag(holder);
        } else {
            holder = (SignViewHolder) convertView.getTag();
        }
        DailyGoods item = list.get(position);
        
        // Called on every bind so that a recycled ImageView is pointed at the current item's url.
        ImageLoader.getInstance().displayImage(item.url, holder.giftImage);
        holder.dayLabel.setText(item.getDayName());
        // Prefixes the count with X; for example, counts 5 reads X5.
        holder.numberLabel.setText("X" + item.counts);
        switch (item.type) {
        // Same look as type 2, except that the state image is shown.
        case 1://当前天数，并且已签到
            holder.dayLabel.setBackgroundResource(R.drawable.qiqi_dialog_text_title_signed);
            holder.dayLabel.setTextColor(0xffffffff);
            holder.numberLabel.setBackgroundResource(R.drawable.qiqi_dialog_gift_count_blue);
            holder.numberLabel.setTextColor(0xffffffff);
            holder.stateImage.setVisibility(View.VISIBLE);
            holder.background.setBackgroundResource(R.drawable.qiqi_dialog_gift_blue);
            break;
        case 2://已签到
            holder.dayLabel.setBackgroundResource(R.drawable.qiqi_dialog_text_title_signed);
            holder.dayLabel.setTextColor(0xffffffff);
            holder.numberLabel.setBackgroundResource(R.drawable.qiqi_dialog_gift_count_blue);
            holder.numberLabel.setTextColor(0xffffffff);
            
            holder.stateImage.setVisibility(View.GONE);
            // Set after the state image is hidden, so a caller can later reveal or animate that
            // image.
            stateView = holder.stateImage;
            holder.background.setBackgroundResource(R.drawable.qiqi_dialog_gift_blue);
            break;
        case 3://未签到
            holder.dayLabel.setBackgroundResource(R.drawable.qiqi_dialog_text_title_unsign);
            holder.dayLabel.setTextColor(0xffd59984);
            holder.numberLabel.setBackgroundResource(R.drawable.qiqi_dialog_gift_count_grey);
            holder.numberLabel.setTextColor(0xffd59984);
            holder.stateImage.setVisibility(View.GONE);
            holder.background.setBackgroundResource(R.drawable.qiqi_dialog_gift_white);
            break;
        // Any other type keeps the colours and backgrounds from whatever item the recycled row
        // showed before.
        default:
            break;
        }

        return convertView;
    }

    private class SignViewHolder {
        TextView dayLabel;
        ImageView giftImage;
        TextView numberLabel;
        ImageView stateImage;
        LinearLayout background;
    }
}
