/*
 * Sends a GET through PushRuleRequest to a local ApiServer route and waits for the callbacks by
 * their codes: 7203 for success, 7204 for failure. The route answers with the static reply and
 * puts the request's userid in place of $uid, so each test sets the body before request runs.
 * request registers the listener, issues the call, polls the main looper for up to ten seconds and
 * then unregisters the listener. The three tests cover a state 0 reply, a refused state and a path
 * with no route.
 */
package com.eldanex.modules.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.eldanex.modules.event.EventDispatcher.Subscribe2;
import com.eldanex.modules.event.EventManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.http.ApiServer;

/**
 * A request goes through NetManager's Volley queue to the HTTP stand-in; BaseRequest reads the
 * {state, content} envelope and hands the result to the callbacks by its code.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {
    private static final String URL = "http://hall.mobile.example/user/getpushrule.do";

    /**
     * Success carries notice and page; failure carries state, message and request id.
     */
    public static class PushRuleListener extends Binder implements IInterface {
        final List<Object[]> loaded = new ArrayList<Object[]>();
        final List<Object[]> failed = new ArrayList<Object[]>();

        @Subscribe2(code = 7203)
        public void onPushRule(Integer notice, Integer page) {
            loaded.add(new Object[] { notice, page });
        }

        @Subscribe2(code = 7204)
        public void onPushRuleFail(Integer state, String message, Integer requestId) {
            failed.add(new Object[] { state, message, requestId });
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    static class PushRuleRequest extends BaseRequest {
        PushRuleRequest() {
            super("BaseRequestTest");
        }

        @Override
        public Object[] parseData(ResponseItem item, JSONObject json) throws JSONException {
            // Notice comes from the content object and page from the parsed item; a page of "2"
            // reaches the listener as 2.
            return new Object[] { json.getInt("notice"), item.page };
        }
    }

    /**
     * The field is static so the route lambda, set once for the class, reads the body of the test
     * now running.
     */
    private static String reply;

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
        // With userid 10086, "$uid" becomes 10086 in the body.
        ApiServer.route("hall.mobile.example/user/getpushrule.do", request ->
                reply.replace("$uid", String.valueOf(request.param("userid"))));
    }

    @AfterClass
    public static void stopRoute() {
        // The route is set to throw after the class ends, so later tests on this path do not get
        // this class's replies.
        ApiServer.route("hall.mobile.example/user/getpushrule.do", request -> {
            throw new IllegalStateException("no reply");
        });
    }

    private PushRuleListener request(String url, String serverReply) throws InterruptedException {
        reply = serverReply;
        RequestManager.getInstance().init(RuntimeEnvironment.getApplication());
        EventManager.getInstance().registerClass(PushRuleListener.class);
        PushRuleListener listener = new PushRuleListener();
        EventManager.getInstance().getCallbacks().register(listener);
        try {
            ParamMap params = new ParamMap();
            params.putLong("userid", 10086);
            // Success code 7203 and failure code 7204 pick which listener method gets the result.
            new PushRuleRequest().get(url, params, 7203, 7204, false);
            long end = System.currentTimeMillis() + 10000;
            // Stops at the first callback of either kind, or after ten seconds; on timeout both
            // lists stay empty and the tests' assertions fail.
            while (listener.loaded.isEmpty() && listener.failed.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            EventManager.getInstance().getCallbacks().unregister(listener);
        }
        return listener;
    }

    @Test
    public void readsTheContentOfASuccessfulReply() throws Exception {
        // The state 0 envelope's content gives notice 10086 from the userid, and page 2 from
        // page.page.
        PushRuleListener listener = request(URL,
                "{\"state\":0,\"content\":{\"notice\":$uid,\"page\":{\"page\":\"2\",\"totalPage\":\"5\"}}}");
        assertEquals(0, listener.failed.size());
        assertEquals(1, listener.loaded.size());
        assertEquals(10086, listener.loaded.get(0)[0]);
        assertEquals(2, listener.loaded.get(0)[1]);
    }

    @Test
    public void aRefusedRequestFailsWithTheServersMessage() throws Exception {
        // A non-zero state with a message goes to the failure callback as state 3, the message and
        // an Integer request id.
        PushRuleListener listener = request(URL, "{\"state\":3,\"message\":\"not logged in\"}");
        assertEquals(0, listener.loaded.size());
        assertEquals(3, listener.failed.get(0)[0]);
        assertEquals("not logged in", listener.failed.get(0)[1]);
        assertTrue(listener.failed.get(0)[2] instanceof Integer);
    }

    @Test
    public void anHttpErrorFailsWithItsCode() throws Exception {
        // No route is set for this path; the test expects failure code 500 with the message for
        // that code.
        PushRuleListener listener = request("http://hall.mobile.example/user/nosuchpath.do", "");
        assertEquals(0, listener.loaded.size());
        assertEquals(500, listener.failed.get(0)[0]);
        assertEquals("服务器内部错误：500", listener.failed.get(0)[1]);
    }
}
