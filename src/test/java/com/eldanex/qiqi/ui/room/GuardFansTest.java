/*
 * Robolectric tests that open a guard for the room's anchor from the show room's audience list.
 * Each test signs in with a fixed phone, enters the room and sets a known coin balance. It then
 * opens the guard dialog through the shared helper, which picks the middle level. One test pays
 * and one is sent to recharge, and both then check the server-side account and guard store.
 */
package com.eldanex.qiqi.ui.room;

import static com.eldanex.qiqi.ui.AppDriver.enterShowRoom;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.knowTheBalance;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.utils.ChargeNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.http.GuardApi;
import standin.http.QiqiApi;
import standin.http.QiqiApiStore;

/** The guard of an anchor, opened from the show room. */
@RunWith(RobolectricTestRunner.class)
public class GuardFansTest {

    private RoomActivity room;
    private ActivityController<RoomActivity> roomScreen;
    private QiqiApiStore.Account account;

    @Before
    public void enterRoom() throws Exception {
        roomScreen = enterShowRoom("13800000180");
        room = roomScreen.get();
        account = QiqiApi.store().byId(LoginState.getUserId());
    }

    /** The user leaves the room: it leaves its servers, as the next test's room must not hear it. */
    @After
    public void leaveRoom() {
        roomScreen.pause().stop().destroy();
    }

    /** The guard dialog as the "open guard" entry of the anchor's row, the audience list's first, opens it. */
    private OpenGuardianDialog openGuardDialog() throws Exception {
        tap(room.findViewById(R.id.radio_audience));
        final ListView audience = (ListView) ((MessagePanel) room.findViewById(R.id.room_message_panel))
                .getAudienceListView().findViewById(R.id.list);
        // Rows and their guard grids fill asynchronously, so this waits until the first row has a
        // grid with at least one child; tapping sooner would find nothing.
        idleUntil(() -> audience.getChildCount() > 0 && audience.getChildAt(0).findViewById(R.id.guard_grid) != null
                && ((ViewGroup) audience.getChildAt(0).findViewById(R.id.guard_grid)).getChildCount() > 0);
        assertEquals("小七", ((TextView) audience.getChildAt(0).findViewById(R.id.name)).getText().toString());
        ViewGroup guards = (ViewGroup) audience.getChildAt(0).findViewById(R.id.guard_grid);
        // Taps the grid's last child, which the helper treats as the open-guard entry.
        tap(guards.getChildAt(guards.getChildCount() - 1));
        OpenGuardianDialog dialog = (OpenGuardianDialog) ShadowDialog.getLatestDialog();
        // the three levels load; the middle one is chosen, for one month
        final TextView price = (TextView) dialog.findViewById(R.id.open_guard_qiqi_bean);
        // A price containing "1000" means the levels have loaded; choosing the middle level before
        // then could be undone by the load.
        idleUntil(() -> price.getText().toString().contains("1000"));
        tap(dialog.findViewById(R.id.mid_level));
        return dialog;
    }

    @Test
    public void aGuardIsOpenedAndPaidFromTheCoins() throws Exception {
        // With 2500 coins the 1000-coin price is affordable, so the button reads as open rather
        // than recharge.
        knowTheBalance(room, 2500);
        OpenGuardianDialog dialog = openGuardDialog();
        assertEquals("开通", ((TextView) dialog.findViewById(R.id.open_button)).getText().toString());
        tap(dialog.findViewById(R.id.open_button));
        // Tapping open shows a confirmation first; nothing is paid until its OK is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.qiqi_confirm_ok));
        // Payment answers asynchronously, so the success toast marks the point where the stores
        // have been updated.
        idleUntil(() -> room.getString(R.string.qiqi_open_guard_seccessed).equals(ShadowToast.getTextOfLatestToast()));
        // 2500 minus the 1000 price leaves 1500.
        assertEquals(1500, account.coins);
        GuardApi.Guard guard = GuardApi.store().guards.get(0);
        assertEquals(account.userId, guard.userId);
        assertEquals("20001", guard.anchorId);
        // Level 2 is the middle of the three levels chosen in the helper.
        assertEquals(2, guard.level);
    }

    @Test
    public void withTooFewCoinsTheDialogLeadsToTheRecharge() throws Exception {
        // 500 coins is below the 1000 price, so the dialog offers recharge instead.
        knowTheBalance(room, 500);
        OpenGuardianDialog dialog = openGuardDialog();
        assertEquals("充值", ((TextView) dialog.findViewById(R.id.open_button)).getText().toString());
        tap(dialog.findViewById(R.id.open_button));
        Intent charge = shadowOf(room).getNextStartedActivity();
        assertEquals(ChargeNavigator.getChargeActivityClass().getName(), charge.getComponent().getClassName());
        // The recharge path stores no guard and leaves the 500 coins untouched.
        assertTrue(GuardApi.store().guards.isEmpty());
        assertEquals(500, account.coins);
    }
}
