package com.eldanex.qiqi.ui.home;

import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.qiqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.http.HomeApi;
import standin.http.QiqiApi;
import standin.http.QiqiApiStore;

/** The notices are listed by group, a group opens its messages, and what was read stays read. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    /** The groups the list shows, each as "title:unread" (nothing after the colon without a badge). */
    private static List<String> groups(RecyclerView list) {
        // A RecyclerView binds view holders only during layout, so it is measured and laid out at
        // a fixed 480x800 first; otherwise findViewHolderForAdapterPosition below would find no
        // holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        List<String> groups = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView badge = (TextView) row.findViewById(R.id.qiqi_msg_list_noread);
            groups.add(((TextView) row.findViewById(R.id.qiqi_msg_list_nick)).getText() + ":"
                    + (badge.getVisibility() == View.VISIBLE ? badge.getText() : ""));
        }
        // Sorting makes the result independent of the order the app lists groups in, so the tests
        // can compare against a fixed string such as "[活动通知:1, 系统消息:1]".
        Collections.sort(groups);
        return groups;
    }

    @Test
    public void noticeGroupsOpenAndKeepTheirReadMarks() throws Exception {
        HomeApi.start();
        QiqiApiStore store = QiqiApi.store();
        // A type 2 notice; the list is expected to show two groups, this one and 系统消息, each with
        // one unread.
        store.addNotice(2, "活动通知", "活动开始了");
        signIn("13800000060");
        MessageActivity notices = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) notices.findViewById(R.id.group_message_list);
        // The group list arrives asynchronously, so the badges are read only once both rows are in
        // the adapter.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("[活动通知:1, 系统消息:1]", groups(list).toString());

        // The row order is not fixed, so both rows are checked and only the one titled 活动通知 is
        // tapped.
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.qiqi_msg_list_nick)).getText().toString().equals("活动通知")) {
                tap(row);
            }
        }
        // The tap only records an intent under Robolectric, so the message screen is built here
        // from that intent.
        MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class,
                started(notices, MessageInfoActivity.class)).setup().get();
        // The type extra carries the group's notice type, 2, as passed to addNotice.
        assertEquals(2, info.getIntent().getIntExtra("type", 0));

        // the next time, the server sends only the notice sent since: the group read stays read
        store.addNotice(1, "系统消息", "今晚八点有活动");
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final RecyclerView list2 = (RecyclerView) again.findViewById(R.id.group_message_list);
        // Polls on the changed count, since rows may bind before the server's reply is applied.
        idleUntil(() -> groups(list2).contains("系统消息:2"));
        assertEquals("[活动通知:, 系统消息:2]", groups(list2).toString());
    }

    @Test
    public void aColouredNoticeShowsAllItsWords() throws Exception {
        HomeApi.start();
        // The words inside the styled span contain "rgb(" themselves, so the assertion checks that
        // nothing of them is lost along with the style.
        QiqiApi.store().addNotice(2, "活动通知", "<span style=\"color: rgb(255, 0, 0);\">rgb(新)灯</span>");
        signIn("13800000062");
        MessageActivity notices = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) notices.findViewById(R.id.group_message_list);
        idleUntil(() -> groups(list).contains("活动通知:1"));
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.qiqi_msg_list_nick)).getText().toString().equals("活动通知")) {
                tap(row);
            }
        }
        ListView rows = Robolectric.buildActivity(MessageInfoActivity.class,
                started(notices, MessageInfoActivity.class)).setup().get().innerListView;
        // The ListView creates its row views only when laid out; findViewById then reaches the
        // first row's content.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals("rgb(新)灯", ((TextView) rows.findViewById(R.id.tv_msg_content_txt)).getText().toString());
    }
}
