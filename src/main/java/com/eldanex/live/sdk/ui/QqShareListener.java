/*
 * Turns each share callback into a TypedValue posted through MessageDispatcher: completion with
 * code 4000 and the result, error with 4001 and the UiError, cancellation with 4003 and an empty
 * string.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.sdk.bean.TypedValue;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QqShareListener implements IUiListener {
    @Override
    public void onComplete(Object o) {
        MessageDispatcher.getInstance().post(new TypedValue(4000, o));
    }

    @Override
    public void onError(UiError uiError) {
        MessageDispatcher.getInstance().post(new TypedValue(4001, uiError));
    }

    @Override
    public void onCancel() {
        MessageDispatcher.getInstance().post(new TypedValue(4003, ""));
    }
}
