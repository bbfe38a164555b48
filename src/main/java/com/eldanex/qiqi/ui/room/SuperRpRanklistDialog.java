/*
 * Shows a list of red packet winners in a dialog, filled in one of two ways chosen by mode. In
 * mode 0 it asks PersonalRequest for the list by roomType and fills the list from the 780/781
 * callbacks. In mode 1 it rebuilds the list from SRPManager's current info, either directly or
 * from the 782/783 callbacks. RankListListener is bound through ComponentBinder while the window
 * is attached, and each handler returns early unless mode matches. Views exist only after
 * onCreate, so show() calls super.show() before touching them, and the send button's tag switches
 * it between opening SRPAddDialog and retrying.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.event.EventDispatcher;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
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
 * 超级红包领奖名单
 * 
 */
public class SuperRpRanklistDialog extends Dialog implements View.OnClickListener {

    /**
     * Only used as the Logger2 tag in onRestoreInstanceState; the support dialog uses the same
     * string.
     */
    public static String TAG = "SRPRanklistDialog";
    private Context context;
    private ComponentBinder callbackRegistry;
    private RankListListener rankListener;
    private View titleLayout;
    private ImageView titleImage;
    private Button closeButton;
    private View contentBgView;
    private ListView listView;
    private Button sendButton;
    private TextView explainText;
    private View loadingLayout;
    private View loadFailLayout;
    private TextView failText;
    private View nullLayout;
    private TextView emptyText;
    private View okLayout;
    private PersonalRequest rankRequester;
    private LuckyUserAdapter rankAdapter;
    /**
     * The single list handed to the adapter in initViews; it is changed in place with clear and
     * addAll rather than reassigned, and changes are followed by notifyDataSetChanged.
     */
    private ArrayList<RedPacket> rankItems = new ArrayList<RedPacket>();
    /**
     * Never assigned in this class, so it keeps its default of 0 and onGetSuperRPInfoFail takes
     * the branch that shows the server message.
     */
    private long roundId;
    private int roomType;
    // 0: 请求服务端中奖名单, 1: 使用当前超级红包信息中的名单
    private int mode = 0;
    /**
     * Created on the first send click that finds members, then reused on later clicks.
     */
    private Dialog sendDialog = null;
    private Dialog pendingDialog = null;

