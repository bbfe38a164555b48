/*
 * Shows incoming gifts as combos in two GiftShowLayout slots, merging repeated gifts into one
 * running count instead of starting a new row. showGift builds a GiftShowBean and tries, in order,
 * to merge it into the bean a slot is showing, then into a queued bean, then into a recently
 * hidden bean kept in cachedGifts; only if all of these fail does it queue a new combo. addGift
 * and onEndHide hand queued beans to whichever slot is free. When a slot starts to hide, its bean
 * goes into cachedGifts, and a handler sweep every 60 s drops cached beans older than 10 s. reset,
 * pause, resume and stop pass state changes down to both slots.
 */
package com.eldanex.live.sdk.ui.gift;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.bean.GiftBean;
import com.eldanex.live.sdk.bean.GiftShowBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.ui.RoomBaseActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

// 处理礼物连击显示 的父容器
public class GiftShowContainer extends LinearLayout implements GiftShowLayout.ViewChangeListener {

    /**
     * The two display slots, given indexes 1 and 2 in init. Each one reports its show and hide
     * events back to this container.
     */
    private GiftShowLayout firstLayout, secondLayout;
    /**
     * FIFO of combos waiting for a free slot. Beans are added at the tail and polled from the
     * head; showGift also scans it from the tail to merge repeats.
     */
    private LinkedList<GiftShowBean> pendingGifts;
    /**
     * Beans whose slot has started hiding, keyed by userId_giftId_index. A repeat gift that
     * arrives soon after can then continue the old count instead of restarting at 1.
     */
    private HashMap<String, GiftShowBean> cachedGifts;
    /**
     * Beans that reset() dropped while they were on screen. It compares by reference (identity
     * map), so a different bean with equal fields is never mistaken for a dropped one.
     */
    private final Set<GiftShowBean> droppedGifts = Collections
            .newSetFromMap(new IdentityHashMap<GiftShowBean, Boolean>());
    private RoomBaseActivity activity;

