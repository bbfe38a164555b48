/*
 * Defines an immutable protobuf message that holds a boolean and four signed 64-bit values, one of
 * which is Pid. It pairs the message with a Wire adapter for byte conversion and with a builder.
 * Decoding fills the builder tag by tag and finishes with build(). Encoding writes the non-null
 * fields in tag order and then replays any unknown fields kept from decoding. Every field is
 * optional, so equals, hashCode, toString and both size and encode steps treat null as "absent".
 */
package com.eldanex.live.protocol;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

public final class ChannelPidConfig extends Message<ChannelPidConfig, ChannelPidConfig.ChannelPidConfigBuilder> {
  public static final ProtoAdapter<ChannelPidConfig> ADAPTER = new ChannelPidConfigAdapter();

  private static final long serialVersionUID = 0L;

  public static final Boolean IS_START_DEFAULT = false;

  public static final Long PID_DEFAULT = 0L;

  public static final Long AUDIO_CHANNEL_ID_DEFAULT = 0L;

  public static final Long VIDEO_CHANNEL_ID_DEFAULT = 0L;

  public static final Long MAX_CHANNEL_ID_DEFAULT = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean IsStart;

  /**
   * Pid sits at tag 2, which moves AudioChannelId, VideoChannelId and MaxChannelId to tags 3, 4
   * and 5, one higher than in ChannelConfig. Bytes from one class therefore decode into the wrong
   * fields of the other: ChannelConfig's AudioChannelId at tag 2 would be read here as Pid.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#SINT64"
  )
  public final Long Pid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#SINT64"
  )
  public final Long AudioChannelId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#SINT64"
  )
  public final Long VideoChannelId;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#SINT64"
  )
  public final Long MaxChannelId;

  /**
   * Stores the given values as they are, and the superclass keeps the unknown-field bytes. Null
   * for any field means the field is absent on the wire.
   */
  public ChannelPidConfig(Boolean IsStart, Long Pid, Long AudioChannelId, Long VideoChannelId, Long MaxChannelId, okio.ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.IsStart = IsStart;
    this.Pid = Pid;
    this.AudioChannelId = AudioChannelId;
    this.VideoChannelId = VideoChannelId;
    this.MaxChannelId = MaxChannelId;
  }

  @Override
  public Builder newBuilder() {
    return toBuilder();
  }

