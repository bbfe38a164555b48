package com.lorvirex.share;

import com.lorvirex.share.model.ShareContent;
import com.lorvirex.share.model.SharePlatform;

/**
 * Does the share that the user picked in the share dialog.
 */
public interface ShareCallback {
    void share(SharePlatform platform, ShareContent content);
}
