/*
 * Shows a bottom-anchored overlay panel listing at most three followed anchors who are online,
 * fetched with PersonalRequest.getOnlineFollowList. The host calls refresh() to request page 1.
 * AnchorListCallback receives the result, drops entries without a usable room or with an id
 * already shown before, fills the adapter and calls show(). The host-supplied AnchorStateGuard
 * vetoes both showing and accepting a result while the host is loading, editing, playing or
 * showing a dialog. Tapping a row opens that anchor's room, and tapping the close button or
 * outside the panel hides it; unregister() cancels and unbinds, and release() drops the request
 * and registry references.
 */
package com.eldanex.qiqi.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.IInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.AttentionAnchorAdapter;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.RoomAnchor;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注主播列表
 */
public class AttentionAnchorLayoutView extends FrameLayout implements View.OnTouchListener {
	private ListView listView;
	private ImageView closeButton;
	private AttentionAnchorAdapter adapter;

	/**
	 * Ids of every anchor already put into the panel; kept across responses and cleared only by
	 * release(), so an anchor shown once is skipped by every later refresh.
	 */
	private ArrayList<String> anchorIds = new ArrayList<String>();
	/**
	 * Backing list handed to the adapter in createView; emptied and refilled by each accepted
	 * response.
	 */
	private ArrayList<RoomAnchor> anchors = new ArrayList<RoomAnchor>();

	/** 关注列表请求 */
	private PersonalRequest attentionApi;
	private Activity activity;
	private LinearLayout container;

	private boolean requesting = false;

	private ComponentBinder listenerRegistry;
	private AnchorListCallback callback;
	/**
	 * Supplied by the host; show() and the response handler both do nothing while any of its four
	 * checks returns true.
	 */
	private AnchorStateGuard stateGuard;
	
	public AttentionAnchorLayoutView(Activity activity, AnchorStateGuard stateGuard) {
		super(activity);
		this.activity = activity;

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		flp.gravity = Gravity.BOTTOM;

		// Built before the callback exists, so listView, closeButton and adapter are set by the
		// time a response arrives.
		container = (LinearLayout)createView();
		addView(container, flp);
		// With this view as its own touch listener, touches on the area around the panel reach
		// onTouch below.
		setOnTouchListener(this);

		// The same tag string is passed to PersonalRequest.cancel in refresh() and unregister().
		attentionApi = new PersonalRequest("AttentionAnchorLayoutView");
		listenerRegistry = new ComponentBinder(this.activity);
		
		callback = new AnchorListCallback();
		listenerRegistry.bind(new IInterface[]{callback});
		this.stateGuard = stateGuard;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getScreenWidth(activity);
		ImageView img = (ImageView) container.findViewById(R.id.arrow);

		// Half the arrow's measured width, so the arrow's centre rather than its left edge lands
		// on the target point.
		int halfWidth = img.getMeasuredWidth() >> 1;

		// Five sixths of the screen width, shifted back by the container's dip2px(8) left margin
		// from createView; e.g. width 1080, arrow 40 px and dip2px returning 24 give 900 - 20 - 24
		// + 1 = 857 px.
		float leftMargin = width * 5/6 - halfWidth - NetworkUtils.dip2px(activity, 8) + 1;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins((int)leftMargin, 0, 0, 0);

		img.setLayoutParams(lp);
	}
	
