/*
 * Binds privilege face entries into rows, shading and locking any face whose required level is
 * above the signed-in user's cached noble level. getView keeps a run counter for position 0. Each
 * holder records the bean and noble level it was last bound with, and isBoundTo compares that
 * record with the current state to decide whether a rebind can be skipped.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.PrivilegeFaceBean;
import com.eldanex.qiqi.ui.room.FacePrivilegeViewPager;

public class FacePrivilegeAdapter extends GenericListAdapter<PrivilegeFaceBean> {
	
	private Context context;
	
	/**
	 * Counts consecutive getView calls for position 0 and is shared by all rows; any other
	 * position sets it back to 0.
	 */
	private int repeatCount;
	
	public FacePrivilegeAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Position 0 is often requested many times in a row. From the second straight request on, a
	 * recycled view already bound to the same content is returned without rebinding. Any other
	 * position resets the count.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			repeatCount++;
		} else {
			repeatCount = 0;
		}
		// Example: calls for positions 0, 0, 0 give counts 1, 2, 3, so only the second and third
		// may return early. They do so only if the recycled view still holds the same bean
		// instance and an equal noble-level string.
		if (repeatCount > 1 && convertView != null && isBoundTo(convertView, list.get(position))) {
			Logger2.debug("FacePrivilegeAdapter", "FacePrivilegeAdapter <getView> drop");
			return convertView;
		}
		FacePrivilegeViewHolder holder;
		if (convertView == null) {
			holder = new FacePrivilegeViewHolder();
			convertView = View.inflate(context, R.layout.qiqi_face_privilege_item, null);
			holder.faceLayout = convertView.findViewById(R.id.faceLayout);
			holder.faceBg = convertView.findViewById(R.id.faceBg);
			holder.faceLock = convertView.findViewById(R.id.faceLock);
			holder.faceImgText = (TextView) convertView.findViewById(R.id.faceImg);
			holder.faceNameText = (TextView) convertView.findViewById(R.id.faceName);
			convertView.setTag(holder);
		} else {
			holder = (FacePrivilegeViewHolder) convertView.getTag();
		}
		String faceId = list.get(position).faceId;
		int faceLevel = list.get(position).level;
		// This stays 0 when the cached noble level is not a number, so such a user sees every face
		// with a level above 0 as locked.
		int level = 0;
		try {
			level = Integer.parseInt(LoginState.getCachedUserInfo().nobleLevel);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if(level < faceLevel) {
			holder.faceBg.setVisibility(View.VISIBLE);
			holder.faceLock.setVisibility(View.VISIBLE);
		} else {
			holder.faceBg.setVisibility(View.GONE);
			holder.faceLock.setVisibility(View.GONE);
		}
		holder.faceImgText.setText(FacePrivilegeViewPager.buildFaceText(faceId));
		holder.faceNameText.setText(list.get(position).title);
		// These are recorded after binding so that isBoundTo can later tell whether this row still
		// matches its bean and the user's level.
		holder.boundBean = list.get(position);
		holder.boundNobleLevel = LoginState.getCachedUserInfo().nobleLevel;
		
		return convertView;
	}
	
	private boolean isBoundTo(View view, PrivilegeFaceBean bean) {
		FacePrivilegeViewHolder holder = (FacePrivilegeViewHolder) view.getTag();
		return holder.boundBean == bean
				&& TextUtils.equals(holder.boundNobleLevel, LoginState.getCachedUserInfo().nobleLevel);
	}
	
	private class FacePrivilegeViewHolder {
		PrivilegeFaceBean boundBean;
		String boundNobleLevel;
		View faceLayout;
		View faceBg;
		View faceLock;
		TextView faceImgText;
		TextView faceNameText;
	}
	
}
