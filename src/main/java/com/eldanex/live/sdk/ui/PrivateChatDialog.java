/*
 * One-to-one IM chat dialog for a single target id, built on RongIMClient. On create it builds a
 * JSON extra describing the current room user, looks up the peer profile in the local cache, marks
 * the conversation read, and loads the newest page of history into the messages list that
 * IMMessageListView renders. The list is ordered newest first: sent and received messages are
 * inserted at index 0, and older history pages are appended at the end, which is why onLoadMore
 * reads the last element. Sending goes through sendMessage, whose callbacks add the message once
 * it is attached and replace it in place when the send succeeds or fails. A failed text message
 * can be resent through onMessage.
 */
package com.eldanex.live.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.SensitiveWordFilter;
import com.eldanex.live.sdk.bean.MessageContainer;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.green.DaoHelper;
import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.ui.im.IMMessageListView;
import com.eldanex.live.sdk.ui.im.MessageItem;
import com.eldanex.live.sdk.ui.im.MessageListener;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 房间内私聊聊天界面
 */
public class PrivateChatDialog extends Dialog implements View.OnClickListener, IMMessageListView.LoadMoreListener, MessageListener {
    private  Conversation.ConversationType conversationType;
    private EditText input;
    private TextView sendButton;
    private IMMessageListView messageListView;
    /**
     * Newest-first list shared with messageListView by reference. Every change must be followed by
     * one of its refresh calls to show up.
     */
    private List<MessageItem> messages;
    private View closeView;
    private View backView;
    /**
     * JSON holding the gender, level, id, nickname and headImgSmall of the current room user. It
     * is set as the extra of every outgoing text message and stays null if building it throws.
     */
    private String extraInfo;
    private LiveUserInfo selfUserInfo;
    private LiveUserInfo peerUserInfo;
    /**
     * Must parse as a long, because onCreate passes it to Long.valueOf, which throws
     * NumberFormatException otherwise.
     */
    private String targetId;
    private View rootView;
    private String userName;
    private View chatLayout;
    /**
     * Read only in initViews, so setBackVisible affects the dialog only if it is called before the
     * first show.
     */
    private boolean backVisible = false;

