/*
 * Base dialog styled with li_common_dialog whose subclass supplies the layout; onClick is an empty
 * default for subclasses to override.
 */
package com.eldanex.live.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.eldanex.live.sdk.AppResources;

public abstract class BaseCommonDialog extends Dialog implements View.OnClickListener {

    public BaseCommonDialog(Context context) {
        super(context, AppResources.Style.li_common_dialog);
        // This runs inside the base constructor, before subclass fields are set, so getLayoutId
        // must not depend on them.
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();

    @Override
    public void onClick(View v) {
        
    }
}
