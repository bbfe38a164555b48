/*
 * Base fragment that tracks its lifecycle as bit flags in lifeState, keeps Runnable queues keyed
 * by state, and can reuse one content view across view recreations. Each lifecycle callback sets
 * its own flag and clears the opposite one. onCreateView is final: subclasses supply createView,
 * and once the view is ready, a message carrying STATE_CREATED_VIEW is posted so that the queue
 * for that state runs later on the main looper. Pending messages are removed on detach, and the
 * queues are emptied on destroy.
 */
package com.eldanex.qiqi.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.eldanex.qiqi.ui.QiQiBaseFragment;
import com.eldanex.qiqi.utils.WeakHandler;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LifeControlFragment extends QiQiBaseFragment implements
        QiQiBaseFragment.TabOpenedListener {

    public static Map<String, LifeControlFragment> instances = new ConcurrentHashMap<String, LifeControlFragment>();
    public String logTag = "LifeControlFragment";

    /**
     * Message codes read by FragmentHandler.onMessage.
     */
    private static final int EVENT_SWITCH_TAB = 0x000;
    private static final int EVENT_CLEAR_QUEUE = 0x001;
    private static final int EVENT_SAFE_RUN = 0x003;

    /**
     * Runnables for EVENT_SAFE_RUN are run in insertion order.
     */
    private Queue<Runnable> pendingRunnables;
    /**
     * Runnable queues keyed by a STATE_* value, which EVENT_SWITCH_TAB passes in arg1.
     */
    private SparseArray<Queue<Runnable>> pendingByState;
    private FragmentHandler handler;
    protected boolean loadPending = false;
    private View contentView;
    /**
     * When true, the first view from createView is kept and returned on every later onCreateView
     * instead of inflating a new one.
     */
    protected boolean retainView = true;
    /**
     * Each state is its own bit, so lifeState can hold several at once. Example: after onAttach,
     * onCreate, onCreateView, onStart and onResume it is 0x01|0x02|0x04|0x10|0x20 = 0x37.
     */
    private static final int STATE_CLOSZE = 0;
    private static final int STATE_ATTACHED = 0x01;
    private static final int STATE_ACTIVITY_CREATED = 0x02;
    private static final int STATE_CREATED_VIEW = 0x04;
    private static final int STATE_STARTED = 0X010;
    private static final int STATE_RESUMED = 0X020;
    private static final int STATE_PAUSED = 0X040;
    private static final int STATE_STOPED = 0X080;
    private static final int STATE_DESTROYED_VIEW = 0X0100;
    private static final int STATE_DESTROYED = 0X0200;
    private static final int STATE_DETACHED = 0X0400;
    private int lifeState = STATE_CLOSZE;

    public LifeControlFragment() {
        super();
        resetState();
        pendingByState = new SparseArray<Queue<Runnable>>();
        pendingRunnables = new LinkedList<Runnable>();
        handler = new FragmentHandler(this, Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateLifeState(STATE_ACTIVITY_CREATED, STATE_DESTROYED);
    }

    @Override
    public void onPause() {
        updateLifeState(STATE_PAUSED, STATE_RESUMED);
        super.onPause();
    }

    @Override
    public void onResume() {
        updateLifeState(STATE_RESUMED, STATE_PAUSED);
        super.onResume();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        updateLifeState(STATE_CREATED_VIEW, STATE_DESTROYED_VIEW);
        View fragmentView;

        if (retainView) {
            if (contentView == null) {
                contentView = createView(inflater, container, savedInstanceState);
            }
            // A reused view may still belong to the previous container. A view can have only one
            // parent, and adding it to a new one while attached throws IllegalStateException.
            ViewParent contentParent = contentView.getParent();
            if(contentParent != null){
                ((ViewGroup) contentParent).removeView(contentView);
            }
            fragmentView = contentView;
        } else {
            fragmentView = createView(inflater, container, savedInstanceState);
        }

        // Posting rather than calling directly lets the queued work run after the fragment manager
        // has attached the returned view.
        handler.obtainMessage(EVENT_SWITCH_TAB, STATE_CREATED_VIEW, 0).sendToTarget();
        return fragmentView;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        updateLifeState(STATE_STARTED, STATE_STOPED);
        super.onStart();
    }

    @Override
    public void onStop() {
        updateLifeState(STATE_STOPED, STATE_STARTED);
        super.onStop();
    }

    @Override
    public void onTabOpened(Fragment from) {}

    @Override
    public void onAttach(Activity activity) {
        // lifeState is cleared before ATTACHED is set, so a fragment that is attached again does
        // not keep flags from its earlier life.
        resetState();
        updateLifeState(STATE_ATTACHED, STATE_DETACHED);
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        updateLifeState(STATE_DESTROYED, STATE_ACTIVITY_CREATED);
        // Drops queued Runnables so that none run after destroy.
        clearPending();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        updateLifeState(STATE_DESTROYED_VIEW, STATE_CREATED_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        updateLifeState(STATE_DETACHED, STATE_ATTACHED);
        // Removes every pending message, so no queue runs once the fragment has been detached.
        handler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    /**
     * Sets one flag and clears its counterpart. Example: onPause sets 0x40 (PAUSED) and clears
     * 0x20 (RESUMED), taking 0x37 to 0x57.
     */
    private void updateLifeState(int newState, int unsetState) {
        lifeState |= newState;
        lifeState &= ~unsetState;
    }

    private void resetState() {
        // ANDing with 0 clears every flag.
        lifeState &= STATE_CLOSZE;
    }

    private void runPendingRunnables() {
        ensureQueue();
        Runnable runnable = null;
        // The queue is polled until it is empty, so Runnables added while it is being drained also
        // run in the same pass.
        while ((runnable = pendingRunnables.poll()) != null) {
            runnable.run();
        }
    }

    private void runQueueFor(int state) {
        // Creates the queue if it is missing, so the get on the next line never returns null.
        ensureQueueFor(state);
        Queue<Runnable> queue = pendingByState.get(state);
        Runnable runnable = null;
        while ((runnable = queue.poll()) != null) {
            runnable.run();
        }
    }

    private void clearPending() {
        ensureQueue();
        ensurePendingMap();
        pendingByState.clear();
        pendingRunnables.clear();
    }

    private void ensurePendingMap() {
        if (pendingByState == null) {
            pendingByState = new SparseArray<Queue<Runnable>>();
        }
    }

    private void ensureQueue() {
        if (pendingRunnables == null) {
            pendingRunnables = new LinkedList<Runnable>();
        }
    }

    private void ensureQueueFor(int state) {
        Queue<Runnable> queue;
        ensurePendingMap();
        if ((queue = pendingByState.get(state)) == null) {
            queue = new LinkedList<Runnable>();
            pendingByState.put(state, queue);
        }
    }

    private static class FragmentHandler extends WeakHandler<LifeControlFragment> {

        public FragmentHandler(LifeControlFragment referent, Looper looper) {
            super(referent, looper);
        }

        @Override
        protected void onMessage(LifeControlFragment fragment, Message msg) {
            switch (msg.what) {
            case EVENT_SWITCH_TAB:
                fragment.runQueueFor(msg.arg1);
                break;
            case EVENT_CLEAR_QUEUE:
                fragment.clearPending();
                break;
            case EVENT_SAFE_RUN:
                fragment.runPendingRunnables();
                break;
            }
        }
    }
}
