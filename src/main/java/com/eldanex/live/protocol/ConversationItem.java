/*
 * Holds an immutable protobuf message with two optional signed 32-bit fields, start and end, and
 * converts it to and from bytes through the Wire library. The nested Adapter does the encoding,
 * size counting, decoding and redaction. The Builder gathers field values and unknown fields, and
 * buildMessage then creates the immutable instance. Decoding fills a fresh Builder tag by tag, so
 * a message that is read and then written again keeps any fields this class does not know.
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

public final class ConversationItem extends Message<ConversationItem, ConversationItem.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<ConversationItem> ADAPTER = new Adapter();

  /**
   * Default for start when the field is absent on the wire; the field itself stays null, since
   * neither decode nor the Builder reads this constant.
   */
  public static final Integer DEFAULT_START = 0;

  public static final Integer DEFAULT_END = 0;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#SINT32",
      tag = 1
  )
  public final Integer start;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#SINT32",
      tag = 2
  )
  public final Integer end;

  @Override
  public Builder newBuilder() {
    return toBuilder();
  }

  /**
   * Takes the values as given with no check, since both fields are optional; unknownFields is
   * handed to the Message base, where equals, hashCode and encoding read it.
   */
  public ConversationItem(Integer start, Integer end, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.start = start;
    this.end = end;
  }

  public Builder toBuilder() {
    Builder builder = new Builder();
    builder.start = start;
    builder.end = end;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConversationItem)) return false;
    ConversationItem o = (ConversationItem) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(start, o.start)
        && Internal.equals(end, o.end);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and zero means not computed yet, so a
    // message whose real hash is zero is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (start != null ? start.hashCode() : 0);
      result = result * 37 + (end != null ? end.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (start != null) builder.append(", start=").append(start);
    if (end != null) builder.append(", end=").append(end);
    // Every appended part starts with ", ", so replacing the first two characters with the prefix
    // turns start=3, end=7 into "SCS000007{start=3, end=7}"; with both fields null the builder is
    // empty, replace clamps its end index, and the result is "SCS000007{}".
    return builder.replace(0, 2, "SCS000007{").append('}').toString();
  }

  private static final class Adapter extends ProtoAdapter<ConversationItem> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationItem.class);
    }

    @Override
    public int encodedSize(ConversationItem value) {
      // Null fields add nothing; SINT32 uses zigzag varints, so start = -1 becomes 1 and costs one
      // tag byte plus one value byte, two in all.
      return (value.start != null ? SINT32.encodedSizeWithTag(1, value.start) : 0)
          + (value.end != null ? SINT32.encodedSizeWithTag(2, value.end) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationItem value) throws IOException {
      if (value.start != null) SINT32.encodeWithTag(writer, 1, value.start);
      if (value.end != null) SINT32.encodeWithTag(writer, 2, value.end);
      // Unknown fields saved during decode are written back unchanged, after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; a tag seen twice overwrites the
      // builder field, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setStart(SINT32.decode(reader)); break;
          case 2: builder.setEnd(SINT32.decode(reader)); break;
          default: {
            // Any other tag is read according to its wire type and kept as an unknown field
            // instead of being dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.buildMessage();
    }

    @Override
    public ConversationItem redact(ConversationItem value) {
      Builder builder = value.toBuilder();
      // Neither field is marked for redaction, so start and end pass through as they are and only
      // unknown fields are removed.
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<ConversationItem, Builder> {
    public Integer start;

    public Integer end;

    public Builder() {
    }

    public Builder setStart(Integer start) {
      this.start = start;
      return this;
    }

    public Builder setEnd(Integer end) {
      this.end = end;
      return this;
    }

    public ConversationItem buildMessage() {
      return new ConversationItem(start, end, buildUnknownFields());
    }

    @Override
    public ConversationItem build() {
      return buildMessage();
    }
  }
}
