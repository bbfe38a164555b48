/*
 * Renders newbie task progress as a vertical list: a header with the remaining time and a banner,
 * followed by seven stage rows. Each row's type and contents are read from the NewbieTaskManager
 * singleton at bind time, so a refresh only needs notifyDataSetChanged. Three EventBus handlers
 * either trigger that refresh or run a JavaScript call in the room's activity detail web view. The
 * view passes itself to MessageDispatcher on attach and detach. The context must be a
 * RoomActivity, because initView casts it and the reward, seat and web view calls all go through
 * that activity.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.NewbieTaskManager;
import com.eldanex.qiqi.model.NewbieTaskItemBean;
import com.eldanex.qiqi.tags.Tags;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Des:新手任务view
 */
public class NewbieTaskView extends FrameLayout implements View.OnClickListener {
    /**
     * Set by casting the constructor's context, so building this view in any other context throws
     * ClassCastException.
     */
    private RoomActivity roomActivity;
    private RecyclerView recyclerView;
    private StageAdapter stageAdapter;
    /**
     * Indexed by position minus one, so its seven entries serve list positions 1 to 7.
     */
    private int[] stageIcons = {
            R.drawable.qiqi_newbie_task_stage_1,
            R.drawable.qiqi_newbie_task_stage_2,
            R.drawable.qiqi_newbie_task_stage_3,
            R.drawable.qiqi_newbie_task_stage_4,
            R.drawable.qiqi_newbie_task_stage_5,
            R.drawable.qiqi_newbie_task_stage_6,
            R.drawable.qiqi_newbie_task_stage_7
    };
    /**
     * Uses the same indexing as stageIcons, but is read only for rows bound as completed stages.
     */
    private int[] stageCompleteIcons = {
            R.drawable.qiqi_newbie_task_stage_complete_1,
            R.drawable.qiqi_newbie_task_stage_complete_2,
            R.drawable.qiqi_newbie_task_stage_complete_3,
            R.drawable.qiqi_newbie_task_stage_complete_4,
            R.drawable.qiqi_newbie_task_stage_complete_5,
            R.drawable.qiqi_newbie_task_stage_complete_6,
            R.drawable.qiqi_newbie_task_stage_complete_7
    };

    /**
     * Left null by the attribute constructor; in that case initView falls back to an inflater
     * obtained from the context.
     */
    LayoutInflater inflater;

    public NewbieTaskView(Context context, LayoutInflater inflater) {
        super(context);

        // Assigned before initView so that the supplied inflater, rather than one from the
        // context, inflates the layout.
        this.inflater = inflater;
        initView(context);
    }

