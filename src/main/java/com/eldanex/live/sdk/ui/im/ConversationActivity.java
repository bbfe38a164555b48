/*
 * Runs a chat screen with one partner on top of RongIMClient: it reads the partner id and
 * conversation type from the launching intent, loads history 20 messages at a time, and sends
 * text, voice, image and gift messages that carry the current user's profile as a JSON extra.
 * Outgoing messages follow one path: the client's onAttached callback inserts the message at the
 * top of the shared messages list, and onSuccess or onError swaps in the updated copy by message
 * id. Below the input field, panelMode and setPanelMode switch between the voice, emoji and photo
 * fragments and the soft keyboard. EventBus handlers on the main thread bring in received
 * messages, the partner's profile, follow state and gift results, and a three-entry pop menu
 * offers follow, profile and clearing history.
 */
package com.eldanex.live.sdk.ui.im;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.lib.widget.ui.PopMenu;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.FollowBean;
import com.eldanex.live.sdk.bean.FollowStateBean;
import com.eldanex.live.sdk.bean.GiftResultBean;
import com.eldanex.live.sdk.bean.MessageContainer;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.photopicker.PhotoPicker;
import com.eldanex.live.sdk.photopicker.entity.PhotoItem;
import com.eldanex.live.sdk.room.green.DaoHelper;
import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.support.DialogHelper;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.live.sdk.ui.im.emojilib.EmojiClickListener;
import com.eldanex.live.sdk.ui.im.emojilib.emoji.Emojicon;
import com.eldanex.live.sdk.util.StorageDirs;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私聊窗口
 */
