// Stand-in for the Baidu location SDK (refused by the registry; the code calls it by shortened
// names). Its network location service can't be reached from here: a started client reports the
// device's last known location with the city that the platform's Geocoder gives for it, or, when
// the device has none, one failed result (type 167), as the SDK does when it can't locate.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private final Context context;
    private final Geocoder geocoder;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        geocoder = new Geocoder(this.context);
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
                BDLocation result = locate();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(result);
                }
            }
        });
    }

    private BDLocation locate() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (last != null) {
                List<Address> places = geocoder.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                Address place = places == null || places.isEmpty() ? null : places.get(0);
                return BDLocation.located(last.getLatitude(), last.getLongitude(),
                        place == null ? null : place.getLocality(),
                        place == null ? null : place.getAddressLine(0));
            }
        } catch (IOException | SecurityException e) {
            // no location: reported as a failed result
        }
        return new BDLocation(BDLocation.TypeServerError);
    }

    /** Stops locating. */
    public void d() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
