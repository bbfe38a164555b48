/*
 * Holds one medal record for a user as an immutable protobuf message, in which the user id and mid
 * are required and send_time is optional. The Builder gathers values, and build() rejects a record
 * missing either required field. The nested adapter decodes wire bytes into a Builder and keeps
 * unrecognised tags as unknown fields. On encode it skips send_time when it is null and re-emits
 * the unknown bytes last.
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

public final class UserMedalInfo extends Message<UserMedalInfo, UserMedalInfo.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<UserMedalInfo> ADAPTER = new ProtoAdapter_UserMedalInfo();

  public static final Long DEFAULT_USER_ID = 0L;

  public static final Integer DEFAULT_MID = 0;

  public static final Integer DEFAULT_SEND_TIME = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer mid;

  /**
   * Optional tag 3: it may be null in a built message, and then it is left out of both the
   * encoding and toString.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer send_time;

  public UserMedalInfo(Long user_id, Integer mid, Integer send_time, okio.ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.mid = mid;
    this.send_time = send_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.mid = mid;
    builder.send_time = send_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserMedalInfo)) return false;
    UserMedalInfo o = (UserMedalInfo) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(mid, o.mid)
        && Internal.equals(send_time, o.send_time);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed; the three fields are
    // folded in with a multiplier of 37 after the unknown-field hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (mid != null ? mid.hashCode() : 0);
      result = result * 37 + (send_time != null ? send_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", uint64_user_id=").append(user_id);
    if (mid != null) builder.append(", uint32_mid=").append(mid);
    // Labels use the wire names, and replace(0, 2, ...) turns the first ", " into the prefix, so
    // user_id 9 and mid 2 with no send_time print as "UserMedalInfo{uint64_user_id=9,
    // uint32_mid=2}".
    if (send_time != null) builder.append(", uint32_user_sendtime=").append(send_time);
    return builder.replace(0, 2, "UserMedalInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_UserMedalInfo extends ProtoAdapter<UserMedalInfo> {
    ProtoAdapter_UserMedalInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserMedalInfo.class);
    }

    @Override
    public int encodedSize(UserMedalInfo value) {
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.mid)
          + (value.send_time != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.send_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserMedalInfo value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.mid);
      if (value.send_time != null)
        ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.send_time);
      // Unknown fields from decode are appended verbatim after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserMedalInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUserId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setMid(ProtoAdapter.UINT32.decode(reader)); break;
          // Tags may arrive in any order, and a repeated tag simply overwrites the earlier value
          // through its setter.
          case 3: builder.setSendTime(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Other tags are read with the raw adapter for their wire encoding and kept on the
            // builder instead of being rejected.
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
    public UserMedalInfo redact(UserMedalInfo value) {
      Builder builder = value.newBuilder();
      // No field here is marked for redaction, so only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserMedalInfo, Builder> {
    public Long user_id;

    public Integer mid;

    public Integer send_time;

    public Builder() {
    }

    public Builder setUserId(Long user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder setMid(Integer mid) {
      this.mid = mid;
      return this;
    }

    public Builder setSendTime(Integer send_time) {
      this.send_time = send_time;
      return this;
    }

    @Override
    public UserMedalInfo build() {
      // send_time is not checked; a record decoded without tag 1 or tag 2 throws here, naming the
      // missing fields by their wire names.
      if (user_id == null
          || mid == null) {
        throw Internal.missingRequiredFields(user_id, "uint64_user_id",
            mid, "uint32_mid");
      }
      return new UserMedalInfo(user_id, mid, send_time, super.buildUnknownFields());
    }
  }
}
