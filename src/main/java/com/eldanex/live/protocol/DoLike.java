/*
 * Immutable protocol-buffer message, handled by the Wire runtime, that carries two required
 * integers, color and num. Instances come either from Builder.build or from ADAPTER.decode. The
 * decode path fills a Builder tag by tag and then calls build, so both paths reject a message that
 * lacks either field. ADAPTER.encode writes tag 1 as a plain varint and tag 2 as a zigzag varint.
 * It then appends any unknown fields kept from decoding, so extra tags survive a decode and
 * re-encode round trip.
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

public final class DoLike extends Message<DoLike, DoLike.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<DoLike> ADAPTER = new ProtoAdapter_DoLike();

  public static final Integer DEFAULT_COLOR = 0;

  public static final Integer DEFAULT_NUM = 0;

  /**
   * Plain varint: a negative color is sign-extended and takes ten bytes on the wire.
   */
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 1)
  public final Integer color;

  /**
   * Zigzag-encoded, so small negative counts stay short. -1 maps to 1 and 1 maps to 2 before
   * varint encoding, and each takes one byte.
   */
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT32", label = WireField.Label.REQUIRED, tag = 2)
  public final Integer num;

  public DoLike(Integer color, Integer num, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.num = num;
  }

  @Override public Builder newBuilder() {
    return toBuilder();
  }

  public Builder toBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.num = num;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DoLike)) return false;
    DoLike o = (DoLike) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(num, o.num);
  }

  @Override public int hashCode() {
    // The hash is cached in Message's hashCode field, where 0 means not yet computed. A hash that
    // truly comes out as 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (num != null ? num.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override public String toString() {
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (num != null) builder.append(", num=").append(num);
    // Each present field adds a leading ", " that replace(0, 2, ...) overwrites with the label.
    // With both fields null the builder is empty, replace clamps its end to length 0, and the
    // result is DoLike{}.
    return builder.replace(0, 2, "DoLike{").append('}').toString();
  }

  private static final class ProtoAdapter_DoLike extends ProtoAdapter<DoLike> {
    ProtoAdapter_DoLike() {
      super(FieldEncoding.LENGTH_DELIMITED, DoLike.class);
    }

    @Override public int encodedSize(DoLike value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.SINT32.encodedSizeWithTag(2, value.num)
          + value.unknownFields().size();
    }

    @Override public void encode(ProtoWriter writer, DoLike value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.SINT32.encodeWithTag(writer, 2, value.num);
      writer.writeBytes(value.unknownFields());
    }

    @Override public DoLike decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A repeated tag overwrites the
      // earlier builder value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.color(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.num(ProtoAdapter.SINT32.decode(reader)); break;
          // Unrecognized tags are read with the raw adapter for their wire type and stored, so
          // encode can write them back unchanged.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws here if tag 1 or tag 2 never appeared in the input.
      return builder.build();
    }

    @Override public DoLike redact(DoLike value) {
      // Redaction only strips unknown fields; color and num are carried over unchanged.
      Builder builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DoLike, Builder> {
    public Integer color;

    public Integer num;

    public Builder() {
    }

    public Builder color(Integer color) {
      this.color = color;
      return this;
    }

    public Builder num(Integer num) {
      this.num = num;
      return this;
    }

    /**
     * Both fields are required; the exception built by Internal.missingRequiredFields is given
     * each field with its name.
     */
    @Override public DoLike build() {
      if (color == null
          || num == null) {
        throw Internal.missingRequiredFields(color, "color",
            num, "num");
      }
      return new DoLike(color, num, buildUnknownFields());
    }
  }
}
