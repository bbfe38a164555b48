/*
 * Draws the rainbow lucky-draw banner. Every call centres the frame bitmap, then draws a cloud and
 * a two-line caption over it, all moved by an offset chosen from the frame index. initData must
 * run first, because it creates the paint, decodes the cloud and lists the 22 rainbow frames. A
 * single Paint is recoloured and given a new typeface before each text piece is drawn.
 */
package com.eldanex.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import com.eldanex.anim.ResourceIds;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;

/**
 * 彩虹幸运抽奖 横版动画
 */
public class RainbowLuckyDrawView extends BaseAnimView {
    private Paint paint;

    // 文字宽度
    private float nameWidth;
    private String connector = "和";
    private float connectorWidth;
    private float subNameWidth;

    private Rect textBounds;
    private float textHeight;

    // 第二行文字
    private String replyText = "一起开启了浪漫之旅!";
    private float replyWidth;

    private float textY;
    private float connectorY;
    private float subNameY;
    private float replyY;
    private float textX;
    private float connectorX;
    private float subNameX;
    private float replyX;

    /**
     * Offsets are kept as fields, so a frame index outside 0 to 21 leaves the previous frame's
     * offset in place.
     */
    private float offsetY;
    private float offsetX;

    private Paint.FontMetricsInt fontMetrics; // 字体辅助类

    private float cloudX;
    private float cloudY;
    private Bitmap cloudBitmap;

    public RainbowLuckyDrawView(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        frameIds = new int[]{
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_00,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_01,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_02,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_03,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_04,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_05,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_06,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_07,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_08,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_09,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_10,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_11,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_12,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_13,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_14,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_15,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_16,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_17,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_18,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_19,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_20,
                ResourceIds.DrawableIds.qiqi_room_luckydraw_rainbow_effect_21
        };
        // 22 frames spaced 227 ms apart span roughly 4994 ms of this 5000 ms duration.
        frameDuration = 500 * 10;
        frameInterval = 227;
        align = Alignment.CENTER;
        // 创建文本画笔并设置文本大小
        paint = new Paint();
        paint.setTextSize(NetworkUtils.dip2px(context, 12f));
        // 声明测量显示内容的边框
        textBounds = new Rect();
        // This is the plain lucky-draw cloud image, the same resource LuckyDrawView decodes. It is
        // loaded once and drawn on every frame.
        cloudBitmap = BitmapFactory.decodeResource(context.getResources(), ResourceIds.DrawableIds.qiqi_room_luckydraw_effect_cloud);
    }

    @Override
    public void drawCanvas(Canvas canvas, Bitmap bitmap, int screenWidth, int screenHeight, int index, int length) {
        Logger2.log("LimitedActivityluckydraw_rainbowInfo","drawCanvas index :"+ index +",length :"+length) ;

        float canvasX = (screenWidth - bitmap.getWidth()) / 2 ;
        float canvasY = (screenHeight - bitmap.getHeight()) / 2 ;
        canvas.drawBitmap(bitmap, canvasX, canvasY, null);

        // The cloud's base position is 5 dp left of centre and 107 dp below the frame top; the
        // per-frame offset is added further down.
        cloudX = (screenWidth - cloudBitmap.getWidth()) / 2 - NetworkUtils.dip2px(context, 5f) ;
        cloudY = canvasY + NetworkUtils.dip2px(context, 107f);

        // Both names are capped at five characters plus "..." and written back to the fields. An
        // already cut name, eight characters long, cuts to the same string, so repeated calls do
        // not change it.
        if(text.length() >5){
            text =  text.substring(0, 5) + "...";
        }
        if(subText.length() >5){
            subText = subText.substring(0, 5) + "...";
        }
        // 测量文字宽度
        nameWidth = paint.measureText(text);
        connectorWidth = paint.measureText(connector);
        subNameWidth = paint.measureText(subText);

        // The name, connector and second name are measured as one line and centred over the frame
        // when the frame fits on screen, and over the screen otherwise.
        if(canvasX >= 0){
            textX = canvasX + (bitmap.getWidth() - nameWidth - connectorWidth - subNameWidth) / 2;
        } else {
            textX = (screenWidth - nameWidth - connectorWidth - subNameWidth) / 2;
        }
        fontMetrics = paint.getFontMetricsInt(); // 字体辅助类
        textY = canvasY + NetworkUtils.dip2px(context, 142f) - fontMetrics.top / 2 - fontMetrics.bottom / 2;

        // Frames 0 to 5 lift by 3 dp each, up to 18 dp; 6 to 11 sink 1 dp each, back to 12 dp up;
        // 12 to 16 stay there while sliding left 0.5 dp each; 17 to 21 slide back right to 0.
        // Example: index 14 gives offsetY -12 dp and offsetX -1.5 dp.
        if(index >=0 && index <= 5) {
            offsetY = - NetworkUtils.dip2px(context, 3f) * (index + 1);
            offsetX = 0f;
        } else if(index >=6 && index <= 11) {
            offsetY = - NetworkUtils.dip2px(context, 3f) * 6 + NetworkUtils.dip2px(context, 1f) * (index -6 + 1);
            offsetX = 0f;
        } else if(index >=12 && index <= 16) {
            offsetY = - NetworkUtils.dip2px(context, 3f) * 6 + NetworkUtils.dip2px(context, 1f) * 6;
            offsetX = - NetworkUtils.dip2px(context, 0.5f) * (index -12 + 1);
        } else if(index >=17 && index <= 21) {
            offsetY = - NetworkUtils.dip2px(context, 3f) * 6 + NetworkUtils.dip2px(context, 1f) * 6;
            offsetX = - NetworkUtils.dip2px(context, 0.5f) * 5 + NetworkUtils.dip2px(context, 0.5f) * (index -17 + 1);
        }

        textY = textY + offsetY;
        textX = textX + offsetX;
        cloudX = cloudX + offsetX;
        cloudY = cloudY + offsetY;

        canvas.drawBitmap(cloudBitmap, cloudX, cloudY, null);

        // Uses only the first name's glyph height to decide how far below it the second line sits.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        textHeight = textBounds.height();

        // 设置文字颜色
        paint.setColor(Color.parseColor("#ffb301"));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(text, textX, textY, paint);

        // The connector starts where the first name's measured width ends, and the second name
        // starts where the connector ends, all on one baseline.
        connectorX = textX + nameWidth ;
        connectorY = textY ;

        paint.setColor(Color.parseColor("#777777"));
        paint.setTypeface(Typeface.DEFAULT);
        canvas.drawText(connector, connectorX, connectorY, paint);

        subNameX = connectorX + connectorWidth ;
        subNameY = textY ;

        paint.setColor(Color.parseColor("#ffb301"));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(subText, subNameX, subNameY, paint);
        replyWidth = paint.measureText(replyText);
        // 第二行文字位于名称下方
        replyY = textY + textHeight - fontMetrics.top / 2 - fontMetrics.bottom / 2;

        // The second line is centred independently. It takes offsetX here, while replyY already
        // carries offsetY through textY.
        if(canvasX >= 0){
            replyX = offsetX + canvasX + (bitmap.getWidth() - replyWidth) / 2 ;
        } else {
            replyX = offsetX + (screenWidth - replyWidth) / 2 ;
        }
        paint.setColor(Color.parseColor("#777777"));
        paint.setTypeface(Typeface.DEFAULT);
        canvas.drawText(replyText, replyX, replyY, paint);
    }

}
