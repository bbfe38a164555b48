/*
 * Sends hall, login and personal requests to the server that QiqiApi.start brings up before each
 * test. Each test waits until an EventManager callback or a route handler has filled an
 * AtomicReference. HomeCallback and ResultCallback stubs, registered with EventManager, receive
 * results and failures. ApiServer.route lets a test answer a path itself and look at the request's
 * parameters.
 */
package com.eldanex.qiqi.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldanex.modules.event.EventManager;
import com.eldanex.qiqi.callback.HomeCallback;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.model.RoomCategory;
import com.eldanex.qiqi.ui.personal.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.http.ApiServer;
import standin.http.QiqiApi;

/**
 * A request of the hall and of the personal API goes to the server, and its result or failure
 * comes back to the registered callbacks through EventManager.
 */
@RunWith(RobolectricTestRunner.class)
public class HallAndPersonalRequestTest {

    @Before
    public void setUp() throws Exception {
        QiqiApi.start();
    }

    /**
     * Polls for up to 10 seconds. Each round idles the main looper so callbacks posted there run,
     * then sleeps 20 ms so the request can progress. On timeout it just returns, leaving the
     * reference null for the assertions to report.
     */
    private static void waitFor(AtomicReference<?> result) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; result.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void hallCategoriesReachTheCallback() throws Exception {
        final AtomicReference<ArrayList<RoomCategory>> categories = new AtomicReference<ArrayList<RoomCategory>>();
        EventManager.getInstance().getCallbacks().register(new HomeCallback.HomeCallbackStub() {
            @Override
            public void onGetRoomCateInfoFinish(ArrayList<RoomCategory> list) {
                categories.set(list);
            }
        });

        new HallRequest("test").requestTags();
        waitFor(categories);

        assertNotNull(categories.get());
        // The server answers with three categories, and their order and names come through
        // unchanged.
        assertEquals(3, categories.get().size());
        assertEquals("热门", categories.get().get(0).cateName);
    }

    /** Renewing a saved login (as the launcher does) tells the server the app's version. */
    @Test
    public void aRenewedLoginSendsTheAppVersion() throws Exception {
        final AtomicReference<ApiServer.Request> renew = new AtomicReference<ApiServer.Request>();
        // This path's handler keeps the request for the check below and answers with state 300.
        ApiServer.route("login.m.showroom.example/cgi/login/renew", r -> {
            renew.set(r);
            return "{\"state\":300}";
        });

        new LoginRequest("test").getInstance().requestRenew("1", "token");
        waitFor(renew);

        // The renew request carries the app's version, 1.0 here, as its version parameter.
        assertEquals("1.0", renew.get().param("version"));
    }

    @Test
    public void aRefusedPersonalRequestReachesTheFailureCallbackAndAsksToSignIn() throws Exception {
        final AtomicReference<Integer> failure = new AtomicReference<Integer>();
        EventManager.getInstance().getCallbacks().register(new ResultCallback.Stub() {
            @Override
            public void onMyMoneyFail(int errorCode, String msg) {
                failure.set(errorCode);
            }
        });

        // An unknown user and token make the server refuse the balance request.
        new PersonalRequest("test").getBalance("nobody", "no-token");
        waitFor(failure);

        // The refusal's code, 300, reaches onMyMoneyFail.
        assertEquals(Integer.valueOf(300), failure.get());
        // The same refusal starts LoginActivity, which the shadow application reports as the next
        // activity started.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
