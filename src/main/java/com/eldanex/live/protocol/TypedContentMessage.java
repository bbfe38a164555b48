/*
 * Wire message that pairs an optional signed 32-bit type with a repeated list of strings, plus
 * unknown fields kept from decoding. The builder owns a mutable list that callers and decode fill
 * directly, and decode appends one string per tag-2 occurrence. Building takes an immutable copy,
 * so later builder changes do not reach the message, and toBuilder copies back into a fresh
 * mutable list. The adapter writes type, then each string under tag 2, then the unknown bytes.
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
import java.util.List;

import okio.ByteString;

public final class TypedContentMessage extends Message<TypedContentMessage, TypedContentMessage.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<TypedContentMessage> ADAPTER = new ProtoAdapter_TypedContentMessage();

    public static final Integer DEFAULT_TYPE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#SINT32"
    )
    public final Integer type;

    /**
     * Each element is written as its own tag-2 entry, so an empty list writes nothing.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> content;

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    public TypedContentMessage(Integer type, List<String> content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        // The list is an immutable copy, so the message cannot be changed through the list it was
        // built from.
        this.content = Internal.immutableCopyOf("content", content);
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        // A fresh mutable copy, so edits to the builder's list leave this message's list
        // untouched.
        builder.content = Internal.copyOf("content", content);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<TypedContentMessage, TypedContentMessage.Builder> {

        public Integer type;

        /**
         * No setter exists for this list; add to it directly. The builder's constructor starts it
         * empty, so decode can append without a null check.
         */
        public List<String> content;

        public Builder() {
            content = Internal.newMutableList();
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public TypedContentMessage build() {
            return buildMessage();

        }

        public TypedContentMessage buildMessage() {
            // Passes the builder's list to the constructor, which copies it, so the builder can go
            // on being changed after building.
            return new TypedContentMessage(type, content, super.buildUnknownFields());
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TypedContentMessage)) return false;
        TypedContentMessage o = (TypedContentMessage) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(type, o.type)
                && Internal.equals(content, o.content);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (type != null ? type.hashCode() : 0);
            // A null list adds 1, the same as an empty list, whose List.hashCode is 1.
            result = result * 37 + (content != null ? content.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (type != null) builder.append(", type=").append(type);
        if (content != null) builder.append(", content=").append(content);
        // An empty list still prints, for example "SSC000018{content=[]}" when type is null.
        return builder.replace(0, 2, "SSC000018{").append('}').toString();
    }

    private static final class ProtoAdapter_TypedContentMessage extends ProtoAdapter<TypedContentMessage> {
        ProtoAdapter_TypedContentMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, TypedContentMessage.class);
        }

        @Override
        public int encodedSize(TypedContentMessage value) {
            return (value.type != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.type) : 0)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.content)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TypedContentMessage value) throws IOException {
            if (value.type != null) ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.type);
            if (value.content != null)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.content);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TypedContentMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setType(ProtoAdapter.SINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 occurrence appends one string in wire order; unlike the
                        // scalar tag 1, repeats accumulate instead of overwriting.
                        builder.content.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // Other tags are kept as unknown fields and are written back after the
                        // content strings.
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
        public TypedContentMessage redact(TypedContentMessage value) {
            Builder builder = value.newBuilder();
            // Neither type nor the strings hold anything nested to redact, so only the unknown
            // fields are cleared, and the list is copied through the builder.
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }
}
