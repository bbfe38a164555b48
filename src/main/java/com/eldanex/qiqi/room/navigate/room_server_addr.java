/*
 * Models one server endpoint of a navigate reply as a two-field Wire protobuf message: a uint32
 * address at tag 1 and a uint32 port at tag 2. Builder collects the values, and build() makes the
 * immutable instance. The private adapter sizes, writes, reads and redacts it. Fields left null
 * are neither written nor counted, and unknown tags are kept across a decode and encode.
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
 * One server address of a navigate reply: the IPv4 address as an int (first octet in the low byte) and the port.
 */
public final class room_server_addr extends Message<room_server_addr, room_server_addr.Builder> {
    public static final ProtoAdapter<room_server_addr> ADAPTER = new ProtoAdapter_room_server_addr();

    private static final long serialVersionUID = 0L;

    /**
     * The layout fits IpConverter.toIpString, which reads the low byte as the first octet.
     * Addresses whose last octet is 128 or more arrive here as negative Integers, and toIpString
     * handles them through its unsigned shift.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_ip;

    /**
     * Read as a full uint32. No port range is enforced on decode or on build.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_port;

    public room_server_addr(Integer uint32_ip, Integer uint32_port, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uint32_ip = uint32_ip;
        this.uint32_port = uint32_port;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uint32_ip = uint32_ip;
        builder.uint32_port = uint32_port;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uint32_ip != null) builder.append(", uint32_ip=").append(uint32_ip);
        if (uint32_port != null) builder.append(", uint32_port=").append(uint32_port);
        return builder.replace(0, 2, "room_server_addr{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<room_server_addr, Builder> {
        public Integer uint32_ip;

        public Integer uint32_port;

        public Builder() {
        }

        public Builder uint32_ip(Integer uint32_ip) {
            this.uint32_ip = uint32_ip;
            return this;
        }

        public Builder uint32_port(Integer uint32_port) {
            this.uint32_port = uint32_port;
            return this;
        }

        @Override
        public room_server_addr build() {
            return new room_server_addr(uint32_ip, uint32_port, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_room_server_addr extends ProtoAdapter<room_server_addr> {
        ProtoAdapter_room_server_addr() {
            super(FieldEncoding.LENGTH_DELIMITED, room_server_addr.class);
        }

        /**
         * For example, uint32_port 8080 costs one key byte plus two varint bytes (8080 is below
         * 16384), 3 in all. A null field adds 0.
         */
        @Override
        public int encodedSize(room_server_addr value) {
            return (value.uint32_ip != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.uint32_ip) : 0)
                    + (value.uint32_port != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.uint32_port) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes tag 1 then tag 2, each only if non-null, and then the unknown bytes, matching
         * encodedSize exactly.
         */
        @Override
        public void encode(ProtoWriter writer, room_server_addr value) throws IOException {
            if (value.uint32_ip != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.uint32_ip);
            if (value.uint32_port != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.uint32_port);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public room_server_addr decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage so the enclosing message
            // can continue reading after this one.
            long token = reader.beginMessage();
            // Stops at -1. A tag sent twice keeps its last value, and empty input leaves both
            // fields null.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.uint32_ip(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.uint32_port(ProtoAdapter.UINT32.decode(reader)); break;
                    // Other tags are read by their wire type and kept as unknown fields.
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

        /**
         * Only unknown fields are dropped; the address and port are kept.
         */
        @Override
        public room_server_addr redact(room_server_addr value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
