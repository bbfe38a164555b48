/*
 * Builds the summary screen shown after a broadcast ends. The constructor inflates the layout,
 * finds the portrait and text views, fills them with zero values and wires the go-home button.
 * bindData shows the anchor's portrait and name and sends a RoomRequest.getLastLive call. Its
 * result comes back later as a LastLiveBean in onEventLastLive, which fills in the audience count,
 * income and duration. The view calls MessageDispatcher.discard when it is attached to a window
 * and commit when it is detached, and the go-home button posts RoomEvents.Pause.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.sdk.AppResources.StringRes;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.LastLiveBean;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.room.event.RoomEvents;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFinishedView extends FrameLayout implements View.OnClickListener {

    private TextView audienceNum;
    private TextView singleIncome;
    private TextView liveTime;
    private SimpleDraweeView portrait;
    private TextView userName;
    /**
     * Set only by bindData, which dereferences it at once, so passing null throws a
     * NullPointerException there.
     */
    private RoomParams roomInfo;

    public LiveFinishedView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(com.eldanex.live.sdk.AppResources.Layout2.li_room_status_live_finished, this, true);
        portrait = (SimpleDraweeView) findViewById(com.eldanex.live.sdk.AppResources.Id.img_user_portrait);

        userName = (TextView) findViewById(com.eldanex.live.sdk.AppResources.Id.tv_user_name);
        audienceNum =
                (TextView) findViewById(com.eldanex.live.sdk.AppResources.Id.number);
        liveTime = (TextView) findViewById(
                com.eldanex.live.sdk.AppResources.Id.live_time);
        singleIncome =
                (TextView) findViewById(com.eldanex.live.sdk.AppResources.Id.single_income);
        // Zero placeholders keep the screen from looking empty before the last-live result
        // arrives: "收获 0 …", "0 人观看" and "直播时长 : 00:00:00".
        updateIncome(0);
        updateAudience(0);
        updateLiveTime(0);
        findViewById(com.eldanex.live.sdk.AppResources.Id.btn_go_home).setOnClickListener(this);
    }

    /**
     * Splits a millisecond count with integer division and pads each part to two digits, so
     * 3,725,000 ms becomes 3725 s and then "01:02:05". Hours are not wrapped, so 100 hours prints
     * as "100:00:00".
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

    public void updateLiveTime(long lastTime) {
        try {
            if (liveTime != null) {
                liveTime.setText("直播时长 : " + formatDuration(lastTime));
            }
        } catch (Exception e) {

        }

    }

    public void updateIncome(long income) {
        if (singleIncome != null) {
            // The raw income is multiplied by the SDK-wide coinRate before display, so a rate of
            // 10 and an income of 25 shows 250.
            long coins =
                    LiveSDK.getInstance().config.coinRate * income;
            // The text passes through Html.fromHtml, so any markup in the sdk_coin string resource
            // is rendered rather than shown literally.
            singleIncome.setText(Html.fromHtml("收获 "
                    + coins + " "
                    + getContext().getString(StringRes.sdk_coin)));
        }
    }

    public void updateAudience(int audience_count) {
        if (null == audienceNum) {
            return;
        }
        audienceNum.setText(audience_count + " 人观看");
    }

    /**
     * Falls back to the li_sdk_username_null string when the anchor name is null or empty, and
     * leaves the portrait unchanged when there is no head URL.
     */
    public void bindData(RoomParams roomInfo) {
        this.roomInfo = roomInfo;
        if (!TextUtils.isEmpty(this.roomInfo.anchorHead)) {
            portrait.setImageURI(Uri.parse(this.roomInfo.anchorHead));
        }
        if (TextUtils.isEmpty(this.roomInfo.anchorName)) {
            userName.setText(StringRes.li_sdk_username_null);
        } else {
            userName.setText(this.roomInfo.anchorName);
        }
        // Nothing is filled in here from the request; its answer is handled in onEventLastLive.
        new RoomRequest().getLastLive(this.roomInfo.anchorId, this.roomInfo.roomId);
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
        if (vid == com.eldanex.live.sdk.AppResources.Id.btn_go_home) {
            MessageDispatcher.getInstance().post(new RoomEvents.Pause());
        }
    }

    /**
     * ThreadMode.MAIN has EventBus call this on the main thread, which is why it may touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLastLive(LastLiveBean lastLiveBean) {
        if (lastLiveBean.isSuccess()) {
            updateAudience(Integer.parseInt(lastLiveBean.hitInfo));
            updateIncome(lastLiveBean.income);
            // lastMicTime is scaled by 1000 because formatDuration expects milliseconds, so 90
            // becomes 90000 and shows "00:01:30".
            updateLiveTime(lastLiveBean.lastMicTime * 1000);
        } else {
            // On failure only the audience count is reset; income and duration keep whatever they
            // showed before.
            updateAudience(0);
        }
    }
}
