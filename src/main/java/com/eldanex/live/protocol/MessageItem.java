/*
 * Describes one goods entry as a protobuf message, with two required unsigned 32-bit fields,
 * goods_id and goods_count, and an optional goods_index. The Adapter turns it into bytes and back
 * with the Wire library. The Builder collects values during construction or decoding and checks
 * both required fields before it creates the immutable instance. Encode writes the required fields
 * without null checks, so it depends on instances having come through buildMessage. Tags the class
 * does not know are kept as unknown fields and written back after the known ones.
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

import okio.ByteString;

public final class MessageItem extends Message<MessageItem, MessageItem.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<MessageItem> ADAPTER = new Adapter();

  /**
   * Defaults for the three fields when they are absent; the shown decode and Builder never apply
   * them, so an absent goods_index stays null.
   */
  public static final Integer DEFAULT_GOODS_ID = 0;

  public static final Integer DEFAULT_GOODS_COUNT = 0;

  public static final Integer DEFAULT_GOODS_INDEX = 0;

  /**
   * 商品ID
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer goods_id;

  /**
   * 商品数量
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final Integer goods_count;

  /**
   * 商品顺序
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 3
  )
  public final Integer goods_index;

  @Override
  public Builder newBuilder() {
    return toBuilder();
  }

  /**
   * Stores the values without checking them; only Builder.buildMessage enforces the two required
   * fields.
   */
  public MessageItem(Integer goods_id, Integer goods_count, Integer goods_index,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.goods_id = goods_id;
    this.goods_count = goods_count;
    this.goods_index = goods_index;
  }

  public Builder toBuilder() {
    Builder builder = new Builder();
    builder.goods_id = goods_id;
    builder.goods_count = goods_count;
    builder.goods_index = goods_index;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MessageItem)) return false;
    MessageItem o = (MessageItem) other;
    // Unknown fields take part in equality, so two items with the same goods values but different
    // extra bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(goods_id, o.goods_id)
        && Internal.equals(goods_count, o.goods_count)
        && Internal.equals(goods_index, o.goods_index);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field; zero means not yet computed, so a
    // genuine zero hash is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (goods_id != null ? goods_id.hashCode() : 0);
      result = result * 37 + (goods_count != null ? goods_count.hashCode() : 0);
      result = result * 37 + (goods_index != null ? goods_index.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (goods_id != null) builder.append(", goods_id=").append(goods_id);
    if (goods_count != null) builder.append(", goods_count=").append(goods_count);
    if (goods_index != null) builder.append(", goods_index=").append(goods_index);
    // Only non-null fields are printed, so goods_id=5 and goods_count=2 with no index give
    // "SCS000009{goods_id=5, goods_count=2}".
    return builder.replace(0, 2, "SCS000009{").append('}').toString();
  }

  private static final class Adapter extends ProtoAdapter<MessageItem> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, MessageItem.class);
    }

    @Override
    public int encodedSize(MessageItem value) {
      // UINT32 writes plain varints, so goods_id=300 costs one tag byte plus two value bytes;
      // goods_index adds nothing when null.
      return UINT32.encodedSizeWithTag(1, value.goods_id)
          + UINT32.encodedSizeWithTag(2, value.goods_count)
          + (value.goods_index != null ? UINT32.encodedSizeWithTag(3, value.goods_index) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MessageItem value) throws IOException {
      // Tags 1 and 2 are written unconditionally, matching their required label.
      UINT32.encodeWithTag(writer, 1, value.goods_id);
      UINT32.encodeWithTag(writer, 2, value.goods_count);
      if (value.goods_index != null) UINT32.encodeWithTag(writer, 3, value.goods_index);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MessageItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order; a repeated tag overwrites the earlier value, and unknown
      // tags fall to the default branch.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setGoodsId(UINT32.decode(reader)); break;
          case 2: builder.setGoodsCount(UINT32.decode(reader)); break;
          case 3: builder.setGoodsIndex(UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws when tag 1 or tag 2 was missing from the input, because buildMessage checks both.
      return builder.buildMessage();
    }

    @Override
    public MessageItem redact(MessageItem value) {
      Builder builder = value.toBuilder();
      // No field is marked for redaction, so only unknown fields are removed.
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<MessageItem, Builder> {
    public Integer goods_id;

    public Integer goods_count;

    public Integer goods_index;

    public Builder() {
    }

    /**
     * 商品ID
     */
    public Builder setGoodsId(Integer goods_id) {
      this.goods_id = goods_id;
      return this;
    }

    /**
     * 商品数量
     */
    public Builder setGoodsCount(Integer goods_count) {
      this.goods_count = goods_count;
      return this;
    }

    /**
     * 商品顺序
     */
    public Builder setGoodsIndex(Integer goods_index) {
      this.goods_index = goods_index;
      return this;
    }

    public MessageItem buildMessage() {
      // Both required fields are checked together so the exception can list every missing name at
      // once, for example both "goods_id" and "goods_count" when neither is set.
      if (goods_id == null
          || goods_count == null) {
        throw Internal.missingRequiredFields(goods_id, "goods_id",
            goods_count, "goods_count");
      }
      return new MessageItem(goods_id, goods_count, goods_index, buildUnknownFields());
    }

    @Override
    public MessageItem build() {
      return buildMessage();
    }
  }
}
