/*
 * A RecyclerView adapter for room users. Each row shows the head image, name, gender icon, level
 * and signature, and the rows come from a private list filled by setContextList. Each row's delete
 * button asks for confirmation, checks the network, sends modifyRoomAdmin for roomId and then
 * tells OnAdminRemovedListener right away, without waiting for the request to finish. The control
 * button opens the user's personal page and finishes the host when the context is a
 * PersonalMainActivity.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.lib.widget.ui.CommonDialog;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.SimpleUserBean;
import com.eldanex.live.sdk.stats.RoomRequest;

import java.util.ArrayList;

public class RoomControlAdapter extends RecyclerView.Adapter {

	protected Context context;
	/**
	 * Private copy of the rows. setContextList replaces its contents, so later changes to the
	 * caller's list do not show here.
	 */
	private ArrayList<SimpleUserBean> roomUsers = new ArrayList<SimpleUserBean>();
	private RoomRequest api = new RoomRequest();
	protected long roomId;
	protected OnAdminRemovedListener removeListener;
	
	/**
	 * Called with the user id as soon as a removal request has been sent.
	 */
	public interface OnAdminRemovedListener{
		void onAdminRemoved(long uid);
	}
	
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createUserViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createUserViewHolder only creates UserViewHolder instances.
		bindViewHolder((UserViewHolder) holder, position);
	}
	
	public RoomControlAdapter(OnAdminRemovedListener listener,Context context,long roomId){
		this.removeListener = listener;
		this.context = context;
		this.roomId =roomId;
	}
	
	
	public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.li_room_control_item, parent, false);
		return new UserViewHolder(view, this);
	}
	
	/**
	 * 为adapter设置数据集合
	 * @param list
	 */
	public void setContextList(ArrayList<SimpleUserBean> list){
		Logger2.debug("RoomControlAdapter", "setmContextList(),mContextList.size():" + list.size());
		// Clears and refills rather than keeping the caller's list, then redraws every row.
		roomUsers.clear();
		roomUsers.addAll(list);
		Logger2.debug("RoomControlAdapter", "setmContextList(),mContextList.size():" + roomUsers.size());
		notifyDataSetChanged();
	}
	
	
	
	public void bindViewHolder(UserViewHolder holder,int position) {
		final SimpleUserBean user = roomUsers.get(position);
		holder.headView.setImageURI(Uri.parse(user.headImage));
		holder.nameView.setText(user.nickname);
		// An empty nickname is replaced with a placeholder string resource after the raw text has
		// been set.
		if (TextUtils.isEmpty(user.nickname)) {
			holder.nameView.setText(AppResources.StringRes.li_sdk_username_null);
		}
		// Any gender value other than this one gets the girl icon.
		if (user.gender.equals("男")) {
			holder.sexIcon.setImageResource(AppResources.DrawableRes.li_icon_attention_boy);
		}else {
			holder.sexIcon.setImageResource(AppResources.DrawableRes.li_icon_attention_girl);
		}
		// Stores the user id on the name view as a tag.
		holder.nameView.setTag(user.userId);
		holder.signView.setText(user.description);
		holder.levelView.setLevel(user.level);
		// An empty description falls back to a placeholder string resource.
		if (TextUtils.isEmpty(user.description)) {
			holder.signView.setText(AppResources.StringRes.li_sdk_sign_null);
		}
		//删除图标点击函数
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Builds a confirm dialog asking whether to revoke admin rights; nothing is
					// sent until the positive button is pressed.
					CommonDialog.Builder builder = new CommonDialog.Builder(context);
					builder.setTitle("");
					builder.setMessage("确定取消管理员资格？");
					builder.setPositiveText("确定");
					builder.setNegativeText("取消");
					builder.setOnClickListener(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
							// Without a network it shows a toast and sends nothing, and the
							// listener is not called.
							if (!DisplayUtil.isNetworkAvailable(context)) {
								ToastUtil.showToast(context, AppResources.StringRes.li_net_error);
								return;
							}
							// The listener is called right after the request is sent; this code
							// does not check the result.
							api.modifyRoomAdmin(1, user.userId, roomId);
							removeListener.onAdminRemoved(user.userId);
							Logger2.debug("RoomControlAdapter", "发送取消管理员资格请求");
							}
						}
					});
					builder.show();
					
			}
		});
		//管理按钮点击函数
		holder.controlButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Despite the method name, this only opens the user's personal page; see
				// removeAdmin.
				removeAdmin(user.userId);
			}
		});
	}
	@Override
	public int getItemCount() {
		return roomUsers.size();
	}
	
	/**
	 * Opens the personal page for u_id. When hosted by PersonalMainActivity it also finishes that
	 * activity, so the new page replaces it. It does not change admin status.
	 */
	private void removeAdmin(long u_id) {
		LiveSDKManager.showPersonalPage(context, u_id);
		if (context instanceof PersonalMainActivity) {
			((PersonalMainActivity)context).finish();
		}
	}
	
/**
 * Item的ViewHolder
 *
 */
	public static class UserViewHolder extends RecyclerView.ViewHolder {

		private SimpleDraweeView headView;
		private TextView nameView;
		private TextView signView;
		private ImageView sexIcon;
		private LevelLayout levelView;
		private RelativeLayout deleteButton;
		private RelativeLayout controlButton;
	

		public UserViewHolder(View view, RoomControlAdapter adapter) {
			super(view);
			headView = (SimpleDraweeView) view.findViewById(AppResources.Id.user_head);
			nameView = (TextView) view.findViewById(AppResources.Id.user_name);
			signView = (TextView) view.findViewById(AppResources.Id.tx_dec);
			sexIcon = (ImageView) view.findViewById(AppResources.Id.iv_attention_item_sex);
			levelView = (LevelLayout) view.findViewById(AppResources.Id.ib_pm_level);
			deleteButton = (RelativeLayout)view.findViewById(AppResources.Id.rl_delete);
			controlButton = (RelativeLayout)view.findViewById(AppResources.Id.rl_control);
		
		}


	}
}
