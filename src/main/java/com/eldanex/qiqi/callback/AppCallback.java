/*
 * Declares the app-level result callbacks and binds each method to a numeric code through the
 * EventDispatcher Subscribe2 annotation. Each success method is paired with a Fail method that
 * takes an error number and a message, and the Fail code is always one above its success code (103
 * then 104, 719 then 720). AppCallbackStub gives every method an empty body, so a listener can
 * extend it and override only the results it handles.
 */
package com.eldanex.qiqi.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.modules.event.EventDispatcher.Subscribe2;
import com.eldanex.qiqi.model.ActionMCar;
import com.eldanex.qiqi.model.MenuConfig;

import java.util.ArrayList;

public interface AppCallback extends IInterface {

    /**
     * Extending Binder makes the stub its own IBinder. Every override is a no-op, so any result a
     * subclass does not override is ignored. None of these overrides repeats a Subscribe2 code,
     * and Java does not inherit method annotations from an interface, so the codes exist only on
     * the interface declarations.
     */
    public static class AppCallbackStub extends Binder implements AppCallback {

        @Override
        public void onCheckVersionFinish() {

        }

        @Override
        public void onCheckVersionFail(int error, String error_msg) {

        }

        @Override
        public void onSuggestFinish() {

        }

        @Override
        public void onSuggestFail(int error, String error_msg) {

        }

        @Override
        public void onInitializeFinish() {

        }

        @Override
        public void onInitializeFail(int error, String error_msg) {

        }

        @Override
        public void onGetIllegalLibFinish(long time, StringBuilder str) {

        }

        @Override
        public void onGetIllegalLibFail(int error, String error_msg) {

        }

        @Override
        public void onGetActionsIdFinish() {

        }

        @Override
        public void onGetActionsIdFail(int error, String error_msg) {

        }

        @Override
        public void onActionMCarFinish(ArrayList<ActionMCar> mCars) {

        }

        @Override
        public void onActionMCarFail(int error, String error_msg) {

        }

        @Override
        public void onGetRoomActionInfo() {

        }

        @Override
        public void onGetRoomActionInfoFail(int error, String erro_msg) {

        }

        @Override
        public void onGetBottomMenuInfo(MenuConfig data) {

        }

        @Override
        public void onGetBottomMenuInfoFail(int error, String error_msg) {

        }

        @Override
        public void onGetNav() {

        }

        @Override
        public void onGetNavFail(int error, String error_msg) {

        }

        /**
         * Binder already implements IBinder, so the stub returns itself and no separate binder
         * object is created.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    @Subscribe2(code = 104)
    public void onCheckVersionFail(int error, String error_msg);

    @Subscribe2(code = 103)
    public void onCheckVersionFinish();

    @Subscribe2(code = 108)
    public void onSuggestFail(int error, String error_msg);

    @Subscribe2(code = 107)
    public void onSuggestFinish();

    @Subscribe2(code = 102)
    public void onInitializeFail(int error, String error_msg);

    @Subscribe2(code = 101)
    public void onInitializeFinish();

    @Subscribe2(code = 114)
    public void onGetIllegalLibFail(int error, String error_msg);

    /**
     * The result arrives as a long time plus a StringBuilder rather than a String, so an
     * implementer that keeps it holds a mutable buffer.
     */
    @Subscribe2(code = 113)
    public void onGetIllegalLibFinish(long time, StringBuilder str);

    @Subscribe2(code = 720)
    public void onGetActionsIdFail(int error, String error_msg);

    @Subscribe2(code = 719)
    public void onGetActionsIdFinish();

    @Subscribe2(code = 722)
    public void onActionMCarFail(int error, String error_msg);

    /**
     * The whole ActionMCar result arrives as one ArrayList on 721, and a failure of the same
     * request arrives on 722.
     */
    @Subscribe2(code = 721)
    public void onActionMCarFinish(ArrayList<ActionMCar> mCars);

    /**
     * This success method lacks the Finish suffix and is declared before its failure, but it still
     * pairs with the failure one code up, 801.
     */
    @Subscribe2(code = 800)
    public void onGetRoomActionInfo();

    @Subscribe2(code = 801)
    public void onGetRoomActionInfoFail(int error, String erro_msg);


    @Subscribe2(code = 816)
    public void onGetBottomMenuInfo(MenuConfig data);

    @Subscribe2(code = 817)
    public void onGetBottomMenuInfoFail(int error, String error_msg);

    /**
     * Success on 833 carries no payload, like onInitializeFinish; its failure arrives on 834 with
     * an error and a message.
     */
    @Subscribe2(code = 833)
    public void onGetNav();

    @Subscribe2(code = 834)
    public void onGetNavFail(int error, String error_msg);
}
