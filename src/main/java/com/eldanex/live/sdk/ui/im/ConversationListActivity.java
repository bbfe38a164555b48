/*
 * Shows the private Rong IM conversations as a list, with an empty view when there are none.
 * onCreate builds the list, the request helper and the views. Every onResume, and every
 * MessageWrapper event while isVisible() holds, calls loadConversations, which refills the shared
 * conversations list and redraws the adapter. User info comes from DaoHelper's stored records, or
 * is filled in later by onEventRoomUserInfo when a matching RoomUserInfo event arrives.
 */
package com.eldanex.live.sdk.ui.im;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.bean.MessageContainer;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.green.DaoHelper;
import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.room.im.MSGManager;
import com.eldanex.live.sdk.stats.RoomRequest;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListActivity extends BaseFragmentActivity {

    private List<ConversationInfo> conversations;
    private ConversationListAdapter adapter;
    private RecyclerView conversationList;
    private View emptyView;

    private RoomRequest userInfoFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.im_activity_conversation_list);
        setTitle("私信");

        // Paired with the commit call in onDestroy, so each instance hands itself to
        // MessageDispatcher once at each end of its lifetime.
        MessageDispatcher.getInstance().discard(this);
        // Created before initViews because the adapter is built over this same list object, and
        // later loads clear and refill it in place.
        conversations = new ArrayList<>();
        userInfoFetcher = new RoomRequest();
        initViews();
    }

    @Override
    protected void onDestroy() {
        MessageDispatcher.getInstance().commit(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the list is fetched again each time the
        // activity returns to the foreground.
        loadConversations();
    }

    private void loadConversations() {
        // Only PRIVATE conversations are requested, and the callback is raw-typed, so onSuccess
        // treats its result as a List of Conversation.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                showConversations((List) o);
            }

            public void showConversations(List<Conversation> result) {
                // A null or empty result only swaps visibility and returns, so entries from an
                // earlier load stay in conversations.
                if (result == null || result.size() == 0) {
                    conversationList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }

                conversationList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                conversations.clear();
                for (Conversation conversation : result) {
                    ConversationInfo c = new ConversationInfo();
                    c.conversation = conversation;
                    // Target ids are parsed as numbers, and Long.valueOf throws
                    // NumberFormatException for any target id that is not a decimal long.
                    c.targetId = Long.valueOf(conversation.getTargetId());
                    LiveUserInfo userInfo = DaoHelper.loadUserInfo(c.targetId);
                    // Without a stored LiveUserInfo the entry is still added with userInfo unset,
                    // and onEventRoomUserInfo fills it only if a RoomUserInfo with the matching
                    // uid arrives.
                    if (userInfo == null) {
                        userInfoFetcher.getOtherUserInfo(c.targetId);
                    } else {
                        c.userInfo = userInfo;
                    }

                    conversations.add(c);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode coreErrorCode) {
                Logger2.error("ConversationListActivity", "load conversation list error: " + coreErrorCode.getMessage());
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    private void initViews() {
        conversationList = (RecyclerView) findViewById(AppResources.Id.recycler_view);
        emptyView = findViewById(AppResources.Id.empty_view);

        conversationList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConversationListAdapter(conversations);
        conversationList.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomUserInfo(RoomUserInfo roomUserInfo) {
        if (!roomUserInfo.isValid()) return;

        LiveUserInfo userInfo = new LiveUserInfo();
        userInfo.clone(roomUserInfo);
        // The info goes to MSGManager before the list is searched, so it is passed on even when no
        // conversation matches.
        MSGManager.getInstance().loadAndUpdateUserInfo(userInfo, true);

        for (int i = 0; i < conversations.size(); i++) {
            ConversationInfo conversation = conversations.get(i);
            // Only the first matching conversation is updated and only its row is redrawn, e.g. a
            // match at index 2 calls notifyItemChanged(2) and stops.
            if (conversation.targetId == roomUserInfo.uid) {
                conversation.userInfo = userInfo;
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRCMessage(MessageContainer.MessageWrapper messageWrapper) {
        // Each incoming message reloads the whole list, but only while isVisible() is true.
        if (isVisible()) {
            loadConversations();
        }
    }
}
