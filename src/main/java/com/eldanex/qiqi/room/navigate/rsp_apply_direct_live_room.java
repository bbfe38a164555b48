/*
 * Immutable protobuf message holding a result code, an error byte string and an optional nested
 * room_live_data, along with a Wire adapter that turns it into bytes and back. Reading goes
 * through the adapter's decode, which fills a Builder tag by tag and then builds the message.
 * Writing goes through encodedSize and encode, which must agree byte for byte. newBuilder followed
 * by Builder.build is the copy-and-change path. Unrecognised tags are carried in unknownFields, so
 * they survive a decode-then-encode round trip.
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

public final class rsp_apply_direct_live_room extends Message<rsp_apply_direct_live_room, rsp_apply_direct_live_room.Builder> {
  public static final ProtoAdapter<rsp_apply_direct_live_room> ADAPTER = new ProtoAdapter_rsp_apply_direct_live_room();

  private static final long serialVersionUID = 0L;

  /**
   * A field missing from the input decodes as null, not as this value; decode never substitutes
   * it.
   */
  public static final Integer DEFAULT_INT32_RESULT = 0;

  public static final ByteString DEFAULT_BYTES_ERROR = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer int32_result;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString bytes_error;

  @WireField(
      tag = 3,
      adapter = "com.eldanex.live.sdk.room.navigate.room_live_data#ADAPTER"
  )
  public final room_live_data o_room_data;

  /**
   * Shortcut for creating the message directly with no unknown fields attached.
   */
  public rsp_apply_direct_live_room(Integer int32_result, ByteString bytes_error, room_live_data o_room_data) {
    this(int32_result, bytes_error, o_room_data, ByteString.EMPTY);
  }

  public rsp_apply_direct_live_room(Integer int32_result, ByteString bytes_error, room_live_data o_room_data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.int32_result = int32_result;
    this.bytes_error = bytes_error;
    this.o_room_data = o_room_data;
  }

  @Override
  public Builder newBuilder() {
    // Copies field references rather than their contents, and carries the unknown fields over so
    // that a rebuilt copy still re-encodes them.
    Builder builder = new Builder();
    builder.int32_result = int32_result;
    builder.bytes_error = bytes_error;
    builder.o_room_data = o_room_data;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof rsp_apply_direct_live_room)) return false;
    rsp_apply_direct_live_room o = (rsp_apply_direct_live_room) other;
    // Unknown fields count toward equality, so two responses with the same three fields but
    // different unrecognised tags are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(int32_result, o.int32_result)
        && Internal.equals(bytes_error, o.bytes_error)
        && Internal.equals(o_room_data, o.o_room_data);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a real hash
    // of 0 is just recomputed on each call. With unknown-field hash u and field hashes a, b and c,
    // the result is ((u*37+a)*37+b)*37+c.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (int32_result != null ? int32_result.hashCode() : 0);
      result = result * 37 + (bytes_error != null ? bytes_error.hashCode() : 0);
      result = result * 37 + (o_room_data != null ? o_room_data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (int32_result != null) builder.append(", int32_result=").append(int32_result);
    if (bytes_error != null) builder.append(", bytes_error=").append(bytes_error);
    if (o_room_data != null) builder.append(", o_room_data=").append(o_room_data);
    // Each present field adds a leading ", ", and replacing the first two characters swaps that
    // separator for the class prefix: with only int32_result=5 this gives
    // rsp_apply_direct_live_room{int32_result=5}. With no fields set, the empty builder simply
    // receives the prefix.
    return builder.replace(0, 2, "rsp_apply_direct_live_room{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<rsp_apply_direct_live_room, Builder> {
    public Integer int32_result;

    public ByteString bytes_error;

    public room_live_data o_room_data;

    public Builder() {
    }

    public Builder int32_result(Integer int32_result) {
      this.int32_result = int32_result;
      return this;
    }

    public Builder bytes_error(ByteString bytes_error) {
      this.bytes_error = bytes_error;
      return this;
    }

    public Builder o_room_data(room_live_data o_room_data) {
      this.o_room_data = o_room_data;
      return this;
    }

    @Override
    public rsp_apply_direct_live_room build() {
      return new rsp_apply_direct_live_room(int32_result, bytes_error, o_room_data, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_rsp_apply_direct_live_room extends ProtoAdapter<rsp_apply_direct_live_room> {
    ProtoAdapter_rsp_apply_direct_live_room() {
      super(FieldEncoding.LENGTH_DELIMITED, rsp_apply_direct_live_room.class);
    }

    @Override
    public int encodedSize(rsp_apply_direct_live_room value) {
      // Must equal the byte count encode writes, because an enclosing message such as rsp_body
      // uses it as the length prefix of this message. A null field adds 0 here and writes nothing
      // in encode.
      return (value.int32_result != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.int32_result) : 0)
          + (value.bytes_error != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.bytes_error) : 0)
          + (value.o_room_data != null ? room_live_data.ADAPTER.encodedSizeWithTag(3, value.o_room_data) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, rsp_apply_direct_live_room value) throws IOException {
      if (value.int32_result != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.int32_result);
      if (value.bytes_error != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.bytes_error);
      if (value.o_room_data != null) room_live_data.ADAPTER.encodeWithTag(writer, 3, value.o_room_data);
      // Unrecognised tags kept from decoding are written back raw, after the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public rsp_apply_direct_live_room decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is handed to endMessage, which keeps reading bounded to this
      // message's own length.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value through the setter, so the last occurrence
          // wins, including for the nested message at tag 3.
          case 1: builder.int32_result(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.bytes_error(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.o_room_data(room_live_data.ADAPTER.decode(reader)); break;
          default: {
            // Unknown tags are read by their wire type and stored rather than dropped.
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
    public rsp_apply_direct_live_room redact(rsp_apply_direct_live_room value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested room data and discards unknown fields, while the result
      // code and error bytes are kept as they are.
      if (builder.o_room_data != null) builder.o_room_data = room_live_data.ADAPTER.redact(builder.o_room_data);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
