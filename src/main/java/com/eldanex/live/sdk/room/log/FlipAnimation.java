/*
 * Turns a view about the y axis between two angles while moving it along the z axis, for a 3D
 * flip. initialize creates the Camera that applyTransformation uses on every frame. Each frame
 * sets up the rotation in the camera, copies it into the transformation matrix and moves the pivot
 * to the given center.
 */
package com.eldanex.live.sdk.room.log;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	// 起始角度
	private final float fromDegrees;
	// 末尾角度
	private final float toDegrees;
	// X轴中心点
	private final float centerX;
	// Y轴中心点
	private final float centerY;
	// 深度
	private final float depth;
	// 是否扭转
	private final boolean reverse;
	// 摄像头，提供y轴的旋转角度，和3D偏移
	private Camera camera;

	/**
	 * 创建一个3D旋转的Animation
	 * 
	 * @param fromDegrees
	 *            y轴起始角度
	 * @param toDegrees
	 *            y轴末尾角度
	 * @param centerX
	 *            X轴中心点
	 * @param centerY
	 *            Y轴中心点
	 * @param depth
	 *            Z轴偏移深度
	 * @param reverse
	 *            true时Z轴偏移随进度增大，false时随进度减小
	 */
	public FlipAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depth, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;

	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The angle grows linearly with the interpolated time: from 0 to 180, time 0.25 gives 45.
		final float fromDegrees = this.fromDegrees;
		// 计算当前的角度
		float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * interpolatedTime);
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;
		final Matrix matrix = t.getMatrix();
		// save and restore keep each frame's changes from piling up, so every frame starts from
		// the camera's base state.
		camera.save();

		// With reverse the z offset grows from 0 to depth; otherwise it shrinks from depth to 0.
		// For depth 300 at time 0.5, both give 150.
		if (reverse) {
			camera.translate(0, 0, depth * interpolatedTime);
		} else {
			camera.translate(0, 0, depth * (1 - interpolatedTime));
		}
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// 以中心点为旋转中心
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

}
