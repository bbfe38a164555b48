// Stand-in for the Tencent QQ open SDK (not served by any registry): the listener of its calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
