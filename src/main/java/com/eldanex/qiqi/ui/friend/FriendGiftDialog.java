/*
 * Requests the chat gift list and lays it out in pages of a ViewPager, remembering the last gift
 * picked. The request is sent from onStart. The result arrives on GiftListCallback, which is
 * registered with EventManager in onStart and unregistered in onStop. showGifts rebuilds every
 * page from each list it gets, and onClick passes the remembered gift to the send listener.
 */
package com.eldanex.qiqi.ui.friend;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.ViewPageAdapter;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.model.GoodsBean;
import com.eldanex.qiqi.model.GoodsGroupBean;
import com.eldanex.qiqi.request.PersonalRequest;

import java.util.ArrayList;

/**
 * The gifts of a private chat (mobilefriend/im/giftList), eight to a page. A gift is picked on
 * its page, and the send button hands it to the GiftSendListener.
 */
public class FriendGiftDialog extends Dialog implements View.OnClickListener {

    private static final int GIFTS_PER_PAGE = 8;

    /**
     * Called from onClick with the chosen gift, a count of 1, the send button's screen position
     * and a total of 1.
     */
    public interface GiftSendListener {
        void onSendGift(GoodsBean goodInfo, int num, int[] clickPos, int totalNum);
    }

    /**
     * showGifts hands one instance to every page it builds, and each pick replaces selectedGift.
     */
    public interface GiftSelector {
        void onGiftSelected(GoodsBean gift);
    }

    /**
     * Views of the current pages. It stays empty until a non-empty gift list has arrived, and
     * onStart checks that.
     */
    private final ArrayList<View> pages = new ArrayList<View>();
    private final PersonalRequest giftRequest = new PersonalRequest("FriendGiftDialog");
    private final GiftListCallback callback = new GiftListCallback();
    private GiftSendListener sendListener;
    /**
     * Last gift picked on any page. Null means nothing was picked, and onClick then refuses to
     * send and shows a toast.
     */
    private GoodsBean selectedGift;
    private ViewPager pager;
    private TextView emptyView;

    public FriendGiftDialog(Activity activity) {
        super(activity, R.style.gAlertDialogTheme);
    }

    public void setOnGiftSendListener(GiftSendListener listener) {
        sendListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.qiqi_dialog_friend_gift);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pager = (ViewPager) findViewById(R.id.friend_gift_pager);
        emptyView = (TextView) findViewById(R.id.friend_gift_empty);
        findViewById(R.id.friend_gift_send).setOnClickListener(this);
        // Starts with an empty adapter until the gift list comes in.
        pager.setAdapter(new ViewPageAdapter(new ArrayList<View>()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventManager.getInstance().getCallbacks().register(callback);
        // Requests the list only when no pages are built, so reopening after a load reuses the
        // pages. A list that came back empty built no pages, so the next onStart asks again.
        if (pages.isEmpty()) {
            giftRequest.getGiftList();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventManager.getInstance().getCallbacks().unregister(callback);
    }

    @Override
    public void onClick(View v) {
        if (selectedGift == null) {
            ToastUtils.show(getContext(), R.string.qiqi_friends_gift_choose, true);
            return;
        }
        if (sendListener != null) {
            // Screen coordinates of the send button, x then y, passed as clickPos.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            sendListener.onSendGift(selectedGift, 1, location, 1);
        }
    }

    private void showGifts(ArrayList<GoodsBean> gifts) {
        pages.clear();
        GiftSelector selector = new GiftSelector() {
            @Override
            public void onGiftSelected(GoodsBean gift) {
                selectedGift = gift;
            }
        };
        // Cuts the list into slices of GIFTS_PER_PAGE. For example, 19 gifts give starts 0, 8 and
        // 16 and pages of 8, 8 and 3 gifts, the last slice ending at min(24, 19).
        for (int start = 0; start < gifts.size(); start += GIFTS_PER_PAGE) {
            GoodsGroupBean group = new GoodsGroupBean();
            group.goods.addAll(gifts.subList(start, Math.min(start + GIFTS_PER_PAGE, gifts.size())));
            FriendGiftPageLinearLayout page = new FriendGiftPageLinearLayout(getContext());
            page.setGifts(group, selector);
            pages.add(page);
        }
        emptyView.setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
        // a new adapter over the new pages: the pager drops the old ones
        pager.setAdapter(new ViewPageAdapter(new ArrayList<View>(pages)));
    }

    private class GiftListCallback extends ResultCallback.Stub {
        @Override
        public void onGetFriendGiftList(ArrayList<GoodsBean> datas) {
            // A null list is ignored and the current pages stay shown. pager is null until
            // onCreate has run.
            if (datas != null && pager != null) {
                showGifts(datas);
            }
        }

        @Override
        public void onGetFriendGiftListFail(int errorCode, String msg) {
            // Shows the message text from the failure; errorCode is not used.
            ToastUtils.show(getContext(), msg, true);
        }
    }
}
