/*
 * Holds mic-related event payloads as nested classes whose public fields are set by their
 * constructors. MicUpdate and MicRequest wrap a RoomMessages Announce or Invite together with an
 * index. UserMic and SpeakerInfo pair a RoomUserInfo with a position, and EnableMic carries no
 * data.
 */
package com.eldanex.live.sdk.room.event;

import com.eldanex.live.sdk.bean.RoomUserInfo;

public class MicEvents {

  public static class Slot {
    public int slot;

    public Slot(int slot) {
      this.slot = slot;
    }
  }

  public static class MicUpdate {
    public RoomMessages.Announce info;
    public int index;

    public MicUpdate(RoomMessages.Announce info, int index) {
      this.info = info;
      this.index = index;
    }
  }

  public static class MicRequest {
    public RoomMessages.Invite info;
    public int index;

    public MicRequest(RoomMessages.Invite info, int index) {
      this.info = info;
      this.index = index;
    }
  }

  public static class EnableMic {}

  /**
   * Same shape as SpeakerInfo; position is stored without any range check.
   */
  public static class UserMic {
    public RoomUserInfo user;
    public int position;

    public UserMic(RoomUserInfo user, int position) {
      this.user = user;
      this.position = position;
    }
  }
  
	public static class SpeakerInfo {
		public RoomUserInfo user;
		public int index;

		public SpeakerInfo(RoomUserInfo user, int index) {
			this.user = user;
			this.index = index;
		}
	}

}
