/*
 * Holds one video configuration of eight optional fields (an INT64 id, six UINT32 values and a
 * bytes payload) and converts it to and from protobuf bytes through Wire. Values go into a
 * Builder, and build() produces an immutable message whose null fields count as absent. ADAPTER
 * writes the present fields in tag order 1 to 8 and then the raw unknown fields. Decoding feeds
 * each tag read into a fresh Builder and keeps unrecognised tags as unknown fields, so encoding a
 * decoded message writes them back out. hashCode is computed once and cached in a field inherited
 * from Message.
 */
package com.eldanex.qiqi.room.navigate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class video_config extends Message<video_config, video_config.Builder> {
  /**
   * The single codec passed to the Message base and used by encode, decode and redact.
   */
  public static final ProtoAdapter<video_config> ADAPTER = new ProtoAdapter_video_config();

  private static final long serialVersionUID = 0L;

  /**
   * Zero or empty defaults, one per field. Nothing in this class substitutes them for null fields,
   * which stay null.
   */
  public static final Long DEFAULT_INT64_CONFIG_ID = 0L;

  public static final Integer DEFAULT_UINT32_CODE_TYPE = 0;

  public static final Integer DEFAULT_UINT32_FRAME_WIDTH = 0;

  public static final Integer DEFAULT_UINT32_FRAME_HEIGHT = 0;

  public static final Integer DEFAULT_UINT32_COLOR_SPACE = 0;

  public static final Integer DEFAULT_UINT32_FRAME_PER_SEC = 0;

  public static final Integer DEFAULT_UINT32_VIDEO_QUALITY = 0;

  public static final ByteString DEFAULT_BYTES_DETAIL = ByteString.EMPTY;

  /**
   * 配置id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long int64_config_id;

  /**
   * 编码类型
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_code_type;

  /**
   * 帧宽
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_frame_width;

  /**
   * 帧高
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_frame_height;

  /**
   * 颜色空间
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_color_space;

  /**
   * 帧率
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_frame_per_sec;

  /**
   * 视频质量
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_video_quality;

  /**
   * 具体内容
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString bytes_detail;

  /**
   * Leaves unknown fields empty. Any argument may be null, which marks that field as absent.
   */
  public video_config(Long int64_config_id, Integer uint32_code_type, Integer uint32_frame_width,
      Integer uint32_frame_height, Integer uint32_color_space, Integer uint32_frame_per_sec,
      Integer uint32_video_quality, ByteString bytes_detail) {
    this(int64_config_id, uint32_code_type, uint32_frame_width, uint32_frame_height, uint32_color_space, uint32_frame_per_sec, uint32_video_quality, bytes_detail, ByteString.EMPTY);
  }

  public video_config(Long int64_config_id, Integer uint32_code_type, Integer uint32_frame_width,
      Integer uint32_frame_height, Integer uint32_color_space, Integer uint32_frame_per_sec,
      Integer uint32_video_quality, ByteString bytes_detail, ByteString unknownFields) {
    // The UINT32 fields are held in a signed Java Integer, so a wire value above 2147483647
    // appears negative: for example, 4294967295 is read as -1.
    super(ADAPTER, unknownFields);
    this.int64_config_id = int64_config_id;
    this.uint32_code_type = uint32_code_type;
    this.uint32_frame_width = uint32_frame_width;
    this.uint32_frame_height = uint32_frame_height;
    this.uint32_color_space = uint32_color_space;
    this.uint32_frame_per_sec = uint32_frame_per_sec;
    this.uint32_video_quality = uint32_video_quality;
    this.bytes_detail = bytes_detail;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Every field and the unknown fields are copied into the builder, so calling build() on it
    // unchanged returns a message equal to this one.
    builder.int64_config_id = int64_config_id;
    builder.uint32_code_type = uint32_code_type;
    builder.uint32_frame_width = uint32_frame_width;
    builder.uint32_frame_height = uint32_frame_height;
    builder.uint32_color_space = uint32_color_space;
    builder.uint32_frame_per_sec = uint32_frame_per_sec;
    builder.uint32_video_quality = uint32_video_quality;
    builder.bytes_detail = bytes_detail;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof video_config)) return false;
    video_config o = (video_config) other;
    // Compares each pair with Internal.equals, which accepts nulls. Unknown fields take part, so
    // otherwise identical messages with different unrecognised bytes are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(int64_config_id, o.int64_config_id)
        && Internal.equals(uint32_code_type, o.uint32_code_type)
        && Internal.equals(uint32_frame_width, o.uint32_frame_width)
        && Internal.equals(uint32_frame_height, o.uint32_frame_height)
        && Internal.equals(uint32_color_space, o.uint32_color_space)
        && Internal.equals(uint32_frame_per_sec, o.uint32_frame_per_sec)
        && Internal.equals(uint32_video_quality, o.uint32_video_quality)
        && Internal.equals(bytes_detail, o.bytes_detail);
  }

  @Override
  public int hashCode() {
    // A value of 0 in the cached field means not yet computed, so a message whose real hash is 0
    // is recomputed on every call. Each field is folded in as result*37+fieldHash: a running 3
    // with uint32_frame_width 640 gives 3*37+640 = 751.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (int64_config_id != null ? int64_config_id.hashCode() : 0);
      result = result * 37 + (uint32_code_type != null ? uint32_code_type.hashCode() : 0);
      result = result * 37 + (uint32_frame_width != null ? uint32_frame_width.hashCode() : 0);
      result = result * 37 + (uint32_frame_height != null ? uint32_frame_height.hashCode() : 0);
      result = result * 37 + (uint32_color_space != null ? uint32_color_space.hashCode() : 0);
      result = result * 37 + (uint32_frame_per_sec != null ? uint32_frame_per_sec.hashCode() : 0);
      result = result * 37 + (uint32_video_quality != null ? uint32_video_quality.hashCode() : 0);
      result = result * 37 + (bytes_detail != null ? bytes_detail.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (int64_config_id != null) builder.append(", int64_config_id=").append(int64_config_id);
    if (uint32_code_type != null) builder.append(", uint32_code_type=").append(uint32_code_type);
    if (uint32_frame_width != null) builder.append(", uint32_frame_width=").append(uint32_frame_width);
    if (uint32_frame_height != null) builder.append(", uint32_frame_height=").append(uint32_frame_height);
    if (uint32_color_space != null) builder.append(", uint32_color_space=").append(uint32_color_space);
    if (uint32_frame_per_sec != null) builder.append(", uint32_frame_per_sec=").append(uint32_frame_per_sec);
    if (uint32_video_quality != null) builder.append(", uint32_video_quality=").append(uint32_video_quality);
    if (bytes_detail != null) builder.append(", bytes_detail=").append(bytes_detail);
    // Each present field added a leading ", ", which replace(0, 2, ...) swaps for the prefix. With
    // only the width set to 640 the text is video_config{uint32_frame_width=640}, and with every
    // field null it is video_config{}, because StringBuilder.replace clamps the end index to the
    // length.
    return builder.replace(0, 2, "video_config{").append('}').toString();
  }

  private static final class ProtoAdapter_video_config extends ProtoAdapter<video_config> {
    ProtoAdapter_video_config() {
      // The message is framed length-delimited when it is nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, video_config.class);
    }

    @Override
    public int encodedSize(video_config value) {
      // An absent field adds 0. Width 640 under tag 3 costs 3 bytes: one key byte, because
      // (3<<3)|0 = 24 fits in 7 bits, plus two varint bytes, because 640 = 5*128 + 0 needs two
      // 7-bit groups. The unknown-field bytes are counted as-is because encode appends them
      // unchanged.
      return (value.int64_config_id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.int64_config_id) : 0)
          + (value.uint32_code_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.uint32_code_type) : 0)
          + (value.uint32_frame_width != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.uint32_frame_width) : 0)
          + (value.uint32_frame_height != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.uint32_frame_height) : 0)
          + (value.uint32_color_space != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.uint32_color_space) : 0)
          + (value.uint32_frame_per_sec != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.uint32_frame_per_sec) : 0)
          + (value.uint32_video_quality != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.uint32_video_quality) : 0)
          + (value.bytes_detail != null ? ProtoAdapter.BYTES.encodedSizeWithTag(8, value.bytes_detail) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, video_config value) throws IOException {
      // Fields are written in ascending tag order and only when non-null, and the unknown bytes
      // follow, matching the sum in encodedSize.
      if (value.int64_config_id != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.int64_config_id);
      if (value.uint32_code_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.uint32_code_type);
      if (value.uint32_frame_width != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.uint32_frame_width);
      if (value.uint32_frame_height != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.uint32_frame_height);
      if (value.uint32_color_space != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.uint32_color_space);
      if (value.uint32_frame_per_sec != null) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.uint32_frame_per_sec);
      if (value.uint32_video_quality != null) ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.uint32_video_quality);
      if (value.bytes_detail != null) ProtoAdapter.BYTES.encodeWithTag(writer, 8, value.bytes_detail);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public video_config decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // beginMessage and endMessage must bracket the loop, and nextTag returns -1 when this
      // message's bytes end.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value through the setter, so the last occurrence
          // wins.
          case 1: builder.int64_config_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.uint32_code_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.uint32_frame_width(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.uint32_frame_height(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.uint32_color_space(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.uint32_frame_per_sec(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.uint32_video_quality(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.bytes_detail(ProtoAdapter.BYTES.decode(reader)); break;
          // Any tag outside 1 to 8 is read with the generic decoder for its wire type and stored
          // as an unknown field.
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
    public video_config redact(video_config value) {
      // All eight fields are kept as they are, and only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<video_config, Builder> {
    public Long int64_config_id;

    public Integer uint32_code_type;

    public Integer uint32_frame_width;

    public Integer uint32_frame_height;

    public Integer uint32_color_space;

    public Integer uint32_frame_per_sec;

    public Integer uint32_video_quality;

    public ByteString bytes_detail;

    /**
     * Every field starts null, that is absent, and no field must be set before build().
     */
    public Builder() {
    }

    /**
     * 配置id
     */
    public Builder int64_config_id(Long int64_config_id) {
      // Overwrites any earlier value. Null clears it, so encode then omits tag 1.
      this.int64_config_id = int64_config_id;
      return this;
    }

    /**
     * 编码类型
     */
    public Builder uint32_code_type(Integer uint32_code_type) {
      // Stored without range checks, like every UINT32 setter here.
      this.uint32_code_type = uint32_code_type;
      return this;
    }

    /**
     * 帧宽
     */
    public Builder uint32_frame_width(Integer uint32_frame_width) {
      // Decode calls this once for each tag-3 record, so a later record replaces an earlier one.
      this.uint32_frame_width = uint32_frame_width;
      return this;
    }

    /**
     * 帧高
     */
    public Builder uint32_frame_height(Integer uint32_frame_height) {
      this.uint32_frame_height = uint32_frame_height;
      return this;
    }

    /**
     * 颜色空间
     */
    public Builder uint32_color_space(Integer uint32_color_space) {
      // Passing null makes encodedSize count 0 for tag 5.
      this.uint32_color_space = uint32_color_space;
      return this;
    }

    /**
     * 帧率
     */
    public Builder uint32_frame_per_sec(Integer uint32_frame_per_sec) {
      // Stored as given; a value that is 0 is still encoded, because only null is skipped.
      this.uint32_frame_per_sec = uint32_frame_per_sec;
      return this;
    }

    /**
     * 视频质量
     */
    public Builder uint32_video_quality(Integer uint32_video_quality) {
      // Overwrites any earlier value. Null clears it, so encode then omits tag 7.
      this.uint32_video_quality = uint32_video_quality;
      return this;
    }

    /**
     * 具体内容
     */
    public Builder bytes_detail(ByteString bytes_detail) {
      // The ByteString is stored as given, and null leaves tag 8 out of the encoding.
      this.bytes_detail = bytes_detail;
      return this;
    }

    @Override
    public video_config build() {
      // Passes every field as it stands, nulls included, together with the unknown fields
      // collected by addUnknownField or addUnknownFields.
      return new video_config(int64_config_id, uint32_code_type, uint32_frame_width, uint32_frame_height, uint32_color_space, uint32_frame_per_sec, uint32_video_quality, bytes_detail, buildUnknownFields());
    }
  }
}
