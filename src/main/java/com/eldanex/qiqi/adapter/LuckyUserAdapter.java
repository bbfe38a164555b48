/*
 * Renders a ranked list of RedPacket winners from the inherited list, in one of two styles chosen
 * by the type passed to the constructor. Type 1 draws medal images for the top three ranks and
 * shows amounts in units of 万. Any other type shows NO1 to NO3 in bold and the raw amount. Rows
 * are recycled through a LuckyUserViewHolder kept in the view tag.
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
import com.eldanex.qiqi.model.RedPacket;

public class LuckyUserAdapter extends GenericListAdapter<RedPacket> {

	private LayoutInflater inflater;
	private int listType;

	public LuckyUserAdapter(Context context,int type) {
		super(context);
		inflater = LayoutInflater.from(context);
		listType = type;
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

		LuckyUserViewHolder holder;
		if (convertView == null) {
			holder = new LuckyUserViewHolder();
			convertView = inflater.inflate(
					R.layout.gg_adapter_srp_lucky_user_item, null);
			holder.numberLabel = (TextView) convertView
					.findViewById(R.id.iv_srp_user_number);
			holder.nameLabel = (TextView) convertView
					.findViewById(R.id.tv_srp_user_name);
			holder.amountLabel = (TextView) convertView
					.findViewById(R.id.tv_srp_user_amount);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_srp_user_amount_icon);
			convertView.setTag(holder);
		} else {
			holder = (LuckyUserViewHolder) convertView.getTag();
		}

		RedPacket item = list.get(position);
		// Index 0 is a filler so that ranks 1 to 3 index the array directly; for example, position
		// 0 gives rank 1 and imgs[1].
		int[] imgs = { 0, R.drawable.srp_ranklist_super_user_1,
				R.drawable.srp_ranklist_super_user_2,
				R.drawable.srp_ranklist_super_user_3 };
		if (listType == 1){
			holder.numberLabel.setTextColor(0xffD64845);
			holder.nameLabel.setTextColor(0xffD64845);
			holder.amountLabel.setTextColor(0xffD64845);
			int itemPosition = position + 1;
			if (itemPosition > 3) {
				holder.numberLabel.setText(itemPosition+"");
				// Clearing the drawable matters because a recycled row may have held a medal from
				// a top-three rank.
				holder.numberLabel.setCompoundDrawables(null, null, null, null);
			} else {
				holder.numberLabel.setText("");
				// Bounds are set by hand because setCompoundDrawables, unlike the
				// WithIntrinsicBounds variant, draws nothing without them.
				Drawable rightDrawable = context.getResources().getDrawable(
						imgs[itemPosition]);
				rightDrawable.setBounds(0, 0,
						rightDrawable.getMinimumWidth(),
						rightDrawable.getMinimumHeight());
				holder.numberLabel.setCompoundDrawables(rightDrawable, null,
						null, null);
			}

			holder.nameLabel.setText(item.userName);

			if (item.rpAmount > 0) {
				// The amount is divided by 10000 and followed by 万; a zero or negative amount
				// leaves the label blank.
				holder.amountLabel.setText((item.rpAmount/10000) + "万");
			} else {
				holder.amountLabel.setText("");
			}
		} else {
			int itemPosition = position + 1;
			holder.numberLabel.setTextColor(0xffC93030);
			holder.nameLabel.setTextColor(0xffC93030);
			holder.amountLabel.setTextColor(0xffC93030);
			
			if (itemPosition <= 3) {
				holder.numberLabel.getPaint().setFakeBoldText(true);
				holder.numberLabel.setText("NO"+itemPosition);
			} else {
				// Reset explicitly because the paint of a recycled label may still be bold from a
				// top-three row.
				holder.numberLabel.getPaint().setFakeBoldText(false);
				holder.numberLabel.setText(itemPosition+"");
			}
			
			holder.nameLabel.setText(item.userName);
			
			if (item.rpAmount > 0) {
				holder.amountLabel.setText(item.rpAmount+"");
			} else {
				holder.amountLabel.setText("");
			}
		}
		return convertView;
	}

	public class LuckyUserViewHolder {
		TextView numberLabel;
		TextView nameLabel;
		TextView amountLabel;
		ImageView iconView;
	}
}
