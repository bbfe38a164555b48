/*
 * Shows the final novice task as a timeline of up to eight finished steps, plus a reward panel and
 * a claim button. Each step is a row with a finish time, a description and a dot. onCreateView
 * binds the views into parallel lists and then fills them from the final task held by
 * NoviceTaskHelper; refreshTaskState can be called again with newer data. The complete flag links
 * refreshTaskState to the click handler, because a tap only claims reward 1039 while it is set. A
 * separate row 0 stands for the empty state and is shown instead of the timeline while progress is
 * zero.
 */
package com.eldanex.qiqi.ui.room;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.model.NewbieTaskDetailBean;

import java.util.ArrayList;

public class NoviceFinalTaskFragment extends Fragment
{
	/**
	 * taskLayout0 is the no-progress row and stays out of taskLayoutList. taskLayout1 to
	 * taskLayout8 go into the list at indices 0 to 7.
	 */
	private LinearLayout taskLayout0,taskLayout1, taskLayout2, taskLayout3, taskLayout4, taskLayout5, taskLayout6, taskLayout7, taskLayout8;
	/**
	 * taskLayoutList, timestampViews, taskDescViews and pointIcons are filled in the same order,
	 * so index i in each belongs to the same timeline row.
	 */
	private ArrayList<LinearLayout> taskLayoutList;
	private Button getButton;
	private TextView taskTimestamp1Text; // 完成时间
	private TextView taskTimestamp2Text;
	private TextView taskTimestamp3Text;
	private TextView taskTimestamp4Text;
	private TextView taskTimestamp5Text;
	private TextView taskTimestamp6Text;
	private TextView taskTimestamp7Text;
	private TextView taskTimestamp8Text;
	private ArrayList<TextView> timestampViews;

	private TextView taskDesc1Text; // 任务描述
	private TextView taskDesc2Text;
	private TextView taskDesc3Text;
	private TextView taskDesc4Text;
	private TextView taskDesc5Text;
	private TextView taskDesc6Text;
	private TextView taskDesc7Text;
	private TextView taskDesc8Text;
	private ArrayList<TextView> taskDescViews;

	private ImageView taskPoint1Icon; // 进度圆点
	private ImageView taskPoint2Icon;
	private ImageView taskPoint3Icon;
	private ImageView taskPoint4Icon;
	private ImageView taskPoint5Icon;
	private ImageView taskPoint6Icon;
	private ImageView taskPoint7Icon;
	private ImageView taskPoint8Icon;
	/**
	 * refreshTaskState indexes these lists together up to 8, so each must hold the eight entries
	 * added in initViews.
	 */
	private ArrayList<ImageView> pointIcons;

	private TextView panelText; // 奖励说明
	/**
	 * Used only to build log messages.
	 */
	private static String logTag = "NoviceFinalTaskFragment";
	/**
	 * Set true only in refreshTaskState when the helper's final task is unlocked and finished. It
	 * goes back to false only when progress is 0.
	 */
	private boolean complete = false; // 是否可以领取最终奖励

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent and bound before the first refresh, because
		// refreshTaskState skips views that are still null.
		View view = inflater.inflate(R.layout.qiqi_fragment_novice_final, null);
		initViews(view);

		// The first fill reads the helper's current final task. A null task leaves the view as
		// bound, with the button disabled.
		refreshTaskState(NoviceTaskHelper.INSTANCE.getNoviceFinalTask());

