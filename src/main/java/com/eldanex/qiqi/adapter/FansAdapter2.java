/*
 * Shows consume records as ranked rows, recycling each row through a holder kept in its tag. Each
 * row gets a rank badge chosen from its 1-based position, the nickname with a noble-level icon at
 * its right edge, and the amount.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.ConsumeRecordBean;
import com.eldanex.qiqi.utils.UiUtils;

public class FansAdapter2 extends GenericListAdapter<ConsumeRecordBean> {
	
	private Context context;
	
	private LayoutInflater inflater;
	
	public FansAdapter2(Context context) {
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
		FansViewHolder holder;
		if (convertView == null) {
			holder = new FansViewHolder();
			convertView = inflater.inflate(R.layout.qiqi_adapter_fans_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.qiqi_iv_number);
			holder.nameText = (TextView) convertView.findViewById(R.id.qiqi_tv_name);
			holder.coinText = (TextView) convertView.findViewById(R.id.qiqi_tv_coin);
			convertView.setTag(holder);
		} else {
			holder = (FansViewHolder) convertView.getTag();
		}
		
		ConsumeRecordBean bean = list.get(position);
		
		// The rank is position + 1, so the first row asks for the badge of rank 1. A result of 0
		// or less means that rank has no badge, and the icon is hidden with INVISIBLE so its space
		// is kept and the names stay aligned.
		int iconRes = UiUtils.getFansBandIconRes(context, position + 1);
		if (iconRes > 0) {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setImageResource(iconRes);
		} else {
			holder.iconView.setVisibility(View.INVISIBLE);
		}
		
		int iconId = UiUtils.getNobleLevelIconRes(context, bean.nobleLevel + "");
		if(iconId > 0) {
			Drawable iconImg = context.getResources().getDrawable(iconId);
			// setCompoundDrawables only draws a drawable that has bounds, so the bounds are set to
			// its natural size first.
			iconImg.setBounds(0, 0, iconImg.getMinimumWidth(), iconImg.getMinimumHeight());
			holder.nameText.setCompoundDrawables(null, null, iconImg, null);
		} else {
			// This is cleared on every bind so a recycled row does not keep the previous record's
			// icon.
			holder.nameText.setCompoundDrawables(null, null, null, null);
		}
		
		holder.nameText.setText(bean.nickname);
		holder.coinText.setText(bean.amount);
		
		return convertView;
	}
	
	private class FansViewHolder {
		ImageView iconView;
		TextView nameText;
		TextView coinText;
	}

}
