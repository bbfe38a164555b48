/*
 * Callback contract for room responses and notifications about presents, room battles, notices,
 * mic info and broadcasts, with one typed object per method. Fifteen of the sixteen parameter
 * types come from the response message package, and the broadcast notice comes from the extended
 * packet package. The nested Stub implements all sixteen methods as empty overrides, so a listener
 * can subclass it and handle only the messages it needs.
 */
package com.eldanex.qiqi.room.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.qiqi.room.message.response.BattleSettleInfo;
import com.eldanex.qiqi.room.message.response.MicInfoResponse;
import com.eldanex.qiqi.room.message.response.PackagePresentId;
import com.eldanex.qiqi.room.message.response.PresentDetailInfo;
import com.eldanex.qiqi.room.message.response.PresentEventInfo;
import com.eldanex.qiqi.room.message.response.PresentFailNotify;
import com.eldanex.qiqi.room.message.response.PresentGoodsInfo;
import com.eldanex.qiqi.room.message.response.PresentGoodsNotify;
import com.eldanex.qiqi.room.message.response.PresentMessageInfo;
import com.eldanex.qiqi.room.message.response.PresentRecordInfo;
import com.eldanex.qiqi.room.message.response.PresentStatInfo;
import com.eldanex.qiqi.room.message.response.RoomBattleGiftInfo;
import com.eldanex.qiqi.room.message.response.RoomBattleState;
import com.eldanex.qiqi.room.message.response.RoomNoticeInfo;
import com.eldanex.qiqi.room.message.response.StopNotice;
import com.eldanex.qiqi.room.packet.extended.BroadcastNotifyPacket;

public interface IRoomPacketListener extends IInterface {
    public void onPresentDetailInfo(PresentDetailInfo packet);
    public void onRoomBattleState(RoomBattleState roomBattleState);
    public void onBattleSettleInfo(BattleSettleInfo bse);
    /**
     * Dropping public changes nothing. Interface methods are implicitly public, so these methods
     * and the explicitly public ones bind the same way.
     */
    void onRoomNoticeInfo(RoomNoticeInfo roomNoticeInfo);
    void onPresentGoodsInfo(PresentGoodsInfo presentGoodsInfo);
    void onPresentRecordInfo(PresentRecordInfo presentRecordInfo);
    void onPresentFailNotify(PresentFailNotify presentFailNotify);
    void onPresentGoodsNotify(PresentGoodsNotify presentGoodsNotify);
    void onRoomBattleGiftInfo(RoomBattleGiftInfo roomBattleGiftInfo);

    void onBroadcastNotify(BroadcastNotifyPacket packet);

    public void onPackagePresentId(PackagePresentId packet);

    public void onMicInfoResponse(MicInfoResponse micInfoResponse);

    public void onPresentStatInfo(PresentStatInfo presentStatInfo);

    public void onStopNotice(StopNotice stopNotice);

    public void onPresentEventInfo(PresentEventInfo presentEventInfo);

    public void onPresentMessageInfo(PresentMessageInfo presentMessageInfo);

    public class Stub extends Binder implements IRoomPacketListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onPresentGoodsInfo(PresentGoodsInfo presentGoodsInfo) {

        }

        @Override
        public void onPresentFailNotify(PresentFailNotify presentFailNotify) {

        }

        @Override
        public void onPresentGoodsNotify(PresentGoodsNotify presentGoodsNotify) {

        }

        @Override
        public void onPresentDetailInfo(PresentDetailInfo packet) {

        }

        @Override
        public void onRoomBattleState(RoomBattleState roomBattleState) {

        }

        @Override
        public void onBattleSettleInfo(BattleSettleInfo bse) {

        }

        @Override
        public void onRoomNoticeInfo(RoomNoticeInfo roomNoticeInfo) {

        }

        @Override
        public void onRoomBattleGiftInfo(RoomBattleGiftInfo roomBattleGiftInfo) {

        }

        @Override
        public void onBroadcastNotify(BroadcastNotifyPacket packet) {

        }

        @Override
        public void onPackagePresentId(PackagePresentId packet) {

        }

        @Override
        public void onMicInfoResponse(MicInfoResponse micInfoResponse) {

        }

        @Override
        public void onPresentStatInfo(PresentStatInfo presentStatInfo) {

        }

        @Override
        public void onPresentRecordInfo(PresentRecordInfo presentRecordInfo) {

        }

        @Override
        public void onStopNotice(StopNotice stopNotice) {

        }

        @Override
        public void onPresentEventInfo(PresentEventInfo presentEventInfo) {

        }

        @Override
        public void onPresentMessageInfo(PresentMessageInfo presentMessageInfo) {

        }
    }

}
