/*
 * Shows a profile card for one user inside a dialog. The constructor inflates the layout,
 * registers a friend-info callback with a ComponentBinder and a medal callback on the shared
 * RoomManager. Callers chain the setters and then call loadUserInfo, which starts the friend-info
 * and medal requests and posts a five-second timeout on the handler. The callbacks fill in the
 * views, switch from the loading state to the content, and set the two loaded flags that the
 * timeout reads to decide whether to show the failure view. Dismissing the dialog detaches both
 * callbacks.
 */
package com.eldanex.qiqi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.IInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.NewbieTaskManager;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.model.FindAnchorBean;
import com.eldanex.qiqi.model.UserInfoBean;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.callback.IMedalListener;
import com.eldanex.qiqi.room.medal.MedalInfo;
import com.eldanex.qiqi.room.medal.RspBody;
import com.eldanex.qiqi.room.medal.RspUserMedalList;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.personal.PersonalInfoActivity;
import com.eldanex.qiqi.ui.room.RoomActivity;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.utils.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PersonalInfoDialog extends Dialog implements View.OnClickListener {
    private final String TAG = "PersonalInfoDialog";
    private TextView failView;
    private RelativeLayout loadingLayout;
    private LinearLayout containerLayout, contentLayout;
    private LinearLayout nobilityLayout;
    private LinearLayout medalLayout;
    private TextView attentionBtn;
    private TextView authorityBtn;
    private TextView homepageBtn;
    private TextView modifyDataBtn;
    private Context context;
    private ImageLoader imageLoader;
    private TextView nameText;
    private TextView idText;
    private TextView genderText;
    private TextView idiographText;
    private AtomicInteger requestCount = new AtomicInteger(0);
    private MedalImageLoadListener medalLoadListener;
    /**
     * Set by MedalListCallback once a matching list arrives and read by the timeout runnable; a
     * set flag also makes later medal replies get ignored.
     */
    private AtomicBoolean hasMedalLoaded;
    /**
     * Set true only by onGetFriendInfo and cleared by onGetFriendInfoFail; the timeout shows the
     * failure view while it is false.
     */
    private AtomicBoolean hasFriendLoaded;
    private List<MedalInfo> medalList;
    private boolean showAnchorInfo;
    private TextView fansNumberText;
    private LinearLayout fansNumberLayout;
    private LinearLayout anchorInfoLayout;
    private ImageView genderIcon;
    private ImageView anchorLevelIcon;
    private LinearLayout bottomLayout;
    private ImageView avatarMask;
    private TextView nobleNameText;
    /**
     * Created with the no-argument constructor, so it runs posted work on the looper of the thread
     * that built the dialog; the timeout and the medal renderer reach the views through it.
     */
    private Handler handler = new Handler();
    private View bgLayout;
    private ImageView closeBtn;
    private FrameLayout headContainer;
    /**
     * Filled by setPowerInfo and handed to the homepage action; if setPowerInfo is never called it
     * stays a fresh, empty bean.
     */
    private FindAnchorBean jumpInfo;

    private MedalListCallback medalCallback;
    private FriendInfoCallback friendCallback;
    private ComponentBinder userManager;
    private PersonalRequest friendManager;
    private View divider2;
    private View divider1;
    private View divider3;
    private String roomId;
    private long userId;
    private SimpleDraweeView avatarView;
    private String avatarUrl, userName;
    private boolean isFollowed;
    private boolean isSelf = false;
    UserInfoBean friendInfo;
    /**
     * Medal icons are cached in memory and on disk and decoded as RGB_565, which uses two bytes
     * per pixel instead of four.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    private RoomManager roomManager;
    private int userType;

    private short nobilityLevel;

    /**
     * The theme value 0 passed on is not used, because the two-argument constructor always applies
     * gAlertDialogTheme.
     */
    public PersonalInfoDialog(Context context) {
        this(context, 0);
        this.context = context;
        if (imageLoader == null)
            imageLoader = ImageLoader.getInstance();
    }

    public PersonalInfoDialog(Context context, int theme) {
        super(context, R.style.gAlertDialogTheme);
        imageLoader = null;
        medalLoadListener = new MedalImageLoadListener();
        hasMedalLoaded = new AtomicBoolean(false);
        hasFriendLoaded = new AtomicBoolean(false);
        jumpInfo = new FindAnchorBean();
        this.context = context;
        if (imageLoader == null)
            imageLoader = ImageLoader.getInstance();
        userManager = new ComponentBinder(context);
        friendManager = new PersonalRequest(this.toString());
        friendCallback = new FriendInfoCallback();
        // The binder holds friendCallback until dismiss unbinds it.
        userManager.bind(new IInterface[]{friendCallback});
        medalCallback = new MedalListCallback();
        roomManager = RoomManager.getInstance();
        // RoomManager is a singleton, so this dialog's callback sits on shared state; dismiss sets
        // it back to null.
        roomManager.setMedalCallBack(medalCallback);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.qiqi_personal_info_dialog, null);
        setContentView(view);
        // initViews must run after setContentView, because it also looks up a view through the
        // dialog's own findViewById.
        initViews(view);
    }

    private void initViews(View view) {
        setCanceledOnTouchOutside(true);
        bgLayout = view.findViewById(R.id.qiqi_ll_personal_dialog_bg);
        nameText = (TextView) view.findViewById(R.id.qiqi_personal_info_name_tv);
        closeBtn = (ImageView) view.findViewById(R.id.qiqi_personal_info_close_btn);
        medalLayout = (LinearLayout) view.findViewById(R.id.qiqi_personal_info_medal_ll);
        nobilityLayout = (LinearLayout) view.findViewById(R.id.qiqi_personal_info_nobility_ll);
        idText = (TextView) view.findViewById(R.id.qiqi_personal_info_qiqi_id_tv);
        genderText = (TextView) view.findViewById(R.id.qiqi_pesonal_info_gender_tv);
        idiographText = (TextView) view.findViewById(R.id.qiqi_personal_info_idiograph_tv);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.qiqi_personal_info_dialog_loading);
        containerLayout = (LinearLayout) view.findViewById(R.id.qiqi_personal_info_ll_container);
        failView = (TextView) view.findViewById(R.id.qiqi_personal_info_view_fail);
        avatarView = (SimpleDraweeView) view.findViewById(R.id.qiqi_personal_info_avatar);
        anchorLevelIcon = (ImageView) view.findViewById(R.id.qiqi_personal_info_anchor_level);
        nobleNameText = (TextView) view.findViewById(R.id.qiqi_personal_info_noble_name);
        contentLayout = (LinearLayout) view.findViewById(R.id.qiqi_content_layout);
        headContainer = (FrameLayout) view.findViewById(R.id.qiqi_head_container);

        // Starting state: spinner shown, content and header hidden until friend info arrives or
        // the timeout gives up.
        loadingLayout.setVisibility(View.VISIBLE);
        failView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.INVISIBLE);
        headContainer.setVisibility(View.INVISIBLE);

        closeBtn.setOnClickListener(this);
        failView.setOnClickListener(this);
        nameText.setOnClickListener(this);
        nameText.setClickable(true);

        fansNumberLayout = (LinearLayout) view.findViewById(R.id.qiqi_personal_info_fans_number_ll);
        // Unlike its neighbours this goes through Dialog.findViewById, which only works because
        // the content view is already set.
        fansNumberText = (TextView) findViewById(R.id.qiqi_personal_info_fans_number_tv);
        anchorInfoLayout = (LinearLayout) view.findViewById(R.id.qiqi_personal_info_anchor_info_layout);
        attentionBtn = (TextView) view.findViewById(R.id.qiqi_personal_info_attention);
        authorityBtn = (TextView) view.findViewById(R.id.qiqi_personal_info_authority_management);
        homepageBtn = (TextView) view.findViewById(R.id.qiqi_personal_info_personal_homepage);
        modifyDataBtn = (TextView) view.findViewById(R.id.qiqi_personal_info_modify_data);
        divider1 = view.findViewById(R.id.qiqi_personal_info_divider1);
        divider2 = view.findViewById(R.id.qiqi_personal_info_divider2);
        divider3 = view.findViewById(R.id.qiqi_personal_info_divider3);

        bottomLayout = (LinearLayout) view.findViewById(R.id.qiqi_personal_info_bottom_layout);
        avatarMask = (ImageView) view.findViewById(R.id.qiqi_personal_info_avatar_mask);
        genderIcon = (ImageView) view.findViewById(R.id.qiqi_personal_info_gender);

        attentionBtn.setOnClickListener(this);
        authorityBtn.setOnClickListener(this);
        homepageBtn.setOnClickListener(this);
        modifyDataBtn.setOnClickListener(this);
    }

    /**
     * Call before loadUserInfo, which decides authority-button visibility from isSelf. Role 1 on
     * the cached login user also reveals the fans row.
     */
    public PersonalInfoDialog setSelf(boolean isSelf) {
        this.isSelf = isSelf;
        if (isSelf) {
            modifyDataBtn.setVisibility(View.VISIBLE);
        }
        if (isSelf && LoginState.getCachedUserInfo().role == 1) {
            showFansNumber();
        }
        return this;
    }

    /**
     * An empty name leaves the current text in place; the name is also used in the friend-info log
     * line.
     */
    public PersonalInfoDialog setUserName(String userName) {
        this.userName = userName;
        if (nameText != null && !TextUtils.isEmpty(userName)) {
            nameText.setText(userName);
        }
        return this;
    }

    /**
     * Only true changes anything: it reveals follow, homepage and fans, adds authority when
     * allowed, and asks for the follow state of roomId; false hides nothing that is already shown.
     */
    public PersonalInfoDialog setShowAnchorInfo(boolean showAnchorInfo) {
        this.showAnchorInfo = showAnchorInfo;

        if (showAnchorInfo == true) {
            attentionBtn.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            homepageBtn.setVisibility(View.VISIBLE);
            showFansNumber();
            if (canShowAuthority() == true) {
                divider1.setVisibility(View.VISIBLE);
                authorityBtn.setVisibility(View.VISIBLE);
            }

            // A null roomId becomes the string "null" through String.valueOf.
            friendManager.getFollowState(LoginState.getOpenId(), LoginState.getAccessToken(), String.valueOf(roomId));
        }
        return this;
    }

    /**
     * Shown only when the dialog is hosted by a RoomActivity, and the row then displays that
     * activity's room name.
     */
    private void showFansNumber() {
        if (context instanceof RoomActivity) {
            fansNumberLayout.setVisibility(View.VISIBLE);
            fansNumberText.setText(((RoomActivity)context).getRoomName());
        }
    }

    public PersonalInfoDialog setAvatarUrl(String avatarUrl){
        this.avatarUrl = avatarUrl;
        return this;
    }

    private void loadAvatar(){
        // Default image as an Android resource URI in this package; it is replaced by avatarUrl
        // when that is non-empty.
        Uri uri = Uri.parse("res://" + context.getPackageName() + "/2130839773");
        Uri avatarUri = null;
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatarUri = Uri.parse(avatarUrl);
            uri = avatarUri;
        }
        // With a URL both requests point at it; without one the second request falls back to the
        // resource URI. Fresco shows the first request in the array that it can serve.
        ImageRequest [] requests = {ImageRequest.fromUri(avatarUri), ImageRequest.fromUri(uri)};
        try {
            DraweeController controller = Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(requests)
                    .setOldController(avatarView.getController()).build();
            avatarView.setController(controller);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Acts only when anchor info is shown or the card is the viewer's own with role 1, so call it
     * after setSelf and setShowAnchorInfo. The level is turned into a string key, for example 5
     * becomes "5".
     */
    public PersonalInfoDialog setAnchorLevel(int anchorLevel) {
        if (showAnchorInfo || (isSelf && LoginState.getCachedUserInfo().role == 1)) {
            int iconID = UiUtils.getAnchorLevelIconRes(context, anchorLevel + "");
            if (iconID > 0) {
                anchorLevelIcon.setVisibility(View.VISIBLE);
                anchorLevelIcon.setImageResource(iconID);
            } else {
                anchorLevelIcon.setImageResource(R.drawable.qiqi_anchor_level1);
                anchorLevelIcon.setVisibility(View.INVISIBLE);
            }
        }
        return this;
    }


    /**
     * Stores every argument so the retry in onClick can repeat the same call, then resets the
     * views to the loading state.
     */
    public PersonalInfoDialog loadUserInfo(long userId, short nobilityLevel, String roomId, int userType,
                                           boolean isFollowed, boolean showAnchorInfo) {
        this.userId = userId;
        this.nobilityLevel = nobilityLevel;
        this.roomId = roomId;
        this.userType = userType;
        this.isFollowed = isFollowed;
        this.showAnchorInfo = showAnchorInfo;
        if (canShowAuthority())
            authorityBtn.setVisibility(View.VISIBLE);
        else
            authorityBtn.setVisibility(View.GONE);
        contentLayout.setVisibility(View.INVISIBLE);
        headContainer.setVisibility(View.INVISIBLE);
        idiographText.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        failView.setVisibility(View.GONE);
        // Requests go out only for a positive userId; for 0 or less nothing is asked, and the
        // timeout later shows the failure view.
        if (this.userId > 0)
            friendManager.getFriendUserInfo(this.roomId, this.userId);

        if (roomManager != null && this.userId > 0) {
            roomManager.sendItemRequest(this.userId, 0);
        }
        Logger2.info(TAG, "Start getFriendInfo and MedalList");
        if (idText != null && this.userId > 0)
            idText.setText(this.userId + "");
        // The nobility row is cleared on every load so that retries do not stack views.
        nobilityLayout.removeAllViews();
        nobilityLayout.setOrientation(LinearLayout.HORIZONTAL);
        nobilityLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Re-applies the anchor buttons; with true this also sends the follow-state request again
        // on each load.
        setShowAnchorInfo(showAnchorInfo);
        // Each call posts its own five-second check, so a retry adds another pending timeout.
        handler.postDelayed(new FriendInfoTimeoutThread(), 5000);
        return this;
    }

    /**
     * Never started as a thread; it is posted to the handler as a Runnable, so run() executes on
     * the handler's looper thread.
     */
    private class FriendInfoTimeoutThread extends Thread {

        @Override
        public void run() {
            if (!hasFriendLoaded.get()) {
                Logger2.info(TAG, "hasGetFriendInfo " + hasFriendLoaded.get() + " hasMedalLoadFinish " + hasMedalLoaded.get());
                // The visibility check stops the fail state from being applied again when several
                // timeouts fire.
                if (failView.getVisibility() == View.GONE) {
                    failView.setVisibility(View.VISIBLE);
                    idiographText.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.INVISIBLE);
                    headContainer.setVisibility(View.INVISIBLE);
                }
            }

            // A missing medal list does not hide the card; the medal row is replaced with a grey
            // 12sp failure message.
            if (!hasMedalLoaded.get()) {
                TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setTextSize(12);
                textView.setText(getContext().getString(R.string.qiqi_get_medal_fail));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                medalLayout.removeAllViews();
                medalLayout.addView(textView);
            }
        }
    }


    /**
     * Sets the avatar frame and the noble title from nobilityLevel, except that for the viewer's
     * own card a stored value of at least 100 for userId forces the plain frame.
     */
    private void updateNobility() {
        if (isSelf) {
            if (LoginState.resolveStoredLong(userId) >= 100l) {
                nobleNameText.setVisibility(View.GONE);
                //边框设置成普通用户的样式
                avatarMask.setImageResource(R.drawable.qiqi_personal_info_anchor_head_bg);
                return;
            }
        }

        if (nobilityLevel < 1) {
            nobleNameText.setVisibility(View.GONE);
            //边框设置成普通用户的样式
            avatarMask.setImageResource(R.drawable.qiqi_personal_info_anchor_head_bg);
        } else if (nobilityLevel > 0) {
            // Seven levels share one tier: levels 1 to 7 give tier 0, 8 to 14 give tier 1, so
            // level 9 looks up personal_info_dialog_avatar_bg_1 and
            // qiqi_personal_nobility_textcolor_1.
            int level = (nobilityLevel - 1) / 7;
            int resId = context.getResources().getIdentifier("personal_info_dialog_avatar_bg_" + level, "drawable",
                    context.getPackageName());
            int titleLevel = UiUtils.getNobilityLevelStringRes(context, nobilityLevel);
            int titleColorId = context.getResources().getIdentifier("qiqi_personal_nobility_textcolor_" + level,
                    "color", context.getPackageName());
            // All three resources must resolve; otherwise the plain frame is used and the title
            // keeps whatever visibility it had.
            if (resId > 0 && titleLevel > 0 && titleColorId > 0) {
                avatarMask.setImageResource(resId);
                nobleNameText.setText(context.getString(titleLevel));
                nobleNameText.setTextColor(context.getResources().getColor(titleColorId));
                nobleNameText.setVisibility(View.VISIBLE);
            } else {
                avatarMask.setImageResource(R.drawable.qiqi_personal_info_anchor_head_bg);
            }
        }
    }

    /**
     * Runs on the handler after MedalListCallback stores medalList, so the views are built on the
     * handler's thread.
     */
    private class MedalListRenderer implements Runnable {
        @Override
        public void run() {
            // Icons are square and scaled to the screen width: on a 1080-pixel screen, 1080 * 50 /
            // 720 = 75 pixels.
            int width = UiUtils.getScreenWidth() * 50 / 720;
            if (medalLayout == null)
                return;
            medalLayout.removeAllViews();
            medalLayout.setOrientation(LinearLayout.HORIZONTAL);
            if (medalList != null && (medalList != null && medalList.size() != 0)) {
                // At most five medals are shown; a list of eight draws the first five.
                int count = medalList.size() > 5 ? 5 : medalList.size();
                for (int i = 0; i < count; i++) {
                    MedalInfo medalInfo = medalList.get(i);
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Logger2.info(TAG, "Medal ImageView " + medalInfo.image);
                    imageLoader.displayImage(medalInfo.image, imageView, imageOptions, medalLoadListener);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                    params.setMargins(0, 0, 10, 0);
                    imageView.setLayoutParams(params);
                    medalLayout.addView(imageView);
                }
            } else {
                 // An empty or null list hides the whole medal section, not just the row.
                 PersonalInfoDialog.this.findViewById(R.id.qiqi_personal_info_medal_root).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Retry reloads with showAnchorInfo false, so it neither re-reveals the anchor buttons nor
     * re-requests the follow state. Editing profile data starts PersonalInfoActivity with status
     * true and leaves this dialog open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiqi_personal_info_attention:
                friendManager.addFollow(LoginState.getOpenId(), LoginState.getAccessToken(), roomId);
                break;
            case R.id.qiqi_personal_info_authority_management:
                // This dialog closes before PowerDialog opens, and PowerDialog receives the loaded
                // friendInfo and this card's nobilityLevel.
                dismiss();
                new PowerDialog(context, friendInfo,nobilityLevel).show();
                break;
            case R.id.qiqi_personal_info_personal_homepage:
                dismiss();
                UiUtils.openAnchorInfo(getContext(), jumpInfo, jumpInfo.roomId);
                break;
            case R.id.qiqi_personal_info_modify_data:
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("status", true);
                context.startActivity(intent);
                break;
            case R.id.qiqi_personal_info_view_fail:
                loadUserInfo(userId, nobilityLevel, roomId, userType, isFollowed, false);
                break;
            case R.id.qiqi_personal_info_close_btn:
                dismiss();

        }
    }

    /**
     * Receives friend-info and follow results; each handler changes views directly.
     */
    private class FriendInfoCallback extends ResultCallback.Stub {

        @Override
        public void onGetFriendInfo(UserInfoBean bean) {
            if (bean != null) {
                friendInfo = bean;
                // The name text is replaced by the server nickname only on the viewer's own card;
                // for others the name from setUserName stays.
                if (nameText != null && isSelf) {
                    nameText.setText(bean.getNickname());
                }

                if (genderText != null) {
                    // Gender 0 selects the male icon and any other value selects the female icon.
                    genderIcon.setImageResource(bean.getGender() == 0 ?
                            R.drawable.qiqi_icon_male : R.drawable.qiqi_icon_female);
                }
                if (idiographText != null) {
                    // A blank signature after trimming is replaced by the default text; one line
                    // is centred, more lines are left-aligned.
                    String signature = bean.getIdiograph().trim();
                    if (TextUtils.isEmpty(signature))
                        signature = context.getString(R.string.qiqi_default_idiograph);
                    idiographText.setText(signature);
                    idiographText.setVisibility(View.VISIBLE);
                    if (idiographText.getLineCount() == 1)
                        idiographText.setGravity(Gravity.CENTER);
                    else
                        idiographText.setGravity(Gravity.LEFT);
                }

                updateNobility();
                hasFriendLoaded.set(true);
                if (loadingLayout.getVisibility() == View.VISIBLE)
                    loadingLayout.setVisibility(View.INVISIBLE);
                // The content is revealed and the avatar loaded only on the first success, while
                // the content is still invisible; the bottom bar appears only if some action
                // button is visible.
                if (contentLayout.getVisibility() == View.INVISIBLE) {
                    contentLayout.setVisibility(View.VISIBLE);
                    headContainer.setVisibility(View.VISIBLE);
                    loadAvatar();
                    if (hasVisibleButton()) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
                // If the timeout has already shown the failure view, the content is hidden again
                // so the two states never show together.
                if (failView.getVisibility() == View.VISIBLE) {
                    contentLayout.setVisibility(View.INVISIBLE);
                    headContainer.setVisibility(View.INVISIBLE);
                }
                /*******************************
                 * 监控用户资料卡加载时间
                 ******************************/
                PerfMonitor.setMonitorEndTime("UserInfoCardTime");
                Logger2.info("PersonalCallBack", userName + ": Gender " + bean.getGender() + " Idiograph " + bean.getIdiograph());
            }
        }

        @Override
        public void onGetFriendInfoFail() {
            // Failure only clears the flag; the pending timeout is what shows the failure view.
            hasFriendLoaded.set(false);
            Logger2.info("PersonalCallBack", "onGetFriendInfoFail");
        }

        @Override
        public void onUserInfoModifyFinish() {
            // After the viewer edits their own profile, the card fetches it again.
            if (isSelf)
                friendManager.getFriendUserInfo(roomId, userId);
        }

        @Override
        public void onUserInfoModifyFail(int code, String message) {

        }

        @Override
        public void onAttentionStateFinish(boolean success, String roomId) {
            super.onAttentionStateFinish(success, roomId);
            // A confirmed follow marks the button as followed and stops further taps.
            if (success) {
                attentionBtn.setText(context.getString(R.string.qiqi_personal_info_attentioned));
                attentionBtn.setClickable(false);
            }
        }

        @Override
        public void onAttentionStateFail(int errCode, String errMsg) {
            super.onAttentionStateFail(errCode, errMsg);
        }

        @Override
        public void onAttentionFinish(String roomId) {
            // 普通用户关注，显示"成功加入粉丝团"
            if (LoginState.getCachedUserInfo().role == 1) {
                ToastUtils.show(context, R.string.qiqi_room_attent_anchor_success, true);
            } else {
                ToastUtils.show(context, R.string.qiqi_join_fans_success, true);
            }

            attentionBtn.setText(context.getString(R.string.qiqi_personal_info_attentioned));
            attentionBtn.setClickable(false);
            NewbieTaskManager.getInstance().submitTask(roomId, 4);
        }

        @Override
        public void onAttentionFail(int errCode, String errMsg) {
            ToastUtils.show(context, R.string.qiqi_room_attent_anchor_fail, true);
            // The report uses the form key<:>value joined by <%>; errCode 3 with message "x" gives
            // "state<:>3<%>errMsg<:>x", sent under event 4104.
            StringBuilder attentionInfo = new StringBuilder();
            attentionInfo.append("state").append("<:>").append(errCode);
            attentionInfo.append("<%>");
            attentionInfo.append("errMsg").append("<:>").append(errMsg);
            LogAgent.getInstance().reportCustom(4104, attentionInfo.toString());
        }
    }

    @Override
    public void show() {
        // Starts the load timer that onGetFriendInfo stops.
        PerfMonitor.setMonitorStartTime("UserInfoCardTime");
        super.show();
    }


    /**
     * Titles are ignored on purpose by leaving this empty, so the themed layout has no title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public void dismiss() {
        // Detaches the medal callback from the shared RoomManager and unbinds the friend callback.
        super.dismiss();
        if (roomManager != null) {
            roomManager.setMedalCallBack(null);
        }

        if (userManager != null && friendCallback != null)
            userManager.unbind(friendCallback);
    }

    /**
     * Medal lists come through the shared RoomManager, so a reply is accepted only when its
     * user_id matches this card and no list has been taken yet; any other reply is just logged.
     */
    private class MedalListCallback extends IMedalListener.Stub {

        @Override
        public void onMedalAdded(RspBody body) {
            RspUserMedalList userMedalList = body.userMedalList;
            if (userMedalList != null && (userMedalList == null || userMedalList.user_id == userId)
                    && !hasMedalLoaded.get()) {
                medalList = userMedalList.msg_medal_list;
                hasMedalLoaded.set(true);
                handler.post(new MedalListRenderer());
            } else {
                Logger2.info(TAG, "Personal Dialog get Medal list fail");
            }
        }

    }

    /**
     * Only load failures are logged; the other image events are ignored.
     */
    private class MedalImageLoadListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            Logger2.error("PersonalInfoDialog", "medal icon loadingFailed");
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

    }

    /**
     * Shown only on someone else's card while the room manager reports a positive state.
     */
    private boolean canShowAuthority() {//自己或者普通用户不能显示权限选项
        return !isSelf && RoomManager.getInstance().getState() > 0;
    }

    /**
     * A null info leaves jumpInfo as it is; fields are copied one by one into the bean used for
     * the homepage action.
     */
    public PersonalInfoDialog setPowerInfo(AnchorInfo3 info) {
        if (info != null) {
            jumpInfo.anchorName = info.nickname;
            jumpInfo.anchorId = info.anchorId;
            jumpInfo.anchorPic = info.anchorPic;
            jumpInfo.visitUrls = info.visitUrls;
        }
        return this;
    }

    /**
     * True when at least one of the four action buttons is visible; it decides whether the bottom
     * bar is revealed.
     */
    private boolean hasVisibleButton() {
        if (attentionBtn.getVisibility() == View.VISIBLE || authorityBtn.getVisibility() == View.VISIBLE ||
                homepageBtn.getVisibility() == View.VISIBLE || modifyDataBtn.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }


}
