package com.eldanex.qiqi.ui.room.sound;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.utils.UiUtils;

/**
 * 音效视图
 */
public class MusicalNoteView extends View implements NoteHost {
    protected final String tag = "MusicalNoteView";
    private final int FIRST_NOTE = 0;
    private final int SECOND_NOTE = 1;
    private final int THIRD_NOTE = 2;
    private final int FOURTH_NOTE = 3;
    private final int MAX_ALPHA = 255;
    private final int MIN_ALPHA = 55;
    private int width;
    private int height;
    private Note firstNote;
    private Note secondNote;
    private Note thirdNote;
    private Note fourthNote;
    private Context context;

    public MusicalNoteView(Context context) {
        super(context);
        init(context);
    }

    public MusicalNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context p_cxt) {
        // Must be set before the notes are built, because Note field initialisers call dp(), which
        // reads this context.
        context = p_cxt;

        width = UiUtils.getScreenWidth();
        // Default is portrait: height is three quarters of the screen width, e.g. a 1080 px wide
        // screen gives an 810 px tall area.
        height = width * 3 / 4;

        // The index passed to each note must match the switch cases and the row of startOffsets
        // and motionOffsets it reads.
        firstNote = new Note(R.drawable.qiqi_room_sound_musica1, FIRST_NOTE, this);
        secondNote = new Note(R.drawable.qiqi_room_sound_musica2, SECOND_NOTE, this);
        thirdNote = new Note(R.drawable.qiqi_room_sound_musica3, THIRD_NOTE, this);
        fourthNote = new Note(R.drawable.qiqi_room_sound_musica4, FOURTH_NOTE, this);

        // Runs after width, height and all four notes exist, since layoutNote reads all of them.
        layoutNotes();
    }

    public void setLandscape(boolean isLandscape) {
        if (isLandscape) {
            // In landscape the height is derived first and the width follows at 4:3. For example,
            // a screen width of 1080 with dp(25) = 75 gives height 1005 and width 1340.
            height = UiUtils.getScreenWidth() - dp(25);
            width = height * 4 / 3;
        } else {
            width = UiUtils.getScreenWidth();
            height = width * 3 / 4;
        }

        // All notes are relaunched from their start positions for the new size.
        layoutNotes();
    }

    public void layoutNotes() {
        layoutNote(FIRST_NOTE);
        layoutNote(SECOND_NOTE);
        layoutNote(THIRD_NOTE);
        layoutNote(FOURTH_NOTE);
    }

    // The cadence of the motion to be used
    private int[][] startOffsets = { { -2, -2, 0, -1 }, { -2, -5, 0, 0 }, { 3, -8, 1, -1 }, { 2, -8, 1, -1 }, };

    // The cadence of the motion to be used
    private int[][] motionOffsets = { { 0, 0, -1, 1 }, { 3, -5, 1, -2 }, { -4, -9, 0, -1 }, { 1, 0, 0, -1 }, };

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing also advances every note by one step, so each invalidate moves the animation
        // forward one frame.
        super.onDraw(canvas);
        drawNotes(canvas);
    }

    public void drawNotes(Canvas canvas) {
        firstNote.draw(canvas);
        secondNote.draw(canvas);
        thirdNote.draw(canvas);
        fourthNote.draw(canvas);
    }

    /*
     * 返回true 表示 所有音符都播放结束了！
     */
    public boolean allNotesFinished() {
        // A note is finished once it has flown off the top and been deactivated.
        int countFinished = 0;

        if (!firstNote.active)
            countFinished++;
        if (!secondNote.active)
            countFinished++;
        if (!thirdNote.active)
            countFinished++;
        if (!fourthNote.active)
            countFinished++;

        // Only when all four are done are they relaunched together, so the animation loops as a
        // group.
        if (countFinished == 4) {
            resetNotes();
            return true;
        }

        return false;
    }

    public void resetNotes() {
        firstNote.reset();
        secondNote.reset();
        thirdNote.reset();
        fourthNote.reset();
    }

    /*
     * Move the note in a set direction
     */
    @Override
    public void moveNote(int which, int currentX, int currentY) {
        // Figure which direction we're moving in
        int xv = dp(motionOffsets[which][0]);
        int yv = dp(motionOffsets[which][1]);
        // Determine the rate of x acceleration
        int xa = dp(motionOffsets[which][2]);
        // Determine the rate of y acceleration
        int ya = dp(motionOffsets[which][3]);

        // Set the motion values for the note
        switch (which) {
        case FIRST_NOTE:
            // velY is negative while rising, so -velY is positive and the first note drifts right
            // as fast as it climbs. The x and y arguments are not used.
            firstNote.setMotion(-firstNote.velY, firstNote.velY, xa, ya);
            break;
        case SECOND_NOTE:
            // The second note takes the first note's current vertical speed rather than its own
            // table value.
            secondNote.setMotion(xv, firstNote.velY, xa, ya);
            break;
        case THIRD_NOTE:
            thirdNote.setMotion(xv, yv, xa, ya);
            break;
        case FOURTH_NOTE:
            fourthNote.setMotion(xv, yv, xa, ya);
            break;
        }

    }

    /*
     * Sets up the note and moves it to the start position
     */
    @Override
    public void layoutNote(int which) {
        // Determine the initial x and y position of the note
        int startX = 0;
        // y grows downward, so starting at height puts a note at the bottom edge. The second and
        // fourth notes start further below it and appear later.
        int startY = height;
        // Determine the initial x and y velocity of the note
        int xv = dp(startOffsets[which][0]);
        int yv = dp(startOffsets[which][1]);
        // Determine the rate of x acceleration
        int xa = dp(startOffsets[which][2]);
        // Determine the rate of y acceleration
        int ya = dp(startOffsets[which][3]);

        // Launch the note from its start position
        switch (which) {
        case FIRST_NOTE:
            startX = dp(30);
            startY = height;
            firstNote.launch(startX, startY, xv, yv, xa, ya);
            break;
        case SECOND_NOTE:
            startX = dp(75);
            startY = height + dp(30);
            secondNote.launch(startX, startY, xv, yv, xa, ya);
            break;
        case THIRD_NOTE:
            // The third and fourth notes are placed relative to the right edge, so they follow
            // width changes from setLandscape.
            startX = width - dp(170);
            startY = height;
            thirdNote.launch(startX, startY, xv, yv, xa, ya);
            break;
        case FOURTH_NOTE:
            startY = height + dp(100);
            startX = width - dp(180);
            fourthNote.launch(startX, startY, xv, yv, xa, ya);
            break;
        }
    }

    /*
     * To add some depth to the notes as they fly, we lower their opacity step by step once they rise above a certain spot on the screen,
     * down to a minimum for each note. Below that spot a note stays fully opaque.
     */
    public int computeAlpha(int currentAlpha, int which, int y) {
        // Lowest alpha the note fades to
        int minAlpha = 150;
        // The note starts fading above this y position
        int fadeStartY = 0;
        // Alpha removed on each update
        int fadeStep = 5;

        switch (which) {
        case FIRST_NOTE:
            fadeStartY = height / 2;
            fadeStep = 3;
            break;
        case SECOND_NOTE:
            minAlpha = MIN_ALPHA;
            fadeStartY = height / 2;
            break;
        case THIRD_NOTE:
            // The 70 here is in pixels and is not converted with dp.
            fadeStartY = height / 2 + 70;
            minAlpha = 200;
            fadeStep = 2;
            break;
        case FOURTH_NOTE:
            fadeStartY = height * 3 / 4;
            fadeStep = 2;
            break;
        // An unknown index fades all the way to 0.
        default:
            minAlpha = 0;
            break;
        }

        int alpha;
        // "Above" means a smaller y. Each update removes fadeStep until minAlpha. For the fourth
        // note, going from 255 to 150 in steps of 2 takes 53 updates.
        if (y < fadeStartY) {
            int testAlpha = currentAlpha - fadeStep;
            if (testAlpha >= minAlpha)
                alpha = testAlpha;
            else
                alpha = minAlpha;
        } else {
            // A note back below its fade line snaps to fully opaque at once.
            alpha = MAX_ALPHA;
        }
        return alpha;
    }

    /*
     * Returns a boolean that tells us whether or not a note is within an acceptable range
     */
    @Override
    public boolean isNoteInRange(int which, int y, int bitmapHeight) {
        // An unknown index keeps a ceiling of 0.
        int ceilingY = 0;

        switch (which) {
        case FIRST_NOTE:
            ceilingY = height / 2 - dp(20);
            break;
        case SECOND_NOTE:
            ceilingY = height / 2;
            break;
        case THIRD_NOTE:
            ceilingY = height / 2 + dp(30);
            break;
        case FOURTH_NOTE:
            ceilingY = height * 3 / 4;
            break;
        }
        // In range means above the ceiling while some part of the bitmap is still below the top
        // edge.
        if (y < ceilingY && y > (-bitmapHeight))
            return true;

        return false;
    }

    /*
     * Small class to model each note
     */
    private class Note {
        private Bitmap bitmap;
        private boolean movingLeft = false;
        private boolean active = true;
        private Paint paint = new Paint();
        // The index of the note
        private int index;
        // The host that lays out and moves the note
        private NoteHost host;
        // the y velocity
        private int velY;
        // the x velocity
        private int velX;
        // the x acceleration
        private int accelX;
        // the y acceleration
        private int accelY;
        // minimum horizontal and upward speed (pixels per update)
        private int maxSpeed = dp(2);
        // minimum distance from the left and right edges
        private int margin = dp(15);
        // note's horizontal location in pixels
        private int posX;
        // note's vertical location in pixels
        private int posY;
        // indicates whether the host already set this note's motion
        private boolean fixed = false;
        // alpha control
        private int alpha = MAX_ALPHA;
        // bitmap dimensions
        private int bitmapWidth, bitmapHeight;

        public Note(int resourceId, int index, NoteHost host) {
            this.index = index;
            this.host = host;
            bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }

        /*
         * Utilize the given parameters to launch a note
         */
        public void launch(int startX, int startY, final int xVel, final int yVel, final int xAccel, final int yAccel) {
            posX = startX;
            posY = startY;
            velX = xVel;
            velY = yVel;
            accelX = xAccel;
            accelY = yAccel;
            // determine which horizontal direction the note is moving in
            if (xVel + xAccel > 0)
                movingLeft = false;
            else
                movingLeft = true;

            // Let the host set the motion again
            fixed = false;
            // Flag that it is active
            active = true;
        }

        public void setMotion(final int xVel, final int yVel, final int xAccel, final int yAccel) {
            velX = xVel;
            velY = yVel;
            accelX = xAccel;
            accelY = yAccel;

            // Check to see which horizontal direction the note
            // is moving in
            if (xVel + xAccel > 0)
                movingLeft = false;
            else
                movingLeft = true;
            // Flag that the motion has been set
            fixed = true;

        }

        /*
         * Reset the value's of the note so it gets laid out on a next cycle
         */
        public void reset() {
            active = true;
            // Relaunching through the host puts the note back at its start position.
            host.layoutNote(index);
        }

        /*
         * Mark this note as inactive
         */
        public void deactivate() {
            active = false;
        }

        /*
         * Updates the alpha level for a note by passing the note's current alpha level and it's y position to the computeAlpha method
         */
        public void updateAlpha() {
            // This uses posY from before this frame's move.
            alpha = computeAlpha(alpha, index, posY);
            paint.setAlpha(alpha);
        }

        /*
         * Updates a note's velocity and position for one frame
         */
        public void advance() {
            if (active) {
                // Our velocity changes by a set amount governed by our
                // acceleration
                velX = velX + accelX;
                velY = velY + accelY;

                // While the note is within its range, the host sets its motion once
                // When it has left the top of the view, it is deactivated
                if (host.isNoteInRange(index, posY, bitmapHeight) && !fixed)
                    host.moveNote(index, posX, posY);
                else if (posY < -bitmapHeight) {
                    // The note is deactivated first so that allNotesFinished counts it.
                    deactivate();
                    allNotesFinished();
                }

                // Keep at least the minimum horizontal speed in the current direction
                if (movingLeft) {
                    if (velX > -maxSpeed)
                        velX = -maxSpeed;
                } else {
                    if (!movingLeft && velX < maxSpeed)
                        velX = maxSpeed;
                }

                // keep moving up at least at the minimum speed
                if (velY >= -maxSpeed)
                    velY = -maxSpeed;

                // Move in the direction we're heading by incrementing the
                // position by the velocity
                posX = posX + velX;
                posY = posY + velY;

                // check to be sure we're not out of bounds
                if (posX < margin)
                    posX = margin;
                else if (posX > width - (bitmapWidth + margin))
                    posX = width - (bitmapWidth + margin);
            }
        }

        public void draw(Canvas canvas) {
            updateAlpha();
            advance();
            canvas.drawBitmap(bitmap, posX, posY, paint);
        }

    }

    private int dp(int value) {
        return NetworkUtils.dpToPx(context, value);
    }

}
