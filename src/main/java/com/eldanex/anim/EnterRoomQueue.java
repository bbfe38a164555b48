/*
 * Plays room-entry effects one at a time from two FIFO queues. enqueue and enqueueById build an
 * ItemInfo and add files it; nothing here starts playback, so the caller must call playNext.
 * playNext takes a priority item before a normal one, clears the container and shows a view chosen
 * by effectType. Every path ends by sending message 1 to QueueHandler: at frame end, after 2000
 * ms, or at once for types with no effect. Message 1 clears busy and empties and hides the
 * container. Then message 3, 1000 ms later, calls playNext, so the queues drain one effect at a
 * time.
 */
package com.eldanex.anim;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldanex.anim.effect.ItemInfo;
import com.eldanex.anim.widget.EnterRoomEffectView;
import com.eldanex.anim.widget.EnterRoomSecondEffectView;
import com.eldanex.qiqi.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;

public class EnterRoomQueue {
    private LinkedBlockingQueue<ItemInfo> normalQueue = new LinkedBlockingQueue<ItemInfo>();
    // Items with the priority flag set are played before the normal queue
    private LinkedBlockingQueue<ItemInfo> priorityQueue = new LinkedBlockingQueue<ItemInfo>();

    private Context context;
    private EnterRoomEffectView effectView;
    private EnterRoomSecondEffectView secondEffectView;
    /**
     * True from the moment playNext takes an item until message 1 clears it; while true, playNext
     * does nothing.
     */
    private volatile boolean busy = false;
    private RelativeLayout container;
    private QueueHandler handler;

    public EnterRoomQueue(Context context){
        this.context = context;
        handler = new QueueHandler(this);
    }

    public void setContainer(RelativeLayout container){
        this.container = container;
    }

    /**
     * Only levels above 7 are queued, mapped to a tier by calcLevel, which then picks the effect.
     * Levels 8-14 give tier 2 (showSecondEffect), 15-21 give tier 3 and 22-28 give tier 4. Level
     * 29 and up give tier 5 or more, which finishes at once. Items from here are never priority.
     */
    public void enqueue(int vipLevel,int levelIconRes,String userName){
        if(vipLevel > 7){
            ItemInfo info = new ItemInfo();
            info.effectType = calcLevel(vipLevel);
            info.label = userName;
            info.iconRes = levelIconRes;
            info.priority = false;
            add(info);
        }
    }

    /**
     * Uses the level directly as the effect type, with no tier mapping, so it can reach 4872,
     * 21001 and 21002. The cast keeps only the low 32 bits of the long. The icon is -1.
     */
    public void enqueueById(long level,String userName){
        ItemInfo info = new ItemInfo();
        info.effectType = (int)level;
        info.label = userName;
        info.iconRes = -1;
        info.priority = false;
        add(info);
    }

    // Groups levels into tiers of seven: 1-7 -> 1, 8-14 -> 2, ...
    public int calcLevel(int vipLevel) {
        if (vipLevel <= 0) {
            return -1;
        }
        // Worked case: level 15 gives (15 - 1) / 7 = 2 by integer division, plus 1 is 3. The
        // division is already integer, so Math.floor changes nothing.
        int bigLevel = (int) Math.floor((vipLevel - 1) / 7 + 1);
        return bigLevel;
    }

