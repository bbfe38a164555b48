/*
 * Binds AnchorOnlineInfo entries to search result rows and colours every case-insensitive
 * occurrence of the keyword in each anchor's nickname and id. Rows reuse a view holder kept in the
 * row's tag, and the online flag picks red or gray mask and icon resources. The keyword is fixed
 * when the adapter is built, so a new keyword needs a new adapter.
 */
package com.eldanex.qiqi.ui.friend.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.AnchorOnlineInfo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter extends GenericListAdapter<AnchorOnlineInfo> {

    private String keyword;

    public SearchResultAdapter(Context context, ArrayList<AnchorOnlineInfo> values, String keyword) {
        super(context);
        setList(values);
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder viewHolder;
        // A fresh row inflates its views once and stores their references in the tag; a recycled
        // row reads them back and skips findViewById.
        if (convertView == null) {
            viewHolder = new ResultViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.qiqi_search_result_item, parent, false);
            viewHolder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.maskView = convertView.findViewById(R.id.v_pic_mask);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.idView = (TextView) convertView.findViewById(R.id.tv_id);
            viewHolder.onlineView = (ImageView) convertView.findViewById(R.id.iv_online);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ResultViewHolder) convertView.getTag();
        }
        AnchorOnlineInfo anchor = list.get(position);
        viewHolder.nameView.setText(highlightName(anchor));
        viewHolder.idView.setText(highlightAnchorId(anchor));
        ImageLoader.getInstance().displayImage(anchor.imgUrl, viewHolder.picView);
        if (anchor.isOnline()) {
            viewHolder.maskView.setBackgroundResource(R.drawable.qiqi_search_pic_mask_red_selector);
            viewHolder.onlineView.setImageResource(R.drawable.qiqi_icon_search_online);
        } else {
            viewHolder.maskView.setBackgroundResource(R.drawable.qiqi_search_pic_mask_gray_selector);
            viewHolder.onlineView.setImageResource(R.drawable.qiqi_icon_search_offline);
        }
        return convertView;
    }


    private class ResultViewHolder {
        ImageView picView;
        View maskView;
        TextView nameView;
        TextView idView;
        ImageView onlineView;
    }

    /**
     * Pattern.quote makes the keyword match literally, so a character such as '.' matches only
     * itself. Each match gets its own colour span. A null keyword makes quote throw; the error is
     * logged and the plain nickname is returned.
     */
    private CharSequence highlightName(AnchorOnlineInfo anchor) {
        String nick = anchor.anchorNick;
        SpannableStringBuilder name = new SpannableStringBuilder(nick);
        try {
            Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(nick);
            while (m.find()) {
                name.setSpan(new ForegroundColorSpan(0xFFFF4578), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
        return name;
    }

    /**
     * Matches are found in the id text alone and then shifted past the label. For example, the
     * label is 5 characters long, so with id 12345 and keyword "23" the match at 1..3 in the id
     * becomes the span 6..8 in the built text.
     */
    private CharSequence highlightAnchorId(AnchorOnlineInfo anchor) {
        SpannableStringBuilder anchorId = new SpannableStringBuilder();
        anchorId.append("主播ID：");
        // The label's length, saved before the id is appended, is the offset that moves the match
        // positions into the combined text.
        int offset = anchorId.length();
        anchorId.append(String.valueOf(anchor.anchorId));

        try {
            Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(String.valueOf(anchor.anchorId));
            while (m.find()) {
                anchorId.setSpan(new ForegroundColorSpan(0xFFFF4578), m.start() + offset, m.end() + offset, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
        return anchorId;
    }
}
