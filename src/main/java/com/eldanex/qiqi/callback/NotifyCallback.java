/*
 * Binds onNotify(String) to code 2000; no stub, so implementers write asBinder.
 */
package com.eldanex.qiqi.callback;

import android.os.IInterface;

import com.eldanex.modules.event.EventDispatcher.Subscribe2;

public interface NotifyCallback extends IInterface{
    @Subscribe2(code = 2000)
    public void onNotify(String msg);
}
