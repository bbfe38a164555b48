/*
 * Shows a cancellable dialog that lists red packet rooms from SRPManager. onCreate copies the
 * manager's current rooms into the shared rooms list and binds the adapter, which the constructor
 * built over that same list. Between onStart and onStop the dialog is registered as a listener. A
 * refresh update replaces the list contents on the main looper, and any other update closes the
 * dialog. The close button also dismisses it.
 */
package com.eldanex.qiqi.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.RoomListAdapter;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.RedPacketRoom;
import com.eldanex.qiqi.widget.MaxHeightListView;

import java.util.ArrayList;

public class SrpSelectDialog extends Dialog implements View.OnClickListener, SRPManager.SrpRoomListCallback {

	private MaxHeightListView roomList;
	private View closeButton;
	/**
	 * The adapter holds this same list, so it has to be changed in place and not reassigned, or
	 * the adapter would keep showing the old contents.
	 */
	private ArrayList<RedPacketRoom> rooms = new ArrayList<RedPacketRoom>();
	private RoomListAdapter adapter;
	private Handler handler;

	public SrpSelectDialog(Context context) {
		super(context, R.style.gAlertDialogTheme);
		// Built in the constructor so it already wraps rooms when onCreate hands it to the list
		// view.
		adapter = new RoomListAdapter(context, rooms, this);
		// Bound to the main looper, so runnables posted from onRoomListChanged run on the UI
		// thread.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Undoes the registration from onStart, so updates stop reaching the dialog once it is no
		// longer showing.
		SRPManager.INSTANCE.removePlayerListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SRPManager.INSTANCE.addPlayerListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.qiqi_srp_select_dialog, null);
		RelativeLayout container = ((RelativeLayout) view.findViewById(R.id.container));
		int padding_20 = NetworkUtils.dipToPx(getContext(), 20f);
		int padding_15 = NetworkUtils.dipToPx(getContext(), 15f);
		container.setPadding(padding_20, padding_20, padding_15, padding_15);
		setContentView(view);

		closeButton = view.findViewById(R.id.dialog_close);
		closeButton.setOnClickListener(this);

		// The rooms are copied once here, and every later change comes through onRoomListChanged.
		rooms.addAll(SRPManager.INSTANCE.getRoomList());
		roomList = (MaxHeightListView) view.findViewById(R.id.srp_room_list);
		// room list shows at most three rows
		int maxHeight = NetworkUtils.dipToPx(getContext(), 30f) * 3 + NetworkUtils.dipToPx(getContext(), 10f) * 2;
		roomList.setListViewMaxHeight(maxHeight);
		// Looking this up on the dialog works only because setContentView has already run with the
		// inflated view.
		roomList.setEmptyView(findViewById(R.id.srp_room_empty_view));
		roomList.setAdapter(adapter);
	}

	@Override
	public void onRoomListChanged(ArrayList<RedPacketRoom> updatedRooms, boolean refresh) {
		// An update without refresh closes the dialog and does not redraw it.
		if (!refresh) {
			dismiss();
			return;
		}
		// The list is changed in place because the adapter holds this same list. The change is
		// made and announced on the main looper, whatever thread this callback runs on.
		final ArrayList<RedPacketRoom> update = new ArrayList<RedPacketRoom>(updatedRooms);
		handler.post(new Runnable() {

			@Override
			public void run() {
				rooms.clear();
				rooms.addAll(update);
				adapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_close:
			dismiss();
			break;
		}
	}
}
