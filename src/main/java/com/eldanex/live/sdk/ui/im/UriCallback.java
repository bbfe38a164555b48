/*
 * Callbacks for a picked Uri, its cropped result, or a cancelled pick.
 */
package com.eldanex.live.sdk.ui.im;

import android.net.Uri;

public interface UriCallback {


    void onPicked(Uri uri);

    void onCropped(Uri resultUri);

    void onCancelled(Uri originalUri);


}
