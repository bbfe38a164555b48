/*
 * Wraps one optional unsigned integer, video, in an immutable message that Wire converts to and
 * from protobuf bytes. The adapter's decode reads tag 1 into a builder, keeps any other tag as an
 * unknown field, and finishes with buildMessage. With no required fields, an empty input decodes
 * to a message whose video is null.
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

public final class VideoInfo extends Message<VideoInfo, VideoInfo.VideoInfoBuilder> {
  public static final ProtoAdapter<VideoInfo> ADAPTER = new VideoInfoAdapter();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_VIDEO = 0;

  /**
   * UINT32 lands in a Java Integer, so wire values above 2147483647 show up here as negative
   * numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer video;

  public VideoInfo(Integer video, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.video = video;
  }

  @Override
  public VideoInfoBuilder newBuilder() {
    return toBuilder();
  }

  public VideoInfoBuilder toBuilder() {
    VideoInfoBuilder builder = new VideoInfoBuilder();
    builder.video = video;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VideoInfo)) return false;
    VideoInfo o = (VideoInfo) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(video, o.video);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (video != null ? video.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (video != null) builder.append(", video=").append(video);
    // With video null the builder is empty and the result is the prefix followed by "}". With
    // video=3 the leading ", " of ", video=3" is replaced, giving the prefix, "video=3" and "}".
    return builder.replace(0, 2, "SCS000000{").append('}').toString();
  }

  public static final class VideoInfoBuilder extends Message.Builder<VideoInfo, VideoInfoBuilder> {
    public Integer video;

    public VideoInfoBuilder() {
    }

    public VideoInfoBuilder setVideo(Integer video) {
      this.video = video;
      return this;
    }

    @Override
    public VideoInfo build() {
      return buildMessage();
    }

    public VideoInfo buildMessage() {
      return new VideoInfo(video, buildUnknownFields());
    }
  }

  private static final class VideoInfoAdapter extends ProtoAdapter<VideoInfo> {
    VideoInfoAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoInfo.class);
    }

    @Override
    public int encodedSize(VideoInfo value) {
      // Example: video=300 costs 1 tag byte plus 2 varint bytes, 3 in total. A null video costs
      // nothing, so an empty VideoInfo without unknown fields encodes to zero bytes. The total
      // must match encode, because it supplies the length prefix when this message is nested.
      return (value.video != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.video) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoInfo value) throws IOException {
      if (value.video != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.video);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoInfo decode(ProtoReader reader) throws IOException {
      VideoInfoBuilder builder = new VideoInfoBuilder();
      long token = reader.beginMessage();
      // A repeated tag 1 overwrites the earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setVideo(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.buildMessage();
    }

    @Override
    public VideoInfo redact(VideoInfo value) {
      // Keeps video and discards only the unknown fields.
      VideoInfoBuilder builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }
}
