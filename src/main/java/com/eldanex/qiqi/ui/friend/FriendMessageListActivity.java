package com.eldanex.qiqi.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.FriendInfoDao;
import com.eldanex.qiqi.CallEvents.MessageEvent;
import com.eldanex.qiqi.feature.FriendChatManager;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.AnchorDetail;
import com.eldanex.qiqi.model.FriendTimeRemain;
import com.eldanex.qiqi.model.UserInfo2;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.EmojiUtils;
import com.eldanex.qiqi.utils.TimeUtils;
import com.eldanex.qiqi.widget.QiQiImageView;
import com.handmark.pulltorefresh.library.swipemenu.SwipeRecyclerView;

import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友聊天消息列表
 */
public class FriendMessageListActivity extends QiQiBaseActivity {

    private Context context;
    private SwipeRecyclerView recyclerView;
    private List<Conversation> conversations;
    private ConversationAdapter adapter;
    private FriendInfoDao friendManager;

    private PersonalRequest messageSender;
    private FriendCallback callback;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qiqi_activity_friend_message_list);

        context = this;
        // Local cache of friend profiles, read on every row bind.
        friendManager = (FriendInfoDao) DatabaseManager.getInstance()
                .getDao(BaseDao.TableType.FRIEND_INFO);
        FriendChatManager.getInstance().checkNewDay();
        // Paired with commit() in onDestroy.
        MessageDispatcher.getInstance().discard(this);

        recyclerView = (SwipeRecyclerView) findViewById(R.id.recycler_view);
        // Looked up before loadConversations, because refreshConversations changes its visibility.
        emptyView = findViewById(R.id.qiqi_layout_no_content);
        emptyView.setVisibility(View.GONE);

        // Created before loadConversations, which uses it straight away.
        messageSender = new PersonalRequest("FriendMessageListActivity");
        // Held through a WeakReference so the registered callback does not keep a finished
        // activity alive.
        callback = new FriendCallback(new WeakReference<FriendMessageListActivity>(this));
        binder.bind(new IInterface[]{callback});

        setTitle("消息");
        loadConversations();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        DividerDecoration itemDecoration = new DividerDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);
        conversations = new ArrayList<Conversation>();
        adapter = new ConversationAdapter(conversations);
        recyclerView.setAdapter(adapter);

        // A logged-in service number also fetches its own anchor info.
        if (FriendChatManager.getInstance().isServiceNumber(LoginState.getUserId())) {
            messageSender.getAnchorDetail(LoginState.getUserId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already loaded once, so the first start loads twice.
        loadConversations();
    }

    @Override
    protected void onDestroy() {
        MessageDispatcher.getInstance().commit(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen resets this user's stored unread counter to 0.
        PrefsUtil.putInt(QiQiApplication.getInstance2(), "qiqi", LoginState.getUserId(),
                "friend_message_unread", 0);
    }

    class ConversationViewHolder extends RecyclerView.ViewHolder {

        ViewGroup layout;
        QiQiImageView icon;
        TextView username;
        ImageView officialIcon;
        TextView tagText;
        TextView descText;
        TextView timeText;
        TextView deleteText;
        TextView unreadText;
        ImageView chargeIcon;

        public ConversationViewHolder(View view) {
            super(view);
            layout = (ViewGroup) view.findViewById(R.id.layout);
            icon = (QiQiImageView) view.findViewById(R.id.icon);
            username = (TextView) view.findViewById(R.id.username);
            officialIcon = (ImageView) view.findViewById(R.id.official);
            tagText = (TextView) view.findViewById(R.id.tagText);
            descText = (TextView) view.findViewById(R.id.desc);
            timeText = (TextView) view.findViewById(R.id.time);
            deleteText = (TextView) view.findViewById(R.id.delete_msg);
            unreadText = (TextView) view.findViewById(R.id.unread_count);
            chargeIcon = (ImageView) view.findViewById(R.id.chargeView);
        }
    }

    class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Conversation> conversations;

        public ConversationAdapter(List<Conversation> conversations) {
            this.conversations = conversations;
        }

        public void setConversations(List<Conversation> conversations) {
            this.conversations = conversations;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.qiqi_friend_message_item,
                    parent, false);
            return new ConversationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final Conversation conversation = conversations.get(position);
            if (viewHolder instanceof ConversationViewHolder) {
                MessageContent msg = conversation.getLatestMessage();
                // A text message with null content leaves descText unchanged.
                if (msg instanceof TextMessage) {
                    String content = ((TextMessage) msg).getContent();
                    if (content != null) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                        EmojiUtils.replaceFaces(ssb);
                        ((ConversationViewHolder) viewHolder).descText.setText(ssb);
                    }
                } else if (msg instanceof VoiceMessage) {
                    ((ConversationViewHolder) viewHolder).descText.setText(getResources()
                            .getString(R.string.friend_list_voice_msg_desc));
                } else if (msg instanceof GiftMessage) {
                    ((ConversationViewHolder) viewHolder).descText
                            .setText(((GiftMessage) msg).getOutputString());
                } else if (msg instanceof CallSTerminateMessage) {
                    ((ConversationViewHolder) viewHolder).descText.setText(getResources()
                            .getString(R.string.friend_list_call_msg_desc));
                } else if (msg instanceof UserPayMessage) {
                    ((ConversationViewHolder) viewHolder).descText
                            .setText(((UserPayMessage) msg).getOutputString());
                } else {
                    ((ConversationViewHolder) viewHolder).descText.setText(getResources()
                            .getString(R.string.friend_list_unknown_msg_desc));
                }

                final String targetId = conversation.getTargetId();
                // A cache miss requests the profile from the server. The reply is saved and
                // triggers a refresh, so the row rebinds with the name. Until then, every bind of
                // that row sends a request again.
                final AnchorDetail anchorDetail = friendManager.getFriend(targetId);
                if (anchorDetail != null) {
                    // An empty Uri is set so a recycled row does not keep the previous avatar.
                    if (!TextUtils.isEmpty(anchorDetail.imgUrl)) {
                        ((ConversationViewHolder) viewHolder).icon.setUrl(Uri
                                .parse(anchorDetail.imgUrl));
                    } else {
                        ((ConversationViewHolder) viewHolder).icon.setUrl(Uri.parse(""));
                    }
                    ((ConversationViewHolder) viewHolder).username
                            .setText(TextUtils.isEmpty(anchorDetail.anchorNick) ? ""
                                    + targetId : anchorDetail.anchorNick);
                    // The tag is hidden when empty so a recycled row does not show a stale tag.
                    if (!TextUtils.isEmpty(anchorDetail.tagName)) {
                        ((ConversationViewHolder) viewHolder).tagText.setText(anchorDetail.tagName);
                        ((ConversationViewHolder) viewHolder).tagText.setVisibility(View.VISIBLE);
                    } else {
                        ((ConversationViewHolder) viewHolder).tagText.setVisibility(View.GONE);
                    }
                } else {
                    // Service numbers use the anchor info request. Everyone else uses the user
                    // info request.
                    if (!FriendChatManager.getInstance().isServiceNumber(targetId)) {
                        messageSender.getUserInfoForGift(LoginState.getUserId(), LoginState.getAccessToken(),
                                LoginState.getUserName(), targetId, LoginState.getOpenId());
                    } else {
                        messageSender.getAnchorDetail(targetId);
                    }
                    ((ConversationViewHolder) viewHolder).username.setText(targetId);
                    ((ConversationViewHolder) viewHolder).tagText.setVisibility(View.GONE);
                }

                ((ConversationViewHolder) viewHolder).timeText.setText(TimeUtils.formatTime(
                        conversation.getSentTime(), context));
                ((ConversationViewHolder) viewHolder).layout
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(FriendMessageListActivity.this,
                                        FriendChatActivity.class);
                                intent.putExtra("anchorId",
                                        String.valueOf(targetId));
                                // The title follows the same fallback as the row: the nickname, or
                                // the target id when the nickname is missing or empty.
                                if (anchorDetail == null) {
                                    intent.putExtra("name", String
                                            .valueOf(targetId));
                                } else {
                                    intent.putExtra("name",
                                            TextUtils.isEmpty(anchorDetail.anchorNick) ? ""
                                                    + targetId : anchorDetail.anchorNick);
                                }
                                startActivityForResult(intent, 1);
                            }
                        });

                ((ConversationViewHolder) viewHolder).deleteText
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                FriendChatManager.getInstance().clearConversation(targetId);
                                // This removes from the activity's list, which
                                // refreshConversations hands to the adapter, so the row disappears
                                // on the next notify.
                                FriendMessageListActivity.this.conversations.remove(conversation);
                                refreshConversations();
                            }
                        });

                int unreadCnt = conversation.getUnreadMessageCount();
                // Zero or negative counts hide the badge.
                if (unreadCnt > 0) {
                    ((ConversationViewHolder) viewHolder).unreadText.setText(unreadCnt + "");
                    ((ConversationViewHolder) viewHolder).unreadText.setVisibility(View.VISIBLE);
                } else {
                    ((ConversationViewHolder) viewHolder).unreadText.setVisibility(View.GONE);
                }

                if (FriendChatManager.getInstance().isChargeValid(targetId)) {
                    ((ConversationViewHolder) viewHolder).chargeIcon.setVisibility(View.VISIBLE);
                } else {
                    ((ConversationViewHolder) viewHolder).chargeIcon.setVisibility(View.GONE);
                }
                if (FriendChatManager.getInstance().isSpecialNumber(targetId)) {
                    ((ConversationViewHolder) viewHolder).officialIcon.setVisibility(View.VISIBLE);
                } else {
                    ((ConversationViewHolder) viewHolder).officialIcon.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }

    /**
     * Only hands the list to the adapter when both exist, because a load can finish before
     * onCreate has built the adapter. A null or empty list shows the empty view.
     */
    private void refreshConversations() {
        if (adapter != null && conversations != null) {
            adapter.setConversations(conversations);
            adapter.notifyDataSetChanged();
        }

        if (conversations == null || conversations.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFriendNewMessage(MessageEvent event) {
        Logger2.debug("FriendMessageListActivity", "onEventFriendNewMessage");
        loadConversations();
    }

    private void loadConversations() {
        // Refreshes the paid user list alongside the conversations. Its result arrives in
        // FriendCallback.
        messageSender.getPayedUserList();
        FriendChatManager.getInstance().getConversationList(
                new FriendChatManager.ConversationListCallback() {

                    @Override
                    public void onConversationListLoaded(final List<Conversation> data) {
                        // A null result or an error keeps the list already on screen.
                        if (data != null) {
                            Logger2.debug("FriendMessageListActivity", "onSuccess :" + data.size());
                            conversations = data;
                            refreshConversations();
                        }
                    }

                    @Override
                    public void onConversationListError() {
                    }
                });
    }

    public class DividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;

        public DividerDecoration(Context context) {
            divider = context.getResources().getDrawable(R.drawable.qiqi_dividingline);
        }

        // 在每个子项下方绘制分割线
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The divider spans the parent's width inside its horizontal padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();

                // The divider starts just below the child, past its bottom margin, and is as tall
                // as the drawable. For example, bottom 200 plus margin 4 with a 1 px line gives
                // 204–205.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    private static class FriendCallback extends ResultCallback.Stub {
        private WeakReference<FriendMessageListActivity> activityRef;

        public FriendCallback(WeakReference<FriendMessageListActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onOtherUserInfoFinish(UserInfo2 userInfo) {
            Logger2.debug("PersonalCallBack", "onOtherUserInfoFinish");
            FriendMessageListActivity activity = activityRef.get();
            // A reply after the activity is gone, or a null user, is ignored.
            if (activity != null && userInfo != null) {
                activity.friendManager.saveFriendInfo(userInfo.userId, userInfo.nickname, userInfo.face);
                activity.refreshConversations();
            }
        }

        // 保存主播信息并刷新会话列表
        @Override
        public void onGetFriendsAnchorInfo(AnchorDetail anchorDetail) {
            FriendMessageListActivity activity = activityRef.get();
            if (activity != null) {
                // Saved so the next bind finds the friend in the local cache.
                activity.friendManager.saveFriend(anchorDetail);
                activity.refreshConversations();
            }
        }

        @Override
        public void onFriendPayedUserListSuccess(ArrayList<FriendTimeRemain> friendTimeRemainList) {
            // The list is stored even when the activity is gone. Only the refresh depends on the
            // activity and its adapter.
            FriendChatManager.getInstance().setTimeRemainList(friendTimeRemainList);
            FriendMessageListActivity activity = activityRef.get();
            if (activity != null && activity.adapter != null) {
                activity.refreshConversations();
            }
        };

        @Override
        public void onFriendPayedUserListFail(int sequence, String errInfo) {

        };
    };
}
