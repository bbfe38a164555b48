package com.eldanex.qiqi.ui.room;

import static com.eldanex.qiqi.ui.AppDriver.enterShowRoom;
import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.knowTheBalance;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.personal.RechargeActivity;
import com.eldanex.qiqi.ui.personal.SweepstakeActivity;
import com.eldanex.qiqi.widget.SweepstakeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.http.QiqiApi;
import standin.http.QiqiApiStore;
import standin.http.RoomApi;
import standin.http.TaskApi;

/** The show room's tasks, lucky draw and red packet, as the room's tabs and buttons reach them. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    private RoomActivity room;
    private ActivityController<RoomActivity> roomScreen;
    private QiqiApiStore.Account me;
    private ActivityController<SweepstakeActivity> drawScreen;

    @Before
    public void enterRoom() throws Exception {
        roomScreen = enterShowRoom("13800000170");
        room = roomScreen.get();
        me = QiqiApi.store().byId(LoginState.getUserId());
    }

    /** The user leaves the lucky draw (its wheel stops turning) and the room (it leaves its servers). */
    @After
    public void leave() {
        if (drawScreen != null) {
            drawScreen.pause().stop().destroy();
        }
        roomScreen.pause().stop().destroy();
    }

    @Test
    public void aDoneRechargeTaskIsClaimedFromTheTasksTab() throws Exception {
        // the user paid an order: the recharge task is done
        QiqiApi.store().newOrder(me.userId, 100).paid = true;
        tap(room.findViewById(R.id.radio_tasks));
        // the recharge tab loads its tasks again
        tap(room.findViewById(R.id.recharge_task_tab));
        final View tab = room.findViewById(R.id.recharge_task);
        idleUntil(() -> tab.findViewById(R.id.receive) != null && tab.findViewById(R.id.receive).isShown()
                && room.getString(R.string.qiqi_immediately_receive).contentEquals(((TextView) tab.findViewById(R.id.receive)).getText()));
        tap(tab.findViewById(R.id.receive));
        final TextView status = (TextView) tab.findViewById(R.id.status);
        idleUntil(() -> status.isShown() && room.getString(R.string.qiqi_has_received).contentEquals(status.getText()));
        assertEquals(100, me.coins);
        assertTrue(TaskApi.store().drawn.get(me.userId).contains(1037));
    }

    /** The lucky draw as the room's more tab opens it. */
    private SweepstakeActivity openLuckyDraw() throws Exception {
        tap(room.findViewById(R.id.radio_more));
        final GridView grid = (GridView) room.findViewById(R.id.gridview);
        idleUntil(() -> grid.getChildCount() > 0);
        // the grid's first item, as it shows: it takes the touch itself
        View item = grid.getChildAt(0);
        assertTrue(item.isShown());
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent draw = started(room, SweepstakeActivity.class);
        drawScreen = Robolectric.buildActivity(SweepstakeActivity.class, draw).setup();
        return drawScreen.get();
    }

    @Test
    public void theDaysFirstLuckyDrawIsFree() throws Exception {
        me.coins = 600;
        SweepstakeActivity draw = openLuckyDraw();
        final TextView label = (TextView) draw.findViewById(R.id.tv_start_one);
        idleUntil(() -> String.format(draw.getString(R.string.qiqi_free_time), 1).contentEquals(label.getText()));
        tap(draw.findViewById(R.id.btn_start_one));
        // no free draw is left: the next one costs coins
        idleUntil(() -> ("500" + draw.getString(R.string.qiqi_bean)).contentEquals(label.getText()));
        // nothing was paid; the prize went into the coins or, a gift, into the depot
        assertTrue(me.coins > 600 ^ RoomApi.store().depots.containsKey(me.userId));
        assertEquals(1, (int) TaskApi.store().draws.get("20001").get(me.userId));
    }

    @Test
    public void aLuckyDrawWithTooFewCoinsIsRefusedAndOffersARecharge() throws Exception {
        me.coins = TaskApi.DRAW_COST - 1;
        TaskApi.store().freeDrawDay.put(me.userId, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        SweepstakeActivity draw = openLuckyDraw();
        idleUntil(() -> ("500" + draw.getString(R.string.qiqi_bean)).contentEquals(
                ((TextView) draw.findViewById(R.id.tv_start_one)).getText()));
        tap(draw.findViewById(R.id.btn_start_one));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweepstakeDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(TaskApi.DRAW_COST - 1, me.coins);
        assertNull(TaskApi.store().draws.get("20001"));
        // its recharge opens the recharge screen's amounts
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sweepstake_dialog_recharge));
        started(draw, RechargeActivity.class);
    }

    /** The room's red packet, gathering coins: its icon opens the dialog that puts coins in. */
    private Dialog openThePacketsAdd() throws Exception {
        final View icon = room.findViewById(R.id.srp_room);
        idleUntil(() -> icon.isShown());
        tap(icon);
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add instanceof SRPAddDialog);
        // the 300000 coins' amount is chosen
        tap(add.findViewById(R.id.gg_srp_add));
        return add;
    }

    @Test
    public void coinsArePutIntoTheRoomsRedPacket() throws Exception {
        knowTheBalance(room, 300000);
        openThePacketsAdd();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.qiqi_confirm_ok));
        idleUntil(() -> room.getString(R.string.qiqi_srp_injection_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300000, TaskApi.store().packets.get("8001").amount);
        assertEquals(0, me.coins);
    }

    @Test
    public void withTooFewCoinsTheRedPacketAsksForARecharge() throws Exception {
        knowTheBalance(room, 299999);
        openThePacketsAdd();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(room.getString(R.string.qiqi_room_please_recharge),
                ((TextView) prompt.findViewById(R.id.qiqi_confirm_message)).getText().toString());
        tap(prompt.findViewById(R.id.qiqi_confirm_ok));
        started(room, RechargeActivity.class);
        assertTrue(TaskApi.store().packets.get("8001").injections.isEmpty());
        assertEquals(299999, me.coins);
    }

    /**
     * Robolectric's graphics give each line of text 41 px, about twice a phone's; a window 50 dp
     * taller than the default leaves the packet's hit view as short for these lines as the default
     * window leaves it for a phone's.
     */
    @Test
    @Config(qualifiers = "h520dp")
    public void hittingTheRoomsRedPacketOpensItAndAShareIsGrabbed() throws Exception {
        // the room's red packet, as the room asks for it now and then
        final View packetView = room.findViewById(R.id.srp_info);
        idleUntil(() -> packetView.isShown());
        // another user put coins in it: it gathers heat, one hit short of opening
        final TaskApi.Packet packet = TaskApi.store().packets.get("8001");
        synchronized (packet) {
            packet.amount = 300000;
            packet.state = 1;
            packet.heat = TaskApi.OPEN_HEAT - 1;
        }
        final View hitView = room.findViewById(R.id.srp_hit_rock_view);
        idleUntil(() -> hitView.isShown());
        // the throw's first minute counts down on the hit button, which takes no hit till it ends
        View hitLayout = hitView.findViewById(R.id.hit_layout);
        for (long end = System.currentTimeMillis() + 75000; !hitLayout.isClickable() && System.currentTimeMillis() < end; ) {
            idleFor(1000);
        }
        // the count, the money and the bar show whole, inside the hit view
        for (int id : new int[] {R.id.progress, R.id.money, R.id.srp_panel_pb}) {
            View part = hitView.findViewById(id);
            Rect at = new Rect(0, 0, part.getWidth(), part.getHeight());
            ((ViewGroup) hitView).offsetDescendantRectToMyCoords(part, at);
            part.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertTrue(part.isShown() && part.getHeight() >= part.getMeasuredHeight()
                    && at.bottom <= hitView.getHeight() && at.right <= hitView.getWidth());
        }
        tap(hitLayout);
        final View envelope = room.findViewById(R.id.room_red_envelope);
        idleUntil(() -> packet.state == 2 && !hitView.isShown() && envelope.isShown());
        // the opened packet: the user grabs a share
        long coins = me.coins;
        tap(envelope);
        Dialog open = ShadowDialog.getLatestDialog();
        assertTrue(open instanceof SRPOpenDialog);
        tap(open.findViewById(R.id.gg_srp_open));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SrpReceiveGiftsDialog);
        assertEquals(coins + 300000 / TaskApi.SHARES, me.coins);
        assertTrue(packet.grabbed.contains(me.userId));
    }
}
