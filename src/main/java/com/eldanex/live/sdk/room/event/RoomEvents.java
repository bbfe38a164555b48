package com.eldanex.live.sdk.room.event;

import com.eldanex.live.sdk.bean.GiftGoodBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;

import java.util.ArrayList;

/**
 * Plain event payloads with public mutable fields. Constructors store list and object references
 * as given, so later changes by the caller stay visible. Several names repeat those in
 * RoomMessages; qualify with the outer class when both are imported.
 */
public class RoomEvents {

  /**
   * count is stored separately from names and is not derived from names.size(), so the two can
   * disagree.
   */
  public static class Tags {
    public int count;
    public ArrayList<String> names;
    public long time;

    public Tags(int count, ArrayList<String> names, long time) {
      this.count = count;
      this.names = names;
      this.time = time;
    }
  }

  public static class Session {
    public long sessionId;

    public Session(long sessionId) {
      this.sessionId = sessionId;
    }
  }

  public static class RoomChatEvent {
    public GiftGoodBean info;

    public RoomChatEvent(GiftGoodBean info) {
      this.info = info;
    }
  }

  public static class Ack {
    public long ackId;

    public Ack(long ackId) {
      this.ackId = ackId;
    }
  }

  /**
   * Marker types (Empty, Start, Pause, Resume, Stop, Retry, Closed, Refresh) carry no data; the
   * class alone identifies the event.
   */
  public static class Empty {}

  public static class Start {}

  public static class ErrorEvent {
    public int code;
    public String message;

    public ErrorEvent(int code, String message) {
      this.code = code;
      this.message = message;
    }
  }

  public static class Pause {}

  public static class Code {
    public int value;

    public Code(int value) {
      this.value = value;
    }
  }

  /**
   * The one-argument constructor leaves level at 0.
   */
  public static class Bitrate {

    public long timestamp;
    public int level;

    public Bitrate(long timestamp) {
      this.timestamp = timestamp;
    }

    public Bitrate(long timestamp, int level) {
      this.timestamp = timestamp;
      this.level = level;
    }
  }

  public static class Resume {}

  public static class Seek {
    public long position;

    public Seek(long position) {
      this.position = position;
    }
  }

  public static class Delay {
    public long delayMillis;

    public Delay(long delayMillis) {
      this.delayMillis = delayMillis;
    }
  }

  public static class Deadline {
    public long time;

    public Deadline(long time) {
      this.time = time;
    }
  }

  public static class Notice {
    public long id;
    public String text;

    public Notice(long id, String text) {
      this.id = id;
      this.text = text;
    }
  }

  public static class Stop {}

  public static class Mute {

    public boolean muted;

    public Mute(boolean muted) {
      this.muted = muted;
    }
  }

  public static class Add {
    public RoomUserInfo user;
    public long time;

    public Add(RoomUserInfo user, long time) {
      this.user = user;
      this.time = time;
    }
  }

  /**
   * Has no constructor; time stays 0 until assigned.
   */
  public static class Timestamp {
    public long time;
  }

  public static class Level {
    public int level;

    public Level(int level) {
      this.level = level;
    }
  }

  /**
   * kind starts at 0 and no constructor sets it, so any other kind must be assigned after
   * construction.
   */
  public static class OneKeyMsg {
    public String text;
    public int kind = 0;

    public OneKeyMsg(String text) {
      this.text = text;
    }

  }

  public static class Retry {}

  public static class Closed {}

  public static class Refresh {}

  /** The room asks to close (the user ran out of coins and leaves for recharging). */
  public static class Close {}

  /** Open the recharge screen. */
  public static class Heartbeat {}

  /** Recharge is left to the room app that the SDK runs in. */
  public static class Kick {}

  /** The user tapped "private message" on their own personal page. */
  public static class Ping {}

  /** A public chat line to send: its text and extra data. */
  public static class ChatMessage {
    public String content;
    public String extra;

    public ChatMessage(String content) {
      this.content = content;
    }
  }

  /** A guard to buy. */
  public static class ItemInfo {
    public GiftGoodBean guardItem;

    public ItemInfo(GiftGoodBean guardItem) {
      this.guardItem = guardItem;
    }
  }

  /** A room member was tapped: show their info. */
  public static class Member {
    public RoomUserInfo userInfo;
    public long userId;

    public Member(RoomUserInfo userInfo, long userId) {
      this.userInfo = userInfo;
      this.userId = userId;
    }
  }

  /** A bottom bar button was tapped. */
  public static class Status {
    public int type;

    public Status(int type) {
      this.type = type;
    }
  }

  /** Open the private chat with a user. */
  public static class Switch {
    public long userId;
    public String nickname;

    public Switch(long userId, String nickname) {
      this.userId = userId;
      this.nickname = nickname;
    }
  }

  /** Manage (kick, silence, ban) a user. */
  public static class Ticket {
    public long ticketId;

    public Ticket(long ticketId) {
      this.ticketId = ticketId;
    }
  }

  /** Drop the room's user list from this position on. */
  public static class Count {
    public int count;

    public Count(int count) {
      this.count = count;
    }
  }
}
