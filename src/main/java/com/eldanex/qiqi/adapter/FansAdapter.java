/*
 * Shows a ranked list of ConsumeRecordBean entries. Each row has a rank icon chosen by its 1-based
 * position, a name with a noble-level icon on its right, and an amount. Rows are inflated once and
 * reused through a ViewHolder kept in the view tag, and getCount and getItem read the inherited
 * list directly.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.ConsumeRecordBean;
import com.eldanex.qiqi.utils.UiUtils;

public class FansAdapter extends GenericListAdapter<ConsumeRecordBean> {
	private LayoutInflater inflater;
	private Context context;

	public FansAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.qiqi_adapter_fans_item, null);
			holder.rankIcon = (ImageView) convertView.findViewById(R.id.qiqi_iv_number);
			holder.nameView = (TextView) convertView.findViewById(R.id.qiqi_tv_name);
			holder.coinView = (TextView) convertView.findViewById(R.id.qiqi_tv_coin);
			holder.coinIcon = (ImageView) convertView.findViewById(R.id.qiqi_iv_coin);
			// The coin icon is hidden once at inflation and is not touched again when the row is
			// rebound.
			holder.coinIcon.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConsumeRecordBean item = list.get(position);
		// Rank is position + 1, so the first row asks for rank 1. A non-positive result hides the
		// icon with INVISIBLE, which keeps its space so the names stay aligned.
		int rankIconRes = UiUtils.getFansBandIconRes(context, position + 1);
		if (rankIconRes > 0) {
			holder.rankIcon.setVisibility(View.VISIBLE);
			holder.rankIcon.setImageResource(rankIconRes);
		} else {
			holder.rankIcon.setVisibility(View.INVISIBLE);
		}
		// nobleLevel is turned into a string for the lookup. Bounds must be set for
		// setCompoundDrawables to draw the icon, and the else branch clears an icon left over from
		// a reused row.
		int icon = UiUtils.getNobleLevelIconRes(context, item.nobleLevel+"");
		if (icon > 0) {
			Drawable drawable = context.getResources().getDrawable(icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			 holder.nameView.setCompoundDrawables(null, null, drawable, null);
		}else{
			holder.nameView.setCompoundDrawables(null,null, null, null);
		}
		// A null or empty nickname falls back to the user id.
		if (TextUtils.isEmpty(item.nickname)) {
			holder.nameView.setText(item.userid);
		} else {
			holder.nameView.setText(item.nickname);
		}
		holder.coinView.setText(item.amount);
		return convertView;
	}

	class ViewHolder {
		ImageView rankIcon;
		TextView nameView;
		TextView coinView;
		ImageView coinIcon;
	}
}
