/*
 * Displays search results as rows with a cover image, a title and an ID line. In both the title
 * and the ID, each case-insensitive occurrence of the search keyword is colored 0xFFFF4578. Online
 * rooms get a red mask and the online icon; others get a gray mask and the offline icon. The
 * keyword is fixed at construction, and the rows come from the list handed to setList.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.RoomEntry;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter extends GenericListAdapter<RoomEntry> {

	/**
	 * Matched as literal text, because both highlight methods quote it before compiling the
	 * pattern.
	 */
	private String keyword;

	public SearchResultAdapter(Context context, ArrayList<RoomEntry> list,
			String key) {
		super(context);
		this.setList(list);
		this.keyword = key;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ResultViewHolder holder = null;

		if (convertView == null) {
			holder = new ResultViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.qiqi_search_result_item, parent, false);
			holder.coverView = (ImageView) convertView
					.findViewById(R.id.iv_pic);
			holder.maskView = convertView.findViewById(R.id.v_pic_mask);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.idView = (TextView) convertView.findViewById(R.id.tv_id);
			holder.onlineIconView = (ImageView) convertView
					.findViewById(R.id.iv_online);
			convertView.setTag(holder);
		} else {
			holder = (ResultViewHolder) convertView.getTag();
		}

		RoomEntry item = list.get(position);

		holder.contentView.setText(highlightTitle(item));
		holder.idView.setText(buildIdText(item));

		// Loaded without custom options, so the image loader's default display options apply.
		ImageLoader.getInstance().displayImage(item.getPic(), holder.coverView);
		if (item.isOnline()) {
			holder.maskView
					.setBackgroundResource(R.drawable.qiqi_search_pic_mask_red_selector);
			holder.onlineIconView
					.setImageResource(R.drawable.qiqi_icon_search_online);
		} else {
			holder.maskView
					.setBackgroundResource(R.drawable.qiqi_search_pic_mask_gray_selector);
			holder.onlineIconView
					.setImageResource(R.drawable.qiqi_icon_search_offline);
		}

		return convertView;
	}

	private CharSequence highlightTitle(RoomEntry item) { // 高亮 标题中keyword
		String content = item.getDisplayText();
		SpannableStringBuilder span = new SpannableStringBuilder(content);
		try {
			// Pattern.quote makes regex characters in the keyword match literally, so "a.b"
			// matches only that exact text. Any exception is logged and the title is returned
			// without highlighting.
			Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(content);
			// Every match gets its own span; for example, "ab" in "Abcab" colors characters 0–2
			// and 3–5.
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				span.setSpan(new ForegroundColorSpan(0xFFFF4578), start, end,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception ex) {
			Logger2.logError(ex);
		}

		return span;
	}

	private CharSequence buildIdText(RoomEntry item) {
		SpannableStringBuilder span = new SpannableStringBuilder();
		// Normal-type entries are labelled as an anchor ID, and all others as a room ID.
		if (item.isNormalType()) {
			span.append("主播ID：");
		} else {
			span.append("房间ID：");
		}
		// The keyword is matched against the ID string alone, and each match is shifted by the
		// prefix length. With the five-character prefix, a match at 0..2 in the ID becomes 5..7 in
		// the span.
		int beginIndex = span.length();
		span.append(String.valueOf(item.getId()));

		try {
			Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(String.valueOf(item.getId()));
			while (m.find()) {
				int start = beginIndex + m.start();
				int end = beginIndex + m.end();
				span.setSpan(new ForegroundColorSpan(0xFFFF4578), start, end,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception ex) {
			Logger2.logError(ex);
		}

		return span;
	}

	private class ResultViewHolder {
		View maskView;
		ImageView coverView, onlineIconView;
		TextView idView, contentView;
	}
}
