/*
 * Collects room message payloads as public static nested classes that carry data between parts of
 * the room code. Each class with fields has a single constructor that takes every value and stores
 * it in a public, mutable field. None of these constructors validate, clamp or copy their
 * arguments. Empty, Retry, Closed, Reconnect, Noop and Idle have no fields and signal by their
 * type alone. MicEvents reuses Announce and Invite inside its MicUpdate and MicRequest events.
 */
package com.eldanex.live.sdk.room.event;

import com.eldanex.live.protocol.DoLike;
import com.eldanex.live.sdk.bean.GiftBean;
import com.eldanex.live.sdk.bean.RoomUserBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;

import java.util.List;

public class RoomMessages {

  public static class Empty {}

  public static class Session {
    public long sessionId;

    public Session(long sessionId) {
      this.sessionId = sessionId;
    }
  }

  public static class AnchorConnect {
    public long audioChannelId;
    public long videoChannelId;
    public long mixChannelId;

    /**
     * Lists all three channel ids in declaration order inside braces after the prefix; for
     * example, ids 1, 2 and 3 print as audioChannelId=1, videoChannelId=2, mixChannelId=3.
     */
    @Override
    public String toString() {
      return "AnchorAuthorizedConnectMicCallBack{"
          + "audioChannelId=" + audioChannelId
          + ", videoChannelId=" + videoChannelId
          + ", mixChannelId=" + mixChannelId
          + "}";
    }

    /**
     * Parameter order is audio, then video, then mix; swapping two of these longs still compiles,
     * so callers must keep that order.
     */
    public AnchorConnect(long audioChannelId, long videoChannelId, long mixChannelId) {
      this.audioChannelId = audioChannelId;
      this.videoChannelId = videoChannelId;
      this.mixChannelId = mixChannelId;
    }
  }

  public static class Toggle {
    public int index;
    public boolean enabled;

    public Toggle(int index, boolean enabled) {
      this.index = index;
      this.enabled = enabled;
    }
  }

  public static class UserList {
    public List<RoomUserInfo> users;

    /**
     * Holds the caller's list itself, so later changes to that list show through this message.
     */
    public UserList(List<RoomUserInfo> users) {
      this.users = users;
    }
  }

  public static class Code {
    public int value;

    public Code(int value) {
      this.value = value;
    }
  }

  public static class Flag {
    public int value;
    public boolean enabled;

    public Flag(int value, boolean enabled) {
      this.value = value;
      this.enabled = enabled;
    }
  }

  public static class Snapshot {
    public boolean ready;
    public long startTime;
    public long receiveTime;
    public long sentTime;
    public long endTime;

    /**
     * Stores the flag and four times as given; nothing checks that the times are in any order.
     */
    public Snapshot(boolean ready, long startTime, long receiveTime,
        long sentTime, long endTime) {
      this.ready = ready;
      this.startTime = startTime;
      this.receiveTime = receiveTime;
      this.sentTime = sentTime;
      this.endTime = endTime;
    }
  }

  public static class Detail {
    public long id;
    public long parentId;
    public String title;
    public long createTime;
    public String url;
    public int type;

    /**
     * Takes id before parentId and title before url; mixing up the long arguments id, parentId and
     * createTime would still compile.
     */
    public Detail(long id, long parentId, String title, long createTime,
        String url, int type) {
      this.id = id;
      this.parentId = parentId;
      this.title = title;
      this.createTime = createTime;
      this.url = url;
      this.type = type;
    }
  }

  public static class Label {
    /**
     * The initializer of 0 is always replaced by the only constructor, so it is never seen from
     * outside.
     */
    public int level = 0;
    public String text;

    public Label(String text, int level) {
      this.text = text;
      this.level = level;
    }
  }

  public static class Title {
    public String title;

    public Title(String title) {
      this.title = title;
    }
  }

  public static class Range {
    public int min;
    public int max;

    /**
     * Stores min and max unchecked, so min may exceed max; for example, Range(5, 2) keeps min=5
     * and max=2.
     */
    public Range(int min, int max) {
      this.min = min;
      this.max = max;
    }
  }

