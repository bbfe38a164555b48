/*
 * Collects the event callbacks and broadcast receivers registered for one owner so that release
 * can unregister all of them at once. bind adds callbacks to the EventManager callback list and
 * addReceiver registers on the application context. Owners call release on destroy or detach, and
 * unbind drops a single callback early.
 */
package com.eldanex.qiqi.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.IInterface;

import com.eldanex.modules.event.EventManager;

import java.util.ArrayList;

public class ComponentBinder {

    ArrayList<IInterface> binders = new ArrayList<IInterface>();
    ArrayList<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    private Context appContext;

    public ComponentBinder(Context context) {
        // Receivers are registered and unregistered on the application context, so each one must
        // be released through this same binder.
        appContext = context.getApplicationContext();
    }

    public void bind(IInterface... binders) {
        for (IInterface binder : binders) {
            EventManager.getInstance().getCallbacks().register(binder);
            this.binders.add(binder);
        }
    }

    public void addReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        appContext.registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    public void release() {
        for (IInterface binder : binders) {
            EventManager.getInstance().getCallbacks().unregister(binder);
        }
        // Both lists are cleared after unregistering, so a second release call unregisters
        // nothing.
        binders.clear();
        for (BroadcastReceiver receiver : receivers) {
            appContext.unregisterReceiver(receiver);
        }
        receivers.clear();
    }


    public void unbind(IInterface binder) {
        EventManager.getInstance().getCallbacks().unregister(binder);
        // Removing it here keeps release from unregistering it a second time.
        binders.remove(binder);
    }
}
