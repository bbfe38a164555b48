/*
 * Shows the gift choices and turns a tap into a message for the rest of the app. Each holder
 * stores its bound GiftBean as the tag of its clickable layout. onClick reads that tag back and
 * posts it, wrapped in a GiftWrapperBean, through MessageDispatcher. Gifts of type 0 load an
 * animated image that does not auto-play and show the combo icon; all other types show a still
 * image with that icon hidden.
 */
package com.eldanex.live.sdk.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.bean.GiftBean;
import com.eldanex.live.sdk.bean.GiftWrapperBean;

import java.util.List;

/**
 * A {@link RecyclerView.Adapter} that can display a {@link com.eldanex.live.sdk.bean.GiftBean} .
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

    private List<GiftBean> gifts;
    private Context context;

    public GiftAdapter(Context context,List<GiftBean> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    public GiftBean getGift(int pos){
        // Returns null for a null list or any index outside 0..size-1; with size 5 only indices 0
        // through 4 return a gift.
        if(gifts!=null && pos>=0 && pos<=gifts.size()-1){
            return gifts.get(pos);
        }
        return null;
    }

    @Override
    public GiftAdapter.GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGiftHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(GiftAdapter.GiftViewHolder holder, int position) {
        bindGiftHolder(holder,position);
    }

    public GiftViewHolder createGiftHolder(ViewGroup parent,int viewType){
        View gift_item = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.li_gift_item, parent, false);
        return new GiftViewHolder(gift_item);
    }

    public void bindGiftHolder(GiftViewHolder holder, int position){
        holder.bind(gifts.get(position));
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return gifts.size();
    }


    public class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SimpleDraweeView giftImage;
        public ImageView comboIcon;
        public ImageView cornerMark;
        public TextView priceText;
        public TextView expText;
        public View layout;

        public GiftViewHolder(View itemView) {
            super(itemView);
            giftImage = (SimpleDraweeView) itemView.findViewById(AppResources.Id.iv_gift_image);
            comboIcon = (ImageView) itemView.findViewById(AppResources.Id.iv_lianji_icon);
            cornerMark = (ImageView) itemView.findViewById(AppResources.Id.iv_corner_mark);
            priceText = (TextView) itemView.findViewById(AppResources.Id.tv_price);
            expText = (TextView) itemView.findViewById(AppResources.Id.tv_exp);
            layout = itemView.findViewById(AppResources.Id.rl_gift_layout);
            // Only the inner layout handles clicks, and onClick reads the tag from that same view.
            layout.setOnClickListener(this);
        }

        public void bind(GiftBean gift){
            // The tag is replaced on every bind, so a recycled holder posts the gift it currently
            // shows.
            layout.setTag(gift);
            if (gift.type != 0) {
                // Both branches set comboIcon visibility, so a recycled holder never keeps the
                // state of its previous gift.
                comboIcon.setVisibility(View.INVISIBLE);
                giftImage.setImageURI(Uri.parse(gift.url));
            } else {
                // 加载动图
                com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(gift.gifUrl1))
                        .setCacheChoice(com.facebook.imagepipeline.request.ImageRequest.CacheChoice.SMALL).build();
                // A controller is used here instead of setImageURI so that the request can use
                // Fresco's small image cache and the animation does not start by itself.
                com.facebook.drawee.interfaces.DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(false)
                        .setImageRequest(request)
                        .build();

                giftImage.setController(controller);
                comboIcon.setVisibility(View.VISIBLE);

            }
            // Price text is the price followed directly by the configured unit string, with no
            // separator.
            priceText.setText(gift.price + LiveSDK.getInstance().config.priceUnit);
            StringBuffer sb = new StringBuffer();
            // Produces "+", then exp, then the localized exp label; with exp 10 the text starts
            // "+10".
            sb.append("+").append(gift.exp).append(context.getApplicationContext().getString(AppResources.StringRes.li_gift_exp));
            expText.setText(sb.toString());
        }

        @Override
        public void onClick(View v) {
            GiftBean tag = (GiftBean) v.getTag();
            if (tag != null) {
                // A view without a GiftBean tag, such as one never bound, posts nothing.
                MessageDispatcher.getInstance().post(new GiftWrapperBean(tag));
            }
        }
    }

}
