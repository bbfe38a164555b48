/*
 * Asks AnchorApi for the first page of liked anchors, and LoveListCallback, bound on attach,
 * replaces the contents of `anchors` with the reply. A cross tap stores its row in pendingUnlike
 * and sends cancelLove. The cancel reply removes that row on success and clears pendingUnlike on
 * success, on a false result and on failure. Only one unlike is tracked: a second tap before the
 * first answer overwrites pendingUnlike.
 */
package com.eldanex.qiqi.ui.home;

import android.content.Context;
import android.os.IInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.LikeAnchorAdapter;
import com.eldanex.qiqi.callback.FindAnchorCallback.FindAnchorCallbackStub;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.AnchorLoveBean;
import com.eldanex.qiqi.request.AnchorApi;
import com.eldanex.qiqi.ui.QiQiBaseView;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.ArrayList;

/**
 * The sliding menu of FindAnchorActivity: the anchors the user has liked (findanc/lovelist). A
 * row's cross takes the like back (findanc/cancelove); a tap enters the anchor's room when the
 * anchor is live and opens the anchor's page otherwise.
 */
public class HomeMenuView extends QiQiBaseView {
	private static final String TAG = "HomeMenuView";
	/**
	 * Only page 1 of this size is requested, and hasMore is not read, so at most 20 liked anchors
	 * show.
	 */
	private static final int PAGE_SIZE = 20;

	private ListView listView;
	private View emptyView;
	private LikeAnchorAdapter adapter;
	private final ArrayList<AnchorLoveBean> anchors = new ArrayList<AnchorLoveBean>();
	private final AnchorApi anchorApi = new AnchorApi(TAG);
	private final LoveListCallback callback = new LoveListCallback();
	/**
	 * The row waiting for the cancel reply; null when none is waiting.
	 */
	private AnchorLoveBean pendingUnlike;

	public HomeMenuView(Context context) {
		super(context);
		View view = inflate(context, R.layout.qiqi_find_anchor_menu, this);
		listView = (ListView) view.findViewById(R.id.qiqi_like_list);
		emptyView = view.findViewById(R.id.qiqi_layout_no_content);
		adapter = new LikeAnchorAdapter(context, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's tag is read as the row's index in anchors.
				pendingUnlike = anchors.get((Integer) v.getTag());
				anchorApi.cancelLove(LoginState.getOpenId(), LoginState.getAccessToken(),
						LoginState.getUserId(), pendingUnlike.anchorId);
			}
		});
		adapter.setList(anchors);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AnchorLoveBean bean = anchors.get(position);
				// A null or "0" roomId opens the profile; any other value, even an empty string,
				// enters the room.
				if (bean.roomId != null && !bean.roomId.equals("0")) {
					UiUtils.enterRoom(getContext(), bean.roomId, "", bean.getFirstPicture(),
							bean.anchorId, bean.anchorName, "", bean.roomName, "发现主播");
				} else {
					UiUtils.openAnchorProfile(getContext(), bean.anchorId);
				}
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Bound before refresh() so the reply to the request it sends has a receiver.
		binder.bind(new IInterface[]{callback});
		refresh();
	}

	public void refresh() {
		anchorApi.fetchLoveList(LoginState.getOpenId(), LoginState.getAccessToken(),
				LoginState.getUserId(), 1, PAGE_SIZE);
	}

	private class LoveListCallback extends FindAnchorCallbackStub {
		@Override
		public void onGetFindAnchorLoveListFinish(ArrayList<AnchorLoveBean> anchorLoveBeans, int num, boolean hasMore) {
			// Cleared rather than appended to, since every request asks for page 1.
			anchors.clear();
			// A null list leaves the list empty and the empty view shows.
			if (anchorLoveBeans != null) {
				anchors.addAll(anchorLoveBeans);
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onGetFindAnchorLoveListFail(int error, String error_msg) {
			// On failure the rows already shown are kept.
			ToastUtils.show(getContext(), R.string.qiqi_refresh_list_fail, true);
		}

		@Override
		public void onGetFindAnchorCancelLoveFinish(boolean success, String desc) {
			// A false success keeps the row; removal goes through the adapter, which shares
			// anchors.
			if (success && pendingUnlike != null) {
				adapter.removeItem(pendingUnlike);
			}
			// Cleared in every case so a later reply can't remove a row from an older tap.
			pendingUnlike = null;
		}

		@Override
		public void onGetFindAnchorCancelLoveFail(int error, String error_msg) {
			pendingUnlike = null;
			ToastUtils.show(getContext(), error_msg, true);
		}
	}
}
