/*
 * Lists gift goods with image, name and price, keeps one row highlighted, and forwards taps to an
 * OnGiftClickListener set by the caller. getView reuses a GiftHolder per row and points its
 * GiftClickListener at the goods now shown. It highlights the row when GiftDialog.selectedGift's
 * userId equals the goods id. setSelectedItem moves the highlight by clearing the previous
 * holder's background before marking the new one.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.GoodsBean;
import com.eldanex.qiqi.ui.room.GiftDialog;

import java.lang.ref.WeakReference;

public class GiftAdapter extends GenericListAdapter<GoodsBean> {
	private OnGiftClickListener giftClickListener;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * A scratch holder reassigned on each getView call; only selectedHolder keeps state between
	 * calls.
	 */
	private GiftHolder holder = null;
	//选中的礼物
	public GiftHolder selectedHolder = null;
	
	public interface OnGiftClickListener {
		public void onGiftClick(GoodsBean gift, View v);
	}

	private static class GiftClickListener implements OnClickListener {
		private GoodsBean gift;
		/**
		 * A weak reference, so a listener held by a row view does not keep the adapter alive;
		 * clicks after the adapter is collected are ignored.
		 */
		private WeakReference<GiftAdapter> _owner;

		public GiftClickListener(GiftAdapter owner) {
			this._owner = new WeakReference<GiftAdapter>(owner);
		}

		@Override
		public void onClick(View v) {
			// Clicks are also dropped when there is no cached user info.
			if (_owner.get() == null || LoginState.getCachedUserInfo() == null) {
				return;
			}
			if (TextUtils.isEmpty(LoginState.getCachedUserInfo().balance)) {
				// Writes "0" into the cached user info itself, so the callback and later readers
				// see a balance instead of an empty string.
				LoginState.getCachedUserInfo().balance = "0";
			}
			if (_owner.get().giftClickListener != null) {
				_owner.get().giftClickListener.onGiftClick(gift, v);
			}
		}
	}

	public void setOnGiftClickCallBack(OnGiftClickListener callback) {
		this.giftClickListener = callback;
	}

	public GiftAdapter(Context context) {
		super(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		holder = null;
	}

	public static class GiftHolder {
		ImageView giftImage;
		public TextView nameView;
		TextView priceView;
		public String giftId;
		View background;
		GiftClickListener clickHandler;
		ImageView beanIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsBean goods = list.get(position);
		if (convertView == null) {
			holder = new GiftHolder();
			convertView = View.inflate(context, R.layout.qiqi_friend_gift_item, null);
			holder.giftImage = (ImageView) convertView.findViewById(R.id.giftImage);
			holder.nameView = (TextView) convertView.findViewById(R.id.txtName);
			holder.priceView = (TextView) convertView.findViewById(R.id.txtPrice);
			holder.background = convertView.findViewById(R.id.gift_backgroud);
			holder.clickHandler = new GiftClickListener(this);
			holder.beanIcon = (ImageView) convertView.findViewById(R.id.iv_gift_bean);
			convertView.setTag(holder);
		} else {
			holder = (GiftHolder) convertView.getTag();
		}
		imageLoader.displayImage(goods.url, holder.giftImage, displayOptions);
		holder.nameView.setText(goods.name);
		if(context!=null){
			holder.priceView.setText(goods.price + "");
		}
		holder.giftId = goods.goodId;
		holder.beanIcon.setVisibility(View.VISIBLE);
		// Rebinding the goods on every call keeps a recycled row's listener pointing at the item
		// now shown.
		holder.clickHandler.gift = goods;
		
		//根据礼物选中与否设置背景颜色
		if(GiftDialog.selectedGift != null && TextUtils.equals(GiftDialog.selectedGift.userId, goods.goodId)){
			setSelectedItem(convertView);
		}else{
			holder.background.setBackgroundColor(Color.TRANSPARENT);
		}
		

		convertView.setOnClickListener(holder.clickHandler);

		return convertView;
	}

	
	/**
	 * 设置选中item
	 */
	public void setSelectedItem(View view){
		// A null view leaves itemH null, so the old highlight is cleared and selectedHolder
		// becomes null.
		GiftHolder itemH = null;
		if(view!=null){
			itemH = (GiftHolder) view.getTag();
		}
		if(selectedHolder!=null){
			selectedHolder.background.setBackgroundColor(Color.TRANSPARENT);
		}
		if(itemH!=null){
			itemH.background.setBackgroundResource(R.drawable.qiqi_friend_chat_gift_selected);
		}
		selectedHolder = itemH;
	}
	
}