		return view;
	}

	private void initViews(View view)
	{
		getButton = (Button) view.findViewById(R.id.btn_novice_final_get);
		// Stays disabled until a refresh finds the claim allowed.
		getButton.setEnabled(false);

		taskLayout0 = (LinearLayout) view.findViewById(R.id.layout_novice_final_time_task_0);
		taskLayout1 = (LinearLayout) view.findViewById(R.id.layout_novice_final_time_task_1);
		taskLayout2 = (LinearLayout) view.findViewById(R.id.layout_novice_final_time_task_2);
		taskLayout3 = (LinearLayout) view.findViewById(R.id.layout_novice_final_time_task_3);
		taskLayout4 = (LinearLayout) view.findViewById(R.id.layout_novice_final_time_task_4);
		taskLayout5 = (LinearLayout) view.findViewById(R.id.layout_novice_final_time_task_5);
		taskLayout6 = (LinearLayout) view.findViewById(R.id.layout_novice_final_time_task_6);
		taskLayout7 = (LinearLayout) view.findViewById(R.id.layout_novice_final_time_task_7);
		taskLayout8 = (LinearLayout) view.findViewById(R.id.layout_novice_final_time_task_8);
		taskLayoutList = new ArrayList<LinearLayout>();
		// Indices 0 to 7 map to rows 1 to 8, which the fixed loop of 8 in refreshTaskState relies
		// on.
		taskLayoutList.add(taskLayout1);
		taskLayoutList.add(taskLayout2);
		taskLayoutList.add(taskLayout3);
		taskLayoutList.add(taskLayout4);
		taskLayoutList.add(taskLayout5);
		taskLayoutList.add(taskLayout6);
		taskLayoutList.add(taskLayout7);
		taskLayoutList.add(taskLayout8);

		taskTimestamp1Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_timestamp_1);
		taskTimestamp2Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_timestamp_2);
		taskTimestamp3Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_timestamp_3);
		taskTimestamp4Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_timestamp_4);
		taskTimestamp5Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_timestamp_5);
		taskTimestamp6Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_timestamp_6);
		taskTimestamp7Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_timestamp_7);
		taskTimestamp8Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_timestamp_8);
		timestampViews = new ArrayList<TextView>();
		timestampViews.add(taskTimestamp1Text);
		timestampViews.add(taskTimestamp2Text);
		timestampViews.add(taskTimestamp3Text);
		timestampViews.add(taskTimestamp4Text);
		timestampViews.add(taskTimestamp5Text);
		timestampViews.add(taskTimestamp6Text);
		timestampViews.add(taskTimestamp7Text);
		timestampViews.add(taskTimestamp8Text);

		taskDesc1Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_desc_1);
		taskDesc2Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_desc_2);
		taskDesc3Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_desc_3);
		taskDesc4Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_desc_4);
		taskDesc5Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_desc_5);
		taskDesc6Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_desc_6);
		taskDesc7Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_desc_7);
		taskDesc8Text = (TextView) view.findViewById(R.id.tv_novice_final_time_task_desc_8);
		taskDescViews = new ArrayList<TextView>();
		taskDescViews.add(taskDesc1Text);
		taskDescViews.add(taskDesc2Text);
		taskDescViews.add(taskDesc3Text);
		taskDescViews.add(taskDesc4Text);
		taskDescViews.add(taskDesc5Text);
		taskDescViews.add(taskDesc6Text);
		taskDescViews.add(taskDesc7Text);
		taskDescViews.add(taskDesc8Text);

		// 绑定8个小圆点
		taskPoint1Icon = (ImageView) view.findViewById(R.id.iv_novice_final_time_task_point_1);
		taskPoint2Icon = (ImageView) view.findViewById(R.id.iv_novice_final_time_task_point_2);
		taskPoint3Icon = (ImageView) view.findViewById(R.id.iv_novice_final_time_task_point_3);
		taskPoint4Icon = (ImageView) view.findViewById(R.id.iv_novice_final_time_task_point_4);
		taskPoint5Icon = (ImageView) view.findViewById(R.id.iv_novice_final_time_task_point_5);
		taskPoint6Icon = (ImageView) view.findViewById(R.id.iv_novice_final_time_task_point_6);
		taskPoint7Icon = (ImageView) view.findViewById(R.id.iv_novice_final_time_task_point_7);
		taskPoint8Icon = (ImageView) view.findViewById(R.id.iv_novice_final_time_task_point_8);
		pointIcons = new ArrayList<ImageView>();
		pointIcons.add(taskPoint1Icon);
		pointIcons.add(taskPoint2Icon);
		pointIcons.add(taskPoint3Icon);
		pointIcons.add(taskPoint4Icon);
		pointIcons.add(taskPoint5Icon);
		pointIcons.add(taskPoint6Icon);
		pointIcons.add(taskPoint7Icon);
		pointIcons.add(taskPoint8Icon);

		panelText = (TextView) view.findViewById(R.id.tv_novice_final_panel);

		// complete is a field of the fragment, so a view rebuilt on an instance that an earlier
		// refresh marked complete starts with the button enabled. On first creation the flag is
		// still false here.
		if (complete && getButton != null)
		{
			getButton.setBackgroundResource(R.drawable.qiqi_btn_novice_final_get);
			getButton.setEnabled(true);
		}
		else
		{
			Logger2.debug("NoviceTask", "NoviceTask, CLASS " + logTag + ", FUNC " + "initView()" + ",ERROR:" + "(mIsComplete && mGetBtn != null)");
		}

		getButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Checks the flag as well as the enabled state; without the flag, a tap only logs.
				if (complete)
				{
					NoviceTaskHelper.INSTANCE.claimReward(1039);
				}
				else
				{
					Logger2.debug("NoviceTask", "NoviceTask, CLASS " + logTag + ", FUNC " + "onClick()" + ",ERROR:" + "(mIsComplete)");
				}
			}
		});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * 刷新最终任务的显示状态
	 */
	public void refreshTaskState(NewbieTaskDetailBean task)
	{
		// A null task changes nothing, including the complete flag.
		if (task == null)
		{
			return;
		}
		Logger2.debug("NoviceTask", "NoviceTask, CLASS " + logTag + ", FUNC " + "refreshTaskState()" + ",ERROR:" + "(task == null)");

		if (panelText != null && !TextUtils.isEmpty(task.giftDesc))
		{
			// Spaces in the reward text become "<br/>" before formatting, so "A B" reaches
			// formatNoviceAward as "A<br/>B".
			panelText.setText(NoviceTaskHelper.formatNoviceAward(task.giftDesc.replace(" ", "<br/>")));
		}

		// 尚无进度
		if (task.currProgress == 0)
		{
			// Zero progress clears the flag, hides all eight timeline rows, shows the empty-state
			// row and disables the button.
			complete = false;

			// 所有圆点都还没点亮的样子
			if (taskLayoutList != null && taskLayoutList.size() > 0)
			{
				// The loop count is fixed at 8 rather than the list size, so it needs all eight
				// rows from initViews.
				for (int count = 0; count < 8; count++)
				{
					taskLayoutList.get(count).setVisibility(View.GONE);
				}
			}

			if (taskLayout0!=null)
			{
				taskLayout0.setVisibility(View.VISIBLE);
			}

			if (getButton != null)
			{
				getButton.setEnabled(false);
			}
		}
		else
		{
			if (taskLayout0!=null)
			{
				taskLayout0.setVisibility(View.GONE);
			}

			// Shown rows are capped at 8: 3 finished entries show rows 0 to 2, while 11 show rows
			// 0 to 7 and the rest are ignored.
			int displayPointCount = 0;
			if (task.finishTaskList.size() <= 8)
			{
				displayPointCount = task.finishTaskList.size();
			}
			else
			{
				displayPointCount = 8; // 如果大于8个，只取前8个
			}
			// 显示点亮圆点的时间和描述
			if (taskLayoutList != null && taskLayoutList.size() > 0)
			{
				// Only rows below the count are made visible and filled; rows past it keep
				// whatever visibility and text they had.
				for (int count = 0; count < displayPointCount; count++)
				{
					taskLayoutList.get(count).setVisibility(View.VISIBLE);
					timestampViews.get(count).setText(task.finishTaskList.get(count).finishTime);
					taskDescViews.get(count).setText(task.finishTaskList.get(count).taskDesc);
				}
			}

			// 已完成的圆点显示为灰色，最后一个显示为红色
			if (pointIcons != null)
			{
				for (int count = 0; count < displayPointCount; count++)
				{
					pointIcons.get(count).setImageResource(R.drawable.qiqi_img_novice_final_grey_point);
				}
				// The last shown dot is then switched to red; for example, a count of 3 leaves
				// dots 0 and 1 grey and dot 2 red. This index expects at least one finished entry
				// whenever progress is nonzero.
				pointIcons.get(displayPointCount - 1).setImageResource(R.drawable.qiqi_img_novice_final_red_point);
			}

			if (getButton != null)
			{
				// Enablement reads the helper's current final task, not the task argument, and
				// needs both unlock and finishedTaskFlag to equal 1. Otherwise the button and the
				// flag keep their earlier state.
				if (NoviceTaskHelper.INSTANCE.getNoviceFinalTask().unlock == 1 && NoviceTaskHelper.INSTANCE.getNoviceFinalTask().finishedTaskFlag == 1)
				{
					getButton.setEnabled(true);
					getButton.setBackgroundResource(R.drawable.qiqi_btn_novice_final_get);
					complete = true;
				}
			}

			// A claimed task overrides the step above: the button is disabled with the claimed
			// background. complete keeps its value, so the disabled button is what stops further
			// claims.
			if (task.completed == 1 && getButton != null)
			{
				getButton.setEnabled(false);
				getButton.setBackgroundResource(R.drawable.qiqi_btn_novice_final_getted);
			}

		}
	}

}