	public void setList(ArrayList<RoomAnchor> list) {
		// Re-attaches the adapter because the response handler detaches it with setAdapter(null)
		// before refilling anchors.
		listView.setAdapter(adapter);
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	public View createView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		LinearLayout container = new LinearLayout(activity);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins(NetworkUtils.dip2px(getContext(), 8), 0, NetworkUtils.dip2px(getContext(), 8),
				NetworkUtils.dip2px(getContext(), 8));
		container.setLayoutParams(llp);

		View inflatView = inflater.inflate(R.layout.qiqi_home_attention_anchor, container, false);

		closeButton = (ImageView) inflatView.findViewById(R.id.close_attention_anchor_list);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});

		listView = (ListView) inflatView.findViewById(R.id.qiqi_lv_attention_anchor);

		listView.setOnTouchListener(new ListView.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				boolean result = false;
				// Consuming ACTION_MOVE keeps move events from the ListView's own onTouchEvent, so
				// the list does not scroll; DOWN and UP still pass through, so row taps work.
				switch (ev.getAction()) {
					case MotionEvent.ACTION_MOVE:
						result = true;
						break;
				}
				return result;
			}
		});

		// Consumes every touch on the panel body so it is not passed on to the outer onTouch,
		// which would hide the panel.
		container.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}

		});

		adapter = new AttentionAnchorAdapter(getContext());
		adapter.setList(anchors);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions past the end of anchors skip navigation but still hide the panel.
				if(position < anchors.size()) {
					RoomAnchor anchor = anchors.get(position);
					if (!TextUtils.isEmpty(anchor.roomId)) {
						// Type 2 goes to the live room; Integer.valueOf and Long.valueOf throw
						// NumberFormatException if roomId or anchorId is not a decimal number.
						if (anchor.type == 2) {
							UiUtils.enterLiveRoom(getContext(), Integer.valueOf(anchor.roomId),
									Long.valueOf(anchor.anchorId), anchor.anchorName, anchor.avatar);
						} else {
							UiUtils.enterRoomForResult(activity, anchor.roomId, anchor.roomName, "",
									anchor.anchorId, anchor.anchorName, anchor.avatar,
									anchor.anchorLevel, "我的订阅");
						}
					}
				}
				hide();
			}

		});

		container.addView(inflatView, llp);

		return container;
	}

	private static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 关注主播更新显示
	 */
	public void show() {
		if (!stateGuard.isLoadingList() && !stateGuard.isEditing() && !isShown()
				&& !stateGuard.isPlayerShowing() && !stateGuard.isDialogShowing()) {

			setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		// INVISIBLE keeps the layout space, and isShown() then returns false, which refresh() and
		// the response handler check.
		setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;

		int evX = (int) event.getX();
		int evY = (int) event.getY();
		// rect of the list container
		int x = container.getLeft();
		int r = container.getRight();
		int t = container.getTop();
		int b = container.getBottom();

		// Strict comparisons, so a touch exactly on the container edge counts as outside;
		// returning true for outside touches consumes ACTION_DOWN, which is what lets the later
		// ACTION_UP arrive here and hide the panel.
		if (evX > x && evX < r && evY > t && evY < b) {
			result = false;
		} else {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					performClick();
					hide();
					break;
			}
		}
		return result;
	}

	public void refresh() {
		// Cancels under the constructor's tag and rebinds the callback, since unregister() may
		// have unbound it earlier.
		PersonalRequest.cancel("AttentionAnchorLayoutView");
		requesting = false;
		if(listenerRegistry != null && callback != null) {
			listenerRegistry.bind(new IInterface[]{callback});
		}
		// Requests page 1 only when no request is in flight and the panel is hidden. The callback,
		// the cancel above or unregister() clears requesting.
		if (attentionApi != null && !requesting && !isShown()) {
			requesting = true;
			// Always page 1; this panel never asks for later pages.
			attentionApi.getOnlineFollowList(LoginState.getOpenId(), LoginState.getAccessToken(), 1);
		}
	}
	
	public void unregister() {
		if(attentionApi != null) {
			PersonalRequest.cancel("AttentionAnchorLayoutView");
		}
		if(listenerRegistry != null) {
			// Unbinding stops further responses reaching AnchorListCallback until refresh() binds
			// it again.
			listenerRegistry.unbind(callback);
		}
		if(isShown()) {
			hide();
		}
		requesting = false;
	}
	
	public void release() {
		if (attentionApi != null) {
			// After release, refresh() sends no request because attentionApi is null; unregister()
			// still runs, as each step checks for null.
			attentionApi = null;
		}
		
		if(listenerRegistry != null) {
			listenerRegistry = null;
		}
		
		if (anchorIds != null) {
			anchorIds.clear();
			anchorIds = null;
		}
	}
	
	public interface AnchorStateGuard {
		public boolean isLoadingList();
		public boolean isEditing();
		public boolean isPlayerShowing();
		public boolean isDialogShowing();
	}
	
	private class AnchorListCallback extends ResultCallback.Stub {
		
		@Override
		public void onAttentionOnlineListFinish(List<RoomAnchor> list, int page, int totalPage) {
			// Same veto as show(); when it blocks, the whole response is dropped, but requesting
			// is still cleared below.
			if (!stateGuard.isLoadingList() && !stateGuard.isEditing() && !isShown()
					&& !stateGuard.isPlayerShowing() && !stateGuard.isDialogShowing()) {
				if (list != null && !list.isEmpty()) {
					// 更新前先闪屏
					listView.setAdapter(null);

					anchors.clear();

					RoomAnchor anchor;
					int count = 0;

					for (int i = 0; i < list.size(); i++) {
						anchor = list.get(i);

						// Keeps entries with a roomId other than "0", a non-empty anchorId and an
						// id not seen before; e.g. rooms "0","11","12","13","14","15" with ids
						// a,b,b,d,e,f add b, d and e, then stop before f.
						if (anchor.roomId != null && !anchor.roomId.equals("0")) {
							if (!TextUtils.isEmpty(anchor.anchorId)) {
								boolean contains = false;

								for (int j = 0; j < anchorIds.size(); j++) {
									String anchorId = anchorIds.get(j);
									if (anchor.anchorId.equals(anchorId)) {
										contains = true;
										break;
									}
								}

								if (!contains) {
									anchors.add(anchor);
									anchorIds.add(anchor.anchorId);
									count++;
								}
							}

							// Checked only for entries with a usable roomId, after each add
							// attempt, so the loop ends as soon as the third anchor is added.
							if (count >= 3) { // 保证关注主播上线提醒的list不多于3条
								break;
							}
						}
					}

					// When every entry was filtered out, anchors stays empty with the adapter
					// detached and the panel is not shown.
					if (count > 0) {
						setList(anchors);
						show();
					}
				}
			}
			requesting = false;
		}
		
		@Override
		public void onAttentionOnlineListFail(int state, String errMsg) {
			Logger2.e("PersonalCallBack", "request attention anchor failed!");
			requesting = false;
		}
	}
}
