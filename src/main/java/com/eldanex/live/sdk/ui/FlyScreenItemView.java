/*
 * Shows one fly-screen message row with avatar, name, message and level from an inflated layout,
 * filled through the setters.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.sdk.AppResources;

public class FlyScreenItemView extends FrameLayout {

	private SimpleDraweeView avatarView;
	private TextView nameText, msgText;
	private final LevelLayout levelView;

	public FlyScreenItemView(Context context) {
		super(context);
		View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.li_item_fly_screen, this);
		avatarView = (SimpleDraweeView) view.findViewById(AppResources.Id.sdv_fly_screen_head);
		nameText = (TextView) view.findViewById(AppResources.Id.tv_fly_screen_name);
		msgText = (TextView) view.findViewById(AppResources.Id.tv_fly_screen_msg);
		levelView = (LevelLayout)view.findViewById(AppResources.Id.view_level);
	}

	/**
	 * Null or empty values are ignored, so a reused view keeps its previous avatar; setName and
	 * setMsg behave the same way.
	 */
	public void setHeadUriString(String headUri) {
		if (!TextUtils.isEmpty(headUri)) {
			avatarView.setImageURI(Uri.parse(headUri));
		}
	}

	public void setName(String name) {
		if (!TextUtils.isEmpty(name)) {
			nameText.setText(name);
		}
	}

	public void setMsg(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			msgText.setText(msg);
		}
	}
	public void setLevel(int level) {
		levelView.setLevel(level);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// discard on attach and commit on detach follow the view's window lifecycle.
		MessageDispatcher.getInstance().discard(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		MessageDispatcher.getInstance().commit(this);
	}

}
