/*
 * Shows the users listed in SRPManager's current super red packet info, with a button that opens
 * SRPAddDialog while SRPManager has members. The list is built locally by refreshRankList from
 * initViews, show, retryRequest and the failure-layout click. SuperRpInfoListener is bound while
 * the window is attached, and its 782/783 handlers act only when mode is 1, so in mode 0 the list
 * changes only through refreshRankList. The send button's enabled state and text follow whether
 * SRPManager has members.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.modules.event.EventDispatcher;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.LuckyUserAdapter;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.RedPacket;
import com.eldanex.qiqi.model.RedPacketAmount;
import com.eldanex.qiqi.model.RedPacketInfo;
import com.eldanex.qiqi.model.RedPacketUser;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.ComponentBinder;

import java.util.ArrayList;

/**
 * 超级红包中奖名单
 * 
 */
public class SuperRpSupportRanklistDialog extends Dialog implements View.OnClickListener {

    public static String TAG = "SRPRanklistDialog";
    private Context context;
    private ComponentBinder callbackRegistry;
    private SuperRpInfoListener infoListener;
    private View backgroundView;// 背景
    private Button closeButton; // 关闭按钮
    private View contentBgView;
    private ListView listView;
    private Button sendButton;
    private View loadingLayout;
    private View loadFailLayout;
    private TextView failText;
    private View nullLayout;
    private TextView emptyText;
    private PersonalRequest rankRequester;
    private LuckyUserAdapter rankAdapter;
    private ArrayList<RedPacket> rankItems = new ArrayList<RedPacket>();
    /**
     * Holds the constructor's count; a negative value makes onGetSuperRPInfoFail show the argument
     * error text.
     */
    private long roundId;
    private long timestamp;
    private int roomType;
    // 只接受0或1，其他值按1处理
    private int mode = 1;
    private Dialog sendDialog = null;
    private ImageView supportRpTitle;
    private TextView explainText;

    /**
     * count is stored as roundId, and its sign later picks the failure text. Any mode other than
     * 0 is taken as 1, so window setup, the adapter, the binder and the listener always exist.
     */
    public SuperRpSupportRanklistDialog(Context context, int type, int mode, long timestamp, long count) {
        super(context, R.style.CustomDialog);
        this.context = context;
        roomType = type;
        mode = (mode == 0) ? 0 : 1;
        this.mode = mode;
        if ((mode == 0) || (1 == mode)) {
            roundId = count;
            this.timestamp = timestamp;
            this.mode = mode;
            this.setCancelable(true);
            this.setCanceledOnTouchOutside(true);
            // Assigning lp.flags replaces any existing window flags with FLAG_DIM_BEHIND alone.
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.8f;
            this.getWindow().setAttributes(lp);
            // The adapter receives the normalised mode, 0 or 1.
            rankAdapter = new LuckyUserAdapter(context, this.mode);
            callbackRegistry = new ComponentBinder(context);
            rankRequester = new PersonalRequest("");
            infoListener = new SuperRpInfoListener();
        } else {
            this.mode = 1;
            refreshRankList();
        }
    }

