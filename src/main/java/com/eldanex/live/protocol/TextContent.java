/*
 * Carries one required string, content, as a protobuf message and converts it to and from bytes
 * with the Wire library. The Adapter writes and reads the string under tag 1. The Builder throws
 * if content is unset, so instances made through it or through decode always have a string.
 * Unknown tags are kept on decode and appended on encode.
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

public final class TextContent extends Message<TextContent, TextContent.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<TextContent> ADAPTER = new Adapter();

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String content;

  @Override
  public Builder newBuilder() {
    return toBuilder();
  }

  /**
   * No null check here; only Builder.buildMessage enforces the required content.
   */
  public TextContent(String content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.content = content;
  }

  public Builder toBuilder() {
    Builder builder = new Builder();
    builder.content = content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TextContent)) return false;
    TextContent o = (TextContent) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(content, o.content);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where zero means not computed yet.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (content != null ? content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The string is printed as is, without quotes or escaping, so content "hi" gives
    // "SCS000016{content=hi}".
    if (content != null) builder.append(", content=").append(content);
    return builder.replace(0, 2, "SCS000016{").append('}').toString();
  }

  private static final class Adapter extends ProtoAdapter<TextContent> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, TextContent.class);
    }

    @Override
    public int encodedSize(TextContent value) {
      // STRING counts UTF-8 bytes, so "hi" takes one tag byte, one length byte and two data bytes;
      // content is not null-checked because buildMessage requires it.
      return STRING.encodedSizeWithTag(1, value.content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TextContent value) throws IOException {
      STRING.encodeWithTag(writer, 1, value.content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TextContent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 replaces the earlier string.
          case 1: builder.setContent(STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 never appeared, because buildMessage requires content.
      return builder.buildMessage();
    }

    @Override
    public TextContent redact(TextContent value) {
      Builder builder = value.toBuilder();
      // content is not marked for redaction, so the string survives and only unknown fields are
      // removed.
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<TextContent, Builder> {
    public String content;

    public Builder() {
    }

    public Builder setContent(String content) {
      this.content = content;
      return this;
    }

    public TextContent buildMessage() {
      if (content == null) {
        // An empty string passes this check; only null is rejected.
        throw Internal.missingRequiredFields(content, "content");
      }
      return new TextContent(content, buildUnknownFields());
    }

    @Override
    public TextContent build() {
      return buildMessage();
    }
  }
}
