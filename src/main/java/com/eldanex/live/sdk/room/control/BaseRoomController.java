/*
 * Base for room controllers: it holds the activity, views, room params and media engine, and
 * forwards media-library events from the shared MessageDispatcher to a RoomEventListener callback.
 * Network changes arrive through a broadcast receiver plus a static listener registration on
 * NetWorkStateChangeReceiver. The constructor passes the controller to the dispatcher's discard,
 * and release passes it to commit, drops all observers and unregisters the receiver. The activity
 * must be set before onActivityCreate, the screen helpers or the popup methods run, since each
 * uses it without a null check. Outgoing mic and user-list requests are logged and then posted as
 * RoomMessages on the dispatcher.
 */
package com.eldanex.live.sdk.room.control;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.LiveRoomBase;
import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.room.receiver.NetWorkStateChangeReceiver;
import com.eldanex.live.sdk.room.receiver.NetworkStateListener;
import com.eldanex.live.sdk.ui.DisconnectMicPopup;
import com.eldanex.medialibrary.event.ConfigEvent;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.ijklive.IActivityLiftCycle;
import com.eldanex.medialibrary.mic.MediaConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRoomController extends Observable implements View.OnClickListener, NetworkStateListener, IActivityLiftCycle {
    protected LiveRoomBase roomEngine;
    protected RoomEventListener callback;
    protected Activity activity;
    protected ViewGroup contentView;
    protected ViewGroup container;
    protected RoomParams roomParams;
    protected NetWorkStateChangeReceiver netReceiver;
    protected MessageDispatcher eventBus;
    protected DisconnectMicPopup popupWindow;
    protected boolean ready;
    protected final int micOn = 1;
    protected final int micOff = 0;
    /**
     * Reused buffer for getLocationOnScreen, shared by both popup methods: index 0 is x and index
     * 1 is y.
     */
    protected int[] viewLocation = new int[2];
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * controller.
     */
    protected Handler handler = new Handler();

    /**
     * Every controller, subclasses included, goes through discard here. release undoes it with
     * commit, so the two calls stay paired.
     */
    public BaseRoomController() {
        eventBus = MessageDispatcher.getInstance();
        eventBus.discard(this);
    }

    public void setRoomParams(RoomParams roomParams) {
        this.roomParams = roomParams;
    }

    /**
     * Calls Display.getRealMetrics through reflection to get the full physical size, system bars
     * included; a 1080x2340 panel gives {1080, 2340}. If the lookup or the call throws, the trace
     * is printed and the array stays {0, 0}.
     */
    public int[] getRealScreenSize() {
        int[] size = new int[2];
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            @SuppressWarnings({"rawtypes", "unchecked"})
            Class displayClass = Class.forName("android.view.Display");
            Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);

            size[0] = displayMetrics.widthPixels;
            size[1] = displayMetrics.heightPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * getMetrics reports the area the app can use, so this can be smaller than
     * getRealScreenSize()[1] when a navigation bar takes space.
     */
    public int getScreenHeight() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Reads the framework's internal status_bar_height resource id through reflection, parses it
     * as an int and resolves it to pixels with the activity's resources; any exception leaves the
     * result at -1.
     */
    public int getStatusBarHeight() {
        int result = -1;
        try {
            @SuppressWarnings({"rawtypes", "unchecked"})
            Class c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            result = activity.getResources().getDimensionPixelSize(Integer.parseInt(field.get(obj).toString()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;

    }

    /**
     * Each call builds and registers a fresh receiver and replaces netReceiver, so it pairs with a
     * single unregisterNetReceiver.
     */
    public void onActivityCreate() {
        registerNetReceiver();

    }

    @Override
    public void onActivityDestroy() {

    }

    /**
     * The filter covers Wi-Fi state, network state and connectivity broadcasts. The static
     * addListener is what routes changes back to onNetworkStateChanged.
     */
    public void registerNetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetWorkStateChangeReceiver.addListener(this);
        netReceiver = new NetWorkStateChangeReceiver();
        activity.registerReceiver(netReceiver, filter);
    }

    /**
     * The null check and the reset make a second call do nothing, so release can run after an
     * earlier unregister.
     */
    public void unregisterNetReceiver() {
        if (netReceiver != null) {
            NetWorkStateChangeReceiver.removeListener(this);
            activity.unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
    }

    /**
     * Returns true here, while LiveEventController's override returns false after calling this.
     */
    public boolean release() {
        eventBus.commit(this);
        deleteObservers();
        unregisterNetReceiver();
        return true;
    }

    /**
     * The popup is created on first use and reused afterwards. It is right-aligned at x = screen
     * width − popup width (1080 − 300 = 780) and placed level with the view's top on screen.
     * Nothing happens while it is already showing.
     */
    protected void showPopup(View view) {
        view.getLocationOnScreen(viewLocation);
        popupWindow = popupWindow == null ? new DisconnectMicPopup(activity, this) : popupWindow;
        if (!popupWindow.isShowing()) {
            int offsetX = DisplayUtil.getScreenWidth(activity) - popupWindow.getWidth();
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, offsetX, viewLocation[1]);
        }
    }

    protected void showPopupWithOffset(View view, int yOffset) {
        view.getLocationOnScreen(viewLocation);
        popupWindow = popupWindow == null ? new DisconnectMicPopup(activity, this) : popupWindow;
        if (!popupWindow.isShowing()) {
            int offsetX = DisplayUtil.getScreenWidth(activity) - popupWindow.getWidth();
            // H − (int)(H × (1 − WINDOW_TOP)) is about H × WINDOW_TOP. With H = 2000 and
            // WINDOW_TOP taken as 0.1, that is 2000 − 1800 = 200, and 27dp is added below.
            int offsetY = DisplayUtil.getScreenHeight(activity) - (int) (DisplayUtil.getScreenHeight(activity) * (1 - MediaConstants.KSYView_Config.WINDOW_TOP));
            offsetY += DisplayUtil.dip2px(activity, 24.0f + 3.0f);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, offsetX, offsetY);
        }
    }

    /**
     * Safe to call before any popup exists: it dismisses only a popup that is showing.
     */
    protected void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The log labels cameraId as videoId and roomId as mixId. The request itself travels as a
     * RoomMessages.Timing.
     */
    public void requestMicConnect(boolean isStart, long audioId, long cameraId, long roomId) {
        Logger2.log("connect_mic", "user mic connect request    -->isStart:" + isStart + ",audioId:" + audioId + ",videoId:" + cameraId + ",mixId:" + roomId);
        eventBus.post(new RoomMessages.Timing(isStart, audioId, cameraId, roomId));
    }

    public void requestUserList() {
        Logger2.log("connect_mic", "user list request");
        eventBus.post(new RoomMessages.Closed());
    }

    /**
     * Same as requestMicConnect but carries the target pid and posts a RoomMessages.Snapshot.
     */
    public void requestMicConnectWithPid(boolean isStart, long pid, long audioId, long cameraId, long roomId) {
        Logger2.log("connect_mic", "user mic connect request    -->isStart:" + isStart + ",pid:" + pid + ",audioId:" + audioId + ",videoId:" + cameraId + ",mixId:" + roomId);
        eventBus.post(new RoomMessages.Snapshot(isStart, pid, audioId, cameraId, roomId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenCameraFailBro(LiveControllerEvent.OpenCameraFailBro event) {
        // With no callback set, the failure event is dropped.
        if (callback != null) {
            callback.onCameraFail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenAudioFailBro(LiveControllerEvent.OpenAudioFailBro event) {
        if (callback != null) {
            callback.onAudioFail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomServerAddress(ConfigEvent.RoomServerAddressBro event) {
        // The callback is optional, but the abstract hook below runs on every event.
        if (callback != null) {
            callback.onRoomServerAddress(event);
        }
        onRoomServerAddress(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCmsHeartDead(LiveControllerEvent.HandleCmsHeartDead event) {
        if (callback != null) {
            callback.onCmsHeartDead(event);
        }
    }

    public abstract void setupViews(Activity activity, ViewGroup contentView, ViewGroup container);

    public abstract void onUserSelected(RoomUserInfo item);

    public abstract void connectUser(RoomUserInfo user, boolean cancel);

    public abstract void onRoomServerAddress(ConfigEvent.RoomServerAddressBro event);

    /**
     * PlayController.playMode starts as NORMAL.
     */
    public enum ControlMode {
        NORMAL,
        MIC
    }
}
