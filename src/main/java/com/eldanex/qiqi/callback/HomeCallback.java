/*
 * Gathers the home-screen result callbacks for recommendations, rankings, room categories, hot
 * activities, search and friends anchors, binding each method to a numeric code through
 * Subscribe2. The main block runs from 1000 to 1021 in Finish/Fail pairs, where each Fail is its
 * Finish code plus one, and further pairs sit at 784/785, 909 to 912 and 921 to 924.
 * HomeCallbackStub gives every method an empty body and returns itself as the binder, so a
 * listener extends it and overrides only the results it consumes.
 */
package com.eldanex.qiqi.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.modules.event.EventDispatcher.Subscribe2;
import com.eldanex.qiqi.model.ActivityBean2;
import com.eldanex.qiqi.model.AnchorCategoryBean;
import com.eldanex.qiqi.model.AnchorDetail;
import com.eldanex.qiqi.model.AnchorInfo;
import com.eldanex.qiqi.model.AnchorInfo2;
import com.eldanex.qiqi.model.AnchorOnlineInfo;
import com.eldanex.qiqi.model.AnchorSummary;
import com.eldanex.qiqi.model.ColorList;
import com.eldanex.qiqi.model.JsonBean;
import com.eldanex.qiqi.model.PicLink;
import com.eldanex.qiqi.model.RankItem;
import com.eldanex.qiqi.model.RoomCategory;
import com.eldanex.qiqi.model.RoomEntry;

import java.util.ArrayList;

public interface HomeCallback extends IInterface {

    /**
     * Only onSRPRoomListFinish and onSRPRoomListFAIL repeat their Subscribe2 codes here. The other
     * overrides carry no annotation, and Java does not copy method annotations onto an
     * implementation, so their codes exist only on the interface.
     */
    public static class HomeCallbackStub extends Binder implements HomeCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The recommended-anchor result carries two lists, JsonBean and RankItem, together with
         * pageIndex, status, a nextpage flag, the dataIfFromCache flag and latestUpdateTime. The
         * stub ignores all of them, so a subclass must override this method to see any of it.
         */
        @Override
        public void onGetRcmdAnchorInfoFinish(int pageIndex, String status, ArrayList<JsonBean> jsonBeans,
                ArrayList<RankItem> rankItems, boolean nextpage, boolean dataIfFromCache, long latestUpdateTime) {
        }

        @Override
        public void onGetRcmdAnchorInfoFail(int error, String error_msg, int status) {

        }

        /**
         * The day and week rankings share one shape, an AnchorInfo2 list plus istime and view.
         * They arrive on separate codes, 1002 and 1004, so a listener can tell them apart only by
         * which method runs.
         */
        @Override
        public void onGetAnchorDAYRankingInfoFinish(ArrayList<AnchorInfo2> jsonAnchorInfo, int istime, int view) {

        }

        @Override
        public void onGetAnchorDAYRankingInfoFail(int error, String error_msg) {

        }

        @Override
        public void onGetAnchorWEEKRankingInfoFinish(ArrayList<AnchorInfo2> jsonAnchorInfo, int istime, int view) {

        }

        @Override
        public void onGetAnchorWEEKRankingInfoFail(int error, String error_msg) {

        }

        @Override
        public void onGetRoomCateInfoFinish(ArrayList<RoomCategory> mRoomInfos) {

        }

        @Override
        public void onGetRoomCateInfoFail(int error, String error_msg) {

        }

        @Override
        public void onGetHotActivityListFinish(ArrayList<ActivityBean2> dataList) {

        }

        @Override
        public void onGetHotActivityListFail(int error, String error_msg) {

        }

        /**
         * Subscribing to and unsubscribing from a hot activity report success with no payload.
         * Their failures, 1011 and 1013, carry an error and a message.
         */
        @Override
        public void onSubHotActivityFinish() {

        }

        @Override
        public void onSubHotActivityFail(int error, String error_msg) {

        }

