/*
 * Defines an immutable protobuf message, built on the Wire runtime, holding a numeric command and
 * up to two nested request messages, each null when absent. Instances come from the constructors,
 * from Builder, or from the adapter's decode, which fills a Builder tag by tag and then calls
 * build(). The adapter's encodedSize and encode walk the same three fields in tag order and must
 * agree, then append any unknown fields kept from decoding.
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

public final class req_body extends Message<req_body, req_body.Builder> {
  /**
   * Shared codec that each instance hands to the Message superclass; all encoding, decoding and
   * redaction of this type go through it.
   */
  public static final ProtoAdapter<req_body> ADAPTER = new ProtoAdapter_req_body();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class applies this default, so a missing command stays null rather than
   * becoming 0.
   */
  public static final Integer DEFAULT_UINT32_CMD = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_cmd;

  @WireField(
      tag = 2,
      adapter = "com.eldanex.live.sdk.room.navigate.req_get_room_live_data#ADAPTER"
  )
  public final req_get_room_live_data msg_get_room_live_data;

  @WireField(
      tag = 3,
      adapter = "com.eldanex.live.sdk.room.navigate.req_apply_direct_live_room#ADAPTER"
  )
  public final req_apply_direct_live_room msg_apply_direct_live_room;

  public req_body(Integer uint32_cmd, req_get_room_live_data msg_get_room_live_data, req_apply_direct_live_room msg_apply_direct_live_room) {
    this(uint32_cmd, msg_get_room_live_data, msg_apply_direct_live_room, ByteString.EMPTY);
  }

  public req_body(Integer uint32_cmd, req_get_room_live_data msg_get_room_live_data, req_apply_direct_live_room msg_apply_direct_live_room, ByteString unknownFields) {
    // No field is checked for null; a null field means absent and is skipped by encode,
    // encodedSize and toString.
    super(ADAPTER, unknownFields);
    this.uint32_cmd = uint32_cmd;
    this.msg_get_room_live_data = msg_get_room_live_data;
    this.msg_apply_direct_live_room = msg_apply_direct_live_room;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uint32_cmd = uint32_cmd;
    builder.msg_get_room_live_data = msg_get_room_live_data;
    builder.msg_apply_direct_live_room = msg_apply_direct_live_room;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof req_body)) return false;
    req_body o = (req_body) other;
    // Unknown fields take part, so two messages with the same known values but different retained
    // extra bytes are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(uint32_cmd, o.uint32_cmd)
        && Internal.equals(msg_get_room_live_data, o.msg_get_room_live_data)
        && Internal.equals(msg_apply_direct_live_room, o.msg_apply_direct_live_room);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field; a computed value of 0 looks like
    // not-yet-computed and is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uint32_cmd != null ? uint32_cmd.hashCode() : 0);
      result = result * 37 + (msg_get_room_live_data != null ? msg_get_room_live_data.hashCode() : 0);
      result = result * 37 + (msg_apply_direct_live_room != null ? msg_apply_direct_live_room.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uint32_cmd != null) builder.append(", uint32_cmd=").append(uint32_cmd);
    if (msg_get_room_live_data != null) builder.append(", msg_get_room_live_data=").append(msg_get_room_live_data);
    if (msg_apply_direct_live_room != null) builder.append(", msg_apply_direct_live_room=").append(msg_apply_direct_live_room);
    // Each present field is appended with a leading comma and space, and those two characters are
    // then replaced by the prefix: with only uint32_cmd = 5 set, ', uint32_cmd=5' becomes
    // 'req_body{uint32_cmd=5}'; with nothing set the result is 'req_body{}'.
    return builder.replace(0, 2, "req_body{").append('}').toString();
  }

  private static final class ProtoAdapter_req_body extends ProtoAdapter<req_body> {
    ProtoAdapter_req_body() {
      super(FieldEncoding.LENGTH_DELIMITED, req_body.class);
    }

    @Override
    public int encodedSize(req_body value) {
      // Must match what encode writes: uint32_cmd = 1 costs one key byte plus one varint byte, 2
      // bytes; a nested message costs its key, a length prefix and its own encoded size.
      return (value.uint32_cmd != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.uint32_cmd) : 0)
          + (value.msg_get_room_live_data != null ? req_get_room_live_data.ADAPTER.encodedSizeWithTag(2, value.msg_get_room_live_data) : 0)
          + (value.msg_apply_direct_live_room != null ? req_apply_direct_live_room.ADAPTER.encodedSizeWithTag(3, value.msg_apply_direct_live_room) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, req_body value) throws IOException {
      if (value.uint32_cmd != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.uint32_cmd);
      if (value.msg_get_room_live_data != null) req_get_room_live_data.ADAPTER.encodeWithTag(writer, 2, value.msg_get_room_live_data);
      if (value.msg_apply_direct_live_room != null) req_apply_direct_live_room.ADAPTER.encodeWithTag(writer, 3, value.msg_apply_direct_live_room);
      // Retained unknown fields go after the known ones, so a decoded message re-encodes them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public req_body decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, as bounded by the token that
      // endMessage later consumes; if a tag repeats, the later value replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uint32_cmd(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.msg_get_room_live_data(req_get_room_live_data.ADAPTER.decode(reader)); break;
          case 3: builder.msg_apply_direct_live_room(req_apply_direct_live_room.ADAPTER.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are read with the raw adapter for their wire type and kept as
            // unknown fields rather than dropped.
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
    public req_body redact(req_body value) {
      // uint32_cmd is kept unchanged; each nested message goes through its own adapter's redact,
      // and unknown fields are cleared.
      Builder builder = value.newBuilder();
      if (builder.msg_get_room_live_data != null) builder.msg_get_room_live_data = req_get_room_live_data.ADAPTER.redact(builder.msg_get_room_live_data);
      if (builder.msg_apply_direct_live_room != null) builder.msg_apply_direct_live_room = req_apply_direct_live_room.ADAPTER.redact(builder.msg_apply_direct_live_room);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<req_body, Builder> {
    public Integer uint32_cmd;

    public req_get_room_live_data msg_get_room_live_data;

    public req_apply_direct_live_room msg_apply_direct_live_room;

    public Builder uint32_cmd(Integer uint32_cmd) {
      this.uint32_cmd = uint32_cmd;
      return this;
    }

    public Builder msg_get_room_live_data(req_get_room_live_data msg_get_room_live_data) {
      this.msg_get_room_live_data = msg_get_room_live_data;
      return this;
    }

    public Builder msg_apply_direct_live_room(req_apply_direct_live_room msg_apply_direct_live_room) {
      this.msg_apply_direct_live_room = msg_apply_direct_live_room;
      return this;
    }

    @Override
    public req_body build() {
      return new req_body(uint32_cmd, msg_get_room_live_data, msg_apply_direct_live_room, buildUnknownFields());
    }
  }
}
