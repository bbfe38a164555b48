/*
 * Shows the four basic novice tasks (ids 1001, 1012, 1013 and 1016) as rows of progress text,
 * description, reward text, an action button and a done icon, and turns button taps into panel
 * switches or reward claims. An optional task group passed in the arguments fills the rows once
 * the views are bound, and later updates arrive through refreshTaskState. Each refresh also counts
 * the finished tasks and reports how many red dots remain to the dot listener. Once the fans-group
 * task and at least three tasks are finished, it asks the upgrade listener to move on. onClick
 * decides what a tap means by comparing the button's current label with goText and receiveText, so
 * those labels and refreshTaskState must stay in step.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.util.ClickFilter;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.model.NewbieTaskBean;

import java.util.List;

public class NoviceBaseTaskFragment extends Fragment implements View.OnClickListener
{
	private TextView flowerDescText; // 第一个任务 (送花)
	private TextView flowerRateText;
	private TextView flowerRewardText;
	private Button flowerButton;
	private ImageView flowerIcon;

	private TextView giftDescText; // 第二个任务
	private TextView giftRateText;
	private TextView giftRewardText;
	private Button giftButton;
	private ImageView giftIcon;

	private TextView attentionDescText; // 第三个任务 (关注)
	private TextView attentionRateText; // 第三个任务进度
	private TextView attentionRewardText; // 第三个任务奖励格式化
	private Button attentionButton;
	private ImageView attentionIcon;

	private TextView fansGroupDescText; // 第四个任务 (粉丝团)
	private TextView fansGroupRateText; // 第四个任务进度
	private TextView fansGroupRewardText; // 第四个任务奖励格式化
	private Button fansGroupButton;
	private ImageView fansGroupIcon;

	private int lastRefreshFlag;

	/**
	 * Debounces the four task buttons. It is created in onCreate because bindViews, which runs
	 * later from onCreateView, registers the buttons with it.
	 */
	private ClickFilter clickGuard;

	/**
	 * 新手任务列表
	 */
	List<NewbieTaskBean> taskItems;
	/**
	 * Read from the arguments in onCreate; when present, bindViews uses its task list for the
	 * first fill of the rows.
	 */
	private NoviceTaskHelper.TaskGroup tasksGroup;

	/**
	 * 任务状态错误码，任务列表为空时为 -3
	 */
	private int taskStateCode = 0;

	/**
	 * 粉丝团新手任务是否完成
	 */
	private boolean mIsFansGroupTaskComplete = false;

	/**
	 * Receives 4 minus the finished count after each refresh that passes updateRedDots as true;
	 * null means no dot updates.
	 */
	private NoviceDotListener mNoviceDotListener;
	/**
	 * Notified through onRefresh when the fans-group task has been seen finished and at least
	 * three of the four tasks are finished.
	 */
	private TasksView.Refreshable mTaskUpgradeListener;

	/**
	 * 消息面板切换监听
	 */
	private IntValueCallback messagePanelListener;

	/**
	 * 这两个控制界面初始化时按钮的显示文字
	 */
	private String goText = "去完成";

	/**
	 * Both labels start as these literals and are replaced with string resources in onStart.
	 * onClick only acts when a button's text equals the current value of one of them.
	 */
	private String receiveText = "领取";

	/**
	 * Set to the logged-in user id each time the view is created.
	 */
	private String sessionId;

	/**
	 * Reads the optional serialized task group under the key "TasksGroup". With no arguments or no
	 * such entry, tasksGroup stays null and the rows stay unfilled until refreshTaskState is
	 * called from outside.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		Logger2.debug("NoviceBaseTaskFragment", "NoviceBaseTaskFragment onCreate");
		if (arg != null)
		{
			tasksGroup = (NoviceTaskHelper.TaskGroup) arg.getSerializable("TasksGroup");
		}
		// Must exist before onCreateView, because bindViews hands the buttons to it.
		clickGuard = new ClickFilter();
	}

	/**
	 * Records the user id, inflates the layout without a parent and binds the rows. This runs
	 * before onStart in the fragment lifecycle, so any first fill from bindViews labels buttons
	 * with the initial goText and receiveText values.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Logger2.debug("NoviceBaseTaskFragment", "NoviceBaseTaskFragment onCreateView");
		sessionId = LoginState.getUserId();
		View view = inflater.inflate(R.layout.qiqi_fragment_novice_base, null);
		bindViews(view);
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Logger2.debug("NoviceBaseTaskFragment", "NoviceBaseTaskFragment onStart");
		// Swaps the button labels for the string resources; later refreshes write these, and
		// onClick compares against them.
		if (isAdded())
		{
			goText = QiQiApplication.getInstance().getString(R.string.qiqi_novice_fans_btn_no_completed);
			receiveText = QiQiApplication.getInstance().getString(R.string.qiqi_novice_fans_btn_completed);
		}
	}

	/**
	 * Looks up the twenty row views and makes this fragment the click listener of the four
	 * buttons. It then fills the rows from the argument task group without touching the red dots,
	 * and registers the buttons with the click filter.
	 */
	private void bindViews(View view)
	{
		flowerRateText = (TextView) view.findViewById(R.id.tv_novice_flower_rate);
		flowerRewardText = (TextView) view.findViewById(R.id.tv_novice_flower_reward);
		flowerDescText = (TextView) view.findViewById(R.id.tv_novice_flower_desc);
		flowerButton = (Button) view.findViewById(R.id.btn_novice_flower);
		flowerIcon = (ImageView) view.findViewById(R.id.iv_novice_flower);

		giftRateText = (TextView) view.findViewById(R.id.tv_novice_gift_rate);
		giftRewardText = (TextView) view.findViewById(R.id.tv_novice_gift_reward);
		giftDescText = (TextView) view.findViewById(R.id.tv_novice_gift_desc);
		giftButton = (Button) view.findViewById(R.id.btn_novice_gift);
		giftIcon = (ImageView) view.findViewById(R.id.iv_novice_gift);

		attentionRateText = (TextView) view.findViewById(R.id.tv_novice_attention_rate);
		attentionRewardText = (TextView) view.findViewById(R.id.tv_novice_attention_reward);
		attentionDescText = (TextView) view.findViewById(R.id.tv_novice_attention_desc);
		attentionButton = (Button) view.findViewById(R.id.btn_novice_attention);
		attentionIcon = (ImageView) view.findViewById(R.id.iv_novice_attention);

		fansGroupRateText = (TextView) view.findViewById(R.id.tv_novice_fansgroup_rate);
		fansGroupRewardText = (TextView) view.findViewById(R.id.tv_novice_fansgroup_reward);
		fansGroupDescText = (TextView) view.findViewById(R.id.tv_novice_fansgroup_desc);
		fansGroupButton = (Button) view.findViewById(R.id.btn_novice_fansgroup);
		fansGroupIcon = (ImageView) view.findViewById(R.id.iv_novice_fansgroup);

		fansGroupButton.setOnClickListener(this);
		attentionButton.setOnClickListener(this);
		giftButton.setOnClickListener(this);
		flowerButton.setOnClickListener(this);

		if (tasksGroup != null)
		{
			// false keeps the dot listener quiet on this first fill; the upgrade check still runs.
			refreshTaskState(tasksGroup.tasks, false);
		}

		clickGuard.addViews(new View[]{flowerButton, giftButton, attentionButton, fansGroupButton});
	}

	@Override
	public void onClick(View v)
	{
		// Taps that the filter treats as too quick after a previous one are dropped before any
		// label check.
		if (clickGuard.isFastClick(v))
		{
			return;
		}
		switch (v.getId())
		{
			case R.id.btn_novice_flower:
			{
				// An unfinished flower task asks the message panel listener to switch to panel 0.
				// The listener is only called while the host activity reference is set.
				if (flowerButton.getText().equals(goText))
				{
					if (messagePanelListener != null && roomActivity != null)
					{
						messagePanelListener.onValueChanged(0);
					}
				}
				else if (flowerButton.getText().equals(receiveText))
				{
					Logger2.debug("NoviceBaseTaskFragment", "submitReceiveTaskGift: 1001");
					// A claimable flower task submits a reward claim for its own task id.
					NoviceTaskHelper.INSTANCE.claimReward(1001);
				}
				break;
			}
			case R.id.btn_novice_gift:
			{
				if (giftButton.getText().equals(goText))
				{
					// The gift task's go action switches to panel 0 and also starts the room
					// activity's message ticker, both only when the listener and the activity are
					// set.
					if (messagePanelListener != null && roomActivity != null)
					{
						messagePanelListener.onValueChanged(0);
						roomActivity.startMessageTicker();
					}
				}
				if (giftButton.getText().equals(receiveText))
				{
					Logger2.debug("NoviceBaseTaskFragment", "submitReceiveTaskGift: 1002");
					NoviceTaskHelper.INSTANCE.claimReward(1012);
				}
				break;
			}
			case R.id.btn_novice_attention:
			{
				// The follow task has no go action; only a claimable label triggers a claim.
				if (attentionButton.getText().equals(receiveText))
				{
					Logger2.debug("NoviceBaseTaskFragment", "submitReceiveTaskGift: 1013");
					NoviceTaskHelper.INSTANCE.claimReward(1013);
				}
				break;
			}
			case R.id.btn_novice_fansgroup:
			{
				// The fans-group button is only shown when claimable, so a claim is its only
				// action.
				if (fansGroupButton.getText().equals(receiveText))
				{
					Logger2.debug("NoviceBaseTaskFragment", "submitReceiveTaskGift: 1016");
					NoviceTaskHelper.INSTANCE.claimReward(1016);
				}
				break;
			}
		}
	}

	/**
	 * Stores the callback used by the go buttons; passing null turns their tap into a no-op.
	 */
	public void setOnMessagePanelChangeListener(IntValueCallback mListener)
	{
		messagePanelListener = mListener;
	}

	/**
	 * 根据任务列表刷新各任务的显示状态
	 */
	public void refreshTaskState(List<NewbieTaskBean> taskItemList, boolean updateRedDots)
	{
		// A null list records -3 in taskStateCode and leaves the rows, the dot count and the
		// upgrade check untouched.
		if (taskItemList == null)
		{
			taskStateCode = -3;
			Logger2.error("NoviceTask", "NoviceTask,Class " + "NoviceAdvTaskFragment" + " Func initTaskState()"
					+ ",err:" + taskStateCode + ",(taskItemList == null)");
			return;
		}

		taskItems = taskItemList; // 这里只是引用了taskItemList，没有复制再引用,注意,改了这里的变量,也会把外面的一起改了.如果要脱离就要New一个对象,把外面的take进来,不然影响会双向.
		NewbieTaskBean singletask;
		// Entries are matched by taskId, and null entries and unknown ids are skipped. A later
		// entry with the same id overwrites the row written by an earlier one.
		for (int i = 0; i < taskItemList.size(); i++)
		{
			singletask = taskItemList.get(i);
			if (singletask != null)
			{
				Logger2.debug("NoviceTask", "NoviceBaseTaskFragment refreshTaskState:" + singletask.taskId + " " + singletask.completeFlag + " " + singletask.isCompleted());
				switch (singletask.taskId)
				{
					case 1001:
					{
						// A row is only written when all five of its views are bound. A call
						// before onCreateView changes no view but still runs the count and
						// listener steps below.
						if (flowerRateText != null && flowerDescText != null && flowerRewardText != null
								&& flowerButton != null && flowerIcon != null)
						{
							// Progress reads current over total; for example, 2 and 5 give "2/5".
							flowerRateText.setText(singletask.currProgress + "/" + singletask.totalProgress);
							flowerDescText.setText(singletask.taskDesc);
							flowerRewardText.setText(NoviceTaskHelper.formatNoviceAward(singletask.giftDesc));
							// A nonzero completeFlag hides the button and shows the done icon.
							// Zero shows the button, labelled receiveText when finishedTask is set
							// and goText otherwise.
							if (singletask.completeFlag == 0)
							{
								if (singletask.finishedTask) // 可领取
								{
									flowerButton.setClickable(true);
									flowerButton.setVisibility(View.VISIBLE);
									flowerButton.setText(receiveText);
									// This break leaves the switch for this entry, so the go-label
									// steps below are skipped and the icon keeps its current
									// visibility.
									break;
								}
								flowerIcon.setVisibility(View.GONE);
								// 去赠送
								flowerButton.setVisibility(View.VISIBLE);
								flowerButton.setText(goText);
							}
							else
							{
								flowerButton.setClickable(false);
								flowerIcon.setVisibility(View.VISIBLE);
								flowerButton.setVisibility(View.GONE);
							}
						}
						break;
					}
					case 1012:
					{
						Logger2.debug("NoviceBaseTaskFragment", "1012 " + lastRefreshFlag + " " + updateRedDots);
						if (giftRateText != null && giftDescText != null && giftRewardText != null
								&& giftButton != null && giftIcon != null)
						{
							giftRateText.setText(singletask.currProgress + "/" + singletask.totalProgress);
							giftDescText.setText(singletask.taskDesc);
							giftRewardText.setText(NoviceTaskHelper.formatNoviceAward(singletask.giftDesc));
							if (singletask.completeFlag == 0)
							{
								if (singletask.finishedTask) // 可领取
								{
									giftButton.setClickable(true);
									giftButton.setVisibility(View.VISIBLE);
									giftButton.setText(receiveText);
								}
								else
								{
									giftIcon.setVisibility(View.GONE);
									// 去赠送
									giftButton.setVisibility(View.VISIBLE);
									giftButton.setText(goText);
								}
							}
							else
							{
								giftButton.setClickable(false);
								giftIcon.setVisibility(View.VISIBLE);
								giftButton.setVisibility(View.GONE);
							}
						}
						break;
					}
					case 1013:
					{
						if (attentionRateText != null && attentionDescText != null && attentionRewardText != null && attentionButton != null && attentionIcon != null)
						{
							attentionRateText.setText(singletask.currProgress + "/" + singletask.totalProgress);
							attentionDescText.setText(singletask.taskDesc);
							attentionRewardText.setText(NoviceTaskHelper.formatNoviceAward(singletask.giftDesc));
							if (singletask.completeFlag == 0)
							{
								if (singletask.finishedTask) // 可领取
								{
									attentionButton.setClickable(true);
									attentionButton.setVisibility(View.VISIBLE);
									attentionButton.setText(receiveText);
								}
								else
								{
									attentionIcon.setVisibility(View.GONE);
									// 去关注
									attentionButton.setVisibility(View.VISIBLE);
									attentionButton.setText(goText);
								}
							}
							else
							{
								attentionButton.setClickable(false);
								attentionIcon.setVisibility(View.VISIBLE);
								attentionButton.setVisibility(View.GONE);
							}
						}
						break;
					}
					case 1016:
					{
						// Set before the view check, so the flag is raised even when the views are
						// not bound. Nothing here clears it, so it stays true for the life of this
						// fragment.
						if (singletask.finishedTask) // 可领取
						{
							mIsFansGroupTaskComplete = true;
						}
						if (fansGroupRateText != null && fansGroupDescText != null && fansGroupRewardText != null && fansGroupButton != null && fansGroupIcon != null)
						{
							fansGroupRateText.setText(singletask.currProgress + "/" + singletask.totalProgress);
							fansGroupDescText.setText(singletask.taskDesc);
							fansGroupRewardText.setText(NoviceTaskHelper.formatNoviceAward(singletask.giftDesc));
							if (singletask.completeFlag == 0)
							{
								if (singletask.finishedTask) // 可领取
								{
									fansGroupButton.setClickable(true);
									fansGroupButton.setVisibility(View.VISIBLE);
									fansGroupButton.setText(receiveText);
								}
								else
								{
									// Unlike the other rows, an unfinished fans-group task shows
									// neither button nor icon, so it has no go action.
									fansGroupIcon.setVisibility(View.GONE);
									fansGroupButton.setVisibility(View.GONE);
								}
							}
							else
							{
								fansGroupButton.setClickable(false);
								fansGroupIcon.setVisibility(View.VISIBLE);
								fansGroupButton.setVisibility(View.GONE);
							}
						}
						break;
					}
				}
			}
		}

		// Counts the four ids regardless of completeFlag. For example, if 1001, 1013 and 1016 are
		// finished the count is 3, and the listener is told 4 - 3 = 1 dot remains. With the
		// fans-group flag raised, the upgrade check below then passes.
		int finishTaskCount = countFinishedTasks(taskItemList);
		Logger2.debug("NoviceBaseTaskFragment", "FinishTaskCount: " + finishTaskCount);
		if (mNoviceDotListener != null && updateRedDots)
		{
			mNoviceDotListener.onDotCountChanged(4 - finishTaskCount);
		}
		// 粉丝团任务完成且至少完成3个任务时进阶到高级任务
		if (mTaskUpgradeListener != null && mIsFansGroupTaskComplete && finishTaskCount >= 3)
		{
			Logger2.debug("NoviceTask",
					"NoviceTask,Class " + "NoviceBaseTaskFragment" + " Func refreshTaskState()"
							+ ", 进阶到高级任务：(mTaskUpgradeListener != null && mIsFansGroupTaskComplete && mFinishTaskCount >= 3)"
							+ ",mFinishTaskCount:" + finishTaskCount);

			// Fires on every refresh that meets the condition, not only the first one.
			mTaskUpgradeListener.onRefresh();
		}
	}

	/**
	 * 统计 1001，1012，1013，1016 任务中可领取的个数
	 * 
	 * @param taskItemList
	 */
	private int countFinishedTasks(List<NewbieTaskBean> taskItemList)
	{
		// Each non-null entry with one of the four ids and finishedTask set adds one. A duplicated
		// id counts once per entry, and other ids add nothing.
		int finishTaskCount = 0;
		for (NewbieTaskBean singletask : taskItemList)
		{
			if (singletask == null)
			{
				continue;
			}
			switch (singletask.taskId)
			{
				case 1001:
				{
					if (singletask.finishedTask)
					{
						finishTaskCount++;
					}
					break;
				}
				case 1012:
				{
					if (singletask.finishedTask)
					{
						finishTaskCount++;
					}
					break;
				}
				case 1013:
				{
					if (singletask.finishedTask)
					{
						finishTaskCount++;
					}
					break;
				}
				case 1016:
				{
					if (singletask.finishedTask)
					{
						finishTaskCount++;
					}
					break;
				}
			}
		}
		return finishTaskCount;
	}

	/**
	 * Replaces any earlier dot listener; null stops dot updates.
	 */
	public void setNoviceDotChangedLinstener(NoviceDotListener dotListener)
	{
		mNoviceDotListener = dotListener;
	}

	/**
	 * 这个数字是还要显示多少个小红点.
	 */
	public interface NoviceDotListener
	{
		public void onDotCountChanged(int count);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Logger2.debug("NoviceBaseTaskFragment", "NoviceBaseTaskFragment onDestroy");
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must be a RoomActivity, otherwise this cast throws ClassCastException. The
		// reference gates the go actions in onClick.
		roomActivity = (RoomActivity) activity;
		Logger2.debug("NoviceBaseTaskFragment", "NoviceBaseTaskFragment onAttach");
	}

	/**
	 * Assigned in onAttach and read only by the go actions in onClick.
	 */
	private RoomActivity roomActivity;

	/**
	 * Replaces any earlier upgrade listener; null disables the upgrade step in refreshTaskState.
	 */
	public void setTaskUpgradeListener(TasksView.Refreshable refreshable)
	{
		mTaskUpgradeListener = refreshable;
	}

}