        @Override
        public void onDelSubHotActivityFinish() {

        }

        @Override
        public void onDelSubHotActivityFail(int error, String desc) {

        }

        @Override
        public void onSplashLogoFinish() {

        }

        @Override
        public void onSplashLogoFail(int error, String error_msg) {

        }


        /**
         * Search results come as two lists, RoomEntry and AnchorSummary, with userTotal and
         * roomTotal passed as separate ints alongside them.
         */
        @Override
        public void onSearchFinish(ArrayList<RoomEntry> dataList_pic, int userTotal, int roomTotal,
                                   ArrayList<AnchorSummary> dataList_anchor) {
        }

        @Override
        public void onSearchFail(int error, String desc) {
        }

        /**
         * The search page delivers a PicLink list and a separate AnchorSummary list, dataList_hot,
         * in the same call.
         */
        @Override
        public void onSearchPageFinish(ArrayList<PicLink> dataList, ArrayList<AnchorSummary> dataList_hot) {
        }

        @Override
        public void onSearchPageFail(int error, String desc) {

        }

        @Override
        public void onSearchAutoPromptFinish(ColorList colorList) {

        }

        @Override
        public void onSearchAutoPromptFail(int error, String error_msg) {

        }

        /**
         * This override repeats the interface's code 784, which lies outside the 1000 to 1021
         * block used by the other search callbacks.
         */
        @Override
        @Subscribe2(code = 784)
        public void onSRPRoomListFinish() {}

        @Override
        @Subscribe2(code = 785)
        public void onSRPRoomListFAIL(int error, String error_msg) {}


        /**
         * One callback delivers two lists, RankItem entries and AnchorDetail entries, together
         * with the paging values.
         */
        @Override
        public void onGetFriendsAnchorListFinish(ArrayList<RankItem> dataList_anchor,
                                                 ArrayList<AnchorDetail> dataList_ad, String tagName, int page, int totalPage) {

        }

        /**
         * Like onGetRcmdAnchorInfoFail, this failure carries a third int, status.
         */
        @Override
        public void onGetFriendsAnchorListFail(int error, String error_msg, int status) {

        }

        @Override
        public void onGetFriendsAnchorCategoryFinish(ArrayList<AnchorCategoryBean> categories) {

        }

        @Override
        public void onGetFriendsAnchorCategoryFail(int error, String error_msg) {

        }

        /**
         * The recommendation arrives as an AnchorInfo list. The interface names this parameter
         * data, but Java matches overrides by type, not by name.
         */
        @Override
        public void onGetFriendsSearchRecommend(ArrayList<AnchorInfo> datalist) {

        }

        @Override
        public void onGetFriendsSearchRecommendFail(int error, String error_msg) {

        }

        /**
         * The search result is a single AnchorOnlineInfo rather than a list, unlike the
         * recommendation callback just above it.
         */
        @Override
        public void onGetFriendsSearchResult(AnchorOnlineInfo otherItem) {

        }

