/*
 * Bottom bar that, when the live feature is off, removes the menu item built as MenuItem2(3, 0)
 * from both menu lists before handing them to the parent.
 */
package com.eldanex.live.sdk.proxy;

import android.content.Context;
import android.util.AttributeSet;

import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.ui.RoomBottomBar;

import java.util.ArrayList;

public class SDKRoomProxyRoomBottomBar extends RoomBottomBar {

    public SDKRoomProxyRoomBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMenus(ArrayList<MenuItem2> menus, ArrayList<MenuItem2> subMenus) {
        if (LiveSDK.getInstance().isLiveEnabled()) {
            super.setMenus(menus, subMenus);
        } else {
            MenuItem2 menu;
            menu = new MenuItem2(3, 0);
            // ArrayList.remove drops the first element that is equal to this one, changing the
            // caller's lists in place.
            menus.remove(menu);
            subMenus.remove(menu);
            super.setMenus(menus, subMenus);
        }
    }
}
