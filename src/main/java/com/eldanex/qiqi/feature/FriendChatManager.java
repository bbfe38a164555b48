/*
 * Wraps the RongIM client for one-to-one friend chat: it initialises the SDK, connects with a
 * stored token, sends text, voice and pay messages, loads history and conversation lists, and
 * raises a system notification for incoming messages unless a chat screen is in view. Paid chat
 * time per user lives in the FRIEND_CHARGE table, written when FriendPayListener receives the
 * payed user list and read by the isCharge and isFreeTime checks. A handler hangs up calls at a
 * scheduled moment and shows a forced-logout dialog after a kick-off. Expected call order is
 * initIM, then setToken, then connect; incoming calls arrive through the MessageDispatcher
 * subscription set up in the constructor.
 */
package com.eldanex.qiqi.feature;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IInterface;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.modules.app.ActivityStack;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.CallEvents;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.FriendChargeDao;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.FriendTimeRemain;
import com.eldanex.qiqi.model.PushModel;
import com.eldanex.qiqi.model.UserInfo2;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.service.NotifyOnClickAgentService;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.friend.FriendChatActivity;
import com.eldanex.qiqi.ui.friend.FriendMessageListActivity;
import com.eldanex.qiqi.ui.friend.GiftMessage;
import com.eldanex.qiqi.ui.friend.UserPayMessage;
import com.eldanex.qiqi.ui.home.DebugActivity;
import com.eldanex.qiqi.ui.personal.LoginActivity;
import com.eldanex.qiqi.ui.room.RoomActivity;
import com.eldanex.qiqi.utils.AppState;
import com.eldanex.qiqi.utils.EmojiUtils;
import com.eldanex.qiqi.utils.ErrorReporter;
import com.eldanex.qiqi.widget.ConfirmDialog;

