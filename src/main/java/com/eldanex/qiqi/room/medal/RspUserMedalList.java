/*
 * Holds the reply to a user medal list request as an immutable protobuf message: an error code,
 * the user id, a repeated list of MedalInfo entries, a polling interval and a total medal count.
 * Values are collected in the mutable Builder, whose build() checks the four required scalars
 * before calling the constructor. The nested adapter reads wire bytes into a Builder and writes a
 * built message back out. It keeps any unrecognised tags as unknown fields so they survive a round
 * trip, and newBuilder turns a message back into an editable Builder.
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
import java.util.List;

public final class RspUserMedalList extends Message<RspUserMedalList, RspUserMedalList.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Single adapter instance that the constructor hands to Message, so encoding and decoding of
   * every instance go through the nested class below.
   */
  public static final ProtoAdapter<RspUserMedalList> ADAPTER = new ProtoAdapter_RspUserMedalList();

  /**
   * Zero defaults for the scalar fields; build() does not fall back to them, so a missing required
   * field still throws instead of taking these values.
   */
  public static final Integer DEFAULT_ERR_CODE = 0;

  public static final Long DEFAULT_USER_ID = 0L;

  public static final Integer DEFAULT_POLLING_INTERVAL = 0;

  public static final Integer DEFAULT_TOTAL = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer err_code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long user_id;

  /**
   * Tag 3 repeats: each occurrence on the wire becomes one list element, in the order read, and
   * the list may be empty because build() does not require it.
   */
  @WireField(
      tag = 3,
      adapter = "com.eldanex.qiqi.room.medal.MedalInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MedalInfo> msg_medal_list;

  /**
   * 轮询的时间间隔
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer uint32_polling_interval;

  /**
   * 总的徽章数量
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer uint32_total;

  public RspUserMedalList(Integer err_code, Long user_id, List<MedalInfo> msg_medal_list,
      Integer uint32_polling_interval, Integer uint32_total, okio.ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_code = err_code;
    this.user_id = user_id;
    // The message keeps a read-only copy of the list, so later changes to the caller's or
    // builder's list do not reach it.
    this.msg_medal_list = Internal.immutableCopyOf("msg_medal_list", msg_medal_list);
    this.uint32_polling_interval = uint32_polling_interval;
    this.uint32_total = uint32_total;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_code = err_code;
    builder.user_id = user_id;
    // Gives the builder its own mutable copy of the list, so adding to or editing the builder's
    // list leaves this message unchanged.
    builder.msg_medal_list = Internal.copyOf("msg_medal_list", msg_medal_list);
    builder.uint32_polling_interval = uint32_polling_interval;
    builder.uint32_total = uint32_total;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RspUserMedalList)) return false;
    RspUserMedalList o = (RspUserMedalList) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_code, o.err_code)
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(msg_medal_list, o.msg_medal_list)
        && Internal.equals(uint32_polling_interval, o.uint32_polling_interval)
        && Internal.equals(uint32_total, o.uint32_total);
  }

  @Override
  public int hashCode() {
    // Uses the hash cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose hash really comes out as 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (msg_medal_list != null ? msg_medal_list.hashCode() : 1);
      result = result * 37 + (uint32_polling_interval != null ? uint32_polling_interval.hashCode() : 0);
      result = result * 37 + (uint32_total != null ? uint32_total.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_code != null) builder.append(", uint32_err_code=").append(err_code);
    if (user_id != null) builder.append(", uint64_user_id=").append(user_id);
    if (msg_medal_list != null) builder.append(", msg_medal_list=").append(msg_medal_list);
    if (uint32_polling_interval != null) builder.append(", uint32_polling_interval=").append(uint32_polling_interval);
    if (uint32_total != null) builder.append(", uint32_total=").append(uint32_total);
    // Each present field adds a leading ", " and replace(0, 2, ...) swaps the first one for the
    // class prefix, so ", uint32_err_code=0, uint64_user_id=7" becomes
    // "RspUserMedalList{uint32_err_code=0, uint64_user_id=7" before the remaining fields; the
    // labels use wire names, not the Java field names.
    return builder.replace(0, 2, "RspUserMedalList{").append('}').toString();
  }

  private static final class ProtoAdapter_RspUserMedalList extends ProtoAdapter<RspUserMedalList> {
    ProtoAdapter_RspUserMedalList() {
      super(FieldEncoding.LENGTH_DELIMITED, RspUserMedalList.class);
    }

    @Override
    public int encodedSize(RspUserMedalList value) {
      // Must stay in step with encode: it adds up each tagged field's size plus the raw
      // unknown-field bytes that encode writes verbatim at the end.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.err_code)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.user_id)
          + MedalInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.msg_medal_list)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.uint32_polling_interval)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.uint32_total)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RspUserMedalList value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.err_code);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.user_id);
      if (value.msg_medal_list != null)
        MedalInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.msg_medal_list);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.uint32_polling_interval);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.uint32_total);
      // Unknown fields captured during decode are appended after the known ones, so bytes this
      // class has no field for pass through unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RspUserMedalList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the loop, and nextTag returns -1 once this message's
      // bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setErrCode(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setUserId(ProtoAdapter.UINT64.decode(reader)); break;
          // Appends instead of setting, so repeated tag 3 entries accumulate in arrival order.
          case 3: builder.msg_medal_list.add(MedalInfo.ADAPTER.decode(reader)); break;
          case 4: builder.setPollingInterval(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.setTotal(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire encoding and stored on the
            // builder, so it is neither lost nor treated as an error.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tags 1, 2, 4 or 5 never appeared; a payload holding only tags 1 and 2 fails,
      // naming uint32_polling_interval and uint32_total.
      return builder.build();
    }

    @Override
    public RspUserMedalList redact(RspUserMedalList value) {
      Builder builder = value.newBuilder();
      // Redacts each MedalInfo element with that type's own adapter and drops the unknown fields;
      // the scalar fields are kept as they are.
      Internal.redactElements(builder.msg_medal_list, MedalInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RspUserMedalList, Builder> {
    public Integer err_code;

    public Long user_id;

    public List<MedalInfo> msg_medal_list;

    public Integer uint32_polling_interval;

    public Integer uint32_total;

    public Builder() {
      // Starts with an empty mutable list so decode can append tag 3 entries straight into it.
      msg_medal_list = Internal.newMutableList();
    }

    public Builder setErrCode(Integer err_code) {
      this.err_code = err_code;
      return this;
    }

    public Builder setUserId(Long user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder setPollingInterval(Integer uint32_polling_interval) {
      this.uint32_polling_interval = uint32_polling_interval;
      return this;
    }

    public Builder setTotal(Integer uint32_total) {
      this.uint32_total = uint32_total;
      return this;
    }

    @Override
    public RspUserMedalList build() {
      // Only the four scalars are checked, and the medal list may be empty; missingRequiredFields
      // reports each null one under its wire name.
      if (err_code == null
          || user_id == null
          || uint32_polling_interval == null
          || uint32_total == null) {
        throw Internal.missingRequiredFields(err_code, "uint32_err_code",
            user_id, "uint64_user_id",
            uint32_polling_interval, "uint32_polling_interval",
            uint32_total, "uint32_total");
      }
      return new RspUserMedalList(err_code, user_id, msg_medal_list, uint32_polling_interval, uint32_total, super.buildUnknownFields());
    }
  }
}
