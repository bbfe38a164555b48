/*
 * A guard detail panel that inflates a fixed layout and exposes most of its title, description and
 * icon views as public fields for callers to fill. initViews runs from every constructor, looks up
 * the child views and writes fixed texts into the fourth and fifth rows. bindAnchor loads the
 * anchor's avatar into the head view, and setVisible shows or hides the inner root layout.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.RoomParams;

public class GuardItemChangeView extends FrameLayout {

    /**
     * Set from getContext() in initViews.
     */
    public Context context;

    private RelativeLayout rootLayout;

    public TextView title1View;
    public TextView desc1View;

    public ImageView icon1View;

    public TextView title2View;
    public TextView desc2View;
    public ImageView icon2View;

    public TextView title3View;

    public ImageView logoView; // logo

    private SimpleDraweeView anchorHeadView; // 主播的头像
    private SimpleDraweeView guardHeadView; // 主播的守护的头像

    public TextView desc3View;

    public TextView title4View;
    public TextView desc4View;

    public TextView title5View;
    public TextView desc5View;

    public GuardItemChangeView(Context context) {
        super(context);
        initViews();
    }

    public GuardItemChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GuardItemChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Changes only the inner root layout; this FrameLayout keeps its own visibility.
     */
    public void setVisible(int visibility) {
        rootLayout.setVisibility(visibility);
    }

    private void initViews() {

        // getContext() is usable here because the super constructor has already run.
        context = getContext();

        LayoutInflater.from(context).inflate(AppResources.Layout2.guard_item_detail, this);

        rootLayout = (RelativeLayout) findViewById(AppResources.Id.rlLayout);
        logoView = (ImageView) findViewById(AppResources.Id.ivLogo);

        title1View = (TextView) findViewById(AppResources.Id.title1);
        desc1View = (TextView) findViewById(AppResources.Id.tv1);
        icon1View = (ImageView) findViewById(AppResources.Id.iv1);

        title2View = (TextView) findViewById(AppResources.Id.title2);
        desc2View = (TextView) findViewById(AppResources.Id.tv2);
        icon2View = (ImageView) findViewById(AppResources.Id.iv2);

        title3View = (TextView) findViewById(AppResources.Id.title3);
        desc3View = (TextView) findViewById(AppResources.Id.tv3);

        anchorHeadView = (SimpleDraweeView) findViewById(AppResources.Id.ivAnchorHead);
        guardHeadView = (SimpleDraweeView) findViewById(AppResources.Id.ivGuardHead);

        title4View = (TextView) findViewById(AppResources.Id.title4);
        desc4View = (TextView) findViewById(AppResources.Id.tv4);
        title5View = (TextView) findViewById(AppResources.Id.title5);
        desc5View = (TextView) findViewById(AppResources.Id.tv5);

        // These texts replace whatever the layout defines for rows four and five; callers can
        // still overwrite them through the public fields.
        title4View.setText("");
        title5View.setText("");
        desc4View.setText("0倍加速升级享受飞一般的升级体验");
        desc5View.setText("");
    }

    /**
     * anchor must be non-null; an empty anchorHead leaves the current avatar in place.
     */
    public void bindAnchor(RoomParams anchor) {

        if (!TextUtils.isEmpty(anchor.anchorHead)) {
            anchorHeadView.setImageURI(Uri.parse(anchor.anchorHead));
        }
    }
}
