/*
 * Shows a two-tab task panel: a recharge tab and a red-package tab, each listing the tasks of one
 * NoviceTaskHelper task group with a count badge on its header. init inflates the layout and
 * registers the TabHost tabs, but the TaskTab objects that bind each header, list container and
 * task group are built only in onAttachedToWindow and dropped again in onDetachedFromWindow. While
 * attached, the panel listens to NoviceTaskHelper, and each group-change callback re-runs refresh
 * on the matching tabs, which redraws the badge and rebinds the rows through TaskAdapter. Clicking
 * a header switches the TabHost page, moves the highlight through setCurrentTaskTab and may ask
 * the helper to load that group.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.ObservableDataAdapter;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.manager.NoviceTaskHelper.TaskGroup;
import com.eldanex.qiqi.manager.NoviceTaskHelper.TaskGroupListener;
import com.eldanex.qiqi.model.NewbieTaskBean;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.home.WebViewActivity;
import com.eldanex.qiqi.ui.personal.PrivilegeActivity;
import com.eldanex.qiqi.utils.ChargeNavigator;
import com.eldanex.qiqi.widget.SimpleListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Panel with the task tabs.
 */
public class TasksView extends FrameLayout implements View.OnClickListener, TaskGroupListener {

    /**
     * Only the novice branch of onClick uses this tag, and no tab in tabs carries it, so
     * setCurrentTaskTabByTag finds no match for it.
     */
    private static final String NOVICE_TASK_TAB = "novice_task_tab";

    /**
     * Each tag is used twice: as the TabHost tab-spec tag in setupTabs and as BaseTaskTab.tag,
     * which setCurrentTaskTabByTag and the tab-select callback match against.
     */
    private static final String RECHARGE_TASK_TAB = "recharge_task_tab";

    private static final String RED_PACKAGE_TASK_TAB = "red_package_task_tab";

    public interface Refreshable {
        void onRefresh();
    }

    /**
     * Called from setCurrentTaskTab only when the selected index actually changes, with the new
     * index into tabs and that tab's tag.
     */
    public interface TabSelectListener {
        void onTabSelected(int index, String tag);
    }

    /**
     * Starts true in init and is cleared by the first click on the recharge header, so that header
     * asks for recharge data at most once per view; the automatic selection of tab 0 on attach
     * does not load it.
     */
    private boolean rechargeTabPending;

    private IntValueCallback messagePanelListener;

    private Context context;

    private TabHost tabHost;

    /**
     * Must be set before init runs, because init inflates the panel layout through it.
     */
    LayoutInflater inflater;

    public TasksView(Context context, LayoutInflater inflater) {
        super(context);
        this.inflater = inflater;
        init(context);
    }

