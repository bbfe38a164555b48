/*
 * Renders red-packet amount choices. Each row shows the packet description and its amount in units
 * of ten thousand, followed by the bean name. The row whose amountId equals the static
 * SRPAddDialog.selectedPacketId gets the selected background. Because selection lives in that
 * static field, the list has to be redrawn after the field changes for the highlight to move.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.RedPacketAmount;
import com.eldanex.qiqi.ui.room.SRPAddDialog;

public class MoneyAdapter extends GenericListAdapter<RedPacketAmount> {

	private LayoutInflater inflater;

	public MoneyAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.list.size();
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
	public View getView(final int position, View convertView,
			ViewGroup viewViewGroup) {

		final MoneyViewHolder holder;
		if (convertView == null) {
			holder = new MoneyViewHolder();
			convertView = inflater.inflate(R.layout.qiqi_srp_money_item,
					null);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.gg_tv_srp_money);
			holder.introView = (TextView) convertView
					.findViewById(R.id.gg_srp_money_intro);
            holder.container=(RelativeLayout)convertView.findViewById(R.id.srp_add_continer);
			convertView.setTag(holder);
		} else {
			holder = (MoneyViewHolder) convertView.getTag();
		}

		RedPacketAmount packetBean = list.get(position);
		holder.introView.setText(packetBean.rpDesc);
		try {
			// The amount is divided by 10000 and shown with 万, then a line break and the bean
			// name.
			holder.amountView.setText(packetBean.rpAmount / 10000 + "万\n" + "齐齐豆");
		} catch (Exception e) {
			// If building the amount text throws, the row shows zero instead of keeping stale text
			// from a recycled view.
			holder.amountView.setText("0万\n" + "齐齐豆");
		}

		// Both branches set the background, so a recycled row never keeps another row's selection.
		if (packetBean.amountId == SRPAddDialog.selectedPacketId) {
			holder.container
					.setBackgroundResource(R.drawable.qiqi_srp_select_amount_selected);
		} else {
			holder.container
					.setBackgroundResource(R.drawable.qiqi_srp_select_amount_normal);
		}

		return convertView;
	}

	private class MoneyViewHolder {

		TextView introView, amountView;
		RelativeLayout container;
	}
}
