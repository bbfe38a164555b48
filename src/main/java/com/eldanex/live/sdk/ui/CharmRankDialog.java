/*
 * Shows a bottom-anchored dialog with one anchor's charm ranking: the anchor's own rank, name,
 * avatar, level, amount received and tip text, above a pull-to-refresh list of ranked entries.
 * requestCharmList asks RoomRequest.getIncomeRank for the current anchorId. The answer arrives as
 * a CharmListBean in onEventCharmListBean on the main thread, which fills the header and refills
 * charmList, the list the adapter reads. Setting the anchor, building the views, a pull-down and a
 * tap on the empty view each send a fresh request. MessageDispatcher.discard is called on create
 * and attach, and commit on dismiss and cancel.
 */
package com.eldanex.live.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.adapter.CharmListAdapter;
import com.eldanex.live.sdk.bean.CharmListBean;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.view.LittleHeaderLoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间魅力排行弹框
 */

public class CharmRankDialog extends Dialog implements View.OnClickListener {

    private PullToRefreshRecyclerView refreshView;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    /**
     * Given to the adapter when it is built, then only cleared and refilled in place, never
     * reassigned, before notifyDataSetChanged is called.
     */
    protected List<CharmListBean.CharmBean> charmList;
    private CharmListAdapter adapter;
    private RoomRequest presenter;
    private RelativeLayout emptyView;
    private TextView emptyDescText;
    private TextView rankText;
    private ImageView rankIcon;
    private TextView judouReceivedText;
    private TextView judouTipText;
    private TextView anchorNameText;
    private SimpleDraweeView anchorAvatar;
    private LevelLayout levelView;
    /**
     * The anchor whose ranking is requested; responses tagged with any other id are ignored. It
     * stays 0 until setAnchorId is called.
     */
    private long anchorId;
    private LinearLayout anchorInfoLayout;


    public CharmRankDialog(Context context) {
        super(context, AppResources.Style.RoomPrivateChatDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Before onCreate has run, presenter is still null, so the request here is skipped and the id
     * is only stored; initViews then sends the request with it. After onCreate, the request goes
     * out at once.
     */
    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
        requestCharmList();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.li_dialog_room_charm);

        // Full screen width, height that fits the content, pinned to the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);

        MessageDispatcher.getInstance().discard(this);

        // presenter and charmList must exist before initViews, which builds the adapter on
        // charmList and sends the first request through presenter.
        presenter = new RoomRequest();
        charmList = new ArrayList<CharmListBean.CharmBean>();
        initViews();
    }

    private void initViews() {
        rankText= (TextView) findViewById(AppResources.Id.tv_ranking_anchor);
        rankIcon= (ImageView) findViewById(AppResources.Id.iv_ranking_anchor);
        judouReceivedText= (TextView) findViewById(AppResources.Id.tv_judou_received);
        judouTipText= (TextView) findViewById(AppResources.Id.tv_judou_tip);
        anchorNameText=(TextView)findViewById(AppResources.Id.tv_anchor_name);
        anchorAvatar=(SimpleDraweeView)findViewById(AppResources.Id.sdv_anchor_img);
        levelView=(LevelLayout)findViewById(AppResources.Id.ll_level);
        anchorInfoLayout= (LinearLayout) findViewById(AppResources.Id.ll_anchor_info);

        emptyView = (RelativeLayout) findViewById(AppResources.Id.empty_view);
        emptyView.setOnClickListener(this);
        emptyDescText = (TextView) findViewById(AppResources.Id.tv_empty_desc);

        refreshView = (PullToRefreshRecyclerView) findViewById(AppResources.Id.recycler_view);
        refreshView.setHeaderLayout(new LittleHeaderLoadingLayout(getContext()));
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setId(AppResources.Id.room_charm_layout);
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        adapter = new CharmListAdapter(charmList);
        recyclerView.setAdapter(adapter);

        setupRefresh();
        requestCharmList();
    }

    private void requestCharmList() {
        // presenter is null until onCreate, so calls made before the dialog is created do nothing.
        if (presenter != null) {
            presenter.getIncomeRank(anchorId);
        }
    }

