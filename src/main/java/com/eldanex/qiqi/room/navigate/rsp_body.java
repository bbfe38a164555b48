/*
 * Top-level response wrapper that pairs a command number with up to two payloads: a room-live-data
 * reply and an apply-direct-live-room reply. Decoding reads tags into a Builder and builds the
 * message, handing each payload's bytes to that payload type's own ADAPTER. Encoding does the
 * reverse, and encodedSize uses the same nested adapters so the length prefixes match the bytes
 * written. Nothing here links uint32_cmd to which payload is set, or stops both payloads from
 * being present, so readers must null-check each payload field themselves.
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

public final class rsp_body extends Message<rsp_body, rsp_body.Builder> {
  public static final ProtoAdapter<rsp_body> ADAPTER = new ProtoAdapter_rsp_body();

  private static final long serialVersionUID = 0L;

  /**
   * An absent command tag decodes as null, not as this value; decode never substitutes it.
   */
  public static final Integer DEFAULT_UINT32_CMD = 0;

  /**
   * Declared as UINT32 on the wire but held in a signed Integer, so command values above
   * Integer.MAX_VALUE read back as negative numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer uint32_cmd;

  @WireField(
      tag = 2,
      adapter = "com.eldanex.live.sdk.room.navigate.rsp_get_room_live_data#ADAPTER"
  )
  public final rsp_get_room_live_data msg_get_room_live_data;

  @WireField(
      tag = 3,
      adapter = "com.eldanex.live.sdk.room.navigate.rsp_apply_direct_live_room#ADAPTER"
  )
  public final rsp_apply_direct_live_room msg_apply_direct_live_room;

  public rsp_body(Integer uint32_cmd, rsp_get_room_live_data msg_get_room_live_data, rsp_apply_direct_live_room msg_apply_direct_live_room) {
    // Shortcut for building the message directly with no unknown fields.
    this(uint32_cmd, msg_get_room_live_data, msg_apply_direct_live_room, ByteString.EMPTY);
  }

  public rsp_body(Integer uint32_cmd, rsp_get_room_live_data msg_get_room_live_data, rsp_apply_direct_live_room msg_apply_direct_live_room, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uint32_cmd = uint32_cmd;
    this.msg_get_room_live_data = msg_get_room_live_data;
    this.msg_apply_direct_live_room = msg_apply_direct_live_room;
  }

  @Override
  public Builder newBuilder() {
    // Shares the payload references rather than copying them, and keeps the unknown fields so a
    // rebuilt copy re-encodes them.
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
    if (!(other instanceof rsp_body)) return false;
    rsp_body o = (rsp_body) other;
    // Payloads are compared through their own equals, and unknown fields take part too, so
    // differing unrecognised tags make two bodies unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(uint32_cmd, o.uint32_cmd)
        && Internal.equals(msg_get_room_live_data, o.msg_get_room_live_data)
        && Internal.equals(msg_apply_direct_live_room, o.msg_apply_direct_live_room);
  }

  @Override
  public int hashCode() {
    // The value is cached in the inherited hashCode field, where 0 means not yet computed. With
    // unknown-field hash u, command hash a and payload hashes b and c, the result is
    // ((u*37+a)*37+b)*37+c, and an absent field contributes 0.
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
    // The leading ", " of the first present field is replaced by the prefix: with only
    // uint32_cmd=7 this gives rsp_body{uint32_cmd=7}. A present payload prints through its own
    // toString.
    return builder.replace(0, 2, "rsp_body{").append('}').toString();
  }

  private static final class ProtoAdapter_rsp_body extends ProtoAdapter<rsp_body> {
    ProtoAdapter_rsp_body() {
      super(FieldEncoding.LENGTH_DELIMITED, rsp_body.class);
    }

    @Override
    public int encodedSize(rsp_body value) {
      // For each payload, encodedSizeWithTag counts the tag, the length prefix and the body, whose
      // size comes from that payload's own encodedSize. If this total differed from what encode
      // writes, the framing of everything after this message would be corrupted.
      return (value.uint32_cmd != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.uint32_cmd) : 0)
          + (value.msg_get_room_live_data != null ? rsp_get_room_live_data.ADAPTER.encodedSizeWithTag(2, value.msg_get_room_live_data) : 0)
          + (value.msg_apply_direct_live_room != null ? rsp_apply_direct_live_room.ADAPTER.encodedSizeWithTag(3, value.msg_apply_direct_live_room) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, rsp_body value) throws IOException {
      // Fields are written in tag order 1, 2, 3, followed by the raw unknown bytes. A null field
      // is skipped entirely rather than written as a default.
      if (value.uint32_cmd != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.uint32_cmd);
      if (value.msg_get_room_live_data != null) rsp_get_room_live_data.ADAPTER.encodeWithTag(writer, 2, value.msg_get_room_live_data);
      if (value.msg_apply_direct_live_room != null) rsp_apply_direct_live_room.ADAPTER.encodeWithTag(writer, 3, value.msg_apply_direct_live_room);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public rsp_body decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Pairs with endMessage so that reading stops at the end of this body's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence wins; the same
          // holds for the payload tags below.
          case 1: builder.uint32_cmd(ProtoAdapter.UINT32.decode(reader)); break;
          // Each payload is passed to its own adapter, which reads one nested length-delimited
          // message.
          case 2: builder.msg_get_room_live_data(rsp_get_room_live_data.ADAPTER.decode(reader)); break;
          case 3: builder.msg_apply_direct_live_room(rsp_apply_direct_live_room.ADAPTER.decode(reader)); break;
          default: {
            // Unknown tags are decoded by wire type and kept, so they are written out again on
            // re-encode.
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
    public rsp_body redact(rsp_body value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into whichever payloads are present and drops unknown fields, while the
      // command number is kept unchanged.
      if (builder.msg_get_room_live_data != null) builder.msg_get_room_live_data = rsp_get_room_live_data.ADAPTER.redact(builder.msg_get_room_live_data);
      if (builder.msg_apply_direct_live_room != null) builder.msg_apply_direct_live_room = rsp_apply_direct_live_room.ADAPTER.redact(builder.msg_apply_direct_live_room);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<rsp_body, Builder> {
    /**
     * The fields are public, so they can also be set directly, as redact does, without going
     * through the setters.
     */
    public Integer uint32_cmd;

    public rsp_get_room_live_data msg_get_room_live_data;

    public rsp_apply_direct_live_room msg_apply_direct_live_room;

    public Builder() {
    }

    public Builder uint32_cmd(Integer uint32_cmd) {
      this.uint32_cmd = uint32_cmd;
      return this;
    }

    public Builder msg_get_room_live_data(rsp_get_room_live_data msg_get_room_live_data) {
      this.msg_get_room_live_data = msg_get_room_live_data;
      return this;
    }

    public Builder msg_apply_direct_live_room(rsp_apply_direct_live_room msg_apply_direct_live_room) {
      this.msg_apply_direct_live_room = msg_apply_direct_live_room;
      return this;
    }

    @Override
    public rsp_body build() {
      // No field is required, so build succeeds even with every field null; the unknown fields
      // collected during decoding become the message's unknownFields.
      return new rsp_body(uint32_cmd, msg_get_room_live_data, msg_apply_direct_live_room, buildUnknownFields());
    }
  }
}
