/*
 * Wraps a single required message field, dl, in a protobuf message and converts it to and from
 * bytes with the Wire library. The Adapter hands the nested value to DoLike.ADAPTER for size,
 * encoding, decoding and redaction. The Builder refuses to build without dl, so every instance
 * made through it carries a value. Unknown tags met while decoding are kept and written back on
 * encode.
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

public final class DoLikeRequest extends Message<DoLikeRequest, DoLikeRequest.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<DoLikeRequest> ADAPTER = new Adapter();

  @WireField(
      adapter = "com.eldanex.live.roomserverlibrary.protobuf.DoLike#ADAPTER",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final DoLike dl;

  @Override
  public Builder newBuilder() {
    return toBuilder();
  }

  /**
   * Does not check dl for null; the required-field check lives only in Builder.buildMessage.
   */
  public DoLikeRequest(DoLike dl, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.dl = dl;
  }

  public Builder toBuilder() {
    Builder builder = new Builder();
    builder.dl = dl;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DoLikeRequest)) return false;
    DoLikeRequest o = (DoLikeRequest) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(dl, o.dl);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with zero meaning not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (dl != null ? dl.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (dl != null) builder.append(", dl=").append(dl);
    // With dl set, this prints the prefix, then "dl=", then the nested message's own toString,
    // then "}"; an unset dl gives "SCS000010{}".
    return builder.replace(0, 2, "SCS000010{").append('}').toString();
  }

  private static final class Adapter extends ProtoAdapter<DoLikeRequest> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, DoLikeRequest.class);
    }

    @Override
    public int encodedSize(DoLikeRequest value) {
      // There is no null check here because buildMessage guarantees dl; the nested message is
      // written length-delimited under tag 1, so its size covers the tag, a length prefix and its
      // bytes.
      return DoLike.ADAPTER.encodedSizeWithTag(1, value.dl)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DoLikeRequest value) throws IOException {
      DoLike.ADAPTER.encodeWithTag(writer, 1, value.dl);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DoLikeRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The nested message is decoded from this field's length-delimited bytes; if tag 1
          // repeats, the later value replaces the earlier one.
          case 1: builder.setDl(DoLike.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 never appeared, since buildMessage rejects a missing dl.
      return builder.buildMessage();
    }

    @Override
    public DoLikeRequest redact(DoLikeRequest value) {
      Builder builder = value.toBuilder();
      // Redaction recurses into the nested message and also drops this message's unknown fields.
      if (builder.dl != null) builder.dl = DoLike.ADAPTER.redact(builder.dl);
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<DoLikeRequest, Builder> {
    public DoLike dl;

    public Builder() {
    }

    public Builder setDl(DoLike dl) {
      this.dl = dl;
      return this;
    }

    public DoLikeRequest buildMessage() {
      if (dl == null) {
        // missingRequiredFields builds the exception naming the absent field "dl", so callers must
        // set dl before calling build.
        throw Internal.missingRequiredFields(dl, "dl");
      }
      return new DoLikeRequest(dl, buildUnknownFields());
    }

    @Override
    public DoLikeRequest build() {
      return buildMessage();
    }
  }
}
