package com.eldanex.qiqi.utils;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.model.NavigateInfo;
import com.eldanex.qiqi.request.ReportRequest;

/**
 * Sends failures the app meets to the report server.
 */
public class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();
    private final ReportRequest request = new ReportRequest("ErrorReporter");

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(String message) {
        request.reportException(message);
    }

    public void report(String category, String message) {
        request.reportException(category + ":" + message);
    }

    /** A failed sign-in or sign-out of this kind (wechat, qq, phone ...). */
    public void report(String business, String message, boolean isLogout) {
        request.reportMobileLogin(business, message, isLogout);
    }

    public void reportFriendDuration(int duration, long operTime) {
        request.reportFriendStay(duration, operTime);
    }

    /** Records the room servers in use (no failure: nothing is reported). */
    public void recordNavigateInfo(NavigateInfo info) {
        Logger2.info("ErrorReporter", String.valueOf(info));
    }
}
