package com.eldanex.medialibrary.ijklive;

import android.content.Context;
import android.view.SurfaceView;

import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;
import com.eldanex.medialibrary.inter.IPlayCapacity;

/**
 * Base of the players. T is the view type the player shows its video on. Events go to the
 * IEventCapacity given, if any. The lifecycle hooks do nothing until a subclass overrides them.
 */
public abstract class AbstractPlayer<T> implements IActivityLiftCycle, IPlayCapacity {

    protected Context mContext;
    protected IEventCapacity mEventCapacity;

    public AbstractPlayer(Context context) {
        this(context, null, null);
    }

    public AbstractPlayer(Context context, SurfaceView surfaceView) {
        this(context, surfaceView, null);
    }

    public AbstractPlayer(Context context, Object target, IEventCapacity eventCapacity) {
        mContext = context;
        mEventCapacity = eventCapacity;
    }

    /**
     * The player's state; each player defines its codes.
     */
    public abstract int getCurrentState();

    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
    }
}
