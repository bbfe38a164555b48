/*
 * Shows a bottom-anchored gift picker outside a room. Gifts from GiftManager are split into pages
 * of eight in a ViewPager with dot indicators, and the user picks a gift and a count of 1, 11, 99
 * or 520. Sending checks the network and the cached coin balance, then hands off to the subclass's
 * submitGift and onGiftSubmitted. onStart either shows cached gifts or asks GiftManager to load
 * them, and it also requests the balance; the @Subscribe handlers then refresh the pages, the
 * selection or the balance text. selectedGift, giftNumber and selectedNumberText carry the current
 * choice between clicks and events, and pageLayouts maps a gift's list index to a page and slot
 * for highlighting.
 */
package com.eldanex.live.sdk.ui.gift;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.adapter.ViewPageAdapter;
import com.eldanex.live.sdk.bean.BalanceBean;
import com.eldanex.live.sdk.bean.GiftBean;
import com.eldanex.live.sdk.bean.GiftListBean;
import com.eldanex.live.sdk.bean.GiftWrapperBean;
import com.eldanex.live.sdk.contract.IRoomProxy;
import com.eldanex.live.sdk.proxy.SDKRoomProxyRoomComponent;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.support.DialogHelper;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.live.sdk.util.GiftManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间外礼物弹窗
 */
public abstract class NotRoomGiftDialog extends Dialog implements View.OnClickListener
{
    private static final String TAG = "NotRoomGiftDialog";

    /**
     * Count to send with the selected gift. onStart resets it to 1, selectGiftNumber changes it,
     * and sendSelectedGift multiplies the price by it to test affordability.
     */
    protected int giftNumber = 1;

    private View contentView;// 弹窗内容View

    private ViewPager giftPager; // 礼物红色区域

    private LinearLayout indicatorContainer; // 礼物指示器

    protected GiftBean selectedGift; // 当前选择的礼物

    private TextView moneyText; // 余额

    private TextView rechargeText; // 充值

    private TextView sendText; // 送出

    // 数量选择
    private HorizontalScrollView numberScroll; // 礼物数量
    private TextView number1Text;
    private TextView number11Text;
    private TextView number99Text;
    private TextView number520Text;
    /**
     * Points at whichever count button is currently styled as chosen, so selectGiftNumber can
     * restore the old button's look before styling the new one.
     */
    private TextView selectedNumberText; // 选中的数量

    private ViewPageAdapter pageAdapter; // 翻页适配器

    private ArrayList<ImageView> indicatorViews; // 指示器容器

    /**
     * Index of the page whose indicator dot is lit; onPageSelected dims this dot before lighting
     * the new one.
     */
    private int currentPage; // 当前选择页码

    /**
     * Used only by requestGifts to ask for the account balance.
     */
    private IRoomProxy presenter ;

    // 礼物弹窗自己的GiftPageLayout组件表情主要用于做显示选中效果
    private ArrayList<NotRoomGiftPageLayout> pageLayouts; // 礼物容器

    /**
     * Window features must be requested before content is set, so the no-title feature is
     * requested here, ahead of setContentView in onCreate. Both the back key and touches outside
     * the dialog cancel it.
     */
    public NotRoomGiftDialog(Activity activity)
    {
        super(activity, AppResources.Style.li_giftDialog);
        presenter = new SDKRoomProxyRoomComponent();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Called when the dialog is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "CLASS NotRoomGiftDialog,FUNC onCreate(),RUN...");
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's own layout parameters are not applied; the
        // window size is set explicitly below instead.
        contentView = (LayoutInflater.from(getContext())).inflate(AppResources.Layout2.li_layout_not_room_gift, null);
        try {
            // Any exception from setContentView is swallowed, and bindViews still runs on the
            // inflated view.
            setContentView(contentView);
        } catch (Exception e) {
        }
        // 子类视图初始化
        bindViews(contentView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height of the content.
        getWindow().setLayout(-1, -2);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Pinned to the bottom of the screen, fully opaque, with no dimming of whatever lies
        // behind.
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0F;
        lp.dimAmount = 0.0F;
        getWindow().setAttributes(lp);
    }

