/*
 * One avatar cell for a guard, with a level badge over it. Setup reads a "factor" attribute as the
 * badge side length in dp, with a default of 5, and sizes the badge in pixels. bindGuard loads the
 * avatar URL, dims the avatar when extraId is 0, picks a badge image for levels 1 to 3, and makes
 * a tap open that user's personal page.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.RoomUserBean;

public class GuardHeadLayoutItemView extends FrameLayout {

    /**
     * Badge side in dp used when the factor attribute is absent.
     */
    private static int DEFAULT_FACTOR = 5;

    private Context context;

    private int levelFactor;

    private SimpleDraweeView avatarView; // 头像

    private ImageView levelIcon; // 等级icon

    public GuardHeadLayoutItemView(Context context) {
        super(context);
        init(context, null);
    }

    public GuardHeadLayoutItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GuardHeadLayoutItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;

        LayoutInflater.from(this.context).inflate(
                AppResources.Layout2.guard_head_item_view_layout, this);

        // With null attrs (one-argument constructor), the defaults apply and levelFactor becomes
        // DEFAULT_FACTOR.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.GuardHeadLayoutItemView);

        levelFactor = typedArray.getInteger(AppResources.styleable.GuardHeadLayoutItemView_factor, DEFAULT_FACTOR);

        avatarView = (SimpleDraweeView) findViewById(AppResources.Id.frescoImageView);
        levelIcon = (ImageView) findViewById(AppResources.Id.ivGuardLevelIcon);

        // For example, factor 5 at density 2.0 gives 5 * 2.0 + 0.5 = 10.5, truncated to 10 px for
        // both width and height.
        int levelLength = dpToPx(this.context, levelFactor);

        ViewGroup.LayoutParams layoutParams = levelIcon.getLayoutParams();

        layoutParams.width = levelLength;
        layoutParams.height = levelLength;

        levelIcon.setLayoutParams(layoutParams);

        typedArray.recycle();
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel instead of
     * always down.
     */
    public int dpToPx(Context context, float dp) {

        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public void bindGuard(final RoomUserBean guard) {

        // A null guard leaves the view exactly as it was.
        if (guard == null) return;

        levelIcon.setVisibility(VISIBLE);

        // An empty head image leaves whatever image the avatar already shows.
        if (guard.headImage != null && !TextUtils.isEmpty(guard.headImage)) {
            avatarView.setImageURI(Uri.parse(guard.headImage));
        }

        // An extraId of 0 dims the avatar to 60% opacity.
        if (0L == guard.extraId) {
            avatarView.setAlpha(0.6f);
        }

        // Levels other than 1, 2 or 3 keep the badge's current image while it stays visible.
        switch(guard.guardLevel) {

            case 1:
                levelIcon.setImageResource(AppResources.DrawableRes.guard_icon_silver);
                break;
            case 2:
                levelIcon.setImageResource(AppResources.DrawableRes.guard_icon_gold);
                break;
            case 3:
                levelIcon.setImageResource(AppResources.DrawableRes.guard_icon_diamond);
                break;
            default:
                break;
        }

        // Each bind replaces the click listener, so a tap opens the page of the most recently
        // bound guard.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveSDKManager.showPersonalPage(context, guard.userId);
            }
        });
    }

}
