/*
 * Lists the .mp4 drafts found in the logged-in user's video folder, with the newest numeric stamp
 * first. onCreateView builds the views and a weak-reference handler, subscribes to EventCenter and
 * starts LoadDraftsThread. The thread scans and sorts off the main thread, then posts numbered
 * messages that DraftHandler applies to the views. Afterwards update() edits the same drafts list
 * in place from EventCenter notifications. cleanup() sets drafts to null, and from then on the
 * handler and update() ignore everything.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.DraftListAdapter;
import com.eldanex.qiqi.feature.EventCenter;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.LabeledCode;
import com.eldanex.qiqi.ui.QiQiBaseFragment;
import com.eldanex.qiqi.utils.StoragePaths;
import com.eldanex.qiqi.utils.WeakHandler;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that EventCenter can push added or removed draft paths; the subscription
 * runs from onCreateView until onDestroy.
 */
public class DraftBoxFragment extends QiQiBaseFragment implements Observer {

	/**
	 * 当前所属的 Activity
	 */
	private Activity mActivity;

	/**
	 * 当前显示区域没有内容时显示的布局
	 */
	private RelativeLayout mNoWorkLayout;

	/**
	 * 载入失败时显示的布局
	 */
	private RelativeLayout mLoadFailLayout;

	/**
	 * 载入中显示的进度视图
	 */
	private View mLoadingView;

	/**
	 * 存放草稿的集合
	 */
	private ArrayList<FindAnchorItem> drafts = new ArrayList<FindAnchorItem>();

	/**
	 * 草稿列表适配器
	 */
	private DraftListAdapter mAdapter;

	/**
	 * 加载本地草稿视频的后台线程
	 */
	private LoadDraftsThread mLoadThread;

	/**
	 * 主线程更新 UI 所用的 Handler
	 */
	private DraftHandler mHandler;

	/**
	 * Receives the path of a draft whose upload action was pressed; it may stay null, and then the
	 * press does nothing.
	 */
	private DraftSelectListener mListener;

	public interface DraftSelectListener {
		/**
		 * 某个草稿项目被选择时调用的通知方法
		 * 
		 * @param videoPath
		 *            草稿视频地址
		 */
		public void onSelected(String videoPath);
	}

	public void setListener(DraftSelectListener listener) {
		this.mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Captured before initViews, because the adapter and the item click handler both use this
		// Activity.
		mActivity = getActivity();
		View root = inflater.inflate(R.layout.qiqi_fragment_draftbox,
				container, false);
		// Must exist before loadDrafts, because the load thread's first action is to send a
		// message through this handler.
		mHandler = new DraftHandler(this);
		EventCenter.getInstance().addObserver(this);

		initViews(root);

		// Drops entries left by an earlier view, so a recreated view starts empty; loadDrafts
		// clears again only when it actually starts a thread.
		if (drafts != null)
			drafts.clear();
		loadDrafts();
		return root;
	}