    protected void setupRefresh() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> base) {
                // Without network only a toast is shown and no request is sent.
                if (!DisplayUtil.isNetworkAvailable(getContext())) {
                    ToastUtil.showToast(getContext(), getContext().getString(AppResources.StringRes.li_sdk_create_room_network_error));
                } else {
                    requestCharmList();
                }
                // The refresh header is closed after a fixed 1500 ms in both branches, whether or
                // not a response has arrived by then.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> base) {

            }
        });
    }

   /**
    * Returns the first run of consecutive digits in tip, or an empty string when there is none;
    * for "差 35 聚豆" it returns "35". tip must not be null, which the caller ensures by turning null
    * into an empty string.
    */
   public String extractDigits(String tip){
       String digits="";
       Pattern pattern = Pattern.compile("\\d+"); //正则表达式
       Matcher m = pattern.matcher(tip);
       if(m.find()){
           digits=m.group(0);
       }
        return digits;
   }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCharmListBean(CharmListBean charmListBean) {
        // A failed response goes to the branch at the end. A successful one with no charmList, or
        // with a tag for another anchor, changes nothing on screen.
        if (charmListBean.isSuccess()) {
            if (charmListBean.charmList != null&&((long)charmListBean.getTag()==anchorId) ) {
                anchorInfoLayout.setVisibility(View.VISIBLE);
                // Rank 0 is shown as a black "?", ranks 1 to 3 as medal icons, and higher ranks as
                // numbers coloured by setRankColor.
                if(charmListBean.charmList.rank==0){
                    rankText.setVisibility(View.VISIBLE);
                    rankText.setTextColor(Color.BLACK);
                    rankText.setText("?");
                    rankIcon.setVisibility(View.GONE);
                }else {
                    if(charmListBean.charmList.rank>3){
                        rankText.setVisibility(View.VISIBLE);
                        setRankColor(charmListBean.charmList.rank);
                        rankText.setText(String.valueOf(charmListBean.charmList.rank));
                        rankIcon.setVisibility(View.GONE);
                    }else {
                        rankText.setVisibility(View.GONE);
                        rankIcon.setVisibility(View.VISIBLE);
                        if(charmListBean.charmList.rank==1){
                            rankIcon.setImageResource(AppResources.DrawableRes.li_room_charm_firest_icon);
                        }else  if(charmListBean.charmList.rank==2){
                            rankIcon.setImageResource(AppResources.DrawableRes.li_room_charm_second_icon);
                        }else {
                            rankIcon.setImageResource(AppResources.DrawableRes.li_room_charm_third_icon);
                        }
                    }

                }
                anchorNameText.setText(charmListBean.charmList.nickname);
                // A null avatar URL leaves whatever image is already shown.
                if (charmListBean.charmList.headImgSmall != null) {
                    anchorAvatar.setImageURI(Uri.parse(charmListBean.charmList.headImgSmall));
                }
                levelView.setLevel(charmListBean.charmList.level);

                // 非聚豆模式下，金额与提示中的数字按 ×100 换算为齐齐豆显示
                String tip=charmListBean.charmList.tip==null?"":charmListBean.charmList.tip;
               // Only the first number in tip is kept. The text before it stays and the text after
               // it is dropped. For example, "差 35 聚豆" becomes "差 3500齐齐豆". A tip without a
               // digit is shown as it is.
               if(!LiveSDK.getInstance().isLiveEnabled()){
                   String digits=extractDigits(tip);
                   // The loop stops at the first digit, which is where the matched digits begin,
                   // so substring(0, index) keeps exactly the text before the number.
                   int index=0;
                   for (int i=0;i<tip.length();i++){
                       if(Character.isDigit(tip.charAt(i))){
                           index=i;
                           break;
                       }
                   }
                  // For example, a rankAmount of 12 is shown as "1200 齐齐豆".
                  judouReceivedText.setText(charmListBean.charmList.rankAmount * 100 + " 齐齐豆");
                   if(digits.length()>0){
                       tip=tip.substring(0,index)+Long.valueOf(digits)*100+"齐齐豆";
                   }
               }else {
                   judouReceivedText.setText(charmListBean.charmList.rankAmount + " 聚豆");
               }
                judouTipText.setText(tip);
                // A non-empty list replaces every row. An empty or null list keeps rows already
                // loaded and shows the empty view only when there are none.
                if (charmListBean.charmList.list != null && charmListBean.charmList.list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    charmList.clear();
                    charmList.addAll(charmListBean.charmList.list);
                    adapter.notifyDataSetChanged();
                } else {
                    if (charmList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyDescText.setText(getContext().getString(AppResources.StringRes.li_tv_empty));
                    }
                }
            }
        } else {
            // On failure, rows already shown stay; the empty view with the retry text appears only
            // when nothing has been loaded.
            if (charmList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyDescText.setText(getContext().getString(AppResources.StringRes.li_tv_not_net_click));
            }
        }
    }

    /**
     * Colours ranks by band: 4–10, 11–40, 41–70, 71–100 and 101–120 each get their own colour. For
     * example, rank 55 falls in 41–70 and gets li_charm_rank_color3. It is only called for ranks
     * above 3.
     */
    private void setRankColor(int rank) {
        if(rank>=4&&rank<=10){
            rankText.setTextColor(getContext().getResources().getColor(AppResources.Color2.li_charm_rank_color1));
        }else if(rank>10&&rank<=40){
            rankText.setTextColor(getContext().getResources().getColor(AppResources.Color2.li_charm_rank_color2));
        }else if(rank>40&&rank<=70){
            rankText.setTextColor(getContext().getResources().getColor(AppResources.Color2.li_charm_rank_color3));
        }else if(rank>70&&rank<=100){
            rankText.setTextColor(getContext().getResources().getColor(AppResources.Color2.li_charm_rank_color4));
        }else if(rank>100&&rank<=120){
            rankText.setTextColor(getContext().getResources().getColor(AppResources.Color2.li_charm_rank_color5));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MessageDispatcher.getInstance().discard(this);
    }

    @Override
    public void dismiss() {
        // Paired with the discard calls made in onCreate and onAttachedToWindow.
        MessageDispatcher.getInstance().commit(this);
        super.dismiss();

    }

    @Override
    public void cancel() {
        super.cancel();
        MessageDispatcher.getInstance().commit(this);
    }

    @Override
    public void onClick(View view) {
        // The empty view works as a retry button, sending the same request as a pull-down but
        // without the network check.
        if (view.getId() == AppResources.Id.empty_view) {
            requestCharmList();
        }
    }

}
