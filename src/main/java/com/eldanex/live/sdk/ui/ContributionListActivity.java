/*
 * Shows a contribution ranking for one target user. onCreate reads the target uid and list type
 * from the intent, registers this activity with MessageDispatcher, and initViews asks RoomRequest
 * for the ranking while a blocking loading dialog is shown. The reply reaches
 * onEventContributionRank, which hides the dialog and refills rankList. bindRankItems then moves
 * up to three leading entries into a three-slot header, and the adapter shows what remains of the
 * same list below it. The empty view shows empty and error states and also works as a retry
 * button. Tapping a filled header slot opens that user's personal page.
 */
package com.eldanex.live.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.lib.widget.ui.BaseDialog;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.ContributionAdapter;
import com.eldanex.live.sdk.bean.RankListBean;
import com.eldanex.live.sdk.proxy.SDKRoomProxyUserListAdapter;
import com.eldanex.live.sdk.stats.RoomRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContributionListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private View headerView;

    /**
     * The three header slots. Each layout's tag holds the shown user's id, or null when the slot
     * is empty; onClick reads it from there.
     */
    private RelativeLayout contributionLayout1, contributionLayout2, contributionLayout3;
    private SimpleDraweeView headAvatar1, headAvatar2, headAvatar3;
    private TextView headName1, headName2, headName3;
    private TextView beanText1, beanText2, beanText3;
    private ImageView sexIcon1, sexIcon2, sexIcon3;
    private LevelLayout levelView1, levelView2, levelView3;
    private ImageView stateIcon1, stateIcon2, stateIcon3;
    private LinearLayout coinLayout1, coinLayout2, coinLayout3;

    /**
     * Shared with the adapter by reference, so any change here changes what the list shows.
     * bindRankItems removes the entries it moves into the header.
     */
    private List<RankListBean.RankItemBean> rankList = new ArrayList<>(); // 榜单
    private ContributionAdapter adapter;

    private ListEmptyView emptyView;

    private Dialog loadingDialog;

    /**
     * Sends ranking requests. The answer comes back asynchronously as a RankListBean event, not as
     * a return value.
     */
    private RoomRequest rankRequester;
    /**
     * Defaults to the current user's id when the intent has no "UID" extra. Replies whose roomId
     * differs from it are ignored.
     */
    public long targetUid;
    /**
     * Taken from the "TYPE" extra. It only chooses which empty-view type to show when the ranking
     * has no entries.
     */
    private int listType = 0;

    /**
     * The entries last bound to header slots 2, 1 and 3, in that order of removal.
     */
    private RankListBean.RankItemBean rankItem2, rankItem1, rankItem3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_contribution_list);

        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
        setTitle(getResources().getString(R.string.li_intimate_title));

        Intent sLastIntent = getIntent();
        targetUid = sLastIntent.getLongExtra("UID", LiveSDKManager.getInstance().getUserId());
        listType = sLastIntent.getIntExtra("TYPE", 0);
        // Must pair with the unregister in onDetachedFromWindow; otherwise ranking events would
        // keep reaching a finished activity.
        MessageDispatcher.getInstance().register(this);
        initViews();
    }

    private void initViews() {
        rankRequester = new RoomRequest();
        recyclerView = (RecyclerView) findViewById(R.id.rv_contributionlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps the same rankList instance. That is why bindRankItems can trim the
        // list in place and then notify the adapter.
        adapter = new SDKRoomProxyUserListAdapter(this, rankList);

        // Inflated without a parent, so its minimum width is set to the screen width to make it
        // span the row. It stays hidden until a non-empty ranking arrives.
        headerView = LayoutInflater.from(this).inflate(R.layout.li_layout_contribution_header, null);
        bindHeaderViews(headerView);
        headerView.setMinimumWidth(DisplayUtil.getScreenWidth(this));
        headerView.setVisibility(View.GONE);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        // Looked up after bindHeaderViews because these views belong to the header, not the
        // activity layout. They need the listener before a reply can fill their tags.
        contributionLayout1 = (RelativeLayout) headerView.findViewById(R.id.layout_contribution_1);
        contributionLayout2 = (RelativeLayout) headerView.findViewById(R.id.layout_contribution_2);
        contributionLayout3 = (RelativeLayout) headerView.findViewById(R.id.layout_contribution_3);
        contributionLayout1.setOnClickListener(this);
        contributionLayout2.setOnClickListener(this);
        contributionLayout3.setOnClickListener(this);

        emptyView = (ListEmptyView) findViewById(R.id.lev_contributionlist_empty);
        // Type 5 or 6 is chosen by listType. The same choice is repeated in
        // onEventContributionRank for an empty successful reply.
        if(listType == 0){
            emptyView.setErrorType(5);
        } else{
            emptyView.setErrorType(6);
        }
        emptyView.setOnClickListener(this);

        // When there is no network, no request is sent. The error state shows at once, and a tap
        // on the empty view retries later.
        if(!DisplayUtil.isNetworkAvailable((Context) this)){
            ToastUtil.showToast(this, R.string.li_net_error);
            emptyView.setErrorType(8);
            emptyView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
        } else{
            rankRequester.getContributionRank(targetUid);
            // Shown after the request is sent. If a reply arrived before this call, the dialog
            // would open after hideLoading had already run.
            showLoading();
        }

    }

    /**
     * Only caches the header's child views. Slot contents are filled later by bindRankItems.
     */
    private void bindHeaderViews(View view) {

        headAvatar1 = (SimpleDraweeView) view.findViewById(R.id.sdv_contribution_head_view_head_left1);
        headAvatar2 = (SimpleDraweeView) view.findViewById(R.id.sdv_contribution_head_view_head_left2);
        headAvatar3 = (SimpleDraweeView) view.findViewById(R.id.sdv_contribution_head_view_head_left3);

        headName1 = (TextView) view.findViewById(R.id.tv_contribution_header_name1);
        headName2 = (TextView) view.findViewById(R.id.tv_contribution_header_name2);
        headName3 = (TextView) view.findViewById(R.id.tv_contribution_header_name3);

        sexIcon1 = (ImageView) view.findViewById(R.id.iv_contribution_header_sex1);
        sexIcon2 = (ImageView) view.findViewById(R.id.iv_contribution_header_sex2);
        sexIcon3 = (ImageView) view.findViewById(R.id.iv_contribution_header_sex3);

        levelView1 = (LevelLayout) view.findViewById(R.id.iv_contribution_header_level1);
        levelView2 = (LevelLayout) view.findViewById(R.id.iv_contribution_header_level2);
        levelView3 = (LevelLayout) view.findViewById(R.id.iv_contribution_header_level3);

        beanText1 = (TextView) view.findViewById(R.id.tv_contribution_header_bean1);
        beanText2 = (TextView) view.findViewById(R.id.tv_contribution_header_bean2);
        beanText3 = (TextView) view.findViewById(R.id.tv_contribution_header_bean3);

        stateIcon1 = (ImageView) view.findViewById(R.id.iv_contribution_head_item_state1);
        stateIcon2 = (ImageView) view.findViewById(R.id.iv_contribution_head_item_state2);
        stateIcon3 = (ImageView) view.findViewById(R.id.iv_contribution_head_item_state3);

        coinLayout1 = (LinearLayout) view.findViewById(R.id.layout_contribution_coin1);
        coinLayout2 = (LinearLayout) view.findViewById(R.id.layout_contribution_coin2);
        coinLayout3 = (LinearLayout) view.findViewById(R.id.layout_contribution_coin3);

    }

    /**
     * Fills the header in the order slot 2, slot 1, slot 3, using the first three list entries.
     * Each filled slot is removed from rankList, so the adapter shows only the rest. For example,
     * a list [A, B, C, D, E] ends with A in slot 2, B in slot 1, C in slot 3, and [D, E] left in
     * the list. Slots with no entry get the empty avatar and hidden details.
     */
    private void bindRankItems() {
        if (rankList.size() <= 0) { // 空
            contributionLayout1.setTag(null);
            contributionLayout2.setTag(null);
            contributionLayout3.setTag(null);
            headAvatar2.setImageResource(R.drawable.li_img_contribution_empty);
            headAvatar3.setImageResource(R.drawable.li_img_contribution_empty);
            headAvatar1.setImageResource(R.drawable.li_img_contribution_empty);

            sexIcon1.setVisibility(View.INVISIBLE);
            sexIcon2.setVisibility(View.INVISIBLE);
            sexIcon3.setVisibility(View.INVISIBLE);

            levelView1.setVisibility(View.INVISIBLE);
            levelView2.setVisibility(View.INVISIBLE);
            levelView3.setVisibility(View.INVISIBLE);

            coinLayout1.setVisibility(View.INVISIBLE);
            coinLayout2.setVisibility(View.INVISIBLE);
            coinLayout3.setVisibility(View.INVISIBLE);

        } else {

            // A null entry is still removed. Its slot then keeps whatever it showed before,
            // because every binding step sits inside the null check.
            rankItem2 = rankList.remove(0);
            if (rankItem2 != null) {
                contributionLayout2.setTag(rankItem2.userId);
                headAvatar2.setImageURI(Uri.parse(rankItem2.headImage));
                headName2.setText(rankItem2.nick);
                if (TextUtils.isEmpty(rankItem2.nick)) {
                    headName2.setText(R.string.li_sdk_username_null);
                }
                sexIcon2.setVisibility(View.VISIBLE);
                coinLayout2.setVisibility(View.VISIBLE);
                // Gender 0 picks the boy icon. Any other value picks the girl icon.
                if (rankItem2.gender == 0) {
                    sexIcon2.setImageResource(R.drawable.li_icon_attention_boy);
                } else {
                    sexIcon2.setImageResource(R.drawable.li_icon_attention_girl);
                }
                // Only -1, 0 and 1 have icons. Any other value leaves the state icon as it was.
                switch (rankItem2.upOrDown){
                    case -1:
                        stateIcon2.setImageResource(R.drawable.li_icon_contribution_level_down);
                        break;
                    case 0:
                        stateIcon2.setImageResource(R.drawable.li_icon_contribution_level_ping);
                        break;
                    case 1:
                        stateIcon2.setImageResource(R.drawable.li_icon_contribution_level_up);
                        break;
                }
                // The displayed bean count is the amount scaled by the configured bean ratio, then
                // turned into a string. With integer values, an amount of 12 and a ratio of 10
                // show as 120.
                beanText2.setText(rankItem2.amount*LiveSDK.getInstance().config.beanRatio + "");
                levelView2.setVisibility(View.VISIBLE);
                levelView2.setLevel(rankItem2.level);
            }

            // Reached with exactly one entry: slot 2 is filled, and slots 1 and 3 are reset to the
            // empty look.
            if (rankList.size() < 1) {
                contributionLayout1.setTag(null);
                contributionLayout3.setTag(null);
                headAvatar1.setImageResource(R.drawable.li_img_contribution_empty);
                headAvatar3.setImageResource(R.drawable.li_img_contribution_empty);

                sexIcon1.setVisibility(View.INVISIBLE);
                sexIcon3.setVisibility(View.INVISIBLE);

                levelView1.setVisibility(View.INVISIBLE);
                levelView3.setVisibility(View.INVISIBLE);
                coinLayout1.setVisibility(View.INVISIBLE);
                coinLayout3.setVisibility(View.INVISIBLE);

            } else {

                // Slot 1 takes the second entry and is filled the same way as slot 2.
                rankItem1 = rankList.remove(0);
                if (rankItem1 != null) {
                    contributionLayout1.setTag(rankItem1.userId);
                    headAvatar1.setImageURI(Uri.parse(rankItem1.headImage));
                    headName1.setText(rankItem1.nick);
                    if (TextUtils.isEmpty(rankItem1.nick)) {
                        headName1.setText(R.string.li_sdk_username_null);
                    }
                    sexIcon1.setVisibility(View.VISIBLE);
                    coinLayout1.setVisibility(View.VISIBLE);
                    if (rankItem1.gender == 0) {
                        sexIcon1.setImageResource(R.drawable.li_icon_attention_boy);
                    } else {
                        sexIcon1.setImageResource(R.drawable.li_icon_attention_girl);
                    }
                    switch (rankItem1.upOrDown){

                        case -1:
                            stateIcon1.setImageResource(R.drawable.li_icon_contribution_level_down);
                            break;
                        case 0:
                            stateIcon1.setImageResource(R.drawable.li_icon_contribution_level_ping);
                            break;
                        case 1:
                            stateIcon1.setImageResource(R.drawable.li_icon_contribution_level_up);
                            break;
                    }
                    beanText1.setText(rankItem1.amount * LiveSDK.getInstance().config.beanRatio + "");
                    levelView1.setVisibility(View.VISIBLE);
                    levelView1.setLevel(rankItem1.level);
                }

                // Reached with exactly two entries, so only slot 3 is reset.
                if (rankList.size() < 1) { // 只有两个
                    contributionLayout3.setTag(null);
                    headAvatar3.setImageResource(R.drawable.li_img_contribution_empty);
                    sexIcon3.setVisibility(View.INVISIBLE);
                    levelView3.setVisibility(View.INVISIBLE);
                    coinLayout3.setVisibility(View.INVISIBLE);
                } else {

                    rankItem3 = rankList.remove(0);
                    if (rankItem3 != null) {
                        contributionLayout3.setTag(rankItem3.userId);
                        headAvatar3.setImageURI(Uri.parse(rankItem3.headImage));
                        headName3.setText(rankItem3.nick);
                        if (TextUtils.isEmpty(rankItem3.nick)) {
                            headName3.setText(R.string.li_sdk_username_null);
                        }
                        sexIcon3.setVisibility(View.VISIBLE);
                        if (rankItem3.gender == 0) {
                            sexIcon3.setImageResource(R.drawable.li_icon_attention_boy);
                        } else {
                            sexIcon3.setImageResource(R.drawable.li_icon_attention_girl);
                        }
                        switch (rankItem3.upOrDown){

                            case -1:
                                stateIcon3.setImageResource(R.drawable.li_icon_contribution_level_down);
                                break;
                            case 0:
                                stateIcon3.setImageResource(R.drawable.li_icon_contribution_level_ping);
                                break;
                            case 1:
                                stateIcon3.setImageResource(R.drawable.li_icon_contribution_level_up);
                                break;
                        }

                        beanText3.setText(rankItem3.amount * LiveSDK.getInstance().config.beanRatio + "");
                        levelView3.setVisibility(View.VISIBLE);
                        levelView3.setLevel(rankItem3.level);
                        coinLayout3.setVisibility(View.VISIBLE);
                    }
                    // The adapter is told about the trimmed list only in this branch, where three
                    // entries were taken.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Marked for main-thread delivery, so it can touch views directly. It runs for every
     * RankListBean posted while this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventContributionRank(RankListBean event) {
        // The dialog is dismissed before any check. A failed or unrelated reply therefore still
        // ends the loading state.
        hideLoading();

        if (event.isSuccess()) {
            Logger2.info("ContributionListActivity", "CLASS ContributionListActivity,FUNC onEventContributionRank(),SUCCESS");
            // Skipped when the base activity's mIsVisible flag is false, or when the reply is for
            // a different uid. In that case nothing is shown beyond hiding the dialog.
            if (mIsVisible && event.roomId == targetUid) {
                if (event.items.size() == 0) {
                    if(listType == 0){
                        emptyView.setErrorType(5);
                    } else{
                        emptyView.setErrorType(6);
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.GONE);
                } else{
                    emptyView.setVisibility(View.GONE);
                    if (event.items.size() > 0 && event.roomId == targetUid) {
                        headerView.setVisibility(View.VISIBLE);
                        // The list is replaced, not appended to, so a retry does not duplicate
                        // entries.
                        rankList.clear();
                        rankList.addAll(event.items);
                        bindRankItems();
                    }
                }
            }
        } else {
            // On failure, the error state is shown only when no rows remain in rankList, so a list
            // that is already shown stays. Because bindRankItems moves up to three entries out of
            // rankList, a ranking of three or fewer also counts as empty here.
            if(rankList.size() <= 0){

                // With the network up and an error code other than 2, type 2 is shown. Otherwise
                // the network toast and type 8 are used.
                if(DisplayUtil.isNetworkAvailable((Context) this) && event.getErrorCode() != 2){
                    emptyView.setErrorType(2);
                } else{
                    ToastUtil.showToast(this, R.string.li_net_error);
                    emptyView.setErrorType(8);
                }

                emptyView.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the registration made in onCreate.
        MessageDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Header slots and the empty view share this listener and are told apart by identity.
        if (view.equals(contributionLayout1) || view.equals(contributionLayout2) || view.equals(contributionLayout3)) {

            if(!DisplayUtil.isNetworkAvailable((Context) this)){
                ToastUtil.showToast(this, R.string.li_net_error);
                return;
            }

            // An empty slot has a null tag, so tapping it does nothing.
            if (view.getTag() != null) {
                // The tag was set from userId and is read back as a boxed Long.
                long targetId = (Long) view.getTag();
                // Ids of zero or less are ignored, as are all taps while live features are turned
                // off in LiveSDK.
                if (targetId > 0 && LiveSDK.getInstance().isLiveEnabled()) {
                    LiveSDKManager.showPersonalPage(this, targetId);
                    // The ranking is closed once the personal page has been opened.
                    finish();
                }
            }
        } else if(view.equals(emptyView)){
            if(!DisplayUtil.isNetworkAvailable((Context) this)){
                ToastUtil.showToast(this, R.string.li_net_error);
            } else{
                // Retry: the empty view is hidden, and the request and dialog follow the same path
                // as in initViews.
                emptyView.setVisibility(View.GONE);

                rankRequester.getContributionRank(targetUid);
                showLoading();
            }

        }
    }

    /**
     * Creates a dialog only while none is held, so repeated calls do not stack dialogs. The dialog
     * can't be cancelled by Back or by an outside tap, so only hideLoading removes it.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            BaseDialog dialog = new BaseDialog(this).setCancelableOnBack(false).setCanceledOnOutside(false).setShowProgress(true);
            dialog.show();
            loadingDialog = dialog;
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The field is cleared even when the dialog is no longer showing, so the next showLoading
        // builds a fresh dialog.
        loadingDialog = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the default Back handling.
        finish();
    }

}
