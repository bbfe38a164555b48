/*
 * Shows another user's profile page as a pull-to-refresh list, with header counters and buttons to
 * follow, block, send a private message or open that user's live room. onCreate builds the
 * presenter and reads the target user id. initViews wires the views and wraps PersonalMainAdapter
 * in a WrapAdapter, then calls presenter.start() only after the adapter exists. The presenter
 * reports back through the UserStatsView callbacks below, and each callback pushes data into
 * personalAdapter and refreshes wrapAdapter. Pulling up asks the presenter for the next topic
 * page. onStop pauses the shared audio player, and onDestroy releases the presenter.
 */
package com.eldanex.live.sdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.ClickFilter;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.lib.widget.ui.CommonDialog;
import com.eldanex.live.lib.widget.ui.DividerItemDecoration;
import com.eldanex.live.lib.widget.ui.GImageButton;
import com.eldanex.live.lib.widget.ui.OptionDialog;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.adapter.PersonalMainAdapter;
import com.eldanex.live.sdk.bean.RankListBean;
import com.eldanex.live.sdk.bean.LiveRoomBean;
import com.eldanex.live.sdk.bean.RoomUserBean;
import com.eldanex.live.sdk.bean.UserBean;
import com.eldanex.live.sdk.presenter.PersonalMainPresenter;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.stats.EventTracker;
import com.eldanex.live.sdk.view.FooterLoadingLayout;
import com.eldanex.medialibrary.player.IjkAudioPlayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.kevin.wraprecyclerview.WrapAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalMainActivity extends BaseFragmentActivity implements View.OnClickListener, UserStatsView,
        PullToRefreshBase.OnRefreshListener2 {

    /**
     * Created in onCreate before initViews, because initViews hands it to the adapter and starts
     * it.
     */
    public PersonalMainPresenter presenter;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;

    /**
     * Every clickable view bound in initViews is registered here, so onClick can drop clicks it
     * reports as repeats.
     */
    private ClickFilter clickGuard;
    private View diamondSendLayout;
    private ImageView backImage;
    private View beanReceivedLayout;
    private TextView diamondSendText;
    private TextView beanReceivedText;
    private GImageButton menuButton;

    private View privateMsgLayout;
    private View attentionLayout;
    private TextView attentionText;
    private ImageView attentionIcon;

    // 为1时点击头像不进入直播间
    public int fromType = 0;
    private LinearLayoutManager layoutManager;
    private PersonalMainAdapter personalAdapter;
    /**
     * Wraps personalAdapter and is the adapter the RecyclerView actually holds, so every data
     * change below notifies this wrapper.
     */
    public WrapAdapter wrapAdapter;

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PersonalMainPresenter();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.Layout2.li_activity_new_personal_main);
        Intent intent = getIntent();
        // A missing or non-positive id, or the logged-in user's own id, closes the page, but
        // finish() does not return from onCreate, so setUid and initViews still run for that id.
        if (intent.hasExtra("userId")) {
            long uid = intent.getLongExtra("userId", 0);
            if (uid <= 0 || uid == LiveSDKManager.getInstance().getUserId()) {
                finish();
            }
            presenter.setUid(uid);
        }
        // Only a value of 1 changes behaviour: it is checked when the avatar is clicked.
        if (intent.hasExtra("from")) {

            fromType = intent.getIntExtra("from", 0);
        }
        initViews();
    }

    private void initViews() {
        clickGuard = new ClickFilter();
        // The pull-to-refresh view supplies the RecyclerView, and this activity receives its pull
        // callbacks through OnRefreshListener2.
        refreshView = (PullToRefreshRecyclerView) findViewById(AppResources.Id.ptr_view);
        refreshView.setFooterLayout(new FooterLoadingLayout(this));
        refreshView.setOnRefreshListener(this);
        backImage = (ImageView) findViewById(AppResources.Id.iv_back);
        backImage.setOnClickListener(this);
        clickGuard.addViews(new View[]{backImage});

        diamondSendLayout = findViewById(AppResources.Id.layout_diamond_send);
        diamondSendLayout.setOnClickListener(this);
        clickGuard.addViews(new View[]{diamondSendLayout});

        diamondSendText = (TextView) findViewById(AppResources.Id.tv_diamond_send);
        beanReceivedLayout = findViewById(AppResources.Id.layout_bean_received);
        beanReceivedLayout.setOnClickListener(this);
        clickGuard.addViews(new View[]{beanReceivedLayout});

        beanReceivedText = (TextView) findViewById(AppResources.Id.tv_bean_received);
        menuButton = (GImageButton) findViewById(AppResources.Id.ib_personal_menu);
        menuButton.setOnClickListener(this);
        clickGuard.addViews(new View[]{menuButton});

        attentionLayout = findViewById(AppResources.Id.layout_pm_attention);
        attentionLayout.setOnClickListener(this);
        clickGuard.addViews(new View[]{attentionLayout});

        attentionText = (TextView) findViewById(AppResources.Id.tv_pm_attention);
        attentionIcon = (ImageView) findViewById(AppResources.Id.iv_pm_attention_icon);

        privateMsgLayout = findViewById(AppResources.Id.layout_pm_privatemsg);
        privateMsgLayout.setOnClickListener(this);
        clickGuard.addViews(new View[]{privateMsgLayout});

        // recyclerView
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setId(AppResources.Id.rcv_new_personal_main);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1,
                1, getResources().getColor(AppResources.Color2.transparent_color)));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The view must be set and the adapter built before start(), because the presenter's
        // callbacks call into personalAdapter and wrapAdapter.
        presenter.setView(this);
        personalAdapter = new PersonalMainAdapter(this, presenter.getUserInfo());
        wrapAdapter = new WrapAdapter(personalAdapter);
        recyclerView.setAdapter(wrapAdapter);

        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the list whenever the page returns to the foreground, so rows show the
        // presenter's current data.
        wrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToastMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showToastResId(int res) {
        ToastUtil.showToast(this, res);
    }

    @Override
    public void onClick(View v) {
        // Clicks that the filter reports as repeats are ignored before any id is checked.
        if (clickGuard.isRepeatClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == AppResources.Id.iv_back) {
            finish();
        } else if (id == AppResources.Id.layout_diamond_send) {
            diamondSendLayout.setVisibility(View.GONE);
            beanReceivedLayout.setVisibility(View.VISIBLE);
        } else if (id == AppResources.Id.layout_bean_received) {
            diamondSendLayout.setVisibility(View.VISIBLE);
            beanReceivedLayout.setVisibility(View.GONE);
        } else if (id == AppResources.Id.ib_personal_menu) {// 更多
            if (!DisplayUtil.isNetworkConnected(this)) {
                ToastUtil.showToast(this, AppResources.StringRes.li_net_error);
                return;
            }
            // The menu options depend on whether the presenter has this user marked as blocked.
            // Option labels are compared by exact string, so each label must match the text added
            // to its items list.
            if (!presenter.isBlack()) {

                List<String> items = new ArrayList<String>();
                items.add("拉黑");
                items.add("取消");
                new OptionDialog(this, new OptionDialog.OptionListener(items) {
                    @Override
                    public void onClick(String element) {
                        if (element.equals("拉黑")) {// 拉黑
                            CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(PersonalMainActivity.this);
                            dialogBuilder.setMessage("拉黑后你们将解除关注关系，Ta不能再关注你或私信你");
                            dialogBuilder.setPositiveText("确定");
                            dialogBuilder.setNegativeText("取消");
                            dialogBuilder.setOnClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 确定
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // Blocking runs only after the confirm dialog's positive
                                        // button, and goes through setFollow with true.
                                        presenter.setFollow(presenter.getUid(), true);
                                    }
                                }
                            });
                            dialogBuilder.show();
                        }
                    }
                }).show();
            } else {
                List<String> items = new ArrayList<String>();
                items.add("解除拉黑");
                items.add("取消");
                new OptionDialog(this, new OptionDialog.OptionListener(items) {
                    @Override
                    public void onClick(String element) {
                        if (element.equals("解除拉黑")) {// 解除拉黑
                            // Unblocking runs straight from the option list with no confirm
                            // dialog, passing false to setFollow.
                            presenter.setFollow(presenter.getUid(), false);
                        }
                    }
                }).show();
            }
        } else if (id == AppResources.Id.layout_pm_attention) {// 关注操作
            if (!DisplayUtil.isNetworkConnected(this)) {
                ToastUtil.showToast(this, AppResources.StringRes.li_net_error);
                return;
            }
            // The network check comes first, so with no connection the user sees the network
            // error, not the self-follow message.
            if (presenter.getUid() == LiveSDKManager.getInstance().getUserId()) {
                ToastUtil.showToast(this, "自己不能关注自己！");
            } else {
                // Tracks the follow tap before the request is sent.
                EventTracker.getInstance().trackPersonalAttention(presenter.getUid(), presenter.getNickname());
                presenter.followUser(presenter.getUid());
            }
        } else if (id == AppResources.Id.layout_pm_privatemsg) {// 私信操作
            if (!DisplayUtil.isNetworkConnected(this)) {
                ToastUtil.showToast(this, AppResources.StringRes.li_net_error);
                return;
            }
            // Posts a Ping for the user's own id and a Switch carrying the target id and nickname
            // otherwise. Both go through MessageDispatcher, and the tracking call below runs in
            // either case.
            if (presenter.getUid() == LiveSDKManager.getInstance().getUserId()) {
                RoomEvents.Ping msg = new RoomEvents.Ping();
                MessageDispatcher.getInstance().post(msg);
            } else {
                RoomEvents.Switch switchBean = new RoomEvents.Switch(presenter.getUid(), presenter.getNickname());
                MessageDispatcher.getInstance().post(switchBean);
            }
            EventTracker.getInstance().trackOthersPagePrivateMessage(this.presenter.getUid(), presenter.getNickname());
        } else if (id == AppResources.Id.layout_contribution) {// 贡献T榜
            openContributionList(presenter.getUid());
        } else if (id == AppResources.Id.layout_pm_header_attention) {
            LiveSDKManager.getInstance().openAttentionList(presenter.getUid());
        } else if (id == AppResources.Id.layout_pm_header_fans) {
            LiveSDKManager.getInstance().openFansList(presenter.getUid());
        } else if (id == AppResources.Id.layout_pm_header_guardian) {
            LiveSDKManager.getInstance().openGuardianList(presenter.getUid());
        } else if (id == AppResources.Id.iv_head_fg) {// 主播头像
            if (fromType == 1) {
                return;
            }
            // 主播进入对应得直播间
            LiveRoomBean bean = presenter.getRoomInfo();
            if (bean != null) {

                RoomParams params = new RoomParams();
                params.roomId = bean.rid;
                params.roomName = bean.liveName;
                params.anchorId = bean.uid;
                params.sessionKey = LiveSDKManager.getInstance().getSessionKey();
                // The room cover is filled from the bean's videoUrl field.
                params.roomCover = bean.videoUrl;
                params.userId = LiveSDKManager.getInstance().getUserId();
                params.anchorNickname = bean.name;
                params.roomType = bean.tag;
                // The manager's items list is cleared and then given this room alone before
                // entering it.
                LiveSDKManager.getInstance().items.clear();
                LiveSDKManager.getInstance().items.add(bean);
                LiveSDKManager.enterRoom(this, params);
            }


        }
    }

    @Override
    public void showLoading() {
        // Despite its name, this copies the presenter's current user info into the adapter and
        // redraws both adapters. The null check covers calls made before the adapter exists.
        Logger2.info("PersonalMainActivity", "initUserInfo()");
        if (personalAdapter != null) {
            personalAdapter.setUserInfo(presenter.getUserInfo());
            personalAdapter.notifyDataSetChanged();
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setFollowed(boolean followed) {
        if (followed) {// 关注了
            attentionText.setTextColor(getResources().getColor(AppResources.Color2.li_text_color_not_main_2));
            attentionText.setText("已关注");
            attentionIcon.setImageResource(AppResources.DrawableRes.li_icon_pm_attention_end);
        } else {
            attentionText.setTextColor(getResources().getColor(AppResources.Color2.app_red));
            attentionText.setText("关注");
            attentionIcon.setImageResource(AppResources.DrawableRes.li_icon_pm_attention);
        }
    }

    @Override
    public void setAttentionNum(String num) {
    }

    @Override
    public void setFansNum(String num) {

    }

    @Override
    public void setGuardNum(String num) {
        // Ignores the value and only redraws the list from adapter data.
        wrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFansList(ArrayList<UserBean> fanList) {
    }

    @Override
    public void showRankList(ArrayList<RoomUserBean> rankList) {
    }

    @Override
    public void showGuardList(ArrayList<UserBean> guardList) {
    }

    @Override
    public void showContributionList(ArrayList<RankListBean.RankItemBean> contributionList) {
        Logger2.info("PersonalMainActivity", "initContributionRank()");
        // The ranking is stored in the adapter and shown through the wrapper refresh.
        personalAdapter.setRankList(contributionList);
        wrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAnchorId(long anchorId) {
        Logger2.info("PersonalMainActivity", "setSendDiamondCount()");
        // Writes the received id as decimal text into the diamond-sent counter, for example 1024
        // becomes "1024".
        if (diamondSendText != null) {
            diamondSendText.setText(String.valueOf(anchorId));
        }
    }

    @Override
    public void showRoomId(long roomId) {
        Logger2.info("PersonalMainActivity", "setReceiveBeanCount()");
        if (beanReceivedText != null) {
            // Writes the received id as decimal text into the bean-received counter.
            beanReceivedText.setText(String.valueOf(roomId));
        }
    }

    @Override
    public void hideLoading() {
        // Ends the refresh spinner and replaces the adapter's topic rows with the presenter's
        // posts. The topic list is read without a null check here, so the presenter must have one
        // when it calls this.
        refreshView.onRefreshComplete();
        personalAdapter.setTopicList(presenter.getTopicList().posts);
        wrapAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Uses the application context, so it pauses the shared player instance and not one tied
        // to this activity.
        IjkAudioPlayer.getInstance(getApplicationContext()).pausePlay();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        Logger2.info("PersonalMainActivity", "onDestroy()");
        super.onDestroy();
        // Releases the presenter after the activity's own teardown.
        presenter.release();
    }

    // 打开贡献T榜
    private void openContributionList(long uid) {
        Intent intent = new Intent(this, ContributionListActivity.class);
        intent.putExtra("UID", uid);
        // TYPE is 0 when the uid is the logged-in user and 1 for anyone else.
        intent.putExtra("TYPE", LiveSDKManager.getInstance().getUserId() == uid ? 0 : 1);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase base) {
        // Marks topics as loaded, then requests the next page. For example, curPage 2 requests
        // page 3, and nothing is requested while the presenter has no topic list.
        presenter.setTopicLoaded(true);
        if (presenter.getTopicList() != null) {
            presenter.loadTopicPage(presenter.getTopicList().curPage + 1);
        }
        // Closes the footer after 1500 ms whether or not the page has arrived; hideLoading may
        // close it sooner.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.onRefreshComplete();
            }
        }, 1500);
    }
}