  public static class Nickname {
    public String nickname;

    public Nickname(String nickname) {
      this.nickname = nickname;
    }
  }

  public static class Timing {
    public boolean active;
    public long resumeTime;
    public long pauseTime;
    public long startTime;

    /**
     * Start time comes last in the argument list, after the resume and pause times; no ordering
     * between them is checked.
     */
    public Timing(boolean active, long resumeTime, long pauseTime, long startTime) {
      this.active = active;
      this.resumeTime = resumeTime;
      this.pauseTime = pauseTime;
      this.startTime = startTime;
    }
  }

  public static class Retry {}

  public static class Alert {
    public String text;
    public int level;
    public long time;
    public String action;

    /**
     * Text and action are separate strings, both stored as given and possibly null.
     */
    public Alert(String text, int level, long time, String action) {
      this.text = text;
      this.level = level;
      this.time = time;
      this.action = action;
    }
  }

  public static class Closed {}

  public static class Pair {
    public int first;
    public int second;

    public Pair(int first, int second) {
      this.first = first;
      this.second = second;
    }
  }

  public static class Position {
    public int x;
    public int y;
    public int z;

    public Position(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
    }
  }

  public static class Size {
    public int width;
    public int height;

    /**
     * Width comes before height; zero or negative values are kept as passed.
     */
    public Size(int width, int height) {
      this.width = width;
      this.height = height;
    }
  }

  public static class Reconnect {}

  public static class Index {
    public int index;

    public Index(int index) {
      this.index = index;
    }
  }

  public static class Report {
    public String reason;
    public int code;
    public long time;
    public String url;
    public String title;
    public String extra;

    /**
     * Four of the six arguments are strings (reason, url, title, extra), so their order matters
     * because the compiler cannot catch a swap.
     */
    public Report(String reason, int code, long time, String url, String title, String extra) {
      this.reason = reason;
      this.code = code;
      this.time = time;
      this.url = url;
      this.title = title;
      this.extra = extra;
    }
  }

  public static class Broadcast {
    public int type;
    /**
     * The -1 default is always overwritten, since the only constructor assigns priority from its
     * last argument.
     */
    public int priority = -1;
    public RoomUserInfo user;
    public long time;
    public int count;

    /**
     * Fields are assigned in a different order than the parameters, but each goes to its matching
     * field; priority is the final argument, after count.
     */
    public Broadcast(int type, RoomUserInfo user, long time, int count, int priority) {
      this.user = user;
      this.time = time;
      this.count = count;
      this.priority = priority;
      this.type = type;
    }
  }

  public static class Announce {
    public String text;
    public RoomUserInfo user;
    public int priority = 0;

    /**
     * The priority default of 0 is always overwritten here; MicEvents.MicUpdate carries this class
     * as its info.
     */
    public Announce(String text, RoomUserInfo user, int priority) {
      this.text = text;
      this.user = user;
      this.priority = priority;
    }
  }

  public static class Notify {
    public GiftBean info;
    public RoomUserInfo user;
    public long time;
    public int kind;

    /**
     * Keeps the GiftBean and RoomUserInfo references as passed, without copying them.
     */
    public Notify(GiftBean info, RoomUserInfo user, long time, int kind) {
      this.info = info;
      this.user = user;
      this.time = time;
      this.kind = kind;
    }
  }

  public static class Delay2 {
    public long millis;

    public Delay2(long millis) {
      this.millis = millis;
    }
  }

  public static class Noop {}

  public static class Selection {
    public List<Long> ids;
    public List<RoomUserInfo> users;
    public long time;

    /**
     * ids and users are two independent lists; the constructor does not check that their sizes
     * match or that one maps to the other.
     */
    public Selection(List<Long> ids, List<RoomUserInfo> users, long time) {
      this.ids = ids;
      this.users = users;
      this.time = time;
    }
  }