        @Override
        public void onGetFriendsSearchResultFail(int error, String error_msg) {

        }
    }

    /**
     * Code 1000 opens the home block, and the failure for this request is 1001.
     */
    @Subscribe2(code = 1000)
    public void onGetRcmdAnchorInfoFinish(int pageIndex, String status, ArrayList<JsonBean> jsonBeans, ArrayList<RankItem> rankItems,
                                          boolean nextpage, boolean dataIfFromCache, long latestUpdateTime);

    @Subscribe2(code = 1001)
    public void onGetRcmdAnchorInfoFail(int error, String error_msg, int status);

    @Subscribe2(code = 1002)
    public void onGetAnchorDAYRankingInfoFinish(ArrayList<AnchorInfo2> jsonAnchorInfo, int istime, int view);

    @Subscribe2(code = 1003)
    public void onGetAnchorDAYRankingInfoFail(int error, String error_msg);

    @Subscribe2(code = 1004)
    public void onGetAnchorWEEKRankingInfoFinish(ArrayList<AnchorInfo2> jsonAnchorInfo, int istime, int view);

    @Subscribe2(code = 1005)
    public void onGetAnchorWEEKRankingInfoFail(int error, String error_msg);

    @Subscribe2(code = 1006)
    public void onGetRoomCateInfoFinish(ArrayList<RoomCategory> mRoomInfos);

    @Subscribe2(code = 1007)
    public void onGetRoomCateInfoFail(int error, String error_msg);

    @Subscribe2(code = 1008)
    public void onGetHotActivityListFinish(ArrayList<ActivityBean2> dataList);

    @Subscribe2(code = 1009)
    public void onGetHotActivityListFail(int error, String error_msg);

    @Subscribe2(code = 1010)
    public void onSubHotActivityFinish();

    @Subscribe2(code = 1011)
    public void onSubHotActivityFail(int error, String error_msg);

    @Subscribe2(code = 1012)
    public void onDelSubHotActivityFinish();

    @Subscribe2(code = 1013)
    public void onDelSubHotActivityFail(int error, String desc);

    @Subscribe2(code = 1014)
    public void onSplashLogoFinish();

    @Subscribe2(code = 1015)
    public void onSplashLogoFail(int error, String error_msg);

    @Subscribe2(code = 1016)
    public void onSearchFinish(ArrayList<RoomEntry> dataList_pic, int userTotal, int roomTotal,
                               ArrayList<AnchorSummary> dataList_anchor);

    @Subscribe2(code = 1017)
    public void onSearchFail(int error, String desc);

    /**
     * Auto prompt takes 1018 and 1019 and search page takes 1020 and 1021, though the stub lists
     * them in the other order. Declaration order does not matter here, because only the signature
     * and the code on each declaration count.
     */
    @Subscribe2(code = 1018)
    public void onSearchAutoPromptFinish(ColorList colorList);

    @Subscribe2(code = 1019)
    public void onSearchAutoPromptFail(int error, String error_msg);

    @Subscribe2(code = 1020)
    public void onSearchPageFinish(ArrayList<PicLink> dataList, ArrayList<AnchorSummary> dataList_hot);

    @Subscribe2(code = 1021)
    public void onSearchPageFail(int error, String desc);

    /**
     * 784 and 785 stand apart from the 1000 block, and the stub repeats both codes on its
     * overrides.
     */
    @Subscribe2(code = 784)
    public void onSRPRoomListFinish();

    @Subscribe2(code = 785)
    public void onSRPRoomListFAIL(int error, String error_msg);

    /**
     * tagName, page and totalPage pass through as given; nothing here interprets them.
     */
    @Subscribe2(code = 921)
    public void onGetFriendsAnchorListFinish(ArrayList<RankItem> dataList_anchor, ArrayList<AnchorDetail> dataList_ad,
                                             String tagName, int page, int totalPage);

    /**
     * This three-argument failure has the same shape as onGetRcmdAnchorInfoFail on 1001.
     */
    @Subscribe2(code = 922)
    public void onGetFriendsAnchorListFail(int error, String error_msg, int status);


    @Subscribe2(code = 923)
    public void onGetFriendsAnchorCategoryFinish(ArrayList<AnchorCategoryBean> categories);

    @Subscribe2(code = 924)
    public void onGetFriendsAnchorCategoryFail(int error, String error_msg);

    /**
     * Recommend (909/910) and search result (911/912) sit just below the friends-list block at 921
     * to 924.
     */
    @Subscribe2(code = 909)
    public void onGetFriendsSearchRecommend(ArrayList<AnchorInfo> data);

    @Subscribe2(code = 910)
    public void onGetFriendsSearchRecommendFail(int error, String error_msg);

    @Subscribe2(code = 911)
    public void onGetFriendsSearchResult(AnchorOnlineInfo otherItem);

    @Subscribe2(code = 912)
    public void onGetFriendsSearchResultFail(int error, String error_msg);
}
