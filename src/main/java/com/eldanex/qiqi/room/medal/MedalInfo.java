/*
 * Holds one medal record as an immutable Wire protobuf message with eleven tagged fields, of which
 * only mid (tag 1) is required. Instances come from MedalInfoBuilder or from the nested adapter
 * exposed as ADAPTER. newMedalInfoBuilder turns an instance back into a builder. The adapter
 * decodes into a builder and finishes with buildMedalInfo, so the required-mid check applies to
 * parsed data as well as to hand-built data. Tags the adapter does not recognise are kept as
 * unknown fields and written back after the known ones on encode. equals, hashCode and toString
 * cover the same eleven fields, and equals and hashCode also cover the unknown fields.
 */
package com.eldanex.qiqi.room.medal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class MedalInfo extends Message<MedalInfo, MedalInfo.MedalInfoBuilder> {
  /**
   * Built in the static initializer, before any instance exists. Every constructor call passes it
   * to super, so each message is tied to this adapter for encoding.
   */
  public static final ProtoAdapter<MedalInfo> ADAPTER = new MedalInfoAdapter();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_MID = 0;

  public static final Integer DEFAULT_TYPE = 0;

  public static final Integer DEFAULT_INVALID_TIME = 0;

  public static final Integer DEFAULT_PUBLISH_TIME = 0;

  public static final Integer DEFAULT_USER_SEND_TIME = 0;

  public static final Integer DEFAULT_END_TIME = 0;

  /**
   * 勋章id
   */
  @WireField(
          adapter = "com.squareup.wire.ProtoAdapter#UINT32",
          label = WireField.Label.REQUIRED,
          tag = 1
  )
  public final Integer mid;

  /**
   * 勋章类型
   */
  @WireField(
          adapter = "com.squareup.wire.ProtoAdapter#UINT32",
          tag = 2
  )
  public final Integer type;

  /**
   * 徽章名称
   */
  @WireField(
          adapter = "com.squareup.wire.ProtoAdapter#STRING",
          tag = 3
  )
  public final String name;

  /**
   * 小图
   */
  @WireField(
          adapter = "com.squareup.wire.ProtoAdapter#STRING",
          tag = 4
  )
  public final String thumb;

  /**
   * 大图
   */
  @WireField(
          adapter = "com.squareup.wire.ProtoAdapter#STRING",
          tag = 5
  )
  public final String image;

  /**
   * 勋章描述
   */
  @WireField(
          adapter = "com.squareup.wire.ProtoAdapter#STRING",
          tag = 6
  )
  public final String description;

  /**
   * 过期时间
   */
  @WireField(
          adapter = "com.squareup.wire.ProtoAdapter#UINT32",
          tag = 7
  )
  public final Integer invalidTime;

  /**
   * 发放时间
   */
  @WireField(
          adapter = "com.squareup.wire.ProtoAdapter#UINT32",
          tag = 8
  )
  public final Integer publishTime;

  /**
   * 勋章派发时间
   */
  @WireField(
          adapter = "com.squareup.wire.ProtoAdapter#UINT32",
          tag = 9
  )
  public final Integer userSendTime;

  /**
   * 勋章获取链接
   */
  @WireField(
          adapter = "com.squareup.wire.ProtoAdapter#STRING",
          tag = 10
  )
  public final String getUrl;

  /**
   * 勋章结束时间
   */
  @WireField(
          adapter = "com.squareup.wire.ProtoAdapter#UINT32",
          tag = 11
  )
  public final Integer endTime;

  /**
   * Stores each argument as passed. unknownFields goes to super and takes part in equals, hashCode
   * and re-encoding.
   */
  public MedalInfo(Integer mid, Integer type, String name, String thumb, String image, String description, Integer invalidTime, Integer publishTime, Integer userSendTime, String getUrl, Integer endTime, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.mid = mid;
    this.type = type;
    this.name = name;
    this.thumb = thumb;
    this.image = image;
    this.description = description;
    this.invalidTime = invalidTime;
    this.publishTime = publishTime;
    this.userSendTime = userSendTime;
    this.getUrl = getUrl;
    this.endTime = endTime;
  }

  @Override
  public Message.Builder newBuilder() {
    // Narrows to the typed builder so callers of the generic Message API get a copy with every
    // field filled in.
    return newMedalInfoBuilder();
  }

  public MedalInfoBuilder newMedalInfoBuilder() {
    MedalInfoBuilder builder = new MedalInfoBuilder();
    builder.mid = mid;
    builder.type = type;
    builder.name = name;
    builder.thumb = thumb;
    builder.image = image;
    builder.description = description;
    builder.invalidTime = invalidTime;
    builder.publishTime = publishTime;
    builder.userSendTime = userSendTime;
    builder.getUrl = getUrl;
    builder.endTime = endTime;
    // Carrying the unknown bytes over means that building without changes produces a message equal
    // to this one and encoding it gives the same fields.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MedalInfo)) return false;
    MedalInfo o = (MedalInfo) other;
    // Unknown fields are compared first, then each known field. Internal.equals treats two nulls
    // as equal, so a field left unset on both sides still matches.
    return Internal.equals(unknownFields(), o.unknownFields())
            && Internal.equals(mid, o.mid)
            && Internal.equals(type, o.type)
            && Internal.equals(name, o.name)
            && Internal.equals(thumb, o.thumb)
            && Internal.equals(image, o.image)
            && Internal.equals(description, o.description)
            && Internal.equals(invalidTime, o.invalidTime)
            && Internal.equals(publishTime, o.publishTime)
            && Internal.equals(userSendTime, o.userSendTime)
            && Internal.equals(getUrl, o.getUrl)
            && Internal.equals(endTime, o.endTime);
  }

  @Override
  public int hashCode() {
    // The hashCode field inherited from Wire's Message caches the result, and 0 means not yet
    // computed. A message whose hash really is 0 is recomputed on every call. Each field is folded
    // in with a multiplier of 37, and null contributes 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (mid != null ? mid.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (thumb != null ? thumb.hashCode() : 0);
      result = result * 37 + (image != null ? image.hashCode() : 0);
      result = result * 37 + (description != null ? description.hashCode() : 0);
      result = result * 37 + (invalidTime != null ? invalidTime.hashCode() : 0);
      result = result * 37 + (publishTime != null ? publishTime.hashCode() : 0);
      result = result * 37 + (userSendTime != null ? userSendTime.hashCode() : 0);
      result = result * 37 + (getUrl != null ? getUrl.hashCode() : 0);
      result = result * 37 + (endTime != null ? endTime.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each non-null field is appended with a leading ", ". This keeps the joining rule uniform,
    // and the first separator is removed afterwards.
    if (mid != null) builder.append(", uint32_mid=").append(mid);
    if (type != null) builder.append(", uint32_type=").append(type);
    if (name != null) builder.append(", string_name=").append(name);
    if (thumb != null) builder.append(", string_thumb=").append(thumb);
    if (image != null) builder.append(", string_image=").append(image);
    if (description != null) builder.append(", string_description=").append(description);
    if (invalidTime != null) builder.append(", uint32_invalidtime=").append(invalidTime);
    if (publishTime != null) builder.append(", uint32_publishtime=").append(publishTime);
    if (userSendTime != null) builder.append(", uint32_user_sendtime=").append(userSendTime);
    if (getUrl != null) builder.append(", string_geturl=").append(getUrl);
    if (endTime != null) builder.append(", uint32_endtime=").append(endTime);
    // Replaces the first two characters with the class prefix. For mid=3 and type=1 it yields
    // MedalInfo{uint32_mid=3, uint32_type=1}. With every field null the builder is empty, replace
    // clips to length 0, and the result is MedalInfo{}.
    return builder.replace(0, 2, "MedalInfo{").append('}').toString();
  }

  /**
   * Mutable staging area whose public fields and chained setters may be filled in any order.
   * Nothing is checked until buildMedalInfo, so mid may stay null while other fields are set.
   */
  public static final class MedalInfoBuilder extends Message.Builder<MedalInfo, MedalInfoBuilder> {
    public Integer mid;

    public Integer type;

    public String name;

    public String thumb;

    public String image;

    public String description;

    public Integer invalidTime;

    public Integer publishTime;

    public Integer userSendTime;

    public String getUrl;

    public Integer endTime;

    public MedalInfoBuilder() {
    }

    /**
     * Each setter overwrites the field and returns the builder for chaining. When decode meets a
     * tag twice, the last value wins.
     */
    public MedalInfoBuilder setMid(Integer mid) {
      this.mid = mid;
      return this;
    }

    public MedalInfoBuilder setType(Integer type) {
      this.type = type;
      return this;
    }

    public MedalInfoBuilder setName(String name) {
      this.name = name;
      return this;
    }

    public MedalInfoBuilder setThumb(String thumb) {
      this.thumb = thumb;
      return this;
    }

    public MedalInfoBuilder setImage(String image) {
      this.image = image;
      return this;
    }

    public MedalInfoBuilder setDescription(String description) {
      this.description = description;
      return this;
    }

    public MedalInfoBuilder setInvalidTime(Integer invalidTime) {
      this.invalidTime = invalidTime;
      return this;
    }

    public MedalInfoBuilder setPublishTime(Integer publishTime) {
      this.publishTime = publishTime;
      return this;
    }

    public MedalInfoBuilder setUserSendTime(Integer userSendTime) {
      this.userSendTime = userSendTime;
      return this;
    }

    public MedalInfoBuilder setGetUrl(String getUrl) {
      this.getUrl = getUrl;
      return this;
    }

    public MedalInfoBuilder setEndTime(Integer endTime) {
      this.endTime = endTime;
      return this;
    }

    @Override
    public MedalInfo build() {
      return buildMedalInfo();
    }

    public MedalInfo buildMedalInfo() {
      if (mid == null) {
        // Internal.missingRequiredFields throws, naming uint32_mid. decode ends here too, so a
        // packet without tag 1 fails to parse rather than yielding a MedalInfo with a null id.
        throw Internal.missingRequiredFields(mid, "uint32_mid");
      }
      return new MedalInfo(mid, type, name, thumb, image, description, invalidTime, publishTime, userSendTime, getUrl, endTime, buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED is the field encoding used when a MedalInfo is nested inside another message,
   * written as a length prefix followed by these bytes.
   */
  private static final class MedalInfoAdapter extends ProtoAdapter<MedalInfo> {
    MedalInfoAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, MedalInfo.class);
    }

    @Override
    public int encodedSize(MedalInfo value) {
      // Must add up to exactly the bytes encode writes. Optional fields count only when non-null,
      // mirroring the guards in encode, and mid is counted without a guard just as encode writes
      // it without one.
      return UINT32.encodedSizeWithTag(1, value.mid)
              + (value.type != null ? UINT32.encodedSizeWithTag(2, value.type) : 0)
              + (value.name != null ? STRING.encodedSizeWithTag(3, value.name) : 0)
              + (value.thumb != null ? STRING.encodedSizeWithTag(4, value.thumb) : 0)
              + (value.image != null ? STRING.encodedSizeWithTag(5, value.image) : 0)
              + (value.description != null ? STRING.encodedSizeWithTag(6, value.description) : 0)
              + (value.invalidTime != null ? UINT32.encodedSizeWithTag(7, value.invalidTime) : 0)
              + (value.publishTime != null ? UINT32.encodedSizeWithTag(8, value.publishTime) : 0)
              + (value.userSendTime != null ? UINT32.encodedSizeWithTag(9, value.userSendTime) : 0)
              + (value.getUrl != null ? STRING.encodedSizeWithTag(10, value.getUrl) : 0)
              + (value.endTime != null ? UINT32.encodedSizeWithTag(11, value.endTime) : 0)
              + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MedalInfo value) throws IOException {
      // Fields go out in ascending tag order, and the preserved unknown bytes go out last and
      // unchanged.
      UINT32.encodeWithTag(writer, 1, value.mid);
      if (value.type != null) UINT32.encodeWithTag(writer, 2, value.type);
      if (value.name != null) STRING.encodeWithTag(writer, 3, value.name);
      if (value.thumb != null) STRING.encodeWithTag(writer, 4, value.thumb);
      if (value.image != null) STRING.encodeWithTag(writer, 5, value.image);
      if (value.description != null) STRING.encodeWithTag(writer, 6, value.description);
      if (value.invalidTime != null) UINT32.encodeWithTag(writer, 7, value.invalidTime);
      if (value.publishTime != null) UINT32.encodeWithTag(writer, 8, value.publishTime);
      if (value.userSendTime != null) UINT32.encodeWithTag(writer, 9, value.userSendTime);
      if (value.getUrl != null) STRING.encodeWithTag(writer, 10, value.getUrl);
      if (value.endTime != null) UINT32.encodeWithTag(writer, 11, value.endTime);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MedalInfo decode(ProtoReader reader) throws IOException {
      MedalInfoBuilder builder = new MedalInfoBuilder();
      // beginMessage limits reading to this message's bytes. The returned token must be passed to
      // endMessage once the loop ends.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setMid(UINT32.decode(reader)); break;
          case 2: builder.setType(UINT32.decode(reader)); break;
          case 3: builder.setName(STRING.decode(reader)); break;
          case 4: builder.setThumb(STRING.decode(reader)); break;
          case 5: builder.setImage(STRING.decode(reader)); break;
          case 6: builder.setDescription(STRING.decode(reader)); break;
          case 7: builder.setInvalidTime(UINT32.decode(reader)); break;
          case 8: builder.setPublishTime(UINT32.decode(reader)); break;
          case 9: builder.setUserSendTime(UINT32.decode(reader)); break;
          case 10: builder.setGetUrl(STRING.decode(reader)); break;
          case 11: builder.setEndTime(UINT32.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire type and stored as an
            // unknown field, so it is kept on re-encode instead of being lost.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.buildMedalInfo();
    }

    @Override
    public MedalInfo redact(MedalInfo value) {
      // Clears only the unknown fields. No known field is cleared, so all eleven values survive
      // redaction.
      MedalInfoBuilder builder = value.newMedalInfoBuilder();
      builder.clearUnknownFields();
      return builder.buildMedalInfo();
    }
  }
}
