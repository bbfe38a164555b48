/*
 * Carries the reply to a single-medal position update as a Wire protobuf message with one required
 * uint32 error code at tag 1. Instances come from the Builder, whose buildBody rejects a missing
 * code. decodeFrom fills that Builder from a ProtoReader and preserves unrecognised tags as raw
 * bytes, which encodeTo writes back after tag 1. It has the same shape as RspSetUserMedalPos but
 * is a separate type, which RspBody holds at its own tag, 6.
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

public final class RspSetUserMedalPosOne extends Message<RspSetUserMedalPosOne, RspSetUserMedalPosOne.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<RspSetUserMedalPosOne> ADAPTER = new RspSetUserMedalPosOneAdapter();
    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
    /**
     * Because the field is required and buildBody checks it, a built instance always has a code,
     * and the adapter relies on that.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer errCode;

    public static final class Builder extends com.squareup.wire.Message.Builder<RspSetUserMedalPosOne, Builder> {
        public Integer errCode;

        public Builder setErrCode(Integer errCode) {
            this.errCode = errCode;
            return this;
        }

        public RspSetUserMedalPosOne buildBody() {
            // Builds only when the code is present. Otherwise Internal.missingRequiredFields
            // produces an exception naming uint32_err_code, which buildBody throws.
            if (this.errCode != null) {
                return new RspSetUserMedalPosOne(this.errCode, buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.errCode, "uint32_err_code");
        }

        @Override
        public RspSetUserMedalPosOne build() {
            return buildBody();
        }
    }

    private static final class RspSetUserMedalPosOneAdapter extends ProtoAdapter<RspSetUserMedalPosOne> {
        RspSetUserMedalPosOneAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RspSetUserMedalPosOne.class);
        }

        @Override
        public RspSetUserMedalPosOne decode(ProtoReader protoReader) throws IOException {
            return decodeFrom(protoReader);
        }

        @Override
        public void encode(ProtoWriter protoWriter, RspSetUserMedalPosOne rspSetUserMedalPosOne) throws IOException {
            encodeTo(protoWriter, rspSetUserMedalPosOne);
        }

        @Override
        public int encodedSize(RspSetUserMedalPosOne rspSetUserMedalPosOne) {
            return encodedSizeOf(rspSetUserMedalPosOne);
        }

        @Override
        public RspSetUserMedalPosOne redact(RspSetUserMedalPosOne rspSetUserMedalPosOne) {
            return redactBody(rspSetUserMedalPosOne);
        }

        public int encodedSizeOf(RspSetUserMedalPosOne rspSetUserMedalPosOne) {
            // The size is the tagged varint for the code plus the raw unknown bytes. For example,
            // errCode=1 gives 1 key byte + 1 value byte = 2 bytes; errCode=128 needs a two-byte
            // varint, so 3 bytes in total.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, rspSetUserMedalPosOne.errCode) + rspSetUserMedalPosOne.unknownFields().size();
        }

        public void encodeTo(ProtoWriter protoWriter, RspSetUserMedalPosOne rspSetUserMedalPosOne) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, rspSetUserMedalPosOne.errCode);
            // The unknown bytes are appended after tag 1 exactly as they were collected during
            // decoding.
            protoWriter.writeBytes(rspSetUserMedalPosOne.unknownFields());
        }

        public RspSetUserMedalPosOne decodeFrom(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    // Tag 1 sets the code, and a later tag 1 replaces an earlier one. Every other
                    // tag is read by the raw adapter for its wire type and stored with that
                    // encoding.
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
                    // The end of the message is signalled by -1. Closing it with the beginMessage
                    // token restores the reader's bounds before buildBody checks the required
                    // code.
                    protoReader.endMessage(beginMessage);
                    return builder.buildBody();
                }
            }
        }

        public RspSetUserMedalPosOne redactBody(RspSetUserMedalPosOne rspSetUserMedalPosOne) {
            // Redaction copies the message through toBuilder and clears only the unknown bytes, so
            // the error code survives unchanged.
            Builder toBuilder = rspSetUserMedalPosOne.toBuilder();
            toBuilder.clearUnknownFields();
            return toBuilder.buildBody();
        }
    }

    public RspSetUserMedalPosOne(Integer errCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.errCode = errCode;
    }

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    /**
     * The new Builder receives the code and the unknown bytes, so building it right away yields an
     * equal message.
     */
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
        if (!(obj instanceof RspSetUserMedalPosOne)) {
            return false;
        }
        RspSetUserMedalPosOne rspSetUserMedalPosOne = (RspSetUserMedalPosOne) obj;
        // Equality needs both the same unknown bytes and the same error code; a null code equals
        // only another null code.
        if (unknownFields().equals(rspSetUserMedalPosOne.unknownFields()) && Internal.equals(this.errCode, rspSetUserMedalPosOne.errCode)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The cached value lives in the inherited hashCode field, with 0 meaning "compute now".
        // The result is unknownFields().hashCode() * 37 + the code's hash, or + 0 when the code is
        // null.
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
        // The leading ", " is replaced by the prefix. errCode=3 gives
        // RspSetUserMedalPosOne{uint32_err_code=3}; an unset code gives RspSetUserMedalPosOne{}.
        return stringBuilder.replace(0, 2, "RspSetUserMedalPosOne{").append('}').toString();
    }
}
