package com.eldanex.live.lib.dispatch;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live SDK's message bus: subscribers register and unregister through the sink's discard and
 * commit (as the app's EventBus sink takes them), messages go to post, and null messages are
 * dropped before the sink.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    static class Sink implements MessageSink {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void post(Object message) {
            calls.add("post " + message);
        }

        @Override
        public void discard(Object message) {
            calls.add("discard " + message);
        }

        @Override
        public void commit(Object message) {
            calls.add("commit " + message);
        }
    }

    @Test
    public void registerPostAndUnregisterReachTheSink() {
        Sink sink = new Sink();
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        dispatcher.setManager(sink);

        dispatcher.register("screen");
        dispatcher.post("gift");
        dispatcher.post(null);
        dispatcher.commit(null);
        dispatcher.unregister("screen");

        assertEquals("[discard screen, post gift, commit screen]", sink.calls.toString());
    }
}
