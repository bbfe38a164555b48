/*
 * Lists the user's messages grouped by type and keeps that list in step with the local message
 * store and the server. Groups are first built from the cached messages and sorted newest first. A
 * query is then sent through PersonalRequest, and its result arrives in NoticeListCallback, which
 * rebuilds the groups from the cache. The swipe gesture repeats that query. Row taps mark a type's
 * unread messages as read and open MessageInfoActivity. Menu taps delete a type's messages, and
 * the title-bar button marks every cached message as read.
 */
package com.eldanex.qiqi.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.modules.util.DateUtil;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.GroupMessageAdapter;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.MessageDao;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.MessageGroup;
import com.eldanex.qiqi.model.MessageItem;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class MessageActivity extends QiQiBaseActivity {
    /**
     * Holds the application context rather than the activity, and is used for toasts, the layout
     * manager and the adapter.
     */
    Context context;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout refreshLayout;
    /**
     * This same list object is handed to GroupMessageAdapter, so each add, remove or clear here
     * needs a matching notify call before the RecyclerView shows the change.
     */
    ArrayList<MessageGroup> messageList = new ArrayList<MessageGroup>();
    GroupMessageAdapter adapter;
    private PersonalRequest noticeManager;
    private NoticeListCallback noticeCallback;
    private View noContentView;
    /**
     * May be null if DatabaseManager returns no DAO; the group building, the menu click and the
     * item click all check it first.
     */
    private MessageDao messageCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_group_message);
        setTitle(getString(R.string.qiqi_message));
        context = QiQiApplication.getInstance2().getApplicationContext();
        setupViews();
    }

    private void setupViews() {
        // Marks every cached message read by setting extra to "1" and saving it back; with nothing
        // cached it only shows a toast. The listener reads messageCache only when clicked, after
        // it has been assigned below.
        showRightButton(R.drawable.qiqi_qq_ignore_noread_selector).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<MessageItem> messages = messageCache.getMessages();
                if (messages == null || messages.isEmpty()) {
                    ToastUtils.show(context, R.string.qiqi_message_content_empty);
                    return;
                }
                for (MessageItem mi : messages) {
                    mi.extra = "1";
                    if (messageCache != null) {
                        messageCache.saveMessage(mi);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        messageCache = (MessageDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.MESSAGE);
        if (messageCache != null) {
            ArrayList<String> list = messageCache.getMessageTypes();
            // Builds one group per stored type string; each string must be a decimal integer,
            // otherwise Integer.parseInt throws NumberFormatException.
            for (String function : list) {
                MessageGroup group = new MessageGroup();
                ArrayList<MessageItem> items = messageCache.getMessagesByType(Integer.parseInt(function));
                group.items = items;
                group.type = Integer.parseInt(function);
                // The group's icon is taken from the first message of its type.
                group.icon = items.get(0).icon;
                group.title = PrefsUtil.getString(QiQiApplication.getInstance2(), "MessageGroupNick", function);
                messageList.add(group);
            }

            sortByTime();
        }
        noticeCallback = new NoticeListCallback();
        // The callback is bound before loadNotices at the end of this method sends the query.
        binder.bind(new IInterface[]{noticeCallback});

        noticeManager = new PersonalRequest(this.toString());

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(R.color.refresh_orange, R.color.refresh_blue, R.color.refresh_green,
                R.color.refresh_red);

        recyclerView = (RecyclerView) findViewById(R.id.group_message_list);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.addOnScrollListener(scrollListener);

        adapter = new GroupMessageAdapter(messageList, context);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnMenuClickListener(menuClickListener);

        recyclerView.setAdapter(adapter);

        noContentView = findViewById(R.id.qiqi_layout_no_content);
        hideView(noContentView);

        // Posted so the spinner is switched on once the layout is attached; both callback methods
        // and the offline path in loadNotices switch it off again.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        loadNotices();

    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

    };
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadNotices();
        }
    };

    private GroupMessageAdapter.PositionClickListener menuClickListener = new GroupMessageAdapter.PositionClickListener() {

        // Deletes all cached messages of the group's type, then removes the row. If the cache is
        // missing, the row only leaves the in-memory list.
        @Override
        public void onPositionClick(int pos) {
            // clear current group messages
            if (messageCache != null) {
                MessageGroup group = messageList.get(pos);
                messageCache.deleteMessagesByType(group.type);
            }
            messageList.remove(pos);
            adapter.notifyItemRemoved(pos);
            updateEmptyView();
        }
    };

    private GroupMessageAdapter.PositionClickListener itemClickListener = new GroupMessageAdapter.PositionClickListener() {

        @Override
        public void onPositionClick(int pos) {
            // show one group messages
            MessageGroup group = messageList.get(pos);
            // mark current group unread messages as read
            if (messageCache != null) {
                // Only the unread messages of this type are reloaded and marked read with extra
                // "1", before the detail screen opens.
                ArrayList<MessageItem> msgs = messageCache.getUnreadMessagesByType(group.type);
                for (MessageItem item : msgs) {
                    item.extra = "1";
                    messageCache.saveMessage(item);
                }
                adapter.notifyDataSetChanged();
            }
            String icon = group.icon;
            int type = group.type;
            // The extras "type", "head" and "title" are the ones MessageInfoActivity.initData
            // reads.
            Intent intent = new Intent(MessageActivity.this, MessageInfoActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("head", icon);
            intent.putExtra("title", group.title);
            startActivity(intent);

        }
    };

    /**
     * Takes the group types from the result but refills each group's items from the cache,
     * mutating the passed groups in place. Groups whose type has no cached messages are dropped.
     * For example, if the result holds types 2 and 5 and the cache has nothing for type 5, only
     * group 2 is shown.
     */
    public void updateMessages(ArrayList<MessageGroup> messages) {
        ArrayList<MessageGroup> temp = new ArrayList<MessageGroup>();
        for (int i = 0; i < messages.size(); i++) {
            MessageGroup g = messages.get(i);
            g.items.clear();
            g.items.addAll(messageCache.getMessagesByType(g.type));
            if (!g.items.isEmpty()) {
                temp.add(g);
            }
        }
        messageList.clear();
        if (temp != null)
            messageList.addAll(temp);
        sortByTime();
        adapter.notifyDataSetChanged();
        if (messageList.size() == 0) {
            noContentView.setVisibility(View.VISIBLE);
        } else {
            noContentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Orders groups by the addTime of each group's first item, latest first. If a's first item is
     * at 10:00 and b's is at 11:00, sec.compareTo(fir) is positive, so b sorts ahead of a.
     */
    private void sortByTime() {
        if (messageList.size() > 1) {
            Collections.sort(messageList, new Comparator<MessageGroup>() {
                @Override
                public int compare(MessageGroup a, MessageGroup b) {
                    Date fir = DateUtil.parseDate(a.items.get(0).addTime);
                    Date sec = DateUtil.parseDate(b.items.get(0).addTime);
                    return sec.compareTo(fir);
                }
            });
        }

    }

    /**
     * Without a network, it shows a toast and stops the spinner after 100 ms, revealing the empty
     * view when no groups exist. Otherwise it queries with the login credentials and the time
     * stored under "lastupdatetime" plus the user id in the "qiqi" preferences.
     */
    private void loadNotices() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_unreachable, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);

                    if (messageList == null || messageList.size() == 0) {
                        showView(noContentView);
                    }
                }
            }, 100);
            return;
        }
        noticeManager.queryGroupList(LoginState.getUserId(), LoginState.getOpenId(), LoginState.getAccessToken(),
                PrefsUtil.getString(this, "qiqi", "lastupdatetime" + LoginState.getUserId()));

    }

    private void showView(View view) {
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view) {
        if (null != view) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Called after a menu deletion, where updateMessages does not run.
     */
    private void updateEmptyView() {
        if (messageList != null && !messageList.isEmpty()) {
            hideView(noContentView);
        } else {
            showView(noContentView);
        }
    }

    /**
     * A Stub of ResultCallback, so the instance can be passed to binder.bind as an IInterface.
     */
    private class NoticeListCallback extends ResultCallback.Stub {

        @Override
        public void OnNoticeListFinish(ArrayList<MessageGroup> result, String lastUpdateTime) {

            // Hidden first; updateMessages shows it again if no group survives.
            hideView(noContentView);

            updateMessages(result);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void OnNoticeListFail(int reason, String cause) {

            // On failure the current groups stay as they are, and the empty view appears only if
            // there are none.
            hideView(noContentView);
            if (messageList == null || messageList.size() == 0) {
                showView(noContentView);
            }

            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

}