  /**
   * Copies all five fields and the unknown bytes, so a message rebuilt without changes is equal to
   * this one.
   */
  public ChannelPidConfigBuilder toBuilder() {
    ChannelPidConfigBuilder builder = new ChannelPidConfigBuilder();
    builder.IsStart = IsStart;
    builder.Pid = Pid;
    builder.AudioChannelId = AudioChannelId;
    builder.VideoChannelId = VideoChannelId;
    builder.MaxChannelId = MaxChannelId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChannelPidConfig)) return false;
    ChannelPidConfig o = (ChannelPidConfig) other;
    // Null-tolerant field comparison that also includes the unknown bytes, so extra unrecognised
    // data makes otherwise identical messages differ.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(IsStart, o.IsStart)
        && Internal.equals(Pid, o.Pid)
        && Internal.equals(AudioChannelId, o.AudioChannelId)
        && Internal.equals(VideoChannelId, o.VideoChannelId)
        && Internal.equals(MaxChannelId, o.MaxChannelId);
  }

  @Override
  public int hashCode() {
    // A stored value of 0 means the hash has not been computed, so a hash that genuinely equals 0
    // is computed again on each call. The multiply-by-37 chain depends on field order, so
    // reordering the lines changes every hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (IsStart != null ? IsStart.hashCode() : 0);
      result = result * 37 + (Pid != null ? Pid.hashCode() : 0);
      result = result * 37 + (AudioChannelId != null ? AudioChannelId.hashCode() : 0);
      result = result * 37 + (VideoChannelId != null ? VideoChannelId.hashCode() : 0);
      result = result * 37 + (MaxChannelId != null ? MaxChannelId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (IsStart != null) builder.append(", isStart=").append(IsStart);
    if (Pid != null) builder.append(", pid=").append(Pid);
    if (AudioChannelId != null) builder.append(", audioChannelId=").append(AudioChannelId);
    if (VideoChannelId != null) builder.append(", videoChannelId=").append(VideoChannelId);
    if (MaxChannelId != null) builder.append(", maxChannelId=").append(MaxChannelId);
    // Skipped fields leave no trace. With only Pid 7 set, ", pid=7" becomes "SCS000029{pid=7}",
    // and an empty buffer gives "SCS000029{}".
    return builder.replace(0, 2, "SCS000029{").append('}').toString();
  }

  private static final class ChannelPidConfigAdapter extends ProtoAdapter<ChannelPidConfig> {
    ChannelPidConfigAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelPidConfig.class);
    }

    @Override
    public int encodedSize(ChannelPidConfig value) {
      // Mirrors encode field for field, so both must change together. For example, Pid 100 ZigZags
      // to 200, which needs 2 varint bytes, plus 1 key byte for tag 2, making 3 bytes.
      return (value.IsStart != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.IsStart) : 0)
          + (value.Pid != null ? ProtoAdapter.SINT64.encodedSizeWithTag(2, value.Pid) : 0)
          + (value.AudioChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.AudioChannelId) : 0)
          + (value.VideoChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(4, value.VideoChannelId) : 0)
          + (value.MaxChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(5, value.MaxChannelId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChannelPidConfig value) throws IOException {
      if (value.IsStart != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.IsStart);
      if (value.Pid != null) ProtoAdapter.SINT64.encodeWithTag(writer, 2, value.Pid);
      if (value.AudioChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.AudioChannelId);
      if (value.VideoChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 4, value.VideoChannelId);
      if (value.MaxChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 5, value.MaxChannelId);
      // Unknown fields go last as raw bytes, so data from tags this class does not know is
      // preserved across a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChannelPidConfig decode(ProtoReader reader) throws IOException {
      ChannelPidConfigBuilder builder = new ChannelPidConfigBuilder();
      // Brackets the tag loop so the reader stops at this message's end. The token must be passed
      // back to endMessage unchanged.
      long token = reader.beginMessage();
      // A repeated tag calls its setter again, and the later value replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setIsStart(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.setPid(ProtoAdapter.SINT64.decode(reader)); break;
          case 3: builder.setAudioChannelId(ProtoAdapter.SINT64.decode(reader)); break;
          case 4: builder.setVideoChannelId(ProtoAdapter.SINT64.decode(reader)); break;
          case 5: builder.setMaxChannelId(ProtoAdapter.SINT64.decode(reader)); break;
          // Any tag outside 1 to 5 is read by its wire encoding and kept for re-encoding, not
          // dropped.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ChannelPidConfig redact(ChannelPidConfig value) {
      // Drops only the unknown fields, so all five known values come through unchanged.
      Builder<ChannelPidConfig, ChannelPidConfigBuilder> builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Public fields and chaining setters. Nothing fills in the *_DEFAULT constants, so unset fields
   * reach the message as null.
   */
  public static final class ChannelPidConfigBuilder extends Message.Builder<ChannelPidConfig, ChannelPidConfigBuilder> {
    public Boolean IsStart;

    public Long Pid;

    public Long AudioChannelId;

    public Long VideoChannelId;

    public Long MaxChannelId;

    public ChannelPidConfigBuilder() {
    }

    public ChannelPidConfigBuilder setIsStart(Boolean IsStart) {
      this.IsStart = IsStart;
      return this;
    }

    public ChannelPidConfigBuilder setPid(Long Pid) {
      this.Pid = Pid;
      return this;
    }

    public ChannelPidConfigBuilder setAudioChannelId(Long AudioChannelId) {
      this.AudioChannelId = AudioChannelId;
      return this;
    }

    public ChannelPidConfigBuilder setVideoChannelId(Long VideoChannelId) {
      this.VideoChannelId = VideoChannelId;
      return this;
    }

    public ChannelPidConfigBuilder setMaxChannelId(Long MaxChannelId) {
      this.MaxChannelId = MaxChannelId;
      return this;
    }

    @Override
    public ChannelPidConfig build() {
      // With no required fields there is no check here, and an empty builder gives a message with
      // all fields null.
      return new ChannelPidConfig(IsStart, Pid, AudioChannelId, VideoChannelId, MaxChannelId, buildUnknownFields());
    }
  }
}
