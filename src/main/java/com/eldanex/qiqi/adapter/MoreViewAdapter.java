/*
 * Feeds the grid of extra room features. Each cell shows a MoreItem's title and icon, a "new" tag,
 * and a RoundProgressBar arc that shows while the cell is pressed. The arc hides on release, and
 * the item click listener fires at that moment. Whether the new tag shows depends on static state
 * in MoreView. Each bound cell is also handed to the ClickFilter given at construction, and
 * updateItems swaps the backing list and redraws the grid.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.util.ClickFilter;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.MoreItem;
import com.eldanex.qiqi.ui.room.MoreView;
import com.eldanex.qiqi.widget.RoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MoreViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MoreItem> items;
	private DisplayImageOptions imageOptions;
	private OnMoreItemClickListener itemClickListener;

	/**
	 * Optional; when it is null, getView skips registering cell views with it.
	 */
	private ClickFilter exposureCallback;

	public MoreViewAdapter(Context context, ArrayList<MoreItem> colorListItems,ClickFilter exposureCallback) {
		items = colorListItems;
		this.context = context;
		this.exposureCallback = exposureCallback;
		imageOptions = new DisplayImageOptions.Builder()
		        .showImageOnLoading(R.drawable.qiqi_moreview_load_middle)
				.showImageForEmptyUri(R.drawable.qiqi_moreview_load_middle)
				.showImageOnFail(R.drawable.qiqi_moreview_load_middle)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public void setOnMoreItemClickListener(OnMoreItemClickListener onMoreItemClickListener) {
		this.itemClickListener = onMoreItemClickListener;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GridViewHolder holder;
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.qiqi_room_more_view_gridview_item, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv);
			holder.iconView = (ImageView)convertView.findViewById(R.id.iv);
			holder.newTagView = (ImageView)convertView.findViewById(R.id.tv_new);
			holder.progressBar = (RoundProgressBar)convertView.findViewById(R.id.rpb);
			convertView.setTag(holder);
		}else{

			holder = (GridViewHolder) convertView.getTag();

		}
		holder.titleView.setText(this.items.get(position).title);
		ImageLoader.getInstance().displayImage(this.items.get(position).icon, holder.iconView,
				imageOptions);
		
		if(exposureCallback!=null){
			// Runs on every bind, so a recycled cell view is passed again each time it is shown.
			exposureCallback.addViews(new View[] {convertView });
		}
		// This branch hides or shows the "new" tag.
		if (!this.items.get(position).isNew || MoreView.clickedItems.get(position)|| MoreView.sIsShowing) {
			// The tag shows only when the item is marked new, its position is not set in
			// MoreView.clickedItems, and MoreView.sIsShowing is false.
			holder.newTagView.setVisibility(View.GONE);
		} else {
			holder.newTagView.setVisibility(View.VISIBLE);
		}
		convertView.setClickable(true);
		// A fresh touch listener captures the current position, so a recycled cell acts on the
		// item it now shows.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				RoundProgressBar progressBar = (RoundProgressBar)v.findViewById(R.id.rpb);
				String colorHex = items.get(position).color;
				if(!TextUtils.isEmpty(colorHex)){
					// The color string is parsed as base-16 into a long, so eight hex digits of
					// alpha plus RGB fit. A non-hex string throws NumberFormatException.
					progressBar.setCricleProgressColor(Long.parseLong(colorHex, 16));
				}
				Logger2.debug("MoreView", "MoreView,onTouch() Func : getAction():"+event.getAction());
				switch (event.getAction()) {
				// On release the arc is hidden first, then the click is reported with the item,
				// the cell view and its position.
				case MotionEvent.ACTION_UP:
					if(progressBar!=null)
						progressBar.hideArc();
					if (itemClickListener != null) {
						itemClickListener.onItemClick(items.get(position), v, position);
					}
					break;
				case MotionEvent.ACTION_DOWN:					
					if(progressBar!=null)
						progressBar.showArc();
					
					break;
				// Any other action, including moves and cancels, hides the arc, so the arc
				// disappears as soon as the finger moves.
				default:
					if(progressBar!=null)
						progressBar.hideArc();
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs after this listener.
				return false;
			}
			
		});		
		
		return convertView;
	}
	static final class GridViewHolder{
		ImageView iconView;
		ImageView newTagView;
		RoundProgressBar progressBar;
		TextView titleView;
	}
	/**
	 * Stores the new list reference without copying it, then redraws every cell.
	 */
	public void updateItems(ArrayList<MoreItem> itemList){
		this.items = itemList;
		notifyDataSetChanged();
	}

	/**
	 * Called on touch release with the tapped item, its cell view and its index in the list.
	 */
	public interface OnMoreItemClickListener {
		
		
		public void onItemClick(MoreItem item, View view, int index);

	}
	

}