    /**
     * Used only as the message `what` for the cache sweep. It is not a duration.
     */
    private static final int SHOW_GIFT_TIME_OUT = 1024 * 100;
    /**
     * Sweep period in milliseconds: 60 000 ms, so the sweep runs once a minute.
     */
    private static final int SHOW_GIFT_TIME_DELAY = 1000 * 60;
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_GIFT_TIME_OUT: {
                    if (cachedGifts == null && cachedGifts.size() <= 0) {
                        return;
                    }
                    // Uses an explicit iterator so that entries can be removed during the loop
                    // with iter.remove() without a ConcurrentModificationException.
                    Iterator<Map.Entry<String, GiftShowBean>> iter = cachedGifts
                            .entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, GiftShowBean> entry = iter.next();
                        GiftShowBean bean = entry.getValue();
                        // Evicts beans last touched more than 10 000 ms ago. For example, a bean
                        // with giftTime 12 s in the past is removed, and one at 8 s stays until a
                        // later sweep.
                        if (System.currentTimeMillis() - bean.giftTime > 1000 * 10) {
                            iter.remove();
                        }
                    }
                    // Re-posts itself, which keeps the sweep running until onDetachedFromWindow
                    // removes all messages.
                    handler.sendEmptyMessageDelayed(SHOW_GIFT_TIME_OUT,
                            SHOW_GIFT_TIME_DELAY);
                    break;
                }
                default:
                    break;
            }
        }
    };

    public GiftShowContainer(Context context) {
        super(context);
        init(context);
    }

    public GiftShowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        try {
            // The owning activity receives addGiftMessage calls from showGift. If the context is
            // not a RoomBaseActivity, the cast exception is swallowed and activity stays null.
            this.activity = (RoomBaseActivity) context;
        } catch (Exception e) {
        }
        pendingGifts = new LinkedList<GiftShowBean>();
        cachedGifts = new HashMap<String, GiftShowBean>();

        LayoutInflater.from(getContext()).inflate(AppResources.Layout2.li_gift_show, this);
        firstLayout = (GiftShowLayout) findViewById(AppResources.Id.gift_show1);
        firstLayout.setIndex(1);
        firstLayout.setOnViewChangeListener(this);
        secondLayout = (GiftShowLayout) findViewById(AppResources.Id.gift_show2);
        secondLayout.setIndex(2);
        secondLayout.setOnViewChangeListener(this);

    }

    /**
     * Queues the bean, then lets each free slot (INITIAL or HIDING) take the head of the queue.
     * Example: both slots idle and the queue empty, add A: the second slot polls and shows A, the
     * queue is then empty, so the first slot stays idle. A START_HIDE slot is not free and gets
     * its next bean in onEndHide.
     */
    public void addGift(GiftShowBean bean) {
        pendingGifts.add(bean); // 放入连击列表
        // The second slot is checked first, so a lone gift always lands in slot 2.
        if (secondLayout.getAnimationState() == GiftShowLayout.AnimationState.HIDING
                || secondLayout.getAnimationState() == GiftShowLayout.AnimationState.INITIAL) {
            if (pendingGifts.peek() != null) {
                secondLayout.show();
                secondLayout.setGiftBean(pendingGifts
                        .poll());
            }
        }
        if (firstLayout.getAnimationState() == GiftShowLayout.AnimationState.HIDING
                || firstLayout.getAnimationState() == GiftShowLayout.AnimationState.INITIAL) {
            if (pendingGifts.peek() != null) {
                firstLayout.show();
                firstLayout
                        .setGiftBean(pendingGifts
                                .poll());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the cache sweep so no delayed message outlives the view. The dispatcher discard
        // undoes the commit made in onAttachedToWindow.
        handler.removeCallbacksAndMessages(null);
        com.eldanex.live.lib.dispatch.MessageDispatcher.getInstance().discard(
                this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        com.eldanex.live.lib.dispatch.MessageDispatcher.getInstance().commit(
                this);
        // Starts the first cache sweep one period after attaching.
        handler.sendEmptyMessageDelayed(SHOW_GIFT_TIME_OUT,SHOW_GIFT_TIME_DELAY);
    }

    /**
     * Entry point for one received gift. A batch (giftNum > 1) always starts a new type-100 combo.
     * A single gift is merged, in order, into slot 1's bean, slot 2's bean, the newest matching
     * queued bean, or a cached bean; only if none match does it start a new combo. Each path
     * reports the resulting count to the activity through addGiftMessage.
     */
    public void showGift(RoomUserInfo user, GiftBean gift, int giftNum, int rank) {
        GiftShowBean showBean = new GiftShowBean();
        showBean.userName = user.nickname;
        // Replaces a null head URL on the caller's RoomUserInfo itself, so userHead is never null
        // here.
        if (user.headImgSmall == null) {
            user.headImgSmall = "";
        }
        showBean.userHead = user.headImgSmall;
        showBean.userId = String.valueOf(user.uid);
        showBean.userLevel = user.level;
        showBean.giftSendNumber = giftNum;
        showBean.giftImage = gift.thumbUrl; // 礼物图片
        showBean.giftName = gift.name; // 礼物名称
        showBean.giftId = gift.goodId;
        showBean.giftTime = System.currentTimeMillis();
        // These three fields carry gifUrl1, gifUrl2 and gifUrl3. GiftShowLayout loads them as the
        // gift image when the drawn count is below 10, from 10, or from 30 or more.
        showBean.roomId = gift.gifUrl1;
        showBean.roomName = gift.gifUrl2;
        showBean.giftDesc = gift.gifUrl3;
        // The rank becomes part of the cache key, so the same user and gift under a different rank
        // forms a separate combo.
        showBean.index = rank;

        Logger2.info("GiftShowContainer", showBean.toString());
        // Batch path: a fresh combo counting from 0 up to giftNum, queued without trying to merge.
        if (giftNum > 1) { //连击礼物
            showBean.showType = 100;
            showBean.giftStartNumber = 0;
            showBean.giftEndNumber = giftNum;
            addGift(showBean);
            // Sends one chat message per unit, with counts 1 through giftNum, in contrast to the
            // single-gift paths, which send only the total.
            for (int i = 1; i <= giftNum; i++) {
                activity.addGiftMessage(user,gift.name,gift.thumbUrl,i);
            }
            return;
        }
        // Merging is only allowed while the slot is sliding in or showing. A slot that is hiding
        // has already passed its bean to the cache through onStartHide.
        if ((firstLayout.getAnimationState() == GiftShowLayout.AnimationState.START_SHOW || firstLayout
                .getAnimationState() == GiftShowLayout.AnimationState.SHOWING)) {
            GiftShowBean firstGift = firstLayout.getCurrentGiftBean();
            if (firstGift.matchesShow(showBean)) {
                firstGift.giftEndNumber += giftNum;
                firstGift.giftTime = showBean.giftTime;
                // 这里要重置一下
                firstLayout.scheduleNextNumber();
                // Refreshing giftTime also keeps this combo from being evicted by the sweep once
                // it is later cached.
                activity.addGiftMessage(user,gift.name,gift.thumbUrl,firstGift.giftEndNumber);
                return;
            }
        }

        if ((secondLayout.getAnimationState() == GiftShowLayout.AnimationState.START_SHOW || secondLayout
                .getAnimationState() == GiftShowLayout.AnimationState.SHOWING)) {
            GiftShowBean secondGift = secondLayout.getCurrentGiftBean();
            if (secondGift.matchesShow(showBean)) {
                secondGift.giftEndNumber += giftNum;
                secondGift.giftTime = showBean.giftTime;
                secondLayout.scheduleNextNumber();
                activity.addGiftMessage(user,gift.name,gift.thumbUrl,secondGift.giftEndNumber);
                return;
            }
        }

        // Scans from the newest queued bean, so a repeat joins the most recent matching combo.
        Iterator<GiftShowBean> descendingIterator = pendingGifts
                .descendingIterator();
        while (descendingIterator.hasNext()) { // 从后面搞起来
            GiftShowBean bean = descendingIterator.next();
            if (showBean.matchesShow(bean)) {
                bean.giftEndNumber += giftNum;
                bean.giftTime = showBean.giftTime;
                activity.addGiftMessage(user,gift.name,gift.thumbUrl,bean.giftEndNumber);
                return; // 说明已经排在了队列里面
            }
        }
        // 到此处说明已经不在队列中了
        GiftShowBean cacheGift = cachedGifts.remove(showBean.userId + "_" + showBean.giftId + "_" + showBean.index);
        if (cacheGift != null) { // 缓存队列中有存在
            cacheGift.giftEndNumber += giftNum;
            cacheGift.giftTime = showBean.giftTime;
            // The revived bean keeps its old giftStartNumber, so counting continues. Example:
            // hidden at 5 of 5, one more gift gives end 6, and the slot counts 5 to 6.
            addGift(cacheGift);
            activity.addGiftMessage(user,gift.name,gift.thumbUrl,cacheGift.giftEndNumber);
            return;
        }

        // 缓存队列中已经没有了，排在最后
        showBean.giftStartNumber = 0;
        showBean.giftEndNumber = giftNum;
        addGift(showBean);
        activity.addGiftMessage(user,gift.name,gift.thumbUrl,showBean.giftEndNumber);
    }

    public void clearQueue() {
        try{
            pendingGifts.clear();
        }catch(Exception e){
        }
    }

    @Override
    public void onShowStart(GiftShowLayout view) {
    }

    @Override
    public void onShowEnd(GiftShowLayout view) {

    }

    /**
     * Caches the outgoing bean so a quick repeat can revive its count. Beans that reset() marked
     * are consumed here and skipped instead.
     */
    @Override
    public void onStartHide(GiftShowLayout view) {
        Logger2.debug("GiftShowContainer","onStartHide() called");
        GiftShowBean gift = view.getCurrentGiftBean();
        if (droppedGifts.remove(gift)) {
            return;
        }
        cachedGifts.put(gift.userId + "_" + gift.giftId + "_" + gift.index, gift);
    }

    /**
     * The slot that just finished hiding takes the next queued bean, which keeps both slots busy
     * while the queue drains.
     */
    @Override
    public void onEndHide(GiftShowLayout view) {
        Logger2.debug("GiftShowContainer","onEndHide() called");
        if (pendingGifts.peek() != null) {
            view.show();
            view.setGiftBean(pendingGifts.poll());
        }
    }

    public void pause() {
        if (firstLayout != null) {
            firstLayout.setState(1024);
        }
        if (secondLayout != null) {
            secondLayout.setState(1024);
        }
    }

    public void resume() {
        if (firstLayout != null) {
            firstLayout.setState(1023);
        }
        if (secondLayout != null) {
            secondLayout.setState(1023);
        }
    }

    /**
     * Each slot drops its pending handler messages and ignores further number-animation ends.
     */
    public void stop() {
        if (firstLayout != null) {
            firstLayout.setState(1025);
        }
        if (secondLayout != null) {
            secondLayout.setState(1025);
        }
    }

    /**
     * Hiding goes through a posted message. So onStartHide runs after cachedGifts.clear(); the
     * beans those slots were showing are marked so it does not re-add them.
     */
    public void reset() {
        // markShowing must run before stopPlay, because stopPlay switches the slot to HIDING at
        // once and markShowing only records beans in START_SHOW or SHOWING.
        clearQueue();
        cachedGifts.clear();
        markShowing(firstLayout);
        markShowing(secondLayout);
        if (firstLayout != null)
            firstLayout.stopPlay();
        if (secondLayout != null)
            secondLayout.stopPlay();
    }

    /**
     * Records the bean of a slot that is sliding in or showing, so its coming onStartHide skips
     * the cache.
     */
    private void markShowing(GiftShowLayout layout) {
        if (layout != null && (layout.getAnimationState() == GiftShowLayout.AnimationState.START_SHOW
                || layout.getAnimationState() == GiftShowLayout.AnimationState.SHOWING)
                && layout.getCurrentGiftBean() != null) {
            droppedGifts.add(layout.getCurrentGiftBean());
        }
    }
}
