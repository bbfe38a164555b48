/*
 * Defines an immutable Wire message pairing an integer type with a byte-string signature, plus any
 * unrecognised fields, and Head embeds it under tag 2. Callers assemble it with Builder, and
 * ADAPTER serialises it. encode and encodedSize cover the same two fields in tag order, and decode
 * fills a Builder until the message region ends, keeping any unknown tags.
 */
package com.eldanex.qiqi.room.navigate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class LoginSig extends Message<LoginSig, LoginSig.Builder> {
    public static final ProtoAdapter<LoginSig> ADAPTER = new ProtoAdapter_LoginSig();

    private static final long serialVersionUID = 0L;

    /**
     * build() does not apply these defaults; unset fields stay null and are omitted from encoding.
     */
    public static final Integer DEFAULT_UINT32_TYPE = 0;

    public static final ByteString DEFAULT_BYTES_SIG = ByteString.EMPTY;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_type;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString bytes_sig;

    /**
     * Delegates with an empty ByteString for the unknown fields.
     */
    public LoginSig(Integer uint32_type, ByteString bytes_sig) {
        this(uint32_type, bytes_sig, ByteString.EMPTY);
    }

    public LoginSig(Integer uint32_type, ByteString bytes_sig, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uint32_type = uint32_type;
        this.bytes_sig = bytes_sig;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uint32_type = uint32_type;
        builder.bytes_sig = bytes_sig;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Unknown fields count toward equality; okio's ByteString compares contents, so separate
        // signature objects holding the same bytes are equal.
        if (other == this) return true;
        if (!(other instanceof LoginSig)) return false;
        LoginSig o = (LoginSig) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(uint32_type, o.uint32_type)
                && Internal.equals(bytes_sig, o.bytes_sig);
    }

    @Override
    public int hashCode() {
        // The inherited field caches the hash, with 0 meaning not yet computed. With unknown hash
        // h, type 3 and no signature, the result is (h*37+3)*37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uint32_type != null ? uint32_type.hashCode() : 0);
            result = result * 37 + (bytes_sig != null ? bytes_sig.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // With only uint32_type 3 set, ", uint32_type=3" becomes "LoginSig{uint32_type=3}"; with
        // both fields null the result is "LoginSig{}".
        StringBuilder builder = new StringBuilder();
        if (uint32_type != null) builder.append(", uint32_type=").append(uint32_type);
        if (bytes_sig != null) builder.append(", bytes_sig=").append(bytes_sig);
        return builder.replace(0, 2, "LoginSig{").append('}').toString();
    }

    /**
     * Public fields and chaining setters; any field may be left null when build is called.
     */
    public static final class Builder extends Message.Builder<LoginSig, Builder> {
        public Integer uint32_type;

        public ByteString bytes_sig;

        public Builder() {
        }

        public Builder uint32_type(Integer uint32_type) {
            this.uint32_type = uint32_type;
            return this;
        }

        public Builder bytes_sig(ByteString bytes_sig) {
            this.bytes_sig = bytes_sig;
            return this;
        }

        @Override
        public LoginSig build() {
            return new LoginSig(uint32_type, bytes_sig, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_LoginSig extends ProtoAdapter<LoginSig> {
        ProtoAdapter_LoginSig() {
            super(FieldEncoding.LENGTH_DELIMITED, LoginSig.class);
        }

        @Override
        public int encodedSize(LoginSig value) {
            // Must agree with encode. The BYTES size includes the key and the length prefix, so a
            // 10-byte signature under tag 2 costs 12 bytes: 1 key byte, 1 length byte and 10 data
            // bytes.
            return (value.uint32_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.uint32_type) : 0)
                         + (value.bytes_sig != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.bytes_sig) : 0)
                         + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LoginSig value) throws IOException {
            if (value.uint32_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.uint32_type);
            if (value.bytes_sig != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.bytes_sig);
            // Raw unknown bytes go last, after both known fields, which keeps unrecognised tags
            // across a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LoginSig decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the region opened by beginMessage; a repeated tag
            // overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.uint32_type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.bytes_sig(ProtoAdapter.BYTES.decode(reader)); break;
                    default: {
                        // An unrecognised tag is decoded by its wire encoding and stored on the
                        // builder, and encode later re-emits it.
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
        public LoginSig redact(LoginSig value) {
            // Only the unknown fields are removed; uint32_type and bytes_sig are copied unchanged
            // into the redacted message.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
