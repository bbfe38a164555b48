package com.eldanex.qiqi;

import com.eldanex.modules.app.ActivityStack;
import com.facebook.soloader.SoLoader;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as the tests start it: QiQiApplication, with Fresco's native-library loader in its own
 * test mode first, since a test has no native library folder. Each test is a new start of the app,
 * so the screens of an earlier test are not in its activity stack (the tests share one class loader),
 * and the event bus does not wait for a main-thread message of an earlier test: Robolectric drops
 * what the main thread had still to run when a test ends, and the bus's main-thread poster would
 * otherwise wait for that message forever and deliver nothing more on the main thread.
 */
public class TestQiQiApplication extends QiQiApplication {
    @Override
    public void onCreate() {
        ActivityStack.activities.clear();
        Object mainThreadPoster = ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster");
        Object queue = ReflectionHelpers.getField(mainThreadPoster, "queue");
        while (ReflectionHelpers.callInstanceMethod(queue, "poll") != null) {
        }
        ReflectionHelpers.setField(mainThreadPoster, "handlerActive", false);
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
