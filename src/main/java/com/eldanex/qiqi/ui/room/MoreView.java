/*
 * Shows a grid of extra room entries backed by the static moreItems list and turns a tap on an
 * entry into navigation. Construction binds a MoreInfoCallback through ComponentBinder, and when
 * that callback reports onGetMoreInfoFinish it pushes moreItems into the adapter. Each tap passes
 * a fast-click filter, is logged and recorded in clickedItems, and then goes to handleItemClick.
 * Based on the item's from and type values, handleItemClick opens a money car page, opens
 * WebViewActivity with login parameters appended, or hands the url to WebCmdParser, whose commands
 * arrive in WebCmdHandlerImpl. release is meant to be called when the view is finished so the
 * callback is unbound and the adapter dropped.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.content.Intent;
import android.os.IInterface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.eldanex.modules.util.ClickFilter;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.MoreViewAdapter;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.model.MoreItem;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.home.WebViewActivity;
import com.eldanex.qiqi.ui.personal.StarCrowdFundingPayActivity;
import com.eldanex.qiqi.ui.personal.SweepstakeActivity;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.webcmd.WebCmdHandler;
import com.eldanex.qiqi.webcmd.WebCmdParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MoreView extends FrameLayout {
    private GridView gridView;

    private MoreViewAdapter adapter;

    protected ComponentBinder webViewHelper;

    private Context context;
    public static boolean sIsLoaded = false;

    public static boolean sIsShowing = false;

    private MoreInfoCallback infoCallback;

    /**
     * Static and shared by every MoreView. init clears it, so creating a new view empties the
     * entries the previous one showed until the callback refreshes them.
     */
    public static ArrayList<MoreItem> moreItems = new ArrayList<MoreItem>();

    /**
     * Maps a grid position to true once that entry has been tapped. It is static and never cleared
     * here, so it outlives individual views.
     */
    public static SparseBooleanArray clickedItems = new SparseBooleanArray();


    private ClickFilter clickGuard;

    private WebCmdParser webCmdManager;

    private WebCmdHandler webCmdHandler;

    private PersonalRequest statTracker;

    /**
     * Holds the actId of the most recently tapped entry so that onDetailCommand can later decide
     * which query parameters to append.
     */
    private int actId;

    private View rootView;

    public MoreView(Context context) {
        super(context);
        init(context);
    }

    public MoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Everything the click path reads (the filter, the parser with its handler, and context) is
     * set up here, before the adapter listener can fire.
     */
    private void init(Context context) {
        Logger2.debug("MoreView", "MoreView init");
        webViewHelper = new ComponentBinder(context);
        infoCallback = new MoreInfoCallback(this);
        webViewHelper.bind(new IInterface[]{infoCallback});
        moreItems.clear();
        clickGuard = new ClickFilter();
        webCmdManager = new WebCmdParser();
        webCmdHandler = new WebCmdHandlerImpl();
        webCmdManager.setWebCmdHandler(webCmdHandler);
        this.context = context;
        // Passing this as the root attaches the inflated layout to this FrameLayout, so the
        // returned view is this view itself and gridview is looked up inside it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_room_more_view_gridview, this);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        adapter = new MoreViewAdapter(context, moreItems, clickGuard);
        gridView.setAdapter(adapter);
        adapter.setOnMoreItemClickListener(new MoreViewAdapter.OnMoreItemClickListener() {
            @Override
            public void onItemClick(MoreItem item, View view, int position) {
                // Taps the filter reports as fast clicks are dropped entirely, with no badge
                // change, logging or navigation.
                if (!clickGuard.isFastClick(view)) {
                    // Hides the entry's new badge at once, while clickedItems keeps the record by
                    // position.
                    view.findViewById(R.id.tv_new).setVisibility(View.GONE);
                    LogAgent.getInstance().onClick(view, RoomActivity.class.toString(), 7, item.title, 1, 1);
                    clickedItems.put(position, true);
                    handleItemClick(item.actId, item.url, item.from, item.type, item.isShowTitle(), item.isNeedLandscape());
                }
            }
        });
        statTracker = new PersonalRequest(context.toString());
    }

    /**
     * Picks a route from from and type. from 1 with type 1 opens the money car page, from 1 with
     * type 0 or any from 2 opens a web page, and from 3 runs the url as a web command. Any other
     * pair, such as from 1 with type 2, does nothing. actId is stored first so later commands can
     * read it.
     */
    public void handleItemClick(int actId, String url, int from, int type, boolean showTitle, boolean needLandscape) {
        Logger2.info("MoreView", "MoreView,onClickItem() : url " + url + ",actId : " + actId + ",from : " + from);
        this.actId = actId;
        if (from == 1 && type == 1) {
            RoomActivity activity = null;
            // Outside a RoomActivity this route is skipped without any message.
            if (context instanceof RoomActivity) {
                activity = (RoomActivity) context;
                UiUtils.openMoneyCarWithFundsCheck(activity, url, showTitle, needLandscape);
            }
        } else if ((from == 1 && type == 0) || from == 2) {
            // With no network, only the toast is shown and no page opens.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, R.string.net_cut_error, true);
            } else {
                // On this route, urls without an http or https scheme are ignored.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    StringBuilder builder = new StringBuilder();
                    // For actId 110 the tapped url is not opened itself. It is appended as the
                    // ljurl value of a fixed address, followed by openid, anchorid (added only
                    // inside a RoomActivity), uid, roomid and mcheck.
                    if (actId == 110) {
                        builder.append("https://www0.partner-site.example/pcvs/s1?ljurl=").append(url);
                        builder.append("&openid=").append(LoginState.getOpenId());
                        if (context instanceof RoomActivity) {
                            RoomActivity activity = (RoomActivity) context;
                            builder.append("&anchorid=").append(activity.getAnchorId());
                        }
                        builder.append("&uid=").append(LoginState.getUserId());
                        builder.append("&roomid=").append(SRPManager.INSTANCE.primaryId);
                        builder.append("&mcheck=").append(LoginState.getUserName());
                    } else {
                        builder.append(url);
                        if (!url.contains("?")) {
                            builder.append("?");
                        } else {
                            builder.append("&");
                        }
                        builder.append("openid=").append(LoginState.getOpenId());
                        builder.append("&openkey=").append(LoginState.getAccessToken());
                        builder.append("&userId=").append(LoginState.getUserId());
                        builder.append("&roomid=").append(SRPManager.INSTANCE.primaryId);
                        builder.append("&oemId=").append("2");
                    }

                    // WebViewActivity receives the built url together with the entry's actId and
                    // its title and orientation flags.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", builder.toString());
                    intent.putExtra("act_id", actId);
                    intent.putExtra("show_title", showTitle);
                    intent.putExtra("need_landscape", needLandscape);
                    context.startActivity(intent);
                }

            }
        } else if (from == 3) {
            // The url is parsed as a web command, and matching commands call back into
            // WebCmdHandlerImpl.
            webCmdManager.handleUrl(url);
        }
    }

    /**
     * Unbinds the callback and nulls the helper, so a second call skips the unbind. Detaching the
     * adapter lets the grid drop its item views.
     */
    public void release() {
        if (webViewHelper != null) {
            webViewHelper.unbind(infoCallback);
            webViewHelper = null;
        }

        clickGuard = null;

        if (gridView != null) {
            gridView.setAdapter(null);
        }
    }

    /**
     * Holds the view only weakly, so the bound callback does not keep a released view and its
     * activity alive. When loading finishes, it passes the static moreItems list to that view's
     * adapter if the view still exists.
     */
    public static class MoreInfoCallback extends ResultCallback.Stub {

        private WeakReference<MoreView> viewRef;

        public MoreInfoCallback(MoreView view) {
            viewRef = new WeakReference<MoreView>(view);
        }

        @Override
        public void onGetMoreInfoFinish() {
            super.onGetMoreInfoFinish();
            if (viewRef.get() != null) {
                viewRef.get().adapter.updateItems(moreItems);
            }
        }
    }

    /**
     * Receives commands parsed from item urls. Only openWebPage, showLoading, refresh,
     * hideLoading, onDetailCommand and openCrowdFundingPay act; every other command is ignored.
     */
    private class WebCmdHandlerImpl implements WebCmdHandler {
        @Override
        public void playVideo(String id) {

        }

        @Override
        public void openWebPage(String url) {
            // Opens the url exactly as given, without the login parameters that handleItemClick
            // appends.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

        @Override
        public void openRoomAfterDelay(String id) {

        }

        @Override
        public void recharge(int id) {

        }

        @Override
        public void closeActivity() {

        }

        @Override
        public void ignoreCommand(String cmd) {

        }

        @Override
        public void openSearch(String url) {

        }

        @Override
        public void openHome() {

        }

        @Override
        public void openNativeLink(String url) {

        }

        /**
         * While UserStateManager reports a request in progress, calls getRedPackageTask and asks
         * the user to try again. Otherwise shows the room's timer widget, which requires the
         * context to be a RoomActivity.
         */
        @Override
        public void showLoading() {
            if (UserStateManager.getInstance().isRequesting()) {
                statTracker.getRedPackageTask();
                ToastUtils.showResToast(context, R.string.qiqi_try_again_later);
            } else {
                RoomActivity activity = (RoomActivity) context;
                activity.showTimerWidget();
            }
        }

        @Override
        public void launchWithParams(SparseArray<String> map) {

        }

        @Override
        public void refresh() {
            if (context instanceof RoomActivity) {
                // Opens the gift dialog with type value 2 for the room's current seat index and
                // anchor.
                GoldBearGiftDialog dialog = new GoldBearGiftDialog(context, 2);
                dialog.setGiftParams(((RoomActivity) context).getSeatIndex(), ((RoomActivity) context).getAnchorId());
                dialog.show();
            }
        }

        @Override
        public void hideLoading() {
            // Reads the view's own context rather than the stored field. The casts below need it
            // to be a RoomActivity, and the room_id extra carries the seat index.
            Context context = MoreView.this.getContext();
            if (context != null) {
                Intent intent = new Intent(context, SweepstakeActivity.class);
                intent.putExtra("anchor_id", ((RoomActivity) context).getAnchorId());
                intent.putExtra("room_id", ((RoomActivity) context).getSeatIndex());
                context.startActivity(intent);
            }
        }

        @Override
        public void onDetailCommand(String url) {
            if (MoreView.this.context instanceof RoomActivity) {
                final String TAG = "enterHalfWeb";
                StringBuilder builder = new StringBuilder();
                builder.append(url);
                if (!url.contains("heroMobile") && actId != 5000) {
                    if (!url.contains("?")) {
                        builder.append("?");
                    } else {
                        builder.append("&");
                    }
                    builder.append("openid=").append(LoginState.getOpenId());
                    builder.append("&openkey=").append(LoginState.getAccessToken());
                    builder.append("&userId=").append(LoginState.getUserId());
                    builder.append("&roomid=").append(SRPManager.INSTANCE.primaryId);
                    builder.append("&oemId=").append("2");
                    builder.append("&anchorId=").append(((RoomActivity) MoreView.this.context).getAnchorId());
                } else {
                    if (!url.contains("?")) {
                        builder.append("?");
                    } else {
                        builder.append("&");
                    }
                    builder.append("userId=").append(LoginState.getUserId());
                    builder.append("&anchorId=").append(((RoomActivity) MoreView.this.context).getAnchorId());
                }
                // the built url carries the open key, so only the base url is logged
                Logger2.info(TAG, "url is " + url);
                ((RoomActivity) MoreView.this.context).openHalfWebView(builder.toString());
            }
        }


        @Override
        public void openMidasPay(String pfAndroid, String billNo, String playDataKey) {

        }

        @Override
        public void onRoomEvent(String cmd, String data) {

        }

        @Override
        public void stopService() {

        }

        @Override
        public void openCrowdFundingPay(String anchorId, String coin, String actId, String roundId, String payType) {
            // Forwards the five command strings unchanged and marks the payment with extra_type 3.
            Intent intent = new Intent(context, StarCrowdFundingPayActivity.class);
            intent.putExtra("extra_anchor_id", anchorId);
            intent.putExtra("extra_coin", coin);
            intent.putExtra("extra_action_id", actId);
            intent.putExtra("extra_round_id", roundId);
            intent.putExtra("extra_paytype", payType);
            intent.putExtra("extra_type", 3);
            context.startActivity(intent);
        }

        @Override
        public void showNewbieTaskDialog(String title, String content) {

        }

        @Override
        public void openPrivilege() {

        }

        @Override
        public void notifyDetailWebView(int type, String content) {

        }



    }
}
