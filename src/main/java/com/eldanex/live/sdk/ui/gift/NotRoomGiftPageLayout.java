/*
 * Custom FrameLayout that shows one page of gifts in a four-column grid and restyles single cells
 * as selected or unselected. setGifts must come first, because it builds the GiftAdapter and
 * layout manager and setItemSelected returns at once while the adapter is null. Colors are read
 * from resources once at construction and reused for every restyle. Selection styling reaches only
 * cells the RecyclerView currently has bound, so it has to be applied after the list has laid them
 * out.
 */
package com.eldanex.live.sdk.ui.gift;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.adapter.GiftAdapter;
import com.eldanex.live.sdk.bean.GiftBean;

import java.util.List;

/**
 * 显示一页的礼物列表
 */
public class NotRoomGiftPageLayout extends FrameLayout {
    private final String tag = "NotRoomGiftPageLayout";
    private RecyclerView giftRecycler;
    private GiftAdapter adapter;
    /**
     * Used only in the log line of setItemSelected.
     */
    private int pageIndex = 0;
    private Context context;
    private List<GiftBean> gifts;
    private int redColor;
    private int whiteColor;
    private int selectedSubColor;
    private int normalTextColor;
    private int selectedBgColor;
    private int normalBgColor;

    public NotRoomGiftPageLayout(Context context) {
        super(context);
        initViews(context);
    }

    public NotRoomGiftPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        View layout = LayoutInflater.from(context).inflate(AppResources.Layout2.li_layout_gift_page, this);

        giftRecycler = (RecyclerView) layout.findViewById(AppResources.Id.rv_gift_page);

        redColor = context.getResources().getColor(AppResources.Color2.app_red);
        whiteColor = context.getResources().getColor(AppResources.Color2.white);
        // Bitwise AND of two ARGB ints, channel by channel. For instance, 0xFFFF0000 ANDed with
        // 0x99FFFFFF gives 0x99FF0000, which keeps the red and takes the lower alpha.
        selectedSubColor = context.getResources().getColor(AppResources.Color2.app_red)
                & context.getResources().getColor(AppResources.Color2.P60_WHITE);
        normalTextColor = context.getResources().getColor(AppResources.Color2.li_text_color_not_main_2);

        // The selected background is a fixed ARGB literal rather than a resource; the unselected
        // background is 0, which is fully transparent.
        selectedBgColor = 0xFF493D42;
        normalBgColor = 0;
    }

    public void setGifts(List<GiftBean> gifts, int pageIndex) {
        this.pageIndex = pageIndex;
        this.gifts = gifts;
        // The adapter is created on the first call only and then reattached; a new four-column
        // vertical GridLayoutManager is set on every call.
        if (adapter == null) {
            adapter = new GiftAdapter(context, this.gifts);
        }
        giftRecycler.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        giftRecycler.setLayoutManager(layoutManager);
    }

    /**
     * 列表加载完成后，每个礼物对应的viewHolder得到刷新后，可以根据此函数设置任意礼物设置为任意状态。
     */
    public void setItemSelected(int position, boolean isSelected) {
        Logger2.log(tag, "setItemSelect() curpage index " + pageIndex + ", pos = " + position + ", isSelect = " + isSelected);
        if (adapter == null) {
            return;
        }
        // Accepts positions 0 to itemCount-1; with 8 gifts, a position of 8 or -1 returns without
        // change.
        if (position < 0 || position > adapter.getItemCount() - 1) {
            return;
        }

        GiftBean giftItem = adapter.getGift(position);

        GiftAdapter.GiftViewHolder holder;
        // Null for positions that have no bound view holder, such as ones not yet laid out, in
        // which case nothing is styled.
        holder = (GiftAdapter.GiftViewHolder) giftRecycler.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            // Type 0 gifts also get a combo icon and animation control; other types only change
            // their background and text colors.
            if (giftItem.type == 0) {
                // An existing controller's animatable is started or stopped in place. Without one,
                // a new Fresco controller for gifUrl1 is built on the small cache, with autoplay
                // on when selecting and off when deselecting.
                Animatable animatable = null;
                if (holder.giftImage.getController() != null) {
                    animatable = holder.giftImage.getController().getAnimatable();
                }
                if (isSelected) {
                    holder.layout.setBackgroundColor(selectedBgColor);
                    holder.comboIcon.setImageResource(AppResources.DrawableRes.li_gift_dialog_icon_lianji_checked);
                    holder.priceText.setTextColor(redColor);
                    holder.expText.setTextColor(selectedSubColor);
                    if (animatable != null) {
                        animatable.start();
                    } else {
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(giftItem.gifUrl1)).setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setImageRequest(request).build();
                        holder.giftImage.setController(controller);
                    }
                } else {
                    holder.layout.setBackgroundColor(normalBgColor);
                    holder.comboIcon.setImageResource(AppResources.DrawableRes.li_gift_dialog_icon_lianji_unchecked);
                    holder.priceText.setTextColor(whiteColor);
                    holder.expText.setTextColor(normalTextColor);
                    if (animatable != null) {
                        animatable.stop();
                    } else {
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(giftItem.gifUrl1)).setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(false).setImageRequest(request).build();
                        holder.giftImage.setController(controller);
                    }
                }
            } else {
                if (isSelected) {
                    holder.layout.setBackgroundColor(selectedBgColor);
                    holder.priceText.setTextColor(redColor);
                    holder.expText.setTextColor(selectedSubColor);
                } else {
                    holder.layout.setBackgroundColor(normalBgColor);
                    holder.priceText.setTextColor(whiteColor);
                    holder.expText.setTextColor(normalTextColor);
                }
            }
        }
    }
}
