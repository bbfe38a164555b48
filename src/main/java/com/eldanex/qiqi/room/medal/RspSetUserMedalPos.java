/*
 * Carries the reply to a medal position update as a Wire protobuf message whose only known field
 * is a required uint32 error code at tag 1. The Builder refuses to build without that code, so the
 * adapter encodes and sizes it unconditionally. Any other tag read during decoding is kept as raw
 * bytes and appended again by encodeTo. Redaction keeps the code and drops those extra bytes.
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

import okio.ByteString;

public final class RspSetUserMedalPos extends Message<RspSetUserMedalPos, RspSetUserMedalPos.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<RspSetUserMedalPos> ADAPTER = new RspSetUserMedalPosAdapter();
    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
    /**
     * This field is required, so an instance from the Builder always has it, and the adapter
     * writes it without a null check.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer errCode;

    public static final class Builder extends com.squareup.wire.Message.Builder<RspSetUserMedalPos, Builder> {
        public Integer errCode;

        public Builder setErrCode(Integer errCode) {
            this.errCode = errCode;
            return this;
        }

        public RspSetUserMedalPos buildBody() {
            // A null code raises an exception naming uint32_err_code. This check is also what
            // makes decoding fail for input without tag 1.
            if (this.errCode != null) {
                return new RspSetUserMedalPos(this.errCode, buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.errCode, "uint32_err_code");
        }

        @Override
        public RspSetUserMedalPos build() {
            return buildBody();
        }
    }

    private static final class RspSetUserMedalPosAdapter extends ProtoAdapter<RspSetUserMedalPos> {
        RspSetUserMedalPosAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RspSetUserMedalPos.class);
        }

        @Override
        public RspSetUserMedalPos decode(ProtoReader protoReader) throws IOException {
            return decodeFrom(protoReader);
        }

        @Override
        public void encode(ProtoWriter protoWriter, RspSetUserMedalPos rspSetUserMedalPos) throws IOException {
            encodeTo(protoWriter, rspSetUserMedalPos);
        }

        @Override
        public int encodedSize(RspSetUserMedalPos rspSetUserMedalPos) {
            return encodedSizeOf(rspSetUserMedalPos);
        }

        @Override
        public RspSetUserMedalPos redact(RspSetUserMedalPos rspSetUserMedalPos) {
            return redactBody(rspSetUserMedalPos);
        }

        public int encodedSizeOf(RspSetUserMedalPos rspSetUserMedalPos) {
            // errCode=0 takes one key byte plus one varint byte, 2 bytes in total; errCode=300
            // needs a two-byte varint, 3 bytes in total. Unknown bytes are added on top.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, rspSetUserMedalPos.errCode) + rspSetUserMedalPos.unknownFields().size();
        }

        public void encodeTo(ProtoWriter protoWriter, RspSetUserMedalPos rspSetUserMedalPos) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, rspSetUserMedalPos.errCode);
            // Unknown bytes go after tag 1, whatever position they held in the input.
            protoWriter.writeBytes(rspSetUserMedalPos.unknownFields());
        }

        public RspSetUserMedalPos decodeFrom(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // -1 from nextTag ends this message. A repeated tag 1 overwrites the earlier
                // value, and other tags are kept as unknown fields.
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            builder.setErrCode(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        default:
                            FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    // endMessage receives the token from beginMessage so the reader can return to
                    // the enclosing message's bounds; only then does the required check run.
                    protoReader.endMessage(beginMessage);
                    return builder.buildBody();
                }
            }
        }

        public RspSetUserMedalPos redactBody(RspSetUserMedalPos rspSetUserMedalPos) {
            // Only the unknown bytes are removed, and buildBody's required check still applies to
            // the copy.
            Builder toBuilder = rspSetUserMedalPos.toBuilder();
            toBuilder.clearUnknownFields();
            return toBuilder.buildBody();
        }
    }

    public RspSetUserMedalPos(Integer errCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.errCode = errCode;
    }

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.errCode = this.errCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RspSetUserMedalPos)) {
            return false;
        }
        RspSetUserMedalPos rspSetUserMedalPos = (RspSetUserMedalPos) obj;
        // Two instances are equal only when their error codes match and their unknown bytes are
        // identical.
        if (unknownFields().equals(rspSetUserMedalPos.unknownFields()) && Internal.equals(this.errCode, rspSetUserMedalPos.errCode)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, where 0 means "not computed". The value is
        // the unknownFields hash times 37, plus the code's hash (or 0 if null).
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        i = unknownFields().hashCode() * 37;
        int i2 = (this.errCode != null ? this.errCode.hashCode() : 0) + i;
        this.hashCode = i2;
        return i2;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.errCode != null) {
            stringBuilder.append(", uint32_err_code=").append(this.errCode);
        }
        // replace(0, 2, ...) swaps the leading ", " for the class prefix. With errCode=7 the
        // result is RspSetUserMedalPos{uint32_err_code=7}; with no code it is
        // RspSetUserMedalPos{}.
        return stringBuilder.replace(0, 2, "RspSetUserMedalPos{").append('}').toString();
    }
}