    /**
     * Views are not built here; they are built in onCreate. Assigning lp.flags replaces any
     * existing window flags with FLAG_DIM_BEHIND alone, and the window behind is dimmed to 0.8.
     */
    public SuperRpRanklistDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        this.getWindow().setAttributes(lp);
        rankAdapter = new LuckyUserAdapter(context, 0);
        callbackRegistry = new ComponentBinder(context);
        rankRequester = new PersonalRequest("");
        rankListener = new RankListListener();
    }

    /**
     * roomType is the argument sent with getRedPacketRankList in mode 0.
     */
    public SuperRpRanklistDialog(Context context, int roomType) {
        this(context);
        this.roomType = roomType;
        this.mode = 0;
    }

    /**
     * Precondition: onCreate has run, since failText and the adapter's list are used. A null
     * current info changes nothing. A user list with rpId below 0 shows the invalid-packet
     * failure. Otherwise a non-empty converted list replaces rankItems, while an empty or null one
     * keeps the old items; for example, 3 shown entries stay 3 when srpAddUserList is empty. This
     * branch does not change which layout is visible.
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
            }
        }
    }

    /**
     * 超级红包中奖列表信息（通过服务端请求）
     */
    public void requestRankList() {
        // This call changes no view itself; rankItems and the layouts are updated in
        // onGetSuperRPRankList or onGetSuperRPRankListFail.
        rankRequester.getRedPacketRankList(roomType);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gg_super_rp_ranklist);
        // setContentView must come first, or the findViewById calls in initViews find nothing.
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding on attach and unbinding on detach limits the event handlers to the time the
        // dialog is on screen.
        callbackRegistry.bind(new IInterface[]{rankListener});
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        callbackRegistry.unbind(rankListener);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger2.log(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initViews() {
        titleLayout = this.findViewById(R.id.rl_srp_lucky_user_ranklist_title);
        titleImage = (ImageView) this.findViewById(R.id.iv_srp_ranklist_lucky_title);
        closeButton = (Button) this.findViewById(R.id.ib_srp_ranklist_close);
        closeButton.setOnClickListener(this);
        contentBgView = this.findViewById(R.id.rl_srp_ranklist_content_bg);
        loadingLayout = this.findViewById(R.id.rl_srp_loading_ranklist);
        loadFailLayout = this.findViewById(R.id.rl_srp_loading_fail_ranklist);
        failText = (TextView) this.findViewById(R.id.tv_srp_ranklist_fail);
        failText.setOnClickListener(this);
        loadFailLayout.setOnClickListener(this);
        nullLayout = this.findViewById(R.id.rl_srp_null_ranklist);
        emptyText = (TextView) this.findViewById(R.id.tv_srp_ranklist_impty);
        emptyText.setOnClickListener(this);
        nullLayout.setOnClickListener(this);
        okLayout = this.findViewById(R.id.rl_srp_ok_ranklist);
        listView = (ListView) this.findViewById(R.id.lv_srp_ranklist_lucky_user);
        // The adapter gets rankItems before it is set on the ListView, so later in-place changes
        // show after notifyDataSetChanged.
        rankAdapter.setList(rankItems);
        listView.setAdapter(rankAdapter);
        sendButton = (Button) this.findViewById(R.id.ib_srp_ranklist_send_rp);
        // 标记为1时按钮用于刷新名单
        sendButton.setTag(0);
        sendButton.setOnClickListener(this);
        explainText = (TextView) this.findViewById(R.id.tv_srp_ranklist_explain);
        explainText.setOnClickListener(this);
        // Stays hidden until a 780 result arrives with nType 1.
        explainText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Read on every click but used only by the send button branch.
        ArrayList<RedPacketAmount> members = SRPManager.INSTANCE.getSrpMembers();
        switch (v.getId()) {
            // 关闭窗口
            case R.id.ib_srp_ranklist_close:
                this.dismiss();
                break;
            // 获取中奖名单信息失败，重试
            case R.id.rl_srp_loading_fail_ranklist:
            case R.id.tv_srp_ranklist_fail:
                // 中奖名单为空，重试
            case R.id.rl_srp_null_ranklist:
            case R.id.tv_srp_ranklist_impty:
            case R.id.tv_srp_ranklist_explain:
                // The failure, empty and explain views all retry the same way, by mode.
                refreshByMode();
                break;
            case R.id.ib_srp_ranklist_send_rp:
                // Tag 1 is set by onGetSuperRPRankList when nType is 1, and tag 0 otherwise.
                if (((Integer) sendButton.getTag()) == 1) {// 重新刷新
                    refreshByMode();
                } else {
                    // 超级红包"添加计数器"窗口
                    if ((members != null) && (members.size() != 0)) {
                        if (sendDialog == null) {
                            sendDialog = new SRPAddDialog(context);
                        }
                        sendDialog.show();
                        // The add dialog is shown before this one closes, so only one of them
                        // stays on screen.
                        this.dismiss();
                    } else {
                        // A null or empty member list opens nothing and shows a toast.
                        ToastUtils.show(context, R.string.qiqi_srp_add_full_text);
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * 根据请求模式,刷新列表
     */
    private void refreshByMode() {
        // Shows loading first; a mode other than 0 or 1 leaves the loading view up.
        showLoading();
        switch (mode) {
            case 0:
                requestRankList();
                break;
            case 1:
                refreshRankList();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views used below are non-null only
        // after this call.
        super.show();
        showLoading();
        updateSendButton();
        switch (mode) {
            case 0:
                requestRankList();
                break;
            case 1:
                refreshRankList();
                break;
            default:
                break;
        }
    }

    /**
     * 用户名单信息获取中提示
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        nullLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        explainText.setVisibility(View.GONE);
    }

    /**
     * 用户名单信息获取失败提示
     */
    public void showLoadFail() {
        loadingLayout.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        explainText.setVisibility(View.GONE);
    }

    /**
     * 用户名单列表信息显示
     */
    public void showList() {
        // Leaves nullLayout and explainText as they are, so callers set those themselves.
        loadingLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        updateSendButton();
    }

    /**
     * Every branch enables the button, and the outcome depends only on the tag: tag 0 resets the
     * send background, while tag 1 keeps the refresh background set by the 780 handler.
     */
    private void updateSendButton() {
        ArrayList<RedPacketAmount> members = SRPManager.INSTANCE.getSrpMembers();
        if ((members == null) || (members.size() == 0)) {
            if (((Integer) sendButton.getTag()) != 1) {
                sendButton.setEnabled(true);
                sendButton.setBackgroundResource(R.drawable.qiqi_srp_rec_send_btn_selector);
            } else {
                sendButton.setEnabled(true);
            }
        } else {
            if (((Integer) sendButton.getTag()) != 1) {
                sendButton.setEnabled(true);
                sendButton.setBackgroundResource(R.drawable.qiqi_srp_rec_send_btn_selector);
            } else {
                sendButton.setEnabled(true);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Returns null, not an empty list, for null or empty input; otherwise it returns a new list
     * with one RedPacket per user in the same order, copying userName and rpAmount, so 2 users
     * give 2 entries.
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
    private class RankListListener extends ResultCallback.Stub {

        @Override
        @EventDispatcher.Subscribe2(code = 780)
        public void onGetSuperRPRankList(ArrayList<RedPacket> rpArrayList, int nType) {
            if (mode != 0) {
                return;
            }

            super.onGetSuperRPRankList(rpArrayList, nType);
            // Margins in dp: top 15 in both cases, bottom 25 when nType is 1 and 5 otherwise.
            int top = NetworkUtils.dipToPx(context, 15.0f);
            int bottom = NetworkUtils.dipToPx(context, 25.0f);
            if (1 == nType)// 为1时就显示刷新提示
            {
                explainText.setVisibility(View.VISIBLE);
                sendButton.setTag(1);
                sendButton.setBackgroundResource(R.drawable.qiqi_srp_ranklist_lucky_user_reflush_selector);
            } else {
                bottom = NetworkUtils.dipToPx(context, 5.0f);
                explainText.setVisibility(View.INVISIBLE);
                sendButton.setTag(0);
                sendButton.setBackgroundResource(R.drawable.qiqi_srp_rec_send_btn_selector);
            }

            ((RelativeLayout.LayoutParams) listView.getLayoutParams()).setMargins(0, top, 0, bottom);
            // Hides loading and failure before the list is filled; nullLayout is set just below.
            showList();
            // A null or empty result clears rankItems and shows the empty layout above the list.
            if ((rpArrayList != null) && !rpArrayList.isEmpty()) {
                rankItems.clear();
                rankItems.addAll(rpArrayList);
                rankAdapter.notifyDataSetChanged();
                nullLayout.setVisibility(View.GONE);
            } else {
                rankItems.clear();
                rankAdapter.notifyDataSetChanged();
                nullLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @EventDispatcher.Subscribe2(code = 781)
        public void onGetSuperRPRankListFail(int error, String msg) {
            if (mode != 0) {
                return;
            }

            super.onGetSuperRPRankListFail(error, msg);
            // The server's message replaces any earlier failure text.
            failText.setText(msg);
            showLoadFail();
        }

        @Override
        @EventDispatcher.Subscribe2(code = 782)
        public void onGetSuperRPInfo() {
            if (1 != mode) {
                return;
            }

            // Unlike refreshRankList, this clears rankItems whenever info exists and does not
            // check rpId, so an empty user list empties the shown list.
            super.onGetSuperRPInfo();
            RedPacketInfo rpInfo = SRPManager.INSTANCE.getCurrSRPInfo();
            if (rpInfo != null) {
                ArrayList<RedPacket> lst = toRankItems(rpInfo.srpAddUserList);
                showList();
                rankItems.clear();
                if ((lst != null) && !lst.isEmpty()) {
                    rankItems.addAll(lst);
                    rankAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        @EventDispatcher.Subscribe2(code = 783)
        public void onGetSuperRPInfoFail(int error, String msg) {
            if (1 != mode) {
                return;
            }

            super.onGetSuperRPInfoFail(error, msg);
            // A failure is shown only when nothing is listed, so a list already on screen stays
            // visible.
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
