/*
 * Dialog that shows recommended anchors in a grid and can follow the selected anchor before
 * entering that anchor's room. When LogAgent's channel is 2, the anchors section is hidden.
 * Otherwise loading shows until RecommendAnchorCallback answers, and that callback fills the grid
 * only on channel 1. On channel 1 the join click calls PersonalRequest.addFollow; on any other
 * channel it just dismisses. AttentionCallback, bound through ComponentBinder, handles the follow
 * result by dismissing and entering the room whether the follow succeeded or failed.
 */
package com.eldanex.qiqi.ui.home;

import android.app.Dialog;
import android.os.Bundle;
import android.os.IInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.QiQiDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.AnchorRecommendAdapter;
import com.eldanex.qiqi.callback.HomeCallback;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.NewbieTaskManager;
import com.eldanex.qiqi.model.JsonBean;
import com.eldanex.qiqi.model.RankItem;
import com.eldanex.qiqi.model.RoomCategory;
import com.eldanex.qiqi.model.RoomCategoryList;
import com.eldanex.qiqi.model.RoomInfo;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.room.RoomActivity;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.LoadingFramelayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AnchorRecommendDialog extends QiQiDialogFragment implements
        View.OnClickListener {

    /**
     * Binds both callbacks so they receive results; dismiss() unbinds attentionCallback.
     */
    private ComponentBinder listenerRegistry;
    /**
     * Created with the dialog, so the same instance is bound in onCreateView and unbound in
     * dismiss().
     */
    private AttentionCallback attentionCallback = new AttentionCallback();
    private PersonalRequest recommendPresenter;
    private RecommendAnchorCallback recommendCallback;

    private LinearLayout prizeLayout;
    private LinearLayout anchorsLayout;
    private GridView anchorGrid;
    private ArrayList<RoomInfo> anchors = new ArrayList<RoomInfo>();
    private AnchorRecommendAdapter anchorAdapter;

    private View loadFailView;
    private LoadingFramelayout loadingLayout;

    private Button joinButton;

    /**
     * Optional; dismiss() calls it just before the dialog closes.
     */
    private DialogDismissListener dismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,
                R.style.homeCategoryDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog id = super.onCreateDialog(savedInstanceState);
        id.setCanceledOnTouchOutside(true);
        id.setCancelable(false);
        return id;
    }

    /**
     * Takes no arguments; the dialog reads its mode from LogAgent's channel when the view is
     * created.
     */
    public static AnchorRecommendDialog newInstance() {

        return new AnchorRecommendDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.qiqi_dialog_anchor_recommend, null);
        ImageView cancelBut = (ImageView) contentView.findViewById(R.id.close);

        loadingLayout = (LoadingFramelayout) contentView.findViewById(R.id.loading_layout);
        loadFailView = contentView.findViewById(R.id.qiqi_loading_fail);
        joinButton = (Button) contentView.findViewById(R.id.recommend_anchor_join_activity);

        joinButton.setOnClickListener(this);
        loadFailView.setOnClickListener(this);
        cancelBut.setOnClickListener(this);


        prizeLayout = (LinearLayout) contentView.findViewById(R.id.recommend_anchor_prize_layout);
        anchorsLayout = (LinearLayout) contentView.findViewById(R.id.recommend_anchor_anchors_layout);

        listenerRegistry = new ComponentBinder(getContext());
        recommendPresenter = new PersonalRequest("AnchorRecommendDialog");
        AttentionCallback callback = new AttentionCallback();
        listenerRegistry.bind(new IInterface[]{attentionCallback});
        // The callback holds the dialog through a weak reference, so a result arriving after the
        // dialog is gone is dropped.
        recommendCallback = new RecommendAnchorCallback(new WeakReference<>(this));
        listenerRegistry.bind(new IInterface[]{recommendCallback});


        anchorGrid = (GridView) contentView.findViewById(R.id.recommend_anchor_list);
        anchorAdapter = new AnchorRecommendAdapter(getContext());
        anchorGrid.setAdapter(anchorAdapter);

        anchorAdapter.setListener(new AnchorRecommendAdapter.OnAnchorSelectListener() {
        });//回调接口

        // Channel 2 shows no anchors: loading is hidden at once, the prize layout gets a 15 dp top
        // margin and the anchors section is removed. Other channels hide the tip view and show
        // loading while waiting for the recommendation.
        if (LogAgent.getInstance().channel == 2) {
            hideLoading();
            ((RelativeLayout.LayoutParams) prizeLayout.getLayoutParams()).topMargin = NetworkUtils.dp2px(getContext(), 15.0F);
            anchorsLayout.setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.recommend_anchor_tip_view).setVisibility(View.GONE);
            showLoading();
        }


        anchorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter keeps the selection, and the join button reads it back through
                // getSelectedIndex().
                anchorAdapter.setSelectedIndex(position);//点击项
            }
        });


        return contentView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when a fragment with this tag, or this instance, is already added, so
        // repeated calls do not add the dialog twice.
        Fragment dialog = manager.findFragmentByTag(tag);
        if (dialog != null && dialog.isAdded())
            return;

        if (this.isAdded())
            return;

        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.close:
                dismiss();
                break;
            case R.id.qiqi_loading_fail:
                retryLoading();
                break;
            case R.id.recommend_anchor_join_activity:
                // Only channel 1 follows. With at least one anchor, the selected room's anchor is
                // followed and loading shows until AttentionCallback answers; with no anchors the
                // click does nothing.
                if (LogAgent.getInstance().channel == 1) {
                    if (anchorAdapter.getCount() > 0) {
                        final RoomInfo selectedRoom = (RoomInfo) anchorAdapter.getItem(anchorAdapter.getSelectedIndex());
                        showLoading();
                        recommendPresenter.addFollow(LoginState.getOpenId(), LoginState.getAccessToken()
                                , "" + selectedRoom.anchorUid);
                    }
                } else {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // The follow callback is unbound before the dismiss listener runs and the dialog closes.
        listenerRegistry.unbind(attentionCallback);

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    //进入直播间
    public void enterRoom() {
        // Uses the adapter's current selection; no room is opened when that room id is empty.
        final RoomInfo selectedRoom = (RoomInfo) anchorAdapter.getItem(anchorAdapter.getSelectedIndex());
        if (!TextUtils.isEmpty(selectedRoom.roomId)) {
            UiUtils.enterRoom(getContext(), selectedRoom.roomId, "", "", "",
                    "", "", "", "");

        }
        RoomActivity.debugEnabled = true;
    }

    private void retryLoading() {
        showLoading();
    }

    /**
     * Both loading helpers do nothing before the view exists or when the layout is already in the
     * wanted state, so they can be called repeatedly.
     */
    private void showLoading() {
        if (loadingLayout != null && !loadingLayout.isShown()) {
            loadingLayout.show();
        }
    }

    private void hideLoading() {
        if (loadingLayout != null && loadingLayout.isShown()) {
            loadingLayout.hide();
        }
    }

    public void setOnDialogDismissListener(DialogDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DialogDismissListener {
        void onDismiss();
    }

    private static class RecommendAnchorCallback extends HomeCallback.HomeCallbackStub {

        private WeakReference<AnchorRecommendDialog> dialogRef;

        public RecommendAnchorCallback(WeakReference<AnchorRecommendDialog> dialog) {
            this.dialogRef = dialog;
        }

        @Override
        public void onGetRcmdAnchorInfoFail(int channelId, String version, int errorCode) {

        }

        @Override
        public void onGetRcmdAnchorInfoFinish(int channelId, String version,
                                              ArrayList<JsonBean> beans, ArrayList<RankItem> ranks,
                                              boolean laba, boolean gift, long height) {
            // The dialog may already have been collected, in which case the result is dropped.
            AnchorRecommendDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            dialog.hideLoading();
            // Loading is hidden whenever the dialog is still present, but anchors are rebuilt only
            // for version "1" on channel 1.
            if (version.equals("1") && LogAgent.getInstance().channel == 1) {
                int count = beans.size();
                dialog.anchors.clear();
                for (int i = 0; i < count; i++) {
                    JsonBean bean = beans.get(i);
                    if (bean instanceof RoomCategoryList) {
                        RoomCategoryList categoryList = (RoomCategoryList) bean;
                        RoomCategory category = categoryList.category;
                        // Each category with cateId 2, 3 or 5 contributes only its first room, and
                        // empty ones are skipped. Categories 1, 2 and 5, each with rooms, give two
                        // anchors: the first rooms of 2 and of 5.
                        if (category.cateId == 2 || category.cateId == 3 || category.cateId == 5) {
                            List<RoomInfo> roomList = categoryList.roomList;
                            if (roomList.size() > 0) {
                                dialog.anchors.add(roomList.get(0));
                            }
                        }
                    }
                }
                dialog.anchorAdapter.setAnchors(dialog.anchors);
            }
        }
    }


    /**
     * Handles the follow result. Both success and failure hide loading, close the dialog and enter
     * the selected room; only success also submits the newbie task with the anchor's uid.
     */
    private class AttentionCallback extends ResultCallback.Stub {
        @Override
        public void onAttentionFinish(String anchorUid) {
            super.onAttentionFinish(anchorUid);
            AnchorRecommendDialog.this.hideLoading();
            AnchorRecommendDialog.this.dismiss();

            enterRoom();

            NewbieTaskManager.getInstance().submitTask(anchorUid, 4);
        }

        @Override
        public void onAttentionFail(int errorCode, String anchorUid) {
            super.onAttentionFail(errorCode, anchorUid);
            AnchorRecommendDialog.this.hideLoading();

            enterRoom();

            AnchorRecommendDialog.this.dismiss();
        }

        /**
         * Cancel-follow results are not used by this dialog.
         */
        @Override
        public void onCancleAttentionFinish(String anchorUid) {
        }

        @Override
        public void onCancleAttentionFail(int errorCode, String anchorUid) {
        }
    }
}
