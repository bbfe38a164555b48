/*
 * Shows the anchor's full guard list as a paged RecyclerView, opened from GuardListActivity.
 * onCreate reads the extras and builds the views, then requests the first page of 15 entries. The
 * RoomMessages.Roster reply fills the list or shows the empty or network-error view. The scroll
 * listener asks for the next page when scrolling stops at the last row. Two pairs of fields carry
 * the paging state: requestStart and requestEnd are recorded when a request is sent, and
 * returnStart and returnEnd are taken from each reply.
 */
package com.eldanex.live.sdk.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.ui.BaseDialog;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.adapter.AttentionListener;
import com.eldanex.live.sdk.adapter.GuardAdapter;
import com.eldanex.live.sdk.bean.RoomUserBean;
import com.eldanex.live.sdk.room.event.RoomMessages;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuardRoomActivity extends BaseFragmentActivity implements View.OnClickListener, AttentionListener {

    private Boolean isAnchor;
    private RelativeLayout emptyLayout;
    private TextView emptyDescText;
    private ListEmptyView networkView;
    private Button startGuardButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    public List<RoomUserBean>
            roomGuards;
    private GuardAdapter guardAdapter;
    /**
     * Set from the count and index of the last reply, and used by the scroll listener to compute
     * the next page range.
     */
    protected int returnStart;
    protected int returnEnd;
    /**
     * Set in loadGuards before each request; requestStart decides whether a reply replaces the
     * list or is appended to it.
     */
    protected int requestStart;
    protected int requestEnd;
    private MessageDispatcher dispatcher;
    private Dialog loadingDialog;
    private String anchorHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.li_activity_room_guardian_list);
        setLeftBtnDrawable(AppResources.DrawableRes.li_icon_arrow_left);
        Intent intent = getIntent();
        isAnchor = intent.getBooleanExtra("isAnchor", false);
        // The title reads the "user_naem" extra that GuardListActivity always sets, shortened to 6
        // characters plus an ellipsis once it reaches 8 characters.
        setTitle(shortName(intent.getStringExtra("user_naem")) + "的守护");
        anchorHead = getIntent().getStringExtra("anchor_head");
        dispatcher = MessageDispatcher.getInstance();
        // Paired with commit(this) in onDetachedFromWindow, onBackPressed and onDestroy.
        dispatcher.discard(this);
        roomGuards = new ArrayList<>();
        initViews();

        loadGuards(0, 15);

    }

    private void loadGuards(int start, int count) {
        // With no network, no request is sent; the error view is shown instead, and tapping it
        // retries from the first page.
        if (!DisplayUtil.isNetworkAvailable(this)) {
            hideLoading();
            networkView.setErrorType(8);
            networkView.setVisibility(View.VISIBLE);
            Logger2.log("GuardRoomActivity", "网络不给力+initDate");
            return;
        }

        showLoading();

        // Records the range being asked for before posting, so the reply handler and the scroll
        // listener can compare it with what comes back.
        requestStart = start;
        requestEnd = count;
        dispatcher.post(new RoomMessages.Range(start, count));
        Logger2.log("GuardRoomActivity", "请求房间内守护数据+initDate ,start =" + start + ",end = " + count);

    }

    private void initViews() {

        mButtonLeft.setOnClickListener(this);

        emptyLayout = (RelativeLayout) findViewById(AppResources.Id.guard_empty);
        emptyDescText = (TextView) findViewById(AppResources.Id.tv_empty_discription);
        networkView = (ListEmptyView) findViewById(AppResources.Id.rl_network);
        emptyLayout.setOnClickListener(this);
        networkView.setOnClickListener(this);

        startGuardButton = (Button) findViewById(AppResources.Id.bt_start_guard);
        startGuardButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(AppResources.Id.rv_contributionlist);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        guardAdapter = new GuardAdapter(this, this);
        guardAdapter.setAnchorHead(anchorHead);
        recyclerView.setAdapter(guardAdapter);

        // Requests the next page once scrolling stops at the end of the list
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger2.log("GuardRoomActivity", "lastItemPosition =" + layoutManager.findLastVisibleItemPosition() + ",roomGuards.size" + roomGuards.size());

                // Paging stops once a reply's end index falls short of the requested end; for
                // example, after a request ending at 30, a reply whose index is 22 blocks further
                // loads.
                if (requestEnd > returnEnd) return;

                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() >= roomGuards.size() - 1) {

                    // Both bounds move forward by 15 from the last reply; for example, a reply
                    // with count 0 and index 15 leads to loadGuards(15, 30).
                    loadGuards(returnStart + 15, returnEnd + 15);
                    Logger2.log("GuardRoomActivity", "zouzouzoureqEnd=" + requestEnd + ",returnEnd" + returnEnd);
                }
            }
        });

    }


    protected void showLoading() {
        // A dialog is created only when none exists, so the double call on a retry (onClick, then
        // loadGuards) shows a single dialog.
        if (loadingDialog == null) {
            BaseDialog dialog = new BaseDialog(this).withCancelable(false).withCanceledOnTouchOutside(false).withProgress(true);
            dialog.show();
            loadingDialog = dialog;
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The field is cleared even when the dialog was already hidden, so the next showLoading
        // always builds a fresh one.
        loadingDialog = null;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomGuardList(RoomMessages.Roster msg) {
        hideLoading();
        // Every overlay is reset first, so each reply leaves exactly one state visible: the list,
        // the empty view or the network-error view.
        emptyLayout.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        startGuardButton.setVisibility(View.GONE);
        if (msg.items != null) {
            // The count and index fields of the reply are stored as returnStart and returnEnd as
            // they come, and the next page range is computed from them.
            returnStart = msg.count;
            returnEnd = msg.index;
            if (msg.items.size() > 0) {
                // A first-page reply replaces the adapter's list, and later pages append to it.
                if (requestStart == 0) {
                    roomGuards.clear();
                }
                roomGuards.addAll(msg.items);
                guardAdapter.setGuardList(roomGuards);
            } else {
                // The anchor gets different empty-list text, while a viewer gets the start button
                // instead, which finishes back to the page where a guard can be opened.
                if (isAnchor) {
                    emptyDescText.setText("还没有守护哦~");
                }
                emptyLayout.setVisibility(View.VISIBLE);
                if (!isAnchor) {
                    startGuardButton.setVisibility(View.VISIBLE);
                }
            }
            Logger2.log("GuardRoomActivity", "onEventRoomGuardList,守护列表返回" + msg.count + "-" + msg.index + "|" + msg.items.size());
        } else {
            networkView.setErrorType(8);
            networkView.setVisibility(View.VISIBLE);
            Logger2.log("GuardRoomActivity", "onEventRoomGuardList,守护列表返回错误");
        }
    }

    @Override
    public void onAttentionChanged(boolean state, long fanId) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageDispatcher.getInstance().commit(this);
    }

    @Override
    public void onLeftBtnClick(View view) {
        // Returning RESULT_OK makes GuardListActivity request its roster again through its request
        // code 1 handler.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == startGuardButton) {
            finish();
        } else if (v == networkView) {
            networkView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            showLoading();
            loadGuards(0, 15);
        } else if(v == mButtonLeft){
            onLeftBtnClick(null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        MessageDispatcher.getInstance().commit(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageDispatcher.getInstance().commit(this);
    }
    public String shortName(String name){
        if (name.length() >= 8) {
            return name.substring(0, 6) + "...";
        }
        return name;
    }
}