    /**
     * Both queues are unbounded LinkedBlockingQueues, so add does not block.
     */
    public void add(ItemInfo info){
        if(info.priority) {
            priorityQueue.add(info);
        }else{
            normalQueue.add(info);
        }
    }
    public void playNext(){
        // Returns without action while an effect is playing or when both queues are empty.
        if(!busy && (normalQueue.size() >= 1 || priorityQueue.size() >= 1)){
            busy = true;
            ItemInfo info;
            try {
                // The priority queue is checked first, so a priority item plays ahead of every
                // waiting normal item.
                if (priorityQueue.size() >= 1) {
                    info = priorityQueue.take();
                } else {
                    info = normalQueue.take();
                }
                if (info != null) {
                    // Removes whatever the previous effect left before the new view is added.
                    setContainerVisibility(View.VISIBLE);
                    switch (info.effectType) {
                        case 2:
                            showSecondEffect(info);
                            break;
                        case 3:
                            showEffectType3(info);
                            break;
                        case 4:
                            showEffectType4(info);
                            break;
                        case 4872:
                            handleType4872(info);
                            break;
                        case 21001:
                            showEffectType21001(info);
                            break;
                        case 21002:
                            showEffectType21002(info);
                            break;
                        // Types with no effect, such as tier 5 and above or -1, finish at once
                        // through message 1 so the queue keeps moving.
                        default:
                            handler.sendEmptyMessage(1);
                            break;
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows nothing; it only finishes the turn straight away.
     */
    private void handleType4872(ItemInfo info) {
        handler.sendEmptyMessage(1);
    }

    /**
     * Unlike the frame-based effects, this view ends on a fixed 2000 ms timer rather than a frame
     * listener.
     */
    private void showSecondEffect(ItemInfo info) {
        secondEffectView = new EnterRoomSecondEffectView(context);
        secondEffectView.setData(info.label,info.iconRes);
        if(secondEffectView.getParent() != null){
            ((ViewGroup)secondEffectView.getParent()).removeView(secondEffectView);
        }
        // Keeps the view's own layout params if it has any, else uses wrap-content; either way the
        // view is centred.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)secondEffectView.getLayoutParams();
        if(params == null){
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(secondEffectView, params);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Unlike handler case 1, this does not detach any listener; it only sets visibility and
     * removes all child views.
     */
    private void setContainerVisibility(int visibility) {
        if(container != null){
            container.setVisibility(visibility);
            container.removeAllViews();
        }
    }

    /**
     * Frame ids used by showEffectType4; showEffectType3 uses bitmapIdsB. Empty as declared.
     */
    int[] bitmapIdsA = new int[]{};

    private void showEffectType3(ItemInfo info) {
        // The type is passed to the view along with the icon and label. Frames are 100 ms apart,
        // and frameListener's onFrameEnd moves the queue on.
        effectView = new EnterRoomEffectView(context, 3, info.iconRes, info.label);
        effectView.setBitmapResoursID(bitmapIdsB);
        effectView.setGapTime(100);
        effectView.setOnFrameFinisedListener(frameListener);
        container.addView(effectView);
        effectView.start();
    }

    int[] bitmapIdsB = new int[]{};

    private void showEffectType4(ItemInfo info) {
        effectView = new EnterRoomEffectView(context, 4, info.iconRes, info.label);
        effectView.setBitmapResoursID(bitmapIdsA);
        effectView.setGapTime(100);
        // Type 4 additionally gets its own background behind the user info.
        effectView.setUserInfoBg(R.drawable.enter_effect_four_bg);
        effectView.setOnFrameFinisedListener(frameListener);
        container.addView(effectView);
        effectView.start();
    }

    private int[] bitmapIdsK = new int[]{};

    private void showEffectType21001(ItemInfo info) {
        effectView = new EnterRoomEffectView(context, 21001, info.iconRes, info.label);
        effectView.setBitmapResoursID(bitmapIdsK);
        // The 21001 and 21002 effects use a 110 ms frame gap instead of 100.
        effectView.setGapTime(110);
        effectView.setOnFrameFinisedListener(frameListener);
        container.addView(effectView);
        effectView.start();
    }

    private int[] bitmapIdsL = new int[]{};

    private void showEffectType21002(ItemInfo info) {
        effectView = new EnterRoomEffectView(context, 21002, info.iconRes, info.label);
        effectView.setBitmapResoursID(bitmapIdsL);
        effectView.setGapTime(110);
        effectView.setOnFrameFinisedListener(frameListener);
        container.addView(effectView);
        effectView.start();
    }

    /**
     * Shared by all four frame-based effects. onFrameStart does nothing, and only onFrameEnd
     * matters to the queue.
     */
    private EnterRoomEffectView.FrameListener frameListener = new EnterRoomEffectView.FrameListener() {
        @Override
        public void onFrameStart() {

        }

        @Override
        public void onFrameEnd() {
            handler.sendEmptyMessage(1);
        }
    };


    /**
     * Static, with a weak reference, so pending delayed messages do not hold the queue. Once the
     * owner is collected, messages are dropped. It binds to the looper of the thread that builds
     * EnterRoomQueue, so construction needs a thread with a Looper.
     */
    public static class QueueHandler extends Handler{
        private final WeakReference<EnterRoomQueue> ownerRef;
        public QueueHandler(EnterRoomQueue owner){
            ownerRef = new WeakReference<EnterRoomQueue>(owner);
        }
        @Override
        public void handleMessage(Message msg) {
            EnterRoomQueue owner = ownerRef.get();
            if(owner == null){
                return;
            }
            // Codes: 1 ends the current effect, 2 marks busy without playing anything, 3 plays the
            // next item.
            switch(msg.what) {
                case 1:
                    owner.busy = false;
                    // Only the first child is checked. Detaching frameListener stops the removed
                    // view from posting message 1 through it.
                    if(owner.container.getChildAt(0) instanceof EnterRoomEffectView) {
                        ((EnterRoomEffectView) owner.container.getChildAt(0)).setOnFrameFinisedListener(null);
                    }
                    owner.setContainerVisibility(View.GONE);
                    // Leaves a 1000 ms pause between effects before the next one is taken.
                    this.sendEmptyMessageDelayed(3, 1000);
                    break;
                case 2:
                    owner.busy = true;
                    break;
                case 3:
                    owner.playNext();
                    break;
            }
        }
    }
}
