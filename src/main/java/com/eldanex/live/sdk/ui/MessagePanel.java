/*
 * Runs a live-room chat panel. It has a reversed RecyclerView over a shared list of message items,
 * an input box with a weighted length filter, a send button, and a toggle that switches between
 * plain chat and a second message mode. The add methods put new items at index 0 and refresh the
 * adapter only while the list is idle. The chat, enter and gift methods also trim the list once it
 * reaches 100. Sending checks the network, blank text, the sensitive-word filter and a one-second
 * throttle, then posts an event through MessageDispatcher. A handler scrolls back to the newest
 * item five seconds after a scroll ends; release() cancels that.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.util.WeakHandler;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.SensitiveWordFilter;
import com.eldanex.live.sdk.adapter.MessageAdapter;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.ModeTable;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.room.event.UserEvents;
import com.eldanex.live.sdk.stats.EventTracker;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePanel extends FrameLayout implements android.view.View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener {

    /**
     * Hint resource ids for plain chat mode. setHintType(1) picks one at random.
     */
    private static final int hintTexts[] = {
        AppResources.StringRes.li_room_message_hint_1, AppResources.StringRes.li_room_message_hint_2, AppResources.StringRes.li_room_message_hint_3
    };
    /**
     * Hint ids used while the mode toggle is checked, picked by setHintType(2).
     */
    private static final int danmuHintTexts[] = {
        AppResources.StringRes.li_room_message_danmu_hint_1, AppResources.StringRes.li_room_message_danmu_hint_2, AppResources.StringRes.li_room_message_danmu_hint_3
    };
    private MessageAdapter adapter;
    private long anchorId;
    private Context context;
    public EditText inputEditText;
    private LinearLayout inputLayout;
    private LinearLayoutManager layoutManager;
    private WeakHandler<MessagePanel> handler;
    /**
     * The same list object is handed to the adapter. Index 0 is the newest item, and the reversed
     * layout shows it at the bottom.
     */
    private ArrayList<MessageAdapter.MessageItem> messages;
    private String nickName;
    private int flyMsgCount;
    private ToggleButton flyMsgToggle;
    public RecyclerView recyclerView;
    private int weight;
    
    private Button sendButton;
    private int pendingCount;	
	/**
	 * Time in milliseconds of the last send that passed the throttle. sendMessage rejects any send
	 * that comes within 1000 ms of it.
	 */
	private long lastSendTime;
    /**
     * The last scroll state reported by the RecyclerView. The add methods call
     * notifyDataSetChanged only when it is 0 (idle).
     */
    private int scrollState;

    protected Random random;
    
    /**
     * Both constructors inflate the panel layout into this view and pass the inflated root to
     * initViews. initViews must run before any add or send call, because it creates the list, the
     * adapter and the handler.
     */
    public MessagePanel(Context context1) {
        super(context1);
        pendingCount = 0;
        lastSendTime = 0L;
        scrollState = 0;
        context = context1;
        initViews(inflate(getContext(), AppResources.Layout2.li_layout_messagepanel, this));
    }

    public MessagePanel(Context context1, AttributeSet attrs) {
        super(context1, attrs);
        pendingCount = 0;
        lastSendTime = 0L;
        scrollState = 0;
        context = context1;
        initViews(inflate(getContext(), AppResources.Layout2.li_layout_messagepanel, this));
    }

    private void initViews(View view) {
        if (handler == null) {
            // Message 4096 smooth-scrolls to position 0, which is the newest item. The scroll
            // listener below schedules and cancels this message.
            handler = new WeakHandler<MessagePanel>(this) {
                @Override
                protected void onHandleMessage(MessagePanel panel, Message message) {
                    switch (message.what) {
                        case 4096: 
                            recyclerView.smoothScrollToPosition(0);
                            return;
                    }
                }
            };
        }
        
        // random must exist before setHintType(1) runs a few lines below, because that method
        // indexes the hint arrays with it.
        random = new Random();
        recyclerView = (RecyclerView) view.findViewById(AppResources.Id.rv_message_panel);
        layoutManager = new LinearLayoutManager(context);
        // Orientation 1 is vertical. With reverse layout on, adapter position 0 sits at the
        // bottom, so items put at index 0 appear as the latest line.
        layoutManager.setOrientation(1);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);

        inputEditText = (EditText) view.findViewById(AppResources.Id.et_input_message_panel);
        inputEditText.setText("");
        setHintType(1);
        
        sendButton = (Button) view.findViewById(AppResources.Id.btn_send_message_panel);
        sendButton.setOnClickListener(this);
        messages = new ArrayList<>();
        adapter = new MessageAdapter(messages);
        inputLayout = (LinearLayout) view.findViewById(AppResources.Id.layout_message_input);
        recyclerView.setAdapter(adapter);

        flyMsgToggle = (ToggleButton) view.findViewById(AppResources.Id.tb_messagePanel_fly_msg);
        flyMsgToggle.setOnCheckedChangeListener(this);
        // When the host is CreateRoomActivity, the mode toggle is hidden, so sends there stay in
        // plain chat mode.
        if (getContext() instanceof CreateRoomActivity)
            flyMsgToggle.setVisibility(View.GONE);

        // Limits input to 60 units, where a single-byte character counts as 1 and any other as 2
        inputEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30){
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            	if (source.length() == 0) {
                    return null;
                }
                // keep is the number of units still free after taking away the span being replaced
                // (dend minus dstart). For example, if dest weighs 58 units and nothing is
                // replaced, keep is 2.
                int keep = 60 - (lengthOf(dest.toString()) - (dend - dstart));
                if (keep <= 0) {
                    ToastUtil.showToast(context, AppResources.StringRes.text_input_reached_limits);
                    return "";
                } else if (keep >= lengthOf(source.subSequence(start, end).toString())) {
                    return null; 
                } else {
                	// Walks forward one char at a time until the running weight would pass keep.
                	// With keep 2 and source "abc", it stops before "c" and returns "ab".
                	int endPoint = start;
                    int used = 0;
                    while (endPoint < end) {
                        used += lengthOf(source.subSequence(endPoint, endPoint + 1).toString());
                        if (used > keep) {
                            break;
                        }
                        endPoint++;
                    }
                    if (endPoint == start) {
                        return "";
                    }
                    // If the last kept char is a high surrogate, it is dropped so a surrogate pair
                    // is not split in two. If nothing is left after that, the insert is rejected.
                    if (Character.isHighSurrogate(source.charAt(endPoint - 1))) {
                        --endPoint;
                        if (endPoint == start) {
                            return "";
                        }
                    }
                    return source.subSequence(start,endPoint);
                }
            }

            private int lengthOf(String s) {
                int len = 0;
                for (int i = 0; i < s.length(); i++) {
                    // getBytes() uses the default charset. A char that encodes to a single byte
                    // weighs 1, and any other weighs 2.
                    if (s.substring(i, i + 1).getBytes().length == 1) {
                        len += 1;
                    } else {
                        len += 2;
                    }
                }
                return len;
            }
        }
    });
        
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerview, int newState) {
                // The state is recorded before the checks below, so the add methods see it even
                // when no scroll is scheduled.
                scrollState = newState;
                if (layoutManager != null && getHandler() != null && handler != null) {
                    // When layoutManager.findFirstVisibleItemPosition() returns 0, every pending 4096 message is dropped.
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        // While the newest item is visible, there is nothing to scroll back to, so
                        // every pending message on this handler is removed.
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        // 0 is idle, 1 is dragging and 2 is settling. Idle and settling each queue
                        // another 4096 message five seconds later. Dragging removes all pending
                        // messages, so the list does not jump while the user touches it.
                        switch (newState) {
                            case 0:
                                handler.sendEmptyMessageDelayed(4096, 5000L);
                                break;
                            case 1:
                                handler.removeCallbacksAndMessages(null);
                                break;
                            case 2:
                                handler.sendEmptyMessageDelayed(4096, 5000L);
                                break;
                        }
                        super.onScrollStateChanged(recyclerview, newState);
                        Logger2.debug("MessagePanel", (new StringBuilder()).append("CLASS MessagePanel,FUNC mMessageRV.addOnScrollListener,onScrollStateChanged\uFF0Cposition:").append(layoutManager.findFirstVisibleItemPosition()).toString());
                        Logger2.debug("MessagePanel", (new StringBuilder()).append("CLASS MessagePanel,FUNC mMessageRV.addOnScrollListener,onScrollStateChanged\uFF0CnewState:").append(newState).toString());
                    }
                }
            }
        });
    }

    /**
     * Stores the anchor id and weight as strings. If a put throws, the exception is printed and
     * the partly filled object is still returned.
     */
    private JSONObject getRecordJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("anchorId", String.valueOf(anchorId));
            json.put("nickName", nickName);
            json.put("weight", String.valueOf(weight));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Sets the anchor id that sendMessage checks in the second mode, where 0 means no anchor. It
     * also passes the anchor details to the adapter if the adapter exists.
     */
    public void setAnchorInfo(long anchorUid, String anchorName, int anchorWeight) {
        anchorId = anchorUid;
        nickName = anchorName;
        weight = anchorWeight;
        if (adapter != null) {
            adapter.setRecordInfo(new EventTracker.AnchorInfo(anchorId, weight, nickName));
        }
    }

    /**
     * The rectangle is in screen coordinates, so x and y must be screen coordinates too, not
     * coordinates relative to this view.
     */
    public boolean isPointInInput(int x, int y) {
        Rect rect = new Rect();
        inputLayout.getGlobalVisibleRect(rect);
        if (rect.contains(x, y)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean faceViewIsShow() {
        Logger2.debug("MessagePanel", (new StringBuilder()).append("CLASS MessagePanel,FUNC faceViewIsShow():").append(inputLayout.getVisibility() == View.VISIBLE).toString());
        // INVISIBLE and GONE both return false.
        if (inputLayout.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks run in this order: network, empty input, blank text after removing line separators,
     * sensitive words, throttle, then mode. Each failure shows a toast and leaves the input text
     * in place.
     */
    private void sendMessage() {
        if (!DisplayUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showNoNetworkToast(getContext());
        } else if (inputEditText != null && !TextUtils.isEmpty(inputEditText.getText())) {
            // Only the platform line separator is removed. Text that is all spaces still reaches
            // the blank check next.
            String text = inputEditText.getText().toString().replace(System.getProperty("line.separator"), "");
            if (TextUtils.isEmpty(text) || text.trim().length() == 0) {
                ToastUtil.showToast(getContext(), AppResources.StringRes.li_room_message_send_kong);
            } else {
                SensitiveWordFilter wordFilter = LiveSDKManager.getInstance().getSensitiveWordFilter();
                if (wordFilter != null && wordFilter.isSensitive(text)) {
                    ToastUtil.showToast(getContext(), AppResources.StringRes.li_sdk_room_gift_error_sensitive);
                } else {
                    long now = System.currentTimeMillis();
                    // For example, if the last send was at 10000 ms and now is 10500 ms, the send
                    // is rejected. lastSendTime is updated before the anchor checks, so a send
                    // rejected for having no anchor, or for targeting yourself, still starts a new
                    // one-second window.
                    if (now < lastSendTime + 1000L) {
                        ToastUtil.showToast(getContext(), AppResources.StringRes.li_room_message_send_time, true);
                    } else {
                        lastSendTime = now;
                        // When the toggle is checked, the text is posted as UserEvents.Login, but
                        // only if the anchor is set and is not the current user. Otherwise it is
                        // posted as RoomEvents.ChatMessage.
                        if (flyMsgToggle.isChecked()) {
                            if (anchorId == 0L) {
                                ToastUtil.showToast(getContext(), AppResources.StringRes.li_sdk_room_gift_error_no_anchor);
                            } else if (anchorId == LiveSDKManager.getInstance().getUserId()) {
                                ToastUtil.showToast(getContext(), AppResources.StringRes.li_sdk_room_gift_error_self);
                            } else {
                                inputEditText.setText("");
                                pendingCount = 0;
                                MessageDispatcher.getInstance().post(new UserEvents.Login(text));
                            }
                        } else {
                            Logger2.debug("MessagePanel", (new StringBuilder()).append("send msg : ").append(text).toString());
                            inputEditText.setText("");
                            MessageDispatcher.getInstance().post(new RoomEvents.ChatMessage(text));
                        }
                    }
                }
            }
        }
    }

    /**
     * user must be non-null. A null text is stored as null content.
     */
    public void addChatMessage(RoomUserInfo user, String text, int mode) {
        if (text != null) {
            text = text.trim();
        }
        MessageAdapter.MessageItem item = new MessageAdapter.MessageItem();
        item.uid = user.uid;
        item.level = user.level;
        item.content = text;
        item.mode = mode;
        item.headImg = user.headImgSmall;
        item.nickname = escapeText(user.nickname);
        item.guardLevel = user.guardLevel;
        // Mode -1 gives type 0, and any other mode gives type 5. The adapter tells these item
        // kinds apart by type.
        if (item.mode == -1) {
            item.type = 0;
        } else {
            item.type = 5;
        }
        messages.add(0, item);
        // Once the list reaches 100 entries, the oldest entry at the end is removed, so after this
        // step it holds 99.
        if (messages.size() >= 100) {
            messages.remove(messages.size() - 1);
        }
        // adapter.notifyDataSetChanged() is called only while scrollState is 0. Entries added during a scroll are not
        // passed to it until a later add or clearMessages.
        if (scrollState == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addEnterMessage(String nickname, long uid, int level, String content, int guardLevel,int type) {
        // Appending content to an empty string turns null into "null", which is not empty. So this
        // returns early only when the nickname is empty and the content is a non-null empty
        // string.
        if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty((new StringBuilder()).append("").append(content).toString())) {
            return;
        }
        MessageAdapter.MessageItem item = new MessageAdapter.MessageItem();
        item.nickname = escapeText(nickname);
        item.uid = uid;
        item.level = level;
        item.content = content;
        item.type = 4;
        item.mode = type;
        item.guardLevel = guardLevel;
        // For this one literal, a matching entry among the newest six is updated in place with the
        // new sender's details, and nothing is added.
        if ("来啦~".equals(item.content)) {
            // Reuse an existing "arrived" entry among the newest 6 messages instead of adding another one
            int scanCount;
            if (messages.size() < 6) {
                scanCount = messages.size();
            } else {
                scanCount = 6;
            }
            int misses = 0;
            for (int index = 0; index < scanCount; index++) {
                if ("来啦~".equals(messages.get(index).content)) {
                    messages.get(index).nickname = item.nickname;
                    messages.get(index).uid = item.uid;
                    messages.get(index).level = item.level;
                    messages.get(index).guardLevel = item.guardLevel;
                    messages.get(index).mode = item.mode;
                    // Even an in-place update is shown only when the list is idle.
                    if (scrollState == 0) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                } else {
                    misses++;
                }
            }
            // misses equals scanCount whenever the loop ends without a match, so the new entry is always added
            // in that case.
            if(misses >= scanCount){
                messages.add(0, item);
            }
        } else {
            messages.add(0, item);
        }
        if (messages.size() >= 100) {
            messages.remove(messages.size() - 1);
        }
        if (scrollState == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addSystemMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MessageAdapter.MessageItem item = new MessageAdapter.MessageItem();
        // System entries use a fixed label instead of escapeText and are never trimmed here, so
        // they do not enforce the 100-entry limit.
        item.nickname = " 系统消息 : ";
        item.type = 1;
        item.content = text;
        messages.add(0, item);
        if (scrollState == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addSystemNotice(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MessageAdapter.MessageItem item = new MessageAdapter.MessageItem();
        item.nickname = " 系统消息 : ";
        // Same as addSystemMessage except for type 6, which the adapter tells apart from type 1.
        item.type = 6;
        item.content = text;
        messages.add(0, item);
        if (scrollState == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addNewGiftNotice(long uid, String nickname, int level) {
        // Only null is rejected. An empty nickname passes and becomes the fallback name through
        // escapeText.
        if (nickname == null) {
            return;
        }
        MessageAdapter.MessageItem item = new MessageAdapter.MessageItem();
        item.uid = uid;
        item.nickname = escapeText(nickname);
        item.level = level;
        item.type = 4;
        item.content = "送了1个新礼物（更新才能看礼物效果哦）！";
        messages.add(0, item);
        if (scrollState == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * user must be non-null, because its fields are read without a check.
     */
    public void addGiftMessage(RoomUserInfo user, String giftName, String giftIcon, int combo) {
        String nickname = escapeText(user.nickname);
        MessageAdapter.MessageItem item = new MessageAdapter.MessageItem();
        item.uid = user.uid;
        item.level = user.level;
        // A combo of 1 or less, including 0, gives the plain text. For example, gift name X with combo =
        // 3 gives "送了1个X!3连击".
        if (combo <= 1) {
            item.content = (new StringBuilder()).append("送了1个").append(giftName).toString();
        } else {
            item.content = (new StringBuilder()).append("送了1个").append(giftName).append("!").append(combo).append("连击").toString();
        }
        item.nickname = nickname;
        item.giftIcon = giftIcon;
        item.guardLevel = user.guardLevel;
        // The mode comes from the user's overall and weekly top rankings through ModeTable.
        item.mode = ModeTable.resolveMode(user.topRanking, user.weekTopRanking);
        item.type = 3;
        messages.add(0, item);
        if (messages.size() >= 100) {
            messages.remove(messages.size() - 1);
        }
        if (scrollState == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This always notifies the adapter, whatever the scroll state, so any entries that were added
     * without a refresh during a scroll are handled here too.
     */
    public void clearMessages() {
        if (messages != null) {
            messages.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Null or empty input gives a fixed fallback name. Backslashes are escaped first so the
     * backslashes added for quotes are not doubled; for example, a'b becomes a\'b.
     */
    private String escapeText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "范爷";
        } else {
            return text.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
        }
    }

    /**
     * Focus is requested and the soft keyboard shown only when the input is not already focused,
     * so calling this again does nothing more.
     */
    public void setInputDisplay(boolean show) {
        if (show) {
            inputLayout.setVisibility(View.VISIBLE);
            if (!inputEditText.isFocused()) {
                inputEditText.requestFocus();
                DisplayUtil.showSoftInput(context);
            }
        } else {
            inputLayout.setVisibility(View.GONE);
        }
    }

    public void hideInputAndFace() {
        Logger2.debug("MessagePanel", "CLASS MessagePanel,FUNC hideInputAndFace(),Run...");
        inputLayout.setVisibility(View.GONE);
        DisplayUtil.hideSoftInput(inputEditText, context);
    }

    public void onClick(View view) {
        if (view.equals(sendButton)) {
            sendMessage();
        }
    }

    /**
     * Each time the panel is attached to a window, the input starts empty.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        inputEditText.setText("");
    }

    /**
     * Checking the toggle switches the hint to the second set, and unchecking it switches back to
     * a random plain-chat hint.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            setHintType(2);
        } else {
            setHintType(1);
        }
    }
    
    /**
     * Types other than 1 and 2 leave the current hint unchanged.
     */
    public void setHintType(int type) {
        if (inputEditText == null)
            return;
        switch (type) {
            case 1: 
                inputEditText.setHint(hintTexts[random.nextInt(hintTexts.length)]);
                break;
            case 2: 
                inputEditText.setHint(danmuHintTexts[random.nextInt(danmuHintTexts.length)]);
                break;
        }
    }

    /**
     * Removes all pending scroll messages and drops the handler. After this, the scroll listener's
     * null check stops it from queuing new messages.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
