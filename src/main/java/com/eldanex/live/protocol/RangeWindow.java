/*
 * Holds an immutable protobuf message with two optional zigzag-encoded signed 32-bit fields, start
 * and end, and moves it to and from bytes through the Wire library. The private Adapter handles
 * size, encoding, decoding and redaction. The Builder takes field values and unknown fields, and
 * buildMessage creates the message without any required-field check. Tags the class does not
 * recognise survive a decode and re-encode as unknown fields.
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

public final class RangeWindow extends Message<RangeWindow, RangeWindow.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<RangeWindow> ADAPTER = new Adapter();

  /**
   * Wire default for start; absent fields stay null here, since neither decode nor the Builder
   * substitutes this value.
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
   * Both fields are optional, so null is accepted for either; unknownFields goes to the Message
   * base, where equals, hashCode and encoding read it.
   */
  public RangeWindow(Integer start, Integer end, ByteString unknownFields) {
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
    if (!(other instanceof RangeWindow)) return false;
    RangeWindow o = (RangeWindow) other;
    // Unknown fields are compared first, so equal start and end values are not enough for
    // equality.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(start, o.start)
        && Internal.equals(end, o.end);
  }

  @Override
  public int hashCode() {
    // Zero marks the cached value in the inherited hashCode field as unset, so a real hash of zero
    // is recomputed on every call.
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
    // The leading ", " of the first appended field is swapped for the prefix, so start=-4 alone
    // prints "SCS000021{start=-4}" and an empty message prints "SCS000021{}".
    return builder.replace(0, 2, "SCS000021{").append('}').toString();
  }

  private static final class Adapter extends ProtoAdapter<RangeWindow> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, RangeWindow.class);
    }

    @Override
    public int encodedSize(RangeWindow value) {
      // Zigzag maps -4 to 7 and 4 to 8, so small values of either sign take one value byte after
      // the one-byte tag.
      return (value.start != null ? SINT32.encodedSizeWithTag(1, value.start) : 0)
          + (value.end != null ? SINT32.encodedSizeWithTag(2, value.end) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RangeWindow value) throws IOException {
      if (value.start != null) SINT32.encodeWithTag(writer, 1, value.start);
      if (value.end != null) SINT32.encodeWithTag(writer, 2, value.end);
      // Unknown fields go last, after the known fields, exactly as they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RangeWindow decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1; a field repeated in the input keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setStart(SINT32.decode(reader)); break;
          case 2: builder.setEnd(SINT32.decode(reader)); break;
          default: {
            // Unrecognised tags are read using their wire type and stored rather than skipped.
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
    public RangeWindow redact(RangeWindow value) {
      Builder builder = value.toBuilder();
      // start and end are not marked for redaction, so only unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<RangeWindow, Builder> {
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

    public RangeWindow buildMessage() {
      return new RangeWindow(start, end, buildUnknownFields());
    }

    @Override
    public RangeWindow build() {
      return buildMessage();
    }
  }
}
