/*
 * Inflates a title, a description, a "+score" label and a FansGroupProgressBar into this layout,
 * and fills them from the FansGroupPbItem XML attributes. updateItem changes the description, the
 * score and the progress later, but leaves the title as the XML set it.
 */
package com.eldanex.qiqi.ui.personal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.qiqi.R;

public class PersonalFansGroupItemView extends RelativeLayout {

	private TextView titleView;
	private TextView descView;
	private TextView scoreView;
	private FansGroupProgressBar progressBar;

	private View itemView;
	
	private Context context;
	
	public PersonalFansGroupItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		bindAttributes(attrs);
	}
	
	private void bindAttributes(AttributeSet attrs) {
		itemView = View.inflate(context, R.layout.qiqi_personal_fans_group_pb_item, this);
		titleView = (TextView) itemView.findViewById(R.id.title);
		descView = (TextView) itemView.findViewById(R.id.pb_desc);
		scoreView = (TextView) itemView.findViewById(R.id.score);
		progressBar = (FansGroupProgressBar) itemView.findViewById(R.id.pb);
		// Attributes are read by index: 0 title, 3 description, 4 score, 1 progress, 2 max;
		// missing integers default to 0. The TypedArray is recycled only after every read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FansGroupPbItem);
		String title = a.getString(0);
		String pbDesc = a.getString(3);
		int score = a.getInteger(4, 0);
		int progress = a.getInteger(1, 0);
		int max = a.getInteger(2, 0);
		titleView.setText(title);
		descView.setText(pbDesc);
		// The plus sign is always prefixed, so a score of 5 shows "+5" and -3 shows "+-3".
		scoreView.setText("+" + score);
		progressBar.setProgress(progress, max);
		a.recycle();
	}
	
	
	public void updateItem(int progress, int max, String desc, int score) {
		descView.setText(desc);
		scoreView.setText("+" + score);
		progressBar.setProgress(progress, max);
	}
}
