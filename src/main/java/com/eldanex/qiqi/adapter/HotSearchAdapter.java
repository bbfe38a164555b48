/*
 * Shows hot-search entries. Each PicLink becomes a row with its name and an icon loaded through
 * the shared ImageLoader. Images are cached in memory and on disk, and the category error image
 * shows while loading, for empty URIs and for failed loads. Rows are inflated once and reused
 * through HotViewHolder, which is kept in the view tag.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.PicLink;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HotSearchAdapter extends BaseAdapter {

	private ArrayList<PicLink> items;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public HotSearchAdapter(Context context,ArrayList<PicLink> datas){
		this.items = datas;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.qiqi_category_error)
				.showImageOnFail(R.drawable.qiqi_category_error)
				.showImageForEmptyUri(R.drawable.qiqi_category_error)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		// The list given to the constructor is held by reference, so later changes to it appear
		// after notifyDataSetChanged.
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		PicLink item = items.get(pos);

		// For a null entry, getView returns null without building a view.
		if(item == null){
			return null;
		}

		HotViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder = new HotViewHolder();
			// Inflating against the parent with attachToRoot false applies the root layout params
			// from the XML without adding the view to the list.
			convertView = inflater.inflate(R.layout.qiqi_adapter_search_hot_item, parent,false);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.qiqi_tv_search_hot);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.qiqi_iv_search_hot);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (HotViewHolder) convertView.getTag();
		}
		// The holder is null only when a recycled view has no tag; in that case the row is
		// returned unbound.
		if(viewHolder!=null){
			viewHolder.titleView.setText(item.getName());
			imageLoader.displayImage(item.getPic(),viewHolder.iconView,imageOptions);
		}
		
		return convertView;
	}

	private static class HotViewHolder{
		public TextView titleView;
		public ImageView iconView;
	}

}
