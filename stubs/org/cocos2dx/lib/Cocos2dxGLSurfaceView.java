package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the engine's drawing surface over the room. There is no renderer here: it shows
 * when an animation is handed its heads and name, hides when told, and draws nothing.
 */
public class Cocos2dxGLSurfaceView extends View {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    /** The head shown in the guard animation. */
    public void a(String head) {
        setVisibility(VISIBLE);
    }

    /** The giver's head, the anchor's head and the giver's name shown in a super gift. */
    public void a(String head, String anchorHead, String name) {
        setVisibility(VISIBLE);
    }

    /** Shows the gift avatar of the given type at this share of the height. */
    public void a(int avatarType, float y) {
        setVisibility(VISIBLE);
    }

    /** Hides the gift avatar. */
    public void a() {
    }

    /** Hides what the surface shows. */
    public void b() {
        setVisibility(INVISIBLE);
    }

    public void clear() {
    }

    public void reset() {
        setVisibility(VISIBLE);
    }

    public void setOffsetY(int offsetY) {
    }

    public void setOpenGuardHeadShow(boolean show) {
    }
}
