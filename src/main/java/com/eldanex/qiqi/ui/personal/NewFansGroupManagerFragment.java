/*
 * Shows the signed-in user's fan groups in a paged pull-to-refresh list. Any row can expand into a
 * horizontal level track with an intimacy marker, and each row lets the user wear or hide that
 * group's badge or quit the group. List and quit results arrive in FansGroupCallback from
 * PersonalRequest, while WearConfigListener takes room packets that carry the worn-badge config
 * and the badge-switch result. Shared fields such as selectedGroupId, pendingWearId, wearedFansId,
 * shouldReplaceList and selectedPosition link a tap to its later asynchronous reply, so each
 * action sets them before it sends its request. One Handler holds the operation timeout and the
 * delayed track scrolls, and most state-switching methods clear all of its pending posts.
 */
package com.eldanex.qiqi.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.FansGroupHelper;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.NewbieTaskManager;
import com.eldanex.qiqi.model.FansGroupBean;
import com.eldanex.qiqi.model.FansGroupBean2;
import com.eldanex.qiqi.model.FansGroupItemBean;
import com.eldanex.qiqi.model.FansGroupLevelAwardBean;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.room.RoomCmdHandler;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.callback.IRoomEventListener;
import com.eldanex.qiqi.room.packet.extended.ByteArrayPacket;
import com.eldanex.qiqi.room.packet.extended.DetailPacket;
import com.eldanex.qiqi.room.packet.extended.GroupPacket;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.QiQiBaseFragment;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.GPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nineoldandroids.view.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NewFansGroupManagerFragment extends QiQiBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Points per unit for each daily task; getView multiplies the clamped counter by this factor
     * and by dayConsumeMulti, so 5 flowers at multiplier 1.2 show (int)(5*1.2*30) = 180 points.
     */
    private static int flowerFactor = 30;
    private static int cardFactor = 40;
    private static int onlineFactor = 2;
    private static int talkFactor = 3;
    /**
     * Daily caps; getView writes these back into the bean when a counter exceeds them, so the
     * progress item, its "n/max" text and the points never go past the cap.
     */
    private static int flowerMax = 7;
    private static int cardMax = 1;
    private static int onlineMax = 30;
    private static int talkMax = 30;

    private View loadingView;
    private View failView;
    private View emptyView;
    private View operateLoadingView;
    private GPullToRefreshListView pullToRefreshListView;
    private ListView listView;

    private PersonalRequest fansGroupController;
    private FansGroupCallback fansGroupCallback;
    private FansGroupListAdapter listAdapter;
    private RoomManager roomManager;

    private Activity activity;
    private long userId;
    /**
     * Anchor id of the row whose wear or exit button was tapped last; 0 means none, and toggleWear
     * and showQuitConfirm refuse to act on 0.
     */
    private long selectedGroupId;
    private long wearedFansId;// 0表示没戴，否则显示当前用户推荐的徽章
    /**
     * Target of the last requestMicSwitch call, 0 meaning hide; it is copied into wearedFansId
     * only when a success packet reaches WearConfigListener.
     */
    private long pendingWearId;

    private WearConfigListener wearConfigListener;

    private ComponentBinder messageHelper;

    private ArrayList<FansGroupBean> anchorGroups;
    private JoinGroupDialog fansGroupDialog;

    private FansGroupBean2 fansGroupBean;
    private Handler handler = new Handler();
    /**
     * True when the next list result is a first page (initial load, retry, pull-down): the result
     * then replaces the items and scrolls to the expanded row, and only then can a failure or an
     * empty result cover the list.
     */
    private boolean shouldReplaceList = true;
    /**
     * Adapter position of the expanded row, or -1 when none is expanded; it starts at 0, so the
     * first row opens expanded when it is first bound.
     */
    private int selectedPosition = 0;

    /**
     * Only the first smooth setupLevelList delays its scroll by 500 ms; later smooth setups scroll
     * at once.
     */
    private boolean firstAnimation = true;
    /**
     * Set to true by the wear button and false by the exit button, so the badge removal that comes
     * with quitting a worn group shows no wear toast.
     */
    private boolean showToastOnWearOff = true;
    /**
     * Width of one level cell, set so that exactly three cells fill the track; recyclerRemainder
     * is the leftover pixels, used as left padding.
     */
    private int recyclerChildWidth;
    private int recyclerRemainder;

    /**
     * Splits the screen width, less four times the 10-unit dip2px value, into three cells. For
     * example, a 1000 px screen with dip2px(10) = 30 leaves 880, giving cells of 293 and a
     * remainder of 1.
     */
    private void initRecyclerWidth() {
        int recyclerViewWidth = NetworkUtils.getScreenWidth(getActivity()) - NetworkUtils.dip2px(getContext(), 10.0F) * 4;
        recyclerRemainder = recyclerViewWidth % 3;
        recyclerChildWidth = (recyclerViewWidth) / 3;
        Logger2.debug("NewFansGroupManagerFragment", "init Utils.getScreenWidth(getActivity() :" + NetworkUtils.getScreenWidth(getActivity()));
        Logger2.debug("NewFansGroupManagerFragment", "init Utils.dip2px(getContext(),10)*4 :" + NetworkUtils.dip2px(getContext(), 10.0F) * 4);
        Logger2.debug("NewFansGroupManagerFragment", "init recyclerViewWidth :" + recyclerViewWidth + " ,recyclerChildWidth :" + recyclerChildWidth + ",recyclerRemainder :" + recyclerRemainder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the toasts and dialogs that callbacks raise later.
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.qiqi_activity_fans_group_list_new, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Undoes the listener registration and the binding made in initViews, so room packets and
        // request results stop reaching views that are gone.
        roomManager.getRequestSender().removeListener(wearConfigListener);
        messageHelper.release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops any pending timeout or delayed track scroll so neither runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Creates the controllers and registers the listeners before the first requests are sent, so
     * the replies have somewhere to go.
     */
    private void initViews(View rootView) {
        initRecyclerWidth();
        fansGroupDialog = new JoinGroupDialog(getActivity(), 13);
        pullToRefreshListView = (GPullToRefreshListView) rootView.findViewById(R.id.list);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = (ListView) pullToRefreshListView.getRefreshableView();

        loadingView = rootView.findViewById(R.id.qiqi_view_loading);
        failView = rootView.findViewById(R.id.qiqi_view_fail);
        emptyView = rootView.findViewById(R.id.qiqi_view_empty);
        operateLoadingView = rootView.findViewById(R.id.operate_loading);
        // Retry repeats the first load: it resets the selection so the result replaces the list,
        // reconnects the room sender if needed, requests the list and the user info again, and
        // shows the loading view.
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelectedGroup();
                fansGroupController.getAttentionList(0);
                if(!roomManager.getRequestSender().isConnected()){
                    roomManager.sendMessage("", RoomCmdHandler.port);
                }
                roomManager.requestUserInfo(userId);
                showLoading();
            }
        });

        messageHelper = new ComponentBinder(activity);
        // Own user id; handleUserConfig only accepts group packets whose groupId equals it.
        userId = NetworkUtils.parseLong(LoginState.getUserId());
        fansGroupController = new PersonalRequest(toString());
        fansGroupCallback = new FansGroupCallback();
        // Registers fansGroupCallback through ComponentBinder; release in onDestroyView is its
        // counterpart.
        messageHelper.bind(new IInterface[]{fansGroupCallback});
        wearConfigListener = new WearConfigListener();
        roomManager= RoomManager.getInstance();
        // Registered before any room request below, so a reply that arrives early is not lost.
        roomManager.getRequestSender().addListener(wearConfigListener);
        resetSelectedGroup();
        // Seeds the worn id from the room manager until a config packet or a switch result updates
        // it.
        wearedFansId = roomManager.getMyMicId();
        if(!roomManager.getRequestSender().isConnected()){
            roomManager.sendMessage("", RoomCmdHandler.port);
        }
        // Offset 0 asks for the first page; resetSelectedGroup above has already set
        // shouldReplaceList.
        fansGroupController.getAttentionList(0);
        roomManager.requestUserInfo(userId);
        showLoading();
    }


    /**
     * Checks the network, the room connection (asking for a reconnect and a retry if it is down)
     * and the selection in that order, then asks for confirmation. On OK it shows the operation
     * spinner with its 5 s timeout. If the group being quit is the worn one, it also requests
     * badge removal with pendingWearId 0 before cancelFollow.
     */
    private void showQuitConfirm() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.network_unreachable, true);
            return;
        }

        if(!roomManager.getRequestSender().isConnected()){
            ToastUtils.show(activity, R.string.qiqi_network_retry, true);
            roomManager.sendMessage("", RoomCmdHandler.port);
            return;
        }

        if (selectedGroupId == 0) {
            ToastUtils.show(activity, R.string.qiqi_choice_fans_group, true);
            return;
        }

        // The room name is only available if the room manager has cached it; when this is null the
        // message omits the name.
        DetailPacket roomInfo = roomManager.getCachedRoomInfo(selectedGroupId);

        SpannableStringBuilder message = new SpannableStringBuilder();
        message.append(QiQiApplication.getInstance().getString(R.string.qiqi_quit_fans_group));
        if (roomInfo != null) {
            int length = message.length();
            message.append(roomInfo.name);
            // The span covers only the appended name, so only the name is shown in the accent
            // colour.
            message.setSpan(new ForegroundColorSpan(0xFF9941A4), length, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        message.append(QiQiApplication.getInstance().getString(R.string.qiqi_question));
        UiUtils.showConfirmDialog(activity, message, QiQiApplication.getInstance().getString(R.string.btn_ok), QiQiApplication.getInstance().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        showOperateLoading();
                        if(wearedFansId == selectedGroupId){
                            roomManager.requestMicSwitch(0);
                            pendingWearId = 0;
                        }
                        fansGroupController.cancelFollow(LoginState.getOpenId(), LoginState.getAccessToken(), selectedGroupId + "");
                        break;
                }
            }
        }, null, true);
    }

    /**
     * Uses the same three guards as showQuitConfirm. It then requests hiding (0) if the selected
     * group is the worn one, otherwise wearing the selected group, and records the target in
     * pendingWearId for WearConfigListener to apply on success.
     */
    private void toggleWear() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.network_unreachable, true);
            return;
        }

        if(!roomManager.getRequestSender().isConnected()){
            ToastUtils.show(activity, R.string.qiqi_network_retry, true);
            roomManager.sendMessage("", RoomCmdHandler.port);
            return;
        }

        if (selectedGroupId == 0) {
            ToastUtils.show(activity, R.string.qiqi_choice_fans_group, true);
            return;
        }

        showOperateLoading();

        if (wearedFansId == selectedGroupId) {
            roomManager.requestMicSwitch(0);
            pendingWearId = 0;
        } else {
            roomManager.requestMicSwitch(selectedGroupId);
            pendingWearId = selectedGroupId;
        }
    }

    /**
     * Clears the selection and marks the next list result as a first page that replaces the items.
     */
    private void resetSelectedGroup() {
        selectedGroupId = 0;
        shouldReplaceList = true;
    }

    /**
     * Full-screen loading has no timeout; clearing the handler here also cancels any pending
     * operation timeout or delayed track scroll.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        operateLoadingView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Posted by showOperateLoading. If no handler reset happens within 5 s, it brings back the
     * list and shows a timeout toast.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            showList();
            ToastUtils.show(activity, R.string.network_timeout, true);
        }
    };

    /**
     * Hides every overlay and falls back to the empty view when there is no adapter or no items
     * yet.
     */
    private void showList() {
        handler.removeCallbacksAndMessages(null);
        loadingView.setVisibility(View.GONE);
        operateLoadingView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (listAdapter == null || listAdapter.getItems() == null || listAdapter.getItems().size() == 0) {
            showEmpty();
        }
    }

    /**
     * Runs after a quit attempt. If the list is now empty, a lastId of 0 means the server has no
     * further page, so the empty view is shown; otherwise the next page from lastId is loaded to
     * refill it.
     */
    private void showStateAfterCancel() {
        handler.removeCallbacksAndMessages(null);
        loadingView.setVisibility(View.GONE);
        operateLoadingView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if ((listAdapter.getItems() == null || listAdapter.getItems().size() == 0) && fansGroupBean != null) {
            if (fansGroupBean.lastId == 0) {
                showEmpty();
            } else if (fansGroupController != null) {
                showLoading();
                fansGroupController.getAttentionList(fansGroupBean.lastId);
            }
        }
    }

    private Runnable showFailRunnable = new Runnable() {
        @Override
        public void run() {
            showFail();
        }
    };

    /**
     * Unlike the other state methods, this one leaves pending handler posts in place.
     */
    private void showFail() {
        loadingView.setVisibility(View.GONE);
        operateLoadingView.setVisibility(View.GONE);
        failView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        handler.removeCallbacksAndMessages(null);
        loadingView.setVisibility(View.GONE);
        operateLoadingView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears earlier posts and then arms the 5 s timeout; showList, called by the switch and quit
     * handlers, cancels it.
     */
    private void showOperateLoading() {
        loadingView.setVisibility(View.GONE);
        operateLoadingView.setVisibility(View.VISIBLE);
        failView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(timeoutRunnable, 1000 * 5);
    }

    /**
     * Only packets addressed to this user are read. Among its count items, a type 101 item's long
     * value is taken as the worn badge id. setWearedFansId runs before the field changes because
     * it needs the old id to reset that row's label.
     */
    private void handleUserConfig(GroupPacket data) {
        if (data.groupId == userId) {
            for (int i = 0; i < data.count; ++i) {
                switch (data.items[i].type) {
                    case 101:
                        long oldfansId = data.items[i].asLong();
                        setWearedFansId(oldfansId);
                        wearedFansId = oldfansId;
                        Logger2.info("NewFansGroupManagerFragment", "fansGroup: onUsUserConfigRs 当前用户配置的徽章  " + oldfansId);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Receives room packets: group packets carry the user's badge config and byte-array packets
     * carry the result of a badge switch.
     */
    private class WearConfigListener extends IRoomEventListener.Stub {

        @Override
        public void onGroupPacket(GroupPacket data) {
            handleUserConfig(data);
        }

        @Override
        public void onByteArrayPacket(ByteArrayPacket data) {
            // A non-empty packet whose first byte is 0 counts as success; an empty packet goes to
            // the failure branch.
            if (data.length > 0 && data.data[0] == 0) {// 成功
                // The old wearedFansId must still be in the field when setWearedFansId runs so the
                // previous row's label can be reset; only then is the field updated.
                setWearedFansId(pendingWearId);
                wearedFansId = pendingWearId;
                fansGroupController.getUserInfo(LoginState.getUserId(), LoginState.getAccessToken(), LoginState.getUserName(), LoginState.getUserId(), LoginState.getOpenId());
                Logger2.debug("NewFansGroupManagerFragment", "onUsModifyConfigRs showToastOnWearOff : " + showToastOnWearOff);
                if (showToastOnWearOff) {
                    if (wearedFansId == 0) {
                        ToastUtils.show(activity, R.string.qiqi_hide_fans_group_success, true);
                    } else {
                        ToastUtils.show(activity, R.string.qiqi_wear_fans_group_success, true);
                    }
                }
                Logger2.info("NewFansGroupManagerFragment", "fansGroup: onUsModifyConfigRs 佩戴徽章成功" + pendingWearId);
                NewbieTaskManager.getInstance().submitTask("0", 3);
            } else {
                if (showToastOnWearOff) {
                    ToastUtils.show(activity, R.string.qiqi_wear_fans_group_fail, true);
                }
                Logger2.info("NewFansGroupManagerFragment", "fansGroup: onUsModifyConfigRs 佩戴徽章失败 ");
            }
            // Both branches end here, which clears the operation spinner and cancels its timeout.
            showList();
        }
    }

    /**
     * Receives PersonalRequest results for the paged list, level awards, quitting a group and the
     * anchor group info.
     */
    private class FansGroupCallback extends ResultCallback.Stub {

        @Override
        public void onGetFansGroupList(FansGroupBean2 fansGroupBean) {
            Logger2.debug("NewFansGroupManagerFragment", "onGetFansGroupList :" + fansGroupBean);
            pullToRefreshListView.setFooterRefreshing(false);
            pullToRefreshListView.onRefreshComplete();

            if (fansGroupBean != null) {
                // Kept so that paging can read lastId from it later.
                NewFansGroupManagerFragment.this.fansGroupBean = fansGroupBean;
                if (fansGroupBean.retcode != 0) {
                    if (shouldReplaceList) {
                        showFail();
                    }
                } else {
                    if (fansGroupBean.items != null && fansGroupBean.items.size() != 0) {
                        if (listAdapter == null) {
                            listAdapter = new FansGroupListAdapter(fansGroupBean.items);
                            listView.setAdapter(listAdapter);
                        } else {
                            if (shouldReplaceList) {
                                listAdapter.getItems().clear();
                            }
                            listAdapter.getItems().addAll(fansGroupBean.items);
                            listAdapter.notifyDataSetChanged();
                        }
                        if (shouldReplaceList) {
                            // Brings the expanded row into view after a replace, offset by any
                            // header views.
                            listView.setSelection(listView.getHeaderViewsCount() + selectedPosition);
                        }
                        showList();
                    } else {
                        if (shouldReplaceList) showEmpty();
                    }
                }
            }
        }

        @Override
        public void onGetFansGroupListFail(int errorCode, String errorMessage) {
            Logger2.debug("NewFansGroupManagerFragment", "onGetFansGroupList state:" + errorCode + ",errMsg :" + errorMessage);

            showFail();
        }

        @Override
        public void onGetFansGroupLevelAward(FansGroupLevelAwardBean resultBean, int anchorId) {
            Logger2.debug("NewFansGroupManagerFragment", "onGetFansGroupLevelAward  anchorId :" + anchorId + " " + resultBean);

        }

        @Override
        public void onGetFansGroupLevelAwardFail(int errorCode, String errorMessage) {
            Logger2.debug("NewFansGroupManagerFragment", "onGetFansGroupLevelAwardFail state:" + errorCode + ",errMsg :" + errorMessage);

        }

        @Override
        public void onCancleAttentionFinish(String data) {
            super.onCancleAttentionFinish(data);
            for (int i = 0; i < listAdapter.getItems().size(); i++) {
                if (listAdapter.getItems().get(i).anchorId == Long.valueOf(data)) {
                    listAdapter.getItems().remove(i);
                    listAdapter.notifyDataSetChanged();

                    selectedGroupId = 0;
                    ToastUtils.show(activity, R.string.qiqi_quit_fans_success_cancle_attention, true);

                    Logger2.info("PersonalCallBack", "fansGroup: onUsQuitFansRs 退团成功");
                    break;
                }
            }
            showStateAfterCancel();
        }

        @Override
        public void onCancleAttentionFail(int errorCode, String errorMessage) {
            super.onCancleAttentionFail(errorCode, errorMessage);
            ToastUtils.show(activity, R.string.qiqi_quit_fans_group_fail, true);
            Logger2.info("PersonalCallBack", "fansGroup: onUsQuitFansRs 退团失败" + errorMessage);
            showStateAfterCancel();
        }

        /**
         * Cached so that showJoinGroupDialog can tell "not loaded" (null) apart from "anchor has
         * no groups" (empty).
         */
        @Override
        public void onAnchorGroupInfoFinish(ArrayList<FansGroupBean> arrayList) {
            fansGroupDialog.setGroups(arrayList);
            anchorGroups = arrayList;
            super.onAnchorGroupInfoFinish(arrayList);
        }

        @Override
        public void onAnchorGroupInfoFail(int errorCode, String errorMessage) {
            super.onAnchorGroupInfoFail(errorCode, errorMessage);
        }
    }

    /**
     * Pull-down always reloads from offset 0 and replaces the current items.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Logger2.debug("NewFansGroupManagerFragment", "onPullDownToRefresh ");
        shouldReplaceList = true;
        if (fansGroupController != null) fansGroupController.getAttentionList(0);
    }

    /**
     * A lastId of 0 means the server has no further page, so the indicator is simply stopped.
     * Otherwise the next page is requested from lastId and appended. Nothing is requested before
     * the first result has arrived.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (fansGroupBean != null) {
            Logger2.debug("NewFansGroupManagerFragment", "onPullUpToRefresh mFansGroupBean lastId :" + fansGroupBean.lastId);

            if (fansGroupBean.lastId == 0) {
                pullToRefreshListView.setFooterRefreshing(false);
                pullToRefreshListView.onRefreshComplete();
            } else if (fansGroupController != null) {
                shouldReplaceList = false;
                fansGroupController.getAttentionList(fansGroupBean.lastId);
            }
        }
    }

    /**
     * Uses the three states of anchorGroups: null requests the groups and tells the user to wait,
     * empty reports that the anchor has no group, and anything else opens the dialog that already
     * holds the list.
     */
    private void showJoinGroupDialog(int anchorId) {
        if (anchorGroups == null) {
            ToastUtils.show(QiQiApplication.getInstance(), R.string.qiqi_add_group_info, true);
            fansGroupController.getFansGroup(LoginState.getOpenId(), LoginState.getAccessToken(), "" + anchorId);
        } else if (anchorGroups.size() == 0) {
            ToastUtils.show(QiQiApplication.getInstance(), R.string.qiqi_anchor_has_no_fansgrourp, true);
        } else {
            fansGroupDialog.show();
        }
    }

    /**
     * Binds one row per fan group; the expanded row also hosts the level track, whose adapter and
     * scroll listener setupLevelList replaces.
     */
    private class FansGroupListAdapter extends BaseAdapter {

        private ArrayList<FansGroupItemBean> items;
        /**
         * Set in updateIntimacyTag for each cell it examines, as half the bar gap plus the level
         * background width; the tag x formula adds it before the whole-cell offsets.
         */
        float intimacyOffset;

        public FansGroupListAdapter(ArrayList<FansGroupItemBean> items) {
            this.items = items;
        }

        /**
         * Creates the list lazily, so the callbacks can clear it or append to it even when a page
         * arrived without items.
         */
        public ArrayList<FansGroupItemBean> getItems() {
            if (items == null) items = new ArrayList<FansGroupItemBean>();
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Rows are read through getItems, so item lookup and ids are not supplied.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates and wires a holder only for a new view; every call then rebinds texts, task
         * progress, the wear label, click handlers and the expanded or collapsed state for this
         * position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final FansGroupItemBean bean = items.get(position);
            Logger2.debug("NewFansGroupManagerFragment", "onRecyclerViewScroll getView bean.intimacy : " + bean.intimacy + " position :" + position);
            final GroupViewHolder groupViewHolder;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.qiqi_personal_fansgroup_item, parent, false);
                groupViewHolder.fansGroupLayout = convertView.findViewById(R.id.fansgroup_layout);
                groupViewHolder.detailLayout = convertView.findViewById(R.id.detail_layout);
                groupViewHolder.faceImage = (SimpleDraweeView) convertView.findViewById(R.id.face);
                groupViewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.arrow);
                groupViewHolder.levelImage = (ImageView) convertView.findViewById(R.id.level);
                groupViewHolder.anchorNameText = (TextView) convertView.findViewById(R.id.anchor_name);
                groupViewHolder.fansGroupNameText = (TextView) convertView.findViewById(R.id.fansgroup_name);
                groupViewHolder.wearText = (TextView) convertView.findViewById(R.id.wear);

                groupViewHolder.exitText = (TextView) convertView.findViewById(R.id.exit);
                groupViewHolder.dayGrowValueText = (TextView) convertView.findViewById(R.id.day_grow_value);
                groupViewHolder.flowerItem = (PersonalFansGroupItemView) convertView.findViewById(R.id.pb_item_flower);
                groupViewHolder.cardItem = (PersonalFansGroupItemView) convertView.findViewById(R.id.pb_item_card);
                groupViewHolder.onlineItem = (PersonalFansGroupItemView) convertView.findViewById(R.id.pb_item_online);
                groupViewHolder.talkItem = (PersonalFansGroupItemView) convertView.findViewById(R.id.pb_item_talk);
                groupViewHolder.levelRecycler = (RecyclerView) convertView.findViewById(R.id.recyclerView);
                // Left padding equal to the remainder, so that three cells of recyclerChildWidth
                // end flush with the right edge.
                groupViewHolder.levelRecycler.setPadding(recyclerRemainder, 0, 0, 0);
                groupViewHolder.levelBgView = (FansGroupLevelBgView) convertView.findViewById(R.id.recyclerBgView);
                groupViewHolder.tagText = (TextView) convertView.findViewById(R.id.tag);
                groupViewHolder.slideLeftImage = (ImageView) convertView.findViewById(R.id.slide_left);
                groupViewHolder.slideRightImage = (ImageView) convertView.findViewById(R.id.slide_right);
                // The right slide arrow mirrors the left one, and the row arrow starts at 180
                // degrees, which is the collapsed pose that the click handler restores.
                ViewHelper.setRotation(groupViewHolder.slideRightImage, 180);
                ViewHelper.setRotation(groupViewHolder.arrowImage, 180);
                FansGroupLayoutManager layoutManager = new FansGroupLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                groupViewHolder.levelRecycler.setLayoutManager(layoutManager);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }

            // Even positions get the title background and odd positions none, giving alternating
            // rows.
            if (position % 2 == 0) {
                groupViewHolder.fansGroupLayout.setBackgroundResource(R.drawable.qiqi_personal_fans_group_item_title_bg);
            } else {
                groupViewHolder.fansGroupLayout.setBackgroundResource(0);
            }

            if (!TextUtils.isEmpty(bean.starImg)) {
                groupViewHolder.faceImage.setImageURI(Uri.parse(bean.starImg));
            }
            groupViewHolder.anchorNameText.setText(bean.starName);
            groupViewHolder.fansGroupNameText.setText(bean.groupName + "团");
            int resId = UiUtils.getFansLevelIconRes(activity, bean.level + "");
            groupViewHolder.levelImage.setImageResource(resId);
            // Shows the day's growth and how it is made up; with dayBaseScore 100 and
            // dayConsumeMulti 1.5 the text reads "150（ 100*150%送礼加成 ）".
            groupViewHolder.dayGrowValueText.setText(((int) (bean.dayBaseScore * bean.dayConsumeMulti)) + "（ " + bean.dayBaseScore + "*" + ((int) (bean.dayConsumeMulti * 100.0)) + "%送礼加成 ）");
            // Clamps the bean itself, so 9 flowers become 7 for good, shown as "7/7" with
            // (int)(7*multi*30) points.
            if (bean.dayFlower > flowerMax) {
                bean.dayFlower = flowerMax;
            }
            groupViewHolder.flowerItem.updateItem(bean.dayFlower, flowerMax, bean.dayFlower + "/" + flowerMax, (int) (bean.dayFlower * bean.dayConsumeMulti * flowerFactor));

            if (bean.checkIn > cardMax) {
                bean.checkIn = cardMax;
            }
            // Check-in is 0 or 1 after clamping; it earns cardFactor times the multiplier only
            // when it is 1.
            groupViewHolder.cardItem.updateItem(bean.checkIn, cardMax, bean.checkIn == 1 ? "已打卡" : "未打卡", (int) (bean.checkIn * bean.dayConsumeMulti * cardFactor));

            if (bean.dayOnlineTime > onlineMax) {
                bean.dayOnlineTime = onlineMax;
            }
            // The online time is cast to int for the progress value, while the label and the
            // points use the clamped value itself.
            groupViewHolder.onlineItem.updateItem((int) bean.dayOnlineTime, onlineMax, bean.dayOnlineTime + "/" + onlineMax, (int) (bean.dayOnlineTime * bean.dayConsumeMulti * onlineFactor));

            if (bean.daySpeech > talkMax) {
                bean.daySpeech = talkMax;
            }
            groupViewHolder.talkItem.updateItem(bean.daySpeech, talkMax, bean.daySpeech + "/" + talkMax, (int) (bean.daySpeech * bean.dayConsumeMulti * talkFactor));

            // A row whose anchor is the worn badge offers "hide" and every other row offers
            // "wear"; setWearedFansId updates these labels on visible rows without a rebind.
            if (wearedFansId == bean.anchorId) {
                groupViewHolder.wearText.setText(getResources().getText(R.string.qiqi_peronsal_fg_hide));
            } else {
                groupViewHolder.wearText.setText(getResources().getText(R.string.qiqi_peronsal_fg_wear));
            }

            groupViewHolder.tagText.setText(bean.intimacy + "");
            // -1 marks that the intimacy tag's x has not been worked out for this bind;
            // updateIntimacyTag computes it on the next track scroll and stores it back in the
            // tag.
            groupViewHolder.tagText.setTag(-1f);
            Logger2.debug("NewFansGroupManagerFragment", "onRecyclerViewScroll getview intimacy :" + bean.intimacy + ", groupViewHolder.detail_layout.getVisibility() :" + groupViewHolder.detailLayout.getVisibility());

            // Sets the selection and allows the result toast before toggling, because toggleWear
            // and the later packet handler read these fields.
            groupViewHolder.wearText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedGroupId = bean.anchorId;
                    showToastOnWearOff = true;
                    toggleWear();
                }
            });
            // Quitting suppresses the wear toast, since showQuitConfirm may remove the badge as
            // part of the quit.
            groupViewHolder.exitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedGroupId = bean.anchorId;
                    showToastOnWearOff = false;
                    showQuitConfirm();
                }
            });
            // The expanded row requests its anchor's group info each time it is bound and sets up
            // its level track with a smooth scroll.
            if (position == selectedPosition) {
                fansGroupController.getFansGroup(LoginState.getOpenId(), LoginState.getAccessToken(), bean.anchorId + "");
                groupViewHolder.detailLayout.setVisibility(View.VISIBLE);
                setupLevelList(groupViewHolder, bean, true);
            } else {
                // A collapsed or recycled row drops its track listener so scrolls no longer move
                // the marker for a bean the view no longer shows.
                groupViewHolder.detailLayout.setVisibility(View.GONE);
                groupViewHolder.levelRecycler.setOnScrollListener(null);
            }
            // A final copy for the click listener below, which both expands and collapses this
            // same holder.
            final GroupViewHolder clickHolder = groupViewHolder;
            groupViewHolder.fansGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding collapses the previously expanded visible row, records this
                    // position, scrolls the list to it, resets the background view and rebuilds
                    // the track with a delayed scroll.
                    if (clickHolder.detailLayout.getVisibility() != View.VISIBLE) {
                        ViewHelper.setRotation(clickHolder.arrowImage, 0);
                        clickHolder.detailLayout.setVisibility(View.VISIBLE);
                        fansGroupController.getFansGroup(LoginState.getOpenId(), LoginState.getAccessToken(), bean.anchorId + "");
                        collapsePrePosition(selectedPosition);
                        selectedPosition = position;
                        listView.setSelection(listView.getHeaderViewsCount() + selectedPosition);
                        clickHolder.levelBgView.update(0, true, false);
                        setupLevelList(clickHolder, bean, false);
                    } else {
                        // The listener is removed before the track scrolls back to 0, so the
                        // rewind does not move the marker; selectedPosition becomes -1 after the
                        // list scroll that uses it.
                        clickHolder.levelRecycler.setOnScrollListener(null);
                        ViewHelper.setRotation(clickHolder.arrowImage, 180);
                        clickHolder.detailLayout.setVisibility(View.GONE);
                        clickHolder.levelRecycler.getLayoutManager().smoothScrollToPosition(clickHolder.levelRecycler, null, 0);
                        listView.setSelection(listView.getHeaderViewsCount() + selectedPosition);
                        selectedPosition = -1;
                    }
                }
            });

            return convertView;
        }


        /**
         * Runs on each level-track scroll with the summed dx. A cached tagX (not -1) only shifts
         * the tag and the progress by -totalDx. With -1 it walks the visible cells to find the two
         * thresholds around bean.intimacy, computes the tag's x, positions the tag and caches the
         * x in the tag.
         */
        private void updateIntimacyTag(final GroupViewHolder groupViewHolder, final int totalDx, final FansGroupItemBean bean, Object tagX) {
            boolean isCurrentLevelFull;
            boolean isNextLevelIsMaxLevel;
            float tagXFinal = (Float) tagX;
            FansGroupLayoutManager linearLayoutManager = (FansGroupLayoutManager) groupViewHolder.levelRecycler.getLayoutManager();
            int firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPos = linearLayoutManager.findLastVisibleItemPosition();
            // Counts the cells at least partly visible; 3 means exactly three cells and no partial
            // fourth.
            int visibleChildCount = lastVisibleItemPos - firstVisibleItemPos + 1;
            Logger2.debug("NewFansGroupManagerFragment", "onrecyclerscroll firstVisibleItemPos :" + firstVisibleItemPos + "，tagX ：" + tagXFinal);

            if (firstVisibleItemPos >= 0) {
                // The flags tell the background view when the first level or the final level fills
                // the visible track.
                isCurrentLevelFull = firstVisibleItemPos == 0 && visibleChildCount == 3;
                isNextLevelIsMaxLevel = lastVisibleItemPos == FansGroupHelper.getInstance().getMaxLevel() - 1 && visibleChildCount == 3;
                // The offset within one cell follows Java's sign rule: totalDx 700 with a width of
                // 320 gives -700 % 320 = -60.
                groupViewHolder.levelBgView.update(-totalDx % recyclerChildWidth, isCurrentLevelFull, isNextLevelIsMaxLevel);
                if (tagXFinal != -1) {
                    if (bean.intimacy >= FansGroupHelper.getInstance().getMaxLevelExp()) {
                        groupViewHolder.levelBgView.setProgressEnd();
                    } else {
                        Logger2.debug("NewFansGroupManagerFragment", "tagX!=-1 , onRecyclerScroll " + (tagXFinal - totalDx + groupViewHolder.tagText.getMeasuredWidth() / 2));
                        // Progress reaches the tag's centre on screen: the cached x, minus the
                        // scroll, plus half the tag width.
                        groupViewHolder.levelBgView.setProgress((int) (tagXFinal - totalDx + groupViewHolder.tagText.getMeasuredWidth() / 2));
                    }
                    ViewHelper.setTranslationX(groupViewHolder.tagText, tagXFinal - totalDx);
                } else {
                    int endValue = -1;
                    int startValue = 0;
                    int nowLevel = 0;
                    boolean isFind = true;
                    // Scans cells from the left while no upper bound is found (endValue stays -1);
                    // an exact match sets endValue equal to startValue and stops the scan.
                    for (int i = 0; i < visibleChildCount && endValue <= 0; i++) {
                        if (endValue == startValue) {
                            break;
                        }
                        View view = groupViewHolder.levelRecycler.getChildAt(i);
                        LevelViewHolder levelViewHolder = (LevelViewHolder) groupViewHolder.levelRecycler.getChildViewHolder(view);
                        // Places the slide arrows only once, when their translationY is still 0,
                        // so that they centre on the level image near the bottom of the track.
                        if (ViewHelper.getTranslationY(groupViewHolder.slideLeftImage) == 0) {
                            int endY = groupViewHolder.levelRecycler.getMeasuredHeight() - levelViewHolder.levelImage.getMeasuredHeight() / 2 - groupViewHolder.slideLeftImage.getMeasuredHeight() / 2;
                            ViewHelper.setTranslationY(groupViewHolder.slideLeftImage, endY);
                            ViewHelper.setTranslationY(groupViewHolder.slideRightImage, endY);
                        }
                        int currentLevelValue = 0;
                        try {
                            // The cell shows its threshold as text set by bindLevelHolder; text
                            // that does not parse is treated as 0.
                            currentLevelValue = Integer.parseInt(levelViewHolder.valueText.getText().toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Free width of a cell beside its level background, used as the length of
                        // one bar segment.
                        float pbLength = recyclerChildWidth - levelViewHolder.levelBg.getMeasuredWidth();
                        intimacyOffset = pbLength / 2 + levelViewHolder.levelBg.getMeasuredWidth();//第一格的外部长度
                        // Cell p shows the threshold of level p + 1. With thresholds 100 and 300
                        // and intimacy 200: cell 0 gives start 100, then cell 1 (200 < 300, above
                        // getLevelExp(1) = 100) gives the bracket [100, 300] at nowLevel 1.
                        if (bean.intimacy > currentLevelValue) {
                            endValue = -1;
                            startValue = currentLevelValue;
                            nowLevel = firstVisibleItemPos + i;
                        } else if (bean.intimacy < currentLevelValue) {
                            int levelStartValue = FansGroupHelper.getInstance().getLevelExp(firstVisibleItemPos + i);
                            if (bean.intimacy > levelStartValue) {
                                startValue = levelStartValue;
                                endValue = currentLevelValue;
                                nowLevel = firstVisibleItemPos + i;
                            } else {//出现异常
                                Logger2.debug("NewFansGroupManagerFragment", "onScrolled   error ");
                            }
                        } else {
                            // Intimacy sitting exactly on a threshold places the marker at this
                            // cell, so nowLevel moves on to the next level.
                            nowLevel = firstVisibleItemPos + i + 1;
                            endValue = startValue = currentLevelValue;
                        }
                        Logger2.debug("NewFansGroupManagerFragment", "onScrolled i :" + i + ", endValue :" + endValue + " startValue :" + startValue + ",bean.intimacy :" + bean.intimacy + " nowLevel :" + nowLevel + "valueview :" + levelViewHolder.valueText.getText().toString() + ",tagX :" + tagXFinal);

                        // No bound yet: the tag stays hidden until the last visible cell, where
                        // the levels just beyond the visible range are tried as the bracket
                        // instead.
                        if (endValue == -1) {
                            groupViewHolder.tagText.setVisibility(View.INVISIBLE);
                            if (i != visibleChildCount - 1) {
                                continue;
                            }
                            //查找到显示的最后一项就 not found了
                            int nextValue = FansGroupHelper.getInstance().getLevelExp(lastVisibleItemPos + 1);
                            if (bean.intimacy < nextValue) {
                                startValue = FansGroupHelper.getInstance().getLevelExp(lastVisibleItemPos);//右侧下一个数
                                if (bean.intimacy > startValue) {
                                    endValue = nextValue;
                                } else {
                                    Logger2.debug("NewFansGroupManagerFragment", "onScrolled  find next error ");
                                    isFind = false;
                                }
                            }
                            Logger2.debug("NewFansGroupManagerFragment", "=======did not find =======nextValue ：" + nextValue + ",endValue :" + endValue);
                            // Past the final level's threshold, the bracket ends at the max exp
                            // and nowLevel becomes the max level.
                            if (nowLevel == FansGroupHelper.getInstance().getMaxLevel() - 1 && bean.intimacy > FansGroupHelper.getInstance().getMaxLevelExp()) {//查找到了最后
                                endValue = FansGroupHelper.getInstance().getMaxLevelExp();
                                nowLevel = FansGroupHelper.getInstance().getMaxLevel();
                                Logger2.debug("NewFansGroupManagerFragment", "=======did not find =======endValue>240000 ,endValue :" + endValue + ",nowLevel :" + nowLevel);
                            }
                        }
                        // Still no bracket: a successful search means the visible bar is full;
                        // otherwise the track is rebuilt and scrolled again to get the right cells
                        // in view.
                        if (endValue == -1) {
                            if (isFind) {//达到或超过显示最大值，且满了
                                groupViewHolder.levelBgView.setProgressFull();
                            } else {//当前只显示了等级前面的一个，但找不到后面的一个，需要重新刷一下
                                Logger2.debug("NewFansGroupManagerFragment", "onScrolled  find next error smoothScrollToPosition again============");
                                setupLevelList(groupViewHolder, bean, false);
                            }
                            break;
                        } else {
                            groupViewHolder.tagText.setVisibility(View.VISIBLE);
                            if (tagXFinal == -1) {
                                float sub = endValue - startValue;
                                float value = bean.intimacy - startValue;
                                float percent = 0;
                                // Intimacy beyond the max exp or a zero-width bracket puts the
                                // marker at the start of the segment rather than dividing by zero.
                                if (bean.intimacy > FansGroupHelper.getInstance().getMaxLevelExp()) {
                                    percent = 0;
                                } else if (sub == 0 && value == 0) {
                                    percent = 0;
                                } else {
                                    percent = value / sub;
                                }
                                // With a cell width of 320, a background of 80 (pbLength 240,
                                // offset 200), nowLevel 1, percent 0.5 and a tag of 40: 200 + 0 +
                                // 120 - 40 - 20 = 260, and the line below adds 40 when not on a
                                // threshold, giving 300.
                                tagXFinal = intimacyOffset + (nowLevel - 1) * recyclerChildWidth + pbLength * percent - groupViewHolder.tagText.getMeasuredWidth() - (levelViewHolder.levelBg.getMeasuredWidth() - groupViewHolder.tagText.getMeasuredWidth()) / 2;
                                if (bean.intimacy != currentLevelValue) {
                                    tagXFinal += levelViewHolder.levelBg.getMeasuredWidth() / 2;
                                }
                                if (bean.intimacy >= FansGroupHelper.getInstance().getMaxLevelExp()) {
                                    groupViewHolder.levelBgView.setProgressEnd();
                                } else {
                                    Logger2.debug("NewFansGroupManagerFragment", "recyclerBgView setProgress" + (tagXFinal - totalDx + groupViewHolder.tagText.getMeasuredWidth() / 2));
                                    groupViewHolder.levelBgView.setProgress((int) (tagXFinal - totalDx + groupViewHolder.tagText.getMeasuredWidth() / 2));
                                }
                                // The x is stored in content coordinates before the scroll, so
                                // later scrolls take the fast branch and only subtract totalDx.
                                groupViewHolder.tagText.setTag(tagXFinal);
                                ViewHelper.setTranslationX(groupViewHolder.tagText, tagXFinal - totalDx);
                                // Lifts the tag to sit just above the bar, using the same 8-unit
                                // plus value-text offset that bindLevelHolder applies to the
                                // background view.
                                ViewHelper.setTranslationY(groupViewHolder.tagText, NetworkUtils.dip2px(getActivity(), 8.0F) + levelViewHolder.valueText.getMeasuredHeight() + groupViewHolder.levelBgView.getYPosition() - groupViewHolder.tagText.getMeasuredHeight());
                                Logger2.debug("NewFansGroupManagerFragment", "onScrolled endValue :" + endValue + " startValue :" + startValue + ",bean.intimacy :" + bean.intimacy + " ,recyclerChildWidth :" + recyclerChildWidth + ", holder.bg.getMeasuredWidth() : " + levelViewHolder.levelBg.getMeasuredWidth() + ", pblength :" + pbLength + ", minOffest : " + intimacyOffset + " nowLevel :" + nowLevel + ",percent :" + percent + ",tagX :" + tagXFinal);

                            }
                        }
                    }
                }
            }
        }

        /**
         * Each call replaces the scroll listener, which gets a fresh totalDx of 0, and installs a
         * new LevelAdapter. It then scrolls to bean.level, after a delay except for smooth calls
         * made after the first. Any handler reset during those 500 ms, such as showList or
         * showLoading, cancels the scroll.
         */
        private void setupLevelList(final GroupViewHolder groupViewHolder, final FansGroupItemBean bean, boolean smooth) {
            groupViewHolder.levelRecycler.setOnScrollListener(null);
            groupViewHolder.levelRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
                // The summed dx of this listener's scroll callbacks, which updateIntimacyTag
                // treats as the track's horizontal offset.
                int totalDx = 0;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    totalDx += dx;
                    Logger2.debug("NewFansGroupManagerFragment", "onScrolled dx ：" + dx + "，now totalDx :" + totalDx);
                    Object tagX = groupViewHolder.tagText.getTag();
                    updateIntimacyTag(groupViewHolder, totalDx, bean, tagX);
                }
            });
            groupViewHolder.levelRecycler.setAdapter(new LevelAdapter(groupViewHolder, bean));
            if (smooth) {
                if (firstAnimation) {
                    firstAnimation = false;
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            groupViewHolder.levelRecycler.getLayoutManager().smoothScrollToPosition(groupViewHolder.levelRecycler, null, bean.level);
                        }
                    }, 500);
                } else {
                    groupViewHolder.levelRecycler.getLayoutManager().smoothScrollToPosition(groupViewHolder.levelRecycler, null, bean.level);
                }
            } else {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        groupViewHolder.levelRecycler.getLayoutManager().smoothScrollToPosition(groupViewHolder.levelRecycler, null, bean.level);
                    }
                }, 500);
            }
        }


        /**
         * Provides one cell per level up to the max level, so position p shows level p + 1 with
         * its threshold, its icons and a lock.
         */
        private class LevelAdapter extends RecyclerView.Adapter {
            private GroupViewHolder groupHolder;
            private FansGroupItemBean bean;

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindLevelHolder((LevelViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createLevelHolder(parent, viewType);
            }

            public LevelAdapter(GroupViewHolder groupHolder, FansGroupItemBean bean) {
                this.groupHolder = groupHolder;
                this.bean = bean;
            }

            public LevelViewHolder createLevelHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.qiqi_personal_fansgroup_level_item, parent, false);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Each cell is forced to a third of the track, which updateIntimacyTag relies on
                // when it converts levels into pixel offsets.
                layoutParams.width = recyclerChildWidth;
                view.setLayoutParams(layoutParams);
                return new LevelViewHolder(view);
            }

            public void bindLevelHolder(LevelViewHolder levelViewHolder, int position) {
                final int level = position + 1;
                levelViewHolder.valueText.setText(FansGroupHelper.getInstance().getLevelExp(level) + "");
                int resId = UiUtils.getFansLevelIconRes(getActivity(), level + "");
                // The level icon is only set for a positive resource id; otherwise the view keeps
                // whatever it had.
                if (resId > 0) {
                    levelViewHolder.levelIconImage.setImageResource(resId);
                }
                int levelId = FansGroupHelper.getInstance().getLevelPersonalIcon(level);
                levelViewHolder.levelImage.setImageResource(levelId);
                // Levels the bean has reached get the red background and no lock; higher levels
                // are white and locked.
                if (bean.level >= level) {
                    levelViewHolder.levelBgImage.setImageResource(R.drawable.qiqi_personal_fansgroup_level_bg_red);
                    levelViewHolder.lockImage.setVisibility(View.GONE);
                } else {
                    levelViewHolder.levelBgImage.setImageResource(R.drawable.qiqi_personal_fansgroup_level_bg_white);
                    levelViewHolder.lockImage.setVisibility(View.VISIBLE);
                }
                // Measured here so that updateIntimacyTag and the translation below can read sizes
                // before the cell is laid out.
                levelViewHolder.valueText.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                levelViewHolder.levelBg.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                levelViewHolder.levelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only reached levels react. When onLevelClick returns true, the row is
                        // marked as worn, with the labels swapped before the field changes.
                        if (bean.level >= level) {
                            if (FansGroupHelper.getInstance().onLevelClick(new WeakReference<Activity>((Activity) getContext()), level, (int) bean.anchorId, 0, null)) {
                                //设置佩带信息
                                NewFansGroupManagerFragment.this.setWearedFansId(bean.anchorId);
                                NewFansGroupManagerFragment.this.wearedFansId = bean.anchorId;
                            }
                        }
                    }
                });

                // Moves the bar background below the value text plus 8 units; the intimacy tag's Y
                // in updateIntimacyTag uses the same offset.
                int translateY = levelViewHolder.valueText.getMeasuredHeight() + NetworkUtils.dip2px(getActivity(), 8.0F);
                ViewHelper.setTranslationY(groupHolder.levelBgView, translateY);
            }


            @Override
            public int getItemCount() {
                // One cell per level, so bean.level used as a scroll target is always one of these
                // positions only when it is below this count.
                return FansGroupHelper.getInstance().getMaxLevel();
            }
        }
    }

    /**
     * Stored as the row view's tag; setWearedFansId and collapsePrePosition read it back from
     * visible children to update a row in place.
     */
    class GroupViewHolder {
        View fansGroupLayout;
        View detailLayout;
        SimpleDraweeView faceImage;
        ImageView arrowImage;
        ImageView levelImage;
        TextView dayGrowValueText;//每日新增亲密度
        TextView anchorNameText;
        TextView fansGroupNameText;
        TextView wearText;
        TextView exitText;

        PersonalFansGroupItemView flowerItem;
        PersonalFansGroupItemView cardItem;
        PersonalFansGroupItemView onlineItem;
        PersonalFansGroupItemView talkItem;

        RecyclerView levelRecycler;
        FansGroupLevelBgView levelBgView;
        TextView tagText;
        ImageView slideLeftImage;
        ImageView slideRightImage;
    }

    class LevelViewHolder extends RecyclerView.ViewHolder {
        private View levelView;
        private TextView valueText;
        private ImageView levelBgImage;
        private ImageView levelIconImage;
        private ImageView levelImage;
        private ImageView lockImage;
        private View levelBg;

        public LevelViewHolder(View view) {
            super(view);
            levelView = view;
            valueText = (TextView) view.findViewById(R.id.value);
            levelBgImage = (ImageView) view.findViewById(R.id.fans_bg);
            levelIconImage = (ImageView) view.findViewById(R.id.fans_icon);
            levelImage = (ImageView) view.findViewById(R.id.level_img);
            lockImage = (ImageView) view.findViewById(R.id.lock);
            levelBg = view.findViewById(R.id.bg);
        }
    }

    /**
     * Changes the wear labels of visible rows only: the row of the current field value goes back
     * to "wear" and the row of the new id becomes "hide". Off-screen rows pick up the right label
     * in getView once the caller assigns the field. If both ids are equal, the row ends as "hide".
     */
    public void setWearedFansId(long wearedFansId) {

        Logger2.debug("NewFansGroupManagerFragment", "setWearedFansId currentWearedFansId :" + this.wearedFansId + ",newfansId :" + wearedFansId);
        if (listAdapter != null) {
            FansGroupItemBean bean;
            long newwearedFansId;
            int firstVisibleItemPosition = listView.getFirstVisiblePosition();
            int lastVisibleItemPosition = listView.getLastVisiblePosition();
            // The loop treats list position i as item i - 1, one slot after the start of the
            // items.
            for (int i = listView.getHeaderViewsCount(); i <= listView.getHeaderViewsCount() + listAdapter.getItems().size() - 1; i++) {
                bean = listAdapter.getItems().get(i - 1);
                newwearedFansId = bean.anchorId;
                if (newwearedFansId == this.wearedFansId) {//取消上一个id
                    if (i >= firstVisibleItemPosition && i <= lastVisibleItemPosition) {
                        // getChildAt takes an index among the visible children, so the first
                        // visible position is subtracted.
                        GroupViewHolder groupViewHolder = (GroupViewHolder) listView.getChildAt(i - firstVisibleItemPosition).getTag();
                        if (groupViewHolder != null) {
                            groupViewHolder.wearText.setText(getResources().getText(R.string.qiqi_peronsal_fg_wear));
                        }
                    }
                }
                if (newwearedFansId == wearedFansId) {//设置该id
                    if (i >= firstVisibleItemPosition && i <= lastVisibleItemPosition) {
                        GroupViewHolder groupViewHolder = (GroupViewHolder) listView.getChildAt(i - firstVisibleItemPosition).getTag();
                        if (groupViewHolder != null) {
                            groupViewHolder.wearText.setText(getResources().getText(R.string.qiqi_peronsal_fg_hide));
                        }
                    }
                }
            }
        }
    }

    /**
     * Collapses the previously expanded row if it is on screen; -1 means nothing is expanded.
     * Adapter position p is looked up as list position p + 1, matching setWearedFansId.
     */
    private void collapsePrePosition(int prePosition) {
        if (prePosition >= 0) {
            Logger2.debug("NewFansGroupManagerFragment", "collapsePrePosition prePosition :" + prePosition);
            if (listAdapter != null) {
                int firstVisibleItemPosition = listView.getFirstVisiblePosition();
                int lastVisibleItemPosition = listView.getLastVisiblePosition();
                for (int i = listView.getHeaderViewsCount(); i <= listView.getHeaderViewsCount() + listAdapter.getItems().size() - 1; i++) {
                    if (i == prePosition + 1) {
                        if (i >= firstVisibleItemPosition && i <= lastVisibleItemPosition) {
                            GroupViewHolder groupViewHolder = (GroupViewHolder) listView.getChildAt(i - firstVisibleItemPosition).getTag();
                            if (groupViewHolder != null) {
                                groupViewHolder.detailLayout.setVisibility(View.GONE);
                                ViewHelper.setRotation(groupViewHolder.arrowImage, 180);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Gives the level track a fixed height taken from its first cell, measured with unspecified
     * height plus paddings and margins.
     */
    public class FansGroupLayoutManager extends LinearLayoutManager {
        private int maxHeight;

        public FansGroupLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            Logger2.debug("NewFansGroupManagerFragment", "OnMeasure maxHeight :" + maxHeight + ", getItemCount :" + getItemCount());
            // The height is computed only once per layout manager, which lives as long as its row
            // view. An IndexOutOfBoundsException is swallowed and leaves maxHeight at 0, so the
            // next measure tries again.
            if (maxHeight == 0 && getItemCount() > 0) {
                try {
                    View view = recycler.getViewForPosition(0);
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                    view.measure(widthSpec,
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int height = view.getMeasuredHeight() + getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin;
                    if (height > maxHeight) {
                        maxHeight = height;
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            }
            // The stored height is always passed as an exact height spec, so the track does not
            // shrink or grow as different cells scroll in.
            super.onMeasure(recycler, state, widthSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY));
        }
    }
}
