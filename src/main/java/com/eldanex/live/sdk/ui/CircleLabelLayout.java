/*
 * Label view that inflates its layout into itself and lets callers set the label text and recolour
 * the label's background.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldanex.live.sdk.R;

public class CircleLabelLayout extends FrameLayout {
	
	private final View levelLayout;
	
	private TextView labelText;
	
 	public CircleLabelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this view as root attaches the layout's views directly under this
		// FrameLayout, so the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.li_layout_circle_label, this);
		levelLayout = findViewById(R.id.layout_level);
		labelText = (TextView) findViewById(R.id.tv_Label);
	}
 	
 	public void setCircleText(String text){
 		
 	}
 
 	public void setLabel(String text){
 		labelText.setText(text);
 	}
 	
 	/**
 	 * Needs a GradientDrawable background and a string that Color.parseColor accepts, such as
 	 * #FF5722; otherwise this throws.
 	 */
 	public void setBgColor(String color){
 	 	((GradientDrawable)labelText.getBackground()).setColor(Color.parseColor(color));
 	}

	
	
}
