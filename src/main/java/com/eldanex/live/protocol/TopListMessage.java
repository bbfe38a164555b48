/*
 * Wire message with three optional scalar fields, plus unknown fields kept from decoding. id is a
 * zigzag-encoded signed 64-bit value, and top and type are unsigned 32-bit values. The builder
 * accepts any mix of nulls, and the adapter writes only non-null fields in tag order, followed by
 * the unknown bytes. decode fills a builder tag by tag and builds at the end, so the last
 * occurrence of a repeated tag wins. equals, hashCode and toString cover all three fields together
 * with the unknown fields.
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

public final class TopListMessage extends Message<TopListMessage, TopListMessage.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<TopListMessage> ADAPTER = new ProtoAdapter_TopListMessage();

    /**
     * Defaults are exposed as constants but not applied: an unset field stays null and is left off
     * the wire.
     */
    public static final Long DEFAULT_ID = 0L;

    public static final Integer DEFAULT_TOP = 0;

    public static final Integer DEFAULT_TYPE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#SINT64"
    )
    public final Long id;

    /**
     * UINT32 writes the Integer as an unsigned varint; 0 to 127 take one byte, 300 takes two.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer top;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    /**
     * Any argument but unknownFields may be null; unknownFields is the raw bytes to re-emit after
     * the known fields.
     */
    public TopListMessage(Long id, Integer top, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.top = top;
        this.type = type;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.top = top;
        builder.type = type;
        // Keeps the unknown bytes, so they survive a toBuilder and build round trip.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<TopListMessage, Builder> {

        public Long id;

        public Integer top;

        public Integer type;

        public Builder() {
        }

        public Builder setId(Long id) {
            this.id = id;
            return this;
        }

        public Builder setTop(Integer top) {
            this.top = top;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public TopListMessage build() {
            return buildMessage();

        }

        /**
         * No validation; unset fields become null fields in the message.
         */
        public TopListMessage buildMessage() {
            return new TopListMessage(id, top, type, super.buildUnknownFields());
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TopListMessage)) return false;
        TopListMessage o = (TopListMessage) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(id, o.id)
                && Internal.equals(top, o.top)
                && Internal.equals(type, o.type);
    }

    @Override
    public int hashCode() {
        // 0 marks the cache in the base class as empty, so a true hash of 0 is recomputed on every
        // call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // With unknown-field hash u and only id set to 1L, this gives ((u*37 + 1)*37 + 0)*37 +
            // 0, since Long.hashCode(1) is 1 and null adds 0.
            result = result * 37 + (id != null ? id.hashCode() : 0);
            result = result * 37 + (top != null ? top.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (top != null) builder.append(", top=").append(top);
        if (type != null) builder.append(", type=").append(type);
        // For id 1, top null and type 2, this gives "SSC000020{id=1, type=2}"; the first ", " is
        // replaced by the prefix.
        return builder.replace(0, 2, "SSC000020{").append('}').toString();
    }

    private static final class ProtoAdapter_TopListMessage extends ProtoAdapter<TopListMessage> {
        ProtoAdapter_TopListMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, TopListMessage.class);
        }

        @Override
        public int encodedSize(TopListMessage value) {
            // Mirrors encode: a null field costs nothing, and id 1 under tag 1 costs 2 bytes, the
            // tag plus the zigzag value 2.
            return (value.id != null ? ProtoAdapter.SINT64.encodedSizeWithTag(1, value.id) : 0)
                    + (value.top != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.top) : 0)
                    + (value.type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TopListMessage value) throws IOException {
            if (value.id != null) ProtoAdapter.SINT64.encodeWithTag(writer, 1, value.id);
            if (value.top != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.top);
            if (value.type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TopListMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1 at the end of the scope opened by beginMessage.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setId(ProtoAdapter.SINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTop(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default: {
                        // Unknown tags are kept with their wire type, so a re-encode writes them
                        // after tags 1 to 3.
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
        public TopListMessage redact(TopListMessage value) {
            Builder builder = value.newBuilder();
            // All three fields are plain scalars with nothing to redact, so only the unknown
            // fields are dropped.
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }
}
