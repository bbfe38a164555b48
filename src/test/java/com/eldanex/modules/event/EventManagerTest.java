/*
 * Checks that EventManager routes handler messages to a registered callback's method by the
 * message code, with the message object as the method's arguments. Messages go to getHandler, and
 * idling the main looper delivers them; after the listener is unregistered, it gets none.
 */
package com.eldanex.modules.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;

import com.eldanex.modules.event.EventDispatcher.Subscribe2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    /** A callback as the app declares them: the code on the method, the listener by name. */
    public static class ResultListener extends Binder implements IInterface {
        final List<Object[]> results = new ArrayList<Object[]>();
        final List<Object[]> failures = new ArrayList<Object[]>();

        @Subscribe2(code = 7101)
        public void onUserInfo(String nick, Integer level) {
            results.add(new Object[] { nick, level });
        }

        @Subscribe2(code = 7102)
        public void onUserInfoFail(Integer state, String message) {
            failures.add(new Object[] { state, message });
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }

    @Test
    public void deliversAResultByItsCodeToTheRegisteredCallback() {
        EventManager manager = EventManager.getInstance();
        // The class is registered before an instance of it goes into the callbacks.
        manager.registerClass(ResultListener.class);
        ResultListener listener = new ResultListener();
        manager.getCallbacks().register(listener);
        try {
            // The message's what is the code, and its obj is the argument array.
            manager.getHandler().obtainMessage(7101, new Object[] { "guest", 3 }).sendToTarget();
            // a failure carries state, message and request id; the third value is dropped
            manager.getHandler().obtainMessage(7102, new Object[] { 5, "busy", 17 }).sendToTarget();
            // Code 7199 matches no method, so it reaches neither list.
            manager.getHandler().obtainMessage(7199, new Object[] { "nobody" }).sendToTarget();
            // Runs all three queued messages, which the main looper delivers.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, listener.results.size());
            assertEquals("guest", listener.results.get(0)[0]);
            // The level arrives as the Integer 3.
            assertEquals(3, listener.results.get(0)[1]);
            assertEquals(1, listener.failures.size());
            assertEquals(5, listener.failures.get(0)[0]);
            assertEquals("busy", listener.failures.get(0)[1]);

            manager.getCallbacks().unregister(listener);
            // This message is sent after unregistering, and results stays at one.
            manager.getHandler().obtainMessage(7101, new Object[] { "late", 1 }).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, listener.results.size());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the listener in the
            // shared singleton for later tests.
            manager.getCallbacks().unregister(listener);
        }
    }
}
