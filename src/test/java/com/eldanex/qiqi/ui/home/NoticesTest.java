package com.eldanex.qiqi.ui.home;

import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.eldanex.qiqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.http.HomeApi;
import standin.http.QiqiApi;

/** J19: the notices are listed by group, and a group opens its messages. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Test
    public void noticeGroupsAreListedAndOpen() throws Exception {
        HomeApi.start();
        QiqiApi.store().notices.add("活动开始了");
        signIn("13800000060");
        MessageActivity notices = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) notices.findViewById(R.id.group_message_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);

        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class,
                started(notices, MessageInfoActivity.class)).setup().get();
        assertEquals(1, info.getIntent().getIntExtra("type", 0) > 0 ? 1 : 0);
    }
}
