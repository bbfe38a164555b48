/*
 * Drives a sound animation made of a frame-animated bear image and a musical-note view, redrawing
 * the note view on a fixed timer while playing. start() starts the bear, lays out the notes again
 * and begins a tick loop on the handler; each tick invalidates the note view, whose drawing moves
 * every note one step, then schedules the next tick. stop() halts the bear and clears the playing
 * flag, so the loop ends at the next tick. The note view is looked up again later if the first
 * lookup finds nothing.
 */
package com.eldanex.qiqi.ui.room.sound;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eldanex.qiqi.R;

/**
 * 音效
 */
public class SoundView extends FrameLayout {
    private final String tag = "SoundView";
    private boolean playing = false;

    /**
     * Delay between ticks in milliseconds; 40 ms gives about 25 redraws per second.
     */
    private int tickDelay = 40;
    private final int MSG_TICK = 1;
    private final int MSG_INIT_BEAR = 3;
    private final int MSG_STOP = 2;

    private ImageView bearImage;
    private AnimationDrawable bearAnimation;

    private MusicalNoteView noteView;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_TICK:
                if (noteView != null) {
                    noteView.invalidate();
                }
                // Re-posting from inside the tick keeps the loop running only while playing is
                // true.
                scheduleTick();
                break;
            case MSG_INIT_BEAR:
                initBear();
                break;
            // Sent when a tick finds playing false; nothing is done, which lets the tick chain
            // end.
            case MSG_STOP:
                break;
            default:
                break;
            }
        }
    };

    public SoundView(Context context) {
        super(context);
        initViews();
    }

    public SoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Posted rather than called, so the bear lookup runs after the constructor has returned.
        handler.sendEmptyMessage(MSG_INIT_BEAR);

        noteView = (MusicalNoteView) findViewById(R.id.view_view_state_musical_note);
    }

    public void setLandscape(boolean isLandscape) {
        if (noteView == null) {
            noteView = (MusicalNoteView) findViewById(R.id.view_view_state_musical_note);
        }

        if (noteView != null) {
            noteView.setLandscape(isLandscape);
        }
    }

    public void relayout() {
        if (noteView == null) {
            noteView = (MusicalNoteView) findViewById(R.id.view_view_state_musical_note);
        }

        if (noteView != null) {
            noteView.layoutNotes();
        }
    }

    private void initBear() {
        if (bearImage == null) {
            bearImage = (ImageView) findViewById(R.id.im_view_state_sound_bear);

            bearAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.qiqi_room_video_sound_bear_animation_list);

            setBearBackground(bearImage, bearAnimation);
        }
    }

    public void startBear() {
        if (bearAnimation == null)
            initBear();

        bearAnimation.start();
    }

    public void stopBear() {
        if (bearAnimation != null)
            bearAnimation.stop();
    }

    @SuppressWarnings("deprecation")
    private void setBearBackground(View view, Drawable drawable) {
        // setBackground exists from API 16; older releases use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public void start() {
        if (!playing) {
            startBear();
            playing = true;
            relayout();

            // Removing pending ticks first keeps a single tick chain when start follows stop while
            // an old tick is still queued; otherwise that old tick would re-post too and the view
            // would redraw twice as often.
            handler.removeMessages(MSG_TICK);
            scheduleTick();
        }
    }

    public void stop() {
        stopBear();
        playing = false;
    }

    private void scheduleTick() {
        if (playing) {
            Message msg = Message.obtain(handler, MSG_TICK);
            handler.sendMessageDelayed(msg, tickDelay);
        } else {
            handler.sendEmptyMessage(MSG_STOP);
        }
    }
}
