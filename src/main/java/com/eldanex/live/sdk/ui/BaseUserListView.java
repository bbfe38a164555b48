/*
 * A paged list of users that loads more rows on demand. The constructor inflates the layout,
 * builds a FansAdapter over the shared users list, and adds a scroll listener that calls the
 * subclass's requestPage for the next page once scrolling stops on the last row. Subclasses set
 * loading, send the request, and on a response update totalPages and currentPage, append to users
 * and call refreshView. Follow changes reported by the adapter are passed to an optional outside
 * listener, and setAttention writes a follow flag back into the matching row.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.adapter.AttentionListener;
import com.eldanex.live.sdk.adapter.FansAdapter;
import com.eldanex.live.sdk.bean.UserBean;
import com.eldanex.live.sdk.stats.RoomRequest;

import java.util.ArrayList;

/**
 * The view passes itself to the adapter as its AttentionListener, so row follow events reach
 * onAttentionChanged here.
 */
public abstract class BaseUserListView extends FrameLayout implements AttentionListener {

	protected final RecyclerView recyclerView;
    protected final TextView emptyView;
    protected final LinearLayoutManager layoutManager;
    protected FansAdapter adapter;
    protected ArrayList<UserBean> users;
    protected AttentionListener attentionListener;
    /**
     * Page numbers start at zero. The next page is allowed only while currentPage < totalPages -
     * 1. For example, with totalPages 3, currentPage 1 loads page 2, and currentPage 2 loads
     * nothing more.
     */
    protected int totalPages;
    protected int currentPage;
    protected long uid;
    /**
     * Stops repeated requests while one is pending. Subclasses set it in requestPage and clear it
     * in their response handlers.
     */
    protected boolean loading = false;
    protected RoomRequest api;
    public BaseUserListView(Context context ,long uid) {
        super(context);
        // Paired with the commit call in onDetachedFromWindow.
        MessageDispatcher.getInstance().discard(this);
        this.uid = uid;
        Logger2.debug(getClass().getSimpleName(), "uid = " + uid);
        api = new RoomRequest();
        inflate(context, AppResources.Layout2.layout_room_myinfo_list, this);
        recyclerView = (RecyclerView) findViewById(AppResources.Id.recycler_view);
        emptyView = (TextView) findViewById(AppResources.Id.tv_empty_tip);
        users = new ArrayList<UserBean>();
        // The adapter gets the same users instance, so appending to users and then notifying is
        // enough to show new rows.
        adapter = new FansAdapter(context, users, this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Returns early when the last page is already loaded or a request is still
                // pending.
                if (!(BaseUserListView.this.currentPage < BaseUserListView.this.totalPages - 1) || loading) {
                    return;
                }
                // A request fires only when scrolling stops and layoutManager.findLastVisibleItemPosition() equals the last
                // index of users.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() == users.size() - 1) {
                    loadPage(currentPage + 1);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        MessageDispatcher.getInstance().commit(this);
        super.onDetachedFromWindow();
    }
    
    protected abstract void requestPage(int index);

    private void loadPage(int page) {
    	requestPage(page);
    }

    /**
     * An empty list keeps the RecyclerView INVISIBLE, so it still holds its layout space, and
     * shows the empty tip instead.
     */
    public void refreshView() {
        if (users == null || users.size() == 0) {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Clearing comes first because response handlers append. This call does not check loading
     * before requesting page 0.
     */
    public void reset() {
    	users.clear();
    	adapter.notifyDataSetChanged();
    	requestPage(0);
    }

    public void setAttentionAnchorListener(AttentionListener listener) {
        this.attentionListener = listener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    @Override
    public void onAttentionChanged(boolean isAttention, long anchorId) {
        if (attentionListener != null) {
            attentionListener.onAttentionChanged(isAttention, anchorId);
        }
    }

    /**
     * Only the first row whose userId matches is updated and redrawn, and then the loop returns.
     */
    public void setAttention(long anchorId, boolean isAttention) {
        if (users == null || users.size() == 0) {
            return;
        }
        for (int i = 0 ; i < users.size();i++) {
            UserBean user = users.get(i);
            if (user.userId == anchorId) {
                user.isFollow = isAttention;
                if (adapter != null) {
                    adapter.notifyItemChanged(i);
                }
                return;
            }
        }
    }
}
