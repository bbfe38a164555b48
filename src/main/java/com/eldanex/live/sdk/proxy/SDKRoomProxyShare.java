/*
 * Share manager that passes each share request through unchanged while the live feature is on.
 * While it is off, it discards the caller's bundle and shares one it builds from the SDK's share
 * title, content and URL template, plus an anchor id and avatar. The anchor comes from the
 * logged-in user when useCurrentRoom is set, and from roomInfo otherwise. Every share method
 * catches any exception, so a failed share ends silently.
 */
package com.eldanex.live.sdk.proxy;

import android.content.Context;
import android.os.Bundle;

import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.share.ShareManager;
import com.tencent.tauth.IUiListener;

import java.util.Locale;

public class SDKRoomProxyShare extends ShareManager {
    private RoomParams roomInfo;
    private boolean useCurrentRoom;

    /**
     * With no room and useCurrentRoom false, the built bundles carry anchor id 0 and an empty
     * image URL.
     */
    public SDKRoomProxyShare(Context context) {
        this(context, null, false);
    }

    public SDKRoomProxyShare(Context context, RoomParams roomParams, boolean useCurrentRoom) {
        super(context);
        this.roomInfo = roomParams;
        this.useCurrentRoom = useCurrentRoom;
    }

    @Override
    public void shareToQzone(Bundle bundle, IUiListener listener) {
        try {
            if (LiveSDK.getInstance().isLiveEnabled()) {
                super.shareToQzone(bundle, listener);
            } else {
                // The incoming bundle is replaced rather than merged, so nothing the caller put in
                // it reaches the share.
                bundle = buildShareBundle();
                super.shareToQzone(bundle, listener);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void shareToQq(Bundle bundle, IUiListener listener) {
        try {
            if (LiveSDK.getInstance().isLiveEnabled()) {
                super.shareToQq(bundle, listener);
            } else {
                bundle = buildShareBundle();
                super.shareToQq(bundle, listener);
            }
        } catch (Exception ex) {
        }
    }

    private Bundle buildShareBundle() {
        Bundle params;
        params = new Bundle();
        long anchorId = 0;
        if (useCurrentRoom) {
            anchorId = LiveSDKManager.getInstance().getUserId();
            params.putString("image_url", LiveSDKManager.getInstance().getUserHead() != null ? LiveSDKManager.getInstance().getUserHead() : "");
        } else {
            anchorId = roomInfo != null ? roomInfo.anchorId : 0;
            params.putString("image_url", roomInfo != null && roomInfo.anchorHead != null ? roomInfo.anchorHead : "");
        }
        // String.format fills the share URL template with the anchor id; if the template holds one
        // %d, anchor id 1024 puts 1024 in its place. Formatting under Locale.CHINA keeps the
        // digits independent of the device locale.
        String shareTitleUrl = String.format(Locale.CHINA, LiveSDK.getInstance().getShareTitleUrl(), anchorId);

        params.putString("title", LiveSDK.getInstance().getShareTitle());
        params.putString("content", LiveSDK.getInstance().getShareContent());
        params.putString("title_url", shareTitleUrl);
        // title_url and url carry the same link.
        params.putString("url", shareTitleUrl);
        // image_id is a drawable resource id, set alongside image_url.
        params.putInt("image_id", R.drawable.li_share_logo);
        return params;
    }

    @Override
    public void shareToWeChat(Bundle bundle) {
        try {
            if (LiveSDK.getInstance().isLiveEnabled()) {
                super.shareToWeChat(bundle);
            } else {
                bundle = buildShareBundle();
                super.shareToWeChat(bundle);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void shareToWeChatMoments(Bundle bundle) {
        try {
            if (LiveSDK.getInstance().isLiveEnabled()) {
                super.shareToWeChatMoments(bundle);
            } else {
                bundle = buildShareBundle();
                super.shareToWeChatMoments(bundle);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sina Weibo sharing goes through shareToSina with the inherited context field; when the live
     * feature is off, it uses the variant that also puts the link in the content text.
     */
    public void shareToSinaWeibo(Bundle bundle) {
        try {
            if (LiveSDK.getInstance().isLiveEnabled()) {
                super.shareToSina(context, bundle);
            } else {
                bundle = buildShareBundleWithContent();
                super.shareToSina(context, bundle);
            }
        } catch (Exception ex) {
        }
    }

    // Same as buildShareBundle, but the share link is also appended to the content text
    private Bundle buildShareBundleWithContent() {
        Bundle params;
        params = new Bundle();
        long anchorId = 0;
        if (useCurrentRoom) {
            anchorId = LiveSDKManager.getInstance().getUserId();
            params.putString("image_url", LiveSDKManager.getInstance().getUserHead() != null ? LiveSDKManager.getInstance().getUserHead() : "");
        } else {
            anchorId = roomInfo != null ? roomInfo.anchorId : 0;
            params.putString("image_url", roomInfo != null && roomInfo.anchorHead != null ? roomInfo.anchorHead : "");
        }

        params.putString("title", LiveSDK.getInstance().getShareTitle());
        String shareTitleUrl = String.format(Locale.CHINA, LiveSDK.getInstance().getShareTitleUrl(), anchorId);
        // With share content C and link L, the content becomes "C L".
        params.putString("content", LiveSDK.getInstance().getShareContent() + " " + shareTitleUrl);
        params.putString("title_url", shareTitleUrl);
        params.putString("url", shareTitleUrl);
        params.putInt("image_id", R.drawable.li_share_logo);
        return params;
    }
}
