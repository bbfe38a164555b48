// Stand-in for the Baidu location SDK (refused by the registry; the code calls it by shortened
// names). Its network location service can't be reached from here, so a started client reports
// one failed result (type 167) to its listeners, as the SDK does when it can't locate.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    /** Registers a listener. */
    public void b(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Unregisters a listener. */
    public void c(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts locating. */
    public void c() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation result = new BDLocation(BDLocation.TypeServerError);
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(result);
                }
            }
        });
    }

    /** Stops locating. */
    public void d() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
