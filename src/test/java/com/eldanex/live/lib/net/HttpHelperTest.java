/*
 * Robolectric tests of one live SDK request from end to end. HttpHelper sends the request to a
 * route served by the local ApiServer, the reply envelope is parsed into the model passed in, and
 * EventBus delivers that model to a Subscriber. wire must run before each request, so that both
 * dispatchers post through BusSink and a subscriber is registered. The route records the last
 * parameters and the client header so that a test can check what was sent.
 */
package com.eldanex.live.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.dispatch.MessageSink;
import com.eldanex.live.lib.net.http.HttpConstants;
import com.eldanex.live.stats.Dispatcher;
import com.eldanex.live.stats.EventSink;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.http.ApiServer;

/**
 * A request of the live SDK: HttpHelper dispatches the task, RequestManager runs it against the
 * HTTP stand-in, and the reply's model reads the {state, msg, content} envelope and is posted to
 * its subscribers. The dispatchers are wired to EventBus as the app wires them.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    /** The app's bus: posts go to EventBus, discard registers and commit unregisters. */
    static class BusSink implements MessageSink, EventSink {
        @Override
        public void post(Object message) {
            EventBus.getDefault().post(message);
        }

        @Override
        public void discard(Object message) {
            // With discard mapped to register and commit mapped to unregister, an object handed to
            // the dispatcher's register ends up subscribed on EventBus.
            EventBus.getDefault().register(message);
        }

        @Override
        public void commit(Object message) {
            EventBus.getDefault().unregister(message);
        }
    }

    /** A reply model as the SDK's beans are: it reads "result" from the content. */
    public static class FollowState extends JsonEntity {
        public boolean isFollow;

        @Override
        public void parse(JSONObject json) throws Exception {
            isFollow = getBoolean(json, "result");
        }
    }

    public static class Subscriber {
        /**
         * A blocking queue lets the test wait, up to a timeout, for the model to be posted.
         */
        final BlockingQueue<FollowState> received = new LinkedBlockingQueue<FollowState>();

        @Subscribe
        public void onEvent(FollowState state) {
            received.add(state);
        }
    }

    /**
     * The route handler fills these fields on each request. putAll never clears the map, so keys
     * from an earlier request stay in it.
     */
    private static final Map<String, String> lastParams = new HashMap<String, String>();
    private static volatile String lastHeader;

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
        // Only targetUid 1 gets state 0 with a result of true. Any other id gets error state
        // 200301 with its message and no content.
        ApiServer.route("m.live-api.example/cgi/user/isFollow", request -> {
            lastParams.putAll(request.params);
            lastHeader = request.headers.get("client");
            return "1".equals(request.param("targetUid"))
                    ? "{\"state\":0,\"msg\":\"\",\"content\":{\"result\":true}}"
                    : "{\"state\":200301,\"msg\":\"no such user\"}";
        });
    }

    private Subscriber wire() {
        BusSink sink = new BusSink();
        MessageDispatcher.getInstance().setManager(sink);
        // Both dispatchers share the same sink. Each call to wire also registers a new Subscriber,
        // and the subscribers of earlier calls stay registered.
        Dispatcher.getInstance().setManager(sink);
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        return subscriber;
    }

    @Test
    public void getReadsTheContentAndPostsTheModel() throws Exception {
        Subscriber subscriber = wire();
        // As the checks below show, the common parameters from this config are sent both as query
        // parameters and as a header.
        HttpConfigHolder.getInstance().setHttpConfig(() -> {
            HashMap<String, String> common = new HashMap<String, String>();
            common.put("client", "android");
            return common;
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetUid", "1");
        FollowState state = new FollowState();
        // The tag is set before the request to show that it comes back unchanged on the posted
        // model.
        state.setTag(7);

        int id = HttpHelper.get("https://m.live-api.example/cgi/user/isFollow", params, null, state);

        FollowState got = subscriber.received.poll(10, TimeUnit.SECONDS);
        assertTrue(id > 0);
        // got == state proves that the object posted is the very model passed to get.
        assertTrue(got == state && got.isSuccess() && got.isFollow);
        assertEquals(7, got.getTag());
        assertEquals("android", lastParams.get("client"));
        assertEquals("android", lastHeader);
        // HttpHelper also adds a parameter r made of four to nine lower-case letters.
        assertTrue(lastParams.get("r").matches("[a-z]{4,9}"));
    }

    @Test
    public void failuresReachTheModelAsCodes() throws Exception {
        Subscriber subscriber = wire();
        // A null config means no common parameters are added.
        HttpConfigHolder.getInstance().setHttpConfig(null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetUid", "2");
        HttpHelper.get("https://m.live-api.example/cgi/user/isFollow", params, null, new FollowState());
        FollowState refused = subscriber.received.poll(10, TimeUnit.SECONDS);
        // No route exists for this path, so the server answers 404. That reaches the model as
        // ERROR_NETWORK with the message HTTP 404.
        HttpHelper.post("https://m.live-api.example/cgi/user/noSuchPath", null, null, new FollowState());
        FollowState lost = subscriber.received.poll(10, TimeUnit.SECONDS);

        assertNotNull(refused);
        assertFalse(refused.isSuccess() || refused.isFollow);
        // A nonzero state becomes the error code and msg becomes the message, and isSuccess is
        // false.
        assertEquals(200301, refused.getErrorCode());
        assertEquals("no such user", refused.getMessage());
        assertNotNull(lost);
        assertEquals(HttpConstants.ERROR_NETWORK, lost.getCode());
        assertEquals("HTTP 404", lost.getMessage());
    }
}
