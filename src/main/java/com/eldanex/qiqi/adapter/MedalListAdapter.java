/*
 * Lists medals with their name and image, and shows the selector on the row equal to
 * selectedPosition and the arrow only on row 0. setSelectedPosition only stores the index, so the
 * caller must call notifyDataSetChanged afterwards for the selector to move. Row views are cached
 * through a MedalHolder kept in each view's tag.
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

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.room.medal.MedalInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MedalListAdapter extends BaseAdapter{
	
	private ArrayList<MedalInfo> medals;
	
	private Context context;
	
	/**
	 * Starts at 0, so the first row is selected until setSelectedPosition is called.
	 */
	private int selectedPosition;
	
	/**
	 * Reassigned in every getView call to the holder of the view being bound.
	 */
	private MedalHolder holder;
	
	private ImageLoader imageLoader;
	
	private DisplayImageOptions displayOptions;
	
	public MedalListAdapter(Context context,ArrayList<MedalInfo> medals){
		this.medals = medals;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		// Images are cached in memory but not on disk; a loading drawable shows during fetch and a
		// fail drawable for an empty URI or an error.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.qiqi_medal_loading)
		.showImageForEmptyUri(R.drawable.qiqi_medal_loading_fail)
		.showImageOnFail(R.drawable.qiqi_medal_loading_fail)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		holder = null;
	}
	
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return medals.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the MedalInfo at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MedalInfo medalInfo = null;
		// A position past the list leaves medalInfo null, so the recycled row keeps its old name
		// and image.
		if (position < medals.size()) {
			medalInfo = (MedalInfo) medals.get(position);
		}
		
		if(convertView == null){
			holder = new MedalHolder();
			convertView = inflater.inflate(R.layout.qiqi_adapter_medal_item, null);
			holder.medalImage = (ImageView) convertView.findViewById(R.id.medal_image_item);
			holder.nameView = (TextView) convertView.findViewById(R.id.medal_name_item);
			holder.selectorImage = (ImageView) convertView.findViewById(R.id.medal_image_item_selector);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.qiqi_iv_medal_right_arrow_anim);
			convertView.setTag(holder);
		}else {
			holder = (MedalHolder) convertView.getTag();
		}
		
		if (medalInfo != null) {
			holder.nameView.setText(medalInfo.name);
			String url = medalInfo.image;
			Logger2.info("MedalListAdapter", "medalInfo url " + url);
			imageLoader.displayImage(url, holder.medalImage,displayOptions);
		}
		// The arrow is shown on row 0 and hidden on every other row, whatever the selection.
		if (position == 0) {
			holder.arrowImage.setVisibility(View.VISIBLE);
		}else {
			holder.arrowImage.setVisibility(View.INVISIBLE);
		}
		
		if(selectedPosition == position)
		holder.selectorImage.setVisibility(View.VISIBLE);
		else
		holder.selectorImage.setVisibility(View.INVISIBLE);
		return convertView;
	}
	
	private class MedalHolder{
		public ImageView medalImage;
		public TextView nameView;
		public ImageView selectorImage;
		public ImageView arrowImage;
	}

}
