/*
 * Declares the results for posting and reading push settings and for reporting push arrived and
 * visited, each tied to a Subscribe2 code from 201 to 208 with the failure one above the success.
 * PushSettingCallbackStub makes every method a no-op and returns itself as the binder.
 */
package com.eldanex.qiqi.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.modules.event.EventDispatcher.Subscribe2;

public interface PushSettingCallback extends IInterface{

    public static class PushSettingCallbackStub extends Binder implements PushSettingCallback{

        @Override
        public void onPostPushSettingFinsh() {

        }

        @Override
        public void onPostPushSettingFail(int error, String error_msg) {

        }

        /**
         * The third boolean is named push_other here but push_email on the interface; Java binds
         * arguments by position, so it is the same value.
         */
        @Override
        public void onGetPushSettingFinsh(boolean push_arrived, boolean push_visited, boolean push_other) {

        }

        @Override
        public void onGetPushSettingFail(int error, String error_msg) {

        }

        /**
         * Fail is declared before Finish for arrived and visited, but the codes still put success
         * first: 205 then 206, and 207 then 208.
         */
        @Override
        public void onSendPushArriedFail(int error, String error_msg) {

        }

        @Override
        public void onSendPushArriedFinish(int status) {

        }

        @Override
        public void onSendPushVisitedFail(int error, String error_msg) {

        }

        @Override
        public void onSendPushVisitedFinish(int status) {

        }

        /**
         * The stub returns itself, since Binder already implements IBinder.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    @Subscribe2(code = 201)
    public void onPostPushSettingFinsh();

    @Subscribe2(code = 202)
    public void onPostPushSettingFail(int error, String error_msg);

    @Subscribe2(code = 203)
    public void onGetPushSettingFinsh(boolean push_arrived, boolean push_visited, boolean push_email);

    @Subscribe2(code = 204)
    public void onGetPushSettingFail(int error, String error_msg);

    @Subscribe2(code = 206)
    public void onSendPushArriedFail(int error, String error_msg);

    @Subscribe2(code = 205)
    public void onSendPushArriedFinish(int status);

    @Subscribe2(code = 208)
    public void onSendPushVisitedFail(int error, String error_msg);

    @Subscribe2(code = 207)
    public void onSendPushVisitedFinish(int status);
}