    @SuppressWarnings("unused")
    public TasksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        init(context);
    }

    /**
     * Order matters: setupTabs looks up the TabHost in the layout inflated just before it, and
     * tabs must exist before any attach or listener callback iterates it. The list stays empty
     * until onAttachedToWindow, and -1 marks that no tab has been selected yet.
     */
    private void init(Context ctx) {
        context = ctx;
        inflater.inflate(R.layout.qiqi_tasks_panel, this);
        tabs = new ArrayList<BaseTaskTab>();
        currentTabIndex = -1;
        setupTabs(ctx);
        NoviceTaskHelper.INSTANCE.addListener(this);
        NoviceTaskHelper.INSTANCE.setNoviceLoadErrorListener(new NoviceTaskHelper.NoviceLoadErrorListener() {

            @Override
            public void loadError(int msgResId) {
            }
        });

        // 充值任务标签单独控制，当第一次从不显示到会显，会调接口加载数据
        rechargeTabPending = true;
    }

    private void setupTabs(Context ctx) {
        tabHost = (TabHost) findViewById(R.id.tabhost);
        // TabHost.setup() is required before addTab when the TabHost is found by id rather than
        // hosted by a TabActivity.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec(RECHARGE_TASK_TAB).setContent(R.id.recharge_task)
                .setIndicator(RECHARGE_TASK_TAB));
        tabHost.addTab(tabHost.newTabSpec(RED_PACKAGE_TASK_TAB).setContent(R.id.red_package_task)
                .setIndicator(RED_PACKAGE_TASK_TAB));
    }

    /**
     * Set true only when the whole try block in onAttachedToWindow completes, and reset on detach.
     */
    private boolean attached = false;

    @Override
    protected void onAttachedToWindow() {
        String nip = "novice_task_isnp";
        // The stored int is read from the "qiqi" preferences under a key suffixed with the current
        // user id and is only written to the log here.
        int spValue = PrefsUtil.getInt(getContext(), "qiqi", nip + LoginState.getUserId());
        Logger2.info("NoviceTask",
                "NoviceTask,Class TasksView Func onAttachedToWindow() TaskModuleHelper.isVisable :" + NoviceTaskHelper.isEnabled + ", spValue : " + spValue);
        // Any exception from a missing view or from bind is swallowed, so attached stays false
        // while the listener below is still registered.
        try {
            // 新手任务界面
            findViewById(R.id.novice_task_tab).setVisibility(View.GONE);
            findViewById(R.id.novice_task_tab_line).setVisibility(View.GONE);
            findViewById(R.id.novice_task).setVisibility(View.GONE);

            // Tabs are built fresh on every attach because detach clears the list; index 0 is
            // recharge and index 1 is red package, which is what setCurrentTaskTab(0) relies on.
            BaseTaskTab taskTab = new TaskTab(RECHARGE_TASK_TAB);
            taskTab.bind(R.id.recharge_task_tab, R.id.recharge_task, NoviceTaskHelper.INSTANCE.getTaskGroupByType(NoviceTaskHelper.TaskType.RECHARGE_TYPE));
            tabs.add(taskTab);

            final BaseTaskTab redPackageTab = new TaskTab(RED_PACKAGE_TASK_TAB);
            redPackageTab.bind(R.id.red_package_task_tab, R.id.red_package_task, NoviceTaskHelper.INSTANCE.getTaskGroupByType(NoviceTaskHelper.TaskType.RED_PACKAGE_TYPE));
            tabs.add(redPackageTab);

            // onDetachedFromWindow does not reset currentTabIndex. Tab 0 (recharge) is therefore
            // only auto-selected while no tab has ever been selected; otherwise the kept tab is
            // highlighted again.
            if (currentTabIndex < 0) {
                setCurrentTaskTab(0);
            } else {
                // select only restyles the header: the TabHost page is not switched and
                // tabSelectListener is not notified on this path.
                tabs.get(currentTabIndex).select();
            }
            attached = true;
        } catch (Exception e) {
        }
        // onDetachedFromWindow stops the task updates; an attached panel takes them again.
        NoviceTaskHelper.INSTANCE.addListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing tabs makes the next attach rebuild them, while currentTabIndex keeps its value
        // for that attach to restore.
        Logger2.info("NoviceTask", "NoviceTask,Class TasksView Func onDetachedFromWindow()");
        attached = false;
        if (tabs != null) {
            tabs.clear();
        }
        NoviceTaskHelper.INSTANCE.removeListener(this);
        super.onDetachedFromWindow();
    }

    // tabs

    private List<BaseTaskTab> tabs;

    private int currentTabIndex;

    /**
     * Holds one tab's header views, list container and the task group it shows; taskData is what
     * refresh reads and what onTaskGroupChanged matches by id.
     */
    private abstract class BaseTaskTab {
        TaskGroup taskData;

        RelativeLayout tabView;

        FrameLayout container;

        TextView titleView;
        TextView badgeView;

        String tag;

        public abstract void bind(int tabViewId, int containerViewId, TaskGroup taskGroup);

        public abstract void select();

        public abstract void deselect();

        public abstract void refresh();
    }

    private class TaskTab extends BaseTaskTab {
        SimpleListView listView;
        TaskAdapter adapter;


        public TaskTab(String tag) {
            super();
            this.tag = tag;
        }

        View tipView;

        ProgressBar loadingView;

        @Override
        public void bind(int tabViewId, int containerViewId, final TaskGroup taskGroup) {
            taskData = taskGroup;

            tabView = (RelativeLayout) TasksView.this.findViewById(tabViewId);
            tabView.setOnClickListener(TasksView.this);
            // Every header starts with the unselected background; select and deselect swap styles
            // later.
            tabView.setBackgroundResource(R.drawable.qiqi_tasks_tab_wight_bg);

            container = (FrameLayout) TasksView.this.findViewById(containerViewId);

            listView = (SimpleListView) container.findViewById(R.id.task_content);

            tipView = container.findViewById(R.id.task_tip);
            // The tip view appears whenever the adapter has no rows. Tapping it swaps the tip for
            // the spinner and asks the helper to load this group's type; the spinner stays up
            // until the helper's callback leads to refresh.
            listView.setEmptyView(tipView); // set empty view
            tipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    NoviceTaskHelper.INSTANCE.loadTaskType(taskGroup.type);
                }
            });

            // The tip's click handler reads loadingView when it runs, so assigning it after the
            // handler is created still works, because no click can happen before bind returns.
            loadingView = (ProgressBar) container.findViewById(R.id.task_loading); // 加载效果

            titleView = (TextView) tabView.findViewById(R.id.task_name);
            titleView.setText(taskGroup.name);

            badgeView = (TextView) tabView.findViewById(R.id.task_show_number);
            titleView.setText(taskGroup.name);
            // The adapter keeps the group's own tasks list rather than a copy, so each refresh
            // shows whatever that list holds at that moment.
            adapter = new TaskAdapter(taskGroup.tasks, taskGroup.name);
            listView.setAdapter(adapter);
            refresh();
        }

        @Override
        public void select() {
            // Selected style: a flat light-grey background with red title text; deselect restores
            // the drawable and dark-grey text.
            tabView.setBackgroundColor(0xFFF7F7F7);
            titleView.setTextColor(0xFFF92E3F);
        }

        @Override
        public void deselect() {
            tabView.setBackgroundResource(R.drawable.qiqi_tasks_tab_wight_bg);
            titleView.setTextColor(0xFF3E3E3E);
        }

        @Override
        public void refresh() {
            // Hides the spinner that the empty-view tap showed. The badge prefers the ongoing
            // count: 2 ongoing and 3 inactive shows "2" on the no-receive dot, 0 ongoing and 3
            // inactive shows "3" on the no-complete dot, and both 0 hides it with INVISIBLE, which
            // keeps its space.
            loadingView.setVisibility(View.GONE);
            if (taskData.countOngoing() != 0) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setBackgroundResource(R.drawable.qiqi_tasks_no_receive_dot);
                badgeView.setText(taskData.countOngoing() + "");
            } else if (taskData.countInactive() != 0) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setBackgroundResource(R.drawable.qiqi_tasks_no_complete_dot);
                badgeView.setText(String.valueOf(taskData.countInactive()));
            } else {
                badgeView.setVisibility(View.INVISIBLE);
            }

            adapter.notifyDataChanged();
        }
    }

    /**
     * Caches a row's child views in the row's tag so bindView can skip findViewById on reused
     * rows.
     */
    private class TaskViewHolder {
        public TextView targetText;
        public TextView stageText;
        public TextView awardText;
        public TextView statusText;
        public Button receiveButton;
        public ProgressBar loadingBar;
    }

    /**
     * One instance per adapter is shared by every recharge-type row; it logs the click under the
     * tab name followed by "/充值" and opens recharge with source 105.
     */
    private class RechargeClickListener implements OnClickListener {

        private Context ctx;

        private String tab;

        public RechargeClickListener(Context ctx, String tab) {
            this.ctx = ctx;
            this.tab = tab;
        }

        @Override
        public void onClick(View v) {
            LogAgent.getInstance().onClick(v, ChargeNavigator.getPageSource().toString(), 1, tab + "/充值", 1, 1);
            ChargeNavigator.openRecharge(ctx, 105);
        }

    }

    /**
     * Rows come from newView, which attaches a TaskViewHolder, and bindView casts the tag back, so
     * bindView must only get rows that newView created. Each bindView branch sets the visibility
     * of status, button and spinner, because a reused row keeps whatever a previous task left on
     * them.
     */
    private class TaskAdapter extends ObservableDataAdapter<NewbieTaskBean> {

        private final List<NewbieTaskBean> items;

        private LayoutInflater inflater;

        private RechargeClickListener cl;

        public TaskAdapter(List<NewbieTaskBean> items, String tab) {
            this.items = items;
            this.inflater = LayoutInflater.from(TasksView.this.getContext());
            this.cl = new RechargeClickListener(TasksView.this.getContext(), tab);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public NewbieTaskBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public View newView(ViewGroup parent, int position) {
            View rowLayout = inflater.inflate(R.layout.qiqi_novice_task_item, parent, false);
            TaskViewHolder holder = new TaskViewHolder();
            holder.targetText = (TextView) rowLayout.findViewById(R.id.target);
            holder.stageText = (TextView) rowLayout.findViewById(R.id.stage);
            holder.awardText = (TextView) rowLayout.findViewById(R.id.award);
            holder.statusText = (TextView) rowLayout.findViewById(R.id.status);
            holder.receiveButton = (Button) rowLayout.findViewById(R.id.receive);
            holder.loadingBar = (ProgressBar) rowLayout.findViewById(R.id.loading);
            rowLayout.setTag(holder);
            return rowLayout;
        }

        @Override
        public void bindView(View rowView, int position) {
            // Branch order sets priority: a flagged task always shows the spinner, then completed,
            // then progress done (claimable), then recharge or first-pay tasks, then unfinished
            // red-package tasks picked by taskName, and last plain unfinished tasks.
            final TaskViewHolder holder = (TaskViewHolder) rowView.getTag();
            final NewbieTaskBean task = getItem(position);
            holder.targetText.setText(task.taskDesc);
            // The stage text is read before it is overwritten, so it still holds the progress this
            // row showed last time. The part before the slash is parsed: "3/5" gives 3 and "12/20"
            // gives 12. An empty or non-numeric text gives -1.
            String t = holder.stageText.getText().toString();
            // The comparison below uses whatever the row last displayed, whichever task that was,
            // and is -1 for a fresh row.
            Integer countLong = -1;
            if (!TextUtils.isEmpty(t)) {
                try {
                    countLong = Integer.parseInt(t.substring(0, t.indexOf('/')));
                } catch (Exception e) {
                    countLong = -1;
                }
            }
            holder.stageText.setText(task.currProgress + "/" + task.totalProgress);
            holder.awardText.setText(task.giftDesc + "");
            if (task.flagged) {
                holder.statusText.setVisibility(View.INVISIBLE);
                holder.receiveButton.setVisibility(View.INVISIBLE);
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else if (task.isCompleted()) {
                holder.statusText.setTextColor(0xFFF99FA7);
                holder.statusText.setText(R.string.qiqi_has_received);
                holder.receiveButton.setVisibility(View.INVISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.loadingBar.setVisibility(View.INVISIBLE);
                holder.receiveButton.setOnClickListener(null);
            } else if (task.isProgressDone()) {
                holder.statusText.setVisibility(View.INVISIBLE);
                holder.receiveButton.setVisibility(View.VISIBLE);
                holder.loadingBar.setVisibility(View.INVISIBLE);
                holder.receiveButton.setText(R.string.qiqi_immediately_receive);
                // Toasts when a red-package task's progress is exactly one step past what the row
                // showed before: an old "2/3" gives 2, and currProgress 3 equals 2 + 1, so the
                // toast shows; a fresh row (-1) only matches currProgress 0.
                if (task.awardGift == NoviceTaskHelper.TaskType.RED_PACKAGE_TYPE
                        && task.currProgress == countLong + 1) {
                    ToastUtils.show(context, String.format(QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_reward_success_with_number), task.taskDesc), true);
                }
                if (task.awardGift == NoviceTaskHelper.TaskType.NOVICE_TYPE
                        && QiQiApplication.getInstance2().getResources().getString(R.string.qiqi_package_task).equals(task.taskName)
                        && task.currProgress == ++countLong) {
                }
                // Claiming hides the status and button and shows the spinner at once; the row's
                // look only changes again when the adapter rebinds it after the helper updates the
                // task.
                holder.receiveButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        holder.statusText.setVisibility(View.INVISIBLE);
                        holder.receiveButton.setVisibility(View.INVISIBLE);
                        holder.loadingBar.setVisibility(View.VISIBLE);
                        NoviceTaskHelper.INSTANCE.claimReward(task.taskId);
                    }
                });
            } else if (task.awardGift == NoviceTaskHelper.TaskType.RECHARGE_TYPE
                    || task.taskType == NewbieTaskBean.TaskType.FirstPay) {
                holder.statusText.setVisibility(View.INVISIBLE);
                holder.receiveButton.setVisibility(View.VISIBLE);
                holder.loadingBar.setVisibility(View.INVISIBLE);
                holder.receiveButton.setText(R.string.qiqi_recharge_spec);
                holder.receiveButton.setOnClickListener(cl);
            } else {
                if (task.awardGift == NoviceTaskHelper.TaskType.RED_PACKAGE_TYPE) {
                    holder.statusText.setVisibility(View.INVISIBLE);
                    holder.receiveButton.setVisibility(View.VISIBLE);
                    holder.loadingBar.setVisibility(View.INVISIBLE);
                    // Unfinished red-package tasks choose their button by taskName: "201" opens a
                    // detail page, "202" opens recharge, and any other name opens
                    // PrivilegeActivity with tabId 1.
                    if ("201".equals(task.taskName)) {
                        holder.receiveButton.setText(R.string.qiqi_red_package_cheats);
                        holder.receiveButton.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                LogAgent.getInstance().onClick(v, ChargeNavigator.getPageSource().toString(), 1, "红包任务/红包秘籍", 1, 1);
                                // detailUrl is read at click time, not at bind time, so a value
                                // set after the row was drawn is still used; when it is empty only
                                // a toast appears.
                                if (!TextUtils.isEmpty(ActivityStateHolder.getInstance().detailUrl)) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", ActivityStateHolder.getInstance().detailUrl);
                                    context.startActivity(intent);
                                } else {
                                    ToastUtils.show(context, R.string.qiqi_more_rp_tip);
                                }
                            }
                        });
                    } else if ("202".equals(task.taskName)) {
                        holder.receiveButton.setText(R.string.qiqi_recharge_spec);
                        holder.receiveButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogAgent.getInstance().onClick(v, ChargeNavigator.getPageSource().toString(), 1, "红包任务/充值", 1, 1);
                                ChargeNavigator.openRecharge(context, 105);
                            }
                        });
                    } else {
                        holder.receiveButton.setText(R.string.qiqi_btn_buy_noble);
                        holder.receiveButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogAgent.getInstance().onClick(v, ChargeNavigator.getPageSource().toString(), 1, "红包任务/开通爵位", 1, 1);
                                Intent intent = new Intent(context, PrivilegeActivity.class);
                                intent.putExtra("tabId", 1);
                                context.startActivity(intent);
                            }
                        });
                    }
                } else {
                    // Plain unfinished tasks show red status text and no button, and the listener
                    // is cleared so a reused row's button does nothing.
                    holder.statusText.setTextColor(0xFFF92E3F);
                    holder.statusText.setText(R.string.qiqi_not_finished);
                    holder.receiveButton.setVisibility(View.INVISIBLE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.loadingBar.setVisibility(View.INVISIBLE);
                    holder.receiveButton.setOnClickListener(null);
                }
            }
        }
    }

    // select

    private void setCurrentTaskTab(int index) {
        // Does nothing when the index is already selected, so the callback fires only on a real
        // change. Example: from 0, calling with 1 deselects tab 0, selects tab 1 and reports (1,
        // RED_PACKAGE_TASK_TAB). The index must be valid in tabs.
        if (index != currentTabIndex) {
            if (currentTabIndex != -1) {
                tabs.get(currentTabIndex).deselect();
            }
            currentTabIndex = index;
            tabs.get(currentTabIndex).select();
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelected(currentTabIndex, tabs.get(currentTabIndex).tag);
            }
        }
    }

    /**
     * Linear scan over tabs; a tag that no tab has leaves the selection unchanged.
     */
    public void setCurrentTaskTabByTag(String tag) {
        int count = tabs.size();
        for (int i = 0; i < count; i++) {
            BaseTaskTab tab = tabs.get(i);
            if (tab.tag.equals(tag)) {
                setCurrentTaskTab(i);
            }
        }
    }

    /**
     * Needs a valid currentTabIndex and a built tabs list, which only holds between attach and
     * detach after a tab has been selected.
     */
    public String getCurrentTaskTabTag() {
        return tabs.get(currentTabIndex).tag;
    }

    private TabSelectListener tabSelectListener;

    /**
     * bind registers this handler only on the recharge and red-package headers, so the recharge
     * header takes the default branch. The red-package header reloads its group on every click,
     * while the recharge header loads only on its first click, through rechargeTabPending.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.novice_task_tab:
                tabHost.setCurrentTabByTag(NOVICE_TASK_TAB);
                setCurrentTaskTabByTag(NOVICE_TASK_TAB);
                break;
            case R.id.red_package_task_tab:
                tabHost.setCurrentTabByTag(RED_PACKAGE_TASK_TAB);
                setCurrentTaskTabByTag(RED_PACKAGE_TASK_TAB);
                NoviceTaskHelper.INSTANCE.loadTaskType(NoviceTaskHelper.TaskType.RED_PACKAGE_TYPE);
                break;
            default:
                tabHost.setCurrentTabByTag(RECHARGE_TASK_TAB);
                setCurrentTaskTabByTag(RECHARGE_TASK_TAB);
                if (rechargeTabPending) {
                    NoviceTaskHelper.INSTANCE.loadTaskType(NoviceTaskHelper.TaskType.RECHARGE_TYPE);
                    rechargeTabPending = false;
                }
                break;
        }
    }

    private int badgeTotal = 0;

    public boolean noviceTaskVisible = false;

    @Override
    public void onTaskGroupsChanged(LinkedHashMap<Integer, TaskGroup> taskGroups) {
        for (BaseTaskTab baseTaskTab : tabs) {
            Logger2.info("TasksView", "taskChange: " + baseTaskTab.toString());
            baseTaskTab.refresh();
        }
    }

    @Override
    public void onTaskGroupChanged(TaskGroup taskGroup) {
        for (BaseTaskTab baseTaskTab : tabs) {
            if (baseTaskTab.taskData.id == taskGroup.id) {
                Logger2.info("TasksView", "taskLoad: " + baseTaskTab.toString());
                baseTaskTab.refresh();
                break;
            }
        }
    }

    public void setMessagePanelChangeListener(IntValueCallback listener) {
        this.messagePanelListener = listener;
    }
}
