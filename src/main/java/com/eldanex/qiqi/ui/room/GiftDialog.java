/*
 * Shows a bottom-anchored gift panel with four tabs (normal, special, luxury and stock), each
 * backed by its own ViewPager adapter whose pages hold up to eight gifts. Gift data comes from the
 * GiftManager singleton: giftListener splits the keyed gift map into static RoomGroup pages
 * flagged per tab and then builds the pagers, while setPackageGift rebuilds the stock pages
 * whenever the package list arrives or an item expires. Tapping a gift goes through
 * GiftSelectListener, which fills the static selectedGift, the per-tab selection fields and the
 * count choices. The send button, or the combo countdown, then runs sendGift, which validates the
 * choice and hands it to the GiftSendListener. Count, delay-time and anchor popups, per-tab counts
 * and an optional anchor mode round this out; anchor mode polls the room's mic seats on a single
 * worker thread every five seconds.
 */
package com.eldanex.qiqi.ui.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GButton;
import com.eldanex.modules.widget.GTabBar;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.ViewPageAdapter;
import com.eldanex.qiqi.adapter.GiftAnchorAdapter;
import com.eldanex.qiqi.adapter.GiftCountAdapter;
import com.eldanex.qiqi.adapter.DelayTimeAdapter;
import com.eldanex.qiqi.feature.ActionCache;
import com.eldanex.qiqi.feature.ActionItem;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.gift.GiftManager;
import com.eldanex.qiqi.manager.LevelRewardTable;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.model.ChatUser;
import com.eldanex.qiqi.model.ExpiringGoodsBean;
import com.eldanex.qiqi.model.RoomGroup;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.message.structure.MicSeatInfo;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.utils.ChargeNavigator;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.WeakHandler;
import com.eldanex.qiqi.widget.ConfirmDialog;
import com.eldanex.qiqi.widget.QiQiViewPager;
import com.eldanex.qiqi.widget.combo.CountdownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Receives clicks for the coin area, the count text, the time text and the send button through
 * onClick, dispatched on the view id; each of these views is registered in createContentView.
 */
public class GiftDialog extends Dialog implements View.OnClickListener {

    /**
     * Called from onTouchEvent when a touch lands outside the window's decor view by more than the
     * window touch slop.
     */
    protected interface TouchoutListener {
        void onTouchOutside();
    }

    public int maxCount = 10;
    /**
     * Index of the checked tab: 0 normal, 1 special, 2 luxury, 3 stock. It decides which count
     * field, page list, adapter and selection field every other method uses.
     */
    private int tabIndex = 0;
    /**
     * Per-tab gift counts, each starting at 1. A count is reset to 1 when a running countdown is
     * cut short by a tab switch, or when a different gift is picked on that tab.
     */
    public int normalCount = 1;
    public int stockCount = 1;
    public int specialCount = 1;
    public int luxuryCount = 1;
    public int checkedIndex = -1;
    /**
     * Id parsed from the last selected gift's userId. On the stock tab, setPackageGift uses it to
     * find the same package gift again after the list is refetched; 0 means nothing to restore.
     */
    private long selectedPackageGiftId = 0;
    /**
     * Gates the conversion of the gift map into pages so it happens once. It is set back to true
     * when the first load attempt returns an empty map.
     */
    public boolean firstLoad = true;

    private ConfirmDialog rechargeDialog = null;
    /**
     * Main-thread handler for the delayed popup dismissals and the package expiry runnable.
     * cancelPackageRefresh clears every callback on it, including pending dismissals.
     */
    private Handler handler = new Handler();

    /**
     * Static, so it is shared by every instance; the constructor and release reset it. It holds
     * either a regular gift or an ExpiringGoodsBean from the stock tab, and sendGift and
     * showCountPopup check that its kind matches the current tab.
     */
    public static ChatUser selectedGift = null;
    private GiftSelectListener selectListener = null;

    public GButton sendButton;

    private RoomActivity activity;
    private QiQiViewPager pager;
    private GTabBar tabBar;
    private TextView coinText;
    private Button rechargeButton;
    private View packageTip;
    private View giftCountView;
    private View contentView;
    private View coinLayout;
    private LinearLayout giftLayout;
    private LinearLayout pageIndex;
    private PersonalRequest presenter;

    private TextView initText;
    private RadioButton normalTabRadio;
    private RadioButton specialTabRadio;
    private RadioButton luxuryTabRadio;
    private RadioButton stockTabRadio;

    public TextView countText;
    public TextView timeText;
    public CountdownView countdown;

    /**
     * Built lazily on the first showCountPopup and reused afterwards, so the list view and adapter
     * inside it are created only once.
     */
    private PopupWindow countPopup = null;
    public TouchoutListener touchoutListener;
    /**
     * Options listed in the count popup. The constructor starts this list empty, and
     * onGiftSelected replaces it with the reward list for the gift's level. A negative entry makes
     * setGiftCount open the numeric picker instead of storing a count.
     */
    private ArrayList<Integer> countChoices = new ArrayList<Integer>();
    private ArrayList<Integer> countChoicesBase = new ArrayList<Integer>();
    int popupOffset = 0;

    private PopupWindow timesPopup = null;
    private ListView anchorListView;
    private ListView countListView;
    private ListView specialCountListView;
    private GiftCountAdapter countAdapter;
    private DelayTimeAdapter specialCountAdapter;
    //时间相关
    int[] DEFAULT_SPECIAL_DELAY_TIME = {0, 5, 7};
    /**
     * Default value for the time picker of ids 9224 and 9225 on the stock tab. It is written into
     * timeText by updateCountView and into selectedCount when the special options are shown.
     */
    private int specialMaxCount = 5;
    /**
     * Filled once, lazily, from DEFAULT_SPECIAL_DELAY_TIME the first time the special time popup
     * opens; normalCountOptions is filled the same way from DEFAULT_NORMAL_DELAY_TIME.
     */
    ArrayList<Integer> specialCountOptions = new ArrayList<Integer>();
    int[] DEFAULT_NORMAL_DELAY_TIME = {0, 3, 5, 7, 10};
    /**
     * Default time value for ids 5106 and 6880, shown in timeText when one of them is selected on
     * its tab.
     */
    private int normalMaxCount = 3;
    ArrayList<Integer> normalCountOptions = new ArrayList<Integer>();
    /**
     * Value last picked in the time popup. sendGift reads the time from timeText, not from this
     * field.
     */
    private int selectedCount;

    /**
     * The list held by the time popup's adapter. It is cleared and refilled on each
     * showTimesPopup, so the adapter created on the first call sees the options for the current
     * gift.
     */
    ArrayList<Integer> displayCounts = new ArrayList<Integer>();

    private GiftSendListener sendListener;

    /**
     * Placeholder page for the stock tab while the package list is empty. It shows a loading state
     * until setPackageGift arrives, then a no-content or load-failed state.
     */
    private PackageGiftView packageEmptyPage;


    /**
     * List shown in the anchor popup, touched only on the main thread. GiftHandler refreshes it
     * from onlineAnchors, which the worker thread fills.
     */
    private ArrayList<MicSeatInfo> anchorList = new ArrayList<MicSeatInfo>();
    private ArrayList<MicSeatInfo> onlineAnchors = new ArrayList<MicSeatInfo>();
    private PopupWindow anchorPopup = null;
    private GiftAnchorAdapter anchorAdapter;
    private TextView anchorText;

    /**
     * The room's current anchor. Its nickname is the label fallback when no mic-seat anchor is
     * selected.
     */
    private AnchorInfo3 anchorInfo;

    /**
     * Mic-seat anchor chosen in the popup. Its startTime is passed as the anchor argument to the
     * send listener, and 0 is passed when it is null.
     */
    private MicSeatInfo selectedAnchor;
    private boolean anchorMode;
    /**
     * Single-thread executor created by initAnchorMode and shut down by release; anchorChecker
     * runs on it.
     */
    private ExecutorService executor;

    /**
     * Tags of the gift lists shown in the gift tabs
     */
    private static final String ROOM_TAG = "14"; // normal gifts
    private static final String QIQI_SPECIAL_TAG = "3012"; // special gifts
    private static final String QIQI_LUXURY_TAG = "3013"; // luxury gifts

    /**
     * anchorRefresher reposts itself on anchorHandler every five seconds and submits anchorChecker
     * to the executor. All three stay null until startAnchorRoomMode calls initAnchorMode.
     */
    private GiftHandler anchorHandler;
    private Runnable anchorRefresher;
    private Runnable anchorChecker;

