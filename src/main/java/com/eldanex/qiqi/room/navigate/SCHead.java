/*
 * A protobuf message that declares no fields, so all it holds are unknown fields. decode sends
 * every tag to the unknown-field store, and encode writes those bytes back unchanged, so the
 * server's head passes through intact. newBuilder and build move only these unknown fields between
 * the message and its Builder.
 */
package com.eldanex.qiqi.room.navigate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

/**
 * Server-to-client part of the navigate Head. The client reads no field of it; tags it does not know are kept as unknown fields.
 */
public final class SCHead extends Message<SCHead, SCHead.Builder> {
    public static final ProtoAdapter<SCHead> ADAPTER = new ProtoAdapter_SCHead();

    private static final long serialVersionUID = 0L;

    public SCHead(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is still empty here; replace clamps its end to the length, so toString
        // always gives "SCHead{}" and never shows the unknown fields it holds.
        return builder.replace(0, 2, "SCHead{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SCHead, Builder> {
        public Builder() {
        }

        @Override
        public SCHead build() {
            return new SCHead(buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SCHead extends ProtoAdapter<SCHead> {
        ProtoAdapter_SCHead() {
            super(FieldEncoding.LENGTH_DELIMITED, SCHead.class);
        }

        @Override
        public int encodedSize(SCHead value) {
            // The size is just the byte count of the kept unknown fields, because encode writes
            // nothing else.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SCHead value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SCHead decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // With no case labels, every tag arrives here and is stored with its wire
                    // encoding.
                    default: {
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
        public SCHead redact(SCHead value) {
            // Clearing the unknown fields leaves nothing, so redact always returns an empty
            // SCHead.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
