/*
 * Wire message that holds a single required signed 32-bit code, along with unknown fields kept
 * from decoding. Unlike its optional sibling messages, the builder refuses to build without a
 * code. Because decode ends by building, input lacking tag 1 fails to decode. The adapter
 * therefore writes tag 1 without a null check, then the raw unknown bytes.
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

public final class ResultCode extends Message<ResultCode, ResultCode.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<ResultCode> ADAPTER = new ProtoAdapter_ResultCode();

    /**
     * Proto default for code; it is not filled in automatically, so the builder still needs code
     * set explicitly.
     */
    public static final Integer DEFAULT_CODE = 0;

    /**
     * REQUIRED is enforced in buildMessage; SINT32 zigzag-encodes the value, mapping -2 to 3 and 2
     * to 4.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#SINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer code;

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    /**
     * The null check for code lives in Builder.buildMessage, not here.
     */
    public ResultCode(Integer code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        // Copies code even when null, so the required check runs again when this builder is built.
        builder.code = code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ResultCode, ResultCode.Builder> {

        public Integer code;

        public Builder() {
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        @Override
        public ResultCode build() {
            return buildMessage();

        }

        public ResultCode buildMessage() {
            // Throws the exception built by Internal.missingRequiredFields when code was never
            // set. build, decode and redact all end here, so each fails instead of producing a
            // message without its required field.
            if (code == null) {
                throw Internal.missingRequiredFields(code, "code");
            }
            return new ResultCode(code, super.buildUnknownFields());
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ResultCode)) return false;
        ResultCode o = (ResultCode) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(code, o.code);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Adds code's hash to 37 times the unknown-field hash; for code 7 and unknown hash u
            // this gives u*37 + 7, wrapping on overflow.
            result = result * 37 + (code != null ? code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (code != null) builder.append(", code=").append(code);
        // For code -3 the text ", code=-3" becomes "SSC000016{code=-3}".
        return builder.replace(0, 2, "SSC000016{").append('}').toString();
    }

    private static final class ProtoAdapter_ResultCode extends ProtoAdapter<ResultCode> {
        ProtoAdapter_ResultCode() {
            super(FieldEncoding.LENGTH_DELIMITED, ResultCode.class);
        }

        @Override
        public int encodedSize(ResultCode value) {
            // Counted without a null check because code is required; for code 0 this is 2 bytes,
            // one for the tag and one for the zigzag value 0.
            return ProtoAdapter.SINT32.encodedSizeWithTag(1, value.code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ResultCode value) throws IOException {
            // Written unconditionally since code is required, then followed by the unknown bytes
            // as read.
            ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ResultCode decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // A later tag 1 overwrites an earlier one, and unknown tags go to the builder's
            // unknown fields.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setCode(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws here when the input carried no tag 1.
            return builder.buildMessage();
        }

        @Override
        public ResultCode redact(ResultCode value) {
            Builder builder = value.newBuilder();
            // code has nothing to redact, so only the unknown fields are dropped, and rebuilding
            // keeps the required check.
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }
}
