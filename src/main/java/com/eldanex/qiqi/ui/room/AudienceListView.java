/*
 * Shows the room's audience as a list and keeps its avatar data filled in. A handler message
 * rebuilds the adapter from RoomManager's user list, either on request or through a 5-second
 * refresh loop. The loop only submits work after setExecuteRunnable has been called. Ids of users
 * without head-image data are sent to a PersonalRequest, both for visible scroll positions and on
 * first load. The image results are merged into userInfoMap, which the adapter reads. Event-bus
 * subscriptions, registered on attach and dropped on detach, open a personal-info dialog for a
 * tapped user and update the cached login user's level.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.os.IInterface;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.AudienceListAdapter;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.model.GuardInfo;
import com.eldanex.qiqi.model.HeadImages;
import com.eldanex.qiqi.model.ValueHolder;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.room.EventBusHelper;
import com.eldanex.qiqi.room.PacketKey;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.bean.UserRecord;
import com.eldanex.qiqi.room.message.structure.MicSeatInfo;
import com.eldanex.qiqi.ui.QiQiBaseView;
import com.eldanex.qiqi.utils.WeakHandler;
import com.eldanex.qiqi.widget.PersonalInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing OnGiftChangeListener delivers anchor changes to onAnchorInfoChanged, which
 * refreshes roomInfo and the guard list.
 */
public class AudienceListView extends QiQiBaseView implements RoomActivity.OnGiftChangeListener {
	private static final String TAG = AudienceListView.class.getSimpleName();

	/**
	 * Created once in init and handed to the adapter; onAnchorInfoChanged updates it in place with
	 * setInfo rather than replacing it, so the adapter keeps seeing the current anchor.
	 */
	AnchorInfo3 roomInfo;

	private Context context;
	/**
	 * Null until setExecuteRunnable is called; until then refreshRunnable and runPendingUpdate
	 * submit nothing.
	 */
	private TaskSubmitter executeRunnable;
	private Runnable updateRunnable;
	private Runnable refreshRunnable;
	private OpenGuardianDialog openGuardDialog;

	private ListView listView;

	private UserListHandler handler;
	private AudienceListAdapter audienceAdapter;
	/**
	 * Keyed by the value MicSeatInfo.startTime holds; each entry's name field carries the small
	 * head image and its title field the mid-size one.
	 */
	private HashMap<Long, UserRecord> userInfoMap;
	private List<MicSeatInfo> userList;
	/**
	 * Static, so every instance shares the one PersonalRequest, created on the first report.
	 */
	private static PersonalRequest sLogger;
	private UserInfoCallback userInfoCallback;

