/*
 * Callback contract that mixes control calls (requestRoomState, refresh, reset, stopRoom) with
 * notifications carrying user, notice, post, gift, money, event, team, pendant, channel and mic
 * data. The nested Stub gives all twenty-eight methods empty bodies, so implementers override only
 * what they need.
 */
package com.eldanex.qiqi.room.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.qiqi.room.bean.DragonPostBean;
import com.eldanex.qiqi.room.bean.GiftQingmengBean;
import com.eldanex.qiqi.room.bean.GlobalMessage;
import com.eldanex.qiqi.room.bean.HeroPostBean;
import com.eldanex.qiqi.room.bean.JoinTeamBean;
import com.eldanex.qiqi.room.bean.NamePendantBean;
import com.eldanex.qiqi.room.bean.RoomEventBean;
import com.eldanex.qiqi.room.bean.SrpAddMoneyBean;
import com.eldanex.qiqi.room.bean.SrpExplodeBean;
import com.eldanex.qiqi.room.bean.UserInfoBean;
import com.eldanex.qiqi.room.message.mic.ItemListA;
import com.eldanex.qiqi.room.message.mic.ItemListB;
import com.eldanex.qiqi.room.message.mic.LongArrayMessage;
import com.eldanex.qiqi.room.message.structure.ChannelMessage;
import com.eldanex.qiqi.room.message.structure.MicEntry;
import com.eldanex.qiqi.room.message.structure.MicState;

public interface IRoomService extends IInterface {
	public void requestRoomState();

	public void refresh();
	public void reset();
	
	/**
	 * onUserId, onResult, onCode and onText each pass a single plain value, and onNotice passes
	 * four loose values. The remaining notifications each pass one bean or message object.
	 */
	public void onUserId(long userId);
	public void onResult(int result);
	public void onNotice(int counts, String name, String url, long noticeId);
	public void onDragonPost(DragonPostBean dragonPost);
  /**
   * This method is declared without public and indented with spaces. Interface methods are
   * implicitly public, so it behaves exactly like its neighbours.
   */
  void onGiftQingmeng(GiftQingmengBean giftQingmeng);
	public void onText(String text);
	public void onCode(int code);
	public void onGlobalMessage(GlobalMessage globalMessage);
	public void onUserInfo(UserInfoBean userInfo);
	public void onSrpAddMoney(SrpAddMoneyBean addMoney);
	public void onSrpExplode(SrpExplodeBean explode);
	public void onHeroPost(HeroPostBean heroPost);
	public void onRoomEvent(RoomEventBean roomEvent);
	public void onJoinTeam(JoinTeamBean joinTeam);
	public void onNamePendant(NamePendantBean namePendant);
	
	public void onItemListA(ItemListA itemListA);
	public void onItemListB(ItemListB itemListB);

	public void onLongArrayMessage(LongArrayMessage longArrayMessage);
	
	/**
	 * Adding and removing a channel message share the ChannelMessage type, so the method called is
	 * the only thing that says which one happened.
	 */
	public void onChannelMessage(ChannelMessage channelMessage);
	public void onChannelMessageRemoved(ChannelMessage channelMessage);
	
	/**
	 * Mic entries and mic states each come in a single form and an array form. The two forms reach
	 * different methods, so an implementer must handle each one.
	 */
	public void onMicEntry(MicEntry micEntry);
	public void onMicEntries(MicEntry[] micEntries);
	public void onMicState(MicState micState);
	public void onMicStates(MicState[] micStates);
	
	public void stopRoom();

	/**
	 * Being concrete, Stub must define all twenty-eight methods. Its order differs from the
	 * interface, which has no effect because Java matches methods by signature.
	 */
	public class Stub extends Binder implements IRoomService {
		@Override
		public IBinder asBinder() {
			return null;
		}

		public void onUserInfo(UserInfoBean userInfo) {}
		public void onUserId(long userId) {}
		public void onResult(int result) {}
		public void onNotice(int counts, String name, String url, long noticeId) {}
		public void onMicStates(MicState[] micStates) {}
		public void onMicState(MicState micState) {}
		public void onMicEntries(MicEntry[] micEntries) {}
		public void onMicEntry(MicEntry micEntry) {}
		public void onLongArrayMessage(LongArrayMessage longArrayMessage) {}
		public void onItemListA(ItemListA itemListA) {}
		public void onItemListB(ItemListB itemListB) {}
		public void onHeroPost(HeroPostBean heroPost) {}
		public void onDragonPost(DragonPostBean dragonPost) {}
    public void onGiftQingmeng(GiftQingmengBean giftQingmeng){}
		public void onGlobalMessage(GlobalMessage globalMessage) {}
		public void onCode(int code) {}
		public void onChannelMessageRemoved(ChannelMessage channelMessage) {}
		public void onChannelMessage(ChannelMessage channelMessage) {}
		public void reset() {}
		public void refresh() {}
		public void requestRoomState() {}
		public void stopRoom() {}
		public void onText(String text) {}
		public void onSrpExplode(SrpExplodeBean explode) {}
		public void onSrpAddMoney(SrpAddMoneyBean addMoney) {}
		public void onRoomEvent(RoomEventBean roomEvent) {}
		public void onJoinTeam(JoinTeamBean joinTeam) {}
		public void onNamePendant(NamePendantBean namePendant) {}
	}

}
