/*
 * Keeps one LocationClient for the app, built on the first getInstance call from the application
 * object, set to high-accuracy mode and gcj02 coordinates. setListener passes any earlier listener
 * to the client's c before storing the new one and passing it to b; start and stop call the
 * client's c and d.
 */
package com.eldanex.qiqi.utils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldanex.qiqi.QiQiApplication;

/**
 * One Baidu location client for the app; results go to the listener set last.
 */
public class BaiduLocationManager {
    private static BaiduLocationManager instance;
    private final LocationClient client;
    private BDLocationListener listener;

    private BaiduLocationManager() {
        client = new LocationClient(QiQiApplication.getInstance2());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.a(true);
        client.setLocOption(option);
    }

    /**
     * Synchronized so two threads calling first at once still build only one client.
     */
    public static synchronized BaiduLocationManager getInstance() {
        if (instance == null) {
            instance = new BaiduLocationManager();
        }
        return instance;
    }

    public void setListener(BDLocationListener listener) {
        if (this.listener != null) {
            client.c(this.listener);
        }
        this.listener = listener;
        if (listener != null) {
            client.b(listener);
        }
    }

    public void start() {
        client.c();
    }

    public void stop() {
        client.d();
    }
}
