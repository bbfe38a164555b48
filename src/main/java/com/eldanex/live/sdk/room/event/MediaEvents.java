/*
 * Holds media event payloads as nested classes: a volume level, a named track with its on/off
 * state, and two field-less markers, Reset and Stop.
 */
package com.eldanex.live.sdk.room.event;

public class MediaEvents {

  public static class Volume {
    public long level;

    public Volume(long level) {
      this.level = level;
    }
  }

  public static class Track {
    public String name;
    public boolean enabled;

    public Track(String name, boolean enabled) {
      this.name = name;
      this.enabled = enabled;
    }
  }

  public static class Reset {}

  public static class Stop {}
}