    /**
     * The activity is cast to RoomActivity, so any other Activity type fails here with a
     * ClassCastException. requestWindowFeature must run before setContentView, which happens later
     * in onCreate.
     */
    public GiftDialog(Activity activity) {

        super(activity, R.style.giftDialog);
        this.activity = (RoomActivity) activity;
        // Clears the static selection so a pick made in an earlier dialog instance does not carry
        // over.
        selectedGift = null;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        presenter = new PersonalRequest(this.toString());

        // Starts as an empty list, so the count popup has no options until a gift is selected.
        countChoicesBase = LevelRewardTable.toArrayList(new Integer[]{});

        countChoices = countChoicesBase;
        // Starts loading the gift map early if the cache is empty; onCreate registers the listener
        // that receives the result.
        if (GiftManager.getInstance().getGiftMap().size() == 0) {
            GiftManager.getInstance().requestGifts();
        }
        GiftManager.getInstance().fetchGiftList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PerfMonitor.log("GiftDialog onCreate() Start..");
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The panel is wrapped in a full-size RelativeLayout, so the transparent area above the
        // panel still belongs to the dialog and can receive clicks.
        try {
            setContentView(createContentView(inflater), new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } catch (Exception e) {

        }
        // Provisional 300dp height; the measurement below replaces it with the final window
        // height.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, NetworkUtils.dip2px(activity, 300.0f));

        // Measures the panel with no constraints to learn its natural height before sizing the
        // window.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(w, h);
        int contentHeight = contentView.getMeasuredHeight();
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Available height is the visible frame minus the navigation and status bars; the window
        // takes the larger of that and the panel height. For example, a 1800px frame with a 126px
        // navigation bar and a 72px status bar gives 1602px, so a 900px panel gets a 1602px window
        // with the panel pinned to the bottom.
        int screenH = r.height() - UiUtils.getNavigationBarHeight()
                - getStatusBarHeight();
        if (screenH > contentHeight) {
            setDialogHeight(screenH);
        } else {
            setDialogHeight(contentHeight);
        }

        sendButton.setVisibility(View.VISIBLE);
        countText.setVisibility(View.VISIBLE);
        setCanceledOnTouchOutside(true);
        // Runs once anchorText exists. If startAnchorRoomMode ran before onCreate, its own call
        // returned early because anchorText was null, so the button only appears from here.
        updateAnchorButton();
        PerfMonitor.log("GiftDialog onCreate() End..");
    }

    /**
     * Looks up the platform dimension by its resource name and returns its pixel size.
     */
    private int getStatusBarHeight() {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Room id passed to ChargeNavigator when the user opens the recharge page from this dialog.
     */
    private String roomId = "";

    public void setRoomId(String roomid) {
        roomId = roomid;
    }

    @SuppressLint("InflateParams")
    private View createContentView(LayoutInflater inflater) {

        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Clicks on the wrapper outside the panel close the count popup first and then the dialog.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (countPopup != null && countPopup.isShowing()) {
                    countPopup.dismiss();
                }
                dismiss();
            }
        });

        // Inflated with the wrapper as parent only to get layout params; it is attached at the
        // bottom further down.
        contentView = inflater.inflate(R.layout.qiqi_dialog_gift, layout, false);

        sendButton = (GButton) contentView.findViewById(R.id.btnSendGift);
        pager = (QiQiViewPager) contentView.findViewById(R.id.vp_gift);
        countText = (TextView) contentView.findViewById(R.id.txtSendCount);

        timeText = (TextView) contentView.findViewById(R.id.txtSendTime);
        anchorText = (TextView) contentView.findViewById(R.id.txtChooseAnchor);
        giftLayout = (LinearLayout) contentView.findViewById(R.id.giftLayout);
        initText = (TextView) contentView.findViewById(R.id.initText);
        pageIndex = (LinearLayout) contentView.findViewById(R.id.gift_page_index_view);
        tabBar = (GTabBar) contentView.findViewById(R.id.giftTagBar);
        tabBar.minHeight = NetworkUtils.dip2px(activity, 39f);
        tabBar.setTextSize(14.0f);

        packageTip = contentView.findViewById(R.id.qiqi_package_gift_tip);
        giftCountView = contentView.findViewById(R.id.gift_count_txt);
        coinText = (TextView) contentView.findViewById(R.id.tv_gift_coin);
        countdown = (CountdownView) contentView.findViewById(R.id.room_lian_gift_btn);
        countdown.setBackgroundImages(R.drawable.qiqi_combo_bg1, R.drawable.qiqi_combo_bg3, 4);
        countdown.setTextMarginY(NetworkUtils.dip2px(getContext(), 10f));
        countdown.setTextSize(36);
        // sendGift hides the send button and count while the combo countdown runs; when the
        // countdown finishes, the button comes back and updateCountView restores the count and
        // time views for the selected gift.
        countdown.setListener(new CountdownView.OnFinishListener() {
            @Override
            public void onFinish() {
                countdown.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                countdown.setShowTime(0);
                updateCountView();
            }
        });

        // Requests a fresh balance when none is cached. setCoin below ignores an empty value, so
        // coinText keeps its layout text until a balance is set.
        if (LoginState.getCachedUserInfo().balance.equals("")) {
            if (presenter != null)
                presenter.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
        }
        setCoin(LoginState.getCachedUserInfo().balance);
        coinLayout = contentView.findViewById(R.id.coinLayout);
        rechargeButton = (Button) contentView.findViewById(R.id.btn_gift_goto_recharge);
        coinLayout.setOnClickListener(this);
        countText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // One listener instance is handed to every gift page, so a tap on any page reaches
        // onGiftSelected.
        selectListener = new GiftSelectListener();
        // Only the disabled background is applied here; the enabled state of the button is set
        // later through setSendEnabled.
        if (selectedGift == null)
            sendButton.setBackgroundResource(R.drawable.qiqi_message_view_send_gift_disabled);

        packageEmptyPage = new PackageGiftView(activity);

