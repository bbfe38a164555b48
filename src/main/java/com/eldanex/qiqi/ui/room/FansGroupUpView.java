/*
 * Shows a fans-group level-up card with a name, a level and, when a privilege image is given, a
 * privilege line with an icon. setData switches between a dialog-style card with the icon and a
 * toast-style card without it. Only the dialog style reacts to clicks, by removing itself from its
 * parent and passing the level and two extra values to FansGroupHelper. Construction fills it with
 * empty text, level 0 and the launcher icon.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.FansGroupHelper;
import com.nineoldandroids.view.ViewHelper;

import java.lang.ref.WeakReference;

public class FansGroupUpView extends LinearLayout {
	private View root;
	private int level;
	private int iconRes;
	private ImageView iconImage;
	private TextView nameText;
	private TextView levelText;
	private TextView privilegeText;
	private String info;
	private int extraInfoA;
	private int extraInfoB;

	public FansGroupUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FansGroupUpView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		root = View.inflate(getContext(), R.layout.qiqi_view_fans_up_new, this);
		nameText = (TextView) root.findViewById(R.id.fg_name);
		levelText = (TextView) root.findViewById(R.id.fg_level);
		privilegeText = (TextView) root.findViewById(R.id.fg_info_privilege);
		iconImage = (ImageView) root.findViewById(R.id.fg_info_img);
		// Clicks act only when an image was set; the view's context must be an Activity for the
		// cast.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iconRes > 0) {
					ViewGroup p = (ViewGroup) getParent();
					if (p != null) {
						p.removeView(FansGroupUpView.this);
					}
					FansGroupHelper.getInstance()
							.onLevelClick(new WeakReference<Activity>((Activity) getContext()), level, extraInfoA, extraInfoB, null);			
				}
			}
		});
		setData("", 0, R.drawable.ic_launcher, 0, 0);
	}

	/**
	 * @param  info 提示信息
	 * @param  level 等级
	 * @param  imageRes 特权图像
	 * @param  extraInfoA 额外信息一
	 * @param  extraInfoB 额外信息二
	 * **/
	public void setData(String info, int level, int imageRes, int extraInfoA,
			int extraInfoB) {
		// Every field is replaced on each call, so the click handler uses the last data set.
		this.info = info;
		this.level = level;
		this.iconRes = imageRes;
		this.extraInfoA = extraInfoA;
		this.extraInfoB = extraInfoB;

		nameText.setText(info);
		levelText.setText(" LV" + level);
		if (imageRes > 0) {
			privilegeText.setVisibility(View.VISIBLE);
			iconImage.setImageResource(imageRes);
			iconImage.setVisibility(View.VISIBLE);
			// Measuring gives the privilege text a height before layout; the icon is lifted by
			// that height less 5 dp, so a 40 px text with 5 dp at 10 px moves it up by 30 px.
			privilegeText.measure(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			ViewHelper.setTranslationY(iconImage, -privilegeText
					.getMeasuredHeight()
					+ NetworkUtils.dip2px(getContext(), 5.0F));
			setBackgroundResource(R.drawable.qiqi_room_fansgroup_up_dialog);
		} else {
			privilegeText.setVisibility(View.GONE);
			iconImage.setVisibility(View.GONE);
			setBackgroundResource(R.drawable.qiqi_room_fansgroup_up_toast);
		}
	}

	/** 是否有特权 **/
	public boolean hasPrivilege() {
		// Same test as setData and the click handler: an image resource above 0.
		return iconRes > 0;
	}
}
