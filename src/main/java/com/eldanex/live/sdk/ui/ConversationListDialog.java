/*
 * Shows the user's private IM conversations as a list dialog anchored to the bottom of the screen.
 * Each time the dialog starts, loadConversations asks RongIMClient for private conversations and
 * rebuilds the shared items list that the adapter renders. For each target id it uses the cached
 * LiveUserInfo, or requests the missing profile through RoomRequest. Event-bus subscribers then
 * patch one row when a RoomUserInfo arrives, or reload the whole list when any IM message wrapper
 * arrives. MessageDispatcher.discard is called on create and on attach, and commit is called on
 * dismiss and on cancel.
 */
package com.eldanex.live.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.adapter.ConversationListAdapter;
import com.eldanex.live.sdk.bean.MessageContainer;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.events.CodeHolders;
import com.eldanex.live.sdk.room.green.DaoHelper;
import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.room.im.MSGManager;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.ui.im.ConversationInfo;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间内私聊会话列表页面
 */
public class ConversationListDialog extends Dialog implements ConversationListAdapter.ConversationListener {
    private ConversationListAdapter adapter;
    /**
     * The adapter holds this list by reference. It is cleared and refilled in place and never
     * replaced, so the adapter always sees the current rows.
     */
    private List<ConversationInfo> items;
    private RoomRequest roomRequest;

    private RecyclerView recyclerView;
    private View emptyView;

    public ConversationListDialog(Context context) {
        super(context, AppResources.Style.RoomPrivateChatDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.li_dialog_room_chat_select);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        // discard is called here and again in onAttachedToWindow, and the matching commit calls
        // are in dismiss and cancel.
        MessageDispatcher.getInstance().discard(this);
        items = new ArrayList<>();
        roomRequest = new RoomRequest();
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(AppResources.Id.recycler_view);
        emptyView = findViewById(AppResources.Id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ConversationListAdapter(items, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list reloads on every onStart, so reopening the dialog refreshes it from the IM
        // client.
        loadConversations();
    }

    private void loadConversations() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                handleConversations(list);
            }

            private void handleConversations(List<Conversation> list) {
                // A null or empty result swaps in the empty view and returns early without
                // clearing items, so rows from an earlier load stay in the adapter while hidden.
                if (list == null || list.size() == 0){
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                items.clear();
                for(Conversation conversation : list){
                    ConversationInfo item = new ConversationInfo();
                    item.conversation = conversation;
                    // Target ids must be numeric strings. Otherwise Long.valueOf throws
                    // NumberFormatException inside this callback.
                    long targetId = Long.valueOf(conversation.getTargetId());
                    item.targetId = targetId;
                    LiveUserInfo userInfo = DaoHelper.loadUserInfo(targetId);
                    // Without a cached profile the row is still added with a null userInfo.
                    // onEventRoomUserInfo fills it in when the fetched profile is delivered.
                    if (userInfo == null) {
                        roomRequest.getOtherUserInfo(targetId);
                    } else {
                        item.userInfo = userInfo;
                    }
                    items.add(item);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
                Logger2.error("RoomChatListDialog", "load conversation list error: " + code.getMessage());
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    @Override
    public void dismiss() {
        MessageDispatcher.getInstance().commit(this);
        super.dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
        // Dialog.cancel itself calls dismiss, so a cancel runs commit once from the dismiss
        // override and again here.
        MessageDispatcher.getInstance().commit(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MessageDispatcher.getInstance().discard(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomUserInfo(RoomUserInfo info) {
        // Invalid infos are ignored. A valid one is copied into a LiveUserInfo, passed to
        // MSGManager, and set on the first row whose targetId equals info.uid. The break leaves
        // any later row with the same id unchanged.
        if (info.isValid()) {
            LiveUserInfo userInfo = new LiveUserInfo();
            userInfo.clone(info);
            MSGManager.getInstance().loadAndUpdateUserInfo(userInfo, true);
            for (int i = 0; i < items.size(); i++) {
                ConversationInfo item = items.get(i);
                if (item.targetId == info.uid) {
                    item.userInfo = userInfo;
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRCMessage(MessageContainer.MessageWrapper wrapper) {
        // Any incoming IM message wrapper, whatever its target, triggers a full reload of the
        // conversation list.
        loadConversations();
    }

    @Override
    public void onItemAction() {
        // Called through the ConversationListener the adapter received in initViews. It posts a
        // CodeEvent with code 0 and only then closes the dialog.
        MessageDispatcher.getInstance().post(new CodeHolders.CodeEvent(0));
        dismiss();
    }
}
