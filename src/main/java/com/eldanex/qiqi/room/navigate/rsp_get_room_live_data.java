/*
 * Holds a response carrying a result code, error bytes and a list of room_live_data entries, and
 * converts it to and from protobuf bytes through Wire. Callers fill a Builder, and build() turns
 * it into an immutable message. ADAPTER encodes the fields in tag order 1, 2, 3 and then appends
 * the raw unknown fields. Decoding feeds each tag read into a fresh Builder. Tags it does not
 * recognise are kept as unknown fields, so they are written back out on re-encoding.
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
import java.util.List;

public final class rsp_get_room_live_data extends Message<rsp_get_room_live_data, rsp_get_room_live_data.Builder> {
  /**
   * The single codec passed to the Message base and used by encode, decode and redact.
   */
  public static final ProtoAdapter<rsp_get_room_live_data> ADAPTER = new ProtoAdapter_rsp_get_room_live_data();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_INT32_RESULT = 0;

  public static final ByteString DEFAULT_BYTES_ERROR = ByteString.EMPTY;

  /**
   * Tag 1. Null means the field is absent, and both encodedSize and encode then skip it.
   */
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

  /**
   * Tag 3, repeated: each element is written as its own tag-3 record, and decode appends one
   * element per tag-3 record it meets.
   */
  @WireField(
      tag = 3,
      adapter = "com.eldanex.live.sdk.room.navigate.room_live_data#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<room_live_data> o_room_data_list;

  public rsp_get_room_live_data(Integer int32_result, ByteString bytes_error,
      List<room_live_data> o_room_data_list) {
    // A message made through this constructor carries no unknown fields.
    this(int32_result, bytes_error, o_room_data_list, ByteString.EMPTY);
  }

  public rsp_get_room_live_data(Integer int32_result, ByteString bytes_error,
      List<room_live_data> o_room_data_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.int32_result = int32_result;
    this.bytes_error = bytes_error;
    this.o_room_data_list = Internal.immutableCopyOf("o_room_data_list", o_room_data_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.int32_result = int32_result;
    builder.bytes_error = bytes_error;
    builder.o_room_data_list = Internal.copyOf("o_room_data_list", o_room_data_list);
    // Unknown fields are copied in as well, so calling build() on an untouched builder gives a
    // message equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof rsp_get_room_live_data)) return false;
    rsp_get_room_live_data o = (rsp_get_room_live_data) other;
    // Unknown fields take part, so two messages with the same known fields but different
    // unrecognised bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(int32_result, o.int32_result)
        && Internal.equals(bytes_error, o.bytes_error)
        && Internal.equals(o_room_data_list, o.o_room_data_list);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
    // message whose real hash is 0 is recomputed on every call. Each step folds in one field as
    // result*37+fieldHash: a running 2 with int32_result 5 gives 2*37+5 = 79.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (int32_result != null ? int32_result.hashCode() : 0);
      result = result * 37 + (bytes_error != null ? bytes_error.hashCode() : 0);
      result = result * 37 + (o_room_data_list != null ? o_room_data_list.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (int32_result != null) builder.append(", int32_result=").append(int32_result);
    if (bytes_error != null) builder.append(", bytes_error=").append(bytes_error);
    if (o_room_data_list != null) builder.append(", o_room_data_list=").append(o_room_data_list);
    // Each present field added a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // class prefix. If nothing was appended the result is rsp_get_room_live_data{}, because
    // StringBuilder.replace clamps the end index to the length.
    return builder.replace(0, 2, "rsp_get_room_live_data{").append('}').toString();
  }

  private static final class ProtoAdapter_rsp_get_room_live_data extends ProtoAdapter<rsp_get_room_live_data> {
    ProtoAdapter_rsp_get_room_live_data() {
      super(FieldEncoding.LENGTH_DELIMITED, rsp_get_room_live_data.class);
    }

    @Override
    public int encodedSize(rsp_get_room_live_data value) {
      // Sums the tagged size of each field that encode writes, plus the raw unknown-field bytes
      // that encode appends unchanged.
      return (value.int32_result != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.int32_result) : 0)
          + (value.bytes_error != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.bytes_error) : 0)
          + room_live_data.ADAPTER.asRepeated().encodedSizeWithTag(3, value.o_room_data_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, rsp_get_room_live_data value) throws IOException {
      if (value.int32_result != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.int32_result);
      if (value.bytes_error != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.bytes_error);
      if (value.o_room_data_list != null) room_live_data.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.o_room_data_list);
      // Writing unknown fields last keeps tags this class does not know through a decode followed
      // by an encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public rsp_get_room_live_data decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage must bracket the loop, and nextTag returns -1 once this
      // message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 or 2 repeats, the setter overwrites the earlier value, so the last one read
          // wins.
          case 1: builder.int32_result(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.bytes_error(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.o_room_data_list.add(room_live_data.ADAPTER.decode(reader)); break;
          // Any other tag is read with the generic decoder for its wire type and kept as an
          // unknown field.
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
    public rsp_get_room_live_data redact(rsp_get_room_live_data value) {
      Builder builder = value.newBuilder();
      // Redaction goes into each room_live_data element and drops the unknown fields, while
      // int32_result and bytes_error are kept as they are.
      Internal.redactElements(builder.o_room_data_list, room_live_data.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<rsp_get_room_live_data, Builder> {
    public Integer int32_result;

    public ByteString bytes_error;

    public List<room_live_data> o_room_data_list;

    public Builder() {
      // Starts with an empty mutable list so decode can add tag-3 elements to it directly.
      o_room_data_list = Internal.newMutableList();
    }

    public Builder int32_result(Integer int32_result) {
      this.int32_result = int32_result;
      return this;
    }

    public Builder bytes_error(ByteString bytes_error) {
      this.bytes_error = bytes_error;
      return this;
    }

    public Builder o_room_data_list(List<room_live_data> o_room_data_list) {
      Internal.checkElementsNotNull(o_room_data_list);
      // The builder keeps the caller's list object itself, so changes the caller makes to that
      // list before build() are seen.
      this.o_room_data_list = o_room_data_list;
      return this;
    }

    @Override
    public rsp_get_room_live_data build() {
      // Packs whatever addUnknownField or addUnknownFields collected into the message's unknown
      // fields.
      return new rsp_get_room_live_data(int32_result, bytes_error, o_room_data_list, buildUnknownFields());
    }
  }
}
