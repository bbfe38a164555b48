package com.eldanex.live.sdk.util;

import com.eldanex.live.sdk.bean.GiftBean;
import com.eldanex.live.sdk.stats.RoomRequest;

import java.util.ArrayList;

/**
 * The gift list of the live servers, as last received: the SDK's own gifts and the host room
 * app's gifts. Gifts of type 1 are super gifts, with a full-screen animation; the others are small.
 */
public class GiftManager {
    private static final GiftManager instance = new GiftManager();

    private ArrayList<GiftBean> gifts = new ArrayList<GiftBean>();
    private ArrayList<GiftBean> qxiuGifts = new ArrayList<GiftBean>();

    public static GiftManager getInstance() {
        return instance;
    }

    /** Asks the servers for the gift list; the reply (GiftListBean) is handed to setGifts. */
    public void loadGifts() {
        new RoomRequest().getGiftList();
    }

    public synchronized void setGifts(ArrayList<GiftBean> gifts) {
        this.gifts = gifts == null ? new ArrayList<GiftBean>() : gifts;
    }

    public synchronized void setQxiuGifts(ArrayList<GiftBean> gifts) {
        this.qxiuGifts = gifts == null ? new ArrayList<GiftBean>() : gifts;
    }

    public synchronized ArrayList<GiftBean> getActiveGifts() {
        return gifts;
    }

    public synchronized ArrayList<GiftBean> getQxiuGifts() {
        return qxiuGifts;
    }

    /** The gifts without a full-screen animation. */
    public synchronized ArrayList<GiftBean> getSmallGifts() {
        ArrayList<GiftBean> small = new ArrayList<GiftBean>();
        for (GiftBean gift : gifts) {
            if (gift.type != 1) {
                small.add(gift);
            }
        }
        return small;
    }

    /** The gift with that id in either list, or null. */
    public synchronized GiftBean getGift(String goodId) {
        for (GiftBean gift : gifts) {
            if (goodId != null && goodId.equals(gift.goodId)) {
                return gift;
            }
        }
        for (GiftBean gift : qxiuGifts) {
            if (goodId != null && goodId.equals(gift.goodId)) {
                return gift;
            }
        }
        return null;
    }
}
