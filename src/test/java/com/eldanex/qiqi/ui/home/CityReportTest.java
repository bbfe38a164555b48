package com.eldanex.qiqi.ui.home;

import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.utils.BaiduLocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import standin.http.HomeApi;
import standin.http.QiqiApiStore;

/** A companion anchor's city, without its last character 市, is reported when the tabs open. */
@RunWith(RobolectricTestRunner.class)
public class CityReportTest {

    /**
     * The device's last network fix, which the platform's geocoder places in the given city: set
     * on the services of the location client (made once for the process, with the application of
     * the first test that ran).
     */
    private static void deviceIsIn(String city) throws Exception {
        Object locationClient = field(BaiduLocationManager.getInstance(), BaiduLocationManager.class, "client");
        Context context = (Context) field(locationClient, locationClient.getClass(), "context");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address place = new Address(Locale.CHINA);
        place.setLocality(city);
        place.setAddressLine(0, city + "福田区");
        Geocoder geocoder = (Geocoder) field(locationClient, locationClient.getClass(), "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(place));
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * A companion signs in by phone; once the user info has told the app that she is an anchor,
     * the tabs made again (as the device does when it turns) report her city.
     */
    @Test
    public void aCompanionsCityIsReportedWhenTheTabsOpen() throws Exception {
        HomeApi.Store home = HomeApi.start();
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class,
                signIn(QiqiApiStore.phoneOf(950001))).setup();
        deviceIsIn("深圳市");
        idleUntil(LoginState::needLocation);
        tabs.recreate();
        idleUntil(() -> home.locations.containsKey(950001L));
        assertEquals("深圳", home.locations.get(950001L));
    }
}