    public NewbieTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }


    private void initView(Context context) {
        roomActivity = (RoomActivity) context;
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // Inflating with this as the root attaches the layout, so recycler_view can be found with
        // this view's own findViewById.
        inflater.inflate(R.layout.qiqi_newbie_taskview, this);
        setupRecycler(context);
     }

    private void setupRecycler(Context context) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Adds 4 dp above every row except the first; dip2px converts that value to pixels for the
        // current display.
        recyclerView.addItemDecoration(new SpacingDecoration(NetworkUtils.dip2px(context, 4.0F)));

        stageAdapter = new StageAdapter();
        recyclerView.setAdapter(stageAdapter);

    }

    /**
     * Delivered on the main thread. Rebinding re-reads the manager's stage and tasks for every
     * row, including the header's remaining time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewbieTaskRefresh(Tags.DebugTag debugTag) {
        Logger2.debug(NewbieTaskView.class.getSimpleName(), "onEventNewbieTaskRefresh");
        if(stageAdapter != null) stageAdapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewbieTaskRecharge(Tags.ChatTag chatTag) {
        Logger2.debug(NewbieTaskView.class.getSimpleName(), "onEventNewbieTaskRecharge");
        // Calls the page's addchounum function only when the room currently has an activity detail
        // web view; otherwise the event is dropped.
        if(roomActivity.getActivityDetailWebView() != null) roomActivity.getActivityDetailWebView().loadUrl("javascript:addchounum()");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewbieTaskAddress(Tags.ToggleFlag toggleFlag) {
        Logger2.debug(NewbieTaskView.class.getSimpleName(), "onEventNewbieTaskAddress");
        // Follows the same pattern, calling saveaddr on the page when the web view exists.
        if(roomActivity.getActivityDetailWebView() != null) roomActivity.getActivityDetailWebView().loadUrl("javascript:saveaddr()");

    }

    /**
     * The dispatcher's discard runs on every attach and commit on every detach, so these calls
     * follow the window lifecycle rather than construction.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MessageDispatcher.getInstance().discard(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageDispatcher.getInstance().commit(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        }
    }

    /**
     * Sets only a top offset. getChildAdapterPosition returns NO_POSITION for a view being
     * removed, and since that is not 0, such a view also gets the spacing.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != 0) {
                outRect.top = spacing;
            }
        }

    }

    class StageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // header + 7 task stages
            NewbieTaskManager.getInstance();
            // The count does not depend on the manager's data, so it must stay equal to one plus
            // the length of stageIcons and stageCompleteIcons.
            return 8;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types come from getItemViewType: 1 is the header, 2 a completed stage, 3 the
            // current stage and 4 the next stage (sharing one layout), and 5 a locked stage.
            RecyclerView.ViewHolder ret = null;

            switch (viewType) {
                case 1:
                    //header
                    View headerView = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_newbie_task_view_item_header, NewbieTaskView.this, false);
                    ret = new HeaderHolder(headerView);
                    break;
                case 2:
                    // 完成的任务阶段
                    View completeView = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_newbie_task_view_item_complete, NewbieTaskView.this, false);
                    ret = new CompleteHolder(completeView);
                    break;
                case 3:
                case 4:
                    //进行中或即将进行的任务阶段
                    View inprogressView = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_newbie_task_view_item_inprogress, NewbieTaskView.this, false);
                    ret = new InProgressHolder(inprogressView);
                    break;
                case 5:
                    //未开始的任务阶段
                    View lockView = LayoutInflater.from(getContext()).inflate(R.layout.qiqi_newbie_task_view_item_lock, NewbieTaskView.this, false);
                    ret = new LockItemHolder(lockView);
                    break;
            }

            return ret;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The header occupies position 0, so position 3 gives taskIndex 2 for the icon arrays
            // and stage 3 for comparison with the manager's current stage. stage always equals
            // position.
            int taskIndex = position - 1;
            int stage = taskIndex + 1;

            if(holder instanceof HeaderHolder) {

                // Compares the end time with 432000000. Above it, the first string is shown with
                // the excess formatted; otherwise the last-period string is shown with the full
                // value. For example, an end time of 432000000 + 90000000 formats 90000000 as
                // "1天1小时".
                if(NewbieTaskManager.getInstance().getCurrentEndTime() > 432000000L){
                    ((HeaderHolder)holder).remainTimeText.setText(getResources().getString(R.string.qiqi_newbie_task_remian_time)+formatDuration(NewbieTaskManager.getInstance().getCurrentEndTime() - 432000000L));
                }else{
                    ((HeaderHolder)holder).remainTimeText.setText(getResources().getString(R.string.qiqi_newbie_task_remian_time_last)+formatDuration(NewbieTaskManager.getInstance().getCurrentEndTime()));
                }

                ((HeaderHolder) holder).banner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens the reward page for the current seat and then stops the manager's
                        // tasks; the current row's reward icon does the same.
                        roomActivity.showActivityPage(NewbieTaskManager.getInstance().getRewardUrl(roomActivity.getSeatIndex()));
                        NewbieTaskManager.getInstance().stopTasks();
                    }
                });
            }

            // Completed rows only swap in the finished artwork for their stage and attach no
            // listener.
            if (holder instanceof CompleteHolder) {
                ((CompleteHolder)holder).bgView.setImageResource(stageCompleteIcons[taskIndex]);

            }
            else if (holder instanceof InProgressHolder) {

                ((InProgressHolder)holder).stageIcon.setImageResource(stageIcons[taskIndex]);
                // Starts empty so that a row matching neither stage adds no task views.
                ArrayList<NewbieTaskItemBean> list = new ArrayList<>();
                // The current stage is unmasked and lists the current tasks. Its reward icon
                // switches image according to isCurrentCompleted.
                if(stage == NewbieTaskManager.getInstance().getCurrentStage()) {
                    //当前阶段
                    ((InProgressHolder)holder).maskView.setVisibility(View.GONE);
                    ((InProgressHolder)holder).lockIcon.setVisibility(View.GONE);
                    list = NewbieTaskManager.getInstance().getCurrentTasks();

                    if(NewbieTaskManager.getInstance().isCurrentCompleted()) {
                        ((InProgressHolder)holder).goRewardIcon.setImageResource(R.drawable.qiqi_newbie_task_stage_go_reward);
                    }
                    else {
                        ((InProgressHolder)holder).goRewardIcon.setImageResource(R.drawable.qiqi_newbie_task_stage_see_reward);
                    }

                    ((InProgressHolder)holder).goRewardIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            roomActivity.showActivityPage(NewbieTaskManager.getInstance().getRewardUrl(roomActivity.getSeatIndex()));
                            NewbieTaskManager.getInstance().stopTasks();
                        }
                    });
                }
                else if(stage == NewbieTaskManager.getInstance().getCurrentStage() + 1) {
                    //即将开始的任务阶段
                    ((InProgressHolder)holder).maskView.setVisibility(View.VISIBLE);
                    ((InProgressHolder)holder).lockIcon.setVisibility(View.VISIBLE);

                    ((InProgressHolder)holder).maskView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ToastUtils.showTextToast(QiQiApplication.getInstance2(), getResources().getString(R.string.qiqi_newbie_task_hint));
                        }
                    });

                    // For the next stage, the mask and lock stay visible and tapping the mask only
                    // shows the hint toast. Its task views come from getNextTasks.
                    list = NewbieTaskManager.getInstance().getNextTasks();
                }
                ((InProgressHolder)holder).stageItemLayout.removeAllViews();
                // Holders are recycled, so the old task views were cleared above before this
                // stage's are added; without that, rows would pile up items from earlier binds.
                // When the manager returns null, no task views are added and the background keeps
                // whatever the recycled holder last had.
                if(list != null){
                    for (NewbieTaskItemBean bean : list) {
                        NewbileTaskStageItemView view = new NewbileTaskStageItemView(getContext());
                        view.setInfo(bean);
                        ((InProgressHolder)holder).stageItemLayout.addView(view);
                    }

                    // More than two tasks switch the row to the bg3 background; two or fewer use
                    // the default one.
                    if(list.size() > 2){
                        ((InProgressHolder)holder).stageBg.setBackgroundResource(R.drawable.qiqi_newbie_task_stage_bg3);
                    }else {
                        ((InProgressHolder)holder).stageBg.setBackgroundResource(R.drawable.qiqi_newbie_task_stage_bg);
                    }
                }


            }
            else if(holder instanceof LockItemHolder) {
                //未开始的任务阶段
                ((LockItemHolder)holder).stageIcon.setImageResource(stageIcons[taskIndex]);
                ((LockItemHolder)holder).maskView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Locked rows respond to taps only with a toast: the finish message when
                        // isCurrentRecent holds, otherwise the hint.
                        if(NewbieTaskManager.getInstance().isCurrentRecent()){
                            ToastUtils.showTextToast(QiQiApplication.getInstance2(), getResources().getString(R.string.qiqi_newbie_task_finish));
                        }
                       else ToastUtils.showTextToast(QiQiApplication.getInstance2(), getResources().getString(R.string.qiqi_newbie_task_hint));
                    }
                });
            }

        }

        /**
         * Example with current stage 3, non-empty current tasks and isCurrentRecent false:
         * position 0 gives 1, positions 1 and 2 give 2, position 3 gives 3, position 4 gives 4,
         * and positions 5 to 7 keep the default 5. If the current tasks are null or empty, or
         * isCurrentRecent is true, every row after the header gives 5.
         */
        @Override
        public int getItemViewType(int position) {


            int ret = 5;

            if(position == 0) {
                ret = 1;
            } else if(NewbieTaskManager.getInstance().getCurrentTasks() == null || NewbieTaskManager.getInstance().getCurrentTasks().size() == 0 || NewbieTaskManager.getInstance().isCurrentRecent()){
                ret = 5;
            }
            else {

                if(position < NewbieTaskManager.getInstance().getCurrentStage()) {
                    ret = 2;
                } else if(position == NewbieTaskManager.getInstance().getCurrentStage()) {
                    ret = 3;
                } else if(position == NewbieTaskManager.getInstance().getCurrentStage() + 1) {
                    ret = 4;
                } else if(position <= NewbieTaskManager.getInstance().getCurrentStage() + 1) {
                    ret = super.getItemViewType(position);
                }
            }

            return ret;
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        TextView remainTimeText;
        ImageView banner;
        ImageView detailBtn;
        public HeaderHolder(View itemView) {
            super(itemView);
            remainTimeText = (TextView) itemView.findViewById(R.id.tv_remain_time);
            banner = (ImageView) itemView.findViewById(R.id.banner);
            detailBtn = (ImageView) itemView.findViewById(R.id.detail_btn);
         }
    }

    class CompleteHolder extends RecyclerView.ViewHolder {

        ImageView bgView;
        public CompleteHolder(View itemView) {
            super(itemView);
            bgView = (ImageView) itemView.findViewById(R.id.bg);
        }
    }

    class InProgressHolder extends RecyclerView.ViewHolder {

        ImageView stageIcon;
        ImageView goRewardIcon;
        ImageView maskView;
        ImageView lockIcon;
        TextView rewardInfo;
        LinearLayout stageItemLayout;
        RelativeLayout stageBg;
        public InProgressHolder(View itemView) {
            super(itemView);

            stageIcon = (ImageView) itemView.findViewById(R.id.stage_icon);
            stageBg = (RelativeLayout) itemView.findViewById(R.id.stage_bg);
            stageItemLayout = (LinearLayout) itemView.findViewById(R.id.stage_item_layout);
            goRewardIcon = (ImageView) itemView.findViewById(R.id.go_reward);
            maskView = (ImageView) itemView.findViewById(R.id.mask);
            lockIcon = (ImageView) itemView.findViewById(R.id.lock);
            rewardInfo = (TextView)itemView.findViewById(R.id.tv_reward_info);
            // The reward text is set once from an HTML string when the holder is created, not on
            // each bind.
            rewardInfo.setText(Html.fromHtml(getResources().getString(R.string.qiqi_newbie_task_reward)));



        }
    }

    class LockItemHolder extends RecyclerView.ViewHolder {

        ImageView stageIcon;
        ImageView maskView;
        ImageView lockView;
        public LockItemHolder(View itemView) {
            super(itemView);
            stageIcon = (ImageView) itemView.findViewById(R.id.stage_icon);
            maskView = (ImageView) itemView.findViewById(R.id.mask);
            lockView = (ImageView) itemView.findViewById(R.id.stage_lock);
        }
    }

    /**
     * Splits a millisecond count into days, hours and minutes and shows at most two units. With
     * one or more days it shows the days plus any nonzero hours and drops the minutes, so 90060000
     * gives "1天1小时". Under a day it shows only the hours if there are any, so 5400000 gives "1小时",
     * and otherwise the minutes, so 1800000 gives "30分钟". A small negative value such as -120000
     * gives -2 minutes and returns an empty string.
     */
    public static String formatDuration(long value) {
        Integer ONE_DAY = 24 * 60 * 60 * 1000;

        Integer ONE_HOUR = 60 * 60 * 1000;

        Integer ONE_MINUTE = 60 * 1000;

        Long day = value / ONE_DAY;

        Long hour = (value - day * ONE_DAY) / ONE_HOUR;

        Long minute = (value - day * ONE_DAY - hour * ONE_HOUR)
                / ONE_MINUTE;

        StringBuffer timeStr = new StringBuffer();
        if (day <= 0) {
            if (hour > 0) {
                timeStr.append(hour + "小时");
            } else if (minute >= 0) {
                timeStr.append(minute + "分钟");
            }
        } else {
            if (day > 0) {
                timeStr.append(day + "天");
            }
            if (hour > 0) {
                timeStr.append(hour + "小时");
            }
        }
        return timeStr.toString();
    }
}
