/*
 * A checkable card that shows one guard package: title, tier icon, duration and price. initViews
 * inflates the layout once, and setGuardItem binds a GiftGoodBean into the views. setChecked keeps
 * the bottom bar and background in step with the checked flag, and toggle and isChecked let list
 * and checkable widgets drive it.
 */
package com.eldanex.live.sdk.ui.gift;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.bean.GiftGoodBean;

public class GuardItemView extends RelativeLayout implements Checkable {

    protected GiftGoodBean guardItem;

    protected boolean checked = false;
    protected View bottomBar;
    protected ImageView icon;
    protected TextView titleText;
    protected TextView priceText;
    protected TextView durationText;

    public GuardItemView(Context context) {
        super(context);
        initViews();
    }

    public GuardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GuardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        View.inflate(getContext(), AppResources.Layout2.li_layout_guard_item, this);
        bottomBar = findViewById(AppResources.Id.rl_bottom);
        priceText = (TextView) this.findViewById(AppResources.Id.tv_guard_price);
        // When live mode is off, a 15 dp currency icon is drawn to the right of the price.
        // setBounds is required, because setCompoundDrawables uses the drawable's bounds as given.
        if (!LiveSDK.getInstance().isLiveEnabled()) {
            Drawable guaguaMoneyDrawable = this.getResources().getDrawable(AppResources.DrawableRes.li_qiqi_dou);
            guaguaMoneyDrawable.setBounds(0, 0, DisplayUtil.dipToPx(getContext(), 15.0F), DisplayUtil.dipToPx(getContext(), 15.0F));
            priceText.setCompoundDrawables(null, null, guaguaMoneyDrawable, null);
        }
        icon = (ImageView) findViewById(AppResources.Id.iv_guard_image);
        titleText = (TextView) findViewById(AppResources.Id.tv_guard_title);
        durationText = (TextView) findViewById(AppResources.Id.tv_guard_duration_text);
    }

    public GiftGoodBean getGuardItem() {
        return guardItem;
    }

    /**
     * A null item is ignored, so the previous binding stays on screen.
     */
    public void setGuardItem(GiftGoodBean guardItem) {
        if (guardItem != null) {
            this.guardItem = guardItem;
            bindGuardItem();
        }
    }

    /**
     * The icon is chosen by which tier word the name contains. If several match, the last check
     * wins; if none match, the icon from any earlier binding stays.
     */
    private void bindGuardItem() {
        titleText.setText(guardItem.name);
        if (guardItem.name.contains("白银")) {
            icon.setImageResource(AppResources.DrawableRes.li_icon_guard_silver);
        }
        if (guardItem.name.contains("黄金")) {
            icon.setImageResource(AppResources.DrawableRes.li_icon_guard_gold);
        }
        if (guardItem.name.contains("钻石")) {
            icon.setImageResource(AppResources.DrawableRes.li_icon_guard_diamond);
        }
        durationText.setText(guardItem.duration);
        priceText.setText(String.valueOf(guardItem.price));

    }

    /**
     * Checked shows the bottom bar and the checked background; unchecked hides the bar (GONE) and
     * uses the unchecked background.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateCheckedView();
        updateBackground();
    }

    protected void updateBackground() {
        if (checked) {
            setBackgroundResource(AppResources.DrawableRes.li_bg_guard_item_checked);
        } else {
            setBackgroundResource(AppResources.DrawableRes.li_bg_guard_item_unchecked);
        }
    }

    protected void updateCheckedView() {
        if (checked) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