    public PrivateChatDialog(Context context, String userName,String targetId, Conversation.ConversationType type) {
        super(context, AppResources.Style.RoomPrivateChatDialogNew);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.conversationType = type;
        this.userName = userName;
        this.targetId = targetId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.li_dialog_room_chat);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1f;
        // Assigning flags replaces every other window flag with FLAG_DIM_BEHIND instead of adding
        // it.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(lp);
        messages = new ArrayList<>();
        RoomUserInfo userInfo = LiveSDKManager.getInstance().getRoomUserInfo();
        // Any exception while building the JSON is logged and leaves extraInfo null.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gender", userInfo.gender);
            jsonObject.put("level", userInfo.level);
            jsonObject.put("id", userInfo.uid);
            jsonObject.put("nickname", userInfo.nickname);
            jsonObject.put("headImgSmall", userInfo.headImgSmall);
            extraInfo = jsonObject.toString();
        } catch (Exception e) {
            Logger2.exception("RoomChatDialog", e.getMessage(), e);
        }
        selfUserInfo = new LiveUserInfo();
        selfUserInfo.clone(userInfo);
        peerUserInfo = DaoHelper.loadUserInfo(Long.valueOf(targetId));
        // When no profile is cached, a fetch is started. peerUserInfo is assigned only here, so it
        // stays null for this dialog and the items built here get a null receiver.
        if (peerUserInfo == null) {
            RoomRequest roomRequest = new RoomRequest();
            roomRequest.getOtherUserInfo(Long.valueOf(targetId));
        }
        initViews();
        // Marks the conversation read as soon as it opens. The result and any error are ignored.
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                handleResult(success);
            }

            private void handleResult(Boolean success) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {

            }
        });
    }

    private void initViews() {
        rootView = findViewById(AppResources.Id.root);
        TextView userNameTv = findViewById(AppResources.Id.user_name);
        // Falls back to showing the raw targetId when no display name was passed.
        if (userName != null && !userName.isEmpty())
            userNameTv.setText(userName);
        else
            userNameTv.setText(targetId);
        input = findViewById(AppResources.Id.input);
        sendButton = findViewById(AppResources.Id.send);
        sendButton.setOnClickListener(this);
        messageListView = findViewById(AppResources.Id.message_list_view);
        messageListView.setImgAndVoiceClickable(false);
        messageListView.setMessages(messages);
        messageListView.setLoadListener(this);
        messageListView.setMessageResendCallback(this);
        backView =findViewById(AppResources.Id.back);
        backView.setOnClickListener(this);
        closeView =findViewById(AppResources.Id.close);
        if(!backVisible)
             backView.setVisibility(View.GONE);
        closeView.setOnClickListener(this);

        chatLayout = findViewById(AppResources.Id.layout_chat);

        // -1 requests the first page, starting from the newest message. Later pages pass the id of
        // the oldest loaded item.
        loadHistory(-1);
    }

    public void setBackVisible(boolean visible){
        backVisible = visible;
    }

    @Override
    public void show() {
        // With a null targetId the dialog is dismissed instead of shown, so onCreate never runs.
        // discard is called only after a successful show.
        if (targetId == null) {
            dismiss();
        } else {
            super.show();
            MessageDispatcher.getInstance().discard(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // commit runs after the window is gone. Dialog.cancel also reaches this method, so a
        // cancel runs commit twice.
        MessageDispatcher.getInstance().commit(this);
    }

    @Override
    public void cancel() {
        super.cancel();
        MessageDispatcher.getInstance().commit(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.Id.send) {
            String text = input.getEditableText().toString();
            // Only space characters are stripped here, so "   " is rejected with a toast. Text
            // made only of tabs or newlines passes this check. The input is then cleared, and
            // sendText's trim check drops the text without any message.
            if(text.replaceAll(" ", "").isEmpty()) {
                Toast.makeText(getContext(),"发送内容不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(getContext(), "发送内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            SensitiveWordFilter filter = LiveSDKManager.getInstance().getSensitiveWordFilter();
            // The sensitive-word check is skipped when the SDK has no filter.
            if (filter != null && filter.isSensitive(text)) {
                Toast.makeText(getContext(), "内容含非法词汇", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!DisplayUtil.isNetworkAvailable(getContext())) {
                ToastUtil.showNoNetworkToast(getContext());
                return;
            }
            // The input is cleared before sending, so after a failed send the text remains only in
            // the failed message item.
            input.setText("");
            sendText(text);
        } else if (v.getId()==AppResources.Id.close) {
                dismiss();
        } else if (v.getId()==AppResources.Id.back) {
            // Back closes this dialog first and then opens a new ConversationListDialog on the
            // same context.
            dismiss();
            ConversationListDialog conversationListDialog = new ConversationListDialog(getContext());
            conversationListDialog.show();
        }
    }

    @Override
    public void onMessage(final MessageItem messageItem) {
        //删除消息重发
        messages.remove(messageItem);
        // The failed item is removed from the list and its stored message is deleted by id before
        // the resend. The resend then attaches as a new item at the top.
        RongIMClient.getInstance().deleteMessages(new int[]{messageItem.message.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                handleResult(success);
            }

            private void handleResult(Boolean success) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {

            }
        });
        MessageContent content = messageItem.message.getContent();
        // Only text messages are resent, with their text passed as push content. Other content
        // types are removed and deleted without a resend.
        if (content instanceof TextMessage) {
            sendMessage(content, ((TextMessage) content).getContent(), null);
        }
    }

    public void sendText(String text) {
        // trim strips every leading and trailing character up to U+0020, so whitespace-only text
        // sends nothing.
        if (!TextUtils.isEmpty(text.trim())){
            final TextMessage content = TextMessage.obtain(text);
            content.setExtra(extraInfo);
            sendMessage(content, null, null);
        }
    }

    private void sendMessage(MessageContent content, String pushContent, String pushData) {
        // pushContent and pushData go straight to the IM client; sendText passes null for both.
        RongIMClient.getInstance().sendMessage(conversationType, targetId, content, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                // onAttached inserts the item at the top before the send finishes. onSuccess and
                // onError then find it by message id and replace it.
                addMessage(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode code) {
                updateMessage(message);
            }

            @Override
            public void onSuccess(Message message) {
                updateMessage(message);
            }
        });
    }

    private void addMessage(Message message) {
        MessageItem messageItem = new MessageItem();
        messageItem.message = message;
        // Every item built here, including received messages from onEventRCMessage, gets self as
        // sender and the peer as receiver.
        messageItem.receiver = peerUserInfo;
        messageItem.sender = selfUserInfo;
        this.messages.add(0, messageItem);
        messageListView.refreshMessages();
    }

    private void updateMessage(Message message) {
        for (int i = 0; i < messages.size(); i++) {
            MessageItem messageItem = messages.get(i);
            // Matching is by message id and stops at the first hit. An id that is not in the list
            // is ignored.
            if (messageItem.message.getMessageId() == message.getMessageId()) {
                messageItem.message = message;
                messageListView.refreshMessageAt(i);
                break;
            }
        }
    }


    @Override
    public void onLoadMore() {
        // The last element is the oldest loaded message. On an empty list get(-1) throws
        // IndexOutOfBoundsException.
        MessageItem messageItem = messages.get(messages.size() - 1);
        loadHistory(messageItem.message.getMessageId());
    }

    @Override
    public void onTouchMessageList() {
    }

    private void loadHistory(int id) {
        // Asks for a page of 20 messages starting from id.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, id, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> list) {
                handleHistory(list);
            }

            private void handleHistory(List<Message> list) {
                // A short page turns paging off: 13 results set hasMore to false. Exactly 20
                // results leave it on even if nothing older remains, so one more request can
                // follow.
                if (list.size() < 20) messageListView.setHasMore(false);
                for (Message message : list) {
                    MessageItem messageItem = new MessageItem();
                    messageItem.message = message;
                    // History items also get self as sender and the peer as receiver, whoever
                    // actually sent the message.
                    messageItem.sender = selfUserInfo;
                    messageItem.receiver = peerUserInfo;
                    messages.add(messageItem);
                }
                messageListView.refreshMessages();
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRCMessage(MessageContainer.MessageWrapper wrapper) {
        // Only messages whose target id equals this dialog's targetId are added. All others are
        // ignored here.
        if (wrapper.message.getTargetId().equals(targetId)) {
            addMessage(wrapper.message);
            final Message message = wrapper.message;
            Message.ReceivedStatus receivedStatus = message.getReceivedStatus();
            // The message is marked read locally right away, since it is already added to the open
            // chat. The result is ignored.
            receivedStatus.setRead();
            RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), receivedStatus, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean success) {
                    handleResult(success);
                }

                private void handleResult(Boolean success) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode code) {

                }
            });
        }
    }
}
