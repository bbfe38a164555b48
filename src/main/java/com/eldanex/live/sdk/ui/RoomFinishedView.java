/*
 * Shows the ended-room screen from the viewer's side: the anchor's portrait and name, the last
 * broadcast's duration and audience count, and a follow button. bindData stores the room
 * parameters, sets the button from the caller's follow flag and sends two RoomRequest calls. The
 * follow-status query answers as a FollowStateBean and the last-live query as a LastLiveBean, each
 * handled by its own main-thread subscriber. Tapping follow sends a follow request answered by a
 * FollowBean, and go-home posts RoomEvents.Pause. Event delivery is bracketed by
 * MessageDispatcher.discard on attach and commit on detach.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources.StringRes;
import com.eldanex.live.sdk.bean.FollowBean;
import com.eldanex.live.sdk.bean.FollowStateBean;
import com.eldanex.live.sdk.bean.LastLiveBean;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.room.event.RoomEvents;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomFinishedView extends FrameLayout implements View.OnClickListener {
    /**
     * Assigned in bindData; onClick and onEventIsFollow read anchorId from it, so they throw a
     * NullPointerException if they run before bindData.
     */
    private com.eldanex.live.sdk.RoomParams roomInfo;
    private SimpleDraweeView portrait;
    private TextView userName;
    private TextView liveTime;
    private TextView audienceNum;
    private Button followButton;


    public RoomFinishedView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(com.eldanex.live.sdk.AppResources.Layout2.li_room_status_finished, this, true);
        portrait = (SimpleDraweeView) findViewById(com.eldanex.live.sdk.AppResources.Id.img_user_portrait);
        userName = (TextView) findViewById(com.eldanex.live.sdk.AppResources.Id.tv_user_name);
        liveTime = (TextView) findViewById(com.eldanex.live.sdk.AppResources.Id.live_time);
        audienceNum = (TextView) findViewById(com.eldanex.live.sdk.AppResources.Id.tv_audience_num);
        followButton = (Button) findViewById(com.eldanex.live.sdk.AppResources.Id.btn_follow_anchor);
        // INVISIBLE keeps the button's layout space while hiding it until bindData or the
        // follow-status result decides whether it is shown.
        followButton.setVisibility(View.INVISIBLE);
        followButton.setOnClickListener(this);
        findViewById(com.eldanex.live.sdk.AppResources.Id.btn_go_home).setOnClickListener(this);
        // Only the duration gets a placeholder here; the audience text keeps whatever the layout
        // defines until onEventLastLive sets it.
        updateLiveTime(0);
    }

    /**
     * The follow flag sets the button at once; the queried status, when it arrives, can override
     * it in onEventIsFollow.
     */
    public void bindData(com.eldanex.live.sdk.RoomParams roomInfo,boolean follow) {
        this.roomInfo = roomInfo;
        Logger2.debug("roomfinish","uid2:" + this.roomInfo.anchorId);
        new RoomRequest().queryFollowStatusWithTag(this.roomInfo.anchorId);
        if (follow) {
            followButton.setVisibility(View.INVISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            followButton.setText(StringRes.li_sdk_room_follow_anchor);
        }
        portrait.setImageURI(Uri.parse(this.roomInfo.anchorHead));
        if(TextUtils.isEmpty(this.roomInfo.anchorName)) {
            userName.setText(StringRes.li_sdk_username_null);
        }else {
            userName.setText(this.roomInfo.anchorName);
        }
        // The reply arrives as a LastLiveBean in onEventLastLive.
        new RoomRequest().getLastLive(this.roomInfo.anchorId, this.roomInfo.roomId);
    }

    public void updateLiveTime(long lastTime) {
        if (liveTime != null) {
            liveTime.setText("直播时长 : " + formatDuration(lastTime));
        }
    }

    /**
     * Same conversion as the finished-live screen: 59,000 ms gives "00:00:59", and hours keep
     * growing past two digits.
     */
    public String formatDuration(long time) {
        long hh = time / 1000 / 3600;
        long mm = time / 1000 / 60 % 60;
        long ss = time / 1000 % 60;
        StringBuffer stringBuffer = new StringBuffer();
        if (hh < 10) {
            stringBuffer.append("0" + hh + ":");
        } else {
            stringBuffer.append(hh + ":");
        }
        if (mm < 10) {
            stringBuffer.append("0" + mm + ":");
        } else {
            stringBuffer.append(mm + ":");
        }
        if (ss < 10) {
            stringBuffer.append("0" + ss);
        } else {
            stringBuffer.append(ss);
        }
        return stringBuffer.toString();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MessageDispatcher.getInstance().discard(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageDispatcher.getInstance().commit(this);
    }


    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == com.eldanex.live.sdk.AppResources.Id.btn_follow_anchor) {
            Logger2.debug("roomfinish","uid:" + roomInfo.anchorId);
            // The outcome is handled in onEventFollow.
            new RoomRequest().follow(roomInfo.anchorId);
        } else if (vid == com.eldanex.live.sdk.AppResources.Id.btn_go_home) {
            MessageDispatcher.getInstance().post(new RoomEvents.Pause());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(FollowBean event) {
        if (event.isSuccess()) {
            // Only the label changes here; visibility stays as it was, so the button remains
            // visible showing the followed text.
            followButton.setText(event.isFollow ? StringRes.li_sdk_room_has_followed : StringRes.li_sdk_room_follow_anchor);
        } else {
            // Error code 200300 closes the room through RoomEvents.Close instead of showing the
            // failure toast.
            if (event.getErrorCode() == 200300) {
                MessageDispatcher.getInstance().post(new RoomEvents.Close());
            } else {
                ToastUtil.showToast(getContext(), StringRes.li_follow_fail);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsFollow(FollowStateBean event) {
        // Results for any uid other than this anchor's are ignored, as are failed queries, leaving
        // the button as bindData set it.
        if (event.isSuccess() && event.uid == roomInfo.anchorId) {
            if (event.isFollow) {
                followButton.setVisibility(View.INVISIBLE);
                followButton.setText(StringRes.li_sdk_room_has_followed);
            } else {
                followButton.setVisibility(View.VISIBLE);
                followButton.setText(StringRes.li_sdk_room_follow_anchor);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLastLive(LastLiveBean lastLiveBean) {
        // The audience count is shown whenever it parses, whether or not the request succeeded;
        // only the duration depends on success.
        Integer count = null;
        // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text,
        // so both leave count null and only log the raw value.
        try {
            count = Integer.parseInt(lastLiveBean.hitInfo);
        } catch (NumberFormatException e) {
            Logger2.debug("roomfinish", "hitInfo:" + lastLiveBean.hitInfo);
        }
        if (lastLiveBean.isSuccess()) {
            if (count != null) {
                // Only the bare number is shown here, with no suffix text.
                audienceNum.setText(count + "");
            }
            // Seconds are scaled to milliseconds for formatDuration, so 3600 shows "01:00:00".
            updateLiveTime(lastLiveBean.lastMicTime * 1000);
        } else if (count != null) {
            audienceNum.setText(count + "");
        }
    }
}
