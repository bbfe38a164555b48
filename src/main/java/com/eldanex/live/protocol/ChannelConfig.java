/*
 * Defines an immutable protobuf message that holds one boolean and three signed 64-bit values. It
 * pairs the message with a Wire adapter that converts it to and from bytes, and with a builder
 * that assembles it. Decoding reads tags into the builder and then calls build(). Encoding writes
 * the same fields in tag order and then appends any unknown fields kept from decoding. No field is
 * required, and a missing one stays null, so every size, encode, equals, hashCode and toString
 * step checks for null first.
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

public final class ChannelConfig extends Message<ChannelConfig, ChannelConfig.ChannelConfigBuilder> {
  public static final ProtoAdapter<ChannelConfig> ADAPTER = new ChannelConfigAdapter();

  private static final long serialVersionUID = 0L;

  public static final Boolean IS_START_DEFAULT = false;

  public static final Long AUDIO_CHANNEL_ID_DEFAULT = 0L;

  public static final Long VIDEO_CHANNEL_ID_DEFAULT = 0L;

  public static final Long MAX_CHANNEL_ID_DEFAULT = 0L;

  /**
   * Tags 1 to 4 and their adapters are the wire contract, so changing either makes bytes written
   * before the change decode into the wrong fields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean IsStart;

  /**
   * SINT64 uses ZigZag encoding, so small negative values stay short: -1 maps to 1 and takes one
   * varint byte.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#SINT64"
  )
  public final Long AudioChannelId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#SINT64"
  )
  public final Long VideoChannelId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#SINT64"
  )
  public final Long MaxChannelId;

  public ChannelConfig(Boolean IsStart, Long AudioChannelId, Long VideoChannelId, Long MaxChannelId, okio.ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.IsStart = IsStart;
    this.AudioChannelId = AudioChannelId;
    this.VideoChannelId = VideoChannelId;
    this.MaxChannelId = MaxChannelId;
  }

  @Override
  public Builder newBuilder() {
    return toBuilder();
  }

  /**
   * Copies the four fields and the unknown-field bytes, so calling build() on an unchanged copy
   * gives an equal message.
   */
  public ChannelConfigBuilder toBuilder() {
    ChannelConfigBuilder builder = new ChannelConfigBuilder();
    builder.IsStart = IsStart;
    builder.AudioChannelId = AudioChannelId;
    builder.VideoChannelId = VideoChannelId;
    builder.MaxChannelId = MaxChannelId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChannelConfig)) return false;
    ChannelConfig o = (ChannelConfig) other;
    // Unknown fields count toward equality, so two messages with the same four values but
    // different kept unknown bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(IsStart, o.IsStart)
        && Internal.equals(AudioChannelId, o.AudioChannelId)
        && Internal.equals(VideoChannelId, o.VideoChannelId)
        && Internal.equals(MaxChannelId, o.MaxChannelId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means "not computed yet", so a
    // hash that really comes out as 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (IsStart != null ? IsStart.hashCode() : 0);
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
    if (AudioChannelId != null) builder.append(", audioChannelId=").append(AudioChannelId);
    if (VideoChannelId != null) builder.append(", videoChannelId=").append(VideoChannelId);
    if (MaxChannelId != null) builder.append(", maxChannelId=").append(MaxChannelId);
    // Each present field adds a ", name=value" piece, and replace(0, 2, ...) swaps the first
    // leading ", " for the prefix. With only AudioChannelId 5 set, the result is
    // "SCS000026{audioChannelId=5}". With nothing set the buffer is empty and the result is
    // "SCS000026{}".
    return builder.replace(0, 2, "SCS000026{").append('}').toString();
  }

  private static final class ChannelConfigAdapter extends ProtoAdapter<ChannelConfig> {
    ChannelConfigAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelConfig.class);
    }

    @Override
    public int encodedSize(ChannelConfig value) {
      // Counts only non-null fields, matching what encode writes. For example, IsStart true takes
      // 2 bytes (key plus value) and AudioChannelId -1 takes 2 bytes, giving 4 bytes plus any
      // unknown bytes.
      return (value.IsStart != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.IsStart) : 0)
          + (value.AudioChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(2, value.AudioChannelId) : 0)
          + (value.VideoChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.VideoChannelId) : 0)
          + (value.MaxChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(4, value.MaxChannelId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChannelConfig value) throws IOException {
      if (value.IsStart != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.IsStart);
      if (value.AudioChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 2, value.AudioChannelId);
      if (value.VideoChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.VideoChannelId);
      if (value.MaxChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 4, value.MaxChannelId);
      // Unknown fields are written back as raw bytes after the known ones, so fields this class
      // does not know survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChannelConfig decode(ProtoReader reader) throws IOException {
      ChannelConfigBuilder builder = new ChannelConfigBuilder();
      // beginMessage and endMessage mark the bounds of this message inside the reader, so the pair
      // must stay matched around the tag loop.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. If a tag appears twice, its setter runs
      // twice and the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setIsStart(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.setAudioChannelId(ProtoAdapter.SINT64.decode(reader)); break;
          case 3: builder.setVideoChannelId(ProtoAdapter.SINT64.decode(reader)); break;
          case 4: builder.setMaxChannelId(ProtoAdapter.SINT64.decode(reader)); break;
          // Decodes the value by its wire encoding and keeps it with its tag, so encode can write
          // it out again.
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
    public ChannelConfig redact(ChannelConfig value) {
      // Removes only the unknown fields and keeps all four known values.
      Builder<ChannelConfig, ChannelConfigBuilder> builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public and mutable, and the setters return this for chaining. An unset field
   * reaches the message as null and is never replaced by a *_DEFAULT constant.
   */
  public static final class ChannelConfigBuilder extends Message.Builder<ChannelConfig, ChannelConfigBuilder> {
    public Boolean IsStart;

    public Long AudioChannelId;

    public Long VideoChannelId;

    public Long MaxChannelId;

    public ChannelConfigBuilder() {
    }

    public ChannelConfigBuilder setIsStart(Boolean IsStart) {
      this.IsStart = IsStart;
      return this;
    }

    public ChannelConfigBuilder setAudioChannelId(Long AudioChannelId) {
      this.AudioChannelId = AudioChannelId;
      return this;
    }

    public ChannelConfigBuilder setVideoChannelId(Long VideoChannelId) {
      this.VideoChannelId = VideoChannelId;
      return this;
    }

    public ChannelConfigBuilder setMaxChannelId(Long MaxChannelId) {
      this.MaxChannelId = MaxChannelId;
      return this;
    }

    @Override
    public ChannelConfig build() {
      // No field is required, so build() never fails because of a missing value.
      return new ChannelConfig(IsStart, AudioChannelId, VideoChannelId, MaxChannelId, buildUnknownFields());
    }
  }
}
