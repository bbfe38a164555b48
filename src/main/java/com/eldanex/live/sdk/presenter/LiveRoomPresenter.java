/*
 * Room presenter that adds nothing to RoomBasePresenter beyond passing the view up.
 */
package com.eldanex.live.sdk.presenter;

import com.eldanex.live.sdk.ui.ViewContext;

public class LiveRoomPresenter extends RoomBasePresenter {


    public LiveRoomPresenter(ViewContext view) {
        super(view);

    }


}
