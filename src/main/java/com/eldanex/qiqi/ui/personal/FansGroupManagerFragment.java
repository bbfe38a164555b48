/*
 * Shows the signed-in user's fan groups in a grid, with a detail panel for the selected group:
 * anchor photo and name, level badge, level text and a score progress bar. From that panel the
 * user can wear or hide the group's badge, or quit the group. Data comes from two sources.
 * FansGroupRoomListener receives room events (the group id list, the user's config naming the worn
 * badge, group details, per-group level info, and wear or quit results); FansGroupCallback
 * receives request results (anchor pictures and unfollow outcomes). The content view appears only
 * after both the id list and the config have arrived, in either order. A single Handler timer
 * turns a stalled load into the fail view and a stalled operation back into content.
 */
package com.eldanex.qiqi.ui.personal;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.support.v4.util.LongSparseArray;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.adapter.FansGroupAdapter;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.callback.IRoomEventListener;
import com.eldanex.qiqi.room.packet.extended.ByteArrayPacket;
import com.eldanex.qiqi.room.packet.extended.ChildPacket;
import com.eldanex.qiqi.room.packet.extended.DetailPacket;
import com.eldanex.qiqi.room.packet.extended.GroupPacket;
import com.eldanex.qiqi.room.packet.extended.LongArrayPacket;
import com.eldanex.qiqi.room.packet.extended.LongIntPacket;
import com.eldanex.qiqi.room.packet.extended.LongIntPairPacket;
import com.eldanex.qiqi.room.packet.extended.LongLongIntPacket;
import com.eldanex.qiqi.room.packet.extended.NestedMPacket;
import com.eldanex.qiqi.ui.QiQiBaseFragment;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;

public class FansGroupManagerFragment extends QiQiBaseFragment {
    /**
     * Score thresholds indexed by fan level: 40 entries, so levels 0 to 39, with level 39 at
     * 240000 as the top value.
     */
    public static final int[] levelScores = new int[] { 0, 100, 400, 800, 1300, 1800, 2300, 2800,
            3400, 4000, 4800, 5800, 7000, 8300, 9800, 11500, 13400, 15500, 17700, 20000, 22400,
            25500, 29100, 33500, 38600, 44200, 50600, 57600, 65200, 80000, 89000, 99200, 110700,
            123500, 137600, 153000, 169600, 187500, 206700, 240000 };

    /**
     * Clamps the level into the table before reading it: getLevelScore(45) returns levelScores[39]
     * = 240000, and getLevelScore(-3) returns levelScores[0] = 0.
     */
    public static int getLevelScore(int level) {
        if (level > levelScores.length - 1) {
            level = levelScores.length - 1;
        } else if (level < 0) {
            level = 0;
        }
        try {
            return levelScores[level];
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Holds the callback bound in initViews and is released in onDestroyView.
     */
    private ComponentBinder dialogHelper;

    /**
     * Group whose badge is currently worn; 0 means none, which is what toggleWearGroup sends to
     * hide a badge and what the wear result checks to choose the "hidden" toast.
     */
    private long wornGroupId; // 佩戴的勋章
    private long selectedAnchorId;
    private long userId;
    /**
     * Target badge recorded by toggleWearGroup; it becomes wornGroupId only when onByteArrayPacket
     * reports success, so a failed request leaves the worn badge unchanged.
     */
    private long pendingGroupId;

    /**
     * Both flags must be true before the content is shown. updateFansGroupIds sets listLoaded,
     * handleUserConfig sets configLoaded, and whichever runs second calls showContent.
     */
    private boolean listLoaded;
    private boolean configLoaded;

    /**
     * One DetailPacket per group, kept in the order of the sorted fansGroupIds by insertFansGroup.
     * Its userId is used as the group id and its starId as the anchor id.
     */
    private ArrayList<DetailPacket> fansGroupList = new ArrayList<DetailPacket>();

    private FansGroupAdapter fansGroupAdapter;
    /**
     * Per-group level info keyed by group id: third is the level and second the current score, as
     * read in refreshGroupDisplay. The adapter shares this same instance, so callers notify it
     * after each change.
     */
    private LongSparseArray<LongLongIntPacket> userFansInfos = new LongSparseArray<LongLongIntPacket>();
    /**
     * Anchor pictures and nicknames keyed by the parsed anchorId from FansGroupCallback; also
     * shared with the adapter.
     */
    private LongSparseArray<AnchorInfo3> anchorPicInfos = new LongSparseArray<AnchorInfo3>();
    /**
     * Group ids sorted ascending; insertFansGroup uses each id's index here to decide list order,
     * and an empty list drives the empty view.
     */
    private ArrayList<Long> fansGroupIds = new ArrayList<Long>();

    private Activity activity;
    private GridView gridView;
    private View loadingView, failView, emptyView;
    private View anchorPbLight, charmPb;
    private View operateLoadingView;
    private RoomManager roomManager;

    private PersonalRequest requester;
    private FansGroupCallback callback;
    private FansGroupRoomListener roomListener;

    private static final int LOADING_TIMEOUT = 5000;
    private static final int OPERATE_TIME_OUT = 5000;
    /**
     * Only one delayed runnable is meant to be pending at a time. Each show method clears all
     * queued callbacks before posting its own, and showContent clears them without posting.
     */
    private Handler handler = new Handler();
    private Runnable showFailRunnable = new Runnable() {

        @Override
        public void run() {
            showFailed();
        }
    };

    /**
     * Fires when a wear or quit operation gets no result within OPERATE_TIME_OUT; it returns to
     * the content view rather than the fail view, because the list is still valid.
     */
    private Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            showContent();
            ToastUtils.showToast(activity, R.string.network_timeout, true);
        }

    };