        // The title order fixes the checked ids used as tabIndex: 0 normal, 1 special, 2 luxury, 3
        // stock.
        String[] tagTitles = {QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_room_gift),
                QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_room_personal_gift),
                QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_room_luxury),
                QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_room_stock)};
        tabBar.setTabs(tagTitles, new GTabBar.OnTabCheckedListener() {

            @Override
            public void onTabChecked(RadioGroup group, int checkedId) {
                // Switching tabs while a combo countdown runs stops the countdown and resets the
                // counts of both the tab being left and the tab being entered. For example, going
                // from tab 0 to tab 3 resets normalCount and stockCount to 1.
                if (tabIndex != checkedId) {
                    if (countdown != null && countdown.isShown()) {
                        countdown.dismiss();
                        if (tabIndex == 3 || checkedId == 3)
                            stockCount = 1;
                        if (tabIndex == 0 || checkedId == 0)
                            normalCount = 1;
                        if (tabIndex == 1 || checkedId == 1)
                            specialCount = 1;
                        if (tabIndex == 2 || checkedId == 2)
                            luxuryCount = 1;
                    }
                }
                tabIndex = checkedId;
                // Each tab keeps its own selection, so the send button is re-evaluated for the tab
                // just entered.
                updateSendButton();
                if (checkedId == 3) {
                    // Opening the stock tab counts as seeing the new package gifts: their record
                    // ids are saved and the tip is hidden.
                    if (packageTip.getVisibility() == View.VISIBLE) {
                        savePackageGiftIds(packageGifts);
                        setGiftTipVisible(false);
                    }

                    if (selectedGift != null) {
                        // On the stock tab, ids 6880, 9224 and 9225 use the time picker instead of
                        // a count, 6881 shows neither, and every other gift shows the count.
                        if (selectedGift.userId.equals("6880") || selectedGift.userId.equals("9224") || selectedGift.userId.equals("9225")) {
                            timeText.setVisibility(View.VISIBLE);
                            countText.setVisibility(View.GONE);
                        } else if (selectedGift.userId.equals("6881")) {
                            timeText.setVisibility(View.GONE);
                            countText.setVisibility(View.GONE);
                        } else if (selectedGift.userId.equals("6882")) {
                            timeText.setVisibility(View.GONE);
                            countText.setVisibility(View.VISIBLE);
                        } else {
                            timeText.setVisibility(View.GONE);
                            countText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        timeText.setVisibility(View.GONE);
                        countText.setVisibility(View.VISIBLE);
                    }
                    // Swapping the adapter resets the indicator to page 0 and puts this tab's own
                    // count back into the shared countText.
                    pager.setAdapter(packageAdapter);
                    updatePageIndicator(0);
                    showStockCount();
                    stockTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_choose);
                    normalTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);
                    luxuryTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);
                    specialTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);
                    LogAgent.getInstance().onClick(group.getChildAt(1), activity.getClass().toString(), 4, "qiLiveRoomStock", 2, 1);

                } else if (checkedId == 0) {
                    pager.setAdapter(normalAdapter);
                    showNormalCount();
                    updatePageIndicator(0);
                    if (selectedGift != null && selectedGift.userId.equals("5108")) {
                        countText.setVisibility(View.GONE);
                        timeText.setVisibility(View.VISIBLE);
                    } else {
                        countText.setVisibility(View.VISIBLE);
                        timeText.setVisibility(View.GONE);
                    }
                    normalTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_choose);
                    stockTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);
                    specialTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);
                    luxuryTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);
                    LogAgent.getInstance().onClick(group.getChildAt(1), activity.getClass().toString(), 4, "qiLiveRoomGift", 2, 1);
                } else if (checkedId == 1) {
                    // Special gifts always use a count and never the time picker.
                    pager.setAdapter(specialAdapter);
                    showSpecialCount();
                    updatePageIndicator(0);
                    countText.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.GONE);
                    specialTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_choose);
                    normalTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);
                    stockTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);
                    luxuryTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);

                    LogAgent.getInstance().onClick(group.getChildAt(0), activity.getClass().toString(), 4, "qiLiveRoomSpcial", 2, 1);
                } else if (checkedId == 2) {
                    // The luxury tab hides the count; only gift 5106 shows the time picker.
                    pager.setAdapter(luxuryAdapter);
                    showLuxuryCount();
                    updatePageIndicator(0);
                    countText.setVisibility(View.GONE);
                    if (selectedGift != null && selectedGift.userId.equals("5106")) {
                        timeText.setVisibility(View.VISIBLE);
                    } else {
                        timeText.setVisibility(View.GONE);
                    }
                    luxuryTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_choose);
                    specialTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);
                    normalTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);
                    stockTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);

                    LogAgent.getInstance().onClick(group.getChildAt(0), activity.getClass().toString(), 4, "", 2, 1);
                }
                Logger2.debug("GiftDialog", "onCheckedChanged checkedId:" + checkedId);
            }
        });

        countText.setPadding(NetworkUtils.dip2px(activity, 14f), 0, 0, 0);
        countText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The tab radio buttons sit at children 0, 2, 4 and 6 of the bar's first child, in tab
        // order. The tab listener uses these fields, so they have to be set before any tab is
        // checked.
        ViewGroup sub = (ViewGroup) tabBar.getChildAt(0);
        sub.setBackgroundColor(0xffeeeeee);
        normalTabRadio = (RadioButton) sub.getChildAt(0);
        specialTabRadio = (RadioButton) sub.getChildAt(2);
        luxuryTabRadio = (RadioButton) sub.getChildAt(4);
        stockTabRadio = (RadioButton) sub.getChildAt(6);
        normalTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_choose);
        stockTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);
        luxuryTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);
        specialTabRadio.setBackgroundResource(R.drawable.gift_tabbar_bg_no_choose);

        // With an empty cache, the listener is registered and receives the map when it loads.
        // Otherwise the cached map is turned into pages right away; the listener is registered
        // only in the empty case.
        if (GiftManager.getInstance().getGiftMap().size() == 0) {
            GiftManager.getInstance().setGiftListener(giftListener);
            GiftManager.getInstance().requestGifts();
        } else {
            giftListener.onGiftMapLoaded(GiftManager.getInstance().getGiftMap());
        }
        // The stock tab shows a loading state until setPackageGift delivers the package list.
        packageEmptyPage.showLoading();
        GiftManager.getInstance().fetchGiftList();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(contentView, lp);
        countText.setBackgroundResource(R.drawable.qiqi_choose_count_up_selector);

        return layout;
    }

    @Override
    public void show() {
        PerfMonitor.setMonitorStartTime("GiftPanelTime");
        PerfMonitor.log("GiftDialog show() Start..");
        this.getWindow().setWindowAnimations(R.style.dialogAnim);
        if (sendButton != null) {
            updateSendButton();
        }
        if (presenter != null)
            presenter.getBalance(LoginState.getOpenId(), LoginState.getAccessToken());
        GiftManager.getInstance().fetchGiftList();
        super.show();
        // Rebuilds the stock pages after super.show, so the first show already has the views that
        // onCreate creates.
        refreshPackagePages();
        // Reopening the dialog on the stock tab while the tip is visible marks the current package
        // gifts as seen.
        if (packageTip != null && packageTip.getVisibility() == View.VISIBLE) {
            if (tabIndex == 3) {
                savePackageGiftIds(packageGifts);
                setGiftTipVisible(false);
            }
        }
        PerfMonitor.log("GiftDialog show() End..");
    }

    /**
     * Pins the window to the bottom at full width with the given pixel height.
     */
    public void setDialogHeight(int height) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height;
        getWindow().setAttributes(params);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        PerfMonitor.setMonitorEndTime("GiftPanelTime");
        PerfMonitor.log("GiftDialog onAttachedToWindow() Run..");
    }

    /**
     * Used to reopen the panel when the count picker is reset; it skips the send-button update,
     * balance fetch and package refresh that show() performs.
     */
    public void showWithoutAnimation() {
        this.getWindow().setWindowAnimations(0);
        super.show();
    }

    /**
     * Null or empty values leave the current text unchanged, and nothing is done once the activity
     * is gone.
     */
    public void setCoin(String coin) {
        if (activity == null)
            return;
        if (!TextUtils.isEmpty(coin) && coinText != null) {
            coinText.setText(coin);
        }
    }

    @Override
    public void dismiss() {
        this.getWindow().setWindowAnimations(R.style.dialogAnim);
        if (countdown != null && countdown.isShown()) {
            countdown.dismiss();
        }
        super.dismiss();
    }

    /**
     * Closes with no animation and, unlike dismiss, leaves the countdown running; showCountPicker
     * uses it before opening the picker.
     */
    public void dismissWithoutAnimation() {
        this.getWindow().setWindowAnimations(0);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coinLayout:
                // Flags on the activity that the recharge page was opened from the gift panel.
                activity.rechargeFromGift = true;
                getWindow().setWindowAnimations(0);
                ChargeNavigator.openCharge(activity, roomId);
                LogAgent.getInstance().onClick(v, activity.getClass().toString(), 1, "", 1, 1);
                break;
            case R.id.btnSendGift:
                PerfMonitor.log("GiftDialog onClick()R.id.btnSendGift");
                PerfMonitor.setMonitorStartTime("SendGiftTime");
                sendButton.clearAnimation();
                sendGift(selectedGift);
                LogAgent.getInstance().onClick(v, activity.getClass().toString(), 1, "", 2, 1);
                break;
            case R.id.txtSendCount:
                showCountPopup();
                break;
            case R.id.txtSendTime:
                // The time popup opens only for these gift and tab pairs. Ids 9224 and 9225 get
                // the special options {0, 5, 7}; 5106 and 6880 get the normal options {0, 3, 5, 7,
                // 10}.
                if (selectedGift.userId.equals("5106") && tabIndex == 2
                        || selectedGift.userId.equals("6880") && tabIndex == 3
                        || selectedGift.userId.equals("9224") && tabIndex == 3
                        || selectedGift.userId.equals("9225") && tabIndex == 3
                        ) {
                    boolean isSpecialGift;
                    if (selectedGift.userId.equals("9224") || selectedGift.userId.equals("9225"))
                        isSpecialGift = true;
                    else
                        isSpecialGift = false;
                    showTimesPopup(isSpecialGift);
                }
                break;
        }
    }

    /**
     * One adapter per tab, each over that tab's page list; tab changes swap them on the single
     * pager.
     */
    private ViewPageAdapter normalAdapter, packageAdapter, specialAdapter, luxuryAdapter;

    private GiftPageLinearLayout pageLayout;

    /**
     * Runs once, from giftListener after RoomGroup.groups has been filled. It builds all page
     * lists and starts the pager on the normal tab.
     */
    private void initPagers() {
        buildPages();
        normalAdapter = new ViewPageAdapter(normalPages);
        packageAdapter = new ViewPageAdapter(packagePages);
        specialAdapter = new ViewPageAdapter(specialPages);
        luxuryAdapter = new ViewPageAdapter(luxuryPages);

        pager.setAdapter(normalAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updatePageIndicator(position);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        updatePageIndicator(0);
    }

    /**
     * First clears a stale highlight on the target page of the current tab, then rebuilds the page
     * dots. Dots appear only when the adapter has more than one page; for example, 3 pages at
     * position 1 give three dots with the second drawn as current. Exceptions from the highlight
     * step are ignored, so the dots are still drawn.
     */
    private void updatePageIndicator(int position) {
        PagerAdapter adapter = null;
        try {
            if (selectedGift != null) {
                if (tabIndex == 0) {
                    refreshPageSelection(normalPages, position);
                } else if (tabIndex == 1) {
                    refreshPageSelection(specialPages, position);
                } else if (tabIndex == 2) {
                    refreshPageSelection(luxuryPages, position);
                } else if (tabIndex == 3) {
                    refreshPageSelection(packagePages, position);
                }
            }
        } catch (Exception e) {
        }
        adapter = pager.getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            ImageView view = null;
            pageIndex.removeAllViews();
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    view = new ImageView(activity);

                    int size = (int) QiQiApplication.getInstance2().getResources().getDimension(R.dimen.qiqi_face_select_index_width);
                    int margin = (int) QiQiApplication.getInstance2().getResources().getDimension(R.dimen.qiqi_face_select_index_margin);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.setMargins(margin, margin, margin, margin);
                    view.setLayoutParams(params);
                    if (position == i) {
                        view.setBackgroundResource(R.drawable.qiqi_message_view_face_page_current);
                    } else {
                        view.setBackgroundResource(R.drawable.qiqi_message_view_face_page_other);
                    }
                    pageIndex.addView(view, i);
                }
            }
        }
    }

    /**
     * If the page's adapter has a selected holder whose gift id differs from selectedGift, that
     * highlight is cleared, so a gift picked on another page does not stay marked here. Callers
     * reach this only when selectedGift is non-null.
     */
    private void refreshPageSelection(final ArrayList<View> views, int position) {
        if (views != null && views.get(position) instanceof GiftPageLinearLayout) {
            if (((GiftPageLinearLayout) views.get(position)).getGiftAdapter().getSelectedHolder() != null
                    && !((GiftPageLinearLayout) views.get(position)).getGiftAdapter().getSelectedHolder().giftId.equals(selectedGift.userId)) {
                ((GiftPageLinearLayout) views.get(position)).getGiftAdapter().clearSelection();
            }
        }
    }

    /**
     * Splits the static RoomGroup.groups by their flags. Groups with none of selected, expanded or
     * loaded become normal pages, expanded groups become special pages, and loaded groups become
     * luxury pages. Package groups carry selected, so they never land on the normal tab. Each
     * group becomes one GiftPageLinearLayout.
     */
    private void buildPages() {
        normalPages.clear();
        ArrayList<View> views = new ArrayList<View>();
        for (RoomGroup group : RoomGroup.groups) {
            if (!group.selected && !group.expanded && !group.loaded) {
                pageLayout = new GiftPageLinearLayout(activity);
                pageLayout.setData(group, selectListener);
                views.add(pageLayout);
            }
        }
        normalPages.addAll(views);

        ArrayList<View> specialViews = new ArrayList<View>();
        for (RoomGroup group : RoomGroup.groups) {
            if (group.expanded) {
                pageLayout = new GiftPageLinearLayout(activity);
                pageLayout.setData(group, selectListener);
                specialViews.add(pageLayout);
            }
        }
        specialPages.addAll(specialViews);

        ArrayList<View> luxuryViews = new ArrayList<View>();
        for (RoomGroup group : RoomGroup.groups) {
            if (group.loaded) {
                pageLayout = new GiftPageLinearLayout(activity);
                pageLayout.setData(group, selectListener);
                luxuryViews.add(pageLayout);
            }
        }
        luxuryPages.addAll(luxuryViews);

        refreshPackagePages();
    }

    /**
     * Stores the new package list and, on the stock tab, looks for the gift whose numeric userId
     * equals selectedPackageGiftId to keep it selected. A userId that is not a number makes
     * Long.parseLong throw. If no match is found on the stock tab, sending is disabled.
     */
    public void setPackageGift(ArrayList<ExpiringGoodsBean> gifts) {
        this.packageGifts = gifts;
        ExpiringGoodsBean selectGift = null;
        if (selectedPackageGiftId != 0 && tabIndex == 3) {
            for (ExpiringGoodsBean gift : packageGifts) {
                if (!TextUtils.isEmpty(gift.userId)
                        && Long.parseLong(gift.userId) == selectedPackageGiftId) {
                    selectGift = gift;
                    break;
                }
            }
        }
        if (selectGift != null) {
            Logger2.debug("GiftDialog", "setPackageGift selectGift unid:" + selectGift.recordId);
        } else {
            Logger2.debug("GiftDialog", "setPackageGift selectGift is null");
            if (sendButton != null && tabIndex == 3) {
                setSendEnabled(false);
            }
        }
        if (selectGift != null) {
            selectedGift = selectGift;
            packageAdapter.notifyDataSetChanged();
        }

        // With an empty list, the placeholder switches from loading to its no-content state.
        if (packageGifts.size() == 0) {
            hidePackageEmpty();
        }
        // Package pages are rebuilt here only after the normal pages exist, meaning the gift map
        // has been turned into pages; before that, buildPages does it.
        if (normalPages.size() > 0) {
            refreshPackagePages();
        }
        // Schedules the expiry check at the first gift's endTime; a past endTime gives a negative
        // delay and the check runs at once. For example, an endTime 60000ms ahead runs
        // packageRefresher in about a minute.
        if (packageGifts.size() > 0) {
            long delay = packageGifts.get(0).endTime - System.currentTimeMillis();
            handler.postDelayed(packageRefresher, delay);
        }
        // The tip is shown when any current record id is missing from the ids saved when the stock
        // tab was last opened.
        if (hasNewPackageGift()) {
            setGiftTipVisible(true);
        } else {
            setGiftTipVisible(false);
        }
        PerfMonitor.setMonitorEndTime("GiftStoreTime");
    }

    /**
     * Removes every callback on the shared handler, which stops both package expiry checks and
     * pending popup dismissals.
     */
    public void cancelPackageRefresh() {
        handler.removeCallbacksAndMessages(null);
    }

    // Drops the first package gift once it has expired
    private Runnable packageRefresher = new Runnable() {

        @Override
        public void run() {
            // An item that has not expired yet is left alone and nothing is reposted;
            // setPackageGift schedules the next check for the new head after a removal.
            if (packageGifts.size() > 0) {
                ExpiringGoodsBean oldGift = packageGifts.get(0);
                long now = System.currentTimeMillis();
                if (oldGift.endTime - now <= 0) {
                    packageGifts.remove(0);
                    setPackageGift(packageGifts);
                }
            }

        }
    };

    /**
     * Removes this dialog's earlier package groups from the static RoomGroup.groups before adding
     * new ones, so repeated refreshes do not pile up. An empty or null list gives one placeholder
     * group with total 0 and the empty page. Otherwise gifts are split eight per page; for
     * example, 17 gifts give 17/8 = 2 plus 1 for the remainder, so 3 pages holding 0–7, 8–15 and
     * 16.
     */
    private void refreshPackagePages() {
        packagePages.clear();
        RoomGroup.groups.removeAll(packagePageList);
        packagePageList.clear();
        if (packageGifts == null || packageGifts.size() == 0) {
            packagePages.add(packageEmptyPage);
            RoomGroup group = new RoomGroup();
            group.id = 3;
            group.count = 1;
            group.total = 0;
            group.selected = true;
            packagePageList.add(group);
            RoomGroup.groups.add(group);
        } else {
            int size = packageGifts.size();
            int pageSize = size / 8 + (size % 8 == 0 ? 0 : 1);
            for (int i = 0; i < pageSize; i++) {
                RoomGroup group = new RoomGroup();
                group.id = 3;
                group.count = i;
                group.total = pageSize;
                group.selected = true;
                if (i + 1 >= pageSize) {
                    group.members.addAll(packageGifts.subList(i * 8, packageGifts.size()));
                } else {
                    group.members.addAll(packageGifts.subList(i * 8, i * 8 + 8));
                }
                packagePageList.add(group);
                RoomGroup.groups.add(group);
                GiftPageLinearLayout pageLayout = new GiftPageLinearLayout(activity);
                pageLayout.setData(group, selectListener);
                packagePages.add(pageLayout);
            }
        }

        // The adapter is null until initPagers runs, and the pager is null before
        // createContentView.
        if (packageAdapter != null) {
            packageAdapter.notifyDataSetChanged();
        }

        if (pager != null) {
            updatePageIndicator(pager.getCurrentItem());
        }
    }

    /**
     * Does nothing while the dialog is already showing. An extra line is appended to the message
     * when ActionCache item 102 exists and is active, and the positive button opens the recharge
     * page for roomId.
     */
    public void showRechargeDialog() {
        getWindow().setWindowAnimations(0);
        if (rechargeDialog != null) {
            if (rechargeDialog.isShowing()) {
                return;
            }
        }

        StringBuffer ss = new StringBuffer();
        ss.append(QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_room_please_recharge));

        ActionItem firstItem = ActionCache.getItem(102);
        boolean firstRechargeEnable = firstItem != null && firstItem.isActive();
        if (firstRechargeEnable) {
            ss.append("<br><br><font color='#fa5865'>首次充值即可领取超值大奖</font>");
        }
        rechargeDialog = UiUtils.showConfirmDialog(activity, ss.toString(), QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_room_recharge),
                QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_text_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                Analytics.onEventWithLabel(activity, "enterEncharge", "送礼物不足充值");
                                dialog.dismiss();
                                ChargeNavigator.openCharge(activity, roomId);
                                break;
                        }
                    }
                }, null, true);
    }

    private GiftNumberChooseDialog countPicker;

    /**
     * A negative count opens the numeric picker instead. Otherwise the count is stored in the
     * current tab's field and shown. Every caller passes true, so countText stays enabled.
     */
    private void setGiftCount(int count, boolean removeLimit) {
        if (count < 0) {
            showCountPicker();
        } else {
            if (tabIndex == 3) {
                stockCount = count;
                countText.setText(stockCount + "");
            } else if (tabIndex == 0) {
                normalCount = count;
                countText.setText(normalCount + "");
            } else if (tabIndex == 1) {
                specialCount = count;
                countText.setText(specialCount + "");
            } else if (tabIndex == 2) {
                luxuryCount = count;
                countText.setText(luxuryCount + "");
            }
            countText.setEnabled(removeLimit);
        }
    }

    /**
     * The picker allows up to 9999. This dialog is hidden without animation while the picker
     * shows, and the picker's reset callback reopens it through showWithoutAnimation.
     */
    private void showCountPicker() {
        if (countPicker == null) {
            countPicker = new GiftNumberChooseDialog(activity, 9999);
            countPicker.setUserChooseCountListener(new GiftNumberChooseDialog.ChooseCountListener() {

                @Override
                public void onConfirm(int count) {
                    setGiftCount(count, true);
                }

                @Override
                public void onReset() {
                    showWithoutAnimation();
                }
            });
        } else {
            countPicker.setMaxCount(9999);
        }
        dismissWithoutAnimation();
        countPicker.show();
    }

    /**
     * These four helpers copy one tab's count into the countText that all tabs share.
     */
    private void showNormalCount() {
        countText.setText(normalCount + "");
    }

    private void showStockCount() {
        countText.setText(stockCount + "");
    }

    private void showSpecialCount() {
        countText.setText(specialCount + "");
    }

    private void showLuxuryCount() {
        countText.setText(luxuryCount + "");
    }

    @SuppressLint("InflateParams")
    private void showCountPopup() {
        if (selectedGift == null && activity != null) {
            ToastUtils.show(activity, R.string.qiqi_room_please_select_gift, false);
            return;
        } else {
            boolean isPackage = tabIndex == 3;
            if (!(selectedGift instanceof ExpiringGoodsBean == isPackage) && activity != null) {
                ToastUtils.show(activity, R.string.qiqi_room_please_select_gift, false);
                return;
            }
        }

        int listWidth = NetworkUtils.dip2px(activity, 120f);
        // Built once. An item click stores that count through setGiftCount and closes the popup
        // 100ms later on the shared handler.
        if (countPopup == null) {
            View countPopWindow_view = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_gift_choose_count, null);
            countListView = (ListView) countPopWindow_view.findViewById(R.id.qiqi_gift_choose_count_list);
            countAdapter = new GiftCountAdapter(activity);
            countAdapter.setList(new ArrayList<Integer>());
            countListView.setAdapter(countAdapter);
            countListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setGiftCount(countChoices.get(position), true);
                    if (countPopup != null && countPopup.isShowing()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                countPopup.dismiss();
                            }
                        }, 100L);
                    }
                }
            });
            int xspace = anchorText.getLeft();
            int popwindowWidth = countText.getRight() - xspace;
            listWidth = NetworkUtils.dip2px(activity, 120f);
            popupOffset = popwindowWidth - listWidth;
            countPopup = new PopupWindow(countPopWindow_view, listWidth, NetworkUtils.dip2px(activity, 250f), true);
            // The background drawable together with outside-touchable and focusable lets a touch
            // outside the popup close it.
            countPopup.setBackgroundDrawable(new BitmapDrawable());
            countPopup.setFocusable(true);
            countPopup.setOutsideTouchable(true);
        }
        countListView.setSelection(0);
        // Gift 5107 highlights the options as if its level were 50; every other gift uses its own
        // age value as the level.
        if(selectedGift.userId.equals("5107"))
            countAdapter.setSelectedLevel(50);
        else
            countAdapter.setSelectedLevel(selectedGift.age);
        countAdapter.setList(countChoices);
        countAdapter.notifyDataSetChanged();

        countPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                countText.setBackgroundResource(R.drawable.qiqi_choose_count_up_selector);
            }
        });
        // The list height is 40dp per choice plus 45dp, capped at 245dp, and it is used only with
        // more than five choices. Six or more choices give at least 285dp, which is capped to
        // 245dp, and five or fewer use 245dp directly, so the lift is 245dp either way.
        int screenHeightDivider10 = NetworkUtils.dip2px(activity, 245f);
        int countListWidth = countChoices.size() * NetworkUtils.dip2px(activity, 40f) + NetworkUtils.dip2px(activity, 45f);
        int pcy = -NetworkUtils.dip2px(activity, 50f);

        if (countListWidth > screenHeightDivider10) {
            countListWidth = screenHeightDivider10;
        }
        int popupHeight;
        if (countChoices.size() > 5) {
            popupHeight = countListWidth;
        } else {
            popupHeight = screenHeightDivider10;
        }
        // The x offset lines up the popup's right edge with countText's right edge, and the
        // negative y offset raises it above the count row.
        countPopup.showAsDropDown(giftCountView, countText.getRight() - listWidth, -popupHeight);
        countText.setBackgroundResource(R.drawable.qiqi_choose_count_up_selector);
    }

    /**
     * Picks the special or normal option list, fills it on first use, and copies it into
     * displayCounts for the adapter. An item click writes the chosen value into timeText, which is
     * where sendGift reads the time from.
     */
    public void showTimesPopup(boolean isSpecialGift) {
        if (isSpecialGift) {
            selectedCount = specialMaxCount;

            if (specialCountOptions.size() == 0) {
                for (int tmp : DEFAULT_SPECIAL_DELAY_TIME) {
                    specialCountOptions.add(tmp);
                }
            }
            displayCounts.clear();
            displayCounts.addAll(specialCountOptions);
        } else {
            selectedCount = normalMaxCount;

            if (normalCountOptions.size() == 0) {
                for (int tmp : DEFAULT_NORMAL_DELAY_TIME) {
                    normalCountOptions.add(tmp);
                }
            }
            displayCounts.clear();
            displayCounts.addAll(normalCountOptions);
        }
        int listWidth = NetworkUtils.dip2px(activity, 80f);

        if (timesPopup == null) {
            View countPopWindow_view = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_gift_choose_count, null);
            specialCountListView = (ListView) countPopWindow_view.findViewById(R.id.qiqi_gift_choose_count_list);
            specialCountAdapter = new DelayTimeAdapter(activity);
            specialCountAdapter.setList(displayCounts);
            specialCountListView.setAdapter(specialCountAdapter);
            specialCountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedCount = displayCounts.get(position);
                    timeText.setText(selectedCount + "");
                    if (timesPopup != null && timesPopup.isShowing()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                timesPopup.dismiss();
                            }
                        }, 100L);
                    }
                }
            });
            listWidth = NetworkUtils.dip2px(activity, 80f);
            timesPopup = new PopupWindow(countPopWindow_view, listWidth, NetworkUtils.dip2px(activity, 250f), true);
            timesPopup.setBackgroundDrawable(new BitmapDrawable());
            timesPopup.setFocusable(true);
            timesPopup.setOutsideTouchable(true);
        }

        timesPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timeText.setBackgroundResource(R.drawable.qiqi_choose_count_up_selector);
            }
        });
        int screenHeightDivider10 = NetworkUtils.dip2px(activity, 245f);
        // The popup is lifted 245dp above the count row, with its right edge aligned to timeText's
        // right edge.
        timesPopup.showAsDropDown(giftCountView, timeText.getRight() - listWidth, -screenHeightDivider10);
        timeText.setBackgroundResource(R.drawable.qiqi_choose_count_up_selector);
    }

    public void setOnGiftSendListener(GiftSendListener listener) {
        sendListener = listener;
    }

    public GiftSendListener getOnGiftSendListener() {
        return sendListener;
    }

    /**
     * Takes the current tab's count, then checks in order: an anchor target in anchor mode, a
     * non-empty stock list, a stock selection still in the list, a gift kind that matches the tab,
     * and network access. Only then does it read the time value and dispatch to the package or
     * regular send path. Callers pass selectedGift as gift.
     */
    private void sendGift(ChatUser gift) {
        int num = 1;
        if (tabIndex == 3) {
            num = stockCount;
        } else if (tabIndex == 0) {
            num = normalCount;
        } else if (tabIndex == 1) {
            num = specialCount;
        } else if (tabIndex == 2) {
            num = luxuryCount;
        }

        String sendDesc = "";
        if (anchorMode)
            if (selectedAnchor == null && anchorInfo == null) {
                sendDesc = "";
                ToastUtils.show(activity, sendDesc, true);
                return;
            }
        // On the stock tab with no package gifts, sending is disabled until the list changes.
        if (tabIndex == 3 && (packageGifts == null || packageGifts.size() == 0)) {
            sendDesc = "库存为空,签到可获得更多礼物";
            LogAgent.getInstance().reportCustom(4108, "description<:>" + sendDesc);
            ToastUtils.show(activity, R.string.qiqi_room_stock_empty, true);
            setSendEnabled(false);
            return;
        }

        // The selected package gift is looked up by userId in the current list. If it has expired
        // or been used up, the selection is dropped and the button disabled.
        if (tabIndex == 3 && selectedGift != null) {
            boolean get = false;
            for (ExpiringGoodsBean goods : packageGifts) {
                if (goods.userId.equals(selectedGift.userId)) {
                    get = true;
                }
            }
            if (!get) {
                ToastUtils.show(activity, R.string.qiqi_room_please_select_gift, true);
                selectedGift = null;
                setSendEnabled(false);
                updateCountView();
                return;
            }
        }

        if (selectedGift == null) {
            ToastUtils.show(activity, R.string.qiqi_room_please_select_gift_and_number, true);
            LogAgent.getInstance().reportCustom(4108, "");
        } else if (selectedGift instanceof ExpiringGoodsBean && tabIndex != 3) {
            sendDesc = "是包裹礼物不在库存Tab";
            LogAgent.getInstance().reportCustom(4108, "description<:>" + sendDesc);
            ToastUtils.show(activity, R.string.qiqi_room_please_select_gift_and_number, true);
        } else if (!(selectedGift instanceof ExpiringGoodsBean)
                && tabIndex != 1 && tabIndex != 0 && tabIndex != 2) {
            sendDesc = "是普通礼物不在礼物Tab";
            LogAgent.getInstance().reportCustom(4108, "description<:>" + sendDesc);
            ToastUtils.show(activity, R.string.qiqi_room_please_select_gift_and_number, true);
        } else if (!NetworkUtils.isNetworkAvailable(activity)) {
            if (activity != null) {
                ToastUtils.show(activity, R.string.network_unreachable, true);
            }
            sendDesc = "网络连接失败，您的网络不给力";
            LogAgent.getInstance().reportCustom(4108, "description<:>" + sendDesc);
        } else {
            int num2;
            // For ids that use the time picker, the number shown in timeText becomes num2; text
            // that is not a number leaves it 0, and every other gift sends 0.
            if ((gift.userId.equals("5106") || gift.userId.equals("6880")) || (gift.userId.equals("9224")) || gift.userId.equals("9225")) {
                String time = timeText.getText().toString();
                if (time.contains("")) {
                    time = time.replace("", "");
                    num2 = 0;
                    try {
                        num2 = Integer.valueOf(time);
                    } catch (Exception e) {
                    }
                } else {
                    num2 = 0;
                }
            } else {
                num2 = 0;
            }
            if (selectedGift != null && selectedGift instanceof ExpiringGoodsBean) {
                sendPackageGift((ExpiringGoodsBean) selectedGift, num, num2);
            } else {
                HashMap<String, String> crtlParams = new HashMap<String, String>();
                crtlParams.put("", gift.userId);
                crtlParams.put("", "" + num);
                Analytics.onEventWithMap(activity, "sendGift", crtlParams);
                // Cost is level times count as a long, compared with the cached balance parsed as
                // a float. For example, level 100 with count 10 costs 1000, which is more than a
                // balance of 500, so the recharge dialog opens and nothing is sent. A null or
                // empty balance skips this check.
                if (LoginState.getCachedUserInfo().balance != null && !LoginState.getCachedUserInfo().balance.equals("")
                        && ((long) gift.age) * num > Float.parseFloat(LoginState.getCachedUserInfo().balance)) {
                    showRechargeDialog();
                    return;
                }
                if (sendListener != null) {
                    if (NoviceTaskHelper.isEnabled) {
                        if (activity != null) {
                            activity.stopMessageTicker();
                        }
                    }
                    // The anchor argument is the chosen seat's startTime, or 0 when none is
                    // chosen; clickPos is the send button's location in the window.
                    sendListener.onSendGift(selectedAnchor == null ? 0 : selectedAnchor.startTime, gift, num, UiUtils.getLocationInWindow(sendButton), num2);
                    // A send of at least 9 of a gift with level 50 or more starts the combo
                    // countdown. Its length in seconds comes from the reward count mapped through
                    // mapLevelToByte, times 1000 for milliseconds. The send button and count are
                    // hidden until onFinish, and a click on the countdown sends again.
                    if (num >= 9 && gift.age >= 50) {
                        bindCountdownClick(gift.userId, num);
                        int countdownTime = LevelRewardTable.getInstance().getRewardCount(gift.age, num);
                        byte byteCountdown = UiUtils.mapLevelToByte(countdownTime);
                        countdown.start(byteCountdown * 1000);
                        sendButton.setVisibility(View.INVISIBLE);
                        countText.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * A count above the stock quantity only shows a toast. Otherwise the listener gets the package
     * gift, with the same anchor and time arguments as regular gifts, and the dialog closes.
     */
    private void sendPackageGift(ExpiringGoodsBean gift, int num, int num2) {
        if (num > gift.counts) {
            ToastUtils.show(activity, R.string.qiqi_room_stock_not_enough, true);
        } else {
            if (sendListener != null) {
                sendListener.onSendPackageGift(selectedAnchor == null ? 0 : selectedAnchor.startTime, gift, num, UiUtils.getLocationInWindow(sendButton), num2);
            }
            dismiss();
        }
    }

    /**
     * An empty or null map triggers another request while retryCount is below 3, so at most three
     * retries. retryCount is never reset, so later empty results after that do not request again.
     */
    private GiftManager.GiftListener giftListener = new GiftManager.GiftListener() {

        @Override
        public void onGiftMapLoaded(LinkedHashMap<String, ArrayList<ChatUser>> map) {
            if (map == null || map.size() == 0) {
                if (retryCount == 0) {
                    firstLoad = true;
                }
                if (retryCount < 3) {
                    GiftManager.getInstance().requestGifts();
                }
                retryCount++;
            } else {
                // Clears the static groups, package groups included; initPagers then re-adds those
                // through buildPages and refreshPackagePages.
                if (firstLoad) {
                    firstLoad = false;
                    initText.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.VISIBLE);
                    RoomGroup.groups.clear();
                    int max = 10;
                    int countjs = 0;
                    // Only the three known tags produce pages, and countjs, which caps them at ten
                    // and becomes each group's id, advances only on those. Each tag's gifts are
                    // cut into pages of eight; for example, 20 gifts give 3 pages of 8, 8 and 4.
                    // An empty tag list gives no pages but still advances countjs. The flags set
                    // here (none, expanded, loaded) are what buildPages uses to sort groups into
                    // tabs.
                    for (Map.Entry<String, ArrayList<ChatUser>> row : map.entrySet()) {
                        if (countjs < max) {
                            if (ROOM_TAG.equals(row.getKey())) {
                                ArrayList<ChatUser> gifts = row.getValue();
                                int size = gifts.size() / 8 + (gifts.size() % 8 == 0 ? 0 : 1);
                                for (int i = 0; i < size; i++) {
                                    RoomGroup group = new RoomGroup();
                                    group.id = countjs;
                                    group.count = i;
                                    group.total = size;
                                    if (i + 1 >= size) {
                                        group.members.addAll(gifts.subList(i * 8, gifts.size()));
                                    } else {
                                        group.members.addAll(gifts.subList(i * 8, i * 8 + 8));
                                    }
                                    RoomGroup.groups.add(group);
                                }
                                countjs++;
                            } else if (QIQI_SPECIAL_TAG.equals(row.getKey())) {
                                ArrayList<ChatUser> gifts = row.getValue();
                                int size = gifts.size() / 8 + (gifts.size() % 8 == 0 ? 0 : 1);
                                for (int i = 0; i < size; i++) {
                                    RoomGroup group = new RoomGroup();
                                    group.id = countjs;
                                    group.count = i;
                                    group.expanded = true;
                                    group.total = size;
                                    if (i + 1 >= size) {
                                        group.members.addAll(gifts.subList(i * 8, gifts.size()));
                                    } else {
                                        group.members.addAll(gifts.subList(i * 8, i * 8 + 8));
                                    }
                                    RoomGroup.groups.add(group);
                                }
                                countjs++;
                            } else if (QIQI_LUXURY_TAG.equals(row.getKey())) {
                                ArrayList<ChatUser> gifts = row.getValue();
                                int size = gifts.size() / 8 + (gifts.size() % 8 == 0 ? 0 : 1);
                                for (int i = 0; i < size; i++) {
                                    RoomGroup group = new RoomGroup();
                                    group.id = countjs;
                                    group.count = i;
                                    group.loaded = true;
                                    group.total = size;
                                    if (i + 1 >= size) {
                                        group.members.addAll(gifts.subList(i * 8, gifts.size()));
                                    } else {
                                        group.members.addAll(gifts.subList(i * 8, i * 8 + 8));
                                    }
                                    RoomGroup.groups.add(group);
                                }
                                countjs++;
                            }
                        }
                    }
                    initPagers();
                }
            }
        }

    };


    /**
     * Null until setPackageGift first runs; refreshPackagePages treats null as empty.
     */
    ArrayList<ExpiringGoodsBean> packageGifts = null;
    /**
     * Groups this dialog has added to the static RoomGroup.groups, kept so they can be removed on
     * the next refresh.
     */
    private ArrayList<RoomGroup> packagePageList = new ArrayList<RoomGroup>();
    private int retryCount = 0;
    /**
     * Shows or hides the tip in three places: the tab tip view, the room's message view and the
     * send listener.
     */
    private void setGiftTipVisible(boolean show) {
        if (packageTip != null) {
            packageTip.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (activity instanceof RoomActivity) {
            MessageView messageView = activity.getMessageView();
            if (messageView != null) {
                messageView.setGiftTip(show);
            }
        }

        if (sendListener != null) {
            sendListener.onGiftTipChanged(show);
        }
    }

    /**
     * Remembers the gift to select and refetches the package list; setPackageGift then reselects
     * it if the stock tab is current. The owner and category arguments are not used.
     */
    public void onPackageSelected(long owner, int category, int type) {
        this.selectedPackageGiftId = type;
        GiftManager.getInstance().fetchGiftList();
    }

    /**
     * Switches the placeholder page to its no-content state.
     */
    public void hidePackageEmpty() {
        if (packageEmptyPage != null) {
            packageEmptyPage.showNoContent();
        }
    }

    /**
     * Switches the placeholder page to its load-failed state.
     */
    public void showPackageEmpty() {
        packageEmptyPage.showLoadFailed();
    }

    /**
     * Saves the record ids joined by ';' with a trailing separator; for example, records 11 and 12
     * are stored as "11;12;".
     */
    private void savePackageGiftIds(ArrayList<ExpiringGoodsBean> gifts) {
        if (gifts != null) {
            ArrayList<String> lastGiftIds = packageGiftIdList(gifts);
            StringBuilder save = new StringBuilder();
            for (String id : lastGiftIds) {
                save.append(id);
                save.append(";");
            }
            PrefsUtil.putString(activity, "", "last_package_gift_id",
                    save.toString());
        }
    }

    private ArrayList<String> packageGiftIdList(ArrayList<ExpiringGoodsBean> gifts) {
        ArrayList<String> giftIds = new ArrayList<String>();
        if (gifts != null) {
            for (ExpiringGoodsBean gift : gifts) {
                giftIds.add(gift.recordId + "");
            }
        }
        return giftIds;
    }

    /**
     * String.split drops trailing empty strings, so "11;12;" reads back as [11, 12].
     */
    private ArrayList<String> loadPackageGiftIds() {
        ArrayList<String> savedIds = new ArrayList<String>();
        String record = PrefsUtil.getString(activity, "", "last_package_gift_id");
        String[] ids = record.split(";");
        if (ids != null) {
            for (String id : ids) {
                savedIds.add(id);
            }
        }
        return savedIds;
    }

    /**
     * True when any current record id is missing from the saved set; gifts that have disappeared
     * do not count. For example, saved "11;12;" and current ids 12 and 13 give true.
     */
    private boolean hasNewPackageGift() {
        ArrayList<String> lastGiftIds = loadPackageGiftIds();
        ArrayList<String> nowGiftIds = packageGiftIdList(packageGifts);
        boolean hasNew = false;
        for (String id : nowGiftIds) {
            if (!lastGiftIds.contains(id)) {
                hasNew = true;
                break;
            }
        }
        return hasNew;
    }

    /**
     * In anchor mode the label is shown and its click listener, replaced on every call, opens the
     * anchor popup; otherwise the label is hidden.
     */
    private void updateAnchorButton() {
        if (anchorText == null)
            return;
        if (anchorMode) {
            if (anchorText != null) {
                anchorText.setVisibility(View.VISIBLE);
                anchorText.setBackgroundResource(R.drawable.qiqi_choose_anchor_up_selector);
                anchorText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAnchorPopup();
                    }
                });
            }
        } else {
            anchorText.setVisibility(View.GONE);
        }
    }

    /**
     * Each call creates a new executor and handler. anchorChecker reads the room's user list on
     * the worker thread, keeps seats whose stream starLevel is above 0, and signals anchorHandler.
     * The handler then copies the result on the main thread.
     */
    private void initAnchorMode() {
        updateAnchorButton();
        executor = Executors.newSingleThreadExecutor();
        anchorHandler = new GiftHandler(this);
        anchorChecker = new Runnable() {
            @Override
            public void run() {
                onlineAnchors.clear();
                List<MicSeatInfo> list = RoomManager.getInstance().getUserList();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    MicSeatInfo micSeatInfo = list.get(i);
                    if (micSeatInfo.stream.starLevel > 0){
                        onlineAnchors.add(micSeatInfo);
                    }
                }
                Logger2.info("GiftDialog", "giftDialog check anchor in room size = " + onlineAnchors.size());
                anchorHandler.sendEmptyMessage(0);
            }
        };
        anchorRefresher = new Runnable() {
            @Override
            public void run() {
                submitTask(anchorChecker);
                // Removing pending copies first keeps exactly one refresher scheduled, even when
                // it is also run directly by startAnchorRoomMode.
                anchorHandler.removeCallbacks(anchorRefresher);
                anchorHandler.postDelayed(anchorRefresher, 5 * 1000);
            }
        };
    }

    /**
     * Returns null without running anything when the task or executor is missing or the executor
     * has been shut down, as it is after release.
     */
    public Future<?> submitTask(Runnable task) {
        if (task == null || executor == null || executor.isShutdown()) {
            return null;
        }
        return executor.submit(task);
    }

    /**
     * Clears all page lists and the static selection, stops the worker thread, and drops pending
     * anchor polls. Package expiry callbacks on the other handler are left to
     * cancelPackageRefresh.
     */
    public void release() {
        if (packagePages != null) {
            packagePages.clear();
        }

        if (normalPages != null) {
            normalPages.clear();
        }

        if (specialPages != null) {
            specialPages.clear();
        }

        if (luxuryPages != null) {
            luxuryPages.clear();
        }

        pageLayout = null;

        selectedGift = null;

        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
        if (anchorHandler != null) {
            anchorHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stores the room anchor and updates the label, which falls back to this nickname when no seat
     * anchor is chosen.
     */
    public void setCurrentAnchorInfo(AnchorInfo3 anchor) {
        Logger2.info("GiftDialog", "giftDialog setCurrentAnchorInfo ");
        anchorInfo = anchor;
        refreshAnchorName();
    }

    /**
     * Runs the refresher at once, so the first seat check starts immediately, before the
     * five-second cycle.
     */
    public void startAnchorRoomMode() {
        Logger2.info("GiftDialog", "giftDialog startAnchorRoomMode");
        anchorMode = true;
        initAnchorMode();
        anchorRefresher.run();
    }

    /**
     * Clears the chosen seat, hides the label and stops polling. Sends after this pass 0 as the
     * anchor.
     */
    public void stopAnchorRoomMode() {
        Logger2.info("GiftDialog", "giftDialog stopAnchorRoomMode");
        anchorMode = false;
        selectedAnchor = null;
        updateAnchorButton();
        if (anchorHandler != null) {
            anchorHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The label shows the seat's profile value, or its startTime when that value is empty.
     */
    private void setSelectedAnchor(MicSeatInfo anchor) {
        selectedAnchor = anchor;
        if (TextUtils.isEmpty(anchor.profile.value)) {
            anchorText.setText(anchor.startTime + "");
        } else {
            anchorText.setText(anchor.profile.value);
        }
    }

    /**
     * With no seat chosen, the label shows the room anchor's nickname, or empty text. A chosen
     * seat that is no longer in anchorList, compared with equals, is dropped and the label falls
     * back the same way. An empty label makes showAnchorPopup refuse to open.
     */
    private void refreshAnchorName() {
        if (anchorText == null) {
            return;
        }
        if (selectedAnchor == null) {
            if (anchorInfo != null) {
                anchorText.setText(anchorInfo.nickname);
            } else {
                anchorText.setText("");
            }
        } else if (!anchorList.contains(selectedAnchor)) {
            selectedAnchor = null;
            if (anchorInfo != null) {
                anchorText.setText(anchorInfo.nickname);
            } else {
                anchorText.setText("");
            }
        }
    }

    @SuppressLint("InflateParams")
    private void showAnchorPopup() {
        Logger2.info("GiftDialog", "giftDialog showChooseAnchorPopWindow ");
        if (anchorList == null || anchorList.size() == 0 || anchorText == null || TextUtils.isEmpty(anchorText.getText().toString())) {
            ToastUtils.show(activity, "主播列表加载中,请稍候", false);
            return;
        }
        if (anchorPopup == null) {
            View anchorPopView = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_gift_choose_count, null);
            anchorListView = (ListView) anchorPopView.findViewById(R.id.qiqi_gift_choose_count_list);
            anchorAdapter = new GiftAnchorAdapter(activity);
            anchorAdapter.setList(anchorList);
            anchorListView.setAdapter(anchorAdapter);
            anchorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setSelectedAnchor(anchorList.get(position));
                    if (anchorPopup != null && anchorPopup.isShowing()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                anchorPopup.dismiss();
                            }
                        }, 100L);
                    }
                }
            });
            // Starting width is 80dp, or the label width when the label text is longer than two
            // characters; setWidth below replaces it with the label width on every show.
            int LEN = NetworkUtils.dip2px(activity, 80f);
            if (anchorText != null && anchorText.getText().toString().trim().length() > 2) {
                LEN = anchorText.getWidth();
            }
            anchorPopup = new PopupWindow(anchorPopView, LEN, NetworkUtils.dip2px(activity, 250f), true);
            anchorPopup.setBackgroundDrawable(new BitmapDrawable());
            anchorPopup.setFocusable(true);
            anchorPopup.setOutsideTouchable(true);
        }
        anchorPopup.setWidth(anchorText.getWidth());
        anchorListView.setSelection(0);
        anchorAdapter.setList(anchorList);
        anchorAdapter.notifyDataSetChanged();

        anchorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                anchorText.setBackgroundResource(R.drawable.qiqi_choose_anchor_up_selector);
            }
        });
        // Height is 45dp plus 40dp per anchor, capped at 290dp (245 + 45). The popup is 43dp
        // shorter than that and lifted by the full value. For example, 3 anchors give 165dp, a
        // 122dp popup and a 165dp lift; 8 anchors give 365dp, capped to 290dp, and a 247dp popup.
        final int maxHeightLimit = NetworkUtils.dip2px(activity, 245f);
        final int PADDING = NetworkUtils.dip2px(activity, 45f);
        final int CIRCLE_ICON_WIDTH = NetworkUtils.dip2px(activity, 40f);
        int popWindowHeight = maxHeightLimit + PADDING;

        int len = anchorList.size();
        if (len == 0) {
            len = 1;
        }
        int popWindowItemsHeight = PADDING + (len * CIRCLE_ICON_WIDTH);
        if (popWindowItemsHeight > popWindowHeight) {
            popWindowItemsHeight = popWindowHeight;
        }
        anchorPopup.setHeight(popWindowItemsHeight - NetworkUtils.dip2px(activity, 43f));

        anchorPopup.showAsDropDown(anchorText, 0, -popWindowItemsHeight);
        anchorText.setBackgroundResource(R.drawable.qiqi_choose_anchor_down_selector);
    }

    /**
     * Acts only while the popup is showing. It closes without animation and reopens with a height
     * recomputed for the new anchor count, using the same formula as showAnchorPopup.
     */
    private void refreshAnchorPopup() {
        if (anchorPopup == null || !anchorPopup.isShowing()) {
            return;
        }
        anchorPopup.setAnimationStyle(0);
        anchorPopup.dismiss();

        final int maxHeightLimit = NetworkUtils.dip2px(activity, 245f);
        final int PADDING = NetworkUtils.dip2px(activity, 45f);
        final int CIRCLE_ICON_WIDTH = NetworkUtils.dip2px(activity, 40f);
        int popWindowHeight = maxHeightLimit + PADDING;

        int len = anchorList.size();
        if (len == 0) {
            len = 1;
        }
        int popWindowItemsHeight = PADDING + (len * CIRCLE_ICON_WIDTH);
        if (popWindowItemsHeight > popWindowHeight) {
            popWindowItemsHeight = popWindowHeight;
        }
        anchorPopup.setHeight(popWindowItemsHeight - NetworkUtils.dip2px(activity, 43f));
        anchorPopup.showAsDropDown(anchorText, 0, -popWindowItemsHeight);
    }

    /**
     * Each click on the countdown runs sendGift for whatever is selected at that moment with the
     * current tab's count. If the combo conditions still hold, that starts the countdown again.
     * The gift and count arguments are not used.
     */
    public void bindCountdownClick(final String gift, final int count) {
        countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendGift(selectedGift);
                LogAgent.getInstance().onClick(view, activity.getClass().toString(), 1, "", 2, 1);

            }
        });
    }

    // Copies the anchors found by the background check into the list shown in the popup
    private static class GiftHandler extends WeakHandler<GiftDialog> {

        public GiftHandler(GiftDialog owner) {
            super(owner);
        }

        @Override
        protected void onMessage(GiftDialog owner, Message msg) {
            // The popup is redrawn only when the number of anchors changes; the same count with
            // different members just updates the adapter.
            final int size1 = owner.onlineAnchors.size();
            final int size2 = owner.anchorList.size();
            boolean refresh = !(size1 == size2);

            owner.anchorList.clear();
            owner.anchorList.addAll(owner.onlineAnchors);

            if (owner.anchorAdapter != null) {
                owner.anchorAdapter.setList(owner.anchorList);
                owner.anchorAdapter.notifyDataSetChanged();
                if (refresh) {
                    owner.refreshAnchorPopup();
                }
            }

            // Runs after the copy so that a chosen anchor who has left the seats is dropped from
            // the label.
            owner.refreshAnchorName();
        }
    }

    /**
     * anchor and anchorId carry the chosen seat's startTime or 0; clickPos is the send button's
     * window location; minuteEntity is the time value parsed from timeText, or 0.
     */
    public interface GiftSendListener {
        void onSendGift(long anchor, ChatUser gift, int num, int[] clickPos, int minuteEntity);

        void onSendPackageGift(long anchorId, ExpiringGoodsBean gift, int num, int[] clickPos, int minuteEntity);

        void onGiftTipChanged(boolean show);
    }

    public class GiftSelectListener {

        /**
         * Enables sending, loads the count options for the gift's level and, when the pick differs
         * from the previous gift, stops the combo and resets the current tab's count to 1. It then
         * records the gift as both the global and the current tab's selection.
         */
        public void onGiftSelected(ChatUser gift) {
            sendButton.setBackgroundResource(R.drawable.qiqi_message_view_send_gift_normal);
            countChoices = LevelRewardTable.getInstance().getRewardList(gift.age);
            if (selectedGift != null && !selectedGift.userId.equals(gift.userId)) {
                if (countdown.isShown()) {
                    countdown.dismiss();
                    sendButton.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.VISIBLE);
                }
                if (countPicker != null) {
                    countPicker.resetInput();
                }

                countText.setText(String.valueOf(1));
                // Only the current tab's count is reset; on the luxury tab the count is hidden and
                // gift 5106 shows its default time instead.
                if (tabIndex == 3)
                    stockCount = 1;
                else if (tabIndex == 0)
                    normalCount = 1;
                else if (tabIndex == 1)
                    specialCount = 1;
                else if (tabIndex == 2) {
                    luxuryCount = 1;
                    countText.setVisibility(View.GONE);
                    if (gift.userId.equals("5106")) {
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setText(normalMaxCount + "");
                    } else
                        timeText.setVisibility(View.GONE);
                }
            }
            selectedGift = gift;
            Logger2.info("GiftDialog", "SelectGiftId:" + selectedGift.userId
                    + ",SelectGiftBaseGoodId:" + selectedGift.nickname);
            updateCountView();
            if (sendButton != null) {
                setSendEnabled(true);
            }
            // The userId is remembered for any tab, so setPackageGift can reselect the same id
            // after a stock refresh.
            if (!TextUtils.isEmpty(gift.userId)) {
                selectedPackageGiftId = Long.parseLong(gift.userId);
            }
            // Only the current tab keeps a selection, so after a tab switch updateSendButton
            // disables sending until a gift is picked on the new tab.
            stockSelection = null;
            normalSelection =  null;
            luxurySelection = null;
            specialSelection = null;
            switch (tabIndex) {
                case 0:
                    normalSelection = gift;
                    break;
                case 1:
                    specialSelection = gift;
                    break;
                case 2:
                    luxurySelection = gift;
                    break;
                case 3:
                    stockSelection = gift;
                    break;
                default:
                    break;
            }
        }
    }

    private final ArrayList<View> normalPages = new ArrayList<View>();
    private final ArrayList<View> specialPages = new ArrayList<View>();
    private final ArrayList<View> luxuryPages = new ArrayList<View>();

    // Enables the send button only when the current tab has its own selection
    private void updateSendButton() {
        // A gift selected on another tab leaves the current tab's field null, so the button is
        // disabled even though selectedGift is set.
        if (selectedGift != null) {
            switch (tabIndex) {
                case 0:
                    if (normalSelection == null) {
                        setSendEnabled(false);
                        break;
                    }
                    setSendEnabled(true);
                    break;
                case 1:
                    if (specialSelection == null) {
                        setSendEnabled(false);
                        break;
                    }
                    setSendEnabled(true);
                    break;
                case 2:
                    if (luxurySelection == null) {
                        setSendEnabled(false);
                        break;
                    }
                    setSendEnabled(true);
                    break;
                case 3:
                    if (stockSelection == null) {
                        setSendEnabled(false);
                        break;
                    }
                    setSendEnabled(true);
                    break;
                default:
                    break;
            }
        } else {
            setSendEnabled(false);
        }
    }

    /**
     * Sets the enabled state and the matching background together so the button's look follows its
     * state.
     */
    private void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
        if (enabled) {
            sendButton.setBackgroundResource(R.drawable.qiqi_message_view_send_gift_normal);
        } else {
            sendButton.setBackgroundResource(R.drawable.qiqi_message_view_send_gift_disabled);
        }
    }

    private ArrayList<View> packagePages = new ArrayList<View>();

    public void setTouchoutListener(TouchoutListener listener) {
        touchoutListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchOutside(this.getContext(), event)) {
            if (touchoutListener != null) {
                touchoutListener.onTouchOutside();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the window. A touch counts as outside when it lies beyond
     * the decor view's bounds by more than the slop; for example, with a 24px slop and a
     * 1080px-wide decor, x = 1110 is outside and x = 1100 is not.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * One selection per tab, set only by onGiftSelected; updateSendButton reads them to decide
     * whether the current tab may send.
     */
    private ChatUser normalSelection;
    private ChatUser specialSelection;
    private ChatUser luxurySelection;
    private ChatUser stockSelection;

    /**
     * Updates the count and time views for the selected gift on the current tab.
     */
    public void updateCountView() {
        switch (tabIndex) {
            case 0:
                // Gift 5108 on the normal tab hides both count and time and forces normalCount
                // back to 1.
                if (selectedGift != null && selectedGift.userId.equals("5108")) {
                    normalCount = 1;
                    timeText.setVisibility(View.GONE);
                    countText.setVisibility(View.GONE);
                } else {
                    countText.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.GONE);
                }
                break;
            case 1:
                countText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                break;
            case 2:
                countText.setVisibility(View.GONE);
                normalCount = 1;
                if (selectedGift != null && selectedGift.userId.equals("5106")) {
                    timeText.setText(normalMaxCount + "");
                    timeText.setVisibility(View.VISIBLE);
                } else
                    timeText.setVisibility(View.GONE);
                break;
            // Stock tab: 6880 shows the normal default time and 9224 or 9225 the special default,
            // each in place of the count. 6881 hides both, and any other gift, or no gift, shows
            // the count.
            case 3:
                if (selectedGift != null) {
                    if (selectedGift.userId.equals("6880")) {
                        timeText.setText(normalMaxCount + "");
                        timeText.setVisibility(View.VISIBLE);
                        countText.setVisibility(View.GONE);
                    } else if (selectedGift.userId.equals("9224") || selectedGift.userId.equals("9225")) {
                        timeText.setText(specialMaxCount + "");
                        timeText.setVisibility(View.VISIBLE);
                        countText.setVisibility(View.GONE);
                    } else if (selectedGift.userId.equals("6881")) {
                        normalCount = 1;
                        timeText.setVisibility(View.GONE);
                        countText.setVisibility(View.GONE);

                    } else {
                        timeText.setVisibility(View.GONE);
                        countText.setVisibility(View.VISIBLE);
                    }
                } else {
                    timeText.setVisibility(View.GONE);
                    countText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