    /**
     * Same rules as the ranklist dialog's refresh, but the success path also calls showList, so
     * loading is cleared. Precondition: onCreate has run. A null current info leaves the visible
     * layout as it was. An empty converted list keeps the previous rankItems while the list is
     * still shown.
     */
    public void refreshRankList() {
        RedPacketInfo rpInfo = SRPManager.INSTANCE.getCurrSRPInfo();
        if (rpInfo != null) {
            if ((rpInfo.srpAddUserList != null) && (rpInfo.rpId < 0)) {
                // 已有用户名单信息，但红包已失效
                failText.setText(R.string.qiqi_srp_ranklist_had_invalid_error);
                showLoadFail();
            } else {
                ArrayList<RedPacket> lst = toRankItems(rpInfo.srpAddUserList);
                if ((lst != null) && !lst.isEmpty()) {
                    rankItems.clear();
                    rankItems.addAll(lst);
                }
                rankAdapter.notifyDataSetChanged();
                showList();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first so that initViews can find the views.
        setContentView(R.layout.gg_super_rp_support_ranklist);
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener receives events only between attach and detach.
        callbackRegistry.bind(new IInterface[]{infoListener});
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        callbackRegistry.unbind(infoListener);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger2.log(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initViews() {
        backgroundView = this.findViewById(R.id.gg_srp_support_ranklist_bg);
        sendButton = (Button) this.findViewById(R.id.qiqi_ib_srp_ranklist_support_rp);
        sendButton.setOnClickListener(this);
        supportRpTitle = (ImageView) this.findViewById(R.id.qiqi_srp_ranklist_title);
        closeButton = (Button) this.findViewById(R.id.qiqi_srp_support_ranklist_close);
        backgroundView.setBackgroundResource(R.drawable.qiqi_srp_progress_bg);
        closeButton.setOnClickListener(this);
        listView = (ListView) this.findViewById(R.id.qiqi_lv_srp_ranklist_lucky_user);
        // The adapter gets rankItems before it is set on the ListView, and both are ready before
        // the refreshRankList call at the end of this method.
        rankAdapter.setList(rankItems);
        listView.setAdapter(rankAdapter);
        contentBgView = this.findViewById(R.id.qiqi_view_srp_ranklist_lucky_user);
        contentBgView.setBackgroundResource(R.drawable.repeat_bg_srp_ranklist);
        loadingLayout = this.findViewById(R.id.qiqi_rl_srp_loading_ranklist);
        loadFailLayout = this.findViewById(R.id.qiqi_rl_srp_loading_fail_ranklist);
        // Retries locally from SRPManager's current info rather than through this class's onClick.
        loadFailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading();
                refreshRankList();
            }
        });
        // This view takes the failure text from refreshRankList and onGetSuperRPInfoFail.
        failText = (TextView) this.findViewById(R.id.gg_tv_srp_ranklist_impty);
        explainText = (TextView) this.findViewById(R.id.qiqi_tv_srp_ranklist_explain);
        explainText.setOnClickListener(this);
        explainText.setVisibility(View.GONE);
        nullLayout = this.findViewById(R.id.qiqi_rl_srp_null_ranklist);
        emptyText = (TextView) this.findViewById(R.id.qiqi_tv_srp_ranklist_impty);
        emptyText.setOnClickListener(this);
        // Fills rankItems from the current info once the views it updates exist.
        refreshRankList();
    }

    @Override
    public void onClick(View v) {
        // Read on every click but used only by the support button branch.
        ArrayList<RedPacketAmount> members = SRPManager.INSTANCE.getSrpMembers();
        switch (v.getId()) {
            // 中奖名单为空
            case R.id.qiqi_tv_srp_ranklist_impty:
            case R.id.qiqi_tv_srp_ranklist_explain:
                retryRequest();
                break;
            case R.id.qiqi_ib_srp_ranklist_support_rp:
                // 超级红包"添加计数器"窗口
                if ((members != null) && (members.size() != 0)) {
                    if (sendDialog == null) {
                        sendDialog = new SRPAddDialog(context);
                    }
                    sendDialog.show();
                    this.dismiss();
                } else {
                    ToastUtils.show(context, R.string.qiqi_srp_add_full_text);
                }
                break;
            // 关闭窗口
            case R.id.qiqi_srp_support_ranklist_close:
                this.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Shows loading and then rebuilds from current info; the success path of refreshRankList calls
     * showList, which replaces loading.
     */
    private void retryRequest() {
        // 刷新当前用户列表
        showLoading();
        refreshRankList();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, and onCreate already calls refreshRankList
        // once. This method then shows loading and refreshes again, so the final state comes from
        // the second refresh; with null current info the loading view stays up.
        super.show();
        showLoading();
        updateSendButton();
        refreshRankList();
    }

    /**
     * 用户名单信息获取中提示
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        explainText.setVisibility(View.GONE);
    }

    /**
     * 用户名单信息获取失败提示
     */
    public void showLoadFail() {
        loadingLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        explainText.setVisibility(View.GONE);
    }

    /**
     * 用户名单列表信息显示
     */
    public void showList() {
        loadingLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        updateSendButton();
    }

    /**
     * With a null or empty member list the button is disabled and shows the full text; with one or
     * more members it is enabled and shows the add-more text.
     */
    private void updateSendButton() {
        ArrayList<RedPacketAmount> members = SRPManager.INSTANCE.getSrpMembers();
        if ((members == null) || (members.size() == 0)) {
            sendButton.setEnabled(false);
            sendButton.setText(R.string.qiqi_srp_add_full_text);
        } else {
            sendButton.setEnabled(true);
            sendButton.setText(R.string.qiqi_srp_progress_add_more_text);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Returns null for null or empty input; otherwise it returns a new list, in order, of
     * RedPackets carrying each user's userName and rpAmount.
     */
    private ArrayList<RedPacket> toRankItems(ArrayList<RedPacketUser> users) {
        ArrayList<RedPacket> items = null;
        if ((users != null) && !users.isEmpty()) {
            items = new ArrayList<RedPacket>();
            items.clear();
            for (RedPacketUser u : users) {
                RedPacket r = new RedPacket();
                r.userName = u.userName;
                r.rpAmount = u.rpAmount;
                items.add(r);
            }
        }
        return items;
    }

    @SuppressWarnings("unused")
    private class SuperRpInfoListener extends ResultCallback.Stub {

        @Override
        @EventDispatcher.Subscribe2(code = 782)
        public void onGetSuperRPInfo() {
            if (1 != mode) {
                return;
            }
            super.onGetSuperRPInfo();
            RedPacketInfo rpInfo = SRPManager.INSTANCE.getCurrSRPInfo();
            if (rpInfo != null) {
                ArrayList<RedPacket> lst = toRankItems(rpInfo.srpAddUserList);
                showList();
                // Always clears the list, so an empty update empties it, unlike refreshRankList,
                // which keeps old items. It also does not check rpId.
                rankItems.clear();
                if ((lst != null) && !lst.isEmpty()) {
                    rankItems.addAll(lst);
                }
                rankAdapter.notifyDataSetChanged();
            }
        }

        @Override
        @EventDispatcher.Subscribe2(code = 783)
        public void onGetSuperRPInfoFail(int error, String msg) {
            if (1 != mode) {
                return;
            }
            super.onGetSuperRPInfoFail(error, msg);
            // The failure is shown only when nothing is listed. For example, count -1 gives the
            // argument error text, and 0 or more gives the server message.
            if (rankItems.isEmpty()) {
                if (roundId < 0) {
                    failText.setText(R.string.qiqi_srp_ranklist_args_error);
                } else {
                    failText.setText(msg);
                }
                showLoadFail();
            }
        }
    }

}
