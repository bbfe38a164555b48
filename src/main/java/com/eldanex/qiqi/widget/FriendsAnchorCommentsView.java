/*
 * Holds one ListView whose CommentAdapter shares the comments list. A ResultCallback.Stub is
 * registered with EventManager while the view is attached. Each comment list it receives replaces
 * the list's contents and refreshes the adapter. On attach, the view also requests page 1 with 20
 * items for the anchor id, so setAnchorId must be called before the view is attached or no request
 * is sent.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldanex.modules.event.EventManager;
import com.eldanex.qiqi.adapter.CommentAdapter;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.model.ChatMessage;
import com.eldanex.qiqi.request.PersonalRequest;

import java.util.ArrayList;

/**
 * The comments on an anchor: once on screen the view asks for the anchor's evaluations, and the
 * comment list that arrives is shown through CommentAdapter.
 */
public class FriendsAnchorCommentsView extends LinearLayout {

	private final CommentAdapter adapter;
	private final ArrayList<ChatMessage> comments = new ArrayList<ChatMessage>();
	private final ResultCallback.Stub callback = new ResultCallback.Stub() {
		@Override
		public void onGetCommentList(ArrayList<ChatMessage> datas, int nCount, int nCurrentPage, int nTotalNum) {
			// Each delivery replaces the list rather than appending to it. A null list leaves the
			// view empty.
			comments.clear();
			if (datas != null) {
				comments.addAll(datas);
			}
			adapter.notifyDataSetChanged();
		}
	};
	private String anchorId;

	public FriendsAnchorCommentsView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		adapter = new CommentAdapter(context);
		adapter.setList(comments);
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** The anchor whose comments this view shows. */
	public void setAnchorId(String anchorId) {
		this.anchorId = anchorId;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The callback is registered before the request goes out. Each new attach registers again
		// and sends a fresh request.
		EventManager.getInstance().getCallbacks().registerClass(callback);
		if (anchorId != null) {
			new PersonalRequest("FriendsAnchorCommentsView").getAssessList(anchorId, 1, 20);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// This undoes the registration made in onAttachedToWindow.
		EventManager.getInstance().getCallbacks().unregister(callback);
		super.onDetachedFromWindow();
	}
}
