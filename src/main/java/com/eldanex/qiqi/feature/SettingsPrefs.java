/*
 * Reads and writes user settings and one-time guide flags as keys of the "qiqi" preferences
 * through PrefsUtil. Two opposite conventions are mixed here. The message notice, room animation,
 * motoring, nobility and SRP-tip checks report enabled when the stored int is 0. The new-user and
 * guide checks report true only when it is 1. Each setter writes the raw int it is given, so
 * callers must pass the value that matches the getter's convention. AppStats and SplashLogoManager
 * use the same "qiqi" store, so all their keys share one namespace.
 */
package com.eldanex.qiqi.feature;

import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;

public class SettingsPrefs {

    /**
     * Passing 0 to setMessageNotice turns this on; any other value, such as 1 or 2, turns it off.
     */
    public static boolean isMessageNoticeEnabled() {
       return PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
               "message_notice") == 0;
    }

    public static boolean isRoomAnimationEnabled() {
        return PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "room_animation") == 0;
    }
    
    public static boolean isMotoringStateEnabled() {
        return PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "motoring_state") == 0;
    }
    
    public static boolean isNobilityStateEnabled() {
        return PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "nobility_state") == 0;
    }
    
    /**
     * Returns the raw stored colour int; no default value is chosen here.
     */
    public static int getChatFontColor(){
    	return PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
    			"chat_font_color");
    }

    /**
     * Returns the raw flag rather than a boolean, leaving its meaning to callers.
     */
    public static int getFirstSetFontColorFlag() {
        return PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "has_first_set_font_color");
    }

    /**
     * Same 0-means-on rule, so setShowSrpTip(1) makes this return false.
     */
    public static boolean isShowSrpTipEnabled() {
        return PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "show_srptip_state") == 0;
    }

    public static void setMessageNotice(int value) {
        PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "message_notice", value);
    }
    
    /**
     * Pass 0 to enable room animation, since isRoomAnimationEnabled tests for 0.
     */
    public static void setRoomAnimation(int value) {
    	 PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "room_animation", value);
    }

    public static void setSaveFlow(int value) {
        PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "save_flow", value);
    }
    
    public static void setMotoringState(int value) {
   	 PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
               "motoring_state", value);
   }

    public static void setNobilityState(int value) {
        PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "nobility_state", value);
    }

    public static void setChatFontColor(int value){
        PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi","chat_font_color", value);
    }

    public static void setFirstSetFontColorFlag(int value){
        PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "has_first_set_font_color", value);
    }

    public static void setShowSrpTip(int value) {
        PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "show_srptip_state", value);
    }

    /**
     * Pairs with isNewUser: write 1 to mark a new user; any other value clears it.
     */
    public static void setNewUser(int value) {
        PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "is_new_user", value);
    }
    
    /**
     * Only exactly 1 counts; 0, 2 or any other stored value reads as not new.
     */
    public static boolean isNewUser() {
    	return PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "is_new_user") == 1;
    }

    /**
     * Write 1 to make isShowNoviceGuide report true.
     */
    public static void setShowNoviceGuide(int value){
        PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(),"qiqi",
                "is_show_novice_guide",value);
    }

    public static boolean isShowNoviceGuide(){
        return PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(),"qiqi",
                "is_show_novice_guide") == 1;
    }

    public static void setShowRecommendAnchor(int value) {
        PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "is_show_recommend_anchor", value);
    }

    public static boolean isShowRecommendAnchor() {
        return PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "is_show_recommend_anchor") == 1;
    }

    public static void setShowCompleteAllTaskGuide(int value) {
        PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "is_show_complete_all_task_guide", value);
    }

    public static boolean isShowCompleteAllTaskGuide() {
        return PrefsUtil.getInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "is_show_complete_all_task_guide") == 1;
    }

    /**
     * Free-form string kept beside the complete-all-task guide flag; it is stored and returned
     * exactly as given.
     */
    public static String getShowCompleteAllTaskGuideInfo() {
        return PrefsUtil.getString(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "show_complete_all_task_guide_info");
    }

    public static void setShowCompleteAllTaskGuideInfo(String value) {
        PrefsUtil.putString(QiQiApplication.getInstance2().getApplicationContext(), "qiqi",
                "show_complete_all_task_guide_info", value);
    }

    /**
     * Stores the home tip state under its own key, with no check on the value.
     */
    public static void setHomeTipState(int value) {
        PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "home_tip_state", value);
    }

    public static void setPersonalTipState(int value) {
        PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "personal_tip_state", value);
    }

    public static void setShowNewbieTask(int value) {
        PrefsUtil.putInt(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "is_show_newbie_task", value);
    }
}
