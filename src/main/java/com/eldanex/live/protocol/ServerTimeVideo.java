/*
 * Defines an immutable protobuf message with two optional uint32 fields, serverTime and video, on
 * the Wire runtime. ServerTimeVideoBuilder assembles instances, and the private adapter converts
 * them to and from bytes. On decode, each tag is routed to a setter and any unrecognised tag is
 * kept as unknown-field bytes. Encode writes those bytes back after the two known fields, and
 * equals and hashCode include them. Neither field is required, so any byte stream that parses
 * cleanly builds a message, even an empty one.
 */
package com.eldanex.live.protocol;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;

/**
 * 服务器时间还有视屏
 */
public final class ServerTimeVideo extends Message<ServerTimeVideo, ServerTimeVideo.ServerTimeVideoBuilder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<ServerTimeVideo> ADAPTER = new ServerTimeVideoAdapter();

  public static final Integer DEFAULT_SERVER_TIME = 0;

  public static final Integer DEFAULT_VIDEO = 0;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 1
  )
  public final Integer serverTime;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 2
  )
  public final Integer video;

  /**
   * Either argument may be null, meaning absent; encodedSize and encode then skip it. The
   * unknownFields bytes are kept by the Message superclass.
   */
  public ServerTimeVideo(Integer serverTime, Integer video, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.serverTime = serverTime;
    this.video = video;
  }

  @Override
  public ServerTimeVideoBuilder newBuilder() {
    return toBuilder();
  }

  /**
   * Carries both fields and the unknown-field bytes over, so building an untouched copy yields an
   * equal message.
   */
  public ServerTimeVideoBuilder toBuilder() {
    ServerTimeVideoBuilder builder = new ServerTimeVideoBuilder();
    builder.serverTime = serverTime;
    builder.video = video;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ServerTimeVideo)) return false;
    ServerTimeVideo o = (ServerTimeVideo) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(serverTime, o.serverTime)
        && Internal.equals(video, o.video);
  }

  @Override
  public int hashCode() {
    // The hash is computed lazily and cached in the inherited field, with 0 standing for not yet
    // cached. It starts from the unknown fields, then folds in serverTime and video with a factor
    // of 37, using 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (serverTime != null ? serverTime.hashCode() : 0);
      result = result * 37 + (video != null ? video.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (serverTime != null) builder.append(", serverTime=").append(serverTime);
    if (video != null) builder.append(", video=").append(video);
    // For example, serverTime=5 and video=7 produce ", serverTime=5, video=7". Replacing the
    // leading ", " gives "SSC000000{serverTime=5, video=7}". With both fields null the result is
    // "SSC000000{}".
    return builder.replace(0, 2, "SSC000000{").append('}').toString();
  }

  private static final class ServerTimeVideoAdapter extends ProtoAdapter<ServerTimeVideo> {
    ServerTimeVideoAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ServerTimeVideo.class);
    }

    @Override
    public int encodedSize(ServerTimeVideo value) {
      // Must match encode byte for byte. A null field adds 0, and a negative int adds five value
      // bytes because UINT32 writes it as an unsigned varint.
      return (value.serverTime != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.serverTime) : 0)
          + (value.video != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.video) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ServerTimeVideo value) throws IOException {
      // Fields are written in tag order and only when non-null, followed by any unrecognised
      // bytes.
      if (value.serverTime != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.serverTime);
      if (value.video != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.video);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ServerTimeVideo decode(ProtoReader reader) throws IOException {
      ServerTimeVideoBuilder builder = new ServerTimeVideoBuilder();
      long token = reader.beginMessage();
      // Reads tags until -1 marks the end of this message. A repeated tag overwrites the earlier
      // value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setServerTime(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setVideo(ProtoAdapter.UINT32.decode(reader)); break;
          // An unknown tag is consumed using its peeked wire type and kept, so the reader stays
          // aligned and the data survives re-encoding.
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
    public ServerTimeVideo redact(ServerTimeVideo value) {
      // Only drops unknown fields; serverTime and video are copied through unchanged.
      ServerTimeVideoBuilder builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class ServerTimeVideoBuilder extends Message.Builder<ServerTimeVideo, ServerTimeVideoBuilder> {
    public Integer serverTime;

    public Integer video;

    @Override
    public ServerTimeVideo build() {
      // No required-field check, so this never throws, and fields left unset stay null.
      return new ServerTimeVideo(serverTime, video, buildUnknownFields());
    }

    public ServerTimeVideoBuilder setServerTime(Integer serverTime) {
      this.serverTime = serverTime;
      return this;
    }

    public ServerTimeVideoBuilder setVideo(Integer video) {
      this.video = video;
      return this;
    }
  }
}
