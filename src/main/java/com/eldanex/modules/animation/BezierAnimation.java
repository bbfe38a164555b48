/*
 * Slides a view along a Bezier curve through the control points given at construction. Each frame,
 * applyTransformation computes the curve point for the interpolated time as a Bernstein-weighted
 * sum of all points and translates the matrix there. The weights come from the factorial-based
 * combination helper.
 */
package com.eldanex.modules.animation;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Animation for Bezier Curve.
 */
public class BezierAnimation extends Animation {
	private List<PointF> points = new ArrayList<PointF>();

	public BezierAnimation(List<PointF> points) {
		super();
		// Fill-after keeps the final translation applied once the one-second animation ends.
		this.setFillAfter(true);
		this.setFillEnabled(true);
		this.setDuration(1000);
		this.points = points;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		if (points.size() >= 1) {
			Matrix matrix = transformation.getMatrix();
			int size = points.size();
			float x = 0;
			float y = 0;

			for (int i = 0; i < size; i++) {
				PointF point = points.get(i);
				// Point i gets weight (1-t)^(n-1-i) * t^i * C(n-1, n-1-i); with three points at t
				// = 0.5 the weights are 0.25, 0.5 and 0.25.
				x += Math.pow(1 - interpolatedTime, size - 1 - i) * Math.pow(interpolatedTime, i)
						* combination(size - 1, size - 1 - i) * point.x;
				y += Math.pow(1 - interpolatedTime, size - 1 - i) * Math.pow(interpolatedTime, i)
						* combination(size - 1, size - 1 - i) * point.y;
			}
			matrix.postTranslate(x, y);// 移动坐标点的位置
		}
	}

	/** 助手数学方法：组合数 **/
	private double combination(int a, int b) {
		// Swapping makes a the larger argument, so a - b is never negative.
		if (a < b) {
			int temp = a;
			a = b;
			b = temp;
		}

		int m1 = 1;
		for (int i = a; i > 0; i--) {
			m1 *= i;
		}
		int m2 = 1;
		for (int i = b; i > 0; i--) {
			m2 *= i;
		}
		int m3 = 1;
		for (int i = (a - b); i > 0; i--) {
			m3 *= i;
		}
		return m1 / (m2 * m3);
	}
}
