/*
 * Wraps a single required signed 32-bit code under protobuf tag 1 and converts it to and from
 * bytes through the Wire runtime. Decoding reads tags into a builder, and buildMessage refuses to
 * produce a message without a code. As a result, input that lacks tag 1 fails instead of yielding
 * a message with a null code. Unknown fields are carried alongside as raw bytes and written back
 * after the code.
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

public final class ResultCode2 extends Message<ResultCode2, ResultCode2.ResultCodeBuilder> {
    public static final ProtoAdapter<ResultCode2> ADAPTER = new ResultCodeAdapter();
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * SINT32 zigzag-encodes the code, so -3 is written as 5 and 3 as 6, which keeps small negative
     * codes to a few bytes.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer code;

    /**
     * Does not check code itself; the null check lives in the builder's buildMessage.
     */
    public ResultCode2(Integer code, okio.ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
    }

    @Override
    public ResultCodeBuilder newBuilder() {
        return toBuilder();
    }

    public ResultCodeBuilder toBuilder() {
        ResultCodeBuilder builder = new ResultCodeBuilder();
        builder.code = this.code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ResultCode2)) {
            return false;
        }
        ResultCode2 o = (ResultCode2) other;
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.code, o.code)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The hash is the code's hash plus 37 times the unknown-bytes hash, with 0 for a null
        // code; a code of 7 with unknown hash h gives 7 + 37h, cached in the inherited hashCode
        // field.
        int hashCode = (this.code != null ? this.code.hashCode() : 0) + (unknownFields().hashCode() * 37);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.code != null) {
            builder.append(", code=").append(this.code);
        }
        // With a code of 5 this prints "SSC000009{code=5}", because replace turns the leading ", "
        // into the prefix.
        return builder.replace(0, 2, "SSC000009{").append('}').toString();
    }

    private static final class ResultCodeAdapter extends ProtoAdapter<ResultCode2> {
        ResultCodeAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ResultCode2.class);
        }

        @Override
        public int encodedSize(ResultCode2 value) {
            // Counts tag 1 unconditionally because the field is required; the unknown bytes add
            // their raw length.
            return ProtoAdapter.SINT32.encodedSizeWithTag(1, value.code) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ResultCode2 value) throws IOException {
            // The code is written before any unknown fields, matching the size computed above.
            ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ResultCode2 decode(ProtoReader reader) throws IOException {
            ResultCodeBuilder builder = new ResultCodeBuilder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.buildMessage();
                } else if (!(tag != 1 ? false : true)) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated tag 1 overwrites the earlier value, so the last code read wins.
                    builder.setCode(ProtoAdapter.SINT32.decode(reader));
                }
            }
        }

        @Override
        public ResultCode2 redact(ResultCode2 value) {
            ResultCodeBuilder builder = value.toBuilder();
            // The code stays visible; only the unknown bytes are removed.
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }

    public static final class ResultCodeBuilder extends Builder<ResultCode2, ResultCodeBuilder> {
        public Integer code;

        public ResultCodeBuilder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public ResultCode2 buildMessage() {
            // Rejects a missing code with the exception built by Internal.missingRequiredFields,
            // and since decode ends here, input with no tag 1 fails as well.
            if (this.code == null) {
                throw Internal.missingRequiredFields(this.code, "code");
            }
            return new ResultCode2(this.code, super.buildUnknownFields());
        }

        @Override
        public ResultCode2 build() {
            return buildMessage();
        }
    }

}
