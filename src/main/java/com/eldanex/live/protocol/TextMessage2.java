/*
 * Defines an immutable protobuf message holding one optional string, msg, on the Wire runtime.
 * TextMessageBuilder creates instances, and the private adapter encodes them, decodes them and
 * strips unknown fields on redaction. Decode keeps any tag other than 1 as unknown-field bytes,
 * which encode appends after msg and which equals and hashCode also compare.
 */
package com.eldanex.live.protocol;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;

/**
 * 文本消息
 */
public final class TextMessage2 extends Message<TextMessage2, TextMessage2.TextMessageBuilder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<TextMessage2> ADAPTER = new TextMessageAdapter();

  /**
   * Encoded as a length-prefixed UTF-8 string. A null value means absent and is not written at
   * all.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String msg;

  public TextMessage2(String msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg = msg;
  }

  @Override
  public TextMessageBuilder newBuilder() {
    return toBuilder();
  }

  /**
   * Copies msg and the unknown-field bytes into a new builder, so building it unchanged gives an
   * equal message.
   */
  public TextMessageBuilder toBuilder() {
    TextMessageBuilder builder = new TextMessageBuilder();
    builder.msg = msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TextMessage2)) return false;
    TextMessage2 o = (TextMessage2) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(msg, o.msg);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (msg != null) builder.append(", msg=").append(msg);
    // With msg="hi" the result is "SSC000002{msg=hi}", and with msg null it is "SSC000002{}",
    // since replace clamps on an empty buffer.
    return builder.replace(0, 2, "SSC000002{").append('}').toString();
  }

  private static final class TextMessageAdapter extends ProtoAdapter<TextMessage2> {
    TextMessageAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, TextMessage2.class);
    }

    @Override
    public int encodedSize(TextMessage2 value) {
      // STRING's size counts the tag, the length varint and the UTF-8 bytes: "hi" takes 1 + 1 + 2
      // = 4 bytes.
      return (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TextMessage2 value) throws IOException {
      if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TextMessage2 decode(ProtoReader reader) throws IOException {
      TextMessageBuilder builder = new TextMessageBuilder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the last string read replaces the earlier ones.
          case 1: builder.setMsg(ProtoAdapter.STRING.decode(reader)); break;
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
    public TextMessage2 redact(TextMessage2 value) {
      // Keeps msg and removes only the unknown-field bytes.
      TextMessageBuilder builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class TextMessageBuilder extends Message.Builder<TextMessage2, TextMessageBuilder> {
    public String msg;

    public TextMessageBuilder() {
    }

    @Override
    public TextMessage2 build() {
      // No required fields, so build always succeeds, with msg null when it was never set.
      return new TextMessage2(msg, buildUnknownFields());
    }

    public TextMessageBuilder setMsg(String msg) {
      this.msg = msg;
      return this;
    }
  }
}