	public void initViews(View root) {
		mNoWorkLayout = (RelativeLayout) root
				.findViewById(R.id.draft_no_work_layout);
		// retryClickListener reacts only to the load-failed layout's id, so a tap on this layout
		// falls through its switch and does not reload.
		mNoWorkLayout.setOnClickListener(retryClickListener);

		ListView lv = (ListView) root.findViewById(R.id.draft_box_list);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Playback opens unless an upload has been reported and this row's anchorId equals
				// FindAnchorState.currentAnchorId, ignoring case; in that case only a toast is
				// shown.
				if (!FindAnchorState.isReported
						|| !drafts.get(position).anchorId
								.equalsIgnoreCase(FindAnchorState.currentAnchorId)
						|| mActivity == null) {
					Intent intent = new Intent(mActivity,
							VideoPreviewActivity.class);
					intent.putExtra("video_path",
							drafts.get(position).anchorId);
					startActivity(intent);
				} else {
					ToastUtils.showToast(mActivity,	R.string.qiqi_is_uploading_cannot_play);
				}
			}
		});
		mLoadFailLayout = (RelativeLayout) root
				.findViewById(R.id.qiqi_loading_fail);
		mLoadFailLayout.setOnClickListener(retryClickListener);
		mLoadingView = root.findViewById(R.id.qiqi_view_loading);
		// The adapter reports two things back: an upload press, forwarded as a path to mListener,
		// and its list becoming empty, which switches to the "no work" layout.
		mAdapter = new DraftListAdapter(mActivity,
				new DraftListAdapter.OnDraftActionListener() {

					@Override
					public void onUploadClick(String videoPath) {
						if (mListener != null) {
							mListener.onSelected(videoPath);
						}
					}

					@Override
					public void onListEmpty() {
						showNoWorkLayout();
					}
				});
		// The adapter holds the very list that the handler and update() mutate, so
		// notifyDataSetChanged is enough to refresh the rows.
		mAdapter.setList(drafts);
		lv.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventCenter.getInstance().removeObserver(this);
	}

	/**
	 * 使“没有作品”显示
	 */
	private void showNoWorkLayout() {
		mNoWorkLayout.setVisibility(View.VISIBLE);
		mLoadFailLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 加载本地草稿
	 */
	public void loadDrafts() {
		// A second call while a scan is still running is ignored, so only one thread ever posts
		// results at a time.
		if (mLoadThread == null || !mLoadThread.isAlive()) {
			if (drafts != null && drafts.size() > 0) {
				drafts.clear();
			}

			mLoadThread = new LoadDraftsThread();
			mLoadThread.start();
		}
	}

	/**
	 * 按时间倒序排列本地草稿
	 */
	public void sortDrafts(ArrayList<FindAnchorItem> drafts) {
		// Sorts by descending stamp: for "35.mp4", "20.mp4" and "clip.mp4" the stamps are 35, 20
		// and Long.MIN_VALUE, so the order is 35, 20, then clip.
		Collections.sort(drafts, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareDrafts((FindAnchorItem) lhs,
						(FindAnchorItem) rhs);
			}

			public int compareDrafts(FindAnchorItem first, FindAnchorItem second) {
				long lhsModified = stampOf(first);
				long rhsModified = stampOf(second);
				// Equal stamps compare as 0; names without a numeric stamp sort last.
				if (lhsModified < rhsModified)
					return 1;
				else if (lhsModified > rhsModified)
					return -1;
				return 0;
			}
		});
	}

	/**
	 * Parses the digits before the first dot of the name. A name with no dot makes substring
	 * throw, and a non-numeric prefix makes parsing throw; both yield Long.MIN_VALUE.
	 */
	private static long stampOf(FindAnchorItem item) {
		try {
			return Long.valueOf(item.name.substring(0, item.name.indexOf(".")));
		} catch (Exception e) {
			return Long.MIN_VALUE;
		}
	}

	/**
	 * 扫描指定目录中符合要求的文件，该方法应该放到后台线程执行
	 */
	private void scanDirectory(File directory, final ArrayList<FindAnchorItem> found) {
		// The filter fills found as a side effect, and the array listFiles returns is not used.
		directory.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				String name = file.getName();
				// The suffix starts at the first dot and is matched ignoring case, so "a.MP4" is
				// kept but "a.b.mp4" (suffix ".b.mp4") is skipped.
				int suffixBegin = name.indexOf('.');
				if (suffixBegin == -1)
					return false;
				if (name.substring(suffixBegin).equalsIgnoreCase(".mp4")) {
					FindAnchorItem draft = new FindAnchorItem(file.getName(),
							file.getName(), file.getAbsolutePath());
					found.add(draft);// 添加必要的信息到视频草稿列表中
					Logger2.info("DraftBoxFragment",
							draft.name + ", " + draft.anchorId);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 清除 Handler 中的消息和草稿列表，并中断正在运行的线程
	 */
	public void cleanup() {
		// Pending messages are dropped first, so a spinner or list update already queued never
		// reaches views that are being torn down.
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
		if (drafts != null) {
			drafts.clear();
			// After this, drafts is null, and loadDrafts, the handler and update() all check
			// for that.
			drafts = null;
		}
		if (mLoadThread != null) {
			if (mLoadThread.isAlive()) {
				mLoadThread.interrupt();
				mLoadThread = null;
			}
		}
	}

	/**
	 * 负责加载本地草稿的线程
	 */
	private class LoadDraftsThread extends Thread {
		@Override
		public void run() {
			// Message 1 always comes first and message 2 always comes last through finally, so the
			// spinner hides after the result or failure message has been handled.
			mHandler.sendEmptyMessage(1);// 显示进度条

			try {
				String baseFolder = StoragePaths.getUserVideoDir(LoginState.getUserId());
				ArrayList<FindAnchorItem> found = new ArrayList<FindAnchorItem>();
				DraftBoxFragment.this.scanDirectory(new File(baseFolder), found);
				// The scan fills a private list and hands it over only when finished, so drafts
				// itself is changed only by the handler.
				if (found.size() > 0)
					DraftBoxFragment.this.sortDrafts(found);// 排序
				if (found.size() > 0) {
					mHandler.obtainMessage(5, found).sendToTarget();// 有内容
				} else {
					mHandler.sendEmptyMessage(4);// 没内容
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(3);// 载入失败
			} finally {
				mHandler.sendEmptyMessage(2);// 关闭进度条
			}
		}
	};

	/**
	 * 主线程更新 UI
	 */
	private static class DraftHandler extends
			WeakHandler<DraftBoxFragment> {

		public DraftHandler(DraftBoxFragment ref) {
			super(ref);
		}

		@Override
		protected void onMessage(DraftBoxFragment ref, Message msg) {
			// After cleanup has set drafts to null, every message, including the spinner ones, is
			// ignored.
			if (ref == null || msg == null || ref.drafts == null)
				return;
			switch (msg.what) {
			// 显示载入进度条
			case 1:
				ref.mLoadingView.setVisibility(View.VISIBLE);
				break;

			// 关闭载入进度条
			case 2:
				ref.mLoadingView.setVisibility(View.INVISIBLE);
				break;

			// 使“载入失败”布局显示
			case 3:
				ref.mLoadFailLayout.setVisibility(View.VISIBLE);
				ref.mNoWorkLayout.setVisibility(View.INVISIBLE);
				break;

			// 使“没有作品”布局显示
			case 4:
				ref.showNoWorkLayout();
				break;

			// 使草稿列表显示
			case 5:
				// The list's contents are replaced rather than the list itself, because the
				// adapter keeps a reference to this same instance.
				ref.drafts.clear();
				ref.drafts.addAll((ArrayList<FindAnchorItem>) msg.obj);
				ref.mAdapter.setList(ref.drafts);
				ref.mAdapter.notifyDataSetChanged();
				ref.mNoWorkLayout.setVisibility(View.INVISIBLE);
				ref.mLoadFailLayout.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	/**
	 * 重新加载布局
	 */
	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only the load-failed layout's id triggers a reload; clicks from any other view this
			// listener is attached to do nothing.
			switch (view.getId()) {

			// 从失败布局转到加载进度条布局
			case R.id.qiqi_loading_fail:
				loadDrafts();
				break;
			}
		}
	};

	@Override
	public void update(Observable observable, Object object) {
		// object is cast to LabeledCode without a check: its label is a file path and its code the
		// action. Nothing happens until both the list and the adapter exist.
		if (object != null && drafts != null && mAdapter != null) {
			LabeledCode templabel = (LabeledCode) object;
			File file = new File(templabel.getLabel());
			FindAnchorItem draft = new FindAnchorItem(file.getName(),
					file.getName(), file.getAbsolutePath());
			// Code 1 puts the new draft at the top, matching the newest-first sort. Code 2 removes
			// it. Any other code only refreshes.
			if (templabel.getCode() == 1) {
				drafts.add(0, draft);
			} else if (templabel.getCode() == 2) {
				// ArrayList.remove uses FindAnchorItem's equals, so an entry goes only if it
				// compares equal to this newly built item.
				drafts.remove(draft);
			}
			mAdapter.notifyDataSetChanged();
			if (drafts.size() > 0) {
				mNoWorkLayout.setVisibility(View.INVISIBLE);
				mLoadFailLayout.setVisibility(View.INVISIBLE);
			} else {
				// The empty state is routed through the handler, so it also gets the handler's
				// check that drafts is not null.
				mHandler.sendEmptyMessage(4);
			}
		}
	}

}
