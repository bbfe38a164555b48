package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.ChatUser;
import com.eldanex.qiqi.model.ExpiringGoodsBean;
import com.eldanex.qiqi.ui.room.GiftDialog;
import com.eldanex.qiqi.utils.UiUtils;

import java.lang.ref.WeakReference;

/**
 * Chatuser is used as a gift class here.
 */
public class GiftAdapter3 extends GenericListAdapter<ChatUser> {

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private GiftViewHolder holder;
    private Context context;
    public boolean personalGift = false;
    private GiftClickListener giftClickListener;

    public GiftAdapter3(Context context, boolean personkarGift) {
        super(context);
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        holder = null;
        this.personalGift = personkarGift;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatUser gift = list.get(position);
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = View.inflate(context, R.layout.qiqi_gift_item, null);
            holder.giftImage = (ImageView) convertView.findViewById(R.id.giftImage);
            holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
            holder.priceText = (TextView) convertView.findViewById(R.id.txtPrice);
            holder.background = convertView.findViewById(R.id.gift_backgroud);
            holder.clickHandler = new GiftItemClickListener(this);
            holder.beanImage = (ImageView) convertView.findViewById(R.id.iv_gift_bean);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        imageLoader.displayImage(gift.province, holder.giftImage, imageOptions);

        if (gift instanceof ExpiringGoodsBean) {
            ExpiringGoodsBean expire = (ExpiringGoodsBean) gift;
            holder.nameText.setText(expire.counts + "");
            if (context != null) {
                holder.priceText.setText(context.getString(R.string.qiqi_valid_period)
                        + formatRemainingTime(expire.endTime));
            }
            holder.giftId = expire.userId;
            holder.beanImage.setVisibility(View.GONE);
        } else {
            holder.nameText.setText(gift.signature);
            if (context != null) {
                holder.priceText.setText(gift.age + "");
            }
            holder.giftId = gift.userId;
            holder.beanImage.setVisibility(View.VISIBLE);

        }

        holder.clickHandler.gift = gift;
        if (GiftDialog.selectedGift != null && GiftDialog.selectedGift.userId == gift.userId) {
            this.setSelectedItem(convertView);
        } else {
            holder.background.setBackgroundColor(Color.TRANSPARENT);
        }
        convertView.setOnClickListener(holder.clickHandler);
        return convertView;
    }

    private static class GiftItemClickListener implements View.OnClickListener {

        private ChatUser gift;
        private WeakReference<GiftAdapter3> adapterRef;

        public GiftItemClickListener(GiftAdapter3 adapter) {
            this.adapterRef = new WeakReference<GiftAdapter3>(adapter);
        }

        @Override
        public void onClick(View v) {
            if (adapterRef.get() != null) {

                if (LoginState.getCachedUserInfo() == null) {
                    // if user not login ,return directly;
                    return;
                }

                if (TextUtils.isEmpty(LoginState.getCachedUserInfo().nobleLevel)) {
                    LoginState.getCachedUserInfo().nobleLevel = "";
                }
                Logger2.debug(
                        "GiftAdapter",
                        "onclick UserManager.getUser().nobleLevel :"
                                + LoginState.getCachedUserInfo().nobleLevel + ",isPersonalGift :"
                                + adapterRef.get().personalGift);
                // an empty noble level counts as level 0
                int userNobleLevel = TextUtils.isEmpty(LoginState.getCachedUserInfo().nobleLevel)
                        ? 0 : Integer.valueOf(LoginState.getCachedUserInfo().nobleLevel);
                if (userNobleLevel < gift.vipLevel
                    && adapterRef.get().personalGift) {
                    ToastUtils
                            .show(adapterRef.get().context,
                                    UiUtils.getWealthTitle(gift.vipLevel) + "以上专属礼物");
                    return;
                }
                if (adapterRef.get().giftClickListener != null) {
                    adapterRef.get().giftClickListener.onGiftClick(gift, v);
                }
            }
        }
    }

    public GiftViewHolder selectedHolder = null;

    public String formatRemainingTime(long endTime) {
        long remainTime = endTime - System.currentTimeMillis();// 剩余时间毫秒
        long remainDay = remainTime / 1000 / 60 / 60 / 24;// 剩余天
        long reminaHour = remainTime / 1000 / 60 / 60;// 剩余小时
        if ((remainDay > 0) && context != null) {
            return remainDay + context.getString(R.string.qiqi_day);
        } else if ((reminaHour > 0) && context != null) {
            return reminaHour + context.getString(R.string.qiqi_hour);
        } else if (context != null) {// 剩余时间小于一小时
            return "1" + context.getString(R.string.qiqi_hour);
        }
        return "";
    }

    public interface GiftClickListener {
        void onGiftClick(ChatUser gift, View v);
    }

    public void setSelectedItem(View convertView) {
        GiftViewHolder newHolder = null;
        if (convertView != null) {
            newHolder = (GiftViewHolder) convertView.getTag();
        }
        if (selectedHolder != null) {
            selectedHolder.background.setBackgroundColor(Color.TRANSPARENT);
        }
        if (newHolder != null) {
            newHolder.background.setBackgroundResource(R.drawable.room_gift_item_pressed);
        }
        selectedHolder = newHolder;
    }

    public void clearSelection() {
        if (selectedHolder != null) {
            selectedHolder.background.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * get current selected item.
     * 
     * @return null if no item selected.
     */
    public GiftViewHolder getSelectedHolder() {
        return selectedHolder;
    }

    public void setOnGiftClickCallBack(GiftClickListener callBack) {
        this.giftClickListener = callBack;
    }

    public static class GiftViewHolder {
        public String giftId;
        public TextView nameText;
        View background;
        TextView priceText;
        ImageView giftImage;
        ImageView beanImage;
        GiftItemClickListener clickHandler;
    }

}
