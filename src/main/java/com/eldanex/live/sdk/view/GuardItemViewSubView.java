/*
 * A GuardItemView variant for the guard screen that uses its own item layout and colours.
 * initViews inflates the layout, assigns the inherited view fields, adds a price icon when live is
 * not enabled, sets the text colours and applies the background for the current checked state.
 * updateCheckedView and updateBackground both read the inherited checked flag: checked items show
 * the bottom bar and use the checked background.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.ui.gift.GuardItemView;

public class GuardItemViewSubView extends GuardItemView {

    public GuardItemViewSubView(Context context) {
        super(context);
    }

    public GuardItemViewSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuardItemViewSubView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {

        // The layout is inflated into this view, so the inherited fields below point at its
        // children.
        View.inflate(getContext(), AppResources.Layout2.li_layout_guard_item, this);

        bottomBar = findViewById(AppResources.Id.rl_bottom);
        priceText = (TextView) findViewById(AppResources.Id.tv_guard_price);
        icon = (ImageView) findViewById(AppResources.Id.iv_guard_image);
        titleText = (TextView) findViewById(AppResources.Id.tv_guard_title);
        durationText = (TextView) findViewById(AppResources.Id.tv_guard_duration_text);

        // When live is disabled, a 15 dp icon is placed to the right of the price.
        if (!LiveSDK.getInstance().isLiveEnabled()) {
            Drawable rightDrawable = getResources().getDrawable(AppResources.DrawableRes.li_qiqi_dou);
            // setBounds is required because setCompoundDrawables draws with the drawable's own
            // bounds, which would otherwise be empty.
            rightDrawable.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 15.0F), DisplayUtil.dip2px(getContext(), 15.0F));
            priceText.setCompoundDrawables(null, null, rightDrawable, null);
        }

        //在守护界面的特殊颜色设定
        titleText.setTextColor(getResources().getColor(AppResources.Color2.black_333333));
        durationText.setTextColor(getResources().getColor(AppResources.Color2.li_text_color_not_main_2));
        // Applies the background matching the initial checked value.
        updateBackground();
    }


    @Override
    protected void updateCheckedView() {
        if (checked) {
            bottomBar.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the bar's space, so the item's height does not change when it is
            // checked or unchecked.
            bottomBar.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void updateBackground() {
        if (checked) {
            setBackgroundResource(AppResources.DrawableRes.li_bg_guard_item_checked_sub);
        } else {
            setBackgroundResource(AppResources.DrawableRes.li_bg_guard_item_unchecked_sub);
        }
    }
}
