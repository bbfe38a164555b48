/*
 * Defines an immutable protobuf message that holds two required unsigned 32-bit values, goods_id
 * and goods_count, along with its Wire adapter and builder. Decoding reads tags into the builder,
 * and build() rejects the result unless both fields were present. Because of that check, the size
 * and encode steps write both fields without testing for null. Unknown tags are kept as raw bytes
 * and written back after the known fields.
 */
package com.eldanex.live.protocol;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

public final class GoodsItem extends Message<GoodsItem, GoodsItem.GoodsItemBuilder> {
  public static final ProtoAdapter<GoodsItem> ADAPTER = new GoodsItemAdapter();

  private static final long serialVersionUID = 0L;

  public static final Integer GOODS_ID_DEFAULT = 0;

  public static final Integer GOODS_COUNT_DEFAULT = 0;

  /**
   * uint32 values are held in a Java Integer, so a value above Integer.MAX_VALUE shows up here as
   * a negative int with the same bits.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer goods_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer goods_count;

  public GoodsItem(Integer goods_id, Integer goods_count, okio.ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.goods_id = goods_id;
    this.goods_count = goods_count;
  }

  @Override
  public GoodsItemBuilder newBuilder() {
    return toBuilder();
  }

  public GoodsItemBuilder toBuilder() {
    GoodsItemBuilder builder = new GoodsItemBuilder();
    builder.goods_id = goods_id;
    builder.goods_count = goods_count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GoodsItem)) return false;
    GoodsItem o = (GoodsItem) other;
    // The unknown bytes are compared too, so two items with equal id and count can still be
    // unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(goods_id, o.goods_id)
        && Internal.equals(goods_count, o.goods_count);
  }

  @Override
  public int hashCode() {
    // 0 marks "not yet computed" in the inherited cache, so a true hash of 0 is recomputed on
    // every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (goods_id != null ? goods_id.hashCode() : 0);
      result = result * 37 + (goods_count != null ? goods_count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (goods_id != null) builder.append(", goods_id=").append(goods_id);
    if (goods_count != null) builder.append(", goods_count=").append(goods_count);
    // Turns ", goods_id=3, goods_count=2" into "SCS000023{goods_id=3, goods_count=2}" by replacing
    // the leading ", ".
    return builder.replace(0, 2, "SCS000023{").append('}').toString();
  }

  private static final class GoodsItemAdapter extends ProtoAdapter<GoodsItem> {
    GoodsItemAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, GoodsItem.class);
    }

    @Override
    public int encodedSize(GoodsItem value) {
      // Has no null checks because build() demands both fields. For example, goods_id 300 takes a
      // 1-byte key and a 2-byte varint, and goods_count 1 takes a 1-byte key and 1 byte, totalling
      // 5 bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.goods_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.goods_count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GoodsItem value) throws IOException {
      // Writes tag 1 then tag 2 and then the unknown bytes, in the same order encodedSize counts
      // them.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.goods_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.goods_count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GoodsItem decode(ProtoReader reader) throws IOException {
      GoodsItemBuilder builder = new GoodsItemBuilder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1. A repeated tag overwrites the earlier value, and any other
      // tag is kept as an unknown field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setGoodsId(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setGoodsCount(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // If either required tag was absent from the input, build() throws here instead of returning
      // an item with a null field.
      return builder.build();
    }

    @Override
    public GoodsItem redact(GoodsItem value) {
      // Clears only the unknown bytes, so both required values stay and build() still passes.
      Builder<GoodsItem, GoodsItemBuilder> builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public and mutable and may hold null until build(), which is where the
   * required-field rule is enforced.
   */
  public static final class GoodsItemBuilder extends Message.Builder<GoodsItem, GoodsItemBuilder> {
    public Integer goods_id;

    public Integer goods_count;

    public GoodsItemBuilder() {
    }

    public GoodsItemBuilder setGoodsId(Integer goods_id) {
      this.goods_id = goods_id;
      return this;
    }

    public GoodsItemBuilder setGoodsCount(Integer goods_count) {
      this.goods_count = goods_count;
      return this;
    }

    @Override
    public GoodsItem build() {
      if (goods_id == null
          || goods_count == null) {
        // The exception names only the fields that are null, so an item missing just goods_count
        // reports goods_count alone.
        throw Internal.missingRequiredFields(goods_id, "goods_id",
            goods_count, "goods_count");
      }
      return new GoodsItem(goods_id, goods_count, buildUnknownFields());
    }
  }
}
