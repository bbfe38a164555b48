/*
 * Holds what every battle effect shares: a frame list of drawable ids, a duration, a travel
 * distance, a level, and the three names used in its caption. The constructor stores the level and
 * then calls the subclass's initFrames, which fills frames, duration, distance, verb and suffix.
 * After setNames, buildMessage escapes the names and formats them into an HTML caption. draw
 * renders one bitmap frame using align and scale.
 */
package com.eldanex.anim.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;

/**
 * 功能：<p>
 * 抽象效果的公共部分</p>
 * 效果 包含如下部分：<br>
 * 1、效果的动画图片帧<br>
 * 2、效果的文字信息 包含 打击者、被害者、物品<br>
 * 3、针对不同级别的个性化效果<br>
 * 4、图片帧绘制对齐方式<br>
 * 注意：<p>
 * 效果相同处放在父类，不同的放子类实现
 */
public abstract class BaseEffect2
{

    /**
     * 效果帧动画
     */
    protected int[] frames;

    /**
     * 效果持续时间
     */
    protected int duration;

    /**
     * 位移距离
     */
    protected int distance;

    /**
     * 发起者名称 (发起者是谁)
     */
    public String ownerName;
    /**
     * 目标名称 （攻击谁）
     */
    public String targetName;
    /**
     * 物品名称
     */
    public String objectName;

    /**
     * 动词（攻击）、辞藻（华丽）
     */
    protected String verb;

    /**
     * 宾语
     */
    protected String suffix;

    private boolean mirrored;

    private int rotation;

    /**
     * 第一个特效出现的帧
     */
    protected int firstFrame;
    /**
     * 第二个特效出现的帧
     */
    protected int secondFrame;

    /**
     * 图片帧绘制对齐方式<br/>
     * LEFT 左上角按缩放比例绘制（默认）<br/>
     * CENTER 居中绘制
     */
    protected Alignment align = Alignment.LEFT;

    /**
     * 显示或者隐藏
     */
    private boolean visible = false;

    /**
     * 缩放比例
     */
    protected float scale = 1.0F;

    /**
     * 级别
     */
    protected int level;
    /**
     * 描述信息模板字符串
     */
    private String template = "{html:'<span style=\\'color:red;\\'>%1$s家的%2$s</span><span style=\\'color:#b3b3b3;\\'>&nbsp;%3$s&nbsp;</span><span style=\\'color:red;\\'>%4$s</span><span style=\\'color:#b3b3b3;\\'>&nbsp;%5$s</span>'}";

    public BaseEffect2(int level)
    {
        // Level is assigned before initFrames runs so that subclasses can branch on it, as
        // PlungerEffect does.
        this.level = level;
        initFrames();
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }


    public void setNames(String ownerName, String targetName, String objectName)
    {
        this.ownerName = ownerName;
        this.targetName = targetName;
        this.objectName = objectName;
    }

    /**
     * 构建描述信息
     * 名字最大6个字符
     */
    public String buildMessage()
    {
        // The escaped, shortened names overwrite the stored fields, so reading ownerName after
        // this call gives the escaped form.
        ownerName = escape(ownerName);
        targetName = escape(targetName);
        objectName = escape(objectName);
        // The argument order decides where each value goes: owner, target, verb, object and suffix
        // fill %1$s through %5$s.
        return String.format(template, ownerName, targetName, verb, objectName, suffix);

    }

    /**
     * 图片帧数组
     */
    public int[] getFrames()
    {
        return frames;
    }

    public int getDistance()
    {
        return distance;
    }

    /**
     * 按对齐方式绘制一帧
     */
    public void draw(Canvas canvas, Bitmap frame, int canvasWidth, int canvasHeight)
    {
        if (align == Alignment.LEFT)
        {
            // LEFT draws from the canvas origin with scale applied, so a 100px frame at scale 1.5
            // covers 150px from the top-left corner.
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            canvas.drawBitmap(frame, matrix, null);
        } else if (align == Alignment.CENTER)
        {
            // CENTER ignores scale and uses integer division, so a 300px canvas and a 101px frame
            // give an x offset of 99.
            canvas.drawBitmap(frame, (canvasWidth - frame.getWidth()) / 2, (canvasHeight - frame.getHeight()) / 2, null);
        }
    }

    /**
     * 初始化效果帧、时长、位移及文字，部分效果按级别设置特效帧
     */
    protected abstract void initFrames();

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isVisible()
    {
        return visible;
    }

    /**
     * 名字最大6个字符，转义HTML字符、反斜杠和引号，名字为空时使用默认名字
     */
    private String escape(String str)
    {
        // Both null and empty names get the fixed default name.
        if (TextUtils.isEmpty(str)) return "齐齐达人";
        // The limit counts chars before encoding, so "abcdefgh" becomes "abcdef..." and entities
        // added later do not count toward it.
        String name = str.length() > 6 ? str.substring(0, 6) + "..." : str;
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again.
        return TextUtils.htmlEncode(name).replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }

    enum Alignment
    {
        LEFT, CENTER, RIGHT
    }

    public boolean isMirrored()
    {
        return mirrored;
    }

    public void setMirrored(boolean mirrored)
    {
        this.mirrored = mirrored;
    }

    public int getRotation()
    {
        return rotation;
    }

    public void setRotation(int rotation)
    {
        this.rotation = rotation;
    }
}