public class ConversationActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IMMessageListView.LoadMoreListener,
        EmojiClickListener, MessageListener {

    private static final String TAG = "ConversationActivity";

    /**
     * Values for panelMode; 0, which none of these constants uses, means that neither a panel nor
     * the keyboard is open.
     */
    private static final int VOICE_PANEL = 1;
    private static final int EMOJI_PANEL = 2;
    private static final int MORE_PANEL = 3;
    private static final int KEYBOARD_PANEL = 4;

    private PopMenu popMenu;
    private List<PopMenu.MenuItem2> popMenuItems;

    private ImageView voiceButton;
    private ImageView emojiButton;
    private ImageView panelMoreButton;
    /**
     * Hosts whichever extension fragment switchPanel shows; it is hidden in mode 0 and in keyboard
     * mode.
     */
    private FrameLayout panelContainer;
    private EditText inputEditText;
    private IMMessageListView messageListView;
    /**
     * Kept to query and change follow state with the partner; the profile lookup in onCreate uses
     * its own separate RoomRequest.
     */
    private RoomRequest relationManager;
    /**
     * Created lazily by showGiftDialog and reused; gift result events call back into it.
     */
    private ImConversationPresenter giftDialog;

    private FragmentManager mFragmentManager;
    /**
     * Fragment currently shown in panelContainer, so the next switchPanel can hide it in the same
     * transaction.
     */
    private Fragment mCurrentFragment;
    /**
     * Panel fragments keyed by the tag strings that setPanelMode passes to switchPanel; used only
     * when the FragmentManager has no fragment under that tag yet.
     */
    private HashMap<String, Fragment> mFragments;

    /**
     * Current panel state; setPanelMode keeps the button icons in step with it, while the input's
     * touch listener sets KEYBOARD_PANEL directly.
     */
    private int panelMode = 0;

    private Conversation.ConversationType conversationType;
    private String targetId;
    private String title;

    /**
     * Newest first: addMessage inserts sent and received messages at index 0 and history pages are
     * appended at the end, so the last element is the anchor for loading older pages.
     */
    private List<MessageItem> messages;
    private LiveUserInfo selfInfo;
    private LiveUserInfo targetInfo;
    /**
     * Set by createImageUri just before the camera is launched and read back when its result
     * arrives.
     */
    private String imageCapturePath;
    /**
     * JSON profile of the current user attached as extra to each newly composed text, voice and
     * image message; stays null if building it fails.
     */
    private String extraInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.im_activity_conversation);
        // Paired with the commit(this) call in onDestroy.
        MessageDispatcher.getInstance().discard(this);
        targetId = getIntent().getStringExtra("targetId");
        // Without a partner id there is nothing to show, so the screen closes at once; later steps
        // also parse targetId as a long and need it numeric.
        if (TextUtils.isEmpty(targetId)) {
            Logger2.logError(TAG, "error: targetId 为空");
            this.finish();
            return;
        }

        // A missing extra makes toUpperCase throw and an unknown name makes valueOf throw; both
        // fall back to PRIVATE. For example "private" becomes PRIVATE through the upper-casing.
        try {
            conversationType = Conversation.ConversationType.valueOf(
                    getIntent().getStringExtra("conversationType").toUpperCase(Locale.US));
        } catch (Exception e) {
            conversationType = Conversation.ConversationType.PRIVATE;
        }

        title = getIntent().getStringExtra("title");
        updateTitle();

        setRightBtnDrawable(AppResources.DrawableRes.li_icon_menu);
        mFragmentManager = getSupportFragmentManager();

        mFragments = new HashMap<>();

        // The three panel fragments are created up front but are only added to the layout the
        // first time switchPanel shows them.
        EmojiExtensionFragment emojiExtensionFragment = new EmojiExtensionFragment();
        emojiExtensionFragment.setOnEmojiClickListener(this);
        mFragments.put("EmojiExtensionFragment", emojiExtensionFragment);

        VoiceExtensionFragment voiceExtensionFragment = new VoiceExtensionFragment();
        mFragments.put("VoiceExtensionFragment", voiceExtensionFragment);

        PhotoExtensionFragment photoExtensionFragment = new PhotoExtensionFragment();
        mFragments.put("PhotoExtensionFragment", photoExtensionFragment);

        messages = new ArrayList<>();

        RoomUserInfo roomUserInfo = LiveSDKManager.getInstance().getRoomUserInfo();
        try {
            // Builds the profile JSON (gender, level, user id, nickname, small avatar) that
            // outgoing messages carry; a failure is only logged.
            JSONObject json = new JSONObject();
            json.put("gender", roomUserInfo.gender);
            json.put("level", roomUserInfo.level);
            json.put("", roomUserInfo.uid);
            json.put("nickname", roomUserInfo.nickname);
            json.put("headImgSmall", roomUserInfo.headImgSmall);
            extraInfo = json.toString();
        } catch (Exception e) {
            Logger2.logException(TAG, e.getMessage(), e);
        }
        // selfInfo is a copy filled from the room user info and becomes the sender on every list
        // item.
        selfInfo = new LiveUserInfo();
        selfInfo.clone(roomUserInfo);

        // The partner's profile comes from the local database first; if it is absent, a server
        // request is fired and its answer arrives later in onEventRoomUserInfo. The partner's name
        // becomes the title only when the intent gave none.
        targetInfo = DaoHelper.loadUserInfo(Long.valueOf(targetId));
        if (targetInfo == null) {
            new RoomRequest().getOtherUserInfo(Long.valueOf(targetId));
        } else if (TextUtils.isEmpty(title)) {
            title = targetInfo.userName;
            updateTitle();
        }

        relationManager = new RoomRequest();
        // Follow state for the partner is requested here; onEventFollowState handles
        // FollowStateBean events for this target.
        relationManager.queryFollowStatusWithTag(Long.valueOf(targetId));

        // initViews also starts the first history load, so the messages list must exist before it
        // runs.
        initViews();
        initPopMenu();

        // Marks the whole conversation read on opening; both outcomes are ignored.
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Titles longer than 8 characters are cut to their first 8 plus an ellipsis, e.g. a
     * 10-character name shows 8 characters then "..."; 8 or fewer show unchanged, and an empty
     * title leaves the current one.
     */
    public void updateTitle() {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title.length() > 8 ? title.substring(0, 8) + "..." : title);
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        popMenu.show(v, false);
    }

    /**
     * Item order fixes the positions onItemClick switches on: 0 follow, 1 personal page, 2 clear
     * history; updateFollowItem rewrites item 0's text. The null check makes the menu get built
     * only once.
     */
    private void initPopMenu() {
        if (popMenu == null) {
            popMenu = new PopMenu(this);
            popMenu.setArrowOffset(130);
            popMenuItems = new ArrayList<>(3);
            popMenuItems.add(popMenu.new MenuItem2("", true));
            popMenuItems.add(popMenu.new MenuItem2("", true));
            popMenuItems.add(popMenu.new MenuItem2("清空聊天记录", true));
            popMenu.setItems(popMenuItems);
            popMenu.setOnItemClickListener(this);
        }
    }

    private void initViews() {
        voiceButton = (ImageView) findViewById(AppResources.Id.iv_voice_keyboard);
        panelMoreButton = (ImageView) findViewById(AppResources.Id.iv_panel_more);
        emojiButton = (ImageView) findViewById(AppResources.Id.iv_emoji_keyboard);
        inputEditText = (EditText) findViewById(AppResources.Id.et_content);
        panelContainer = (FrameLayout) findViewById(AppResources.Id.fl_panel_container);

        // The list view is handed the same messages list object, so changes made in this class
        // appear after a refresh call.
        messageListView = (IMMessageListView) findViewById(AppResources.Id.message_list_view);
        messageListView.setMessages(messages);
        messageListView.setLoadListener(this);
        messageListView.setOnClickListener(this);
        messageListView.setMessageResendCallback(this);

        emojiButton.setOnClickListener(this);
        panelMoreButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        // Tapping the input hides any panel and records the keyboard state; returning false lets
        // the EditText still handle the touch itself.
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                panelContainer.setVisibility(View.GONE);
                panelMode = KEYBOARD_PANEL;
                return false;
            }
        });
        // The IME send action sends the text and consumes the event; other actions fall through to
        // default handling.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendTextMessage();
                    return true;
                }
                return false;
            }
        });

        // -1 asks for the newest page; later pages pass the oldest loaded id from onLoadMore.
        loadHistory(-1);
    }

    /**
     * Fetches up to 20 messages before oldestMessageId; errors are ignored, so a failed page
     * leaves the list unchanged.
     */
    private void loadHistory(int oldestMessageId) {
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, 20,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> msgs) {
                        onHistoryLoaded(msgs);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * A page shorter than 20 turns load-more off; a full page of exactly 20 leaves it on, and the
     * next, possibly empty, page turns it off. Each item gets selfInfo as sender and the current
     * targetInfo as receiver, which may still be null until the profile event arrives.
     */
    public void onHistoryLoaded(List<Message> newMessages) {
        if (newMessages.size() < 20) {
            messageListView.setHasMore(false);
        }
        for (Message msg : newMessages) {
            MessageItem item = new MessageItem();
            item.message = msg;
            item.sender = selfInfo;
            item.receiver = targetInfo;
            messages.add(item);
        }
        messageListView.refreshMessages();
    }

    /**
     * Wraps the recorded file as a file URI with its duration and sends it with the profile extra
     * and no push content.
     */
    public void sendVoiceMessage(String audioPath, int duration) {
        VoiceMessage vm = VoiceMessage.obtain(Uri.fromFile(new File(audioPath)), duration);
        vm.setExtra(extraInfo);
        sendMessage(vm, null, null);
    }

    /**
     * onAttached fires with the locally stored message, which goes on top of the list; onSuccess
     * and onError both replace that entry by message id so the row shows the final send status.
     */
    private void sendMessage(MessageContent content, String push_content, String push_data) {
        RongIMClient.getInstance().sendMessage(conversationType, targetId, content, push_content, push_data, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                addMessage(message);
            }

            @Override
            public void onSuccess(Message message) {
                updateMessage(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                updateMessage(message);
            }
        });
    }

    public void sendTextMessage() {
        String content = inputEditText.getText().toString();
        // Text made only of whitespace is not sent; otherwise the field is cleared first and the
        // untrimmed text is sent.
        if (!TextUtils.isEmpty(content.trim())) {
            inputEditText.setText("");
            TextMessage textMessage = TextMessage.obtain(content);
            textMessage.setExtra(extraInfo);
            sendMessage(textMessage, null, null);
        }
    }

    /**
     * Images go through sendImageMessage rather than sendMessage, with the same attach-then-update
     * flow.
     */
    public void sendImagePath(String path) {
        ImageMessage image = buildImageMessage(path);
        image.setExtra(extraInfo);
        sendImageContent(image);
    }

    public void sendImageContent(MessageContent image) {
        RongIMClient.getInstance().sendImageMessage(conversationType, targetId, image, null, null, new RongIMClient
                .SendImageMessageCallback() {
            @Override
            public void onAttached(Message message) {
                addMessage(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode e) {
                // The failed message still replaces its row so the list shows the error state, and
                // the error code is logged.
                updateMessage(message);
                RoomLogger.log(TAG, "send image failed. error code: " + e.getValue() + "  " + e.getMessage());
            }

            // Upload progress is not shown.
            @Override
            public void onProgress(Message message, int progress) {
            }

            @Override
            public void onSuccess(Message message) {
                updateMessage(message);
            }
        });
    }

    private ImageMessage buildImageMessage(String path) {
        Uri uri = Uri.parse("file://" + path);
        return ImageMessage.obtain(uri, uri);
    }

    /**
     * Linear search by message id; only the first match is replaced and redrawn, and an id not in
     * the list changes nothing.
     */
    private void updateMessage(Message message) {
        for (int i = 0; i < messages.size(); ++i) {
            MessageItem item = messages.get(i);
            if (item.message.getMessageId() == message.getMessageId()) {
                item.message = message;
                messageListView.refreshMessageAt(i);
                break;
            }
        }
    }

    /**
     * Inserts at index 0, the newest end, then scrolls there so the new message is visible.
     */
    private void addMessage(Message message) {
        MessageItem item = new MessageItem();
        item.message = message;
        item.receiver = targetInfo;
        item.sender = selfInfo;
        messages.add(0, item);
        messageListView.refreshMessages();
        messageListView.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRCMessage(MessageContainer.MessageWrapper event) {
        // Only messages whose targetId matches this conversation are shown; the conversation type
        // is not compared. Each shown message is also marked read in local storage, ignoring the
        // result.
        if (event.message.getTargetId().equals(targetId)) {
            addMessage(event.message);
            Message.ReceivedStatus status = event.message.getReceivedStatus();
            status.setRead();
            RongIMClient.getInstance().setMessageReceivedStatus(event.message.getMessageId(), status, new RongIMClient
                    .ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomUserInfo(RoomUserInfo info) {
        // Only successful results for this partner apply; targetId is parsed to a long for
        // comparison with the event uid.
        if (info.isSuccess() && info.uid == Long.valueOf(targetId).longValue()) {
            // A new object replaces targetInfo, so items created earlier still point at the old
            // one until the loop below reassigns them.
            targetInfo = new LiveUserInfo();
            targetInfo.clone(info);
            if (TextUtils.isEmpty(title)) {
                title = targetInfo.userName;
                updateTitle();
            }

            // reset targetInfo
            for (MessageItem message : messages) {
                message.receiver = targetInfo;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open voice, emoji or more panel and stays on screen; with the
        // keyboard or nothing open it resets the mode and leaves.
        if (panelMode != 0 && panelMode != KEYBOARD_PANEL) {
            setPanelMode(0);
        } else {
            panelMode = 0;
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Each panel button toggles between its own panel and the keyboard: from any other state
        // it opens its panel, and pressed again it returns to the keyboard. For example, with the
        // emoji panel open, the emoji button gives KEYBOARD_PANEL while the voice button gives
        // VOICE_PANEL.
        int id = view.getId();
        if (id == AppResources.Id.iv_voice_keyboard) {
            switch (panelMode) {
                case 0:
                case EMOJI_PANEL:
                case MORE_PANEL:
                case KEYBOARD_PANEL:
                    setPanelMode(VOICE_PANEL);
                    break;
                case VOICE_PANEL:
                    setPanelMode(KEYBOARD_PANEL);
                    break;
            }
        }
        if (id == AppResources.Id.iv_emoji_keyboard) {
            switch (panelMode) {
                case 0:
                case VOICE_PANEL:
                case MORE_PANEL:
                case KEYBOARD_PANEL:
                    setPanelMode(EMOJI_PANEL);
                    break;
                case EMOJI_PANEL:
                    setPanelMode(KEYBOARD_PANEL);
                    break;
            }
        }
        if (id == AppResources.Id.iv_panel_more) {
            switch (panelMode) {
                case 0:
                case VOICE_PANEL:
                case EMOJI_PANEL:
                case KEYBOARD_PANEL:
                    setPanelMode(MORE_PANEL);
                    break;
                case MORE_PANEL:
                    setPanelMode(KEYBOARD_PANEL);
                    break;
            }
        }

        // Tapping the message list closes any panel and the keyboard.
        if (id == AppResources.Id.message_list_view && panelMode != 0) {
            setPanelMode(0);
        }
    }

    /**
     * The button whose panel is open shows the keyboard icon (the more button shows a close icon
     * instead), and the other buttons show their normal icons.
     */
    private void setPanelMode(int mode) {
        panelMode = mode;
        switch (mode) {
            // Mode 0 hides both the panel container and the soft keyboard.
            case 0:
                voiceButton.setImageResource(AppResources.DrawableRes.li_im_ic_voice);
                emojiButton.setImageResource(AppResources.DrawableRes.li_im_ic_emoji);
                panelMoreButton.setImageResource(AppResources.DrawableRes.li_im_ic_panel_more);
                panelContainer.setVisibility(View.GONE);
                DisplayUtil.hideSoftInput(inputEditText, this);
                break;
            case VOICE_PANEL:
                voiceButton.setImageResource(AppResources.DrawableRes.li_im_ic_keyboard);
                emojiButton.setImageResource(AppResources.DrawableRes.li_im_ic_emoji);
                panelMoreButton.setImageResource(AppResources.DrawableRes.li_im_ic_panel_more);
                switchPanel("VoiceExtensionFragment");
                break;
            case EMOJI_PANEL:
                voiceButton.setImageResource(AppResources.DrawableRes.li_im_ic_voice);
                emojiButton.setImageResource(AppResources.DrawableRes.li_im_ic_keyboard);
                panelMoreButton.setImageResource(AppResources.DrawableRes.li_im_ic_panel_more);
                switchPanel("EmojiExtensionFragment");
                break;
            case MORE_PANEL:
                voiceButton.setImageResource(AppResources.DrawableRes.li_im_ic_voice);
                emojiButton.setImageResource(AppResources.DrawableRes.li_im_ic_emoji);
                panelMoreButton.setImageResource(AppResources.DrawableRes.li_im_ic_panel_close);
                switchPanel("PhotoExtensionFragment");
                break;
            // Keyboard mode hides the panel and focuses the input before showing the soft
            // keyboard.
            case KEYBOARD_PANEL:
                voiceButton.setImageResource(AppResources.DrawableRes.li_im_ic_voice);
                emojiButton.setImageResource(AppResources.DrawableRes.li_im_ic_emoji);
                panelMoreButton.setImageResource(AppResources.DrawableRes.li_im_ic_panel_more);
                panelContainer.setVisibility(View.GONE);
                if (!inputEditText.isFocused()) {
                    inputEditText.requestFocus();
                }
                DisplayUtil.showSoftInput(this);
                break;
            default:
                break;
        }

    }

    /**
     * Shows the fragment under tag in panelContainer and hides the previous one within one
     * transaction. The tag must be one of the keys in mFragments, since an unknown tag yields null
     * here.
     */
    private void switchPanel(String tag) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (tag.equals("Text")) {
            if (mCurrentFragment != null) {
                ft.hide(mCurrentFragment).commit();
            }
            panelContainer.setVisibility(View.GONE);
            if (!inputEditText.isFocused()) {
                inputEditText.requestFocus();
            }
            DisplayUtil.showSoftInput(this);
            return;
        } else {
            // Opening a panel hides the soft keyboard and clears the input's focus.
            panelContainer.setVisibility(View.VISIBLE);
            DisplayUtil.hideSoftInput(inputEditText, this);
            inputEditText.clearFocus();
        }

        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }

        // A fragment already registered under this tag is used before the map's instance, so each
        // panel is added to the container once and only shown or hidden afterwards.
        Fragment targetFragment = mFragmentManager.findFragmentByTag(tag);
        if (targetFragment == null) {
            targetFragment = mFragments.get(tag);
        }
        if (!targetFragment.isAdded()) {
            ft.add(AppResources.Id.fl_panel_container, targetFragment, tag);
        } else {
            ft.show(targetFragment);
        }

        ft.commit();
        mCurrentFragment = targetFragment;
    }

    @Override
    public void onEmojiSelected(Emojicon emojicon) {
        // Appends the emoji at the end of the text rather than at the cursor.
        if (inputEditText != null && emojicon != null) {
            inputEditText.append(emojicon.getEmoji());
        }
    }

    @Override
    public void onDeleteClicked() {
        if (inputEditText != null) {
            // Sends a synthetic delete key event to the input so it removes text the same way the
            // delete key would.
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6);
            inputEditText.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onLoadMore() {
        // The last item is the oldest loaded, so its id anchors the next older page; this needs at
        // least one message in the list.
        MessageItem item = messages.get(messages.size() - 1);
        loadHistory(item.message.getMessageId());
    }

    @Override
    public void onTouchMessageList() {
        // Same effect as tapping the list in onClick: any open panel or keyboard state closes.
        if (panelMode != 0) {
            setPanelMode(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both photo picker request codes lead here: the panel closes and each selected photo is
        // sent as its own image message in list order. A result without data, or without a
        // selected list, sends nothing.
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPicker.REQUEST_CODE_SELECT)) {
            setPanelMode(0);
            ArrayList<PhotoItem> selectedPhotos = null;
            if (data != null) {
                Bundle b = data.getBundleExtra("PHOTO");
                selectedPhotos = (ArrayList<PhotoItem>) b.getSerializable("SELECTED_PHOTOS");
            }
            if (selectedPhotos != null) {
                for (PhotoItem photo : selectedPhotos) {
                    sendImagePath(photo.getPath());
                }
            }
        }

        // 1023 is the request code used by openCamera; the photo was written to imageCapturePath,
        // which createImageUri set before launch.
        if (requestCode == 1023 && resultCode == Activity.RESULT_OK) {
            sendImagePath(imageCapturePath);
        }
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full image to the given file URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri());
        startActivityForResult(intent, 1023);
    }

    private Uri createImageUri() {
        // Names the file after the current time in milliseconds inside the image directory, e.g.
        // <image dir>/123456789.jpg, and remembers the path for onActivityResult.
        imageCapturePath = StorageDirs.getImageDir() + File.separator + System.currentTimeMillis() + ".jpg";
        File file = new File(imageCapturePath);
        return Uri.fromFile(file);
    }

    @Override
    protected void onDestroy() {
        // Calls commit to pair with the discard call from onCreate, and stops the shared audio
        // player so voice playback does not outlive the screen.
        MessageDispatcher.getInstance().commit(this);
        AudioPlayer.getInstance().stop();
        super.onDestroy();
    }

    /**
     * Resends a message: the old entry leaves the list and local storage, then its content is sent
     * again, and the new send's onAttached puts a fresh row on top. Images use sendImageContent,
     * voice uses sendMessage without push content, and text checks its extra for gift data.
     */
    @Override
    public void onMessage(MessageItem item) {
        messages.remove(item);
        RongIMClient.getInstance().deleteMessages(new int[]{item.message.getMessageId()}, new RongIMClient
                .ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });

        MessageContent content = item.message.getContent();
        if (content instanceof ImageMessage) {
            sendImageContent(content);
        }
        if (content instanceof TextMessage) {
            String extra = ((TextMessage) content).getExtra();
            try {
                JSONObject json = MessageListAdapter.parseExtra(extra);
                // Text carrying a giftInfo object, as built by onEventChatSendGift, is resent with
                // push content made from the sender name and gift name; plain text has none. If
                // the extra cannot be parsed, the error is logged and the text is not sent again.
                if (json.has("giftInfo")) {
                    JSONObject gift = json.getJSONObject("giftInfo");
                    String giftName = gift.getString("giftName");
                    sendMessage(content, selfInfo.userName + "" + giftName + "]", null);
                } else {
                    sendMessage(content, null, null);
                }
            } catch (JSONException e) {
                RoomLogger.log(TAG, e.getMessage());
            }
        }
        if (content instanceof VoiceMessage) {
            sendMessage(content, null, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> view, View itemView, int pos, long id) {
        // Only clicks from the pop menu, tagged "GPopMenu", are handled; positions follow the
        // order set in initPopMenu.
        if (view.getTag().equals("GPopMenu")) {
            switch (pos) {
                case 0:
                    relationManager.follow(Long.valueOf(targetId));
                    break;
                case 1:
                    LiveSDKManager.showPersonalPage(this, Long.valueOf(targetId));
                    break;
                case 2:
                    // Storage is cleared first, and only on success does the in-memory list empty
                    // and load-more turn off, so scrolling no longer asks for older pages; an
                    // error leaves the list as it was.
                    RongIMClient.getInstance().clearMessages(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            messages.clear();
                            messageListView.refreshMessages();
                            messageListView.setHasMore(false);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                    break;

                default:
                    break;
            }
            // The menu is dismissed after any position.
            if (popMenu.isShowing()) {
                popMenu.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowState(FollowStateBean event) {
        // Applies follow state only for successful events about this partner.
        if (event.isSuccess()) {
            if (event.uid == Long.valueOf(targetId).longValue()) {
                updateFollowItem(event.isFollow);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(FollowBean bean) {
        if (bean.isSuccess()) {
            // A successful follow change for this partner updates the menu item and shows a toast;
            // a failure shows the server error message whichever user it concerns.
            if (targetId.equals(String.valueOf(bean.targetUid))) {
                updateFollowItem(bean.isFollow);
                if (bean.isFollow) { //关注
                    ToastUtil.showToast(this, "");
                } else {
                    ToastUtil.showToast(this, "");
                }
            }
        } else {
            ToastUtil.showToast(this, bean.getErrorMessage());
        }
    }

    /**
     * The local title shadows the field, so only the first menu item's text changes and the screen
     * title stays as it is.
     */
    public void updateFollowItem(boolean followed) {
        String title = followed ? "" : "";
        popMenuItems.get(0).text = title;
    }

    public void showGiftDialog() {
        // Created once, bound to the partner id, and reused on later calls.
        if (giftDialog == null) {
            giftDialog = new ImConversationPresenter(this);
            giftDialog.setTargetId(Long.valueOf(targetId));
        }
        giftDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatSendGift(GiftResultBean event) {
        // On a successful request, code 0 sends the gift message, code 401 opens the recharge
        // dialog, and other codes only show a toast.
        if (event.isSuccess()) {
            if (event.code == 0) {
                if (giftDialog != null) {
                    giftDialog.onGiftSubmitted();
                }
                try {
                    // The gift travels as a text message whose body is a localized fallback line
                    // with the sender's name, while the extra adds a giftInfo object with the gift
                    // image URL, count as a string, and name to the profile JSON. Push content is
                    // built from the sender name and gift name.
                    TextMessage message = TextMessage.obtain(getString(AppResources.StringRes.li_gift_tip_on_old_version, selfInfo.userName));
                    JSONObject json = new JSONObject();
                    json.put("giftPotraitUri", event.gift.url);
                    json.put("giftCount", String.valueOf(event.count));
                    json.put("giftName", event.gift.name);

                    // Parses the profile string into a fresh object, so giftInfo is added only to
                    // this message's extra.
                    JSONObject infos = new JSONObject(extraInfo);
                    infos.put("giftInfo", json);

                    message.setExtra(infos.toString());

                    sendMessage(message, selfInfo.userName + "" + event.gift.name + "]", null);
                } catch (JSONException e) {
                    RoomLogger.log(TAG, e.getMessage());
                }
            } else if (event.code == 401) {
                DialogHelper.showRechargeDialogWithListener(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Negative dismisses the dialog; positive asks the gift presenter to open
                        // recharge, if it exists.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                if (giftDialog != null) {
                                    giftDialog.openRecharge();
                                }
                                break;
                        }
                    }
                });
            } else {
                ToastUtil.showToast(this, "");
            }
        } else {
            ToastUtil.showToast(this, "");
        }
    }

}
