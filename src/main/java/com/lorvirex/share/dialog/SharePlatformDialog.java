/*
 * Shows a bottom-anchored grid of share platforms; tapping one hands that platform and the content
 * to the caller's callback and closes the dialog. The constructor turns
 * SharePlatform.getPlatforms() into display names in the same order, and those names feed the
 * adapter. On a click, the name is turned back with SharePlatform.fromName, so names must
 * round-trip between getPlatformName and fromName. The layout is built in code during onCreate,
 * and clicks do nothing while the network is unavailable.
 */
package com.lorvirex.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorvirex.ConfigHelper;
import com.lorvirex.common.util.NetworkUtil;
import com.lorvirex.common.util.ShapeUtil;
import com.lorvirex.share.ShareCallback;
import com.lorvirex.share.adapter.ShareIconAdapter;
import com.lorvirex.share.model.SharePlatform;
import com.lorvirex.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 分享平台对话框
 */

public class SharePlatformDialog extends Dialog implements android.widget.AdapterView.OnItemClickListener {
    protected Context context;
    private ShareCallback callback;
    private ShareContent content;
    /**
     * Starts empty, so a null or empty platform list leaves the grid with no cells.
     */
    private ArrayList<String> platformNames = new ArrayList<>();
    private String shareKey;

    public SharePlatformDialog(Context context, ShareCallback callback, ShareContent shareContent, String shareKey) {
        super(context);
        this.context = context;
        this.callback = callback;
        content = shareContent;
        this.shareKey = shareKey;
        // Each platform matched by a case adds its name once per occurrence, so duplicates give
        // duplicate cells. A constant not matched by any case adds nothing, since the switch has
        // no default.
        List<SharePlatform> platforms = SharePlatform.getPlatforms();
        if (platforms != null && platforms.size() > 0) {
            for (SharePlatform sharePlatform : platforms) {
                switch (sharePlatform) {
                    case PLATFORM_WXSESSION:
                        platformNames.add(SharePlatform.getPlatformName(SharePlatform.PLATFORM_WXSESSION));
                        break;
                    case PLATFORM_WXTIMELINE:
                        platformNames.add(SharePlatform.getPlatformName(SharePlatform.PLATFORM_WXTIMELINE));
                        break;
                    case PLATFORM_TENCENTWEIBO:
                        platformNames.add(SharePlatform.getPlatformName(SharePlatform.PLATFORM_TENCENTWEIBO));
                        break;
                    case PLATFORM_EMAIL:
                        platformNames.add(SharePlatform.getPlatformName(SharePlatform.PLATFORM_EMAIL));
                        break;
                    case PLATFORM_MESSAGE:
                        platformNames.add(SharePlatform.getPlatformName(SharePlatform.PLATFORM_MESSAGE));
                        break;
                    case PLATFORM_COPYLINK:
                        platformNames.add(SharePlatform.getPlatformName(SharePlatform.PLATFORM_COPYLINK));
                        break;
                    case PLATFORM_SINAWEIBO:
                        platformNames.add(SharePlatform.getPlatformName(SharePlatform.PLATFORM_SINAWEIBO));
                        break;
                    case PLATFORM_RENN:
                        platformNames.add(SharePlatform.getPlatformName(SharePlatform.PLATFORM_RENN));
                        break;
                    case PLATFORM_QQ:
                        platformNames.add(SharePlatform.getPlatformName(SharePlatform.PLATFORM_QQ));
                        break;
                    case PLATFORM_QZONE:
                        platformNames.add(SharePlatform.getPlatformName(SharePlatform.PLATFORM_QZONE));
                        break;
                    case PLATFORM_MORE_SHARE:
                        platformNames.add(SharePlatform.getPlatformName(SharePlatform.PLATFORM_MORE_SHARE));
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this precedes the
        // layout step below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置window属性
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // An empty BitmapDrawable draws nothing, replacing the default dialog background so that
        // only the rounded panel shows.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        setContentView(buildLayout());
    }

    private LinearLayout buildLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // This same params object is also given to the grid below, so both the outer layout and
        // the grid get the 25px top and bottom margins.
        layoutParams.setMargins(0, 25, 0, 25);
        layout.setLayoutParams(layoutParams);
        // A rounded rectangle with radius 15, filled with the theme color configured for shareKey,
        // forms the panel behind the icons.
        ShapeDrawable panelDrawable = ShapeUtil.createRoundRectDrawable(15.0f, ConfigHelper.getShareThemeColor(shareKey));
        GridView gridView = new GridView(context);
        // An empty drawable as the selector means no pressed or selected highlight is drawn.
        gridView.setSelector(new BitmapDrawable());
        int iconCount = platformNames.size();
        // The column count is at most 3. For example, 2 names give one row of 2 columns, and 7
        // names give 3 columns in rows of 3, 3 and 1.
        if (iconCount < 3) {
            gridView.setNumColumns(iconCount);
        } else {
            gridView.setNumColumns(3);
        }
        gridView.setBackgroundDrawable(panelDrawable);
        gridView.setLayoutParams(layoutParams);
        gridView.setPadding(0, 40, 0, 40);
        gridView.setAdapter(new ShareIconAdapter(context, platformNames, shareKey));
        // The dialog itself handles taps, via onItemClick below.
        gridView.setOnItemClickListener(this);
        layout.addView(gridView);
        return layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no network the tap is ignored: the callback is not called and the dialog stays
        // open.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        // The position indexes the same list the adapter displays, so it maps to the tapped cell's
        // name.
        SharePlatform platform = SharePlatform.fromName(platformNames.get(position));
        callback.share(platform, content);
        // The dialog is dismissed only after the callback has returned.
        dismiss();
    }
}
