/*
 * Holds user event payloads: Login with a name, Join with a user id, Profile combining a user id,
 * GiftBean, level and flags, and Logout as a field-less marker.
 */
package com.eldanex.live.sdk.room.event;

import com.eldanex.live.sdk.bean.GiftBean;

public class UserEvents {

  public static class Login {
    public String name;

    public Login(String name) {
      this.name = name;
    }
  }

  public static class Join {
    public long userId;

    public Join(long userId) {
      this.userId = userId;
    }
  }

  public static class Profile {
    public long userId;
    public GiftBean info;
    public int level;
    public int flags;

    /**
     * Stores flags as the raw int passed in; no bits are checked or masked.
     */
    public Profile(long userId, GiftBean info, int level, int flags) {
      this.userId = userId;
      this.info = info;
      this.level = level;
      this.flags = flags;
    }
  }

  public static class Logout {}
}
