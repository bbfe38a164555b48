/*
 * Shows the room's anchor header: name, level badge, fan count, and a follow or daily check-in
 * button. setAnchorInfo and addFansCount redraw the text through updateAnchorInfo, which also
 * builds the profile bean used by clicks and sends a pairing request. setAttentionState and
 * setCheckIn redraw the button through updateAttentionButton. Clicks are reported to an
 * AnchorEventListener for follow and check-in, or open the anchor's profile.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.model.FindAnchorBean;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.Calendar;

public class AnchorView extends FrameLayout implements View.OnClickListener {

    /**
     * Whether the viewer has checked in. It only takes effect on the button once
     * updateAttentionButton runs, for example through setCheckIn.
     */
    public boolean checkedIn;

    public interface AnchorEventListener {
        public void onFollow(String anchorId);

        public void onCheckIn(String anchorId);
    }

    // 关注和打卡事件
    private AnchorEventListener eventListener;

    private TextView nameView;
    private TextView levelView;
    private TextView fansView;

    private ImageView attentionButton;

    private TextView checkInView;

    private View anchorBar;

    /**
     * 主播信息类
     */
    private AnchorInfo3 anchorInfo;

    /**
     * 是否关注
     */
    private boolean attentionState;
    private ImageView highlightButton;
    /**
     * 房间id
     */
    private int roomId;

    /**
     * 粉丝数
     */
    private int fansCount;

    /**
     * 主播类，查看主播资料中使用
     */
    private FindAnchorBean anchorProfile;

    /**
     * 上次的点击时间
     */
    private long lastClickTime = 0;

    private Context context;

    public AnchorView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.qiqi_room_anchor_view, this);

        // 关注高光
        highlightButton = (ImageView) findViewById(R.id.anchor_view_attent_anchor_highlight_btn);

        nameView = (TextView) findViewById(R.id.anchor_view_name);

        // 主播级别
        levelView = (TextView) findViewById(R.id.anchor_view_level);

        // 鲜花数
        fansView = (TextView) findViewById(R.id.anchor_view_flower_num);

        // 关注|打卡
        attentionButton = (ImageView) findViewById(R.id.anchor_view_attent_anchor_btn);

        checkInView = (TextView) findViewById(R.id.anchor_view_attent_anchor_cale);

        attentionButton.setOnClickListener(this);
        anchorBar = findViewById(R.id.qiqi_anchor_bar);
        anchorBar.setOnClickListener(this);

        // The check-in badge shows today's day of month with two digits, for example the 7th gives
        // "07". It is set only once, when the view is built.
        String day = String.format("%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        checkInView.setText(day);
    }

    public void setAnchorEventListener(AnchorEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setRoomID(int roomId) {
        this.roomId = roomId;
    }

    public void refresh() {
        updateAnchorInfo();
        updateAttentionButton();
    }

    // 增加粉丝数
    public void addFansCount(int count) {
        // fansCount is a local offset added to the server count. While the view is hidden it only
        // accumulates and shows up on the next refresh.
        fansCount += count;
        if (getVisibility() == View.VISIBLE) {
            updateAnchorInfo();
        }
    }

    // 重置为默认状态
    public void resetView() {
        try {
            // Clears the local offset and shows an empty name, a level-1 badge and zero fans.
            fansCount = 0;

            nameView.setText("");
            levelView.setBackgroundResource(UiUtils.getAnchorLevelIconRes(getContext(), String.valueOf(1)));
            String fansTitle = getResources().getString(R.string.anchor_view_fans_num);
            fansView.setText(fansTitle + "0");

        } catch (Exception e) {
        }
    }

    public void setAnchorInfo(AnchorInfo3 info) {
        this.anchorInfo = info;
        updateAnchorInfo();
    }

    // 设置关注状态
    public void setAttentionState(boolean isAttented) {
        this.attentionState = isAttented;
        updateAttentionButton();
    }

    private void updateAnchorInfo() {
        // Nothing is drawn until the anchor id parses to a positive number.
        if (anchorInfo == null || NetworkUtils.toLong(anchorInfo.anchorId) <= 0) {
            return;
        }

        try {
            // A fresh profile bean is built on every update, so clicks use the latest name and id.
            anchorProfile = new FindAnchorBean();

            anchorProfile.anchorId = anchorInfo.anchorId;
            anchorProfile.anchorName = anchorInfo.nickname;

            if (!TextUtils.isEmpty(anchorInfo.nickname)) {
                nameView.setText(anchorInfo.nickname);
            } else {
                nameView.setText(anchorInfo.anchorId);
            }

            // 主播级别
            levelView.setBackgroundResource(UiUtils.getAnchorLevelIconRes(getContext(), anchorInfo.anchorLevel));

            // 粉丝数
            int fans = NetworkUtils.toInt(anchorInfo.fansCount) + fansCount;

            String fansTitle = getResources().getString(R.string.anchor_view_fans_num);

            // Sums the server count and the local offset. For example, "120" plus 3 shows the fans
            // title followed by 123, while a sum of 0 or less shows "0".
            if (fans > 0) {
                fansView.setText(fansTitle + fans);
            } else {
                fansView.setText(fansTitle + "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the display block, so the pairing request is sent even if updating the text
        // threw.
        long anchorId = NetworkUtils.toLong(anchorInfo.anchorId);
        if (anchorId > 0) {
            RoomManager.getInstance().getRequestSender().sendPair(LoginState.toUserRecord().id, anchorId);
        }
    }

    private void updateAttentionButton() {
        // The button has four states. Not following shows the follow icon. Following as an anchor
        // account shows the followed icon with no date. Following and checked in shows the
        // checked-in icon with the date. Otherwise it shows the check-in icon.
        if (attentionState) {
            PerfMonitor.setMonitorEndTime("FollowAnchorTime");
            if (LoginState.getCachedUserInfo().isAnchor == 1) {
                attentionButton.setBackgroundResource(R.drawable.room_has_attention_anchor);
                checkInView.setVisibility(View.GONE);
            } else {
                if (checkedIn) {
                    attentionButton.setBackgroundResource(R.drawable.room_fans_has_check_in);
                    checkInView.setVisibility(View.VISIBLE);
                } else {
                    attentionButton.setBackgroundResource(R.drawable.room_fans_check_in);
                    checkInView.setVisibility(View.GONE);

                }
            }
        } else {
            attentionButton.setBackgroundResource(R.drawable.room_attention_anchor);
            checkInView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // All clicks are ignored until valid anchor info has been set.
        if (anchorInfo == null || NetworkUtils.toLong(anchorInfo.anchorId) <= 0) {
            return;
        }

        switch (v.getId()) {

        case R.id.iv_userface:
            long nowTime = System.currentTimeMillis();

            // Clicks within two seconds of the last accepted one are dropped. For example, an
            // accepted click at 1000 ms means a click at 2500 ms is ignored, while one at 3000 ms
            // is handled.
            if (nowTime - lastClickTime >= 2000L) {
                LogAgent.getInstance().onClick(v, context.getClass().toString(), 1, "qiLiveRoomToAnchorInfo", 1, 1);
                lastClickTime = nowTime;
                if (anchorProfile != null && !TextUtils.isEmpty(anchorProfile.anchorId)
                        && !TextUtils.isEmpty(anchorProfile.anchorName)) {
                    anchorProfile.selected = attentionState;

                    UiUtils.openAnchorInfo(getContext(), anchorProfile, roomId);
                }
                LogAgent.getInstance().onClick(v, context.getClass().toString(), 3, "主播头像", 1, 1);

            }
            break;

        case R.id.qiqi_anchor_bar:
            LogAgent.getInstance().onClick(v, context.getClass().toString(), 1, "qiLiveRoomToAnchorInfo", 1, 1);
            // The profile is only opened once updateAnchorInfo has filled both the id and the
            // name.
            if (anchorProfile == null || TextUtils.isEmpty(anchorProfile.anchorId)
                    || TextUtils.isEmpty(anchorProfile.anchorName)) {
                return;
            }

            anchorProfile.selected = attentionState;

            UiUtils.openAnchorInfo(getContext(), anchorProfile, roomId);

            break;

        case R.id.anchor_view_attent_anchor_btn:
            if (eventListener == null) {
                break;
            }

            // Once the anchor is followed, the button becomes check-in. Accounts flagged as
            // anchors are logged but never check in.
            if (attentionState) {
                LogAgent.getInstance().onClick(v, context.getClass().toString(), 1, "打卡", 3, 1);
                if (LoginState.getCachedUserInfo().isAnchor == 1) {
                    break;
                }
                eventListener.onCheckIn(anchorInfo.anchorId);
            } else {
                // Starts the follow timing that updateAttentionButton ends when the followed state
                // arrives.
                PerfMonitor.setMonitorStartTime("FollowAnchorTime");
                eventListener.onFollow(anchorInfo.anchorId);
            }
            break;
        }
    }

    public int getBarHeight() {
        // Returns 0 until the bar has been measured.
        return anchorBar.getMeasuredHeight();
    }

    public void setCheckIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
        updateAttentionButton();
    }
}
