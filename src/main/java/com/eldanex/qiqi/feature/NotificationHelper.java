/*
 * Lazily creates one shared holder of the system NotificationManager and cancels the notification
 * whose id is held in notificationId.
 */
package com.eldanex.qiqi.feature;

import android.app.NotificationManager;

import com.eldanex.qiqi.QiQiApplication;

public class NotificationHelper {

	private static NotificationHelper instance;
	private static final Object lock = new Object();
	private NotificationManager notificationManager;
	
	
	public static int noticeIdFirst = 11;
	public static int noticeIdSecond = 12;
    public int notificationId = 1001;
    
	private NotificationHelper() {
		notificationManager = (NotificationManager) QiQiApplication.getInstance2().getSystemService(
		        "notification");
	}
	
	/**
	 * Creation and lookup both run under lock, so concurrent first calls still build a single
	 * instance.
	 */
	public static NotificationHelper getInstance() {
		synchronized (lock) {
			if(instance == null) {
				instance = new NotificationHelper();
			}
			return instance;
		}
	}

	/**
	 * Does nothing if getSystemService returned null.
	 */
	public void cancelNotification(){
        if(notificationManager != null){
            notificationManager.cancel(notificationId);
        }
    }

}
