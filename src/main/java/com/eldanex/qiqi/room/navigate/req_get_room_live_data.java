/*
 * Defines an immutable protobuf message, built on the Wire runtime, carrying two repeated number
 * lists: signed 64-bit values under tag 1 and unsigned 32-bit values under tag 2. Builder starts
 * with empty mutable lists that decode appends to, one element per tag occurrence, before build()
 * hands them to the constructor. encodedSize and encode treat each list element by element under
 * its tag and then add any retained unknown fields; equals, hashCode and toString cover both lists
 * and the unknown bytes.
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

public final class req_get_room_live_data extends Message<req_get_room_live_data, req_get_room_live_data.Builder> {
  public static final ProtoAdapter<req_get_room_live_data> ADAPTER = new ProtoAdapter_req_get_room_live_data();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> int64_room_id_list;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> uint32_data_type_list;

  public req_get_room_live_data(List<Long> int64_room_id_list, List<Integer> uint32_data_type_list) {
    this(int64_room_id_list, uint32_data_type_list, ByteString.EMPTY);
  }

  public req_get_room_live_data(List<Long> int64_room_id_list, List<Integer> uint32_data_type_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.int64_room_id_list = Internal.immutableCopyOf("int64_room_id_list", int64_room_id_list);
    this.uint32_data_type_list = Internal.immutableCopyOf("uint32_data_type_list", uint32_data_type_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.int64_room_id_list = Internal.copyOf("int64_room_id_list", int64_room_id_list);
    builder.uint32_data_type_list = Internal.copyOf("uint32_data_type_list", uint32_data_type_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof req_get_room_live_data)) return false;
    req_get_room_live_data o = (req_get_room_live_data) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(int64_room_id_list, o.int64_room_id_list)
        && Internal.equals(uint32_data_type_list, o.uint32_data_type_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null list would add 1 here, the same as an empty list, whose hashCode is 1 by the List
      // contract; as elsewhere, a cached result of 0 is recomputed on every call.
      result = result * 37 + (int64_room_id_list != null ? int64_room_id_list.hashCode() : 1);
      result = result * 37 + (uint32_data_type_list != null ? uint32_data_type_list.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (int64_room_id_list != null) builder.append(", int64_room_id_list=").append(int64_room_id_list);
    if (uint32_data_type_list != null) builder.append(", uint32_data_type_list=").append(uint32_data_type_list);
    // The leading ', ' of the first entry is replaced by the type prefix; with both lists null the
    // output is 'req_get_room_live_data{}'.
    return builder.replace(0, 2, "req_get_room_live_data{").append('}').toString();
  }

  private static final class ProtoAdapter_req_get_room_live_data extends ProtoAdapter<req_get_room_live_data> {
    ProtoAdapter_req_get_room_live_data() {
      super(FieldEncoding.LENGTH_DELIMITED, req_get_room_live_data.class);
    }

    @Override
    public int encodedSize(req_get_room_live_data value) {
      // Each element is counted with its own key byte plus its varint, so a tag 2 list of [7, 300]
      // costs 2 + 3 = 5 bytes; a negative int64 always takes a 10-byte varint.
      return ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(1, value.int64_room_id_list)
          + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(2, value.uint32_data_type_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, req_get_room_live_data value) throws IOException {
      // Elements are written in list order, each under its own tag, so decoding rebuilds the same
      // order.
      if (value.int64_room_id_list != null) ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 1, value.int64_room_id_list);
      if (value.uint32_data_type_list != null) ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 2, value.uint32_data_type_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public req_get_room_live_data decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 or 2 appends one decoded value to the lists the Builder
          // constructor created, so elements accumulate in wire order.
          case 1: builder.int64_room_id_list.add(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.uint32_data_type_list.add(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Unrecognised tags are read by the raw adapter for their wire type and kept so encode
            // writes them back out.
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
    public req_get_room_live_data redact(req_get_room_live_data value) {
      // Neither list is changed by redaction; only unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<req_get_room_live_data, Builder> {
    public List<Long> int64_room_id_list;

    public List<Integer> uint32_data_type_list;

    /**
     * Lists start empty and mutable so decode can add to them directly without calling the
     * setters.
     */
    public Builder() {
      int64_room_id_list = Internal.newMutableList();
      uint32_data_type_list = Internal.newMutableList();
    }

    public Builder int64_room_id_list(List<Long> int64_room_id_list) {
      // Null elements are rejected before storing; the caller's list object itself is kept, so
      // changes made to it before build() still reach the message.
      Internal.checkElementsNotNull(int64_room_id_list);
      this.int64_room_id_list = int64_room_id_list;
      return this;
    }

    public Builder uint32_data_type_list(List<Integer> uint32_data_type_list) {
      Internal.checkElementsNotNull(uint32_data_type_list);
      this.uint32_data_type_list = uint32_data_type_list;
      return this;
    }

    @Override
    public req_get_room_live_data build() {
      return new req_get_room_live_data(int64_room_id_list, uint32_data_type_list, buildUnknownFields());
    }
  }
}