import io.rong.callkit.CallFloatBoxView;
import io.rong.callkit.RongCallAction;
import io.rong.callkit.RongCallKit;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendChatManager {

	/**
	 * Created when the class loads, so the constructor runs on first use of the class and needs
	 * QiQiApplication.getInstance2() to be ready by then.
	 */
	private static FriendChatManager instance = new FriendChatManager();

	private String token;
	private ArrayList<FriendTimeRemain> timeRemainList = new ArrayList<>();
	/**
	 * Request object behind reconnect's token fetch and the payed-user-list refresh in onReceived;
	 * the constructor assigns it again.
	 */
	private PersonalRequest logger = new PersonalRequest("FriendChatManager");
	private String anchorFace = "";
	/**
	 * Keeps eventListener bound, so the results of the payed-user-list request reach
	 * FriendPayListener.
	 */
	private ComponentBinder callbackRegistry;
	private FriendPayListener eventListener;

	/**
	 * When non-empty, messages from this sender, or from the signed-in user, do not set the unread
	 * flag in onReceived.
	 */
	public String chattingUserId;

	private FriendChatManager() {
		this.logger = new PersonalRequest("FriendChatManager");
		eventListener = new FriendPayListener();
		callbackRegistry = new ComponentBinder(QiQiApplication.getInstance2());
		// eventListener is a ResultCallback.Stub, which is why it can be passed as an IInterface
		// here.
		callbackRegistry.bind(new IInterface[]{eventListener});
		// Registering with the dispatcher lets the @Subscribe method onEventVoiceCallComing
		// receive CallSessionEvent posts.
		MessageDispatcher.getInstance().register(this);
	}

	/** Chat with payments is open to the signed-in user when they are a companion anchor. */
	public boolean isChatEnabled(String userId) {
		UserInfo2 user = LoginState.getCachedUserInfo();
		// The null checks run before equals, so a signed-out state or a null userId gives false
		// rather than an exception; for example, cached user "123" with isAnchor 1 and userId
		// "123" gives true.
		return user != null && user.isAnchor == 1 && userId != null && userId.equals(user.userId);
	}

	// The tables are looked up at each use: the database is the current application's one (a new
	// process, or a test's application, has its own), while this manager lives as long as its class.
	private FriendChargeDao chargeService() {
		return (FriendChargeDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.FRIEND_CHARGE);
	}

	public static FriendChatManager getInstance() {
		return instance;
	}

	/**
	 * Push channels are registered before RongIM.init, and the app key is chosen by the debug
	 * test-proxy flag. The two custom types must be registered so that incoming gift and pay
	 * content arrives as GiftMessage and UserPayMessage, which the instanceof checks in onReceived
	 * and showNotification depend on. Any exception is printed and swallowed.
	 */
	public void initIM() {
		try {
			RongPushClient.registerHWPush(QiQiApplication.getInstance2());
			RongPushClient.registerMiPush(QiQiApplication.getInstance2(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
			if(DebugActivity.DebugConfig.getInstance().testProxyEnabled) {
				RongIM.init(QiQiApplication.getInstance2(), "YOUR_RONG_APP_KEY_1");
			} else {
				RongIM.init(QiQiApplication.getInstance2(), "YOUR_RONG_APP_KEY_2");
			}
			RongIMClient.registerMessageType(GiftMessage.class);
			RongIMClient.registerMessageType(UserPayMessage.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does not call connect itself; it asks the server for a fresh IM token using the cached
	 * nickname and face. It is called on DISCONNECTED and from every onError path below, so a
	 * cached user must exist whenever those paths run.
	 */
	private void reconnect() {
		Logger2.log("FriendChatManager", "reconnect");
		if (logger != null) {
			logger.getImToken(LoginState.getCachedUserInfo().nickname, LoginState.getCachedUserInfo().face);
		}
	}

	public void connect() {

		//监听网络状态
		RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
			@Override
			public void onChanged(final ConnectionStatus connectionStatus) {
				Logger2.log("FriendChatManager", "onChange :" + connectionStatus);
				// Only DISCONNECTED and KICKED_OFFLINE_BY_OTHER_CLIENT trigger any action; all
				// other statuses fall through.
				switch (connectionStatus) {
					case DISCONNECTED:
						reconnect();
						break;
					case CONNECTED:
						break;
					case KICKED_OFFLINE_BY_OTHER_CLIENT:
						// Removing any queued kick-off first leaves at most one WHAT_KICKOFF
						// pending, so repeated kick events cannot stack several logout dialogs.
						handler.removeMessages(WHAT_KICKOFF);
						handler.sendEmptyMessage(WHAT_KICKOFF);
						break;
				}
			}
		});

		// This uses whatever token setToken stored. Call setToken first, because logout and
		// disconnect reset the token to null.
		connectWithToken(token);
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * True only for a non-null, non-empty token.
	 */
	public boolean hasToken() {
		return !TextUtils.isEmpty(token);
	}

	/**
	 * Clearing the listener before logging out keeps the DISCONNECTED branch of connect's listener
	 * from calling reconnect while the user signs out.
	 */
	public void logout() {
		token = null;
		RongIM.setConnectionStatusListener(null);
		RongIM.getInstance().logout();
	}

	public void disconnect() {
		token = null;
		// The listener is removed before disconnecting, for the same reason as in logout.
		RongIM.setConnectionStatusListener(null);
		RongIM.getInstance().disconnect();
	}

	//连接服务器，并且注册消息监听
	private void connectWithToken(String token) {
		// All three callbacks only log. A bad token or a connect error is not retried here;
		// retries come only from the status listener and the onError paths that call reconnect.
		RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				Logger2.log("FriendChatManager", "onTokenIncorrect");
			}

			@Override
			public void onSuccess(String userId) {
				logSuccess(userId);
			}

			public void logSuccess(String userId) {
				Logger2.log("FriendChatManager", "onSuccess :" + userId);
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
				Logger2.log("FriendChatManager", "onError :" + e);
			}
		});

		// Each incoming message posts a MessageEvent and is then passed to showNotification, in
		// that order.
		RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {

			// Held in the anonymous listener, so it is reset to true at the start of each message;
			// otherwise one message's result would carry over to the next.
			boolean shouldPutSp = true;

			@Override
			public boolean onReceived(io.rong.imlib.model.Message message, int i) {
				// A pay message from the other side triggers a refresh of the payed user list,
				// whose result reaches FriendPayListener and rewrites the charge table.
				if (message.getContent() instanceof UserPayMessage) {
					Logger2.log("FriendChatManager", "OnReceiveMessageListener UserPayMessage");
					logger.getPayedUserList();
				}

				shouldPutSp = true;
				// For example, with chattingUserId "42", a message from "42" or from the signed-in
				// user leaves the flag unset, while one from "7" sets it; with chattingUserId
				// empty, every message sets it, including one's own.
				if (!TextUtils.isEmpty(chattingUserId)) {
					if (LoginState.getUserId().equals(message.getSenderUserId())) {
						shouldPutSp = false;
					} else if (chattingUserId.equals(message.getSenderUserId())) { //正在聊天中
						shouldPutSp = false;
					}
				}

				Logger2.log("FriendChatManager", "onReceived chattingUserId :" + chattingUserId + ",，sendUserId :" + message.getSenderUserId() + ",shouldPutSp :" + shouldPutSp);
				if (shouldPutSp) {
					// The flag is stored under the signed-in user's id with value 1; nothing in
					// this class clears it.
					PrefsUtil.putUserInt(QiQiApplication.getInstance2(), "qiqi", LoginState.getUserId(), "friend_message_unread", 1);
				}

				MessageDispatcher.getInstance().post(new CallEvents.MessageEvent(message));
				showNotification(message);
				return false;
			}
		});
	}

	/**
	 * Messages are cleared before the conversation entry is removed; both calls pass null
	 * callbacks, so their results are not checked.
	 */
	public void clearConversation(String targetId) {
		RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId, null);
		RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, null);
	}

	/**
	 * Success and failure are only logged; callers are not told the outcome.
	 */
	public void setReadStatus(String targetId) {
		RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback() {
			@Override
			public void onSuccess(Object o) {
				logSuccess((Boolean) o);
			}

			public void logSuccess(Boolean o) {
				Logger2.log("FriendChatManager", "setReadStatus onSuccess ");
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Logger2.log("FriendChatManager", "setReadStatus onerror :" + errorCode);
			}
		});
	}

	/**
	 * On error the callback is told first, and then reconnect runs, because a failed list load is
	 * treated as a sign of a lost connection.
	 */
	public void getConversationList(final ConversationListCallback callback) {
		RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {

			@Override
			public void onSuccess(List<Conversation> conversations) {
				handleConversations(conversations);
			}

			public void handleConversations(List<Conversation> conversations) {
				Logger2.log("FriendChatManager", "getConversationList onSuccess ");
				if (callback != null) {
					callback.onConversationListLoaded(conversations);
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Logger2.log("FriendChatManager", "onError errorCode:" + errorCode);
				if (callback != null) {
					callback.onConversationListError();
				}
				reconnect();
			}
		});
	}

	/**
	 * Each item is upserted with the final flag set to true. Rows for users missing from the list
	 * stay in the table, and a null list saves nothing but still replaces the field.
	 */
	public void setTimeRemainList(ArrayList<FriendTimeRemain> list) {
		timeRemainList = list;
		if (timeRemainList != null) {
			for (FriendTimeRemain item : timeRemainList) {
				chargeService().saveFriendCharge(item.userId, item.remain, item.timestamp, true);
			}
		}
	}

	public FriendTimeRemain findPayRecord(String userId) {
		return chargeService().getFriendCharge(userId);
	}

	/**
	 * Looks only at state 1 and ignores the timestamp, so an expired paid record still counts as
	 * on.
	 */
	public boolean isChargeOn(String userId) {
		FriendTimeRemain record = findPayRecord(userId);
		boolean open = false;
		if (record != null && record.state == 1) {
			open = true;
		}

		return open;
	}

	/**
	 * timestamp is an end time in epoch milliseconds. For example, a record with timestamp
	 * now+60000 and state 1 is valid; the same record with state 0 is not valid here but is valid
	 * for isFreeTimeValid.
	 */
	public boolean isChargeValid(String userId) {
		FriendTimeRemain record = findPayRecord(userId);
		boolean valid = false;
		if (record != null) {
			long endTime = record.timestamp;
			long currentTime = System.currentTimeMillis();
			if (endTime > currentTime && record.state == 1) {
				valid = true;
			}
		}

		return valid;
	}

	/**
	 * Mirrors isChargeValid for state 0, so a single record can make at most one of the two checks
	 * true.
	 */
	public boolean isFreeTimeValid(String userId) {
		FriendTimeRemain record = findPayRecord(userId);
		boolean valid = false;
		if (record != null) {
			long endTime = record.timestamp;
			long currentTime = System.currentTimeMillis();
			if (endTime > currentTime && record.state == 0) {
				valid = true;
			}
		}

		return valid;
	}

	/**
	 * Builds the notification title from the sender's UserInfo, which the send methods below
	 * attach. The title falls back to the user id when the name is empty, and to the app name when
	 * there is no UserInfo. Gift messages replace the title with the gift's user name.
	 */
	public void showNotification(io.rong.imlib.model.Message msg) {
		MessageContent content = msg.getContent();

		Logger2.log("FriendChatManager", "if (PackUtils.isOnForeground(this)) :" + AppState.isOnForeground(QiQiApplication.getInstance2()));
		KeyguardManager mKeyguardManager = (KeyguardManager) QiQiApplication.getInstance2().getSystemService(Context.KEYGUARD_SERVICE);
		// Stays silent only when the screen is unlocked, the app is in the foreground and
		// FriendChatActivity or FriendMessageListActivity is on top; any other case posts a
		// notification.
		if (mKeyguardManager.inKeyguardRestrictedInputMode() || !AppState.isOnForeground(QiQiApplication.getInstance2()) || !(ActivityStack.isTop(FriendChatActivity.class.getName())
				|| ActivityStack.isTop(FriendMessageListActivity.class.getName()))) {
			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(QiQiApplication.getInstance2());
			mBuilder.setSmallIcon(R.drawable.qiqi_icon);

			String title = "";
			UserInfo userInfo = content.getUserInfo();
			if (userInfo != null)
				title = TextUtils.isEmpty(userInfo.getName()) ? userInfo.getUserId() : userInfo.getName();
			else
				title = QiQiApplication.getInstance2().getString(R.string.qiqi_app_name);

			CharSequence text = "";
			if (content instanceof TextMessage) {
				TextMessage textMessage = (TextMessage) content;
				String originMsg = textMessage.getContent();
				if (originMsg != null) {
					// Wrapping the text in a span lets EmojiUtils.replaceEmoji change emoji codes
					// in place before the text is shown.
					SpannableStringBuilder span = new SpannableStringBuilder(originMsg);
					EmojiUtils.replaceEmoji(span);
					text = span;
				}
			} else if (content instanceof VoiceMessage) {
				text = QiQiApplication.getInstance2().getResources().getString(R.string.friend_list_voice_msg_desc);
			} else if (content instanceof GiftMessage) {
				text = ((GiftMessage) content).getOutputString();
				title = ((GiftMessage) content).getUserName();
			} else if (content instanceof UserPayMessage) {
				text = ((UserPayMessage) content).getOutputString();
			} else if (content instanceof CallSTerminateMessage) {
				text = QiQiApplication.getInstance2().getResources().getString(R.string.friend_list_call_msg_desc);
			} else {
				text = QiQiApplication.getInstance2().getResources().getString(R.string.friend_list_unknown_msg_desc);
			}

			mBuilder.setContentTitle(title);
			mBuilder.setTicker(text);
			mBuilder.setContentText(text);
			mBuilder.setAutoCancel(true);
			mBuilder.setDefaults(Notification.DEFAULT_ALL);

			// A tap starts NotifyOnClickAgentService with this model as an extra. mModel.id is
			// both the PendingIntent request code and the notification id, and FLAG_UPDATE_CURRENT
			// refreshes the extras when an intent with the same id already exists.
			PushModel mModel = new PushModel();
			mModel.type = "9999";
			Intent intent = new Intent(QiQiApplication.getInstance2(), NotifyOnClickAgentService.class);
			intent.putExtra("model", mModel);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			PendingIntent pendingIntent = PendingIntent.getService(QiQiApplication.getInstance2(), mModel.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(pendingIntent);

			NotificationManager mNotificationManager = (NotificationManager) QiQiApplication.getInstance2().getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(mModel.id, mBuilder.build());
		}

	}

	/**
	 * Each callback below is invoked at most once per request, from the library's success or error
	 * callback.
	 */
	public static interface ConversationListCallback {
		public void onConversationListLoaded(List<Conversation> conversations);

		public void onConversationListError();
	}

	public static interface HistoryMessagesCallback {
		public void onHistoryLoaded(List<io.rong.imlib.model.Message> historyMessages);

		public void onHistoryError(RongIMClient.ErrorCode errorCode);
	}

	public static interface MessageSendCallback {
		public void onMessageSent(io.rong.imlib.model.Message sendMessage);

		public void onMessageSendFailed(io.rong.imlib.model.Message sendMessage, RongIMClient.ErrorCode errorCode);
	}

	/**
	 * Parses the id and checks the inclusive range. For example, "950000" and "999999" give true
	 * and "949999" gives false. A null or non-numeric id makes parseInt throw, which is caught and
	 * logged, giving false.
	 */
	public boolean isServiceNumber(String userId) {
		try {
			int number = Integer.parseInt(userId);
			if (number >= 950000 && number <= 999999) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Same parsing rules as isServiceNumber, but the id must equal one exact value; a null or
	 * non-numeric id gives false.
	 */
	public boolean isSpecialNumber(String userId) {
		try {
			int number = Integer.parseInt(userId);
			if (number == 20632) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * oldestMessageId and count are passed unchanged to the library, which loads earlier pages
	 * from that anchor. The raw result is cast to a message list without a check, and an error
	 * also triggers reconnect.
	 */
	public void getHistoryMessages(String targetId, int oldestMessageId, int count, final HistoryMessagesCallback callback) {
		RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, oldestMessageId, count,
				new RongIMClient.ResultCallback() {

					@Override
					public void onSuccess(Object object) {
						List<io.rong.imlib.model.Message> list = (List<io.rong.imlib.model.Message>) object;
						handleHistory(list);
					}

					public void handleHistory(List<io.rong.imlib.model.Message> list) {
						if (callback != null) {
							callback.onHistoryLoaded(list);
						}
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						if (callback != null) {
							callback.onHistoryError(errorCode);
						}
						reconnect();
					}
				});
	}

	/**
	 * The sender's id, nickname and face are attached as UserInfo, so the receiver's
	 * showNotification can title the alert by name. A cached user must exist, or reading face
	 * fails before anything is sent.
	 */
	public void sendTextMessage(String targetId, String text, final MessageSendCallback callback) {
		TextMessage textMessage = TextMessage.obtain(text);
		io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, textMessage);
		UserInfo userInfo = new UserInfo(LoginState.getUserId(), LoginState.getNickname(), Uri.parse(LoginState.getCachedUserInfo().face));
		message.getContent().setUserInfo(userInfo);

		// Only onSuccess and onError reach the caller; onAttached, which runs before sending, is
		// only logged. A send error also calls reconnect.
		RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
			@Override
			public void onAttached(io.rong.imlib.model.Message message) {
				Logger2.log("FriendChatManager", "onAttached :" + message);
			}

			@Override
			public void onSuccess(io.rong.imlib.model.Message message) {
				Logger2.log("FriendChatManager", "onSuccess message from " + message.getSenderUserId() + " to " + message.getTargetId() + " : " + message.getContent());
				if (callback != null) {
					callback.onMessageSent(message);
				}
			}

			@Override
			public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
				Logger2.log("FriendChatManager", "onError :" + message + ",errorCode :" + errorCode);
				if (callback != null) {
					callback.onMessageSendFailed(message, errorCode);
				}
				reconnect();
			}
		});
	}

	public void sendVoiceMessage(String targetId, String path, int duration, final MessageSendCallback callback) {
		// The local path becomes a file URI, and duration is passed with it; the file must still
		// exist when the library uploads it.
		VoiceMessage voiceMessage = VoiceMessage.obtain(Uri.fromFile(new File(path)), duration);
		io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, voiceMessage);
		UserInfo userInfo = new UserInfo(LoginState.getUserId(), LoginState.getNickname(), Uri.parse(LoginState.getCachedUserInfo().face));
		message.getContent().setUserInfo(userInfo);
		RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
			@Override
			public void onAttached(io.rong.imlib.model.Message message) {
				Logger2.log("FriendChatManager", "onAttached :" + message);
			}

			@Override
			public void onSuccess(io.rong.imlib.model.Message message) {
				Logger2.log("FriendChatManager", "onSuccess message from " + message.getSenderUserId() + " to " + message.getTargetId() + " : " + message.getContent());
				if (callback != null) {
					callback.onMessageSent(message);
				}
			}

			@Override
			public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
				Logger2.log("FriendChatManager", "onError :" + message + ",errorCode :" + errorCode);
				if (callback != null) {
					callback.onMessageSendFailed(message, errorCode);
				}
				reconnect();
			}
		});
	}

	public void startAudioCall(Context context, String userId) {
		RongCallKit.startSingleCall(context, userId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
	}

	/**
	 * Sends an empty UserPayMessage with the same sender UserInfo. The receiving client's
	 * onReceived reacts to this type by refreshing its payed user list.
	 */
	public void sendUserPayMessage(String targetId, final MessageSendCallback callback) {
		UserPayMessage userPayMessage = new UserPayMessage();
		io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, userPayMessage);
		UserInfo userInfo = new UserInfo(LoginState.getUserId(), LoginState.getNickname(), Uri.parse(LoginState.getCachedUserInfo().face));
		message.getContent().setUserInfo(userInfo);

		RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
			@Override
			public void onAttached(io.rong.imlib.model.Message message) {
				Logger2.log("FriendChatManager", "onAttached :" + message);
			}

			@Override
			public void onSuccess(io.rong.imlib.model.Message message) {
				Logger2.log("FriendChatManager", "onSuccess message from " + message.getSenderUserId() + " to " + message.getTargetId() + " : " + message.getContent());
				if (callback != null) {
					callback.onMessageSent(message);
				}
			}

			@Override
			public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
				Logger2.log("FriendChatManager", "onError :" + message + ",errorCode :" + errorCode);
				if (callback != null) {
					callback.onMessageSendFailed(message, errorCode);
				}
				reconnect();
			}
		});
	}

	/**
	 * Only the payed-user-list success callback is overridden; it writes the list through
	 * setTimeRemainList and so into the charge table.
	 */
	private class FriendPayListener extends ResultCallback.Stub {
		@Override
		public void onFriendPayedUserListSuccess(ArrayList<FriendTimeRemain> timeRemainList) {
			setTimeRemainList(timeRemainList);
		}
	}

	/**
	 * Compares today's local date string with the stored one. An empty or different stored value
	 * counts as a new day: today's date is stored and expired charge rows are deleted. A matching
	 * value does nothing, so the cleanup runs at most once a day.
	 */
	public void checkNewDay() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String day = sdf.format(new Date());
		String spDay = PrefsUtil.getString(QiQiApplication.getInstance2(), "qiqi", "friend_day");

		boolean isDiffDay = true;
		if (!TextUtils.isEmpty(spDay) && spDay.equals(day)) {
			isDiffDay = false;
		} else {
			isDiffDay = true;
			PrefsUtil.putString(QiQiApplication.getInstance2(), "qiqi", "friend_day", day);
		}
		Logger2.log("FriendChatManager", "day : " + day + ",spDay :" + spDay + " ,isDiffDay : " + isDiffDay);
		if (isDiffDay) {
			chargeService().deleteExpired();
		}
	}

	//来电
	@Subscribe(threadMode= ThreadMode.MAIN)
	public void onEventVoiceCallComing(CallEvents.CallSessionEvent e) {
		Logger2.log("FriendChatManager", "onEventVoiceCallComing " + e.session);
		finishRoomActivities();
		RongCallSession session = e.session;
		boolean isBackGround = e.video;
		if (session != null) {
			if (!(session.getConversationType().equals(Conversation.ConversationType.DISCUSSION) || session.getConversationType().equals(Conversation.ConversationType.GROUP))) {
				String activityAction = session.getMediaType().equals(RongCallCommon.CallMediaType.VIDEO) ? "io.rong.intent.action.voip.SINGLEVIDEO" : "io.rong.intent.action.voip.SINGLEAUDIO";

				Intent intent = new Intent(activityAction);
				intent.putExtra("callSession", session);
				intent.putExtra("callAction", RongCallAction.ACTION_INCOMING_CALL.getName());
				if (isBackGround) {
					intent.putExtra("checkPermissions", true);
				} else {
					intent.putExtra("checkPermissions", false);
				}
				// NEW_TASK is required because the activity is started from the application
				// context; setPackage limits the implicit action to this app's own activities.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage(QiQiApplication.getInstance2().getPackageName());
				QiQiApplication.getInstance2().startActivity(intent);
			} else {
				String activityAction = session.getMediaType().equals(RongCallCommon.CallMediaType.VIDEO) ? "io.rong.intent.action.voip.MULTIVIDEO" : "io.rong.intent.action.voip.MULTIAUDIO";

				Intent intent = new Intent(activityAction);
				intent.putExtra("callSession", session);
				intent.putExtra("callAction", RongCallAction.ACTION_INCOMING_CALL.getName());
				if (isBackGround) {
					intent.putExtra("checkPermissions", true);
				} else {
					intent.putExtra("checkPermissions", false);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage(QiQiApplication.getInstance2().getPackageName());
				QiQiApplication.getInstance2().startActivity(intent);
			}
		}
	}

	/**
	 * Walks from the top of the stack down, finishing each activity until it reaches and finishes
	 * the topmost RoomActivity. For example, with the stack Main, Room, Profile, both Profile and
	 * Room are finished and Main stays. Null entries are skipped.
	 */
	private void finishRoomActivities() {
		if (ActivityStack.containsActivity(RoomActivity.class.getName())) {
			for (int i = ActivityStack.activities.size() - 1; i >= 0; i--) {
				Activity activity = ActivityStack.activities.get(i);
				if (activity != null) {
					Logger2.log("FriendChatManager", "finishQIQIRoom topActvivity :" + activity.getClass().getName());
					activity.finish();
					if (activity.getClass().getName().equals(RoomActivity.class.getName())) {
						break;
					}
				}
			}
		}
	}

	/**
	 * what codes for handler: WHAT_HANGUP is scheduled by sendDelayHangupMsg, and WHAT_KICKOFF is
	 * sent by the connection listener.
	 */
	private static final int WHAT_HANGUP = 1;
	private static final int WHAT_KICKOFF = 2;

	/**
	 * The dialog is not cancelable and has no negative button, so the OK button is the only way
	 * out. OK clears the login, novice task and SRP state, logs out of IM, broadcasts the logout,
	 * starts LoginActivity and then finishes the stacked activities. LoginActivity is started
	 * before finishAll, while ActivityStack.top() still gives a live context to start it from.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case WHAT_HANGUP:
					Logger2.log("FriendChatManager", "handleMessage  WHAT_HANGUP");
					hangUp();
					break;
				case WHAT_KICKOFF:
					Logger2.log("FriendChatManager", "handleMessage  WHAT_KICKOFF");
					String hide = QiQiApplication.getInstance2().getString(R.string.btn_ok);
					ConfirmDialog.Builder builder = new ConfirmDialog.Builder(ActivityStack.top());
					builder.setPositiveButton(hide);
					builder.setMessage(R.string.qiqi_room_login_error_repeat);
					ConfirmDialog dialog = builder.create();
					dialog.setNegativeButtonVisible(false);
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setOnClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							switch (i) {
								case DialogInterface.BUTTON_POSITIVE:
									LoginState.logout();
									NoviceTaskHelper.INSTANCE.resetState();
									SRPManager.INSTANCE.clearAll();
									FriendChatManager.getInstance().logout();
									ActivityStack.top().sendBroadcast(new Intent("com.eldanex.qiqi.action.LOGOUTSECCESS"));
									Intent intent = new Intent(ActivityStack.top(), LoginActivity.class);
									ActivityStack.top().startActivity(intent);
									ActivityStack.finishAll();
									break;
							}
						}
					});
					dialog.show();
					break;
			}
		}
	};

	/**
	 * The floating call box is closed in all cases; a hang-up is sent only when a session with a
	 * non-empty call id exists.
	 */
	public void hangUp() {
		Logger2.log("FriendChatManager", "hangup");
		CallFloatBoxView.close();
		RongCallSession callSession = RongCallClient.getInstance().getCallSession();
		if (callSession != null && !TextUtils.isEmpty(callSession.getCallId())) {
			RongCallClient.getInstance().hangUpCall(callSession.getCallId());
		}
	}

	/**
	 * friend_opert_time keeps the first entry time until reportDuration resets it to 0, while
	 * friend_enter_time is overwritten on every entry.
	 */
	public void recordEnterTime() {
		long now = System.currentTimeMillis();
		Logger2.log("FriendChatManager", "friend enterFriend time:" + now);

		//先记录第一次进朋友页面的时间
		long startTime = PrefsUtil.getLong(QiQiApplication.getInstance2(), "qiqi", "friend_opert_time");
		if (startTime == 0) {
			PrefsUtil.putLong(QiQiApplication.getInstance2(), "qiqi", "friend_opert_time", now);
		}

		//再记录每次进朋友页面的时间
		PrefsUtil.putLong(QiQiApplication.getInstance2(), "qiqi", "friend_enter_time", now);
	}

	/**
	 * For example, an entry at T and an exit at T+95500 ms adds 95 seconds, because integer
	 * division drops the remainder. Resetting the entry time to 0 afterwards means a second exit
	 * without a new entry adds nothing. A negative stored total is treated as 0.
	 */
	public void recordExitTime() {
		long now = System.currentTimeMillis();
		Logger2.log("FriendChatManager", "friend exitFriend time:" + now);
		long enterTime = PrefsUtil.getLong(QiQiApplication.getInstance2(), "qiqi", "friend_enter_time");
		if (enterTime != 0) {
			//取出本次时间差,单位秒
			int duration = (int) (now - enterTime) / 1000;
			//取出当前总时间
			int preDuration = PrefsUtil.getInt(QiQiApplication.getInstance2(), "qiqi", "friend_duration");
			if (preDuration < 0) {
				preDuration = 0;
			}

			PrefsUtil.putInt(QiQiApplication.getInstance2(), "qiqi", "friend_duration", (preDuration + duration));

			Logger2.log("FriendChatManager", "friend exitFriend preDuration:" + preDuration + ",duration :" + duration);
			PrefsUtil.putLong(QiQiApplication.getInstance2(), "qiqi", "friend_enter_time", 0L);
		}
	}

	/**
	 * Reports only when both values are non-zero. Both are reset before the report call, so a
	 * later call will not send the same duration again.
	 */
	public void reportDuration() {
		long operTime = PrefsUtil.getLong(QiQiApplication.getInstance2(), "qiqi", "friend_opert_time");
		int duration = PrefsUtil.getInt(QiQiApplication.getInstance2(), "qiqi", "friend_duration");
		if (operTime != 0 && duration != 0) {
			Logger2.log("FriendChatManager", "friend reportFriendDuration opertTime:" + operTime + ",duration :" + duration);
			//上报之前先清空
			PrefsUtil.putLong(QiQiApplication.getInstance2(), "qiqi", "friend_opert_time", 0L);
			PrefsUtil.putInt(QiQiApplication.getInstance2(), "qiqi", "friend_duration", 0);
			ErrorReporter.getInstance().reportFriendDuration(duration, operTime);
		}
	}

	/**
	 * Any pending hang-up is removed first, so only the latest schedule stays. The delay is the
	 * target time minus now: for example, now+30000 hangs up after 30 seconds, and a past time
	 * gives a negative delay, which Handler treats as 0. userId is only logged.
	 */
	public void sendDelayHangupMsg(String userId, long hangUpTimeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Logger2.log("FriendChatManager", "sendDelayHangupMsg targetId :" + userId + ",timestamp :" + hangUpTimeStamp + "," + sdf.format(hangUpTimeStamp));
		handler.removeMessages(WHAT_HANGUP);
		long delay = hangUpTimeStamp - System.currentTimeMillis();
		Logger2.log("FriendChatManager", "sendDelayHangUpMsg delay :" + delay);
		handler.sendEmptyMessageDelayed(WHAT_HANGUP, delay);
	}

	/**
	 * Removes the pending scheduled hang-up; calls already hung up are not affected.
	 */
	public void cancelHangupMsg() {
		Logger2.log("FriendChatManager", "clearHangupMsg  :");
		handler.removeMessages(WHAT_HANGUP);
	}

	/**
	 * Tells whether the library's floating call box is currently shown; hangUp closes it.
	 */
	public boolean isCallFloatShowing() {
		return CallFloatBoxView.isShowing();
	}

	public String getAnchorFace() {
		return anchorFace;
	}

	public void setAnchorFace(String url) {
		this.anchorFace = url;
	}
}
