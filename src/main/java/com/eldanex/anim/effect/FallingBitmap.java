/*
 * Animates one bitmap that falls from just above the top edge, with random sideways drift, size
 * and opacity. The caller runs update each frame to move it and draw to paint it. Once its top
 * passes screenHeight, isFinished turns true and update stops moving it. reset runs only from the
 * constructor, so each instance falls once.
 */
package com.eldanex.anim.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.Random;

public class FallingBitmap {

	/**
	 * These are static, so each construction overwrites them with the newest bitmap's size for all
	 * instances. reset reads them to pick the start position.
	 */
	private static int bitmapWidth;
	private static int bitmapHeight;

	protected int screenWidth;
	protected int screenHeight;

	private Paint paint = new Paint();

	private Point position;
	private Point velocity;

	private float scale;

	private float drawX;

	private float drawY;

	protected Random random;

	private int speedRange = 20;

	private Matrix matrix;

	private int alpha = 0;

	private Bitmap bitmap;

	private boolean finished = false;

	private int frameCounter = 0;

	public FallingBitmap(int screenWidth, int screenHeight, Bitmap bitmap) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		this.scale = 1f;
		this.drawX = 0f;
		this.drawY = 0f;

		this.random = new Random();

		this.position = new Point();
		this.velocity = new Point();

		this.matrix = new Matrix();

		this.bitmap = bitmap;

		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();

		reset();
	}

	public void draw(Canvas canvas) {
		if (bitmap != null) {
			paint.setAlpha(alpha);
			matrix.setTranslate(drawX, drawY);
			matrix.postScale(scale, scale);
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}

	public void update() {
		// The check comes before the move, so the update that carries the top past the bottom
		// still moves it, and the next update sets finished.
		if (position.y > screenHeight) {
			finished = true;
		} else {
			position.x += velocity.x;
			position.y += velocity.y;
			
			frameCounter++;
			// The drift is re-rolled every 11th update: a new speed of 0..19 is capped at the
			// vertical speed and given a random sign. For example, with a vertical speed of 12, a
			// roll of 17 becomes 12 or -12.
			if(frameCounter > 10){
				frameCounter = 0;
				velocity.x = random.nextInt(speedRange);
				velocity.x = velocity.x > velocity.y ? velocity.y : velocity.x;
				velocity.x = random.nextBoolean() ? -velocity.x : velocity.x;
			}
			
			// draw translates and then scales, so a point lands at (x/scale)*scale = x. Dividing
			// here puts the bitmap's top-left corner at position.
			drawX = position.x / scale;
			drawY = position.y / scale;

			// Bouncing happens after drawX and drawY are computed, so a clamped position shows up
			// in the drawing only on the next update.
			if (position.x < 0) {
				velocity.x *= -1;
				position.x = 0;

			}
			if (position.x > (screenWidth - bitmap.getWidth())) {
				velocity.x *= -1;
				position.x = screenWidth - bitmap.getWidth();
			}

		}
	}
	

	private void reset() {
		// nextInt needs a positive bound, so the screen must be wider than the bitmap. The start y
		// of -height places the bitmap fully above the screen.
		position.x = random.nextInt(screenWidth - bitmapWidth);
		position.y = -bitmapHeight;
		velocity.x = random.nextInt(speedRange);
		// The vertical speed is nextInt(10)+10, which is 10..19 px per update. The initial drift
		// is 0..19.
		velocity.y = random.nextInt(speedRange - 10) + 10;
		// nextInt(11)+30 gives 30..40, and dividing by 40 gives a scale from 0.75 to 1.0.
		scale = (float) (random.nextInt(11) + 30) / (float) 40;
		scale = (scale == 0f) ? 0.5f : scale;
		matrix = new Matrix();
		drawX = position.x / scale;
		drawY = position.y / scale;
		alpha = random.nextInt(156) + 100;
	}

	public boolean isFinished() {
		return finished;
	}

}
