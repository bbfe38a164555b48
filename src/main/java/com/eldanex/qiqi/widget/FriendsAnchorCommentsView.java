package com.eldanex.qiqi.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldanex.modules.event.EventManager;
import com.eldanex.qiqi.adapter.CommentAdapter;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.model.ChatMessage;

import java.util.ArrayList;

/**
 * The comments on an anchor: the comment list that arrives for it is shown through
 * CommentAdapter while the view is on screen.
 */
public class FriendsAnchorCommentsView extends LinearLayout {

	private final CommentAdapter adapter;
	private final ArrayList<ChatMessage> comments = new ArrayList<ChatMessage>();
	private final ResultCallback.Stub callback = new ResultCallback.Stub() {
		@Override
		public void onGetCommentList(ArrayList<ChatMessage> datas, int nCount, int nCurrentPage, int nTotalNum) {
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
		EventManager.getInstance().getCallbacks().registerClass(callback);
	}

	@Override
	protected void onDetachedFromWindow() {
		EventManager.getInstance().getCallbacks().unregister(callback);
		super.onDetachedFromWindow();
	}
}
