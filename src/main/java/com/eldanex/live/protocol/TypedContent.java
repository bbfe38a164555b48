/*
 * Holds an optional signed integer type and an optional string content as an immutable message and
 * converts it to and from protobuf wire bytes with Wire. The builder, toBuilder and the adapter's
 * decode all end in buildMessage, which has no required-field check, so any combination of nulls
 * is accepted. encodedSize and encode count the same fields under the same null checks, and tags
 * other than 1 and 2 are carried as unknown fields.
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

public final class TypedContent extends Message<TypedContent, TypedContent.TypedContentBuilder> {
  public static final ProtoAdapter<TypedContent> ADAPTER = new TypedContentAdapter();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_TYPE = 0;

  /**
   * SINT32 uses zigzag encoding, so small negative values stay short: -1 becomes 1 and -64 becomes
   * 127, each one byte, while -65 becomes 129 and takes two.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#SINT32"
  )
  public final Integer type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  public TypedContent(Integer type, String content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.content = content;
  }

  @Override
  public TypedContentBuilder newBuilder() {
    return toBuilder();
  }

  public TypedContentBuilder toBuilder() {
    TypedContentBuilder builder = new TypedContentBuilder();
    builder.type = type;
    builder.content = content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TypedContent)) return false;
    TypedContent o = (TypedContent) other;
    // The unknown bytes take part, so messages that differ only in undeclared tags are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(content, o.content);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; a computed value of 0 looks the same as "not
    // computed", so it is recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (content != null) builder.append(", content=").append(content);
    // With both fields null the builder is empty and replace only inserts the prefix, giving the
    // prefix then "}". With only type=2 set, ", type=2" becomes the prefix, "type=2" and "}".
    return builder.replace(0, 2, "SCS000006{").append('}').toString();
  }

  public static final class TypedContentBuilder extends Message.Builder<TypedContent, TypedContentBuilder> {
    public Integer type;

    public String content;

    public TypedContentBuilder() {
    }

    public TypedContentBuilder setType(Integer type) {
      this.type = type;
      return this;
    }

    public TypedContentBuilder setContent(String content) {
      this.content = content;
      return this;
    }

    @Override
    public TypedContent build() {
      return buildMessage();
    }

    public TypedContent buildMessage() {
      return new TypedContent(type, content, buildUnknownFields());
    }
  }

  private static final class TypedContentAdapter extends ProtoAdapter<TypedContent> {
    TypedContentAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, TypedContent.class);
    }

    @Override
    public int encodedSize(TypedContent value) {
      // Example: type -1 costs 1 tag byte plus 1 zigzag byte, and content "hi" costs 1 tag, 1
      // length and 2 data bytes, for 6 bytes with no unknown fields. The total must equal what
      // encode writes, because it becomes the length prefix when this message is nested.
      return (value.type != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.type) : 0)
          + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TypedContent value) throws IOException {
      if (value.type != null) ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.type);
      if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TypedContent decode(ProtoReader reader) throws IOException {
      TypedContentBuilder builder = new TypedContentBuilder();
      long token = reader.beginMessage();
      // The last occurrence of a repeated tag wins; other tags are read with their peeked encoding
      // and kept as unknown.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setType(ProtoAdapter.SINT32.decode(reader)); break;
          case 2: builder.setContent(ProtoAdapter.STRING.decode(reader)); break;
          default: {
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
    public TypedContent redact(TypedContent value) {
      // Only the unknown fields are removed; type and content are kept.
      TypedContentBuilder builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }
}
