/*
 * Checks two fans group screens with Robolectric against the RoomApi, show room and QiqiApi
 * servers started before each test. A user signs in, and the account kept from the QiqiApi store
 * is edited directly to set up follows, while gifts go into the RoomApi store. The first test
 * reads the manager screen's first row for the anchor name, intimacy and level icon. The second
 * opens an anchor's screen and checks the group list in the join dialog and the toast that refuses
 * a group above the user's level.
 */
package com.eldanex.qiqi.ui.personal;

import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.personalTab;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static com.eldanex.qiqi.ui.AppDriver.tapItem;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.utils.UiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.http.QiqiApi;
import standin.http.QiqiApiStore;
import standin.http.RoomApi;
import standin.showroom.ShowRoomServers;

/** The fans groups: the user's groups with their level, and an anchor's QQ groups. */
@RunWith(RobolectricTestRunner.class)
public class FansGroupTest {

    private MainTabActivity main;
    /**
     * The signed-in user's record in the QiqiApi store; the test edits its follows directly to set
     * up what the screens load.
     */
    private QiqiApiStore.Account account;

    @Before
    public void signInToTheApp() throws Exception {
        // The servers are started before the main screen is built, so they are up for whatever it
        // loads at start.
        RoomApi.start();
        ShowRoomServers.start();
        main = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000181")).setup().get();
        account = QiqiApi.store().byId(LoginState.getUserId());
    }

    @Test
    public void theUsersFansGroupShowsTheIntimacyOfTheirGiftsAndItsLevel() throws Exception {
        // a follower of 小七 who gave five roses (500 coins)
        account.follows.add("20001");
        RoomApi.store().sentGifts.add(account.userId + ">20001:3935 x 5");
        // the Personal tab's fans group row
        tap(personalTab(main).findViewById(R.id.qiqi_personal_fans_group));
        ActivityController<NewFansGroupManagerActivity> screen = Robolectric.buildActivity(NewFansGroupManagerActivity.class,
                started(main, NewFansGroupManagerActivity.class)).setup();
        try {
            NewFansGroupManagerActivity fansGroups = screen.get();
            final ListView list = (ListView) fansGroups.findViewById(R.id.list).findViewById(android.R.id.list);
            // Rows arrive later, so the wait ends once there is at least one item after the list's
            // headers, which makes index getHeaderViewsCount() the first real row.
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
            // Passing a null convertView makes the adapter build a new row view to read from.
            View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
            assertEquals("小七", ((TextView) row.findViewById(R.id.anchor_name)).getText().toString());
            assertEquals("500", ((TextView) row.findViewById(R.id.tag)).getText().toString());
            // 400 to 800 is level 3
            assertEquals(UiUtils.getFansLevelIconRes(fansGroups, "3"),
                    shadowOf(((ImageView) row.findViewById(R.id.level)).getDrawable()).getCreatedFromResId());
        } finally {
            // the screen stops listening to the room server
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theAnchorsQqGroupsAreOfferedAndAHigherOneRefused() throws Exception {
        // The anchor id 20001 goes in the extra_anchor_id extra; it is the anchor named 小七 in the
        // first test.
        AnchorActivity anchor = Robolectric.buildActivity(AnchorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnchorActivity.class).putExtra("extra_anchor_id", "20001"))
                .setup().get();
        final View add = anchor.findViewById(R.id.qiqi_add_group);
        // The add button is tapped again on each poll until a JoinGroupDialog is the latest
        // dialog, so a tap made before the screen is ready does not fail the test.
        idleUntil(() -> {
            tap(add);
            return ShadowDialog.getLatestDialog() instanceof JoinGroupDialog;
        });
        Dialog join = ShadowDialog.getLatestDialog();
        ListView groups = (ListView) join.findViewById(R.id.qiqi_dialog_group_list);
        // The anchor is expected to offer exactly two groups.
        assertEquals(2, groups.getAdapter().getCount());
        // the second group is open from level 5 on; this user has none
        tapItem(groups, 1);
        // The toast must be the level-limit string formatted with 5.
        assertEquals(anchor.getString(R.string.qiqi_anchor_info_fans_group_level_limit, 5), ShadowToast.getTextOfLatestToast());
    }
}
