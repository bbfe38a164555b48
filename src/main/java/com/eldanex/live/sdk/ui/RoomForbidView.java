/*
 * Inflates the li_room_status_forbid layout, whose only wired control is the go-home button.
 * Tapping it posts RoomEvents.Pause through MessageDispatcher.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.sdk.room.event.RoomEvents;

public class RoomForbidView extends FrameLayout implements View.OnClickListener {


    public RoomForbidView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(com.eldanex.live.sdk.AppResources.Layout2.li_room_status_forbid, this, true);
        findViewById(com.eldanex.live.sdk.AppResources.Id.btn_go_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Clicks from any other view with this listener are ignored.
        if (vid == com.eldanex.live.sdk.AppResources.Id.btn_go_home) {
            MessageDispatcher.getInstance().post(new RoomEvents.Pause());
        }
    }
}
