/*
 * Binds ChatUser entries to small gift tiles. Each tile loads the entry's hobby field as an image
 * URL and shows its charm field as an "X"-prefixed count, so charm 3 shows "X3". getView inflates
 * a new row on every call instead of reusing convertView.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.ChatUser;

/**
 * 快捷模式送礼界面礼物列表适配器
 */
public class QuickGiftAdapter extends GenericListAdapter<ChatUser> {

	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;

	public QuickGiftAdapter(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return this.list.size();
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
		// A new holder and row are built on each call, so every bind pays for the inflation and
		// the view lookups.
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(
				R.layout.qiqi_adapter_message_view_quick_gift_item, null);
		holder.ivPic = (ImageView) convertView
				.findViewById(R.id.qiqi_iv_gift_pic);
		holder.tvNum = (TextView) convertView
				.findViewById(R.id.qiqi_tv_gift_num);
		convertView.setTag(holder);
		ChatUser giftBean = this.list.get(position);

		holder.tvNum.setText("X" + giftBean.charm);
		ImageLoader.getInstance().displayImage(
				giftBean.hobby, holder.ivPic, displayOptions);

		return convertView;
	}

	private class ViewHolder {
		TextView tvNum;
		ImageView ivPic;
	}

}
