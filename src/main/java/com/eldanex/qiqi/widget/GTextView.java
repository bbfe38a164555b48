/*
 * Truncates text longer than maxLength, as measured by NetworkUtils.getTextLength, and appends
 * "...". maxLength is read from the GTextView styleable only in the two-argument constructor. The
 * other constructors keep -1, which turns truncation off.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;

public class GTextView extends TextView {

	private int maxLength = -1;

	public GTextView(Context context) {
		super(context);
	}

	public GTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray tarry = context.obtainStyledAttributes(attrs, R.styleable.GTextView);
		maxLength = tarry.getInt(0, -1);
		tarry.recycle();
	}

	public GTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// 超过最大长度时截断并追加省略号
		if (maxLength > 0 && type == BufferType.NORMAL) {
			String strText = text.toString();
			int txtLen = NetworkUtils.getTextLength(strText);
			if (txtLen > maxLength) {
				StringBuilder builder = new StringBuilder();
				// Copies the first maxLength - 1 chars (9 for maxLength 10, or fewer if the string
				// is shorter). It then keeps adding chars while the measured length stays at most
				// maxLength - 1, and appends the ellipsis last.
				int start = Math.min(maxLength - 1, strText.length());
				builder.append(strText.subSequence(0, start));
				for (int i = start; i < strText.length()
						&& NetworkUtils.getTextLength(builder.toString() + strText.charAt(i)) <= maxLength - 1; i++) {
					builder.append(strText.charAt(i));
				}
				text = builder.append("...").toString();
			}
		}

		super.setText(text, type);
	}
}
