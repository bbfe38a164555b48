/*
 * Shows four advanced novice tasks, each as a row with a description, reward, progress, a button
 * and a completed image, chosen by task id (1035 login, 1036 fans, 1037 recharge, 1038 gift effect
 * rows). onAttach keeps the host RoomActivity, and onCreate reads the TaskGroup argument and
 * copies the static NoviceTaskHelper.isFinished into enabled. onCreateView binds the rows and
 * draws them once through initTaskState, which outside callers can call again with a fresh list.
 * Each draw counts finished tasks for the red-dot listener. onClick picks each button's action
 * from the text initTaskState last gave it: either opening another screen or claiming the reward
 * through NoviceTaskHelper.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.util.ClickFilter;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.model.NewbieTaskBean;
import com.eldanex.qiqi.ui.personal.PrivilegeActivity;
import com.eldanex.qiqi.utils.ChargeNavigator;

import java.util.List;

public class NoviceAdvTaskFragment extends Fragment implements OnClickListener{
    /**
     * Set in onAttach by casting the host, so the host must be a RoomActivity. While this is null,
     * several button texts in initTaskState are skipped, and so is every branch of onClick.
     */
    public RoomActivity activity;
    /** 标示错误码，默认为0 */
    private int errorCode = 0;
    /** 已完成任务的数量 */
    private int readyCount = 0;
    /** 高级任务按钮是否可用，默认为false */
    private boolean enabled = false;
    /** 装载任务信息数据的数据容器 */
    List<NewbieTaskBean> taskItems;

    /**
     * Each of the four rows below has the same five views. All of them stay null until bindViews
     * runs from onCreateView, which is why initTaskState checks them before use.
     */
    private TextView fansProgressText;           //加粉的任务进度
    private TextView fansTaskDescText;           //加粉的任务描述
    private TextView fansGiftDescText;           //加粉任务奖励描述
    private Button fansButton;                //去完成加粉任务
    private ImageView fansCompletedImage;        //加粉任务已完成图片显示

    private TextView loginProgressText;        //登录任务进度
    private TextView loginTaskDescText;        //登录任务描述
    private TextView loginGiftDescText;        //登录任务奖励描述
    private Button loginButton;             //领取登录任务奖励
    private ImageView loginCompletedImage;     //登录任务已完成图片显示

    private TextView rechargeProgressText;        //充值任务进度
    private TextView rechargeTaskDescText;        //充值任务描述
    private TextView rechargeGiftDescText;        //充值任务奖励描述
    private Button rechargeButton;             //去完成充值任务
    private ImageView rechargeCompletedImage;     //充值任务已完成图片显示

    private TextView giftEffectProgressText;        //礼物特效进度
    private TextView giftEffectTaskDescText;        //礼物特效描述
    private TextView giftEffectGiftDescText;        //礼物特效奖励描述
    private Button giftEffectButton;             //领取礼物特效任务奖励
    private ImageView giftEffectCompletedImage;     //礼物特效任务已完成图片显示

    /**
     * Told 4 minus the finished count after each initTaskState pass, but only while enabled is
     * true.
     */
    private NoviceDotChangedListener dotChangedListener;    //刷新红点的个数
    /**
     * Invoked at the end of initTaskState whenever the helper's final task has currProgress 1. It
     * must be set before the first draw in onCreateView if that condition can already hold then.
     */
    private TasksView.Refreshable upgradeListener;    //刷新当前等级列表条的接口
    /**
     * Created in onCreate and given the four buttons in bindViews. onClick drops any click this
     * filter reports as too fast.
     */
    private ClickFilter clickFilter;

    /**
     * Read from the "TasksGroup" argument. Only its task list is used, and it is copied into
     * taskItems.
     */
    private NoviceTaskHelper.TaskGroup tasksGroup;

    /**
     * 当前面板的红点数刷新的接口
     */
    public interface NoviceDotChangedListener{
        /**
         * 返回还有多少任务未完成
         * @param implyCount
         */
        public void onUnfinishedCountChanged(int implyCount);
    }

    /**
     * With no arguments bundle, nothing but clickFilter is set here, so enabled stays false and
     * taskItems stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews registers the buttons here, so this must exist before onCreateView runs,
        // also when the checks below return early.
        clickFilter = new ClickFilter();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no group or no task list, errorCode records why (-1 or -2) and taskItems stays
            // null. initTaskState then logs and draws nothing.
            tasksGroup = (NoviceTaskHelper.TaskGroup) bundle.getSerializable("TasksGroup");
            if (tasksGroup == null) {
                errorCode = -1;
                Logger2.debug("NoviceTask","NoviceTask,Class NoviceAdvTaskFragment Func onCreate(),err:" + errorCode + ",(mTasksGroup == null)");
                return;
            }
            if (tasksGroup.tasks == null) {
                errorCode = -2;
                Logger2.debug("NoviceTask","NoviceTask,Class NoviceAdvTaskFragment Func onCreate(),err:" + errorCode + ",(mTasksGroup.tasksList == null)");
                return;
            }
            taskItems = tasksGroup.tasks;
            // The panel is usable, and reports its unfinished count, once the base tasks are
            // finished, as each task row's own check asks.
            enabled = NoviceTaskHelper.isFinished;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied;
        // the fragment manager adds the returned view to the container.
        View noviceAdvTask = inflater.inflate(R.layout.qiqi_fragment_novice_adv, null);
        // bindViews also draws the rows, so the task data read in onCreate shows as soon as the
        // view exists.
        bindViews(noviceAdvTask);
        return noviceAdvTask;
    }

    /**
     * Used only by the gift-effect button in its go-complete state, which passes it 0.
     */
    private IntValueCallback messagePanelListener;

    /**
     * 点击礼物特效任务时回调的面板切换监听
     * @param listener
     */
    public void setOnMessagePanelChangeListener(IntValueCallback listener) {
        messagePanelListener = listener;
    }

    /**
     * 绑定控件
     * @param view
     */
    private void bindViews(View view) {
        // 加粉
        fansProgressText = (TextView) view.findViewById(R.id.tv_novice_adv_fans_progress);
        fansTaskDescText = (TextView) view.findViewById(R.id.tv_novice_adv_fans_task_desc);
        fansGiftDescText = (TextView) view.findViewById(R.id.tv_novice_adv_fans_gift_desc);
        fansCompletedImage = (ImageView) view.findViewById(R.id.iv_novice_adv_fans);
        fansButton = (Button) view.findViewById(R.id.btn_novice_adv_fans);
        // Every button is wired to this fragment's onClick, which tells them apart by view id.
        fansButton.setOnClickListener(this);

        // 登录
        loginProgressText = (TextView) view.findViewById(R.id.tv_novice_adv_login_progress);
        loginTaskDescText = (TextView) view.findViewById(R.id.tv_novice_adv_login_task_desc);
        loginGiftDescText = (TextView) view.findViewById(R.id.tv_novice_adv_login_gift_desc);
        loginCompletedImage = (ImageView) view.findViewById(R.id.iv_novice_adv_login);
        loginButton = (Button) view.findViewById(R.id.btn_novice_adv_login);
        loginButton.setOnClickListener(this);

        // 充值
        rechargeProgressText = (TextView) view.findViewById(R.id.tv_novice_adv_recharge_progress);
        rechargeTaskDescText = (TextView) view.findViewById(R.id.tv_novice_adv_recharge_task_desc);
        rechargeGiftDescText = (TextView) view.findViewById(R.id.tv_novice_adv_recharge_gift_desc);
        rechargeCompletedImage = (ImageView) view.findViewById(R.id.iv_novice_adv_recharge);
        rechargeButton = (Button) view.findViewById(R.id.btn_novice_adv_recharge);
        rechargeButton.setOnClickListener(this);

        // 礼物特效
        giftEffectProgressText = (TextView) view.findViewById(R.id.tv_novice_adv_gift_effect_progress);
        giftEffectTaskDescText = (TextView) view.findViewById(R.id.tv_novice_adv_gift_effect_task_desc);
        giftEffectGiftDescText = (TextView) view.findViewById(R.id.tv_novice_adv_gift_effect_gift_desc);
        giftEffectCompletedImage = (ImageView) view.findViewById(R.id.iv_novice_adv_gift_effect);
        giftEffectButton = (Button) view.findViewById(R.id.btn_novice_adv_gift_effect);
        giftEffectButton.setOnClickListener(this);

        // 设置高级任务UI的可操作性
        if(!enabled){
            // Buttons disabled here deliver no clicks. Nothing in this class enables them again,
            // and the setClickable(true) calls in initTaskState do not undo setEnabled(false).
            fansButton.setEnabled(false);
            loginButton.setEnabled(false);
            rechargeButton.setEnabled(false);
            giftEffectButton.setEnabled(false);
        }

        // initTaskState returns before its own reset when taskItems is null, so this line keeps
        // the count at 0 in that case.
        readyCount = 0;
        // Called after every row's views are bound, so the null checks in initTaskState pass on
        // this first draw.
        initTaskState(taskItems, false);
        clickFilter.addViews(new View[]{fansButton, loginButton, rechargeButton, giftEffectButton});
    }

    /**
     * 初始化高级任务面板
     * @param taskItemList
     * @param isDelayed
     */
    public void initTaskState(List<NewbieTaskBean> taskItemList, boolean isDelayed) {
        // A null list records errorCode -3 and returns before the count reset, the redraw and both
        // listener calls, so the panel keeps its previous state.
        if (taskItemList == null) {
            errorCode = -3;
            Logger2.debug("NoviceTask","NoviceTask,Class NoviceAdvTaskFragment Func initTaskState(),err:" + errorCode + ",(taskItemList == null)");
            return;
        }
        // Each pass recounts from zero and replaces taskItems with the given list, so a later call
        // fully overrides the one made from bindViews.
        readyCount = 0;
        taskItems = taskItemList;

        // Null entries are logged and skipped. Ids other than 1035 to 1038 fall to default and
        // change nothing. Two entries with the same id redraw the same row and are both counted.
        for (NewbieTaskBean task : taskItems) {
            if (task == null) {
                Logger2.debug("NoviceTask","NoviceTask,Class NoviceAdvTaskFragment Func initTaskState(),ERR:(task == null)");
                continue;
            }
            // Every case follows the same steps: count the task, check its views, fill in the
            // texts and placeholder progress, stop if the base tasks are unfinished, then pick the
            // button and image state from completeFlag and finishedTask.
            switch (task.taskId) {
                case 1035:
                    Logger2.debug("NoviceTask","NoviceTask,Class NoviceAdvTaskFragment Func initTaskState(),case 1035");
                    // 已经完成
                    if(task.finishedTask){
                        // Counted before the view null check and the base-task check, so a task
                        // counts as finished even when its row can't be drawn.
                        readyCount++;
                    }
                    // These views are null when this runs before onCreateView, for example from an
                    // outside call right after creation; the row is then only logged.
                    if (loginProgressText != null && loginTaskDescText != null
                            && loginGiftDescText != null && loginButton != null
                            && loginCompletedImage != null) {

                        loginTaskDescText.setText(task.taskDesc);
                        loginGiftDescText.setText(NoviceTaskHelper.formatNoviceAward(task.giftDesc));
                        // Placeholder progress. While the base tasks are unfinished the row keeps
                        // "0/total", and the real currProgress appears only on the else path
                        // below.
                        loginProgressText.setText("0/" + task.totalProgress);

                        // 如果是未来得及初始化基础任务，那接下来就不处理了
                        if(!NoviceTaskHelper.isFinished){
                            Logger2.debug("NoviceTask","NoviceTask,Class NoviceAdvTaskFragment Func initTaskState(),ERR:" + "TaskModuleHelper.isCompleteBaseTask:" + NoviceTaskHelper.isFinished);
                            // continue leaves the button and completed image as the layout or the
                            // previous pass set them, and moves on to the next task.
                            continue;
                        }else{
                            // For example, currProgress 2 with totalProgress 3 shows "2/3".
                            loginProgressText.setText(task.currProgress + "/" + task.totalProgress);
                        }

                        // There are three outcomes. Finished but unclaimed shows the claim button,
                        // unfinished hides both button and image, and claimed shows only the
                        // completed image. The login row has no go-complete state, which matches
                        // onClick, where login can only claim.
                        if(task.completeFlag == 0){ //本等级奖励未被领取
                            if(task.finishedTask){
                                // 按钮显示可领取且可点击
                                loginButton.setClickable(true);
                                loginButton.setVisibility(View.VISIBLE);
                                // Every row gives the button this same color; only the text
                                // differs between the claim state and the go-complete state.
                                loginButton.setTextColor(QiQiApplication.getInstance().getResources().getColor(R.color.qiqi_novice_to_get_color));

                                if(activity != null){
                                    // Button text is set only while an activity is attached.
                                    // onClick compares this text with the string resources to
                                    // choose its action, so a row drawn without an activity keeps
                                    // its previous text and therefore its previous action.
                                    loginButton.setText(R.string.qiqi_novice_fans_btn_completed);
                                }

                                // 隐藏已完成的图片
                                loginCompletedImage.setVisibility(View.GONE);
                            }else{
                                loginButton.setVisibility(View.GONE);
                                loginCompletedImage.setVisibility(View.GONE);
                            }
                        } else {    // 已经领过奖了

                            // 按钮不可显示
                            loginButton.setClickable(false);
                            // 已完成的图片显示
                            loginCompletedImage.setImageResource(R.drawable.qiqi_img_novice_task_completed);
                            loginCompletedImage.setVisibility(View.VISIBLE);
                            loginButton.setVisibility(View.GONE);
                        }
                    } else {
                        Logger2.debug("NoviceTask","NoviceTask,Class NoviceAdvTaskFragment Func initTaskState(),ERR:" + ",(mLoginProgressTv == null || mLoginTaskDescTv == null || mLoginGiftDescTv == null || mLoginBtn == null || mLoginCompletedIv == null)");
                    }

                    break;
                case 1036:
                    Logger2.debug("NoviceTask","NoviceTask,Class NoviceAdvTaskFragment Func initTaskState(),case 1036");
                    // 已经完成
                    if(task.finishedTask){
                        readyCount++;
                    }
                    if (fansProgressText != null && fansTaskDescText != null
                            && fansGiftDescText != null && fansButton != null
                            && fansCompletedImage != null) {

                        fansTaskDescText.setText(task.taskDesc);
                        fansGiftDescText.setText(NoviceTaskHelper.formatNoviceAward(task.giftDesc));
                        fansProgressText.setText("0/" + task.totalProgress);

                        // 如果是未来得及初始化基础任务，那接下来就不处理了
                        if(!NoviceTaskHelper.isFinished){
                            Logger2.debug("NoviceTask","NoviceTask,Class NoviceAdvTaskFragment Func initTaskState(),ERR:" + "TaskModuleHelper.isCompleteBaseTask:" + NoviceTaskHelper.isFinished);
                            continue;
                        }else{
                            fansProgressText.setText(task.currProgress + "/" + task.totalProgress);
                        }

                        if(task.completeFlag == 0){ //本等级奖励未被领取
                            if(task.finishedTask){
                                // 按钮显示可领取且可点击
                                fansButton.setClickable(true);
                                fansButton.setTextColor(QiQiApplication.getInstance().getResources().getColor(R.color.qiqi_novice_to_get_color));
                                fansButton.setVisibility(View.VISIBLE);

                                if(activity != null){
                                    fansButton.setText(R.string.qiqi_novice_fans_btn_completed);
                                }
                            } else {
                                // 按钮显示去完成
                                fansCompletedImage.setVisibility(View.GONE);
                                fansButton.setVisibility(View.VISIBLE);
                                // Text and color change only with an attached activity. Without
                                // one, the button is shown with whatever text it had, and that
                                // text decides what onClick does.
                                if(activity != null) {
                                    fansButton.setTextColor(QiQiApplication.getInstance().getResources().getColor(R.color.qiqi_novice_to_get_color));
                                    fansButton.setText(R.string.qiqi_novice_fans_btn_no_completed);
                                }
                            }
                        } else {    // 已经领过奖了
                            // 按钮不可显示
                            fansButton.setClickable(false);
                            // 已完成的图片显示
                            fansCompletedImage.setVisibility(View.VISIBLE);
                            fansButton.setVisibility(View.GONE);
                        }
                    } else {
                        Logger2.debug("NoviceTask","NoviceTask,Class NoviceAdvTaskFragment Func initTaskState(),ERR:"
                                + ",((mFansProgressTv == null || mFansTaskDescTv == null || mFansGiftDescTv == null || mFansBtn == null || mFansCompletedIv == null)");
                    }
                    break;
                // Same state handling as the fans row, but without the entry log.
                case 1037:    // 已经完成
                    if(task.finishedTask){
                        readyCount++;
                    }
                    if (rechargeProgressText != null && rechargeTaskDescText != null
                            && rechargeGiftDescText != null && rechargeButton != null
                            && rechargeCompletedImage != null) {

                        rechargeTaskDescText.setText(task.taskDesc);
                        rechargeGiftDescText.setText(NoviceTaskHelper.formatNoviceAward(task.giftDesc));
                        rechargeProgressText.setText("0/" + task.totalProgress);

                        // 如果是未来得及初始化基础任务，那接下来就不处理了
                        if(!NoviceTaskHelper.isFinished){
                            Logger2.debug("NoviceTask","NoviceTask,Class NoviceAdvTaskFragment Func initTaskState(),ERR:" + "TaskModuleHelper.isCompleteBaseTask:" + NoviceTaskHelper.isFinished);
                            continue;
                        }else{
                            rechargeProgressText.setText(task.currProgress + "/" + task.totalProgress);
                        }

                        if(task.completeFlag == 0){ //本等级奖励未被领取
                            if(task.finishedTask){
                                // 按钮显示可领取且可点击
                                rechargeButton.setClickable(true);
                                rechargeButton.setVisibility(View.VISIBLE);
                                rechargeButton.setTextColor(QiQiApplication.getInstance().getResources().getColor(R.color.qiqi_novice_to_get_color));

                                if(activity != null){
                                    rechargeButton.setText(R.string.qiqi_novice_fans_btn_completed);
                                }
                            } else {
                                // 按钮显示去完成
                                rechargeCompletedImage.setVisibility(View.GONE);
                                rechargeButton.setVisibility(View.VISIBLE);
                                if(activity != null){
                                    rechargeButton.setTextColor(QiQiApplication.getInstance().getResources().getColor(R.color.qiqi_novice_to_get_color));
                                    rechargeButton.setText(R.string.qiqi_novice_fans_btn_no_completed);
                                }
                            }
                        } else {    // 已经领过奖了
                            // 按钮不可显示
                            rechargeButton.setClickable(false);
                            // 已完成的图片显示
                            rechargeCompletedImage.setVisibility(View.VISIBLE);
                            rechargeButton.setVisibility(View.GONE);
                        }
                    } else {
                        Logger2.debug("NoviceTask","NoviceTask,Class NoviceAdvTaskFragment Func initTaskState(),ERR:"
                                + ",(mRechargeProgressTv == null || mRechargeTaskDescTv == null || mRechargeGiftDescTv == null || mRechargeBtn == null || mRechargeCompletedIv == null)");
                    }
                    break;
                case 1038:
                    // 已经完成
                    if(task.finishedTask){
                        readyCount++;
                    }
                    if (giftEffectProgressText != null && giftEffectTaskDescText != null
                            && giftEffectGiftDescText != null && giftEffectButton != null
                            && giftEffectCompletedImage != null) {

                        giftEffectTaskDescText.setText(task.taskDesc);
                        giftEffectGiftDescText.setText(NoviceTaskHelper.formatNoviceAward(task.giftDesc));
                        giftEffectProgressText.setText("0/" + task.totalProgress);

                        // 如果是未来得及初始化基础任务，那接下来就不处理了
                        if(!NoviceTaskHelper.isFinished){
                            Logger2.debug("NoviceTask","NoviceTask,Class NoviceAdvTaskFragment Func initTaskState(),ERR:" + "TaskModuleHelper.isCompleteBaseTask:" + NoviceTaskHelper.isFinished);
                            continue;
                        }else{
                            giftEffectProgressText.setText(task.currProgress + "/" + task.totalProgress);
                        }

                        if(task.completeFlag == 0){ //本等级奖励未被领取
                            if(task.finishedTask){
                                // 按钮显示可领取且可点击
                                giftEffectButton.setClickable(true);
                                giftEffectButton.setTextColor(QiQiApplication.getInstance().getResources().getColor(R.color.qiqi_novice_to_get_color));
                                giftEffectButton.setVisibility(View.VISIBLE);

                                if(activity != null){
                                    giftEffectButton.setText(R.string.qiqi_novice_fans_btn_completed);
                                }

                                // 隐藏已完成的图片
                                giftEffectCompletedImage.setVisibility(View.GONE);
                            } else {
                                // 按钮显示去完成
                                giftEffectButton.setVisibility(View.VISIBLE);
                                // Here text and color are set whether or not an activity is
                                // attached.
                                giftEffectButton.setTextColor(QiQiApplication.getInstance().getResources().getColor(R.color.qiqi_novice_to_get_color));
                                giftEffectButton.setText(R.string.qiqi_novice_fans_btn_no_completed);
                                giftEffectCompletedImage.setVisibility(View.GONE);
                            }
                        } else {    // 已经领过奖了
                            // 按钮不可显示
                            giftEffectButton.setClickable(false);
                            // 已完成的图片显示
                            giftEffectCompletedImage.setImageResource(R.drawable.qiqi_img_novice_task_completed);
                            giftEffectCompletedImage.setVisibility(View.VISIBLE);
                            giftEffectButton.setVisibility(View.GONE);
                        }
                    } else {
                        Logger2.debug("NoviceTask","NoviceTask,Class NoviceAdvTaskFragment Func initTaskState(),ERR:"
                                + ",(mGiftEffectProgressTv == null || mGiftEffectTaskDescTv == null || mGiftEffectGiftDescTv == null || mGiftEffectBtn == null || mGiftEffectCompletedIv == null)");
                    }
                    break;
                default:
                    break;
            }
        }

        // Reports 4 minus the finished count, however many entries the list had. With all four
        // present and three finished the dot shows 1, and a list of two entries with one finished
        // still reports 3. Nothing is reported while enabled is false.
        if(dotChangedListener != null && enabled){ //通知未完成任务的数量，用于刷新红点数
            dotChangedListener.onUnfinishedCountChanged(4 - readyCount);
            Logger2.info("NoviceTask", "NoviceTask,Class NoviceAdvTaskFragment Func refreshTaskState()," +
                    " 高级任务刷新未完成任务的数量：" + (4 - readyCount));
        }
        // Runs on every pass, including the first one from bindViews and passes whose rows stopped
        // early at the base-task check. upgradeListener is called with no null check, so it must
        // already be set whenever the final task's currProgress is 1.
        if(NoviceTaskHelper.INSTANCE.getNoviceFinalTask().currProgress == 1){
            upgradeListener.onRefresh();
        }
    }

    /**
     * A listener set after onCreateView hears nothing until the next initTaskState call.
     */
    public void setNoviceDotChangedLinstener(NoviceDotChangedListener listener){
        this.dotChangedListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // ClickFilter only knows the buttons added in bindViews. Repeated taps it flags are
        // dropped before any action runs.
        if(clickFilter.isFastClick(v)){
            return;
        }
        // Every branch needs an attached activity. The action follows the button's current text as
        // set by initTaskState, not the task data, so those texts and the string resources
        // compared here must stay in step.
        switch (v.getId()){
            case R.id.btn_novice_adv_fans:
                if(activity != null && fansButton != null){
                    // 按钮要显示什么，就起什么作用
                    if(fansButton.getText().equals(QiQiApplication.getInstance().getResources().getString(R.string.qiqi_novice_fans_btn_no_completed))){
                        Intent intent = new Intent(activity, PrivilegeActivity.class);
                        intent.putExtra("tabId",2);
                        activity.startActivity(intent);
                    } else {
                        NoviceTaskHelper.INSTANCE.claimReward(1036);
                    }
                }
                break;
            case R.id.btn_novice_adv_login:
                if(activity != null && loginButton != null){
                    // 按钮要显示什么，就起什么作用
                    if(loginButton.getText().equals(QiQiApplication.getInstance().getResources().getString(R.string.qiqi_novice_fans_btn_completed))) {
                        NoviceTaskHelper.INSTANCE.claimReward(1035);
                    }
                }
                break;
            case R.id.btn_novice_adv_recharge:
                if(activity != null && rechargeButton != null){
                    // 按钮要显示什么，就起什么作用
                    if(rechargeButton.getText().equals(QiQiApplication.getInstance().getResources().getString(R.string.qiqi_novice_fans_btn_no_completed))){
                        // Go-complete hands off to ChargeNavigator with code 109, using
                        // getActivity() rather than the stored activity. Any other text claims
                        // reward 1037.
                        ChargeNavigator.navigate(getActivity(), 109);
                    } else {
                        NoviceTaskHelper.INSTANCE.claimReward(1037);
                    }
                }
                break;
            case R.id.btn_novice_adv_gift_effect:
                if(activity != null && giftEffectButton != null){
                    // 按钮要显示什么，就起什么作用
                    if(giftEffectButton.getText().equals(QiQiApplication.getInstance().getResources().getString(R.string.qiqi_novice_fans_btn_no_completed))){
                        // Switches the message panel with value 0, then sets the static
                        // NoviceTaskHelper.isForced before starting the host's message ticker.
                        // Without a panel listener the tap does nothing.
                        if(messagePanelListener != null && activity != null) {
                            messagePanelListener.onValueChanged(0);
                            NoviceTaskHelper.isForced = true;
                            activity.startMessageTicker();
                        }
                    } else {
                        // Any text other than go-complete, including the claim text, claims reward
                        // 1038.
                        NoviceTaskHelper.INSTANCE.claimReward(1038);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置任务升级监听
     */
    public void setTaskUpgradeListener(TasksView.Refreshable listener){
        this.upgradeListener = listener;
    }

    /**
     * 保存所在的 RoomActivity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate and onCreateView, so activity is already set when
        // bindViews draws the rows. A host that is not a RoomActivity fails this cast.
        this.activity = (RoomActivity) activity;
    }
}