	public AudienceListView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public AudienceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	@Override
	protected void onAttachedToWindow() {
		// Binding here and unbinding in onDetachedFromWindow pairs the callback with the view's
		// time in a window, as the event-bus registration is paired.
		if (userInfoCallback != null) {
			binder.bind(new IInterface[]{userInfoCallback});
		}
		EventBusHelper.getInstance().register(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (userInfoCallback != null) {
			binder.unbind(userInfoCallback);
		}
		EventBusHelper.getInstance().unregister(this);
		super.onDetachedFromWindow();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUpdateUserList(ValueHolder event) {
		// The event carries the id as a string; a non-numeric value makes Long.parseLong throw.
		String userId = event.getValue();
		if (userId != null) {
			MicSeatInfo userInfo = RoomManager.getInstance().findUser(
					Long.parseLong(userId));
			Logger2.log("AudienceListView", "userId is" + userId);
			if (userInfo != null) {
				// startTime is compared against the room user's id, so here it acts as the user
				// id.
				boolean self = userInfo.startTime == RoomManager.getInstance()
						.getRoomUser().id;
				String name;
				// A blank or missing profile name falls back to the numeric id as text.
				if (userInfo.profile != null && userInfo.profile.length > 0
						&& !TextUtils.isEmpty(userInfo.profile.value.trim())) {
					String nameInfo = userInfo.profile.value.trim();
					name = truncateByWidth(nameInfo, 10);
				} else {
					name = "" + userInfo.startTime;
				}
				boolean isGuard = getAudienceListAdapter().isGuard(
						userInfo.startTime);
				boolean guard = isGuardVisible(self, userInfo.startTime);
				// When isGuardVisible holds, the dialog's first level argument is 0 instead of the
				// VIP level.
				short level = guard ? 0 : userInfo.stream.vipLevel;
				boolean focus = userInfo.startTime == RoomManager.getInstance()
						.getFocusUid();
				// Only the user matching RoomManager's focus uid gets the dialog with anchor level
				// and power info.
				if (focus) {
					new PersonalInfoDialog(getContext()).setSelf(self)
							.setUserName(name)
							.loadUserInfo(userInfo.startTime, level,
									roomInfo.anchorId, userInfo.stream.vipLevel,
									isGuard, true)
							.setAvatarUrl(getDisplayName(userInfo.startTime))
							.setAnchorLevel(userInfo.stream.starLevel)
							.setPowerInfo(roomInfo).show();
				} else {
					new PersonalInfoDialog(getContext()).setSelf(self)
							.setUserName(name)
							.loadUserInfo(userInfo.startTime, level,
									roomInfo.anchorId, userInfo.stream.vipLevel,
									isGuard, false)
							.setAvatarUrl(getDisplayName(userInfo.startTime))
							.show();
				}
			}
		}
	}

	/**
	 * Returns the mid-size image stored in title, which is passed as the dialog's avatar URL; an
	 * absent entry yields an empty string.
	 */
	private String getDisplayName(long userId) {
		if (userInfoMap != null && userInfoMap.size() > 0) {
			UserRecord user = userInfoMap.get(userId);
			if (user != null) {
				return user.title;
			}
		}
		return "";
	}

	private boolean isGuardVisible(boolean self, long userId) {
		// True only for the viewer's own entry when the stored value for that id is at least 100.
		long guardVal = LoginState.resolveStoredLong(userId);
		return self && guardVal >= 100;
	}

	// Cuts the text so that ASCII chars count as 1 and others as 2, up to maxLength * 2
	private String truncateByWidth(final String info, int maxLength) {
		int length = maxLength * 2;
		StringBuffer sb = new StringBuffer();
		for (int i = 0, len = info.length(), count = 0; i < len; ++i) {
			char ch = info.charAt(i);
			// Example with maxLength 10, a 20-unit limit: "abc" followed by 9 CJK characters
			// reaches 19 after the eighth CJK character, and the ninth pushes it to 21, so that
			// ninth character is dropped. Characters 0 and 127 fall outside the range and count as
			// 2.
			if (ch > 0 && ch < 127) {
				count++;
			} else {
				count = count + 2;
			}
			if (count > length) {
				break;
			}
			sb.append(ch);
		}
		return sb.toString();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUpdateUserList(PacketKey event) {
		userList = RoomManager.getInstance().getUserList();
		if (event.getPackId() > 0) {
			// The stored value falls into bands. 300 and above gives offset value-300, 200 to 299
			// gives value-200, and 100 to 199 gives value-100. In each band an offset of 0
			// re-requests the login user's info. Below 100, the offset is the user's VIP level, or
			// the value itself when that level is 0. If the user isn't found, it stays 0.
			long packId = LoginState.resolveStoredLong(event.getPackId());
			long offset = 0;
			if (packId >= 300) {
				offset = packId - 300;
				if (offset == 0) {
					RoomManager.getInstance().requestInfo(
							LoginState.toUserRecord().id);
				}
			} else if (packId >= 200) {
				offset = packId - 200;
				if (offset == 0) {
					RoomManager.getInstance().requestInfo(
							LoginState.toUserRecord().id);
				}
			} else if (packId >= 100) {
				offset = packId - 100;
				if (offset == 0) {
					RoomManager.getInstance().requestInfo(
							LoginState.toUserRecord().id);
				}
			} else {
				MicSeatInfo userInfo = RoomManager.getInstance().findUser(
						event.getPackId());
				if (userInfo != null) {
					offset = userInfo.stream.vipLevel;
					if (offset == 0) {
						offset = packId;
					}
				}
			}

			// The session id chooses the band re-added to the offset. Example: a stored 205 gives
			// offset 5, then session 4 sets level 205, 16 sets 105, 20 sets 305, and others set 5.
			long sessionId = event.getSessionId();
			if (sessionId == 4) {
				LoginState.getCachedUserInfo().userLevel = (int) offset + 200;
			} else if (sessionId == 16) {
				LoginState.getCachedUserInfo().userLevel = (int) offset + 100;
			} else if (sessionId == 20) {
				LoginState.getCachedUserInfo().userLevel = (int) offset + 300;
			} else {
				LoginState.getCachedUserInfo().userLevel = (int) offset;
			}
			LoginState.saveUserInfo(LoginState.getCachedUserInfo());
			handler.sendEmptyMessage(0);
		}
		// Message 1 lets the handler also report missing ids when fewer than 10 users are present.
		if (event.isFlag() || userList.size() <= 10) {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	private void init(Context context) {
		LayoutInflater
				.from(context).inflate(R.layout.qiqi_audience_list, this);
		roomInfo = new AnchorInfo3();
		listView = (ListView) findViewById(R.id.list);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滑动停止
					int firstVisibleIndex = view.getFirstVisiblePosition();
					int lastVisibleIndex = view.getLastVisiblePosition();
					// userSize comes from RoomManager's current list, not the adapter, and caps
					// how many ids one scroll report collects.
					reportVisibleUsers(view, firstVisibleIndex,
							lastVisibleIndex, userInfoMap, RoomManager
									.getInstance().getUserList().size());

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		audienceAdapter = new AudienceListAdapter(context, roomInfo);
		listView.setAdapter(audienceAdapter);
		handler = new UserListHandler(this);
		userInfoMap = new HashMap<Long, UserRecord>();
		userList = RoomManager.getInstance().getUserList();

		updateRunnable = new Runnable() {

			@Override
			public void run() {
				// Only posts message 0, so the adapter update itself runs on the handler's thread,
				// whichever thread the submitter uses.
				handler.sendEmptyMessage(0);
			}
		};

		// Removing pending copies before reposting collapses repeated startRefresh calls into a
		// single 5-second loop.
		refreshRunnable = new Runnable() {
			@Override
			public void run() {
				if (executeRunnable != null) {
					executeRunnable.submit(updateRunnable);
				}
				if (handler != null) {
					handler.removeCallbacks(refreshRunnable);
					handler.postDelayed(refreshRunnable, 5000);
				}
			}
		};
		userInfoCallback = new UserInfoCallback();
	}

	/**
	 * The loop keeps rescheduling itself until cancelPendingMessages or release clears the
	 * handler.
	 */
	public void startRefresh() {
		if (handler != null) {
			handler.post(refreshRunnable);
		}
	}

	public void runPendingUpdate() {
		if (executeRunnable != null) {
			executeRunnable.submit(updateRunnable);
		}
	}

	private static void reportVisibleUsers(AbsListView view,
			int firstVisibleIndex, int lastVisibleIndex,
			HashMap<Long, UserRecord> datas, int userSize) {
		if (firstVisibleIndex < 0 || lastVisibleIndex < firstVisibleIndex) {
			return;
		}
		// Caps the first window at 20 positions; the loop scans [first, last) and excludes last.
		if (lastVisibleIndex - firstVisibleIndex > 20) {
			lastVisibleIndex = firstVisibleIndex + 20;
		}
		StringBuilder sb = new StringBuilder();
		int report = 0;
		int reportCount = 0;
		// There are at most 3 passes. Collection stops after the pass that gathers 9 ids, or once
		// the count reaches userSize - 1.
		while (report < 3 && reportCount < 19 && reportCount < userSize - 1) {

			for (int i = firstVisibleIndex; i < lastVisibleIndex; ++i) {
				MicSeatInfo userInfo = (MicSeatInfo) view.getItemAtPosition(i);
				if (userInfo != null) {
					boolean containsUser = datas.containsKey(userInfo.startTime);
					if (!containsUser || containsUser
							&& (datas.get(userInfo.startTime).name == null || datas
									.get(userInfo.startTime).name.trim()
									.length() > 0)) {
						sb.append(userInfo.startTime);
						sb.append(",");
						reportCount += 1;
					}

				}
			}
			// Too few ids collected: move on to the next 9 positions
			if (reportCount < 9) {
				// Example: a window of 0 to 5 that collected 3 ids moves on to 5 to 14 for the
				// next pass.
				int nextLastIndex = lastVisibleIndex + 9;
				firstVisibleIndex = lastVisibleIndex;
				lastVisibleIndex = nextLastIndex;
			} else {
				break;
			}
			report++;
		}
		// The position at the final upper bound, which the loop excludes, is appended without a
		// comma, and only if the map lacks it.
		MicSeatInfo lastInfo = (MicSeatInfo) view.getItemAtPosition(
				lastVisibleIndex);
		if (lastInfo != null && !datas.containsKey(lastInfo.startTime)) {
			sb.append(lastInfo.startTime);
			reportCount += 1;
		}
		if (reportCount > 0) {
			reportUserIds(sb.toString());
		}
	}

	/**
	 * Sends the comma-joined ids together with the login token, user name and open id.
	 */
	private static void reportUserIds(String userIds) {
		if (sLogger == null) {
			sLogger = new PersonalRequest("userList");
		}
		sLogger.getUsersPics(userIds, LoginState.getAccessToken(),
				LoginState.getUserName(), LoginState.getOpenId());
	}

	public AudienceListAdapter getAudienceListAdapter() {
		return audienceAdapter;
	}

	public void setExecuteRunnable(TaskSubmitter executeRunnable) {
		this.executeRunnable = executeRunnable;
	}

	public void setOpenGuardDialog(OpenGuardianDialog openGuardDialog) {
		this.openGuardDialog = openGuardDialog;
		// The adapter is created in init, so after construction this hands the dialog on at once.
		if (audienceAdapter != null) {
			audienceAdapter.setOpenGuardDialog(this.openGuardDialog);
		}
	}

	/**
	 * Clears both the pending refresh loop and any queued list messages.
	 */
	public void cancelPendingMessages() {
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	public void release() {
		if (audienceAdapter != null) {
			audienceAdapter.getHandler().removeCallbacksAndMessages(null);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// After release, userList stays null until the next handler message or event reassigns it.
		if (userList != null) {
			userList.clear();
			userList = null;
		}
	}

	@Override
	public void onAnchorInfoChanged(AnchorInfo3 oldInfo, AnchorInfo3 newInfo) {
		if (roomInfo != null) {
			roomInfo.setInfo(newInfo);
		}
		// the anchor's guards, for the guard row of the anchor's entry
		new PersonalRequest("userList").getAnchorGuardList(NetworkUtils.toLong(newInfo.anchorId), ((RoomActivity) context).getSeatIndex());

		if (audienceAdapter != null) {
			audienceAdapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Being static, it holds no implicit reference to the view, which arrives as the manager
	 * argument instead.
	 */
	private static class UserListHandler extends WeakHandler<AudienceListView> {

		/**
		 * Per handler instance; the first message that finds users and an empty map triggers the
		 * initial request and report.
		 */
		private boolean firstLoad = true;

		public UserListHandler(AudienceListView manager) {
			super(manager);
		}

		@Override
		protected void onMessage(AudienceListView manager, Message message) {
			manager.userList = RoomManager.getInstance().getUserList();
			int userSize = manager.userList.size();
			if (userSize > 0 && manager != null && manager.audienceAdapter != null) {
				manager.audienceAdapter.updateData(manager.userList,
						manager.userInfoMap);
				manager.audienceAdapter.notifyDataSetChanged();

				if (firstLoad && manager.userInfoMap.isEmpty()) {
					RoomManager.getInstance().requestInfo(
							LoginState.toUserRecord().id);
					// With more than 12 users the scan covers positions 0 to 8 and appends
					// position 9 as the tail. Otherwise it spans the whole list, with the last
					// user as the tail.
					if (userSize > 12) {
						reportVisibleUsers(manager.listView, 0, 9,
								manager.userInfoMap, userSize);
					} else {
						reportVisibleUsers(manager.listView, 0, userSize - 1,
								manager.userInfoMap, userSize);
					}
					firstLoad = false;
				} else if (message != null && message.what == 1
						&& manager.userList.size() < 10) {
					HashMap<Long, UserRecord> tempDatas = manager.userInfoMap;
					StringBuilder sb = new StringBuilder();
					MicSeatInfo userInfo = manager.userList.get(0);
					int reportCount = 0;
					int userCount = manager.userList.size();
					for (int i = 1; i <= userCount; ++i) {
						userInfo = manager.userList.get(i - 1);
						if (!tempDatas.containsKey(userInfo.startTime)) {
							sb.append(userInfo.startTime);
							if (i < userCount) {
								sb.append(",");
							}
							reportCount += 1;
						}
					}
					if (reportCount > 0) {
						reportUserIds(sb.toString());
					}

				}
			}

		}

	}

	/**
	 * Receives the PersonalRequest results while bound during attachment and feeds them into the
	 * adapter.
	 */
	private class UserInfoCallback extends ResultCallback.Stub {
		@Override
		public void onGetAnchorGuardList(boolean showGuard, ArrayList<GuardInfo> guards) {
			audienceAdapter.setGuardData(showGuard, guards, ((RoomActivity) context).getSeatIndex());
		}

		@Override
		public void onJuFanUserInfoFinish(ArrayList<HeadImages> userInfos) {
			// 服务端有可能重复返回同一个userId的数据的情况,丢弃空头像数据
			for (HeadImages userInfo : userInfos) {
				UserRecord user = new UserRecord();
				user.name = userInfo.headImgSmall;
				user.title = userInfo.headImgMid;
				user.id = userInfo.id;
				// An existing entry is kept unless its small image is blank and the new one has a
				// non-blank image, so repeated ids neither add entries nor overwrite good data.
				if (!userInfoMap.containsKey(userInfo.id)) {
					userInfoMap.put(userInfo.id, user);
				} else {
					UserRecord existing = userInfoMap.get(userInfo.id);
					if (existing != null
							&& (existing.name == null || existing.name.trim().length() == 0)
							&& user.name != null && user.name.trim().length() > 0) {
						userInfoMap.remove(existing);
						userInfoMap.put(userInfo.id, user);
					}
				}
			}
			// Re-reads the user list before updating so the adapter pairs the merged map with
			// current users.
			userList = RoomManager.getInstance().getUserList();
			audienceAdapter.updateData(userList, userInfoMap);
			audienceAdapter.notifyDataSetChanged();
		}

		@Override
		public void onJuFanUserInfoFail(int code, String message) {

		}
	}

}
