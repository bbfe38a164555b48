package com.eldanex.qiqi;

import com.facebook.soloader.SoLoader;

/**
 * The app as the tests start it: QiQiApplication, with Fresco's native-library loader in its own
 * test mode first, since a test has no native library folder.
 */
public class TestQiQiApplication extends QiQiApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