    /**
     * Looks up every widget the later methods use and routes the send, recharge and four count
     * buttons to onClick. It must run before onStart, which reads number1Text.
     */
    private void bindViews(View view)
    {
        giftPager = (ViewPager) view.findViewById(AppResources.Id.view_pager_gift);
        indicatorContainer = ((LinearLayout) view.findViewById(AppResources.Id.ll_view_pager_indicator_container));
        moneyText = ((TextView) view.findViewById(AppResources.Id.tv_money));
        rechargeText = ((TextView) view.findViewById(AppResources.Id.tv_recharge));
        rechargeText.setOnClickListener(this);
        sendText = ((TextView) view.findViewById(AppResources.Id.tv_send));
        numberScroll = (HorizontalScrollView) view.findViewById(AppResources.Id.hsv_topic_gift_number_container);
        number1Text = ((TextView) view.findViewById(AppResources.Id.tv_gift_number_1));
        number11Text = ((TextView) view.findViewById(AppResources.Id.tv_gift_number_11));
        number99Text = ((TextView) view.findViewById(AppResources.Id.tv_gift_number_99));
        number520Text = ((TextView) view.findViewById(AppResources.Id.tv_gift_number_520));
        sendText.setOnClickListener(this);
        number1Text.setOnClickListener(this);
        number11Text.setOnClickListener(this);
        number99Text.setOnClickListener(this);
        number520Text.setOnClickListener(this);
    }

    /**
     * 显示对话框，设置显示的动画
     */
    @Override
    public void show()
    {
        // The same animation style is set before both show and dismiss, so entering and leaving
        // share it.
        getWindow().setWindowAnimations(AppResources.Style.dialogAnim);
        super.show();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Paired with commit(this) in onStop, bracketing the period in which the dialog is
        // visible.
        MessageDispatcher.getInstance().discard(this);

        // 加载礼物数据
        ArrayList<GiftBean> gifts = GiftManager.getInstance().getActiveGifts();
        // With cached gifts the pages are built now. Otherwise only a load is started, and the
        // pages are built later by onEventGiftList once a non-empty list arrives.
        if ((gifts != null) && (!gifts.isEmpty())) {
            RoomLogger.logDebugMessage(TAG, "有礼物数据，加载礼物数据");
            showGifts();
        } else {
            RoomLogger.logDebugMessage(TAG, "没有礼物数据，请求礼物数据");
            GiftManager.getInstance().loadGifts();
        }
        // 默认选中1个
        selectedNumberText = number1Text;
        giftNumber = 1;
        requestGifts(); // 请求当前用户余额
    }

    /**
     * 请求当前用户余额
     */
    public void requestGifts()
    {
        // 请求当前用户余额，回调在onEventUserBalance
        presenter.getAccountBalance();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // 注销消息接收
        MessageDispatcher.getInstance().commit(this);

    }

    /**
     * 消失对话框，设置消失的动画
     */
    @Override
    public void dismiss()
    {
        getWindow().setWindowAnimations(AppResources.Style.dialogAnim);
        super.dismiss();
    }

