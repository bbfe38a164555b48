/*
 * Draws its text twice in each onDraw: first bold in the stroke color with a 1 dp fill-and-stroke
 * outline, then in the original color with zero stroke width on top, giving outlined text. The
 * stroke color comes from the FansGroupStrokeTv styleable, and the text color is captured once at
 * construction, so a later setTextColor is overwritten by the next draw.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;

import java.lang.reflect.Field;

/**
 * 本类用来实现给TextView，加描边的功能
 */
public class FansGroupStrokeTextView extends TextView {

	private TextPaint paint = null;
	private int mTextColor  = 0;
	private int mStrokeColor = 0;

	// 三个构造函数
	public FansGroupStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 在初始化的时候获取到TextPaint、字体颜色和描边颜色
		readAttributes(attrs);
	}

	public FansGroupStrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public FansGroupStrokeTextView(Context context) {
		super(context);
		readAttributes(null);
	}

	/**
	 * Reads index 0 of the styleable as the stroke color, defaulting to opaque white; with null
	 * attrs the default applies.
	 */
	private void readAttributes(AttributeSet attrs) {
		paint = getPaint();
		mTextColor = getCurrentTextColor(); // 获取字体的颜色

		TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.FansGroupStrokeTv);
		mStrokeColor = a.getColor(0,
				0xffffffff); // 获取描边的颜色
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		setTextColorUseReflection(mStrokeColor);// 把字体颜色先设置为描边的颜色

		// 然后实现描边类型的TextView，需要操作TextPaint
		paint.setStrokeWidth(NetworkUtils.dip2px(getContext(), 1.0F));// 设置画笔的宽度
		paint.setAntiAlias(true);// 设置抗锯齿
		paint.setStyle(Paint.Style.FILL_AND_STROKE);// 设置为镶边和填充，所谓镶边，就是指的带颜色的边框
		paint.setFakeBoldText(true);// 设置字体为粗体
		paint.setShadowLayer(1, 0, 0, 0x00000000); // 设置透明阴影

		super.onDraw(canvas);// 调用这个方法做绘制，此时绘制的就是字体的轮廓了

		// 接下里，再把字体的颜色换成原来的即可
		setTextColorUseReflection(mTextColor);// 把字体颜色还原为原始的
		// Both passes reset width, bold and shadow because the paint is shared and the first pass
		// leaves its stroke settings on it.
		paint.setStrokeWidth(0);// 把画笔的宽度设置为0，即实心画笔
		paint.setAntiAlias(true);// 设置抗锯齿
		paint.setStyle(Paint.Style.FILL_AND_STROKE);// 设置为镶边和填充，所谓镶边，就是指的带颜色的边框
		paint.setFakeBoldText(false);// 取消粗体
		paint.setShadowLayer(0, 0, 0, 0x00000000);// 清除阴影

		super.onDraw(canvas);// 此时绘制就是字体的实心内部了，而不是描边的时候了

	}

	/**
	 * 本方法用来设置TextView中的字体颜色
	 */
	private void setTextColorUseReflection(int color) {
		// Writes TextView's mCurTextColor directly rather than calling setTextColor, which would
		// invalidate the view from inside onDraw. Reflection errors are swallowed and the paint
		// color is still set.
		Field textColorField;
		try {
			textColorField = TextView.class.getDeclaredField("mCurTextColor");
			textColorField.setAccessible(true);
			textColorField.set(this, color);// 通过反射，获取到父类TextView的内部变量，然后设置颜色值
			textColorField.setAccessible(false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
		} catch (Exception e) {
		}
		getPaint().setColor(color);// 设置颜色动作还是要传递给TextPaint去处理
	}

}
