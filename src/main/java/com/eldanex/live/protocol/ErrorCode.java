/*
 * Holds a protobuf message with one required sint32 field, code, together with its builder and the
 * Wire ProtoAdapter that sizes, writes, reads and redacts it. Instances come from
 * ErrorCodeBuilder, whose build rejects a null code. The adapter's decode fills such a builder tag
 * by tag and then builds it, so a decoded message obeys the same rule. Unrecognised tags are kept
 * as raw bytes, written back after the code on encode and included in equals and hashCode; redact
 * drops them.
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

public final class ErrorCode extends Message<ErrorCode, ErrorCode.ErrorCodeBuilder> {
    public static final ProtoAdapter<ErrorCode> ADAPTER = new ErrorCodeAdapter();
    /**
     * Set to 0 in the static block; nothing in this class puts it in place of a null code.
     */
    public static final Integer DEFAULT_CODE;
    private static final long serialVersionUID = 0;
    /**
     * sint32 uses zigzag varint encoding, so small negative values stay short: -1 zigzags to 1
     * and, with the one-byte key for tag 1, takes two bytes on the wire.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer code;

    public static final class ErrorCodeBuilder extends Message.Builder<ErrorCode, ErrorCodeBuilder> {
        public Integer code;

        public ErrorCodeBuilder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public ErrorCode build() {
            return buildErrorCode();
        }

        /**
         * A null code means the field was never set or, after decode, that tag 1 never appeared;
         * Internal.missingRequiredFields then throws, naming "code", instead of building.
         */
        public ErrorCode buildErrorCode() {
            if (this.code != null) {
                return new ErrorCode(this.code, buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.code, "code");
        }
    }

    private static final class ErrorCodeAdapter extends ProtoAdapter<ErrorCode> {
        ErrorCodeAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ErrorCode.class);
        }

        public int encodedSize(ErrorCode value) {
            // The size is the tagged code plus the unknown-field bytes, which is exactly what
            // encode writes; e.g. code 5 zigzags to 10, one varint byte, plus one key byte gives
            // 2.
            return ProtoAdapter.SINT32.encodedSizeWithTag(1, value.code) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ErrorCode value) throws IOException {
            ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.code);
            writer.writeBytes(value.unknownFields());
        }

        public ErrorCode decode(ProtoReader reader) throws IOException {
            ErrorCodeBuilder builder = new ErrorCodeBuilder();
            // The token from beginMessage must be handed back to endMessage after the loop, which
            // closes this message's bounds on the reader.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setCode(ProtoAdapter.SINT32.decode(reader));
                        break;
                    // Any tag other than 1 is read in its own wire encoding and kept on the
                    // builder, so re-encoding the result writes it back unchanged.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.buildErrorCode();
        }

        /**
         * No field here is marked redacted, so redaction only removes the unknown-field bytes.
         */
        public ErrorCode redact(ErrorCode value) {
            ErrorCodeBuilder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildErrorCode();
        }
    }

    static {
        DEFAULT_CODE = Integer.valueOf(0);
    }

    public ErrorCode(Integer code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
    }

    @Override
    public ErrorCodeBuilder newBuilder() {
        return toBuilder();
    }

    public ErrorCodeBuilder toBuilder() {
        ErrorCodeBuilder builder = new ErrorCodeBuilder();
        builder.code = this.code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ErrorCode)) {
            return false;
        }
        ErrorCode o = (ErrorCode) other;
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.code, o.code)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // hashCode is a cached field inherited from Message, where 0 stands for "not yet
        // computed"; a hash that really comes out as 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.code != null) {
            builder.append(", code=").append(this.code);
        }
        // Each appended field starts with ", ", and replacing the first two characters swaps that
        // separator for the type prefix; on an empty builder the replace just inserts the prefix,
        // giving the prefix followed by "}".
        return builder.replace(0, 2, "SSC000023{").append('}').toString();
    }
}
