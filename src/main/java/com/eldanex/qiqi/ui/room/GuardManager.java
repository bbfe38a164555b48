/*
 * Holds the guard member list and message as one shared instance and offers a helper that keeps
 * only the last few characters of a text.
 */
package com.eldanex.qiqi.ui.room;

import android.text.TextUtils;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.model.GroupMemberList;

public class GuardManager {

    private static GuardManager sGuardManager;

    /**
     * The instance is created on the first call and returned to every later caller.
     */
    public static GuardManager getInstance() {
        if (null == sGuardManager) {
            sGuardManager = new GuardManager();
        }
        return sGuardManager;
    }

    /**
     * Returns "" for null or empty input and the text unchanged when getTextLength gives 4 or
     * less; otherwise it sums lengths from the end and cuts where the sum passes 4, so if each
     * character measured 1, "abcdef" would return "cdef".
     */
    public static String subString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            // 取4个字符
            int valueLength = NetworkUtils.getTextLength(str);
            if (valueLength > 4) {
                valueLength = 0;
                for (int index = str.length() - 1; index >= 0; index--) {
                    valueLength += NetworkUtils.getTextLength(str.charAt(index) + "");
                    if (valueLength > 4) {
                        return str.substring(index + 1);
                    }
                }
                return "";
            }
            return str;
        }
    }

    public GroupMemberList guardContent;
    public String guardMessage;

    public boolean isOpenGuard() {
        Logger2.debug("GuardManager", "GuardManager,CLASS GuardManager,FUNC isOpenGuard() RUN ...");
        boolean result = false;
        // True only when guardContent and its members list are both set and the list has at least
        // one entry.
        if (null != guardContent && null != guardContent.members && guardContent.members.size() > 0) {
            result = true;
        } else {
            Logger2.debug("GuardManager", "GuardManager,CLASS GuardManager,"
                    + "FUNC isOpenGuard(),mGuardContent == null || mGuardContent.list == null || mGuardContent.list.size() <= 0");

        }
        return result;
    }



}
