/*
 * Holds the reply to a medal wear request as an immutable protobuf message carrying one required
 * error code. The Builder collects the code, and build() refuses to construct a message without
 * it. The nested adapter decodes wire bytes into a Builder and keeps unrecognised tags as unknown
 * fields. When encoding, it writes the code followed by those unknown bytes.
 */
package com.eldanex.qiqi.room.medal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

public final class RspUserMedalWear extends Message<RspUserMedalWear, RspUserMedalWear.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Shared adapter handed to Message by the constructor; every encode and decode of this type goes
   * through it.
   */
  public static final ProtoAdapter<RspUserMedalWear> ADAPTER = new ProtoAdapter_RspUserMedalWear();

  public static final Integer DEFAULT_ERR_CODE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer err_code;

  public RspUserMedalWear(Integer err_code, okio.ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_code = err_code;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_code = err_code;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RspUserMedalWear)) return false;
    RspUserMedalWear o = (RspUserMedalWear) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_code, o.err_code);
  }

  @Override
  public int hashCode() {
    // Reuses the hash cached in the inherited hashCode field, where 0 means not yet computed, so a
    // true hash of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_code != null) builder.append(", uint32_err_code=").append(err_code);
    // Drops the leading ", " of the first entry, so err_code 3 gives
    // "RspUserMedalWear{uint32_err_code=3}". With err_code null the builder is empty and the
    // result is just "RspUserMedalWear{}".
    return builder.replace(0, 2, "RspUserMedalWear{").append('}').toString();
  }

  private static final class ProtoAdapter_RspUserMedalWear extends ProtoAdapter<RspUserMedalWear> {
    ProtoAdapter_RspUserMedalWear() {
      super(FieldEncoding.LENGTH_DELIMITED, RspUserMedalWear.class);
    }

    @Override
    public int encodedSize(RspUserMedalWear value) {
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.err_code)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RspUserMedalWear value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.err_code);
      // Unknown fields kept from decode are written last, verbatim, so they pass through a decode
      // and re-encode unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RspUserMedalWear decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setErrCode(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Any tag other than 1 is read with the raw adapter for its wire encoding and stored
            // on the builder instead of failing.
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
    public RspUserMedalWear redact(RspUserMedalWear value) {
      Builder builder = value.newBuilder();
      // This type has no field to redact, so redact only strips the unknown fields and keeps
      // err_code.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RspUserMedalWear, Builder> {
    public Integer err_code;

    public Builder() {
    }

    public Builder setErrCode(Integer err_code) {
      this.err_code = err_code;
      return this;
    }

    @Override
    public RspUserMedalWear build() {
      // Decoding a payload without tag 1 ends here with a missing-field exception naming
      // uint32_err_code.
      if (err_code == null) {
        throw Internal.missingRequiredFields(err_code, "uint32_err_code");
      }
      return new RspUserMedalWear(err_code, super.buildUnknownFields());
    }
  }
}
