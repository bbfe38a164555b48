/*
 * Shows a horizontal row of prizes, each with an image, a name and an "X"-prefixed count, and
 * spaces them so that a small set is centred. setOnePayBeans copies the given list into an owned
 * list and recomputes itemSpacing and firstLeftMargin. getView then applies these as the left
 * margin of every row it binds. Images load through the image loader with memory and disk caching
 * and RGB_565 bitmaps.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.PrizeBean;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class OnePayAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Owned copy of the prizes. The reference is final, so setOnePayBeans refills the list in
	 * place.
	 */
	private final List<PrizeBean> payBeans;
	private final int screenWidth;
	
	
	private int itemSpacing;//每个item之间间距
	private int firstLeftMargin;//第一个item的左间距;剩下的item的左间距都是固定的
	
	
	public OnePayAdapter(Context context) {
		super();
		this.context = context;
		Logger2.debug("OnePayAdapter", "OnePayAdapter");
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		this.payBeans = new ArrayList<PrizeBean>();
		// Screen width is read once here and is used by every later layout computation.
		screenWidth = UiUtils.getScreenWidth();
		firstLeftMargin = 0;
	}

	public void setOnePayBeans(List<PrizeBean> payBeans) {
		// A null list is ignored, so the current items and layout are kept.
		if (payBeans != null) {
			this.payBeans.clear();
			this.payBeans.addAll(payBeans);
			computeLayout();
		}
	}

	/**
	 * 计算item布局；理想情况下，item之间间隔为12dp；如果item>4，都是12dp间距；否则按小屏幕宽度计算间距，
	 * 间距最大为12dp，此时给第一个item留出左间距，使整体居中
	 *   全屏宽度(screenWidth)
	 * |          |  ---item1间距,item2间距---
	 * |---小屏幕左边--item1--item2--item3--小屏幕右边---|
	 */
	private void computeLayout() {
		// Example, assuming 1dp = 1px and screenWidth 360: smallScreenWidth is 320, itemWidth 65
		// and the ideal spacing 12. With three items, (320 - 195) / 2 = 62, which is above 12, so
		// spacing becomes 12 and firstLeftMargin = (320 - 219) / 2 = 50.
		int smallScreenWidth = screenWidth-NetworkUtils.dip2px(context,40.0F);//小屏幕宽度
		int itemCount = getCount();
		int itemWidth = NetworkUtils.dip2px(context,65.0F);
		int idealSpacing = NetworkUtils.dip2px(context,12.0F);//12dp理想间距
		itemSpacing = idealSpacing;
		// Fewer than 2 items would divide by zero in the else branch, so those counts and counts
		// above 4 use the ideal spacing. Since that is not above the ideal, firstLeftMargin
		// becomes 0 for them.
		if(itemCount>4 || itemCount<2){
			//超过4个或不足2个时按照12dp的间距显示
			itemSpacing = idealSpacing;
		}else{
			itemSpacing = (smallScreenWidth-itemCount*itemWidth)/(itemCount-1);
		}
		if(itemSpacing>idealSpacing){
			itemSpacing = idealSpacing;
			firstLeftMargin = (smallScreenWidth-(itemWidth*itemCount+itemSpacing*(itemCount-1)))/2;
		}else{
			firstLeftMargin = 0;
		}
	}

	@Override
	public int getCount() {
		return payBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return payBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger2.debug("OnePayAdapter",
				"sign---- getView " + position + ", convertView=" + convertView);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.qiqi_adapter_one_pay_item,
					null);
			holder.face = (ImageView) convertView.findViewById(R.id.face);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.number = (TextView) convertView
					.findViewById(R.id.number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PrizeBean item = payBeans.get(position);
		ImageLoader.getInstance().displayImage(item.pic,
				holder.face, options);
		holder.name.setText(item.name);
		holder.number.setText("X" + item.num);
		//动态设置item的布局
		android.widget.LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Only the first item uses firstLeftMargin, which centres the group; each later item is
		// offset from the previous one by itemSpacing.
		if(position!=0){
			mLayoutParams.leftMargin = itemSpacing;
		}else{
			mLayoutParams.leftMargin = firstLeftMargin;
		}
		// New params are set on every bind, so a reused view gets the margin for its new position.
		convertView.setLayoutParams(mLayoutParams);
		return convertView;
	}

	private class ViewHolder {
		ImageView face;
		TextView number;
		TextView name;
	}
}
