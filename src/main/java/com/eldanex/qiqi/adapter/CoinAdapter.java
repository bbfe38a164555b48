/*
 * Binds recharge options into rows. Each PairBean's title is a coin amount, shown formatted with
 * the bean label, and its content is a price, shown with a currency sign. The bean passed to
 * setSelectedBean is drawn on a solid grey background, while other rows use the selector drawable.
 * Rows are recycled through CoinViewHolder, which is kept in the view tag.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.PairBean;

public class CoinAdapter extends GenericListAdapter<PairBean> {

	/**
	 * Compared by reference in getView, so only that exact object instance is highlighted; null
	 * means no row is highlighted.
	 */
	private PairBean selectedBean = null;
	LayoutInflater inflater; 
	Context context;
	public CoinAdapter(Context context){
		super(context);
		this.context=context;
		inflater=LayoutInflater.from(context);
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
	public View getView(int position, View convertView,
			ViewGroup viewViewGroup) {
		final CoinViewHolder holder;
		if(convertView==null){
			holder= new CoinViewHolder();
			convertView=inflater.inflate(R.layout.qiqi_adapter_recharge_coin, null);
			holder.qiqiCoinView=(TextView)convertView.findViewById(R.id.qiqi_adapter_recharge_qiqi_coin);
			holder.renminCoinView=(TextView)convertView.findViewById(R.id.qiqi_adapter_recharge_renmin_coin);
			holder.divider=convertView.findViewById(R.id.qiqi_recharge_line);
			convertView.setTag(holder);
		}else{
			holder=(CoinViewHolder)convertView.getTag();
		}
		
		// Only the first row hides its divider. The explicit VISIBLE is needed because a recycled
		// first-row view may come back at a later position.
		if(position==0){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		PairBean bean=list.get(position);
		if(this.context!=null){
			// The title must parse as a float, and a non-numeric title throws here. It is printed
			// with grouping and no decimals, so "10000" becomes "10,000" in a comma-grouping
			// locale, followed by the bean label.
			holder.qiqiCoinView.setText(String.format("%,1.0f",Float.parseFloat(bean.title))+this.context.getString(R.string.qiqi_bean));
			try{
				holder.renminCoinView.setText(this.context.getString(R.string.qiqi_chinese_currency_symbol)+bean.content);
		         }catch(Exception e){
		             // If the resource lookup throws, a literal yuan sign is put in front of the
		             // price instead.
		             holder.renminCoinView.setText("¥"+bean.content);
		             e.printStackTrace();
		     }
		}
		
		if (this.selectedBean != null && this.selectedBean == bean) {
			convertView.setBackgroundColor(0xffe6e6e6);
		} else {
			// The background is reset here because a recycled view may still carry the grey
			// highlight.
			convertView.setBackgroundResource(R.drawable.qiqi_recharge_list_item_bg_selector);
		}

		return convertView;
	}
	
	public void setSelectedBean(PairBean bean) {
		selectedBean = bean;
	}

	

	static class CoinViewHolder{
		TextView qiqiCoinView;
		TextView renminCoinView;
		View divider;
	}

}
