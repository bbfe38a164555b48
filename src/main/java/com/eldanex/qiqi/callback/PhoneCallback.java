/*
 * Collects the phone-related results: code verification, remaining code time, phone-code login,
 * third-party login failure, and checks for and performing of phone binding. Each method carries a
 * Subscribe2 code, with success and failure in adjacent pairs (1810/1811 through 1814/1815,
 * 891/892, 873/874, 875/876), while onThirdLoginFail stands alone on 11002. PhoneCallbackStub
 * implements every method as a no-op and returns itself from asBinder.
 */
package com.eldanex.qiqi.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.modules.event.EventDispatcher.Subscribe2;
import com.eldanex.qiqi.model.LoginUserInfo;

public interface PhoneCallback extends IInterface {

    /**
     * The overrides for 1812 to 1815 repeat their codes. The rest carry no annotation of their own
     * and rely on the interface declarations.
     */
    public static class PhoneCallbackStub extends Binder implements PhoneCallback {

        /**
         * The parameter is a boxed Boolean, so unlike the primitive flags elsewhere in this
         * interface it can arrive as null, and an override that unboxes it must handle that case.
         */
        @Override
        public void onGetCodeVerificationFinish(Boolean isCodeExitst) {

        }

        @Override
        public void onGetCodeVerificationFail(int error, String error_msg) {

        }

        @Override
        @Subscribe2(code = 1812)
        public void onGetCodeSurplusTimeFinish(int time) {}

        @Override
        @Subscribe2(code = 1813)
        public void onGetCodeSurplusTimeFail(int error, String error_msg) {}

        @Override
        @Subscribe2(code = 1814)
        public void onGetCodePhoneLoginFinish(LoginUserInfo userInfo) {}

        @Override
        @Subscribe2(code = 1815)
        public void onGetCodePhoneLoginFail(int error, String error_msg) {}

        /**
         * This interface has no third-party login success callback; only the failure is declared
         * here.
         */
        @Override
        public void onThirdLoginFail(int error, String error_msg) {

        }

        @Override
        public void onUserPhoneHasBindFinish(boolean hasBind) {

        }

        @Override
        public void onUserPhoneHasBindFail(int error, String error_msg) {

        }

        @Override
        public void onPhoneCanBindFinish(boolean canBind) {

        }

        @Override
        public void onPhoneCanBindFail(int error, String error_msg) {

        }

        @Override
        public void onPhoneBindFinish() {

        }

        @Override
        public void onPhoneBindFail(int error, String error_msg) {

        }

        /**
         * Since Binder is an IBinder, the stub hands back itself.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    @Subscribe2(code = 1810)
    public void onGetCodeVerificationFinish(Boolean isCodeExitst);

    @Subscribe2(code = 1811)
    public void onGetCodeVerificationFail(int error, String error_msg);

    @Subscribe2(code = 1812)
    public void onGetCodeSurplusTimeFinish(int time);

    @Subscribe2(code = 1813)
    public void onGetCodeSurplusTimeFail(int error, String error_msg);

    @Subscribe2(code = 1814)
    public void onGetCodePhoneLoginFinish(LoginUserInfo userInfo);

    @Subscribe2(code = 1815)
    public void onGetCodePhoneLoginFail(int error, String error_msg);

    /**
     * 11002 is far from the other codes here, and no success code sits next to it in this
     * interface.
     */
    @Subscribe2(code = 11002)
    public void onThirdLoginFail(int error, String error_msg);

    @Subscribe2(code = 891)
    public void onUserPhoneHasBindFinish(boolean hasBind);

    @Subscribe2(code = 892)
    public void onUserPhoneHasBindFail(int error, String error_msg);

    /**
     * Whether a phone can be bound (873/874) and the binding itself (875/876) use adjacent code
     * pairs. The bind check on 891/892 sits apart from them.
     */
    @Subscribe2(code = 873)
    public void onPhoneCanBindFinish(boolean canBind);

    @Subscribe2(code = 874)
    public void onPhoneCanBindFail(int error, String error_msg);

    @Subscribe2(code = 875)
    public void onPhoneBindFinish();

    @Subscribe2(code = 876)
    public void onPhoneBindFail(int error, String error_msg);
}
