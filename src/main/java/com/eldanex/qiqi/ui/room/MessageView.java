/*
 * Bottom input bar of a room screen that switches between a text-input mode and a quick-gift mode,
 * with an emoticon panel, a flower button and a row of up to three recent quick gifts. initialize
 * inflates the layout, binds views and listeners, then starts a background FileLoadTask that reads
 * the per-user quick-gift list from private storage. The task's result fills quickGifts, which
 * refreshQuickGifts renders into quickGiftContainer behind a leading flower view. updateQuickGift,
 * removeGiftById and pruning rewrite quickGifts and save it back to the same file. User actions
 * are reported outward through MessageEventListener, and several of them end in
 * autoSwitchToGiftMode, which returns to gift mode once the text is empty and the face panel is
 * closed.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.modules.util.IoUtils;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GButton;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.QuickGiftAdapter;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.manager.PrivilegeFaceHelper;
import com.eldanex.qiqi.feature.gift.GiftManager;
import com.eldanex.qiqi.model.ChatUser;
import com.eldanex.qiqi.model.EmptyBean;
import com.eldanex.qiqi.model.PrivilegeFaceBean;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.home.PhoneBindActivity;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.ConfirmDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One onClick switch handles every bar button registered in bindListeners; quick-gift items get
 * their own listeners in bindQuickGiftView instead.
 */
public class MessageView extends LinearLayout implements View.OnClickListener {

    /**
     * Matches one emoticon token of the form [emid:digits]; it is shared by all instances and used
     * by EmoticonLimitFilter to count tokens already in the field.
     */
    private static Pattern emoticonPattern = Pattern.compile("\\[emid:\\d+]");
    /**
     * Last value passed to setFlowerCount; it is stored even when the views are not yet found, so
     * FileLoadTask can re-apply it after rebuilding the row.
     */
    private int flowerCount;
    private ImageView giftPackageIcon;
    private ImageView quickSendGiftButton;
    public ImageView keyboardToggle;
    private ImageView sendFlowerIcon;
    private ImageView flowerHighlightIcon;
    private ImageView quickFlowerHighlightIcon;
    private ImageView giftPackageHighlightIcon;
    private ImageView normalFaceTab;
    private ImageView privilegeFaceTab;
    private View normalFaceLayout;
    private View privilegeFaceLayout;
    private GButton sendButton;
    private View giftButton;
    private View sendFlowerRoot;
    private View inputModeLayout;
    private View giftModeLayout;
    private EditText inputEdit;
    private LinearLayout quickGiftContainer;
    private QuickGiftAdapter giftAdapter;
    private FaceViewPager facePager;
    private FacePrivilegeViewPager privilegeViewPager;
    private LinearLayout faceViewLayout;
    private LinearLayout faceIndexLayout;
    private TextView flowerCountText;
    private View flowerProgress;
    private View loadingView;
    private View loadFailView;
    private LinearLayout.LayoutParams itemLayoutParams;
    private View packageGiftTip;
    private View quickFlowerView;
    private TextView quickFlowerCount;
    private View quickFlowerProgress;
    private ImageView quickFlowerIcon;
    /**
     * Time in milliseconds of the last accepted send; sendMessage rejects a new send within 5000
     * ms of it.
     */
    private long lastSendTime = 0L;
    /**
     * Ordered quick gifts, oldest first; updateQuickGift, fillDefaultGifts and FileLoadTask keep
     * it at no more than three entries, and findViews hands it to giftAdapter.
     */
    private final ArrayList<ChatUser> quickGifts;
    /**
     * Set once the quick-gift row has been used or its tip was already seen; autoSwitchToGiftMode
     * only returns to gift mode while this is true.
     */
    private boolean quickGiftChanged;
    /**
     * When true, tapping either gift button first clears the running animations on giftPackageIcon
     * and quickSendGiftButton.
     */
    private boolean giftAnimating;
    /**
     * Guards initialize so inflation and file loading happen once per instance.
     */
    private boolean initialized = false;
    /**
     * Remembers the last setGiftTip value so findViews can show the tip if it was requested before
     * inflation.
     */
    private boolean giftTipShown;
    /**
     * True while the emoticon panel is meant to be open; showFacePanel sets it before its 200 ms
     * delayed reveal, so it can be true while the panel is still hidden.
     */
    public boolean faceKeyboardOpen;
    /**
     * Asset URI of the flower image, built with the image loader's assets scheme;
     * refreshQuickGifts puts it in the image field of the placeholder entry bound to the quick
     * flower view.
     */
    public static final String flowerAnimPath = ImageDownloader.Scheme.ASSETS.wrap("room_anim_flower.png");
    private LayoutInflater inflater;

    private View giftQuickView;
    private View packageGiftTipQuick;

    private View switchToInputModeView;

