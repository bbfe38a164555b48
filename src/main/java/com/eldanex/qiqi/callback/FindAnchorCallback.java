/*
 * Declares the callbacks for finding anchors, anchor details, the love list with add and cancel,
 * and uploaded works and verification, binding each method to a Subscribe2 code from 742 to 755.
 * Success codes are even and each failure takes the next odd code (742/743 through 754/755).
 * FindAnchorCallbackStub implements them all as empty methods and returns itself from asBinder, so
 * a listener extends it and overrides only the callbacks it needs.
 */
package com.eldanex.qiqi.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.modules.event.EventDispatcher.Subscribe2;
import com.eldanex.qiqi.model.AnchorDetailBean;
import com.eldanex.qiqi.model.AnchorLoveBean;
import com.eldanex.qiqi.model.MediaItem;
import com.lorentzos.flingswipe.a_2;

import java.util.ArrayList;

public interface FindAnchorCallback extends IInterface {

    /**
     * Most overrides here repeat the interface's Subscribe2 code on the method itself, since Java
     * does not inherit method annotations from an interface. onGetUploadVerify and
     * onGetUploadVerifyFail carry no annotation, so their codes, 754 and 755, appear only on the
     * interface declarations.
     */
    public static class FindAnchorCallbackStub extends Binder implements FindAnchorCallback {

        /**
         * The stub is a Binder and therefore an IBinder, so it returns itself.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        @Subscribe2(code = 742)
        public void onGetFindAnchorFinish(ArrayList<a_2> dataList) {
        }

        @Override
        @Subscribe2(code = 743)
        public void onGetFindAnchorFail(int error, String error_msg){}

        @Override
        @Subscribe2(code = 744)
        public void onGetFindAnchorDetailFinish(AnchorDetailBean anchorDetailBean){}

        @Override
        @Subscribe2(code = 745)
        public void onGetFindAnchorDetailFail(int error, String error_msg){}

        /**
         * Three values arrive together, the AnchorLoveBean list, an int num and a hasMore flag,
         * and the stub drops all three.
         */
        @Override
        @Subscribe2(code = 746)
        public void onGetFindAnchorLoveListFinish(ArrayList<AnchorLoveBean> anchorLoveBeans, int num,boolean hasMore){}

        @Override
        @Subscribe2(code = 747)
        public void onGetFindAnchorLoveListFail(int error, String error_msg){}

        /**
         * The Finish path carries its own success flag and desc, separate from the failure
         * callback on 749; cancel, 750 and 751, follows the same shape.
         */
        @Override
        @Subscribe2(code = 748)
        public void onGetFindAnchorAddLoveFinish(boolean success, String desc){}

        @Override
        @Subscribe2(code = 749)
        public void onGetFindAnchorAddLoveFail(int error, String error_msg){}

        @Override
        @Subscribe2(code = 750)
        public void onGetFindAnchorCancelLoveFinish(boolean success, String desc){}

        @Override
        @Subscribe2(code = 751)
        public void onGetFindAnchorCancelLoveFail(int error, String error_msg){}

        /**
         * Uploaded works arrive as a MediaItem list on 752; the failure on 753 names its message
         * desc rather than error_msg.
         */
        @Override
        @Subscribe2(code = 752)
        public void onGetUploadWorks(ArrayList<MediaItem> mediaItems){}

        @Override
        @Subscribe2(code = 753)
        public void onGetUploadWorksFail(int error, String desc){}

        @Override
        public void onGetUploadVerify(){}

        @Override
        public void onGetUploadVerifyFail(int error, String error_msg){}

    }


    @Subscribe2(code = 742)
    public void onGetFindAnchorFinish(ArrayList<a_2> dataList);

    @Subscribe2(code = 743)
    public void onGetFindAnchorFail(int error, String error_msg);

    @Subscribe2(code = 744)
    public void onGetFindAnchorDetailFinish(AnchorDetailBean anchorDetailBean);

    @Subscribe2(code = 745)
    public void onGetFindAnchorDetailFail(int error, String error_msg);

    @Subscribe2(code = 746)
    public void onGetFindAnchorLoveListFinish(ArrayList<AnchorLoveBean> anchorLoveBeans, int num,boolean hasMore);

    @Subscribe2(code = 747)
    public void onGetFindAnchorLoveListFail(int error, String error_msg);

    @Subscribe2(code = 748)
    public void onGetFindAnchorAddLoveFinish(boolean success, String desc);

    @Subscribe2(code = 749)
    public void onGetFindAnchorAddLoveFail(int error, String error_msg);

    @Subscribe2(code = 750)
    public void onGetFindAnchorCancelLoveFinish(boolean success, String desc);

    @Subscribe2(code = 751)
    public void onGetFindAnchorCancelLoveFail(int error, String error_msg);

    @Subscribe2(code = 752)
    public void onGetUploadWorks(ArrayList<MediaItem> mediaItems);

    @Subscribe2(code = 753)
    public void onGetUploadWorksFail(int error, String desc);

    /**
     * Upload verification reports success with no payload; its failure is 755.
     */
    @Subscribe2(code = 754)
    public void onGetUploadVerify();

    @Subscribe2(code = 755)
    public void onGetUploadVerifyFail(int error,String error_msg);
}
