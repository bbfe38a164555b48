/*
 * Stores app usage counters and install state as ints in the "qiqi" preferences through PrefsUtil,
 * and builds system and app version strings. Every preference access goes through
 * QiQiApplication.getInstance2(). Most counters are plain read and write pairs. incrementOptCount
 * instead reads, adds one and writes back. getSetupType relies on checkAndMarkVersionUsed to move
 * its stored state forward.
 */
package com.eldanex.qiqi.feature;

import android.os.Build;

import com.eldanex.modules.app.QiQiBaseApplication;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.utils.InstallationIdManager;

public class AppStats {
	
	public static int getCycleId() {
		return PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "cycleId");
	}

	public static int getQCount() {
		return PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "qCount");
	}

	public static void setCycleId(int cycleId) {
		PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "cycleId", cycleId);
	}
	
	public static void setQCount(int value){
		PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "qCount", value);
	}
	
	public static int getPlayCount(){
		return PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "playcount");
	}
	
	public static void setPlayCount(int value){
		PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi","playcount", value);
	}

    /**
     * Returns the new value: a stored optcount of 4 is written back and returned as 5.
     */
    public static int incrementOptCount() {
        int value = PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi","optcount");
        value += 1;
        setOptCount(value);
        return value;
    }
	
	public static void setOptCount(int value){
		PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi","optcount", value);
	}
	
	/**
	 * Gives "android " plus the OS release, a comma and the manufacturer; release 10 yields
	 * "android 10," followed by the manufacturer name.
	 */
	public static String getSystemVersion(){
		return "android "+Build.VERSION.RELEASE +","+Build.MANUFACTURER;
		
	}

    /**
     * Joins the version prefix and the installation id with no separator between them.
     */
    public static String getAppVersion() {
        return QiQiApplication.versionPrefix+ InstallationIdManager.getInstallationId(QiQiApplication.getInstance2());
    }

    /**
     * The flag key carries the channel, so each channel is tracked on its own. The first call for
     * a channel returns false and sets the flag to 1. Every later call for that channel sees a
     * nonzero value and returns true.
     */
    private static boolean checkAndMarkVersionUsed() {
        boolean ret = false;
        String key = "current_version_is_used" + QiQiBaseApplication.channel;
        int value = PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", key, 0);
        if(value != 0){
            ret = true;
        }
        if(!ret){
            PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", key, 1);
        }
        return ret;
    }

    /**
     * Advances setup_type only on the first call for the current channel: 0 becomes 1, 1 becomes
     * 2, and 2 stays 2. A fresh install returns 1, and later calls keep returning 1. The first
     * call after the channel value changes returns 2.
     */
    public static int getSetupType() {
        int setup_type = PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "setup_type", 0);
        if(!checkAndMarkVersionUsed()){
            if(setup_type == 0){
                setup_type = 1;
                PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "setup_type", 1);
            }
            else if(setup_type == 1){
                setup_type = 2;
                PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "setup_type", setup_type);
            }
        }

        return setup_type;
    }

}
