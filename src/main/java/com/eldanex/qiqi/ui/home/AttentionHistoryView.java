/*
 * Loads the visited rooms from the ROOM_HISTORY table into `rooms`, the one list the adapter was
 * given, and fills it again on each refresh. refresh() runs when the view is built, when it is
 * attached, on each ADDHISTORY broadcast and after a menu action. A long press stores its row in
 * menuRoom while the menu is built. The host must then pass the chosen item to
 * handleContextItemSelected, which acts on that stored row.
 */
package com.eldanex.qiqi.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.HistoryAdapter;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.RoomHistoryDao;
import com.eldanex.qiqi.model.RecentRoom;
import com.eldanex.qiqi.ui.QiQiBaseView;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.ArrayList;

/**
 * 观看历史: the rooms visited lately (room_history, written by UiUtils.recordRoomHistory). A tap
 * enters the room again; a long press offers deleting the entry or clearing the list.
 */
public class AttentionHistoryView extends QiQiBaseView {
	private static final int MENU_DELETE = 1;
	private static final int MENU_CLEAR = 2;

	private ListView listView;
	private View emptyView;
	private HistoryAdapter adapter;
	/**
	 * Final, so the list handed to the adapter in the constructor is the same one refresh() clears
	 * and refills in place.
	 */
	private final ArrayList<RecentRoom> rooms = new ArrayList<RecentRoom>();
	/**
	 * The row last long-pressed, set when the menu is built and read when an item is chosen.
	 */
	private RecentRoom menuRoom;

	public AttentionHistoryView(Context context) {
		super(context);
		View view = inflate(context, R.layout.qiqi_attention_history, this);
		listView = (ListView) view.findViewById(R.id.qiqi_lv_attention_history);
		emptyView = view.findViewById(R.id.qiqi_layout_no_content);
		adapter = new HistoryAdapter(context);
		adapter.setList(rooms);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RecentRoom room = rooms.get(position);
				UiUtils.enterRoom(getContext(), room.roomId, room.roomName, room.roomIcon,
						room.anchorId, room.anchorName, "", room.roomName, "观看历史");
			}
		});
		listView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// ListView hands AdapterContextMenuInfo for its rows, and its position indexes
				// rooms because the adapter shows that list in order.
				int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
				menuRoom = rooms.get(position);
				// These ids are what handleContextItemSelected switches on; orders 0 and 1 put
				// delete above clear.
				menu.add(0, MENU_DELETE, 0, R.string.qiqi_history_delete);
				menu.add(0, MENU_CLEAR, 1, R.string.qiqi_history_clear);
			}
		});
		refresh();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		binder.addReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refresh();
			}
		}, new IntentFilter("com.eldanex.qiqi.action.ADDHISTORY"));
		// Refreshes again on attach so that entries added while the view was detached, when no
		// receiver was listening, show up.
		refresh();
	}

	public void refresh() {
		rooms.clear();
		RoomHistoryDao dao = getDao();
		// Without a dao the list stays empty, so the empty view shows rather than stale rows.
		if (dao != null) {
			rooms.addAll(dao.getRoomHistory());
		}
		adapter.notifyDataSetChanged();
	}

	public void handleContextItemSelected(MenuItem item) {
		RoomHistoryDao dao = getDao();
		// Without a dao nothing is deleted and no refresh runs.
		if (dao == null) {
			return;
		}
		switch (item.getItemId()) {
		case MENU_DELETE:
			dao.deleteRoomHistory(menuRoom);
			break;
		case MENU_CLEAR:
			dao.clearRoomHistory();
			break;
		// Any other id returns without a refresh.
		default:
			return;
		}
		refresh();
	}

	private RoomHistoryDao getDao() {
		return (RoomHistoryDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.ROOM_HISTORY);
	}
}
