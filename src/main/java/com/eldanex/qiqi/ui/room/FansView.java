/*
 * Shows a live room's fan rankings inside a view: three tabbed lists (fiery day, day, week) in a
 * normal room, or one anchor rank list in a rank room, as chosen by setIsRankRoom. The refresh
 * methods send requests through PersonalRequest and reschedule refreshTask on a shared Handler,
 * which keeps polling. Replies come back through FansRankCallback, which drops replies for another
 * room, refills the list and adapter, and switches that list's loading, fail and normal panels.
 * Before a list is replaced, notifyRankChanges compares the old and new orders and reports one
 * change to the RankChangeListener. switchRoom sets roomId; setRoomId only stores mAnchorId.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.IInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.FansAdapter;
import com.eldanex.qiqi.adapter.FansAdapter2;
import com.eldanex.qiqi.model.ConsumeRecordBean;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.QiQiBaseView;
import com.eldanex.qiqi.utils.PerfMonitor;

import java.util.ArrayList;

public class FansView extends QiQiBaseView {

	private RadioButton fieryDayRadio;
	private RadioButton dayRadio;
	private RadioButton weekRadio;

	private View fieryDayTabView;
	private View dayTabView;
	private View weekTabView;
	private View normalBandView;
	private View rankBandView;
	SpannableString dayRankText;
	SpannableString weekRankText;
	SpannableString fieryDayRankText;

	private RadioGroup rankTabGroup;

	private View fansLoadingView;
	private View fansFailView;
	private View fansNormalView;
	public ImageView movingIcon;
	private ListView fansListView;
	private View fansEmptyView;

	private View rankLoadingView;
	private View rankFailView;
	private View rankNormalView;
	private ListView rankListView;

	private View dayLoadingView;
	private View dayFailView;
	private View dayNormalView;
	private ListView dayListView;
	private View dayEmptyView;
	
	private int currentTab = 0;

	private View fieryDayLoadingView;
	private View fieryDayFailView;
	private View fieryDayNormalView;
	private ListView fieryDayListView;
	private View fieryDayEmptyView;
	private ArrayList<ConsumeRecordBean> fieryDayFans = new ArrayList<>();

	/**
	 * Each list belongs to this view and is handed to its adapter in initViews. The callbacks
	 * clear and refill it in place, so the adapter keeps the same object.
	 */
	private ArrayList<ConsumeRecordBean> fansList = new ArrayList<>();
	private ArrayList<ConsumeRecordBean> dayFansList = new ArrayList<>();
	private ArrayList<ConsumeRecordBean> anchorList = new ArrayList<>();
	private FansAdapter2 fieryDayAdapter;
	private FansAdapter2 fansAdapter;
	private FansAdapter2 dayAdapter;
	private FansAdapter anchorAdapter;
	/**
	 * Stays 0 until switchRoom sets it; the normal-room refresh methods do nothing while it is 0.
	 */
	private long roomId;
	private int mAnchorId;
	private boolean isRankRoom;
	private Handler handler = new Handler();

	private PersonalRequest fansRequester;

	private boolean firstRefresh = true;

	private RankChangeListener rankChangeListener;

	Context context;
	/**
	 * Each run calls refresh methods that cancel and repost this task, so it keeps polling every
	 * 60000 ms (120000 ms in a rank room) until the view is detached. In a normal room each of the
	 * three calls cancels the post made by the one before it, leaving a single pending task.
	 */
	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			Logger2.log("FansView", "FansView requestFansRankTask");
			if (isRankRoom) {
				refreshAnchorRank();
			} else {
				refreshDayFans();
				refreshWeekFans();
				refreshFansRank();
			}
		}
	};

	/**
	 * Despite its name, stores the value as mAnchorId, which every request sends and which
	 * onGetAnchorRank compares replies against. roomId is set only by switchRoom.
	 */
	public void setRoomId(int anchorId) {
		mAnchorId = anchorId;
	}

	/**
	 * Loads at once only if switchRoom has already set roomId; otherwise the lists load on the
	 * next room switch. It also shows the matching band and hides the other one.
	 */
	public void setIsRankRoom(boolean isRankRoom) {
		this.isRankRoom = isRankRoom;
		if (isRankRoom) {
			if (roomId > 0) {
				showRankLoading();
				refreshAnchorRank();
			}

			normalBandView.setVisibility(View.GONE);
			rankBandView.setVisibility(View.VISIBLE);
		} else {
			normalBandView.setVisibility(View.VISIBLE);
			rankBandView.setVisibility(View.GONE);

			if (roomId > 0) {
				showFieryDayLoading();
				showFansLoading();
				showDayLoading();
				refreshDayFans();
				refreshFansRank();
				refreshWeekFans();
			}
		}
	}

	/**
	 * Acts only when the room changes. It clears the old lists and notifies the adapters so the
	 * previous room's fans vanish at once, shows the loading panels, then requests fresh data.
	 * After the first branch assigns roomId, the second branch's check fails, so at most one
	 * branch runs.
	 */
	public void switchRoom(long roomId, String roomName) {
		if (this.roomId != roomId && !isRankRoom) {
			this.roomId = roomId;
			showFieryDayLoading();
			showFansLoading();
			showDayLoading();

			fansList.clear();
			if (fansAdapter != null)
				fansAdapter.notifyDataSetChanged();
			dayFansList.clear();
			if (dayAdapter != null)
				dayAdapter.notifyDataSetChanged();
			fieryDayFans.clear();
			if (fieryDayAdapter != null)
				fieryDayAdapter.notifyDataSetChanged();

			refreshFansRank();
			refreshDayFans();
			refreshWeekFans();
		}

		if (this.roomId != roomId && isRankRoom) {
			this.roomId = roomId;
			showRankLoading();

			anchorList.clear();
			if (anchorAdapter != null)
				anchorAdapter.notifyDataSetChanged();

			refreshAnchorRank();
		}
	}

	public void refreshFansRank() {
		if (roomId != 0) {
			// Clears every pending callback on the shared handler, including the task scheduled by
			// the other refreshes, so exactly one refreshTask is pending afterwards.
			handler.removeCallbacksAndMessages(null);
			fansRequester.getFansRank(roomId, mAnchorId);
			// Marks the end of the FansListTime measurement, on the first request only.
			if (firstRefresh) {
				firstRefresh = false;
				PerfMonitor.setMonitorEndTime("FansListTime");
			}
			Logger2.log("FansView", "refreshData run" + roomId);
			handler.postDelayed(refreshTask, 60000);
		}
	}

	public void refreshDayFans() {
		if (roomId != 0) {
			handler.removeCallbacksAndMessages(null);
			fansRequester.getHotFansRank(roomId, mAnchorId);
			Logger2.log("FansView", "refreshData run" + roomId);
			handler.postDelayed(refreshTask, 60000);
		}
	}

	public void refreshWeekFans() {
		if (roomId != 0) {
			handler.removeCallbacksAndMessages(null);
			fansRequester.getDayFansRank(roomId, mAnchorId);
			Logger2.log("FansView", "refreshData run" + roomId);
			handler.postDelayed(refreshTask, 60000);
		}
	}

	/**
	 * Unlike the other refresh methods, this one runs even while roomId is 0, and it polls every
	 * 120000 ms.
	 */
	public void refreshAnchorRank() {
		handler.removeCallbacksAndMessages(null);
		fansRequester.getAnchorPkRank(roomId, mAnchorId);
		Logger2.log("FansView", "refreshData run" + roomId + " " + mAnchorId);
		handler.postDelayed(refreshTask, 120000);
	}

	public FansView(Context context) {
		super(context);
		this.context = context;
		// The three tab labels are built before initViews, which styles them and sets them on the
		// radio buttons.
		if (context != null) {
			dayRankText = new SpannableString(QiQiApplication.getInstance2()
					.getResources().getString(R.string.qiqi_day_rank));
			weekRankText = new SpannableString(QiQiApplication.getInstance2()
					.getResources().getString(R.string.qiqi_week_rank));
			fieryDayRankText = new SpannableString(QiQiApplication
					.getInstance2().getResources()
					.getString(R.string.qiqi_rb_fiery_fans_day));
		}
		initViews();
	}

	private void initViews() {
		// Inflates the band layout into this view itself, so the findViewById calls below search
		// its children.
		LayoutInflater.from(getContext()).inflate(R.layout.qiqi_fans_band, this);

		normalBandView = findViewById(R.id.layout_normal_band);
		rankBandView = findViewById(R.id.layout_rank_band);

		fieryDayTabView = findViewById(R.id.qiqi_view_fiery_day);
		dayTabView = findViewById(R.id.qiqi_view_day);
		rankTabGroup = (RadioGroup) findViewById(R.id.rg_fans_bar);
		weekTabView = findViewById(R.id.qiqi_view_week);
		fieryDayRadio = (RadioButton) findViewById(R.id.qiqi_rb_fans_fiery_day);
		dayRadio = (RadioButton) findViewById(R.id.qiqi_rb_fans_day);
		weekRadio = (RadioButton) findViewById(R.id.qiqi_rb_fans_week);
		resetTabSpans();
		// The fiery day label starts bold, which marks it as the selected tab. Styling characters
		// 0 to 4 needs each label to be at least 4 characters long, or setSpan throws.
		fieryDayRankText.setSpan(new StyleSpan(Typeface.BOLD), 0, 4,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		fieryDayRadio.setText(fieryDayRankText);
		rankTabGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Every tab first returns to normal style with its indicator hidden; then
						// only the checked tab is bolded, shown and logged.
						resetTabSpans();
						hideTabIndicators();
						switch (checkedId) {
						case R.id.qiqi_rb_fans_fiery_day:
							
							fieryDayRankText.setSpan(new StyleSpan(
									Typeface.BOLD), 0, 4,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							fieryDayRadio.setText(fieryDayRankText);
							fieryDayTabView.setVisibility(View.VISIBLE);
							LogAgent.getInstance().onClick(fieryDayRadio, "FansView",
									1, "qiLiveRoomDailyHotFansList", 9,
									1);
							break;
						case R.id.qiqi_rb_fans_day:
							dayRankText.setSpan(new StyleSpan(Typeface.BOLD),
									0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							dayRadio.setText(dayRankText);
							dayTabView.setVisibility(View.VISIBLE);
							LogAgent.getInstance().onClick(dayRadio, "FansView",
									1, "qiLiveRoomDailyFansList", 9,
									1);
							break;
						case R.id.qiqi_rb_fans_week:
							weekRankText.setSpan(new StyleSpan(Typeface.BOLD),
									0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							weekRadio.setText(weekRankText);
							weekTabView.setVisibility(View.VISIBLE);
							LogAgent.getInstance().onClick(weekRadio, "FansView",
									1, "qiLiveRoomWeeklyFansList", 9,
									1);
							break;
						}		
					}
				});

		fansLoadingView = findViewById(R.id.qiqi_view_loading);
		fansFailView = findViewById(R.id.qiqi_loading_fail);
		fansNormalView = findViewById(R.id.qiqi_fans_band_normal);
		movingIcon = (ImageView) findViewById(R.id.qiqi_fans_band_moving);

		fansListView = (ListView) findViewById(R.id.qiqi_lv_fans_band);
		fansEmptyView = findViewById(R.id.qiqi_tv_impty);
		fansListView.setEmptyView(fansEmptyView);
		fansAdapter = new FansAdapter2(context);
		fansAdapter.setList(fansList);
		fansListView.setAdapter(fansAdapter);
		// The moving icon's background must be an AnimationDrawable for this cast. The animation
		// starts once here and nothing in this class stops it.
		AnimationDrawable anim = (AnimationDrawable) movingIcon
				.getBackground();
		anim.start();

		fansRequester = new PersonalRequest("FansView");
		// Binds a FansRankCallback through the base view's binder; its overrides are where request
		// replies update this view.
		binder.bind(new IInterface[] { new FansRankCallback() });

		// Retrying from a fail panel shows that list's loading panel and re-requests the list,
		// which also resets the polling timer.
		fansFailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFansLoading();
				refreshFansRank();
			}
		});

		fieryDayLoadingView = findViewById(R.id.qiqi_view_loading_fiery_day);
		fieryDayFailView = findViewById(R.id.qiqi_loading_fail_fiery_day);
		fieryDayNormalView = findViewById(R.id.qiqi_fans_band_normal_fiery_day);
		fieryDayEmptyView = findViewById(R.id.qiqi_tv_impty_fiery_day);
		fieryDayListView = (ListView) findViewById(R.id.qiqi_lv_fans_band_fiery_day);
		fieryDayListView.setEmptyView(fieryDayEmptyView);
		fieryDayAdapter = new FansAdapter2(context);
		fieryDayAdapter.setList(fieryDayFans);
		fieryDayListView.setAdapter(fieryDayAdapter);
		// The fiery day list retries through refreshDayFans.
		fieryDayFailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFieryDayLoading();
				refreshDayFans();
			}
		});

		dayLoadingView = findViewById(R.id.qiqi_view_loading_day);
		dayFailView = findViewById(R.id.qiqi_loading_fail_day);
		dayNormalView = findViewById(R.id.qiqi_fans_band_normal_day);
		dayEmptyView = findViewById(R.id.qiqi_tv_impty_day);
		dayListView = (ListView) findViewById(R.id.qiqi_lv_fans_band_day);
		dayListView.setEmptyView(dayEmptyView);
		dayAdapter = new FansAdapter2(context);
		dayAdapter.setList(dayFansList);
		dayListView.setAdapter(dayAdapter);
		// The day list retries through refreshWeekFans.
		dayFailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDayLoading();
				refreshWeekFans();
			}
		});

		rankLoadingView = findViewById(R.id.qiqi_view_loading_rank);
		rankFailView = findViewById(R.id.qiqi_loading_fail_rank);
		rankNormalView = findViewById(R.id.qiqi_fans_band_normal_rank);
		// Unlike the three fan lists, the rank list gets no empty view.
		rankListView = (ListView) findViewById(R.id.qiqi_lv_fans_band_rank);
		anchorAdapter = new FansAdapter(context);
		anchorAdapter.setList(anchorList);
		rankListView.setAdapter(anchorAdapter);
		rankFailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRankLoading();
				refreshAnchorRank();
			}
		});

	}

	/**
	 * Each show method makes exactly one of its list's three panels visible and removes the other
	 * two from layout.
	 */
	public void showFieryDayLoading() {
		fieryDayLoadingView.setVisibility(View.VISIBLE);
		fieryDayFailView.setVisibility(View.GONE);
		fieryDayNormalView.setVisibility(View.GONE);
	}

	public void showFieryDayFail() {
		fieryDayLoadingView.setVisibility(View.GONE);
		fieryDayFailView.setVisibility(View.VISIBLE);
		fieryDayNormalView.setVisibility(View.GONE);
	}

	public void showFieryDayNormal() {
		fieryDayLoadingView.setVisibility(View.GONE);
		fieryDayFailView.setVisibility(View.GONE);
		fieryDayNormalView.setVisibility(View.VISIBLE);
	}

	public void showFansLoading() {
		fansLoadingView.setVisibility(View.VISIBLE);
		fansFailView.setVisibility(View.GONE);
		fansNormalView.setVisibility(View.GONE);
	}

	public void showFansFail() {
		fansLoadingView.setVisibility(View.GONE);
		fansFailView.setVisibility(View.VISIBLE);
		fansNormalView.setVisibility(View.GONE);
	}

	public void showFansNormal() {
		fansLoadingView.setVisibility(View.GONE);
		fansFailView.setVisibility(View.GONE);
		fansNormalView.setVisibility(View.VISIBLE);
	}

	public void showDayLoading() {
		dayLoadingView.setVisibility(View.VISIBLE);
		dayFailView.setVisibility(View.GONE);
		dayNormalView.setVisibility(View.GONE);
	}

	public void showDayFail() {
		dayLoadingView.setVisibility(View.GONE);
		dayFailView.setVisibility(View.VISIBLE);
		dayNormalView.setVisibility(View.GONE);
	}

	public void showDayNormal() {
		dayLoadingView.setVisibility(View.GONE);
		dayFailView.setVisibility(View.GONE);
		dayNormalView.setVisibility(View.VISIBLE);
	}

	public void showRankLoading() {
		rankLoadingView.setVisibility(View.VISIBLE);
		rankFailView.setVisibility(View.GONE);
		rankNormalView.setVisibility(View.GONE);
	}

	public void showRankFail() {
		rankLoadingView.setVisibility(View.GONE);
		rankFailView.setVisibility(View.VISIBLE);
		rankNormalView.setVisibility(View.GONE);
	}

	public void showRankNormal() {
		rankLoadingView.setVisibility(View.GONE);
		rankFailView.setVisibility(View.GONE);
		rankNormalView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger2.log("FansView", "FansView onDetachedFromWindow");
		// Cancels the pending refreshTask, so polling stops once the view leaves the window.
		// Reattaching does not restart it by itself.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Reports at most one change, at the first position whose userid differs; isNew is true when
	 * that user is absent from the whole old list. Examples: old [A,B] and new [A,C,B] report C at
	 * rank 2 as new. Old [A,B] and new [B,A] report B at rank 1 as not new. Old [A] and new [A,B]
	 * match every old slot, then report B at rank 2 as new. A null or empty list, or a shorter new
	 * list whose entries match, reports nothing.
	 */
	private void notifyRankChanges(ArrayList<ConsumeRecordBean> oldRanks,
			ArrayList<ConsumeRecordBean> newRanks, boolean isDayRank,
			boolean isAnchorRank) {
		if (oldRanks == null || oldRanks.size() == 0 || newRanks == null
				|| newRanks.size() == 0) {
			return;
		}

		int oldSize = oldRanks.size();
		int newSize = newRanks.size();
		for (int i = 0; i < oldSize; i++) {

			// The new list ran out before any difference was found, so there is no moved entry to
			// report.
			if (newSize <= i) {
				return;
			}

			if (!oldRanks.get(i).userid.equals(newRanks.get(i).userid)) {
				String newUserId = newRanks.get(i).userid;

				boolean isNew = true;
				for (int j = 0; j < oldSize; j++) {
					if (oldRanks.get(j).userid.equals(newUserId)) {
						isNew = false;
						break;
					}
				}
				notifyRankChange(roomId, newRanks.get(i), i + 1, isNew,
						isDayRank, isAnchorRank);
				return;
			}
		}

		if (oldSize < newRanks.size()) {
			notifyRankChange(roomId, newRanks.get(oldSize), oldSize + 1, true,
					isDayRank, isAnchorRank);
		}
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	private void notifyRankChange(long roomId, ConsumeRecordBean record,
			int newRank, boolean isNew, boolean isDayRank, boolean isAnchorRank) {
		if (rankChangeListener != null) {
			rankChangeListener.onRankChanged(roomId, record, newRank, isNew,
					isDayRank, isAnchorRank);
		}
	}

	private class FansRankCallback extends ResultCallback.Stub {

		/**
		 * Replies for a room other than the current roomId are ignored, so a late answer for a
		 * previous room cannot overwrite the new room's list. An empty reply keeps the old entries
		 * but still leaves the loading state.
		 */
		@Override
		public void onGetFansRank(long roomId,
				ArrayList<ConsumeRecordBean> recordList) {
			if (roomId == FansView.this.roomId) {

				if (recordList.size() > 0) {
					// Compared before the list is replaced, since notifyRankChanges needs the old
					// order; this list is reported with isDayRank true.
					notifyRankChanges(fansList, recordList, true, false);

					fansList.clear();
					fansList.addAll(recordList);
					fansAdapter.notifyDataSetChanged();
				}
				showFansNormal();
			}
			super.onGetFansRank(roomId, recordList);
		}

		@Override
		public void onGetFansRankFail(int errorCode, String errorMsg) {
			// The fail panel appears only when nothing has loaded yet; otherwise the stale list
			// stays visible and the next poll tries again.
			if (fansList.size() == 0) {
				showFansFail();
			}
			super.onGetFansRankFail(errorCode, errorMsg);
		}

		@Override
		public void onGetFansRankDay(long roomId,
				ArrayList<ConsumeRecordBean> recordList) {
			if (roomId == FansView.this.roomId) {

				if (recordList.size() > 0) {
					notifyRankChanges(dayFansList, recordList, false, false);

					dayFansList.clear();
					dayFansList.addAll(recordList);
					dayAdapter.notifyDataSetChanged();
				}
				showDayNormal();
			}
			super.onGetFansRankDay(roomId, recordList);
		}

		@Override
		public void onGetFansRankDayFail(int errorCode, String errorMsg) {
			if (dayFansList.size() == 0) {
				showDayFail();
			}
			super.onGetFansRankDayFail(errorCode, errorMsg);
		}

		@Override
		public void onGetAnchorRank(long roomId,
				ArrayList<ConsumeRecordBean> recordList) {
			// Anchor replies are matched against mAnchorId, not roomId.
			if (roomId == FansView.this.mAnchorId) {

				if (recordList.size() > 0) {
					notifyRankChanges(anchorList, recordList, false, true);

					anchorList.clear();
					anchorList.addAll(recordList);
					anchorAdapter.notifyDataSetChanged();
				}
				showRankNormal();
			}
			super.onGetAnchorRank(roomId, recordList);
		}

		@Override
		public void onGetAnchorRankFail(int errorCode, String errorMsg) {
			if (anchorList.size() == 0) {
				showRankFail();
			}
			super.onGetAnchorRankFail(errorCode, errorMsg);
		}

		@Override
		public void onGetFansRankFieryDay(long roomId, ArrayList<ConsumeRecordBean> recordList) {
			if (roomId == FansView.this.roomId) {
				// Fiery day replies replace the list without any rank change report.
				if (recordList.size() > 0) {
					fieryDayFans.clear();
					fieryDayFans.addAll(recordList);
					fieryDayAdapter.notifyDataSetChanged();
				}
				showFieryDayNormal();
			}
			super.onGetFansRankFieryDay(roomId, recordList);
		}

		@Override
		public void onGetFansRankFieryDayFail(int errorCode, String errorMsg) {
			if (fieryDayFans.size() == 0) {
				showFieryDayFail();
			}
			super.onGetFansRankFieryDayFail(errorCode, errorMsg);
		}

	}

	public interface RankChangeListener {
		public void onRankChanged(long roomId, ConsumeRecordBean record, int rank,
				boolean isNew, boolean isDayRank, boolean isAnchorRank);
	}

	public void setRankChangeListener(FansView.RankChangeListener listener) {
		this.rankChangeListener = listener;
	}

	// 保证字段正常
	private void resetTabSpans() {
		// Each call removes the existing style spans, attaches new NORMAL span objects over
		// characters 0 to 4 and re-sets all three labels. The tab listener then bolds only the
		// selected one.
		clearStyleSpans(dayRankText);
		clearStyleSpans(fieryDayRankText);
		clearStyleSpans(weekRankText);
		dayRankText.setSpan(new StyleSpan(Typeface.NORMAL), 0, 4,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		fieryDayRankText.setSpan(new StyleSpan(Typeface.NORMAL), 0, 4,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		weekRankText.setSpan(new StyleSpan(Typeface.NORMAL), 0, 4,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		fieryDayRadio.setText(fieryDayRankText);
		dayRadio.setText(dayRankText);
		weekRadio.setText(weekRankText);
	}

	/**
	 * Removes every StyleSpan over the whole text. This is needed because setSpan with a new span
	 * object adds it rather than replacing the old one, so NORMAL and BOLD spans would pile up on
	 * every tab change.
	 */
	private void clearStyleSpans(SpannableString text) {
		for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
			text.removeSpan(span);
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps each indicator's space, so the tab row does not shift when
	 * the selection moves.
	 */
	private void hideTabIndicators() {
		fieryDayTabView.setVisibility(View.INVISIBLE);
		dayTabView.setVisibility(View.INVISIBLE);
		weekTabView.setVisibility(View.INVISIBLE);
	}
}