    /**
     * selectedGroupId is the user's choice. displayedGroupId is what the panel currently shows,
     * and it is only set once anchor info exists, so refreshGroupDisplay can tell when a redraw is
     * still needed.
     */
    private long selectedGroupId;
    private long displayedGroupId;

    private ImageView anchorPhoto;
    private TextView anchorName, fansGroupNameView, levelView;
    private TextView levelInfoText;

    private Button exitButton;
    private Button showOrHideButton;
    private static final String TAG = "FansGroupManagerFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View root = inflater.inflate(R.layout.qiqi_activity_fans_group_list, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the room listener so room events stop reaching this fragment's destroyed
        // views.
        roomManager.getRequestSender().removeListener(roomListener);
        dialogHelper.release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops any pending fail or timeout runnable so it cannot run after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews(View root) {

        anchorPhoto = (ImageView) root.findViewById(R.id.iv_anchor_photo);
        anchorName = (TextView) root.findViewById(R.id.tv_anchor_name);
        fansGroupNameView = (TextView) root.findViewById(R.id.tv_fans_group_name);
        levelView = (TextView) root.findViewById(R.id.tv_fans_group_level);
        anchorPbLight = root.findViewById(R.id.qiqi_anchor_pb_light);
        charmPb = root.findViewById(R.id.qiqi_anchor_charm_pb);
        levelInfoText = (TextView) root.findViewById(R.id.tv_fans_group_level_info);
        exitButton = (Button) root.findViewById(R.id.qiqi_fans_group_exit);
        showOrHideButton = (Button) root.findViewById(R.id.qiqi_fans_group_show_or_hide);
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitFansGroup();
            }
        });
        showOrHideButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleWearGroup();
            }
        });

        loadingView = root.findViewById(R.id.qiqi_view_loading);
        failView = root.findViewById(R.id.qiqi_view_fail);
        emptyView = root.findViewById(R.id.qiqi_view_empty);
        operateLoadingView = root.findViewById(R.id.operate_loading);
        // Retry path: clears all per-group state and the room manager's user cache, then asks for
        // user info again and restarts the loading timer.
        failView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetState();
                roomManager.clearUserInfoCache();
                roomManager.requestUserInfo(userId);
                showLoading();
            }
        });

        // Consumes taps while an operation is in progress so they don't reach the views underneath
        // the overlay.
        operateLoadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // avoid clicking
            }
        });

        dialogHelper = new ComponentBinder(activity);

        gridView = (GridView) root.findViewById(R.id.qiqi_fans_group_gridview);
        fansGroupAdapter = new FansGroupAdapter(activity);
        fansGroupAdapter.setAdapterView(gridView);
        // The adapter receives the fragment's own list and sparse arrays, not copies. Every later
        // mutation of these collections therefore has to be followed by notifyDataSetChanged.
        fansGroupAdapter.setList(fansGroupList);
        fansGroupAdapter.setUserFansArray(userFansInfos);
        fansGroupAdapter.setAnchorPicsArray(anchorPicInfos);
        gridView.setAdapter(fansGroupAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a position that no longer exists because a group was removed
                // between layout and click.
                if (fansGroupList.size() > position) {
                    selectedGroupId = fansGroupList.get(position).userId;
                    selectedAnchorId = fansGroupList.get(position).starId;
                    fansGroupAdapter.setSelectedFansId(selectedGroupId);
                    try {
                        refreshGroupDisplay();
                    } catch (Exception ex) {
                        // display errors are ignored
                    }
                    // Fetches the anchor picture on demand if none is cached under the selected
                    // group id; onAnchorPicInfoFinish then stores it and redraws the panel.
                    if (anchorPicInfos.get(selectedGroupId) == null) {
                        requester.getAnchorPic(LoginState.getOpenId(), LoginState.getAccessToken(),
                                String.valueOf(fansGroupList.get(position).starId));
                    }
                }
            }

        });

        userId = NetworkUtils.parseLong(LoginState.getUserId());
        requester = new PersonalRequest(toString());
        callback = new FansGroupCallback();
        // Binds the request callback through the dialog helper, which is released again in
        // onDestroyView.
        dialogHelper.bind(new IInterface[] { callback });

        roomListener = new FansGroupRoomListener();
        roomManager = RoomManager.getInstance();
        roomManager.getRequestSender().addListener(roomListener);

        // Clears state and blanks the panel before any data arrives, so the views never show
        // leftovers from a previous load.
        resetState();
        clearGroupDisplay();

        PerfMonitor.setMonitorStartTime("FansGroupTime");
        // restoreFromCache returns false on both of its paths. This branch therefore always runs:
        // it clears the room caches, subscribes and requests user info, then shows loading until
        // both the list and the config arrive.
        if (!restoreFromCache()) {
            roomManager.clearCaches();
            roomManager.getRequestSender().sendSubscribe(userId);
            roomManager.requestUserInfo(userId);
            showLoading();
        } else {
            showContent();
        }
    }

    private boolean restoreFromCache() {
        // Reads the worn badge from the room manager. If a cached id list exists, it is replayed
        // through updateFansGroupIds so the grid is populated immediately.
        wornGroupId = roomManager.getMyMicId();
        if (wornGroupId >= 0) {
            fansGroupAdapter.setWearedFansId(wornGroupId);
            int count = roomManager.getUserIds().size();
            if (count > 0) {
                // Copies the cached id collection into a long array because updateFansGroupIds
                // takes the same shape as a LongArrayPacket's values.
                long[] fansArray = new long[count];
                int i = 0;
                for (long id : roomManager.getUserIds()) {
                    fansArray[i++] = id;
                }
                updateFansGroupIds(fansArray);
                PerfMonitor.setMonitorEndTime("FansGroupTime");
                Logger2.log(TAG, "fansGroup: tryLoadingFromCache true ");

                return false;// true不刷新数据
            }
        }
        return false;
    }

    private void refreshGroupDisplay() {
        // Default selection when nothing is chosen: the worn group if it is still in the id list,
        // otherwise the first group in the grid. If the list is empty, the selection stays 0.
        if (selectedGroupId <= 0) {
            if ((wornGroupId > 0) && fansGroupIds.contains(wornGroupId)) {
                selectedGroupId = wornGroupId;
            } else if (fansGroupList.size() > 0) {
                selectedGroupId = fansGroupList.get(0).userId;
            }
        }
        // Updates the wear/hide label on every call, even when the panel itself is not redrawn,
        // because wornGroupId can change without the selection changing.
        if (selectedGroupId == wornGroupId) {
            showOrHideButton
                    .setText(QiQiApplication.getInstance2().getString(R.string.qiqi_hide_fans_group));
        } else {
            showOrHideButton
                    .setText(QiQiApplication.getInstance2().getString(R.string.qiqi_wear_fans_group));
        }

        // Redraws only when the selection differs from what is shown. Without anchor info the
        // panel is cleared and displayedGroupId stays 0, so a later refresh, for example from
        // onAnchorPicInfoFinish, retries the redraw.
        if (selectedGroupId != displayedGroupId) {
            fansGroupAdapter.setSelectedFansId(selectedGroupId);
            if (selectedGroupId > 0) {
                AnchorInfo3 anchorInfo = anchorPicInfos.get(selectedGroupId);

                if (anchorInfo != null) {
                    displayedGroupId = selectedGroupId;
                    String anchorPic = anchorInfo.anchorPic;
                    ImageLoader.getInstance().displayImage(anchorPic, anchorPhoto);
                    anchorName.setText(anchorInfo.nickname);

                    LongLongIntPacket info = userFansInfos.get(selectedGroupId);
                    if (info != null) {
                        // level
                        int level = info.third;
                        int levelIconRes = UiUtils.getFansLevelIconRes(activity, "" + level);
                        if (levelIconRes > 0) {
                            Drawable drawable = activity.getResources().getDrawable(levelIconRes);
                            if (drawable != null) {
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                        drawable.getMinimumHeight());
                                fansGroupNameView.setCompoundDrawables(drawable, null, null, null); // 将勋章显示在左边
                            }
                        } else {
                            fansGroupNameView.setCompoundDrawables(null, null, null, null);
                        }

                        // duration is the score threshold for this level. Example: level 3 with a
                        // score of 500 gives the text "500 / 800" and a bar built from 500 out of
                        // 800.
                        int duration = getLevelScore(level);
                        // Levels 0 to 39 show the "level to level+1" text and the real score. A
                        // level of 40 or more shows the full-level text, with the bar and text
                        // both at the clamped top score, 240000.
                        if (level < levelScores.length) {
                            levelView.setText(String.format(QiQiApplication.getInstance2()
                                    .getString(R.string.qiqi_group_level_info), level, level + 1));
                            setLevelBarWidth(charmPb, duration, info.second);
                            levelInfoText.setText(Html.fromHtml("<font color='#efa661'>" + info.second
                                    + "</font>" + "<font color='#696969'> / " + duration
                                    + "</font>"));
                        } else {
                            levelView
                                    .setText(QiQiApplication.getInstance2().getString(
                                            R.string.qiqi_group_full_level_txt));
                            setLevelBarWidth(charmPb, duration, duration);
                            levelInfoText.setText(Html.fromHtml("<font color='#efa661'>" + duration
                                    + "</font>" + "<font color='#696969'> / " + duration
                                    + "</font>"));
                        }
                    } else {
                        clearGroupDisplay();
                    }
                    // Sets the group name from the list entry. If the group has been removed from
                    // the list, the panel is blanked instead, which also resets displayedGroupId
                    // to 0.
                    boolean found = false;
                    for (DetailPacket group : fansGroupList) {
                        if (group.userId == selectedGroupId) {
                            fansGroupNameView.setText(group.name
                                    + QiQiApplication.getInstance2().getString(R.string.qiqi_group));
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        clearGroupDisplay();
                    }

                    if (selectedGroupId == wornGroupId) {
                        showOrHideButton.setText(QiQiApplication.getInstance2().getString(
                                R.string.qiqi_hide_fans_group));
                    } else {
                        showOrHideButton.setText(QiQiApplication.getInstance2().getString(
                                R.string.qiqi_wear_fans_group));
                    }
                } else {
                    clearGroupDisplay();
                }
            } else {
                clearGroupDisplay();
            }
        }
    }

    /**
     * Blanks every panel field and resets displayedGroupId to 0, so the next refreshGroupDisplay
     * redraws. The bar call uses 0 out of 100, which in setLevelBarWidth gives a bar at full
     * width.
     */
    private void clearGroupDisplay() {
        displayedGroupId = 0;
        ImageLoader.getInstance().displayImage("", anchorPhoto);
        anchorName.setText("");
        fansGroupNameView.setCompoundDrawables(null, null, null, null); // 将勋章显示在左边
        fansGroupNameView.setText("");
        levelView.setText("");
        setLevelBarWidth(charmPb, 100, 0);
        levelInfoText.setText(Html.fromHtml("<font color='#efa661'>" + 0 + "</font>"
                + "<font color='#696969'> / " + 0 + "</font>"));
        showOrHideButton.setText(QiQiApplication.getInstance2().getString(
                R.string.qiqi_wear_fans_group));
    }

    private class FansGroupRoomListener extends IRoomEventListener.Stub {
        @Override
        public void onLongArrayPacket(LongArrayPacket info) {
            // Replaces the id list with the one from the packet; updateFansGroupIds also rebuilds
            // the grid list and sets listLoaded.
            fansGroupIds.clear();
            updateFansGroupIds(info.values);
        }

        @Override
        public void onGroupPacket(GroupPacket info) // 当前用户的配置信息,佩戴的徽章
        {
            handleUserConfig(info);
        }

        @Override
        public void onByteArrayPacket(ByteArrayPacket info) // 修改群组徽章的返回
        {
            // A first byte of 0 means the badge change succeeded; an empty payload counts as
            // failure. On success, the pending target becomes the worn badge and the user info is
            // requested again.
            if (info.length > 0 && info.data[0] == 0) {
                wornGroupId = pendingGroupId;
                fansGroupAdapter.setWearedFansId(wornGroupId);
                requester.getUserInfo(LoginState.getUserId(), LoginState.getAccessToken(),
                        LoginState.getUserName(), LoginState.getUserId(), LoginState.getOpenId());

                if (wornGroupId == 0) {
                    ToastUtils.showToast(activity, R.string.qiqi_hide_fans_group_success, true);
                } else {
                    ToastUtils.showToast(activity, R.string.qiqi_wear_fans_group_success, true);
                }
                Logger2.log(TAG, "fansGroup: onUsModifyConfigRs 佩戴徽章成功" + pendingGroupId);
            } else {
                ToastUtils.showToast(activity, R.string.qiqi_wear_fans_group_fail, true);
                Logger2.log(TAG, "fansGroup: onUsModifyConfigRs 佩戴徽章失败 ");
            }
            // Always returns to content, which cancels the operation timeout and refreshes the
            // wear/hide label.
            showContent();
        }

        @Override
        public void onChildPacket(ChildPacket info) // 加入群组的返回
        {
            // On a successful join result, skips groups already in the list and inserts only
            // groups present in the id list. A detail packet that arrives before the ids is
            // therefore dropped.
            if (info.number == 0) {
                for (int i = 0; i < fansGroupList.size(); i++) {
                    if (fansGroupList.get(i).userId == info.detail.userId) {
                        return;
                    }
                }
                if (fansGroupIds.contains(info.detail.userId)) {
                    insertFansGroup(info.detail);
                    Logger2.log(TAG, "fansGroup: mFansInfoList.add " + info.detail.name);
                    fansGroupAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onNestedMPacket(NestedMPacket info) // 获取当前用户对某主播等级的回复
        {
            // Accepts only this user's level info and stores it under the group id in value.first.
            // The panel then redraws if that group is selected, or if the first arrival allows a
            // default selection.
            if (info.type == 0 && info.id == userId) {
                userFansInfos.put(info.value.first, info.value);
                fansGroupAdapter.notifyDataSetChanged();
                Logger2.log(TAG, "fansGroup: mUserFansArray.add " + info.value.first);
                refreshGroupDisplay();
            }

        }

        @Override
        public void onLongIntPacket(LongIntPacket info) {

        }

        @Override
        public void onLongIntPairPacket(LongIntPairPacket info) // 退出群组的返回
        {
            // A value of 0 means the quit succeeded. The entry whose anchor id equals key is
            // removed, the selection is cleared, and the anchor is then unfollowed. Only the first
            // match is removed.
            if (info.value == 0) {
                for (int i = 0; i < fansGroupList.size(); i++) {
                    if (fansGroupList.get(i).starId == info.key) {
                        fansGroupList.remove(i);
                        fansGroupAdapter.notifyDataSetChanged();
                        selectedGroupId = 0;
                        // Removes by object value: the boxed Long makes ArrayList.remove match the
                        // element rather than treat the argument as an index.
                        fansGroupIds.remove(Long.valueOf(info.key));
                        ToastUtils
                                .showToast(activity, R.string.qiqi_quit_fans_success_cancle_attention, true);
                        Logger2.log(TAG, "fansGroup: onUsQuitFansRs 退团成功");
                        requester.cancelFollow(LoginState.getOpenId(), LoginState.getAccessToken(), info.key + "");
                        break;
                    }
                }
            } else {
                ToastUtils.showToast(activity, R.string.qiqi_quit_fans_group_fail, true);
                Logger2.log(TAG, "fansGroup: onUsQuitFansRs 退团失败" + info.value);
            }
            // Runs on both outcomes so the operation overlay and its timeout are cleared; if the
            // last group was removed, this shows the empty view.
            showContent();
        }
    }

    // keeps the list ordered by the position of each group in the sorted id list
    private void insertFansGroup(DetailPacket info) {
        // Example: with ids [5, 9, 12] and a list of [5, 12], inserting 9 (index 1) scans from the
        // end. Entry 12 has index 2, which is not below 1; entry 5 has index 0, so 9 goes after
        // it, giving [5, 9, 12]. An id missing from fansGroupIds has index -1 and goes to the
        // front.
        int index = indexOfFansGroup(info.userId);
        int n = fansGroupList.size();
        for (int i = n - 1; i >= 0; --i) {
            if (indexOfFansGroup(fansGroupList.get(i).userId) < index) {
                fansGroupList.add(i + 1, info);
                return;
            }
        }
        fansGroupList.add(0, info);
    }

    private int indexOfFansGroup(long groupId) {
        // The long is boxed to Long, so indexOf matches by value; it returns -1 when the id is
        // absent.
        return fansGroupIds.indexOf(groupId);
    }

    private long anchorIdOfGroup(long groupId) {
        // Falls back to the group id itself when the group is not in the list, so the unfollow
        // request still gets an id.
        for (DetailPacket info : fansGroupList) {
            if (info.userId == groupId) {
                return info.starId;
            }
        }
        return groupId;
    }

    private void exitFansGroup() {
        // Checks the device network first, then the room connection. Each failure shows a
        // different toast, and neither sends the quit request.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.network_unreachable, true);
            return;
        }

        if (roomManager.getRequestSender().isConnected()) {
            if (selectedGroupId == 0) {
                ToastUtils.showToast(activity, R.string.qiqi_choice_fans_group, true);
            } else {
                DetailPacket roomInfo = roomManager.getCachedRoomInfo(selectedGroupId);
                // Builds the confirmation text; the group name is colored only when the room info
                // is cached, otherwise the prompt omits the name.
                SpannableStringBuilder content = new SpannableStringBuilder();
                content.append(QiQiApplication.getInstance2().getString(R.string.qiqi_quit_fans_group));
                if (roomInfo != null) {
                    int pos = content.length();
                    content.append(roomInfo.name);
                    content.setSpan(new ForegroundColorSpan(0xFF9941A4), pos, content.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                content.append(QiQiApplication.getInstance2().getString(R.string.qiqi_question));
                UiUtils.showConfirmDialog(activity, content, QiQiApplication.getInstance2()
                        .getString(R.string.btn_ok), QiQiApplication.getInstance2().getString(
                        R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        // Only the positive button acts: it shows the blocking overlay with its
                        // timeout and unfollows the group's anchor, and onCancleAttentionFinish or
                        // onCancleAttentionFail later clears the overlay.
                        case DialogInterface.BUTTON_POSITIVE:
                            showOperating();
                            requester.cancelFollow(LoginState.getOpenId(), LoginState.getAccessToken(),
                                    anchorIdOfGroup(selectedGroupId) + "");
                            break;
                        }
                    }
                }, null, true);
            }
        } else {
            ToastUtils.showToast(activity, R.string.qiqi_network_retry, true);
            // When the room connection is down, the user is asked to retry and a message is sent
            // through the room manager.
            roomManager.sendMessage("", (short) 7100);
        }
    }

    private void toggleWearGroup() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.network_unreachable, true);
            return;
        }

        if (roomManager.getRequestSender().isConnected()) {
            if (selectedGroupId == 0) {
                ToastUtils.showToast(activity, R.string.qiqi_choice_fans_group, true);
            } else {
                showOperating();
                // Tapping on the worn group hides the badge by requesting 0; otherwise the
                // selected group is requested. pendingGroupId records the target for
                // onByteArrayPacket.
                if (wornGroupId == selectedGroupId) {
                    roomManager.requestMicSwitch(0); // 不戴徽章
                    pendingGroupId = 0;
                } else {
                    roomManager.requestMicSwitch(selectedGroupId); // 戴徽章并显示
                    pendingGroupId = selectedGroupId;
                }
            }
        } else {
            ToastUtils.showToast(activity, R.string.qiqi_network_retry, true);
            roomManager.sendMessage("", (short) 7100);
        }
    }

    /**
     * Does not clear fansGroupIds or wornGroupId; only the loaded flags, selection, grid list and
     * per-group caches are reset.
     */
    private void resetState() {
        configLoaded = false;
        listLoaded = false;
        selectedGroupId = 0;
        displayedGroupId = 0;
        fansGroupList.clear();
        userFansInfos.clear();
        anchorPicInfos.clear();
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        operateLoadingView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // Replaces any pending runnable, so a stale operation timeout cannot fire while loading;
        // after LOADING_TIMEOUT with no showContent, the fail view appears.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(showFailRunnable, LOADING_TIMEOUT);
    }

    private void showContent() {
        // Cancels both timers before refreshing, so a successful result also stops the
        // loading-fail or operation timeout.
        handler.removeCallbacksAndMessages(null);
        loadingView.setVisibility(View.GONE);
        operateLoadingView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        refreshGroupDisplay();
        // Checks the id list rather than the grid list, so ids whose details have not arrived yet
        // still count as content.
        if (fansGroupIds.size() == 0) {
            showEmpty();
        }
    }

    private void showFailed() {
        loadingView.setVisibility(View.GONE);
        operateLoadingView.setVisibility(View.GONE);
        failView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        loadingView.setVisibility(View.GONE);
        operateLoadingView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showOperating() {
        loadingView.setVisibility(View.GONE);
        operateLoadingView.setVisibility(View.VISIBLE);
        failView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(timeoutRunnable, OPERATE_TIME_OUT);
    }

    private class FansGroupCallback extends ResultCallback.Stub {
        @Override
        public void onAnchorPicInfoFinish(AnchorInfo3 anchorInfo) {
            // Stores anchor info under the numeric anchorId, then redraws the panel, which may
            // complete a display that was waiting for this picture.
            anchorPicInfos.put(NetworkUtils.parseLong(anchorInfo.anchorId), anchorInfo);
            fansGroupAdapter.notifyDataSetChanged();
            Logger2.log("PersonalCallBack", "fansGroup: onAnchorPicInfoFinish");
            refreshGroupDisplay();
        }

        @Override
        public void onAnchorPicInfoFail(int statusCode, String errorMessage) {
            Logger2.log("PersonalCallBack", "fansGroup: onAnchorPicInfoFail");
        }

        // 取消关注
        @Override
        public void onCancleAttentionFinish(String userId) {
            super.onCancleAttentionFinish(userId);
            for (int i = 0; i < fansGroupList.size(); i++) {
                // Parses userId with Long.valueOf on each iteration, so a non-numeric string
                // throws NumberFormatException. Only the first group with a matching anchor is
                // removed.
                if (fansGroupList.get(i).starId != Long.valueOf(userId).longValue()) {
                    continue;
                }
                fansGroupList.remove(i);
                fansGroupAdapter.notifyDataSetChanged();
                selectedGroupId = 0;
                // Long.valueOf turns the string into a Long so the removal matches the list's Long
                // elements by value.
                fansGroupIds.remove(Long.valueOf(userId));
                ToastUtils.showToast(activity, R.string.qiqi_quit_fans_success_cancle_attention, true);
                Logger2.log("PersonalCallBack", "fansGroup: onUsQuitFansRs 退团成功");
                break;
            }
            // Called whether or not a match was found, so the operation overlay started by
            // exitFansGroup is always dismissed.
            showContent();
        }

        @Override
        public void onCancleAttentionFail(int statusCode, String errorMessage) {
            super.onCancleAttentionFail(statusCode, errorMessage);
            ToastUtils.showToast(activity, R.string.qiqi_quit_fans_group_fail, true);
            Logger2.log("PersonalCallBack", "fansGroup: onUsQuitFansRs 退团失败" + errorMessage);
            showContent();
        }

    }

    private void updateFansGroupIds(long[] fansArray) {
        // Rebuilds from scratch: ids are sorted first, then each id's cached room info is inserted
        // in sorted position, regardless of the order of the incoming array.
        fansGroupIds.clear();
        fansGroupList.clear();
        for (int i = 0; i < fansArray.length; i++) {
            fansGroupIds.add(fansArray[i]);
        }
        Collections.sort(fansGroupIds); // 排序
        for (int i = 0; i < fansArray.length; i++) {
            LongLongIntPacket uinfo = roomManager.getCachedUserInfo(fansArray[i]);
            if (uinfo != null) {
                // Adds cached level info under the group id; append also accepts keys that are not
                // in increasing order.
                userFansInfos.append(fansArray[i], uinfo);
            }
            DetailPacket info = roomManager.getCachedRoomInfo(fansArray[i]);
            if (info != null) {
                insertFansGroup(info);
            }
            // Requests an anchor picture for each id that has none cached; results arrive later
            // through onAnchorPicInfoFinish.
            if (anchorPicInfos.get(fansArray[i]) == null) {
                // 获取主播头像和主播名称
                requester.getAnchorPic(LoginState.getOpenId(), LoginState.getAccessToken(),
                        String.valueOf(fansArray[i]));
            }

            Logger2.log(TAG, "fansGroup: onUsFansListRs " + fansArray[i]);
        }
        // Marks the list half of the load as done; content appears here only if the config already
        // arrived, otherwise handleUserConfig shows it.
        listLoaded = true;
        if (configLoaded) {
            showContent();
        }
        // An empty array shows the empty view even while the config is still pending, so a user
        // with no groups is not left on the loading view until the fail timeout.
        if (fansArray.length == 0) {
            showEmpty();
        }
    }

    private void handleUserConfig(GroupPacket info) {
        // Applies only the current user's config. Items of type 101 carry the worn group id, and
        // if several are present the last one wins.
        if (info.groupId == userId) {
            for (int i = 0; i < info.count; i++) {
                switch (info.items[i].type) {
                case 101:
                    long groupId = info.items[i].asLong();
                    fansGroupAdapter.setWearedFansId(groupId);
                    wornGroupId = groupId;
                    Logger2.log(TAG, "fansGroup: onUsUserConfigRs " + "当前用户配置的徽章  " + groupId);
                    break;
                }
            }
            // Marks the config half of the load as done; content appears now only if the id list
            // is already loaded.
            configLoaded = true;
            if (listLoaded) {
                PerfMonitor.setMonitorEndTime("FansGroupTime");
                showContent();
            }
        }
    }

    private void setLevelBarWidth(View lightPb, float maxSize, float pos) {
        // t is the width of the bar segment and shrinks as the score grows. Example: with a 300px
        // track, pos 500 and maxSize 800, 300 - (int) 187.5 = 113px. A maxSize of 0 gives t = 0,
        // which avoids dividing by zero.
        int totalWidth = anchorPbLight.getMeasuredWidth();
        int lightPbMinWidth = NetworkUtils.dipToPx(activity, 2f);
        int t = maxSize == 0 ? 0 : totalWidth - (int) (totalWidth * pos / maxSize);

        // Below the 2dp minimum, the bar is hidden. This covers a full score (t = 0) and an
        // unmeasured track (width 0).
        if (t < lightPbMinWidth) {
            ViewGroup.LayoutParams layoutParams = lightPb.getLayoutParams();
            layoutParams.width = lightPbMinWidth;
            lightPb.setLayoutParams(layoutParams);
            lightPb.setVisibility(View.GONE);
        } else if (t + lightPbMinWidth > totalWidth) {
            lightPb.setBackgroundResource(R.drawable.qiqi_pb_anchor_bg);
            ViewGroup.LayoutParams layoutParams = lightPb.getLayoutParams();
            layoutParams.width = totalWidth;
            lightPb.setLayoutParams(layoutParams);
            lightPb.setVisibility(View.VISIBLE);
        } else {
            lightPb.setBackgroundResource(R.drawable.qiqi_pb_anchor_half_bg);
            ViewGroup.LayoutParams layoutParams = lightPb.getLayoutParams();
            layoutParams.width = t;
            lightPb.setLayoutParams(layoutParams);
            lightPb.setVisibility(View.VISIBLE);
        }
    }
}
