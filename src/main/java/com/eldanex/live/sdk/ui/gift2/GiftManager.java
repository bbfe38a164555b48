/*
 * Singleton that holds a queue of pending GiftItems, a settings object and the container view for
 * gifts. init must run before getInstance, which otherwise returns null. Only init is
 * synchronized, and later init calls keep the first Context.
 */
package com.eldanex.live.sdk.ui.gift2;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.concurrent.LinkedBlockingQueue;

public class GiftManager {

    private static GiftManager instance;
    private Context context;
    private GiftSettings settings;
    private FrameLayout giftViewContainer;

    /**
     * LinkedBlockingQueue allows items to be queued and taken from different threads.
     */
    private LinkedBlockingQueue<GiftItem> pendingQueue = new LinkedBlockingQueue<GiftItem>();

    private GiftManager(Context context) {
        this.context = context;
        settings = new GiftSettings();
    }

    public synchronized static void init(Context context) {
        if(instance == null) {
            instance = new GiftManager(context);
        }
    }

    public static GiftManager getInstance() {
        return instance;
    }

    public void clear() {
        if (pendingQueue != null) {
            pendingQueue.clear();
        }

        // Dropping the container reference means a new one must be supplied through
        // setGiftViewContainer before it is used again.
        giftViewContainer = null;
    }

    public void setGiftViewContainer(FrameLayout giftViewContainer) {
        this.giftViewContainer = giftViewContainer;
    }

    private class GiftSettings {

    }
}
