/*
 * Animates one bitmap that grows from zero size, drifts at a set velocity, bounces between 0 and
 * maxX horizontally and fades until it is marked dead. reset brings it back to its start point
 * with new velocities, full alpha and zero scale.
 */
package com.eldanex.live.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class FloatingBitmap {

	public float posX, posY;
	public int velocityX, velocityY, maxX, maxY;
	private Matrix matrix;
	public boolean alive;
	private float alpha = 255;
	private int alphaStep;
	Random random = new Random();
	public float startX, startY;
	private float scale, scaleSpeed = 5.0f;

	private Bitmap bitmap;

	public FloatingBitmap(float startX, float startY, int maxX, int maxY) {
		this.posX = startX;
		this.startX = startX;
		this.posY = startY;
		this.startY = startY;
		this.maxX = maxX;
		this.maxY = maxY;
		matrix = new Matrix();
		this.alpha = 255;
		this.alphaStep = -60;
		this.alive = true;
		scale = 0.0f;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void reset(int velX, int velY) {
		alpha = 255;
		posX = startX;
		posY = startY;
		velocityX = velX;
		velocityY = velY;
		alive = true;
		this.scale = 0.0f;
	}

	public void setVelocity(int aVelX, int aVelY) {
		velocityX = aVelX;
		velocityY = aVelY;
	}

	/**
	 * setBitmap must be called before the first live draw, because the field bitmap is what gets
	 * drawn. aDelta is in milliseconds.
	 */
	public void draw(Canvas aCanvas, Bitmap bitmap, Paint paint, int aDelta) {
		if (alive) {
			float deltaSec = aDelta / 1000.0f;
			// Growth per frame is capped at 1, and scale itself at 1, so at scaleSpeed 5 the
			// bitmap reaches full size after 0.2 s; a 16 ms frame adds 0.08.
			scale += Math.min(1.0f, scaleSpeed * deltaSec);
			scale = Math.min(scale, 1.0f);
			posX += velocityX * deltaSec;
			posY += velocityY * deltaSec;
			// Only the x velocity flips; y has no bound here.
			if (posX > maxX || posX < 0) {
				velocityX = -velocityX;
			}
			// alpha falls by 60 per second from 255, so a bitmap dies after about 4.25 s.
			alpha += alphaStep * deltaSec;
			if (alpha <= 0) {
				alive = false;
			} else {
				paint.setAlpha((int) alpha);
				matrix.setScale(scale, scale, this.bitmap.getWidth() / 2, this.bitmap.getHeight() / 2);
				matrix.postTranslate(posX, posY);
				aCanvas.drawBitmap(this.bitmap, matrix, paint);
				// Restores the shared paint's alpha so later drawing with it is not faded.
				paint.setAlpha(255);
			}
		}
	}
}
