/*
 * Wraps a RecyclerView of chat messages laid out bottom-up, with a MessageListAdapter rebuilt each
 * time setMessages supplies a list. The view registers itself as the adapter's popup-menu
 * callback. Through it, onMessageSent removes a message locally and from the Rong store, and
 * onMessageFailed copies a text message to the clipboard. Scrolling to the far end asks the
 * LoadMoreListener for more while hasMore is set, and every touch is reported to the same
 * listener.
 */
package com.eldanex.live.sdk.ui.im;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.List;

public class IMMessageListView extends FrameLayout implements MessageActionListener {

    private RecyclerView messageList;
    private MessageListAdapter adapter;
    private List<MessageItem> messages;
    private LinearLayoutManager layoutManager;
    /**
     * Gates onLoadMore; while it is false, reaching the end of the list requests nothing.
     */
    private boolean hasMore = true;
    /**
     * Read only in setupAdapter, so a change takes effect at the next setMessages call and not on
     * the current adapter.
     */
    private boolean imgAndVoiceClickable = true;
    MessageListener messageResendCallback;

    private LoadMoreListener loadMoreListener;

    public IMMessageListView(Context context) {
        super(context);
        initView();
    }

    public IMMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setMessageResendCallback(MessageListener messageResendCallback) {
        this.messageResendCallback = messageResendCallback;
        // The adapter may not exist yet, and setupAdapter also applies the stored callback, so
        // this setter works before or after setMessages.
        if (adapter != null) {
            adapter.setMessageResendCallback(messageResendCallback);
        }
    }

    public void setLoadListener(LoadMoreListener loadListener) {
        loadMoreListener = loadListener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Keeps the caller's list reference and builds a fresh adapter over it. refreshMessages,
     * refreshMessageAt, scrolling and onMessageSent all rely on this having been called first.
     */
    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
        setupAdapter();
    }

    public void setImgAndVoiceClickable(boolean isClickable) {
        imgAndVoiceClickable = isClickable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MessageDispatcher.getInstance().discard(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        MessageDispatcher.getInstance().commit(this);
        super.onDetachedFromWindow();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.Layout2.im_message_list, this);
        messageList = (RecyclerView) findViewById(AppResources.Id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        // Reverse layout puts position 0 at the bottom, so the highest position is the item at the
        // top of the screen.
        layoutManager.setReverseLayout(true);
        messageList.setLayoutManager(layoutManager);

        messageList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is reported and false is returned, so the RecyclerView still
                // receives the event and scrolls normally.
                loadMoreListener.onTouchMessageList();
                return false;
            }
        });
        messageList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (hasMore) {
                    // With 20 items, stopping with position 19 visible passes the test below,
                    // while stopping at 18 does not.
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getAdapter().getItemCount();
                    // ask for more once scrolling stops on the last item
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem ==(totalItemCount-1)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }

    private void setupAdapter() {
        adapter = new MessageListAdapter(messages);
        adapter.setViewable(imgAndVoiceClickable);
        adapter.setPopMenuCallback(this);
        adapter.setMessageResendCallback(messageResendCallback);
        messageList.setAdapter(adapter);
    }

    public void refreshMessages() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToPosition(int position) {
        messageList.scrollToPosition(position);
    }

    public void refreshMessageAt(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onMessageSent(final MessageItem messageItem) {
        // The item is found by indexOf in the shared list, removed, and the whole list is redrawn
        // before the Rong client is asked to delete the stored message by its id.
        int index = messages.indexOf(messageItem);
        messages.remove(index);
        adapter.notifyDataSetChanged();

        RongIMClient.getInstance().deleteMessages(new int[]{messageItem.message.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    @Override
    public void onMessageFailed(MessageItem messageItem) {
        // Only TextMessage content is copied; other content types produce no clipboard change and
        // no toast.
        MessageContent content = messageItem.message.getContent();
        if (content instanceof TextMessage) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("", ((TextMessage) content).getContent());
            clipboard.setPrimaryClip(data);
            ToastUtil.showToast(getContext(), "内容复制成功");
        }
    }

    /**
     * onLoadMore is called from the scroll listener at the list's end, and onTouchMessageList on
     * every touch of the list.
     */
    public interface LoadMoreListener {

        void onLoadMore();

        void onTouchMessageList();
    }
}