    /**
     * The context is cast to RoomActivity, so creating this view under any other context throws
     * ClassCastException. No child views exist until initialize runs.
     */
    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        quickGiftChanged = false;
        quickGifts = new ArrayList<ChatUser>();
        giftAnimating = false;
        giftTipShown = false;
        room = (RoomActivity) context;
    }

    /**
     * A null list is ignored and the previous privilege faces are kept; a new list is only
     * rendered on the next refreshFaces call.
     */
    public void setList(ArrayList<PrivilegeFaceBean> list) {
        if (list != null) {
            this.privilegeList = list;
        }
    }

    public RoomActivity room;

    /**
     * The layout must be inflated before FileLoadTask runs, because its onPostExecute renders into
     * quickGiftContainer. onQuickGiftShown is raised 200 ms later, and only if a listener has been
     * set by then.
     */
    public void initialize() {
        if (!initialized) {
            initialized = true;
            inflateLayout();
            new FileLoadTask(this).execute();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchQuickGiftShown();
                }
            }, 200L);
        }
    }

    /**
     * Default row used when no saved list can be read: bear, coffee, clapping, in that order.
     */
    private void resetQuickGifts() {
        quickGifts.clear();
        quickGifts.add(getGiftBear());
        quickGifts.add(getGiftCoffee());
        quickGifts.add(getGiftClapping());
    }

    /**
     * Looks the gift up in GiftManager; when it is absent, a local entry with fixed fields is
     * built so the row still has an item. Either way, wealth and charm are set to 9 on the object
     * that is returned.
     */
    private ChatUser getGiftClapping() {
        ChatUser gift = GiftManager.getInstance().findGiftById(5098);
        if (gift == null) {
            gift = new ChatUser();
            gift.userId = "5098";
            gift.hobby = "http://cdn.example/pic/6844_9.png";
            gift.nickname = "6844";
            gift.age = 300;
        }
        gift.wealth = 9;
        gift.charm = 9;
        return gift;
    }

    /**
     * Same lookup-or-fallback pattern as the clapping gift, with its own id and fixed fields.
     */
    private ChatUser getGiftCoffee() {
        ChatUser gift = GiftManager.getInstance().findGiftById(5092);
        if (gift == null) {
            gift = new ChatUser();
            gift.userId = "5092";
            gift.hobby = "http://cdn.example/pic/6839_9.png";
            gift.nickname = "6839";
            gift.age = 100;
        }
        gift.wealth = 9;
        gift.charm = 9;
        return gift;
    }

    /**
     * Same lookup-or-fallback pattern as the other defaults; wealth and charm again end up as 9.
     */
    private ChatUser getGiftBear() {
        ChatUser gift = GiftManager.getInstance().findGiftById(5093);
        if (gift == null) {
            gift = new ChatUser();
            gift.userId = "5093";
            gift.hobby = "http://cdn.example/pic/6840_9.png";
            gift.nickname = "6840";
            gift.age = 100;
        }
        gift.wealth = 9;
        gift.charm = 9;
        return gift;
    }

    /**
     * Writes the whole quickGifts list with Java serialisation to a per-user file in the app's
     * private files directory, named quick_gift plus the user id; FileLoadTask reads the same
     * name. Errors are printed or swallowed, so after a failure the file may not match the list in
     * memory.
     */
    private void saveQuickGifts()
    {
        File giftFile = null;
        FileOutputStream outputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            giftFile = this.room.getFileStreamPath("quick_gift" + LoginState.getUserId());
            if (giftFile.exists()) {
                giftFile.delete();
            }
            giftFile.createNewFile();
            outputStream = new FileOutputStream(giftFile);
            objectOutputStream = new ObjectOutputStream(outputStream);
            // writeObject needs every element to be Serializable; if one is not, it throws and the
            // generic catch below drops the error.
            objectOutputStream.writeObject(quickGifts);
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(objectOutputStream);
            IoUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Caps the field at three emoticon tokens by rejecting the insertion of a fourth.
     */
    private static class EmoticonLimitFilter implements InputFilter {

        @Override
        public CharSequence filter(final CharSequence charSequence, final int start, final int end, final Spanned spanned, final int dstart, final int dend) {
            final String incomingCharSequence = charSequence.toString();
            // Only an insertion that is exactly one emoticon token is limited; typed characters
            // and pasted mixed text pass through unchanged.
            if (incomingCharSequence.matches("\\[emid:\\d+]")) {
                // Counts tokens in the whole current text, not only outside the replaced range.
                // Example: with [emid:1][emid:2][emid:3] already present, inserting [emid:4] finds
                // 3 and is rejected by returning an empty string.
                final Matcher matcher = emoticonPattern.matcher(spanned);
                int emoticonCount = 0;
                while (matcher.find()) {
                    ++emoticonCount;
                }
                if (emoticonCount >= 3) {
                    return "";
                }
            }
            return charSequence;
        }
    }

    /**
     * Records a gift the user just sent: a known gift at a new count moves to the end, and an
     * unknown one is appended while the oldest is dropped. The file is redrawn and saved only on a
     * change, and gift mode is always shown at the end.
     */
    public void updateQuickGift(final ChatUser gift)
    {
        if (gift == null) {
            return;
        }
        quickGiftChanged = true;
        boolean find = false;
        ChatUser needReplace = null;
        for (final ChatUser chatUser : quickGifts) {
            if (chatUser.userId.equals(gift.userId)) {
                find = true;
                // For row entries, wealth holds the count last recorded; an incoming charm that
                // differs marks the entry to be moved to the end.
                if (chatUser.wealth != gift.charm) {
                    needReplace = chatUser;
                }
                chatUser.wealth = gift.charm;
                break;
            }
        }
        // Moving the entry to the end makes it the newest. Example: [A, B, C] with B arriving at a
        // new charm becomes [A, C, B].
        if (needReplace != null) {
            needReplace.charm = gift.charm;
            needReplace.wealth = gift.charm;
            quickGifts.remove(needReplace);
            quickGifts.add(needReplace);
        }
        // A new gift is appended, and if that makes four, the oldest entry at index 0 is dropped.
        // Example: [A, B, C] plus D becomes [B, C, D].
        if (!find) {
            gift.wealth = gift.charm;
            quickGifts.add(gift);

            if (quickGifts.size() >= 4) {
                quickGifts.remove(0);
            }
        }
        boolean prune = pruneGifts();
        // Redraw and save happen only when the order or contents changed, but the row is switched
        // to gift mode regardless.
        if (needReplace != null || !find || prune) {
            refreshQuickGifts();
            saveQuickGifts();
        }
        showGiftMode();
    }

    /**
     * Nothing is removed while GiftManager reports no gifts. Otherwise each entry whose nickname
     * GiftManager does not report through containsSpecialGift is removed, and any removal triggers
     * a top-up from the defaults.
     */
    private boolean pruneGifts() {
        boolean pruneGiftFlag = false;
        if (GiftManager.getInstance().hasGifts()) {
            for (int i = 0; i < quickGifts.size(); ++i) {
                final ChatUser gift = quickGifts.get(i);
                if (!GiftManager.getInstance().containsSpecialGift(gift.nickname)) {
                    quickGifts.remove(gift);
                    // Steps back after a removal so the element that shifted into index i is also
                    // checked.
                    --i;
                    pruneGiftFlag = true;
                }
            }
        }
        if (pruneGiftFlag) {
            fillDefaultGifts();
        }
        return pruneGiftFlag;
    }

    /**
     * Tops the list up towards three from the defaults, inserting each at index 0 and skipping any
     * already present. From an empty list, i=0 adds clapping, i=1 bear and i=2 coffee, which gives
     * [coffee, bear, clapping], the reverse of resetQuickGifts.
     */
    private void fillDefaultGifts() {
        for (int i = 0; i < 3; ++i) {
            if (3 - quickGifts.size() > 0) {
                if (i == 1) {
                    addGiftIfAbsent(getGiftBear());
                } else if (i == 2) {
                    addGiftIfAbsent(getGiftCoffee());
                } else {
                    addGiftIfAbsent(getGiftClapping());
                }
            }
        }
    }

    /**
     * Matches by userId across the whole list, so duplicates are never inserted; the return value
     * reports whether an insert happened.
     */
    private boolean addGiftIfAbsent(final ChatUser gift) {
        boolean add = true;
        for (final ChatUser chatUser : quickGifts) {
            if (chatUser.userId.equals(gift.userId)) {
                add = false;
            }
        }
        if (add) {
            quickGifts.add(0, gift);
        }
        return add;
    }

    /**
     * Distance from the screen's right edge to a point near the start of the container's last
     * eighth, measured in pixels. Example: screen width 1080, left 200 and right 1000 give width
     * 800 and x 80. If 18 dp converts to 54 px, the result is 80 + (100 − 54) = 126.
     */
    public int getRightQuickGiftPositionX() {
        int left = quickGiftContainer.getLeft();
        int right = quickGiftContainer.getRight();
        int width = right - left;
        int x = UiUtils.getScreenWidth() - right;
        int result = x + (width / 8 - NetworkUtils.dipToPx(room, 18.0f));
        Logger2.debug("MessageView", "quickGift: getSecondQuickGiftPositionX" + left + " " + right + " " + result);
        return result;
    }

    /**
     * Rebuilds the row from scratch. The quick flower view is always child 0 and the gifts follow
     * in list order, which is why findQuickGiftView offsets by one. The flower view is bound
     * through the same path as the gifts, using a placeholder whose image field is flowerAnimPath.
     */
    public void refreshQuickGifts() {
        if (quickGiftContainer != null) {
            quickGiftContainer.removeAllViews();
        }
        EmptyBean flowerGift = new EmptyBean();
        flowerGift.hobby = flowerAnimPath;
        bindQuickGiftView(quickFlowerView, flowerGift);
        for (int i = 0; i < quickGifts.size(); i++) {
            final ChatUser gift = quickGifts.get(i);
            // Passing no view to reuse asks the adapter for a view for each position.
            View view = giftAdapter.getView(i, null, null);
            bindQuickGiftView(view, gift);
        }
    }

    /**
     * Finds the row child for a gift that matches both id and charm; a blank id, an empty list or
     * no match returns null. Example: a match at list index 2 returns child 3, because child 0 is
     * the flower view.
     */
    public View findQuickGiftView(String giftId, int charm) {
        boolean findGift = false;
        int itemCount = quickGifts.size();
        if (TextUtils.isEmpty(giftId) || giftId.trim().length() <= 0 || itemCount <= 0) {
            return null;
        }
        int position = 0;
        for (int i = 0; i < itemCount; i++) {
            ChatUser needReplace = quickGifts.get(i);
            if (needReplace != null && needReplace.userId != null && needReplace.userId.equals(giftId) && needReplace.charm == charm) {
                findGift = true;
                position = i;
                break;
            }
        }
        if (!findGift) {
            return null;
        }
        return quickGiftContainer.getChildAt(position + 1);
    }

    /**
     * Adds the view with zero width and weight 1, so all items split the container width evenly,
     * then wires touch, click and long press. The listeners are set even when the container is
     * null.
     */
    private void bindQuickGiftView(View view, final ChatUser gift) {
        if (quickGiftContainer != null) {
            quickGiftContainer.addView(view, itemLayoutParams);
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // The gift is sent on the press itself, not on release; returning false lets the
                // view go on to its normal click handling.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    dispatchQuickGiftClick(gift, gift.charm, v);
                }
                return false;
            }
        });
        // This replaces any click listener set earlier, including the one bindListeners gives
        // quickFlowerView, so the flower view then follows the quick-gift path.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dispatchQuickGiftTap();
            }
        });
        view.setHapticFeedbackEnabled(false);
        // Consuming the long press means no click fires after it, and with haptics off, holding an
        // item gives no vibration.
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public EditText getEditView() {
        return inputEdit;
    }

    /**
     * findViews must run first, because initFacePages and bindListeners use the fields it sets. If
     * the quick-gift tip was already marked as shown, the bar opens straight in gift mode.
     */
    private void inflateLayout() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.qiqi_message_view, this);
        findViews();
        initFacePages();
        bindListeners();
        if (!shouldShowQuickGiftTip()) {
            quickGiftChanged = true;
            showGiftMode();
        }
    }


    /**
     * Only meaningful after the view has been measured; before that it returns 0.
     */
    public int getOffHeight() {
        return getMeasuredHeight();
    }

    private void bindListeners() {
        keyboardToggle.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        giftQuickView.setOnClickListener(this);
        switchToInputModeView.setOnClickListener(this);
        sendFlowerRoot.setOnClickListener(this);
        quickFlowerView.setOnClickListener(this);
        facePager.setOnPageChangeListener(pageChangeListener);
        inputEdit.setOnTouchListener(new FaceTouchListener());
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    // Reports focus gained on the text box; focus loss is not reported.
                    LogAgent.getInstance().onClick(v, room.getClass().toString(), 5, "qiLiveRoomMsgTexBox", 2, 1);
                }
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                final String trim = s.toString().trim();
                if (trim.length() > 0) {
                    sendButton.setVisibility(VISIBLE);
                    sendFlowerRoot.setVisibility(View.INVISIBLE);
                    giftButton.setVisibility(View.INVISIBLE);
                } else {
                    sendButton.setVisibility(View.INVISIBLE);
                    sendFlowerRoot.setVisibility(VISIBLE);
                    giftButton.setVisibility(VISIBLE);
                }
            }
        });
        normalFaceTab.setOnClickListener(this);
        privilegeFaceTab.setOnClickListener(this);
        loadFailView.setOnClickListener(this);
    }

    /**
     * Renders privilege faces when setList gave a non-empty list, and otherwise shows the
     * load-failed view; the pager gets only a weak reference to this view.
     */
    public void refreshFaces() {
        if (privilegeList != null && privilegeList.size() > 0) {
            hideLoadingAndFailView();
            privilegeViewPager.loadFaces(inflater, privilegeList, new WeakReference<>(this));
        } else {
            showLoadFailed();
        }
    }

    /**
     * Installing the filter here means the emoticon limit applies from the first layout. One index
     * dot is built per page that loadFacePages returns, the first marked current, and
     * pageChangeListener moves the mark later.
     */
    private void initFacePages() {
        inputEdit.setFilters(new InputFilter[]{new EmoticonLimitFilter()});
        facePager.setEditText(inputEdit);
        final int pageCount = facePager.loadFacePages(inflater);
        for (int i = 0; i < pageCount; ++i) {
            final ImageView imageView = new ImageView(getContext());
            final int width = (int) QiQiApplication.getInstance2().getResources().getDimension(R.dimen.qiqi_face_select_index_width);
            final int margin = (int) QiQiApplication.getInstance2().getResources().getDimension(R.dimen.qiqi_face_select_index_margin);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            layoutParams.setMargins(margin, 0, margin, 0);
            imageView.setLayoutParams(layoutParams);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.qiqi_message_view_face_page_current);
            } else {
                imageView.setBackgroundResource(R.drawable.qiqi_message_view_face_page_other);
            }
            faceIndexLayout.addView(imageView, i);
        }
        refreshFaces();
    }

    /**
     * Every id must exist in qiqi_message_view, or the casts and calls that follow fail. The
     * quick-gift list is handed to the adapter here, before FileLoadTask fills it.
     */
    private void findViews() {
        facePager = (FaceViewPager) findViewById(R.id.faceViewPager);
        faceViewLayout = (LinearLayout) findViewById(R.id.faceViewLayout);
        faceIndexLayout = (LinearLayout) findViewById(R.id.faceIndexView);
        keyboardToggle = (ImageView) findViewById(R.id.qiqi_message_view_face_keybroad);
        flowerCountText = (TextView) findViewById(R.id.qiqi_message_view_flower_number);
        sendButton = (GButton) findViewById(R.id.qiqi_message_view_send_msg);
        giftButton = findViewById(R.id.qiqi_message_view_gift);
        inputEdit = (EditText) findViewById(R.id.qiqi_message_view_input);
        sendFlowerRoot = findViewById(R.id.qiqi_message_view_send_flower_root);
        inputModeLayout = findViewById(R.id.qiqi_message_view_input_mode);
        giftModeLayout = findViewById(R.id.qiqi_message_view_gift_mode);
        packageGiftTip = findViewById(R.id.qiqi_room_package_gift_tip);
        sendFlowerIcon = (ImageView) findViewById(R.id.qiqi_message_view_send_flower_iv);
        flowerProgress = findViewById(R.id.qiqi_message_flower_progress);
        // A tip requested through setGiftTip before inflation is applied now.
        if (giftTipShown) {
            packageGiftTip.setVisibility(VISIBLE);
        }
        giftPackageIcon = (ImageView) findViewById(R.id.gift_package);
        quickSendGiftButton = (ImageView) findViewById(R.id.qiqi_message_quick_send_gift_btn);
        quickGiftContainer = (LinearLayout) findViewById(R.id.qiqi_message_view_quick_gift_container);
        giftQuickView = findViewById(R.id.qiqi_message_view_gift_quick);
        packageGiftTipQuick = findViewById(R.id.qiqi_package_gift_tip_quick);
        switchToInputModeView = findViewById(R.id.qiqi_message_view_switch_to_input_mode);
        giftAdapter = new QuickGiftAdapter(this.getContext());
        itemLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        giftAdapter.setList(quickGifts);
        quickFlowerView = findViewById(R.id.qiqi_message_view_send_flower_quick);
        quickFlowerProgress = findViewById(R.id.qiqi_message_quick_flower_progress);
        quickFlowerIcon = (ImageView) findViewById(R.id.qiqi_message_view_send_flower_quick_iv);
        quickFlowerCount = (TextView) findViewById(R.id.qiqi_message_view_flower_quick_number);
        flowerHighlightIcon = (ImageView) findViewById(R.id.qiqi_message_view_send_flower_highlight_iv);
        quickFlowerHighlightIcon = (ImageView) findViewById(R.id.qiqi_message_view_send_flower_quick_highlight_iv);
        giftPackageHighlightIcon = (ImageView) findViewById(R.id.gift_package_highlight_iv);
        normalFaceTab = (ImageView) findViewById(R.id.qiqi_message_view_normal_face);
        privilegeFaceTab = (ImageView) findViewById(R.id.qiqi_message_view_privilege_face);
        normalFaceLayout = findViewById(R.id.qiqi_message_view_normal_layout);
        privilegeFaceLayout = findViewById(R.id.qiqi_message_view_privilege_layout);
        privilegeViewPager = (FacePrivilegeViewPager) findViewById(R.id.facePrivilegeViewPager);
        loadingView = findViewById(R.id.qiqi_view_loading);
        loadFailView = findViewById(R.id.qiqi_loading_fail);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.qiqi_message_view_face_keybroad: {
                // The toggle acts on the panel's actual visibility: if it is shown, focus returns
                // to the field with the soft keyboard; otherwise privilege faces are reloaded and
                // the panel opens.
                if (isFacePanelShown()) {
                    LogAgent.getInstance().onClick(v, room.getClass().toString(), 1, "qiLiveRoomMsgTexBox", 2, 1);
                    hideFacePanel();
                    final View context = inputEdit;
                    context.requestFocus();
                    NetworkUtils.showSoftInput(getContext());
                    return;
                }
                LogAgent.getInstance().onClick(v, room.getClass().toString(), 1, "qiLiveRoomExpression", 2, 1);
                refreshFaces();
                showFacePanel();
                return;
            }
            case R.id.qiqi_message_view_send_msg: {
                LogAgent.getInstance().onClick(v, room.getClass().toString(), 1, "发送", 3, 1);
                sendMessage();
                return;
            }
            case R.id.qiqi_message_view_gift:
            case R.id.qiqi_message_view_gift_quick: {
                LogAgent.getInstance().onClick(v, room.getClass().toString(), 1, "礼物", 2, 1);
                // Stops the attention animations once the user opens the gift panel.
                if (giftAnimating) {
                    giftAnimating = false;
                    giftPackageIcon.clearAnimation();
                    quickSendGiftButton.clearAnimation();
                }
                openGiftPanel();
                return;
            }
            case R.id.qiqi_message_view_send_flower_root: {
                LogAgent.getInstance().onClick(v, room.getClass().toString(), 1, "送花", 3, 1);
                dispatchFlowerTap(flowerCount, UiUtils.getLocationInWindow(sendFlowerRoot));
                return;
            }
            // Retry from the failed state: shows the loading view and resets PrivilegeFaceHelper;
            // the panel stays in loading until refreshFaces runs again.
            case R.id.qiqi_loading_fail:
                loadingView.setVisibility(VISIBLE);
                PrivilegeFaceHelper.getInstance().resetHelper();
                break;
            case R.id.qiqi_message_view_switch_to_input_mode: {
                switchToInputMode();
                return;
            }
            case R.id.qiqi_message_view_normal_face: {
                showNormalFaces();
                break;
            }
            case R.id.qiqi_message_view_privilege_face: {
                showPrivilegeFaces();
                break;
            }

        }
    }

    /**
     * Selects the normal face tab and hides the privilege layout; showPrivilegeFaces is its mirror
     * image. The null checks let both run before inflation.
     */
    private void showNormalFaces() {
        if (normalFaceLayout != null && normalFaceLayout.getVisibility() != VISIBLE) {
            normalFaceLayout.setVisibility(VISIBLE);
        }
        if (privilegeFaceLayout != null && privilegeFaceLayout.getVisibility() == VISIBLE) {
            privilegeFaceLayout.setVisibility(GONE);
        }
        if (normalFaceTab != null) {
            normalFaceTab.setBackgroundResource(R.color.qiqi_face_tab_bg_selected);
        }
        if (privilegeFaceTab != null) {
            privilegeFaceTab.setBackgroundResource(R.color.qiqi_face_tab_bg_normal);
        }

    }

    private void showPrivilegeFaces() {
        if (privilegeFaceLayout != null && privilegeFaceLayout.getVisibility() != VISIBLE) {
            privilegeFaceLayout.setVisibility(VISIBLE);
        }
        if (normalFaceLayout != null && normalFaceLayout.getVisibility() == VISIBLE) {
            normalFaceLayout.setVisibility(GONE);
        }
        if (privilegeFaceTab != null) {
            privilegeFaceTab.setBackgroundResource(R.color.qiqi_face_tab_bg_selected);
        }
        if (normalFaceTab != null) {
            normalFaceTab.setBackgroundResource(R.color.qiqi_face_tab_bg_normal);
        }
    }

    /**
     * Switches layouts, focuses the field and then raises the keyboard, so the keyboard opens onto
     * a focused input; the listener hears about it last.
     */
    private void switchToInputMode() {
        inputModeLayout.setVisibility(VISIBLE);
        giftModeLayout.setVisibility(GONE);
        final View editView = getEditView();
        editView.requestFocus();
        this.room.hideGameCenter();
        NetworkUtils.showSoftInput(room);
        dispatchInputOpened();
    }

    /**
     * Visibility is read before it changes, so the one-second slide-in from the right screen edge
     * runs only on a transition into gift mode, not on repeated calls. The method ends by raising
     * onFacePanelOpened on the listener.
     */
    public void showGiftMode() {
        final boolean giftModeLayoutNotShown = giftModeLayout.getVisibility() != VISIBLE;
        NetworkUtils.hideSoftInput(getEditView(), getContext());
        hideFacePanel();
        inputModeLayout.setVisibility(View.GONE);
        giftModeLayout.setVisibility(VISIBLE);

        if (giftModeLayoutNotShown) {
            TranslateAnimation translateAnimation = new TranslateAnimation(UiUtils.getScreenWidth(), 0, 0, 0);
            translateAnimation.setDuration(1000L);

            quickGiftContainer.setAnimation(translateAnimation);
            quickGiftContainer.startAnimation(translateAnimation);
        }
        dispatchFacePanelOpened();
    }

    /**
     * isShown also requires every ancestor to be visible, so this is false while the whole bar is
     * hidden.
     */
    public boolean isGiftModeShown() {
        return giftModeLayout.isShown();
    }

    /**
     * The soft keyboard is hidden first and the panel appears 200 ms later; only a GONE panel is
     * reopened. faceKeyboardOpen is set at once, before the panel appears.
     */
    private void showFacePanel() {
        faceKeyboardOpen = true;
        if (faceViewLayout.getVisibility() == GONE) {
            NetworkUtils.hideSoftInput(getEditView(), getContext());
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    faceViewLayout.setVisibility(VISIBLE);
                    keyboardToggle.setImageResource(R.drawable.qiqi_message_view_keyboard_selector);
                    // Calls the overridden clearFocus, which moves focus from the input to its
                    // parent.
                    clearFocus();
                }
            }, 200L);
        }
        room.hideGameCenter();
    }

    /**
     * Checks run in order, and the first failure stops the send: login state, empty text, length,
     * network, then the five-second throttle. Each rejected case shows a toast or dialog, and most
     * also report a custom log event.
     */
    public void sendMessage() {
        NetworkUtils.hideSoftInput(getEditView(), getContext());
        hideFacePanel();
        room.scheduleShowGameCenter();
        // When LoginState.isLoading is false, nothing is sent; a dialog is shown whose positive
        // button opens PhoneBindActivity.
        if (!LoginState.isLoading) {
            final ConfirmDialog confirmDialog = UiUtils.showConfirmDialog(room, room.getString(R.string.qiqi_phone_bind_hint), room.getString(R.string.qiqi_phone_bind_btn_ok), null, room.getString(R.string.qiqi_phone_bind_bottom_hint), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            Analytics.onEvent(room, "MobileNo_click");
                            final Intent intent = new Intent(room, PhoneBindActivity.class);
                            room.startActivity(intent);
                            break;
                    }
                }
            }, null, false);
            confirmDialog.getMessageView().setTextColor(room.getResources().getColor(R.color.qiqi_text_light_gray_color));
            confirmDialog.getTitleView().setTextColor(room.getResources().getColor(R.color.qiqi_notification_download_black_title));
            confirmDialog.getTitleView().setTextSize(15);
            confirmDialog.getTitleView().setGravity(Gravity.CENTER);
        } else if (TextUtils.isEmpty(getEditView().getText().toString().trim())) {
            ToastUtils.show(room, R.string.qiqi_input_can_not_be_empty, true);
            LogAgent.getInstance().reportCustom(4107, "description<:>输入的内容为空");
        } else if (getEditView().getText().toString().trim().length() > 120) {
            String errorMessage = "msg<:>" + getEditView().getText().toString();
            LogAgent.getInstance().reportCustom(4107, "description<:>您输入的内容已经超过120个字符<%>" + errorMessage);
            ToastUtils.show(room, R.string.qiqi_input_has_been_more_than_120_characters, true);
        } else if (!NetworkUtils.isNetworkAvailable(room)) {
            LogAgent.getInstance().reportCustom(4107, "description<:>网络连接失败，您的网络不给力");
            if (room != null) {
                ToastUtils.show(room, R.string.network_unreachable, true);
            }
        } else {
            final long currentTime = System.currentTimeMillis();
            // At most one send per five seconds. Example: a send at 10,000 ms blocks every attempt
            // before 15,000 ms; an attempt at 13,000 ms shows the too-fast toast and leaves
            // lastSendTime unchanged.
            if (currentTime < lastSendTime + 5000L) {
                LogAgent.getInstance().reportCustom(4107, "description<:>您发言太快了");
                ToastUtils.show(getContext(), R.string.qiqi_you_speak_too_fast, true);
            } else {
                lastSendTime = currentTime;
                final String toString = getEditView().getText().toString();
                // The field is cleared before the listener runs, so the text watcher brings back
                // the flower and gift buttons.
                getEditView().setText("");
                dispatchSend(toString);
            }
        }
    }

    public boolean isFacePanelShown() {
        return faceViewLayout != null && faceViewLayout.getVisibility() == VISIBLE;
    }

    /**
     * Works before inflation, and the flag is cleared even when the panel was not visible.
     */
    public void hideFacePanel() {
        faceKeyboardOpen = false;
        if (faceViewLayout != null && faceViewLayout.getVisibility() == VISIBLE) {
            keyboardToggle.setImageResource(R.drawable.qiqi_message_view_face_selector);
            faceViewLayout.setVisibility(GONE);
        }
    }

    /**
     * Returns to gift mode only when quickGiftChanged is set, the face panel flag is off and the
     * field is empty. The game center is rescheduled whenever the face panel flag is off, even if
     * the mode does not change.
     */
    public void autoSwitchToGiftMode() {
        if (getEditView() != null) {
            final boolean notFocusedFlag = !getEditView().hasFocus();
            Logger2.debug("MessageView", "autoSwitchToGiftModeIfNeed: " + ((!faceKeyboardOpen) + " " + (faceViewLayout.getVisibility() != VISIBLE) + " " + notFocusedFlag + " " + TextUtils.isEmpty(getEditView().getText())));
            if (quickGiftChanged && !faceKeyboardOpen && TextUtils.isEmpty(getEditView().getText())) {
                showGiftMode();
            }
            if (!faceKeyboardOpen) {
                room.scheduleShowGameCenter();
            }
        }
    }

    /**
     * Instead of dropping focus from this view, this makes the input's parent focusable and gives
     * it focus; it needs the input to exist and to have a ViewGroup parent.
     */
    @Override
    public void clearFocus() {
        final ViewGroup viewGroup = (ViewGroup) getEditView().getParent();
        viewGroup.setFocusable(true);
        viewGroup.setFocusableInTouchMode(true);
        viewGroup.requestFocus();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A count above zero shows the number badges at full icon opacity with the progress views
     * hidden; zero or less dims both icons and shows progress instead. Nothing changes on screen
     * until the views are found, although the count is still stored.
     */
    public void setFlowerCount(final int flowerCount) {
        this.flowerCount = flowerCount;
        if (flowerCountText != null && quickFlowerCount != null) {
            if (flowerCount > 0) {
                flowerCountText.setVisibility(VISIBLE);
                flowerCountText.setText(flowerCount + "");
                quickFlowerCount.setVisibility(VISIBLE);
                flowerCountText.setBackgroundResource(R.drawable.qiqi_message_view_send_flower_tip_have);
                flowerProgress.setVisibility(GONE);
                quickFlowerProgress.setVisibility(GONE);
                // Float alpha exists from API 11 onward; older devices take 0–255, where 75 is
                // roughly 0.3.
                if (Build.VERSION.SDK_INT >= 11) {
                    sendFlowerIcon.setAlpha(1f);
                    quickFlowerIcon.setAlpha(1f);
                } else {
                    sendFlowerIcon.setAlpha(255);
                    quickFlowerIcon.setAlpha(255);
                }
                // Counts of 10 or more use 9 sp text, and single digits use 12 sp.
                if (flowerCount > 9) {
                    quickFlowerCount.setTextSize(9);
                    flowerCountText.setTextSize(9);
                } else {
                    quickFlowerCount.setTextSize(12);
                    flowerCountText.setTextSize(12);
                }
                quickFlowerCount.setText(flowerCount + "");
                quickFlowerCount.setBackgroundResource(R.drawable.qiqi_message_view_send_flower_tip_have);
            } else {
                flowerCountText.setText("");
                flowerCountText.setVisibility(GONE);
                quickFlowerCount.setVisibility(GONE);
                if (Build.VERSION.SDK_INT >= 11) {
                    sendFlowerIcon.setAlpha(0.3f);
                    quickFlowerIcon.setAlpha(0.3f);
                } else {
                    sendFlowerIcon.setAlpha(75);
                    quickFlowerIcon.setAlpha(75);
                }
                flowerProgress.setVisibility(VISIBLE);
                quickFlowerProgress.setVisibility(VISIBLE);
                quickFlowerCount.setText("");
                quickFlowerCount.setBackgroundResource(R.drawable.qiqi_message_view_send_flower_tip_none);
            }
        }
    }

    /**
     * Updates both tip views when they exist and stores the value, so findViews can apply it
     * later.
     */
    public void setGiftTip(final boolean show) {
        if (packageGiftTip != null) {
            packageGiftTip.setVisibility(show ? VISIBLE : GONE);
        }
        giftTipShown = show;
        if (packageGiftTipQuick != null) {
            packageGiftTipQuick.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void hideInputPanels() {
        if (getEditView() != null && room != null) {
            NetworkUtils.hideSoftInput(getEditView(), room);
            hideFacePanel();
            autoSwitchToGiftMode();
        }
    }

    /**
     * Tip state is stored per user in the qiqi preferences; 0, the default, means it has not been
     * shown yet.
     */
    public boolean shouldShowQuickGiftTip() {
        return PrefsUtil.getInt(room, "qiqi", "quick_gift_tip_2" + LoginState.getUserId(), 0) == 0;
    }

    public void markQuickGiftTipShown() {
        PrefsUtil.putInt(room, "qiqi", "quick_gift_tip_2" + LoginState.getUserId(), 1);
    }

    /**
     * Callbacks the bar raises towards its host; each dispatch method below checks for a null
     * listener first, so with none set the bar still updates itself.
     */
    public interface MessageEventListener {
        void onInputOpened();

        void onFacePanelOpened();

        void onOpenGiftPanel();

        void onTextSent(String text);

        void onSendText(String text);

        void onSendTextWithPoints(String text, int[] location);

        void onFlowerTapped(int count, int[] location);

        void onQuickGiftClicked();

        void onQuickGiftTap(ChatUser gift, int count, View view);

        void onQuickGiftShown();

        boolean isInterceptLocked();
    }

    /**
     * Holds one listener; setting a new one replaces it, and null turns off all callbacks.
     */
    public MessageEventListener listener = null;

    public void setOnMessageEventListener(MessageEventListener listener) {
        this.listener = listener;
    }

    /**
     * After the host receives the text, the bar tries to fall back to gift mode.
     */
    private void dispatchSend(String text) {
        if (listener != null) {
            listener.onTextSent(text);
        }

        autoSwitchToGiftMode();
    }

    private void dispatchFlowerTap(int count, int[] location) {
        if (listener != null) {
            listener.onFlowerTapped(count, location);
        }
    }

    /**
     * Input panels are closed before the host is asked to open the gift panel.
     */
    private void openGiftPanel() {
        hideInputPanels();
        if (listener != null) {
            listener.onOpenGiftPanel();
        }
    }

    /**
     * Raised on the press of a quick gift item, with that item's charm as the count, and then
     * followed by a possible return to gift mode.
     */
    private void dispatchQuickGiftClick(ChatUser gift, int count, View view) {
        if (listener != null) {
            listener.onQuickGiftTap(gift, count, view);
        }

        autoSwitchToGiftMode();
    }

    private void dispatchInputOpened() {
        if (listener != null) {
            listener.onInputOpened();
        }
    }

    private void dispatchFacePanelOpened() {
        if (listener != null) {
            listener.onFacePanelOpened();
        }
    }

    private void dispatchQuickGiftTap() {
        if (listener != null) {
            listener.onQuickGiftClicked();
        }
    }

    private void dispatchQuickGiftShown() {
        if (listener != null) {
            listener.onQuickGiftShown();
        }

    }

    public void showGiftHighlight() {
        if (giftPackageHighlightIcon != null) {
            giftPackageHighlightIcon.setVisibility(View.VISIBLE);
            startHighlightAnimation(giftPackageHighlightIcon);
        }
    }

    public void hideGiftHighlight() {
        if (giftPackageHighlightIcon != null) {
            stopHighlight(giftPackageHighlightIcon);
        }
    }

    public void hideAllHighlights() {
        if (flowerHighlightIcon != null) {
            stopHighlight(flowerHighlightIcon);
        }
        if (quickFlowerHighlightIcon != null) {
            stopHighlight(quickFlowerHighlightIcon);
        }
    }

    /**
     * Pulses the icon by scaling about its centre from 80% to full size while fading from 10% to
     * full opacity, reversing on each pass. At 500 ms per pass with 2000 repeats, it runs 2001
     * passes, about 1000 seconds, unless stopHighlight clears it first.
     */
    private void startHighlightAnimation(ImageView iv) {
        iv.clearAnimation();
        iv.setVisibility(View.VISIBLE);

        AnimationSet animationSet = new AnimationSet(true);

        // 缩放
        ScaleAnimation scaleAnim = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        scaleAnim.setDuration(500);// 动画持续时间
        scaleAnim.setRepeatCount(2000);
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setStartOffset(0);

        // 透明
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(2000);
        alphaAnimation.setStartOffset(0);

        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(alphaAnimation);

        iv.startAnimation(animationSet);
    }

    /**
     * INVISIBLE keeps the icon's layout slot.
     */
    public void stopHighlight(ImageView iv) {
        iv.clearAnimation();
        iv.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a probe holding only the id; whether contains and remove find a match depends on
     * ChatUser.equals. The row is redrawn and the file rewritten only on a hit.
     */
    public void removeGiftById(String id) {
        ChatUser user = new ChatUser();
        user.userId = id;
        if (quickGifts != null && quickGifts.contains(user)) {
            quickGifts.remove(user);
            refreshQuickGifts();
            saveQuickGifts();
        }
    }

    /**
     * Frees face resources and nulls both pagers; because of the null checks, a second call does
     * nothing.
     */
    public void release() {
        if (facePager != null) {
            facePager.release();
            facePager = null;
        }
        if (privilegeViewPager != null) {
            privilegeViewPager.clearDrawableCache();
            privilegeViewPager = null;
        }
    }

    /**
     * Reads the saved quick-gift list off the main thread and applies it on the main thread. The
     * view is held weakly, so a running task does not keep a discarded view alive; if the view is
     * gone, both phases return early.
     */
    public static class FileLoadTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<MessageView> viewRef;
        private ArrayList<ChatUser> loadedList;

        public FileLoadTask(MessageView v) {
            super();
            viewRef = new WeakReference<MessageView>(v);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (viewRef.get() == null) {
                return null;
            }
            MessageView view = viewRef.get();
            File giftFile;
            ObjectInputStream objectInputStream = null;
            ArrayList<ChatUser> list = null;
            try {
                // Uses the same per-user file name as saveQuickGifts. A missing file, or any read
                // or cast error, leaves the list null, which falls back to the defaults.
                giftFile = view.room.getFileStreamPath("quick_gift"
                        + LoginState.getUserId());
                if (giftFile.exists()) {
                    objectInputStream = new ObjectInputStream(
                            new FileInputStream(giftFile));
                    if (objectInputStream != null) {
                        list = (ArrayList<ChatUser>) objectInputStream
                                .readObject();
                    }
                }
            } catch (Exception e) {

            } finally {
                IoUtils.closeQuietly(objectInputStream);
            }
            loadedList = list;
            return null;
        }

        /**
         * 加载文件之后刷新界面
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (viewRef.get() == null) {
                return;
            }
            MessageView view = viewRef.get();
            ArrayList<ChatUser> list = loadedList;
            try {
                // Null means no usable file, so the defaults are loaded; otherwise at most the
                // first three saved entries are kept.
                if (list == null) {
                    view.quickGifts.clear();
                    view.resetQuickGifts();
                } else {
                    view.quickGifts.clear();
                    if (list.size() > 3) {
                        List<ChatUser> subList = list.subList(0, 3);
                        view.quickGifts.addAll(subList);
                    } else {
                        view.quickGifts.addAll(list);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The row is rebuilt in every case, and the stored flower count is re-applied so the
            // flower views match it.
            view.refreshQuickGifts();
            view.setFlowerCount(view.flowerCount);
        }
    }

    /**
     * Moves the current-page mark to the dot of the selected face page; this relies on one dot per
     * page, as initFacePages builds them.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            int childCount = faceIndexLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (position == i)
                    faceIndexLayout
                            .getChildAt(position)
                            .setBackgroundResource(
                                    R.drawable.qiqi_message_view_face_page_current);
                else
                    faceIndexLayout
                            .getChildAt(i)
                            .setBackgroundResource(
                                    R.drawable.qiqi_message_view_face_page_other);
            }
        }
    };

    /**
     * Every press in the input hides the game center. If the face panel is visible, the press
     * switches to the soft keyboard and is consumed; otherwise it returns false so the field
     * handles the touch normally.
     */
    private class FaceTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                room.hideGameCenter();
                if (faceViewLayout.getVisibility() == View.VISIBLE) {
                    inputEdit.requestFocus();// 将焦点切有输入框
                    NetworkUtils.showSoftInput(getContext());// 显示系统输入面板

                    faceViewLayout.setVisibility(View.GONE);
                    faceKeyboardOpen = false;
                    keyboardToggle.setImageResource(R.drawable.qiqi_message_view_face_selector);
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

            }
            return false;
        }
    }

    /**
     * Privilege faces supplied by setList; until then the field is null, which makes refreshFaces
     * show the failed view.
     */
    private ArrayList<PrivilegeFaceBean> privilegeList;

    /**
     * Used when privilege faces are ready to render.
     */
    private void hideLoadingAndFailView() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (loadFailView != null) {
            loadFailView.setVisibility(GONE);
        }
    }

    /**
     * Leaves only the failure view showing; tapping it retries through onClick.
     */
    private void showLoadFailed() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (loadFailView != null) {
            loadFailView.setVisibility(VISIBLE);
        }
    }
}
