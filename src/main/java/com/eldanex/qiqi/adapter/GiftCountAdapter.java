/*
 * Shows selectable gift quantities. Each row has a count with a unit and, for positive counts, an
 * effect-level label looked up from LevelRewardTable for selectedLevel. A negative count shows the
 * user-count view in place of a number. setSelectedLevel only stores the level, so visible rows
 * change only after a notify.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.manager.LevelRewardTable;

/**
 * 送礼时，选择数量的adapter
 */
public class GiftCountAdapter extends GenericListAdapter<Integer> {

	private int selectedLevel = 0;
	private Context context;
	
	private LayoutInflater inflater;

	public GiftCountAdapter(Context context) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftCountViewHolder holder;
		if (convertView == null) {
			holder = new GiftCountViewHolder();
			convertView = inflater.inflate(R.layout.qiqi_gift_choose_count_item, null);
			holder.numberText = (TextView) convertView.findViewById(R.id.qiqi_gift_choose_count_number);
			holder.levelText = (TextView) convertView.findViewById(R.id.qiqi_gift_choose_count_level);
			holder.userCountText = (TextView) convertView.findViewById(R.id.qiqi_gift_choose_user_count);
			convertView.setTag(holder);
		} else {
			holder = (GiftCountViewHolder) convertView.getTag();
		}
		// The comparisons below unbox this value, so the list must not contain null.
		Integer count = list.get(position);
		if (context != null) {
			if(count < 0) {
				holder.userCountText.setVisibility(View.VISIBLE);
				holder.numberText.setText("");
			} else {
				holder.userCountText.setVisibility(View.INVISIBLE);
				holder.numberText.setText(count + context.getString(R.string.qiqi_pieces_unit));
			}	
		}
		// Zero and negative counts get no label. For example, count 10 with selectedLevel 2 shows
		// a label only if getRewardCount(2, 10) is nonzero.
		if (count > 0) {
			int level = LevelRewardTable.getInstance().getRewardCount(selectedLevel, count);
			if (level == 0) {
				holder.levelText.setText("");
			} else {
				if (context != null) {
					// The label is a level-specific prefix string followed by the level number.
					holder.levelText.setText(formatLevel(level) + level);
				}
			}
		} else {
			holder.levelText.setText("");
		}
		return convertView;
	}

	public void setSelectedLevel(int selectedLevel) {
		this.selectedLevel = selectedLevel;
	}

	private class GiftCountViewHolder {
		TextView levelText;
		// 数量
		TextView numberText;
		// 多少个用户
		TextView userCountText;
	}

	private String formatLevel(int level) {
		// Looks up a string resource named after the level; for example, level 3 looks for
		// qiqi_effects_lv3. getIdentifier returns 0 when no such resource exists, and then the
		// generic qiqi_effects_lv text is used.
		int resId = context.getResources().getIdentifier("qiqi_effects_lv"+level, "string", context.getPackageName());
        if (resId > 0) {
        	return context.getString(resId);
        } else {
        	return context.getString(R.string.qiqi_effects_lv);
        }
	}
}
