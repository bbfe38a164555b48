package com.eldanex.qiqi;

import com.android.volley.RequestQueue;
import com.eldanex.live.sdk.room.RoomManager;
import com.eldanex.modules.app.ActivityStack;
import com.eldanex.modules.net.RequestManager;
import com.eldanex.qiqi.share.ShareHelper;
import com.facebook.soloader.SoLoader;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The app as the tests start it: QiQiApplication, with Fresco's native-library loader in its own
 * test mode first, since a test has no native library folder. Each test is a new start of the app,
 * so the screens of an earlier test are not in its activity stack (the tests share one class loader),
 * and the event bus does not wait for a main-thread message of an earlier test: Robolectric drops
 * what the main thread had still to run when a test ends, and the bus's main-thread poster would
 * otherwise wait for that message forever and deliver nothing more on the main thread. For the same
 * reason the app's Volley queue is made afresh: a request whose reply was dropped stays in flight
 * there, and each later request to its address would wait behind it. The live SDK's room client
 * (a static with its own thread) forgets an earlier test's room: its next connection would enter
 * with that room's login, whose web token a later sign-in has replaced, and the room server's
 * refusal ends the new room (a broadcast: "illegal validation"). The share picture's path starts
 * again as ShareHelper declares it, since each start puts the picture directory in front of it.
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
        RequestQueue requests = ReflectionHelpers.getField(RequestManager.getInstance(), "requestQueue");
        if (requests != null) {
            requests.stop();
            ReflectionHelpers.setField(RequestManager.getInstance(), "requestQueue", null);
        }
        ReflectionHelpers.setStaticField(ShareHelper.class, "sharePicPath",
                ReflectionHelpers.getStaticField(ShareHelper.class, "shareDirName") + File.separator
                        + ReflectionHelpers.getStaticField(ShareHelper.class, "defaultPicName"));
        SoLoader.setInTestMode();
        super.onCreate();
        RoomManager.getInstance().closeRoom();
        ReflectionHelpers.setField(RoomManager.getInstance(), "liveId", null);
    }
}
