/*
 * Builds the audience list of a room, where row 0 is the anchor row when its seat matches the
 * anchor id and every other row is a user seat. Seats and user records arrive through setList or
 * updateData, and guards through setGuardData; each of these re-runs sortGuardList, which marks
 * the guards found among the seats and reorders them. getView picks one of two layouts per
 * position, keeps a single anchor view and holder in fields, and hands binding to bindAnchorView
 * or bindUserView. Clicks on the anchor row's join and guard-count views come back to onClick, and
 * UiHandler handles messages that callers post through getHandler. userInfoMap must be set,
 * normally by updateData, before any user row binds, because bindUserView reads it without a null
 * check.
 */
package com.eldanex.qiqi.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GButton;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.model.GuardInfo;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.bean.UserRecord;
import com.eldanex.qiqi.room.medal.MedalInfo;
import com.eldanex.qiqi.room.message.structure.MicSeatInfo;
import com.eldanex.qiqi.room.packet.extended.DetailPacket;
import com.eldanex.qiqi.room.packet.extended.LongLongIntPacket;
import com.eldanex.qiqi.ui.home.NobilityDialog;
import com.eldanex.qiqi.ui.personal.PrivilegeActivity;
import com.eldanex.qiqi.ui.room.OpenGuardianDialog;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.WeakHandler;
import com.eldanex.qiqi.widget.AnchorGuardListView;
import com.eldanex.qiqi.widget.PersonalInfoDialog;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AudienceListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The two view types returned by getItemViewType; getViewTypeCount reports 2 to match, so the
     * ListView recycles anchor and user rows separately.
     */
    private static final int VIEW_ANCHOR = 0;
    private static final int VIEW_USER = 1;

    private LayoutInflater inflater;
    /**
     * The seat list; a seat's startTime is compared with user and anchor ids throughout, and index
     * 0 is the anchor row when it matches anchorInfo.anchorId.
     */
    public List<MicSeatInfo> userList;
    /**
     * Keyed by seat startTime; bindUserView reads avatar URIs from it.
     */
    public HashMap<Long, UserRecord> userInfoMap;
    private AnchorInfo3 anchorInfo;
    private DisplayImageOptions anchorImageOptions;
    private DisplayImageOptions userImageOptions;

    /**
     * The only anchor row view. It is inflated once and handed back whenever the anchor type is
     * requested without a recycled view, so anchorHolder always belongs to it.
     */
    private View anchorConvertView;
    private android.content.Context context;
    private RoomManager roomManager;
    private Dialog loadingDialog = null;
    /**
     * When true, bindAnchorView shows the highlighted join button with the group name;
     * resetJoinState clears it.
     */
    private boolean isJoinFansPending = false;
    private AnchorViewHolder anchorHolder;
    private ArrayList<GButton> highlightButtons = new ArrayList<GButton>();

    private boolean isGuardListOpen = false;
    /**
     * Owned by the adapter: setGuardData copies the caller's entries into it, and sortGuardList
     * updates and reorders it in place.
     */
    private List<GuardInfo> guardList = new ArrayList<GuardInfo>();

    private Handler uiHandler;
    /**
     * Time of the last accepted guard-count click, used for a one-second debounce in onClick.
     */
    private long lastClickTime;

    private boolean hasFansGroup;
    private boolean isFansGroupOwner;

    private DetailPacket fansGroupInfo;
    private LongLongIntPacket fansGroupMember;

    /**
     * Kept as a long but filled from setGuardData's int argument, and cast back to int for the
     * guard grid.
     */
    private long roomId;

    private OpenGuardianDialog guardDialogListener;


    /**
     * Guard presence depends on the seats, so replacing the seats re-sorts the guards.
     */
    public void setList(List<MicSeatInfo> list) {
        userList = list;
        sortGuardList();
    }

    public void updateData(List<MicSeatInfo> userList, HashMap<Long, UserRecord> userInfoMap) {
        this.userList = userList;
        this.userInfoMap = userInfoMap;
        sortGuardList();
    }

    /**
     * A null or empty list clears the guards. Sorting comes before the notify so that rows rebind
     * against the new order. The grid is then fed directly as well, because the shared anchor view
     * may not be rebound at once.
     */
    public void setGuardData(boolean showGuard, List<GuardInfo> list, int roomId) {
        isGuardListOpen = showGuard;
        guardList.clear();
        if (list != null && list.size() > 0) {
            guardList.addAll(list);
        }
        sortGuardList();
        this.roomId = roomId;
        notifyDataSetChanged();
        if (isGuardListOpen && anchorHolder != null && anchorHolder.guardGrid != null) {
            anchorHolder.guardGrid.setRoomId(roomId);
            anchorHolder.guardGrid.setAnchorInfoBean(anchorInfo);
            anchorHolder.guardGrid.setGuardList(guardList);
        }
    }

    public void setOpenGuardDialog(OpenGuardianDialog guardDialog) {
        guardDialogListener = guardDialog;
    }

    /**
     * Anchor images show a placeholder while loading, on failure and for an empty URI; user images
     * have none. Both decode as RGB_565, which uses 2 bytes per pixel instead of 4.
     */
    public AudienceListAdapter(android.content.Context context, AnchorInfo3 anchorInfo) {
        this.context = context;
        userList = new ArrayList<MicSeatInfo>();
        inflater = LayoutInflater.from(context);
        this.anchorInfo = anchorInfo;
        anchorImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.qiqi_load_fail_middle)
                .showImageOnFail(R.drawable.qiqi_load_fail_middle)
                .showImageForEmptyUri(R.drawable.qiqi_load_fail_middle)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        userImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        roomManager = RoomManager.getInstance();
        // The handler is built with this adapter and is reached through getHandler.
        uiHandler = new UiHandler(this);
    }

    /**
     * WeakHandler calls onMessage with the adapter given to the constructor, together with each
     * message.
     */
    private static class UiHandler extends WeakHandler<AudienceListAdapter> {

        public UiHandler(AudienceListAdapter t) {
            super(t);
        }

        @Override
        protected void onMessage(AudienceListAdapter t, Message msg) {
            switch (msg.what) {
                // Message 1 closes the loading dialog and then drops every pending callback and
                // message, so a queued message 2 will not run afterwards.
                case 1: {
                    UiUtils.dismissLoadingDialog(t.loadingDialog);
                    t.uiHandler.removeCallbacksAndMessages(null);
                }
                break;

                case 2: {
                    // Message 2 must carry the anchor id as a Long in obj. After the dialog is
                    // closed, a failure toast appears only if roomManager does not report that id
                    // as in the room.
                    long anchorId = (Long) msg.obj;
                    UiUtils.dismissLoadingDialog(t.loadingDialog);

                    if (!t.roomManager.isUserInRoom(anchorId)) {
                        if (t.context != null) {
                            ToastUtils.show(t.context, R.string.qiqi_join_fans_group_fail, true);
                        }
                    }
                }
                break;
            }
        }
    }

    public Handler getHandler() {
        return uiHandler;
    }

    @Override
    public int getCount() {
        // A null seat list counts as zero rows.
        return userList == null ? 0 : userList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end yield null instead of throwing.
        int count = getCount();
        return userList != null && count > 0 && position < count ? userList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the anchor type, and only when its seat's startTime equals the
        // anchor id parsed by NetworkUtils.toLong. For example, anchorId "123" and a first seat
        // with startTime 123 give VIEW_ANCHOR.
        int type = VIEW_USER;
        if (position == 0) {
            MicSeatInfo bean = (MicSeatInfo) getItem(0);
            type = bean != null && bean.startTime == NetworkUtils
                    .toLong(anchorInfo.anchorId) ? VIEW_ANCHOR : VIEW_USER;
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserViewHolder holderUser;
        // Views are built only when the ListView offers none to recycle; the anchor case returns
        // the cached anchorConvertView if one exists.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case VIEW_ANCHOR:
                    if (anchorConvertView == null) {
                        convertView = inflater.inflate(
                                R.layout.qiqi_adapter_audience_item_anchor, parent,
                                false);
                        anchorHolder = new AnchorViewHolder();
                        anchorHolder.anchorInfoContainer = convertView.findViewById(R.id.anchor_info_container);
                        anchorHolder.anchorName = (TextView) convertView
                                .findViewById(R.id.name);
                        anchorHolder.majiaIcon = (ImageView) convertView
                                .findViewById(R.id.majia);
                        anchorHolder.medalIcon = (ImageView) convertView
                                .findViewById(R.id.medal);
                        anchorHolder.anchorLevel = (ImageView) convertView
                                .findViewById(R.id.mai_level);
                        anchorHolder.anchorFace = (ImageView) convertView
                                .findViewById(R.id.anchor_face);
                        anchorHolder.joinFansButton = (GButton) convertView
                                .findViewById(R.id.btn_join_fans);
                        anchorHolder.joinFansHighlightButton = (GButton) convertView
                                .findViewById(R.id.btn_join_fans_highlight);

                        anchorHolder.guardContainer = convertView.findViewById(R.id.guard_container);
                        anchorHolder.guardNumberContainer = convertView.findViewById(R.id.guard_number_container);
                        anchorHolder.guardNumberText = (TextView) convertView.findViewById(R.id.guard_number_text);
                        anchorHolder.guardNumberIndicator = convertView.findViewById(R.id.guard_number_indicator);

                        // All anchor-row controls share this adapter as listener, and onClick
                        // tells them apart by view id.
                        anchorHolder.joinFansButton.setOnClickListener(this);
                        anchorHolder.guardNumberContainer.setOnClickListener(this);
                        anchorHolder.guardNumberText.setOnClickListener(this);
                        anchorHolder.guardNumberIndicator.setOnClickListener(this);

                        anchorHolder.guardGridScroll= (HorizontalScrollView) convertView.findViewById(R.id.guard_grid_scroll);
                        anchorHolder.guardGrid = (AnchorGuardListView) convertView.findViewById(R.id.guard_grid);

                        convertView.setTag(anchorHolder);
                        anchorConvertView = convertView;
                    } else {
                        convertView = anchorConvertView;
                    }
                    break;

                case VIEW_USER:
                default:
                    convertView = inflater.inflate(R.layout.qiqi_adapter_audience_item, parent,
                            false);
                    holderUser = new UserViewHolder();
                    holderUser.userName = (TextView) convertView
                            .findViewById(R.id.name);
                    holderUser.majiaIcon = (ImageView) convertView
                            .findViewById(R.id.majia);
                    holderUser.medalIcon = (ImageView) convertView
                            .findViewById(R.id.medal);
                    holderUser.anchorLevelIcon = (ImageView) convertView
                            .findViewById(R.id.anchor_level);
                    holderUser.fansLevelIcon = (ImageView) convertView
                            .findViewById(R.id.fans_level);
                    holderUser.fansNameText = (TextView) convertView
                            .findViewById(R.id.fans_name);
                    holderUser.nobilityIcon = (ImageView) convertView
                            .findViewById(R.id.nobility);
                    holderUser.headImage = (SimpleDraweeView) convertView
                            .findViewById(R.id.head);

                    convertView.setTag(holderUser);
                    break;

            }
        }

        // The type is computed again for binding; the ListView only passes back a recycled view of
        // the same type, so the tag cast in each bind method matches.
        switch (getItemViewType(position)) {
            case VIEW_ANCHOR:
                bindAnchorView(convertView);
                break;
            case VIEW_USER:
            default:
                bindUserView(convertView, position);
                break;
        }

        return convertView;
    }


    /**
     * 是否显示守护
     *
     * @param mIsLoginUser true 自己
     * @return true :显示守护
     */
    private boolean isGuardVisible(boolean mIsLoginUser, long mStartTime) {
        long userId = LoginState.resolveStoredLong(mStartTime);

        return mIsLoginUser && userId >= 200;
    }

    private void bindUserView(final View convertView, final int position) {
        final MicSeatInfo seat = (MicSeatInfo) getItem(position);
        final UserViewHolder holder = (UserViewHolder) convertView.getTag();
        // The seat is stored on the holder so the row's click listener reads whichever seat was
        // bound last.
        holder.guardItem = seat;
        // 判断是不是自己
        final boolean mIsLoginUser = seat.startTime == roomManager.getRoomUser().id;
        Logger2.debug("PersonalInfoDialog", "mIsLoginUser " + mIsLoginUser + " " + position);
        // For the user's own seat, its vipLevel is pushed to RoomManager on every bind.
        if (mIsLoginUser) {
            RoomManager.getInstance().updateMyMajia(seat.stream.vipLevel);
        }
        isGuardVisible(mIsLoginUser, seat.startTime);
        final int res;
        // The trimmed profile value is cut to display width 20 by truncateText; a missing or blank
        // profile shows the startTime as text.
        if (seat.profile != null && seat.profile.length > 0
                && !TextUtils.isEmpty(seat.profile.value.trim())) {
            holder.displayName = truncateText(seat.profile.value.trim(), 10);
        } else {
            holder.displayName = seat.startTime + "";
        }
        holder.userName.setText(holder.displayName);

        // The level icon shows only for a starLevel above 0; the level is cast to int before the
        // resource lookup.
        if (seat.stream.starLevel > 0) {
            holder.anchorLevelIcon.setVisibility(View.VISIBLE);
            int anchorLevelIconResId = UiUtils.getAnchorLevelIconRes(context, ("" + (int) seat.stream.starLevel));
            holder.anchorLevelIcon
                    .setImageResource(anchorLevelIconResId);
        } else {
            holder.anchorLevelIcon.setVisibility(View.GONE);
        }
        final Uri fallbackUri = Uri.parse("res://" + context.getPackageName() + "/2130839773");
        final UserRecord userRecord = userInfoMap.get(seat.startTime);
        // With a non-blank name in the record, Fresco shows the first request that is available:
        // the name URI first, then the title URI, or the fallback when the title is blank. The old
        // controller is passed so the view reuses it.
        if (userRecord != null && userRecord.name != null
                && !userRecord.name.trim().equals("")) {
            final Uri firstUri = Uri.parse(userRecord.name);
            final Uri secondUri =
                    userRecord.title != null && !userRecord.title.trim().equals("") ? Uri
                            .parse(userRecord.title) : fallbackUri;
            final com.facebook.imagepipeline.request.ImageRequest[] reqs = new com.facebook.imagepipeline.request.ImageRequest[]{
                    com.facebook.imagepipeline.request.ImageRequest.fromUri(firstUri),
                    com.facebook.imagepipeline.request.ImageRequest.fromUri(secondUri),
            };
            try {
                com.facebook.drawee.interfaces.DraweeController draweeController =
                        com.facebook.drawee.backends.pipeline.Fresco
                                .newDraweeControllerBuilder()
                                .setFirstAvailableImageRequests(reqs).setOldController(holder.headImage.getController()).build();
                holder.headImage.setController(draweeController);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            holder.headImage.setImageURI(fallbackUri);
        }
        final int nobilityLevelIconResId = UiUtils.getNobleLevelIconRes(context, (int) seat.stream.nobleLevel + "");
        final int nobilityLevelStringResId = UiUtils.getNobilityLevelStringRes(context, seat.stream.nobleLevel);
        // The nobility icon shows only for seats with starLevel 0 and a known noble icon. Its
        // click opens NobilityDialog with the icon and string ids captured at bind time.
        if (seat.stream.starLevel == 0 && nobilityLevelIconResId > 0) {
            holder.nobilityIcon.setImageResource(nobilityLevelIconResId);
            holder.nobilityIcon.setVisibility(View.VISIBLE);

            holder.nobilityIcon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    NobilityDialog dialog = new NobilityDialog(context, nobilityLevelIconResId, nobilityLevelStringResId);
                    dialog.show();
                }
            });

        } else {
            holder.nobilityIcon.setVisibility(View.INVISIBLE);
        }
        // This comes after the branch above on purpose: for the user's own seat with a resolved
        // value of at least 100, the icon is hidden even if it was just shown.
        if (mIsLoginUser && LoginState.resolveStoredLong(seat.startTime) >= 100) {
            holder.nobilityIcon.setVisibility(View.INVISIBLE);
        }
        if (convertView != null && holder != null) {
            // The listener is replaced on each bind. isGuard is checked at click time against the
            // current guard list. The own-seat case with a resolved value of at least 100 passes 0
            // as the noble level instead of the seat's level.
            convertView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    boolean _isguard = isGuard(holder.guardItem.startTime);
                    if (mIsLoginUser && LoginState.resolveStoredLong(holder.guardItem.startTime) >= 100) {
                        new PersonalInfoDialog(context).setSelf(mIsLoginUser).setUserName(holder.displayName)
                                .loadUserInfo(holder.guardItem.startTime, (short) 0, anchorInfo.anchorId, holder.guardItem.stream.vipLevel, _isguard, false)
                                .setAvatarUrl(userRecord != null ? userRecord.title : "").setAnchorLevel(seat.stream.starLevel).show();
                    } else {
                        Logger2.debug("PersonalInfoDialog", "PersonalInfoDialog init " + mIsLoginUser + ",isGuard ：" + _isguard + ",userID :" + holder.guardItem.startTime);
                        new PersonalInfoDialog(context).setSelf(mIsLoginUser).setUserName(holder.displayName)
                                //加上主播ID，以及该用户的UserId
                                .loadUserInfo(holder.guardItem.startTime, holder.guardItem.stream.nobleLevel, anchorInfo.anchorId, holder.guardItem.stream.vipLevel, _isguard, false)
                                .setAvatarUrl(userRecord != null ? userRecord.title : "").setAnchorLevel(seat.stream.starLevel).show();
                    }
                }
            });
        }

        LongLongIntPacket memberPacket = null;
        DetailPacket groupPacket = null;

        // The user's own membership comes from cached lookups keyed by getMyMicId, and other
        // users' membership from getUserInfo. The group is then looked up by memberPacket.first,
        // and the fans icon comes from memberPacket.third.
        if (mIsLoginUser) {
            memberPacket = roomManager.getCachedUserInfo(roomManager.getMyMicId());
        } else {
            memberPacket = roomManager.getUserInfo(seat.startTime);
        }

        if (memberPacket != null) {
            if (mIsLoginUser) {
                groupPacket = roomManager.getCachedRoomInfo(memberPacket.first);
            } else {
                groupPacket = roomManager.getRoomInfo(memberPacket.first);
            }
            res = UiUtils.getFansLevelIconRes(this.context, String.valueOf(memberPacket.third));

        } else {
            res = 0;
        }

        // The fans icon and group name show only when both the icon resource and the group info
        // were found; otherwise both are gone.
        if (res > 0 && groupPacket != null) {
            holder.fansLevelIcon.setVisibility(View.VISIBLE);
            holder.fansLevelIcon.setImageResource(res);
            holder.fansNameText.setVisibility(View.VISIBLE);
            holder.fansNameText.setText(groupPacket.name);
        } else {
            holder.fansLevelIcon.setVisibility(View.GONE);
            holder.fansNameText.setVisibility(View.GONE);
        }

        int guardIconResId;
        // Bit 22 of permission selects the icon variant: clear gives variant 1, set gives variant
        // 0. For example, permission 0x400000 has bit 22 set, so variant 0 is used.
        if (((seat.stream.permission >> 22) & 1) == 0L) {
            guardIconResId = UiUtils.getGuardLevelIconRes(context, "" + seat.stream.vipLevel, 1);
        } else {
            guardIconResId = UiUtils.getGuardLevelIconRes(context, "" + seat.stream.vipLevel, 0);
        }
        if (guardIconResId > 0) {
            holder.majiaIcon.setImageResource(guardIconResId);
            holder.majiaIcon.setVisibility(View.VISIBLE);
        } else {
            holder.majiaIcon.setVisibility(View.INVISIBLE);
        }
        // The medal is looked up by startTime and loaded with the user image options, which have
        // no placeholder.
        final MedalInfo medalInfo = roomManager.getItem(seat.startTime);
        if (medalInfo != null) {
            holder.medalIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(medalInfo.thumb, holder.medalIcon, userImageOptions);
        } else {
            holder.medalIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds seat 0 into the cached anchorHolder. Nothing is bound until getView has inflated the
     * anchor view once. A row click opens the personal dialog as not-self with the anchor flag set
     * and anchorInfo's power info.
     */
    private void bindAnchorView(final View convertView) {
        final MicSeatInfo anchorSeat = (MicSeatInfo) getItem(0);
        if (anchorHolder != null) {
            convertView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    new PersonalInfoDialog(context).setSelf(false)
                            .setUserName(anchorSeat.profile.value)
                            .loadUserInfo(anchorSeat.startTime, anchorSeat.stream.nobleLevel, anchorInfo.anchorId, anchorSeat.stream.vipLevel, false, true)
                            .setAvatarUrl(anchorInfo.anchorPic)
                            .setAnchorLevel(anchorSeat.stream.starLevel).setPowerInfo(anchorInfo)
                            .show();

                }
            });

            // With the guard list open, the info container shrinks to 48dp to make room for the
            // guard strip; closed, it is 65dp. Layout params are only reset when the measured
            // height differs, and since the height is 0 before the first layout, the first bind
            // always sets them.
            if (isGuardListOpen && guardList != null) {
                anchorHolder.guardContainer.setVisibility(View.VISIBLE);

                int targetHeight = NetworkUtils.dipToPx(context, 48.0F);
                if (anchorHolder.anchorInfoContainer.getHeight() != targetHeight) {
                    ViewGroup.LayoutParams layoutParams = anchorHolder.anchorInfoContainer.getLayoutParams();
                    layoutParams.height = targetHeight;
                    anchorHolder.anchorInfoContainer.setLayoutParams(layoutParams);
                }

                // The label shows the current guard count, and the grid gets the list, anchor
                // info, dialog listener and room id on each bind.
                anchorHolder.guardNumberText.setText(buildGuardCountText(guardList.size(), Integer.MAX_VALUE));
                anchorHolder.guardGrid.setGuardList(guardList);
                anchorHolder.guardGrid.setAnchorInfoBean(anchorInfo);
                anchorHolder.guardGrid.setOpenGuardDialog(guardDialogListener);
                anchorHolder.guardGrid.setRoomId((int) roomId);
            } else {
                anchorHolder.guardContainer.setVisibility(View.GONE);

                int targetHeight = NetworkUtils.dipToPx(context, 65.0F);
                if (anchorHolder.anchorInfoContainer.getHeight() != targetHeight) {
                    ViewGroup.LayoutParams layoutParams = anchorHolder.anchorInfoContainer.getLayoutParams();
                    layoutParams.height = targetHeight;
                    anchorHolder.anchorInfoContainer.setLayoutParams(layoutParams);
                }
            }

            {
                // The anchor face comes from anchorInfo.anchorPic and not from the seat.
                ImageLoader.getInstance().displayImage(anchorInfo.anchorPic,
                        anchorHolder.anchorFace, anchorImageOptions);
                if (anchorSeat.profile != null && anchorSeat.profile.length > 0
                        && !TextUtils.isEmpty(anchorSeat.profile.value.trim())) {
                    anchorHolder.anchorName.setText(truncateText(
                            anchorSeat.profile.value.trim(), 10));
                } else {
                    anchorHolder.anchorName.setText(anchorSeat.startTime + "");
                }

                int anchorLevelResId = UiUtils.getAnchorLevelIconRes(context, ("" + (int) anchorSeat.stream.starLevel));
                if (anchorLevelResId > 0) {
                    anchorHolder.anchorLevel.setVisibility(View.VISIBLE);
                    anchorHolder.anchorLevel.setImageResource(anchorLevelResId);
                } else {
                    // An unknown level resets the image to the level-1 drawable and hides it, so a
                    // stale level icon is never shown.
                    anchorHolder.anchorLevel.setImageResource(R.drawable.qiqi_anchor_level1);
                    anchorHolder.anchorLevel.setVisibility(View.INVISIBLE);
                }


                // The fans group is looked up by the anchor id; without it, or without a context,
                // both join buttons are hidden.
                fansGroupInfo = roomManager.getRoomInfo(NetworkUtils.toLong(anchorInfo.anchorId));

                if (fansGroupInfo != null && context != null) {
                    anchorHolder.joinFansButton.setVisibility(View.VISIBLE);

                    if (isJoinFansPending) {
                        anchorHolder.joinFansHighlightButton.setText(fansGroupInfo.name + context.getString(R.string.qiqi_group));
                        anchorHolder.joinFansHighlightButton.setVisibility(View.VISIBLE);

                        highlightButtons.add(anchorHolder.joinFansHighlightButton);
                    } else {
                        anchorHolder.joinFansHighlightButton.setVisibility(View.GONE);
                        anchorHolder.joinFansHighlightButton.clearAnimation();
                    }

                    // When the group's userId is reported in the room, the group counts as
                    // present, its member record is cached, and the user is the owner when
                    // getMyMicId equals that id; the highlight button is then hidden even while a
                    // join is pending.
                    if (roomManager.isUserInRoom(fansGroupInfo.userId)) {
                        hasFansGroup = true;
                        fansGroupMember = roomManager.getCachedUserInfo(fansGroupInfo.userId);
                        isFansGroupOwner = roomManager.getMyMicId() == fansGroupInfo.userId;
                        anchorHolder.joinFansHighlightButton.setVisibility(View.GONE);
                        anchorHolder.joinFansHighlightButton.clearAnimation();
                    } else {
                        hasFansGroup = false;
                        isFansGroupOwner = false;
                    }
                } else {
                    anchorHolder.joinFansButton.setVisibility(View.GONE);
                    anchorHolder.joinFansHighlightButton.setVisibility(View.GONE);
                    anchorHolder.joinFansHighlightButton.clearAnimation();
                }


                int guardIconResId;
                // Uses the same bit-22 variant choice as user rows, but hides with GONE instead of
                // INVISIBLE.
                if (((anchorSeat.stream.permission >> 22) & 1) == 0L) {
                    guardIconResId = UiUtils.getGuardLevelIconRes(context, "" + anchorSeat.stream.vipLevel, 1);

                } else {
                    guardIconResId = UiUtils.getGuardLevelIconRes(context, "" + anchorSeat.stream.vipLevel, 0);
                }
                if (guardIconResId > 0) {
                    anchorHolder.majiaIcon.setImageResource(guardIconResId);
                    anchorHolder.majiaIcon.setVisibility(View.VISIBLE);
                } else {
                    anchorHolder.majiaIcon.setVisibility(View.GONE);
                }
                final MedalInfo medalInfo = roomManager.getItem(anchorSeat.startTime);
                if (medalInfo != null) {
                    anchorHolder.medalIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(medalInfo.thumb,
                            anchorHolder.medalIcon, userImageOptions);
                } else {
                    anchorHolder.medalIcon.setVisibility(View.GONE);
                }

            }
        }
    }

    private class AnchorViewHolder {
        TextView anchorName;
        ImageView majiaIcon, medalIcon, anchorLevel;
        ImageView anchorFace;
        GButton joinFansButton;
        GButton joinFansHighlightButton;

        View anchorInfoContainer;

        View guardContainer;
        TextView guardNumberText;
        View guardNumberContainer;
        View guardNumberIndicator;

        HorizontalScrollView guardGridScroll;
        AnchorGuardListView guardGrid;
    }

    private class UserViewHolder {
        MicSeatInfo guardItem;
        TextView userName;
        ImageView majiaIcon, medalIcon;
        ImageView anchorLevelIcon;
        ImageView fansLevelIcon;
        TextView fansNameText;
        ImageView nobilityIcon;
        SimpleDraweeView headImage;
        String displayName;
    }

    /**
     * Produces "Ta的守护(N)" with only the digits colored by a fixed ARGB color. For example, a count
     * of 5 gives "Ta的守护(5)" with "5" colored.
     */
    private static Spannable buildGuardCountText(int count, int max) {
        SpannableStringBuilder guardString = new SpannableStringBuilder();
        guardString.append("Ta的守护(");

        int start = guardString.length();
        guardString.append(String.valueOf(count));
        guardString.setSpan(new ForegroundColorSpan(-446913), start, guardString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        guardString.append(")");

        return guardString;
    }

    /**
     * Each guard is first marked enabled if it is found among the seats. The list is then sorted
     * with enabled guards first, then higher level, then larger timeLeft. For example, an enabled
     * guard at level 2 comes before a disabled one at level 5. A null or empty list leaves the
     * grid untouched.
     */
    private void sortGuardList() {
        if (guardList != null && guardList.size() != 0) {
            int size = guardList.size();
            for (int i = 0; i < size; i++) {
                GuardInfo info = guardList.get(i);
                if (isGuardInRoom(info)) {
                    info.enabled = true;
                } else {
                    info.enabled = false;
                }
            }
            if (guardList.size() >= 2) {
                // The comparator is raw, so the Object overload casts and delegates to the typed
                // compare; equal keys return 0 and keep their order.
                Collections.sort(guardList, new Comparator() {
                    public int compare(final GuardInfo a, final GuardInfo b) {
                        if (b.enabled && !a.enabled) {
                            return 1;
                        } else if (!b.enabled && a.enabled) {
                            return -1;
                        } else {
                            if (b.level > a.level) {
                                return 1;
                            } else if (b.level < a.level) {
                                return -1;
                            } else if (b.timeLeft > a.timeLeft) {
                                return 1;
                            } else if (b.timeLeft < a.timeLeft) {
                                return -1;
                            }
                        }

                        return 0;
                    }

                    @Override
                    public int compare(final Object o, final Object o2) {
                        return compare((GuardInfo) o, (GuardInfo) o2);
                    }
                });
            }
            // The grid is refreshed only after the anchor holder exists.
            if (anchorHolder != null && anchorHolder.guardGrid != null) {
                anchorHolder.guardGrid.setGuardList(guardList);
            }
        }
    }

    /**
     * Linear scan over the seats that also copies the matching seat's profile value into the
     * guard's nickname, so seat profiles must be non-null. The early exit assumes seats with
     * endTime 0 are in ascending startTime order; otherwise a guard after such a seat would be
     * reported absent.
     */
    private boolean isGuardInRoom(GuardInfo info) {
        if (userList != null) {
            for (int i = 0, count = userList.size(); i < count; i++) {
                MicSeatInfo userInfo = userList.get(i);
                if (userInfo.startTime == info.userId) {
                    info.nickname = userInfo.profile.value;
                    return true;
                } else if (userInfo.endTime == 0 && userInfo.startTime > info.userId) {
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Non-positive ids and an empty guard list always give false; otherwise the guard ids are
     * matched exactly.
     */
    public boolean isGuard(long userId) {
        if (guardList == null || guardList.size() == 0 || userId <= 0) {
            return false;
        }
        for (GuardInfo guard : guardList) {
            if (guard.userId == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Notifying rebinds the anchor row, which then hides the highlight button.
     */
    public void resetJoinState() {
        isJoinFansPending = false;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_join_fans:
                // The join button opens PrivilegeActivity on tab 2.
                intent = new Intent(context, PrivilegeActivity.class);
                intent.putExtra("tabId", 2);
                context.startActivity(intent);
                break;

            case R.id.guard_number_container:
            case R.id.guard_number_text:
            case R.id.guard_number_indicator:
                // Clicks within 1000 ms of the last accepted one are ignored. Otherwise, depending
                // on guardGrid.isExpanded(), the code either calls expand() and turns the
                // indicator back to 0°, or scrolls the strip to its start, calls collapse() and
                // turns the indicator to -90°, each over 200 ms.
                long currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime >= 1000) {
                    lastClickTime = currentClickTime;
                    if (anchorHolder.guardGrid.isExpanded()) {
                        anchorHolder.guardGrid.expand();
                        ViewPropertyAnimator.animate(anchorHolder.guardNumberIndicator).setDuration(200).rotation(0);
                    } else {
                        anchorHolder.guardGridScroll.scrollTo(0 ,0);
                        anchorHolder.guardGrid.collapse();
                        ViewPropertyAnimator.animate(anchorHolder.guardNumberIndicator).setDuration(200).rotation(-90);
                    }
                }
                break;
        }
    }

    /**
     * 按显示宽度截断：ASCII 字符计 1，其他字符计 2，超出部分舍弃
     */
    @SuppressWarnings("SpellCheckingInspection")
    private String truncateText(String txt, int maxLen) {
        // The width limit is maxLen times 2, and characters are cut before the running width would
        // pass it. Only codes 1 to 126 count 1, so 0 and 127 count 2. For example, with maxLen 10,
        // twenty Latin letters are kept, but of eleven Chinese characters only ten are kept, since
        // the eleventh would bring the width to 22.
        int textLimit = maxLen * 2;
        StringBuffer sb = new StringBuffer();
        int txtLen = txt.length();
        int realLen = 0;
        char ch;
        for (int i = 0; i < txtLen; i++) {
            ch = txt.charAt(i);
            if (ch > 0 && ch < 127) { // ASCII 码
                realLen++;
            } else {
                realLen += 2;
            }

            if (realLen > textLimit) {
                break;
            } else {
                sb.append(ch);
            }
        }

        return sb.toString();
    }
}
