/*
 * Tracks newbie task state for the app. Requests go out through one PersonalRequest client, and
 * setters store the current tasks, the next tasks and the selected address for other code to read.
 * Most requests run only while enabled is set. Both task setters post a DebugTag message through
 * MessageDispatcher.
 */
package com.eldanex.qiqi.feature;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.tags.Tags;
import com.eldanex.qiqi.model.NewbieTaskCurrent;
import com.eldanex.qiqi.model.NewbieTaskItemBean;
import com.eldanex.qiqi.model.NewbieTaskNextBean;
import com.eldanex.qiqi.model.NewbieTaskSelectAddressBean;
import com.eldanex.qiqi.request.PersonalRequest;

import java.util.ArrayList;

public class NewbieTaskManager {
	/**
	 * Created eagerly when the class loads, so getInstance needs no lock.
	 */
	private static NewbieTaskManager instance = new NewbieTaskManager();

	public static NewbieTaskManager getInstance() {
		return instance;
	}

	// <--------------Members----------------->
	private PersonalRequest taskClient;
	private boolean enabled = false;
	/**
	 * When false, submitTask drops tasks of type 5.
	 */
	private boolean allowType5 = true;

	private NewbieTaskCurrent currentTasks;
	private NewbieTaskNextBean nextTasks;
	private NewbieTaskSelectAddressBean address;

	// 当前第几期
	private int currentStage;
	// 即将第几期
	private int nextStage;

	// <--------------Constructor----------------->
	private NewbieTaskManager() {
		taskClient = new PersonalRequest("NewbileTaskManager");
	}

	/**
	 * Saves the task time even when disabled, unlike stopTasks.
	 */
	public void pauseTasks() {
		if (taskClient != null) {
			taskClient.saveNewbieTaskTime();
		}
	}

	/**
	 * Asks for both the current and the next tasks.
	 */
	public void resumeTasks() {
		if (isEnabled()) {
			if (taskClient != null) {
				taskClient.getNewbieTaskCurrent();
			}
			if (taskClient != null) {
				taskClient.getNewbieTaskNext();
			}
		}
	}

	public ArrayList<NewbieTaskItemBean> getCurrentTasks() {
		return currentTasks != null ? currentTasks.tasks : null;
	}

	public ArrayList<NewbieTaskItemBean> getNextTasks() {
		return nextTasks != null ? nextTasks.taskItemList : null;
	}

	public void setCurrentTasks(NewbieTaskCurrent currentTasks) {
		this.currentTasks = currentTasks;
		// Stages are derived from the current day: day 3 gives current stage 3 and next stage 4. A
		// null value keeps the old stages.
		if (this.currentTasks != null) {
			currentStage = this.currentTasks.day;
			nextStage = currentStage + 1;
		}
		// Posted even for null, so observers refresh either way.
		MessageDispatcher.getInstance().post(new Tags.DebugTag());
	}

	public void setNextTasks(NewbieTaskNextBean nextTasks) {
		this.nextTasks = nextTasks;
		MessageDispatcher.getInstance().post(new Tags.DebugTag());
	}

	public int getCurrentStage() {
		return currentStage;
	}

	public long getCurrentEndTime() {
		return currentTasks != null ? currentTasks.surplusTime : 0;
	}

	public boolean isCurrentCompleted() {
		return currentTasks != null ? currentTasks.compAll : false;
	}

	public void submitTask(String taskId, int taskType) {
		if (!isEnabled()) {
			return;
		}
		if (taskType == 5 && !allowType5) {
			return;
		}
		if (taskClient != null) {
			taskClient.saveNewbieTask(taskId, taskType);
		}
	}

	public void refreshTasks(boolean now) {
		// Equivalent to now || isEnabled(), so a forced refresh runs even when disabled.
		if ((isEnabled() && !now) || now) {
			if (taskClient != null) {
				taskClient.getNewbieTaskCurrent();
			}
		}
	}

	public void startTasks() {
		if (isEnabled() && taskClient != null) {
			taskClient.getNewbieTaskIsShow();
		}
	}

	public void stopTasks() {
		if (isEnabled() && taskClient != null) {
			taskClient.saveNewbieTaskTime();
		}
	}

	public void trackEvent(String page, String action, String info) {
		if (isEnabled() && taskClient != null) {
			taskClient.addNewbieAddress(page, action, info);
		}
	}

	public void trackEventLater(String page, String action, String info) {
		if (isEnabled() && taskClient != null) {
			taskClient.updateNewbieAddress(page, action, info);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getRewardUrl(int roomId) {

		StringBuilder urlBuilder = new StringBuilder();
		// A fixed channel id sent with every reward url.
		final int channelId = 15;

		// The url carries user id, channel id, open id and room id in that order; e.g. roomId 42
		// ends the query with 'roomId=42'.
		urlBuilder.append("http://page.live.example/newbie/newcheckluckmobile/index.html?").append("userId=").append(LoginState.getUserId()).append("&").append("channelId=")
				.append(channelId).append("&").append("openid=").append(LoginState.getOpenId()).append("&").append("roomId=").append(roomId);
		Logger2.debug("NewbileTaskManager", "getRewardUrl :" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	public void setAllowType5(boolean allowType5) {
		this.allowType5 = allowType5;
	}

	public void setCurrentAddress(NewbieTaskSelectAddressBean address) {
		this.address = address;
	}

	public NewbieTaskSelectAddressBean getAddress() {
		return address;
	}

	/**
	 * Valid only when an address is stored and it reports success.
	 */
	public boolean isAddressValid() {
		return address != null && address.isSuccess();
	}

	public boolean isCurrentRecent() {
		// Recent means remaining time of at most 5 * 24 * 60 * 60 * 1000 = 432,000,000, which is
		// five days counted in milliseconds.
		return currentTasks != null && currentTasks.surplusTime <= 5 * 24 * 60 * 60 * 1000l;
	}
}
