package com.eldanex.qiqi.gifteffect.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.eldanex.qiqi.gifteffect.SceneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One gift-effect scene, sceneWidth by sceneHeight pixels. Its host gives it the gift's
 * SceneInfo, calls enter() (the subclass builds its sprites in onEnter), then draw() with the
 * milliseconds since entering, frame after frame, until isFinished(); exit() lets it go.
 * Sprites start new runs during the scene's duration; the scene ends after its lifetime (each
 * defaults to the other).
 */
public abstract class BaseScene {

    protected Context context;
    protected int id;
    protected int sceneWidth;
    protected int sceneHeight;
    /** The effect's frame in the scene, set by setBounds. */
    protected Rect sceneBounds = new Rect();
    protected SceneInfo sceneInfo;
    /** Height of the band a scene lays its effect out in, and the width of its background. */
    protected int unitHeight;
    protected int bgWidth;
    private int duration;
    private int lifetime;
    private final List<Sprite> sprites = new ArrayList<Sprite>();

    public BaseScene(Context context, int id, int width, int height) {
        this.context = context;
        this.id = id;
        this.sceneWidth = width;
        this.sceneHeight = height;
    }

    public void setSceneInfo(SceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    protected void setDuration(int duration) {
        this.duration = duration;
    }

    protected void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public int getDuration() {
        return duration > 0 ? duration : lifetime;
    }

    public int getLifetime() {
        return lifetime > 0 ? lifetime : duration;
    }

    protected void setBounds(Rect bounds) {
        sceneBounds.set(bounds);
    }

    /**
     * Sprites are drawn in the order they are added.
     */
    protected void addSprite(Sprite sprite) {
        sprites.add(sprite);
    }

    protected void onEnter() {
    }

    protected void onExit() {
    }

    public void enter() {
        sprites.clear();
        onEnter();
    }

    public void exit() {
        onExit();
        sprites.clear();
    }

    public boolean isFinished(long time) {
        return time >= getLifetime();
    }

    public void draw(Canvas canvas, long time) {
        for (Sprite sprite : sprites) {
            sprite.draw(canvas, time);
        }
    }
}