    /**
     * Rebuilds all pages from GiftManager's active list, wires up the pager and indicators, and
     * selects the first gift. Both callers reach it only with a non-empty list, which the
     * gifts.get(0) below relies on.
     */
    private void showGifts()
    {
        // 变幻后的礼物数据
        if (pageLayouts == null) {
            pageLayouts = new ArrayList<NotRoomGiftPageLayout>();
        } else {
            pageLayouts.clear();
        }
        // 拼装礼物数据，每页N个
        ArrayList<GiftBean> gifts = GiftManager.getInstance().getActiveGifts();
        // 足礼物多少将要生成的页面的个数
        int pageCount = 0;
        // Ceiling division by the page size: 17 gifts give 17 / 8 = 2 full pages plus 1 for the
        // remainder, so 3 pages; 16 gifts give exactly 2.
        if (gifts.size() % 8 == 0) {
            pageCount = gifts.size() / 8;
        } else {
            pageCount = gifts.size() / 8 + 1;
        }
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex ++) {
            NotRoomGiftPageLayout pageLayout = new NotRoomGiftPageLayout(getContext());
            int fromIndex = pageIndex * 8; // 子列表开始索引
            int toIndex = (pageIndex + 1) * 8; // 子列表结束索引（不含）
            // Clamps the last page: with 17 gifts, page 2 runs from index 16 to 24, which is cut
            // to 17, so the page holds one gift.
            if (toIndex > gifts.size()) {
                toIndex = gifts.size();
            }
            List<GiftBean> gs = new ArrayList<GiftBean>(toIndex - fromIndex);
            for (int i = fromIndex; i < toIndex; i ++) {
                gs.add(gifts.get(i));
            }
            // Each page receives its own list holding its slice of the gifts, together with its
            // page index.
            pageLayout.setGifts(gs,pageIndex);
            pageLayouts.add(pageLayout);
        }
        // 设置适配器，生成指示器
        pageAdapter = new ViewPageAdapter(pageLayouts);
        giftPager.setAdapter(pageAdapter);
        giftPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position)
            {
                // Dots exist only when there are two or more pages, because buildIndicators
                // returns early otherwise, so this guard keeps indicatorViews from being read in
                // that case.
                if (pageAdapter.getCount() > 1) {
                    indicatorViews.get(currentPage).setImageResource(AppResources.DrawableRes.li_gift_dialog_ic_dot_gray);
                    indicatorViews.get(position).setImageResource(AppResources.DrawableRes.li_gift_dialog_ic_dot_light);
                    currentPage = position;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        buildIndicators();
        // 默认选中第一个礼物
        currentPage = 0;
        selectedGift = gifts.get(0);
        // 要选中第一个礼物，有点严重麻烦
        selectGiftDelayed();
    }

    /**
     * Creates one dot per page, the first lit and the rest gray, each a square of the index-width
     * dimension with a left margin. With fewer than two pages it returns before clearing, so any
     * old dots stay.
     */
    private void buildIndicators()
    {
        if ((pageAdapter == null) || (pageAdapter.getCount() < 2)) {
            return;
        }
        int pageCount = pageAdapter.getCount();
        indicatorContainer.removeAllViews(); // 清空旧指示器
        indicatorViews = new ArrayList<ImageView>(pageCount);
        for (int i = 0; i < pageCount; i ++) {
            ImageView indicatorView = new ImageView(getContext());
            Application app = LiveSDKManager.getInstance().getApplication();
            int w_h = (int) app.getResources().getDimension(AppResources.Dimen.li_face_select_index_width);
            int margin_left = (int) app.getResources().getDimension(AppResources.Dimen.li_face_select_index_margin);
            LinearLayout.LayoutParams lp = (new LinearLayout.LayoutParams(w_h, w_h));
            lp.setMargins(margin_left, 0, 0, 0);
            indicatorView.setLayoutParams(lp);
            if (i == 0) {
                indicatorView.setImageResource(AppResources.DrawableRes.li_gift_dialog_ic_dot_light);
            } else {
                indicatorView.setImageResource(AppResources.DrawableRes.li_gift_dialog_ic_dot_gray);
            }
            indicatorViews.add(indicatorView);
            indicatorContainer.addView(indicatorView, i);
        }
    }

    /**
     * 延时1秒选中礼物，视图创建后才能生效，此处有点取巧
     */
    private void selectGiftDelayed()
    {
        // Highlighting goes through the page layouts, whose item views may not exist yet right
        // after setAdapter, so it is posted to run after a fixed 1000 ms. selectedGift is read
        // when the runnable runs, not when it is posted.
        giftPager.postDelayed(new Runnable() {

            @Override
            public void run()
            {
                highlightGift(selectedGift, true);
            }
        }, 1000);
    }

    @Override
    public void onClick(View v)
    {
        // The checks are separate ifs rather than else-ifs, but each compares a different id, so
        // at most one branch acts on a click.
        int id = v.getId();
        if (id == AppResources.Id.tv_send ) { // 送出礼物
            // Returning here means the null-gift toast in sendSelectedGift is not reached from a
            // click.
            if (selectedGift == null) {
                return;
            }
            sendSelectedGift();
        }

        if (id == AppResources.Id.tv_recharge ) { // 充值
            openRecharge();
        }

        // 选择数量
        if (id == AppResources.Id.tv_gift_number_1) {
            selectGiftNumber(1);
        }
        // Counts above 1 are only accepted for gifts with type 0. The 1 button always works.
        if (id == AppResources.Id.tv_gift_number_11 && selectedGift != null && selectedGift.type == 0) { // 静态礼物才能选择数量
            selectGiftNumber(11);
        }
        if (id == AppResources.Id.tv_gift_number_99 && selectedGift != null && selectedGift.type == 0) { // 静态礼物才能选择数量
            selectGiftNumber(99);
        }
        if (id == AppResources.Id.tv_gift_number_520 && selectedGift != null && selectedGift.type == 0) { // 静态礼物才能选择数量
            selectGiftNumber(520);
        }
    }

    /**
     * Moves the chosen-count styling: the old button loses its background and turns gray, the new
     * one gets the highlighted background and white text, and it is then scrolled into view.
     * Choosing the current count again does nothing.
     */
    private void selectGiftNumber(int number)
    {
        if (giftNumber == number) {
            return;
        }

        giftNumber = number;
        // 此时原来选择的按钮
        selectedNumberText.setBackgroundDrawable(null);
        selectedNumberText.setTextColor(getContext().getResources().getColor(AppResources.Color2.li_text_color_not_main_2));
        // 重新定位选择的按钮
        switch (giftNumber) {
            case 1:
                selectedNumberText = number1Text;
                break;
            case 11:
                selectedNumberText = number11Text;
                break;
            case 99:
                selectedNumberText = number99Text;
                break;
            case 520:
                selectedNumberText = number520Text;
                break;
            // Any other count styles the 1 button.
            default:
                selectedNumberText = number1Text;
                break;
        }
        selectedNumberText.setBackgroundResource(AppResources.DrawableRes.li_bg_not_room_gift_number_view);
        selectedNumberText.setTextColor(getContext().getResources().getColor(AppResources.Color2.white));
        scrollToSelectedNumber();
    }

    /**
     * Scrolls only as far as needed to show the chosen button fully. With the visible area
     * spanning 0 to 300 on screen and a button spanning 280 to 340, it scrolls right by 40; a
     * button starting at -30 scrolls left by 30.
     */
    private void scrollToSelectedNumber()
    {
        if (selectedNumberText == null || numberScroll == null)
            return;

        // 以下代码让滚动条滚动一部分
        Rect visibleRect = new Rect();
        numberScroll.getGlobalVisibleRect(visibleRect);
        int[] loc = new int[2];
        selectedNumberText.getLocationOnScreen(loc);
        int numberLeft = loc[0];
        int numberRight = loc[0] + selectedNumberText.getWidth();
        if (numberLeft < visibleRect.left) {
            numberScroll.smoothScrollBy(numberLeft - visibleRect.left, 0);
        }
        if (numberRight > visibleRect.right) {
            numberScroll.smoothScrollBy(numberRight - visibleRect.right, 0);
        }
    }

    /**
     * Sends only when a gift is chosen, the network is reachable and the balance covers the cost;
     * otherwise it shows a toast or the recharge prompt.
     */
    private void sendSelectedGift()
    {
        if (selectedGift == null) {
            ToastUtil.showToast(getContext(), getContext().getString(AppResources.StringRes.li_please_choose_gift));
        } else {
            if (!DisplayUtil.isNetworkAvailable(getContext())) {
                if (getContext() != null) {
                    ToastUtil.showToast(getContext(), AppResources.StringRes.li_sdk_network_unreachable, true);
                }
                return;
            }
            int coinAmount = 0;
            try {
                // The balance is the string cached by onEventUserBalance. If it is missing or not
                // a number, the amount stays 0, so any gift with a positive price leads to the
                // recharge prompt.
                coinAmount = Integer.parseInt(LiveSDKManager.getInstance().getCoin());
            } catch (Exception ignore) {
            }
            // Cost is price times count: a price of 10 with a count of 11 costs 110, which exceeds
            // a balance of 100 and opens the prompt.
            if (selectedGift.price * giftNumber > coinAmount) {
                DialogHelper.showRechargeDialogWithListener(getContext(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        switch (i) {
                            case DialogInterface.BUTTON_POSITIVE: // 充值
                                openRecharge();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE: // 取消
                                if (dialogInterface != null) {
                                    dialogInterface.dismiss();
                                }
                                break;
                        }
                    }
                });
            } else {
                // The subclass's submitGift runs before onGiftSubmitted is called.
                submitGift();
                onGiftSubmitted();
            }
        }
    }

    /**
     * requestGifts后会走这里onEventUserBalance
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBalance(BalanceBean event)
    {
        Logger2.log(TAG, "onEventUserBalance()");
        // On success the coin string is cached in LiveSDKManager, where sendSelectedGift later
        // reads it, and it is shown as it is.
        if (event.isSuccess()) {
            String coinBalance = event.coinBalance;
            // 保存到内存里
            LiveSDKManager.getInstance().setCoin(coinBalance);
            moneyText.setText(coinBalance);
        } else {
            // Among failures only this error code posts a close event; any other failure leaves
            // the old balance text in place.
            if (event.getErrorCode() == 200300) {
                MessageDispatcher.getInstance().post(new RoomEvents.Close());
            }
        }
    }

    /**
     * 选择礼物时
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGiftSelect(GiftWrapperBean event)
    {
        GiftBean gift = event.gift;
        // A null gift, or the same gift object again, is ignored. Otherwise the old gift is
        // unhighlighted, the new one highlighted, and the count reset to 1.
        if (gift != null && gift != selectedGift) {
            highlightGift(selectedGift, false); // 取消选中
            selectedGift = gift; // 选择新的
            highlightGift(selectedGift, true);
            // 重置数量
            selectGiftNumber(1);
        }
    }

    /**
     * 礼物列表返回事件
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGiftList(GiftListBean bean)
    {
        // Only a successful, non-empty list is stored and shown, so showGifts never selects the
        // first gift from an empty list.
        if (bean.isSuccess() && bean.gifts != null && bean.gifts.size() > 0) {
            GiftManager.getInstance().setGifts(bean.gifts);
            GiftManager.getInstance().setQxiuGifts(bean.qxiuGifts);
            showGifts();
        }
    }

    /**
     * When live mode is enabled, a Kick event is posted instead of opening a screen. Otherwise the
     * configured recharge activity is launched by its class name, and nothing happens when no name
     * is set.
     */
    public void openRecharge()
    {
        if (LiveSDK.getInstance().isLiveEnabled()) {
            // 如果是直播模式则默认代理房间退出方法
            MessageDispatcher.getInstance().post(new RoomEvents.Kick());
        } else {
            String rechargeActivityClsName = LiveSDK.getInstance().getRechargeClassName();
            if (!TextUtils.isEmpty(rechargeActivityClsName)) {
                Intent it = new Intent();
                it.setClassName(getContext(), rechargeActivityClsName);
                getContext().startActivity(it);
            }
        }
    }

    /**
     * Finds the gift's position in the active list and toggles that slot's highlight; a gift not
     * in the list is only logged.
     */
    private void highlightGift(GiftBean gift, boolean highlight)
    {
        int index = indexOfGift(gift);
        if (index == -1) {
            RoomLogger.logDebugMessage(TAG, "未找到礼物");
        } else {
            highlightPageItem(index, highlight);
        }
    }

    private void highlightPageItem(int itemIndex, boolean highlight)
    {
        if (pageLayouts == null || pageLayouts.size() == 0) {
            return;
        }
        // Position 13 falls on page 13 / 8 = 1 at slot 13 % 8 = 5; a page outside the built range
        // is skipped.
        int index = itemIndex / 8;
        if ((index < 0) || (index > (pageLayouts.size() - 1))) { // 防止越界
            return;
        }
        pageLayouts.get(index).setItemSelected(itemIndex % 8, highlight);
    }

    /**
     * Linear search using equals over the active gifts. It returns -1 for a null gift, or for a
     * missing or empty list.
     */
    private int indexOfGift(GiftBean gift)
    {
        ArrayList<GiftBean> gifts = GiftManager.getInstance().getActiveGifts();
        if ((gift == null) || (gifts == null) || gifts.size() == 0) return -1;
        for (int i = 0; i < gifts.size(); i++ ) {
            GiftBean g = gifts.get(i);
            if (gift.equals(g)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Subclass hooks: sendSelectedGift calls submitGift and then onGiftSubmitted once the network
     * and balance checks pass. selectedGift and giftNumber are protected, so subclasses can read
     * them.
     */
    public abstract void onGiftSubmitted();
    public abstract void submitGift();
}
