/*
 * A protobuf head message whose seven scalar fields are all nullable. A Builder collects the
 * values and build() makes the immutable CSHead, while newBuilder() copies one back into a Builder
 * to change it. ADAPTER does the wire work: encodedSize and encode skip null fields and go in tag
 * order 1 to 7, then append the unknown fields. decode fills a Builder from the tags it meets.
 * Tags outside 1 to 7 are kept as unknown fields, so a message read and written again keeps bytes
 * this class cannot name.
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
 * Client-to-server part of the navigate Head: who sends, which command, sequence and session. Every field is optional and stays null when absent.
 */
public final class CSHead extends Message<CSHead, CSHead.Builder> {
    /**
     * The codec handed to the Message superclass in every constructor call; encodedSize, encode
     * and decode below all go through it.
     */
    public static final ProtoAdapter<CSHead> ADAPTER = new ProtoAdapter_CSHead();

    private static final long serialVersionUID = 0L;

    /**
     * UINT64 writes the Long's 64 bits as an unsigned varint, so a negative Long is sent as a
     * value above 2^63 and takes ten bytes.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uint64_uid;

    /**
     * UINT32 keeps the unsigned value in a Java int, so a command above 2^31 - 1 reads back as a
     * negative Integer; for example, 4294967295 decodes as -1.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_command;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_seq;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_version;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_client_ip;

    /**
     * Nothing here limits the port to 16 bits; any uint32 value is written and read back as it
     * stands.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_client_port;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uint64_session_id;

    /**
     * unknownFields carries the tags that decode did not recognise, so encode can write them out
     * again after the known fields.
     */
    public CSHead(Long uint64_uid, Integer uint32_command, Integer uint32_seq, Integer uint32_version, Integer uint32_client_ip, Integer uint32_client_port, Long uint64_session_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uint64_uid = uint64_uid;
        this.uint32_command = uint32_command;
        this.uint32_seq = uint32_seq;
        this.uint32_version = uint32_version;
        this.uint32_client_ip = uint32_client_ip;
        this.uint32_client_port = uint32_client_port;
        this.uint64_session_id = uint64_session_id;
    }

    @Override
    public Builder newBuilder() {
        // Every field and the unknown fields are copied, so calling build() on an unchanged
        // builder gives a message equal to this one.
        Builder builder = new Builder();
        builder.uint64_uid = uint64_uid;
        builder.uint32_command = uint32_command;
        builder.uint32_seq = uint32_seq;
        builder.uint32_version = uint32_version;
        builder.uint32_client_ip = uint32_client_ip;
        builder.uint32_client_port = uint32_client_port;
        builder.uint64_session_id = uint64_session_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ". The replace below turns the first
        // one into "CSHead{". If only seq is 5, the result is "CSHead{uint32_seq=5}". If every
        // field is null, the result is "CSHead{}".
        StringBuilder builder = new StringBuilder();
        if (uint64_uid != null) builder.append(", uint64_uid=").append(uint64_uid);
        if (uint32_command != null) builder.append(", uint32_command=").append(uint32_command);
        if (uint32_seq != null) builder.append(", uint32_seq=").append(uint32_seq);
        if (uint32_version != null) builder.append(", uint32_version=").append(uint32_version);
        if (uint32_client_ip != null) builder.append(", uint32_client_ip=").append(uint32_client_ip);
        if (uint32_client_port != null) builder.append(", uint32_client_port=").append(uint32_client_port);
        if (uint64_session_id != null) builder.append(", uint64_session_id=").append(uint64_session_id);
        return builder.replace(0, 2, "CSHead{").append('}').toString();
    }

    /**
     * A mutable counterpart with public fields; each setter returns this so calls can be chained
     * before build().
     */
    public static final class Builder extends Message.Builder<CSHead, Builder> {
        public Long uint64_uid;

        public Integer uint32_command;

        public Integer uint32_seq;

        public Integer uint32_version;

        public Integer uint32_client_ip;

        public Integer uint32_client_port;

        public Long uint64_session_id;

        public Builder() {
        }

        public Builder uint64_uid(Long uint64_uid) {
            this.uint64_uid = uint64_uid;
            return this;
        }

        public Builder uint32_command(Integer uint32_command) {
            this.uint32_command = uint32_command;
            return this;
        }

        public Builder uint32_seq(Integer uint32_seq) {
            this.uint32_seq = uint32_seq;
            return this;
        }

        public Builder uint32_version(Integer uint32_version) {
            this.uint32_version = uint32_version;
            return this;
        }

        public Builder uint32_client_ip(Integer uint32_client_ip) {
            this.uint32_client_ip = uint32_client_ip;
            return this;
        }

        public Builder uint32_client_port(Integer uint32_client_port) {
            this.uint32_client_port = uint32_client_port;
            return this;
        }

        public Builder uint64_session_id(Long uint64_session_id) {
            this.uint64_session_id = uint64_session_id;
            return this;
        }

        @Override
        public CSHead build() {
            return new CSHead(uint64_uid, uint32_command, uint32_seq, uint32_version, uint32_client_ip, uint32_client_port, uint64_session_id, buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED because, inside an enclosing message, a CSHead is written as a length
     * prefix followed by its bytes.
     */
    private static final class ProtoAdapter_CSHead extends ProtoAdapter<CSHead> {
        ProtoAdapter_CSHead() {
            super(FieldEncoding.LENGTH_DELIMITED, CSHead.class);
        }

        @Override
        public int encodedSize(CSHead value) {
            // This sum must match byte for byte what encode writes, because a length prefix is
            // built from it. A new field needs matching changes here, in encode and in decode.
            return (value.uint64_uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uint64_uid) : 0)
                    + (value.uint32_command != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.uint32_command) : 0)
                    + (value.uint32_seq != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.uint32_seq) : 0)
                    + (value.uint32_version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.uint32_version) : 0)
                    + (value.uint32_client_ip != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.uint32_client_ip) : 0)
                    + (value.uint32_client_port != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.uint32_client_port) : 0)
                    + (value.uint64_session_id != null ? ProtoAdapter.UINT64.encodedSizeWithTag(7, value.uint64_session_id) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CSHead value) throws IOException {
            if (value.uint64_uid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uint64_uid);
            if (value.uint32_command != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.uint32_command);
            if (value.uint32_seq != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.uint32_seq);
            if (value.uint32_version != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.uint32_version);
            if (value.uint32_client_ip != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.uint32_client_ip);
            if (value.uint32_client_port != null) ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.uint32_client_port);
            if (value.uint64_session_id != null) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.uint64_session_id);
            // Unknown fields go last, after the known tags, as they were kept by decode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CSHead decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage marks where this message's bytes end; endMessage checks
            // it so that an enclosing message can continue reading after it.
            long token = reader.beginMessage();
            // If a tag appears twice, the later value wins, because each setter overwrites the
            // earlier one.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.uint64_uid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.uint32_command(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.uint32_seq(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.uint32_version(ProtoAdapter.UINT32.decode(reader)); break;
                    case 5: builder.uint32_client_ip(ProtoAdapter.UINT32.decode(reader)); break;
                    case 6: builder.uint32_client_port(ProtoAdapter.UINT32.decode(reader)); break;
                    case 7: builder.uint64_session_id(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read with the raw adapter of its wire encoding
                        // and kept as it was, not dropped.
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
        public CSHead redact(CSHead value) {
            // Only the unknown fields are cleared; no field is marked for redaction, so all seven
            // known values stay.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
