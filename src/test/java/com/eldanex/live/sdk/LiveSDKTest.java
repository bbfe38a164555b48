/*
 * Drives the SDK as a host app would: init, login until a web token is stored, enterRoom, then the
 * room screen's presenters, until LiveRoomServer lists the viewer in the anchor's room. A second
 * test feeds GiftListBean a response whose jufan list is empty and checks that the qxiu gifts
 * still parse. tearDown unregisters the presenter and closes RoomManager's room, so the singleton
 * carries no open room into the next test.
 */
package com.eldanex.live.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.sdk.bean.GiftListBean;
import com.eldanex.live.sdk.presenter.PlayRoomPresenter;
import com.eldanex.live.sdk.room.RoomManager;
import com.eldanex.live.sdk.room.RoomPresenter;
import com.eldanex.live.sdk.ui.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.liveroom.LiveRoomServer;

/**
 * The host app's way into a live room: LiveSDK.init, login (the live servers hand out a web
 * token) and enterRoom, whose room logic joins the room through RoomManager.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSDKTest {
    /**
     * Kept in a field so tearDown can unregister it even when the test fails midway.
     */
    private PlayRoomPresenter presenter;

    @Before
    public void setUp() throws Exception {
        LiveTestSupport.setUp();
    }

    @After
    public void tearDown() {
        if (presenter != null) {
            presenter.unregister();
        }
        RoomManager.getInstance().closeRoom();
    }

    @Test
    public void loginThenEnterRoomJoinsTheRoomServer() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        LiveSDK.init(app, false);
        // Clears any stored user so the login below starts from no user.
        LiveSDK.getInstance().clearUser();
        LiveSDK.getInstance().login(1001, "acc1001", "viewer", "", "openid1001", "token1001");
        // Login finishes asynchronously, so the main looper is run until a non-empty token is
        // stored in the jufan preferences.
        LiveTestSupport.waitFor("the web token", () ->
                !PrefsUtil.getString(app, "jufan", "jufan_web_token").isEmpty());

        // As the host app enters a room (UiUtils.enterLiveRoom): by its anchor.
        RoomParams params = new RoomParams();
        params.liveAnchorId = 2002;
        params.userId = 1001;
        params.uid = 2002;
        params.nickName = "anchor2002";
        params.header = "";
        LiveSDK.getInstance().enterRoom(app, params);
        // enterRoom only starts RoomActivity, passing the params as the room_params extra; the
        // room logic is then run by hand on a plain Activity with those same params.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), started.getComponent().getClassName());
        RoomParams opened = (RoomParams) started.getSerializableExtra("room_params");

        // The room screen's logic, as RoomActivity runs it for a viewer.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new PlayRoomPresenter(null);
        presenter.setRoomParams(opened);
        presenter.register();
        RoomPresenter logic = new RoomPresenter();
        logic.attach(room, opened);
        presenter.connectRoomServer();
        logic.loginRoomServer();

        LiveTestSupport.waitFor("user 1001 in room 2002", () -> LiveRoomServer.members(2002).contains(1001L));
    }

    @Test
    public void giftListWithOnlyHostGiftsKeepsThem() {
        GiftListBean list = new GiftListBean();
        // A successful state with an empty jufan list and one qxiu group holding a single gift.
        list.onSuccess("{\"state\":0,\"content\":{\"jufan\":[],\"qxiu\":[{\"name\":\"hot\",\"list\":[{\"goodId\":\"7\"}]}]}}");
        assertTrue(list.isSuccess());
        assertEquals("7", list.qxiuGifts.get(0).goodId);
    }
}
