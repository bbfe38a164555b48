package com.eldanex.live.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.sdk.events.EventBusManager;
import com.eldanex.live.stats.Dispatcher;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.http.ApiServer;
import standin.http.LiveApi;

/** Sets the live SDK up as the host app does, with its servers' stand-ins, for the tests. */
public final class LiveTestSupport {
    private LiveTestSupport() {
    }

    /** The app's buses (as QiQiApplication sets them) and the live servers' stand-ins. */
    public static void setUp() throws Exception {
        MessageDispatcher.getInstance().setManager(EventBusManager.getInstance());
        Dispatcher.getInstance().setManager(EventBusManager.getInstance());
        ApiServer.start();
        LiveApi.register();
    }

    /**
     * Runs the main looper, its clock going on as real time does (the room client's retries and
     * timers run), until the condition holds; fails after 20 s.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
