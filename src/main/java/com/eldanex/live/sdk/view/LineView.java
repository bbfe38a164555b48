/*
 * Draws one thin gray quadratic Bézier stroke between a start point and an end point that callers
 * set. Neither setter invalidates, so the curve reflects new points only at the next redraw.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 灰色贝塞尔连线
 */
public class LineView extends View {

    /**
     * 线
     */
    private Paint paint;

    /**起点坐标*/
    private float startX;
    private float startY;

    /**终点坐标*/
    private float endX;
    private float endY;

    private Path path;

    public LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LineView(Context context) {
        super(context);
        initPaint();
    }

    public void setStartPoint(float x,float y) {
        startX = x;
        startY = y;
    }

    public void setEndPoint(float x, float y){
        // endX never decreases: it keeps the larger of the new x and the previous one, starting
        // from 0. After setEndPoint(50, y) a later setEndPoint(30, y) still leaves 50.
        endX = Math.max(x, endX);
        endY = y;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(0xCCB2B2B2);
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();//重置path路径
        // The start is drawn 10px left of startX and the end 3px right of endX.
        path.moveTo(startX - 10, startY);
        // The control point sits two thirds of the way from startX to endX and 100px below endY,
        // so the curve sags downward between the points.
        path.quadTo(startX + (endX - startX)/1.5f, endY + 100, endX + 3, endY);  //二阶贝塞尔曲线
        canvas.drawPath(path, paint);
    }

}