  public static class Page {
    public int pageIndex;
    public int pageSize;
    public List<RoomUserInfo> items;

    /**
     * pageIndex, pageSize and items are stored unchecked, so items may hold more or fewer entries
     * than pageSize.
     */
    public Page(int pageIndex, int pageSize, List<RoomUserInfo> items) {
      this.pageIndex = pageIndex;
      this.pageSize = pageSize;
      this.items = items;
    }
  }

  public static class Tags {
    public int count;
    public List<String> names;

    /**
     * count is stored apart from names, so it need not equal names.size().
     */
    public Tags(int count, List<String> names) {
      this.count = count;
      this.names = names;
    }
  }

  public static class Summary {
    public long id;
    public long ownerId;
    public String name;
    public long createTime;
    public String avatar;

    public Summary(long id, long ownerId, String name, long createTime, String avatar) {
      this.id = id;
      this.ownerId = ownerId;
      this.name = name;
      this.createTime = createTime;
      this.avatar = avatar;
    }
  }

  public static class Diff {
    public List<RoomUserInfo> added;
    public List<RoomUserInfo> removed;
    public long version;

    /**
     * added and removed are kept as the caller's lists; a user can appear in both, since nothing
     * compares them.
     */
    public Diff(List<RoomUserInfo> added, List<RoomUserInfo> removed, long version) {
      this.added = added;
      this.removed = removed;
      this.version = version;
    }
  }

  public static class Offset {
    public int offset;

    public Offset(int offset) {
      this.offset = offset;
    }
  }

  public static class Batch {
    public int total;
    public long timestamp;
    public List<RoomUserInfo> users;
    public int offset;
    public int limit;

    /**
     * total, offset and limit are plain ints with no enforced relation to users.size(); for
     * example, offset 20 and limit 10 may come with any number of users.
     */
    public Batch(int total, long timestamp, List<RoomUserInfo> users, int offset, int limit) {
      this.total = total;
      this.timestamp = timestamp;
      this.users = users;
      this.offset = offset;
      this.limit = limit;
    }
  }

  public static class Level {
    public int level;

    public Level(int level) {
      this.level = level;
    }
  }

  public static class Roster {
    public int count;
    public int index;
    public List<RoomUserBean> items;

    /**
     * Unlike the other user lists here, items holds RoomUserBean rather than RoomUserInfo; count
     * and index are not checked against its size.
     */
    public Roster(int count, int index, List<RoomUserBean> items) {
      this.count = count;
      this.index = index;
      this.items = items;
    }
  }

  public static class Deadline {
    public long time;

    public Deadline(long time) {
      this.time = time;
    }
  }

  public static class Quality {

    public int quality;

    public Quality(int quality) {
      this.quality = quality;
    }
  }

  public static class Rank {
    public int rank;

    public Rank(int rank) {
      this.rank = rank;
    }
  }

  public static class Sample {
    public long timestamp;
    public int rate;
    public int channels;

    /**
     * timestamp comes first, then rate and channels; rate and channels are both ints, so swapping
     * them would still compile.
     */
    public Sample(long timestamp, int rate, int channels) {
      this.timestamp = timestamp;
      this.rate = rate;
      this.channels = channels;
    }
  }

  public static class Host {
    public RoomUserInfo user;

    public Host(RoomUserInfo user) {
      this.user = user;
    }
  }

  public static class Idle {}

  public static class Group {
    public List<DoLike> members;

    /**
     * Keeps the caller's list of DoLike entries by reference.
     */
    public Group(List<DoLike> members) {
      this.members = members;
    }
  }

  public static class Invite {
    public RoomUserInfo user;
    public String message;
    public long expireTime;

    /**
     * Also wrapped by MicEvents.MicRequest; expireTime is stored as given, with no check against
     * the current time.
     */
    public Invite(RoomUserInfo user, String message, long expireTime) {
      this.user = user;
      this.message = message;
      this.expireTime = expireTime;
    }
  }

  public static class Score {
    public int score;

    public Score(int score) {
      this.score = score;
    }
  }
}
